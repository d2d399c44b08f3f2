/*
 * Base support Fragment shared by screens: it logs each lifecycle step, tracks whether the
 * fragment is starting for the first time, and manages a child back stack in childFragmentFrame.
 * It also stores Serializable arguments in the Bundle set at construction and posts an event that
 * opens the transit map for the selected region's organisation.
 */
package ee.ut.ridango.android.app.views;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitOrg;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.storage.TransitDatabase;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.OpenTransitMapEvent;

import java.io.Serializable;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

@EFragment
public class BaseFragment
        extends Fragment
{

    /**
     * Starts true; onSaveInstanceState sets it to false, so a fragment restored from saved state
     * sees false.
     */
    @InstanceState
    protected boolean firstStart = true;

    public BaseFragment() {
        // An empty Bundle is set up front so setFragmentArgument has somewhere to write.
        setArguments(new Bundle());
    }

    /**
     * Set from EventBus.getDefault() in onCreate; null before that.
     */
    public EventBus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate self=%s", this);
        bus = EventBus.getDefault();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only logs the host activity's class name when one is attached.
        if (getActivity() != null) {
            Timber.v("onAttach, activity=%s self=%s", getActivity().getClass().getName(), this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.v("onViewCreated self=%s", this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.v("onStart self=%s", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.v("onResume self=%s", this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.v("onPause self=%s", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.v("onStop self=%s", this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.v("onDestroyView self=%s", this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.v("onDetach self=%s", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.v("onDestroy self=%s", this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cleared after the superclass saves; a subclass that writes firstStart into outState
        // after calling this method stores false.
        firstStart = false;
    }

    @Click(R.id.headerBackButton)
    public void onHeaderBackPressed() {
        // Does nothing when the fragment is detached.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public void setFragmentArgument(String key, Serializable value) {
        // Null values and a missing Bundle are ignored silently, so an existing value for the key
        // stays.
        if (value != null && getArguments() != null) {
            getArguments().putSerializable(key, value);
        }
    }

    @Nullable
    public Serializable getFragmentArgument(String key) {
        // Returns null for a missing Bundle as well as for an absent key.
        if (getArguments() == null) {
            return null;
        }

        return getArguments().getSerializable(key);
    }

    public void replaceFragment(Fragment fragment,
            boolean addToBackStack)
    {
        // Detached fragments skip the swap; otherwise the child manager replaces
        // childFragmentFrame's content, optionally on the child back stack.
        if (getActivity() == null) {
            return;
        }
        Utils.replaceFragment(getChildFragmentManager(),
                R.id.childFragmentFrame, fragment, addToBackStack);
    }

    public void showFragmentModal(Fragment fragment)
    {
        // Same detached check, then the child fragment manager shows the fragment in
        // childFragmentFrame through the modal replacement helper.
        if (getActivity() == null) {
            return;
        }
        Utils.replaceFragmentModal(getChildFragmentManager(), R.id.childFragmentFrame, fragment);
    }

    public boolean popBackstack() {
        // False means nothing was popped here, so the caller should pop this fragment itself.
        if (hasBackstack()) {
            if (getActivity() == null) {
                return false;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden before popping, and only when the fragment still has a view.
            if (inputMethodManager != null && getView() != null) {
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
            // Pops synchronously and returns whether an entry was removed.
            return getChildFragmentManager().popBackStackImmediate();
        } else {
            //if we could not pop the childFragment, tell parent to pop itself
            return false;
        }
    }

    public boolean voucherCartActive() {
        // True only when the host is an ActivityMain whose shopping cart fragment exists and has
        // isVoucherCart set; the cart getter is called twice.
        return (getActivity() instanceof ActivityMain &&
                ((ActivityMain) getActivity()).getFragmentShoppingCart() != null &&
                ((ActivityMain) getActivity()).getFragmentShoppingCart().isVoucherCart);
    }

    public boolean hasBackstack() {
        // Requires an attached activity and at least one entry on the child back stack.
        return getActivity() != null && getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    protected void openMap(@NonNull final RidangoPrefs_ prefs,
                           @Nullable final Integer tripId,
                           @Nullable final Integer stopId,
                           @Nullable final Double lat,
                           @Nullable final Double lon,
                           @Nullable final String userLocationName)
    {
        // The lambda's return value is always null; the map is opened only through the posted
        // event.
        TransitDatabase.call(getActivity(), (db) -> {

            // Without a database the call ends without posting anything.
            if (db == null) {
                return null;
            }

            // Picks the first organisation whose region_id equals the saved region id; with
            // several matches, which one comes first is up to the query.
            final TransitOrg org = TransitOrg.getDao(db).
                    queryBuilder().where().eq("region_id", prefs.regionId().get()).queryForFirst();

            final Integer orgId = org == null ? null : org.orgId;
            final String tripIdString;
            final String stopIdString;
            final String lonString;
            final String latString;
            final String userLocationNameString;

            // No organisation for the region means no event, only a debug log line.
            if (orgId != null) {

                tripIdString = tripId != null ? String.valueOf(tripId) : null;
                stopIdString = stopId != null ? String.valueOf(stopId) : null;
                lonString = lon != null ? String.valueOf(lon) : null;
                latString = lat != null ? String.valueOf(lat) : null;
                // Empty names are sent as null like absent ones, so the event never carries an
                // empty location name.
                userLocationNameString = !TextUtils.isEmpty(userLocationName) ? userLocationName : null;


                // Ids and coordinates are sent as strings, with null for every value not given.
                EventBus.getDefault().post(new OpenTransitMapEvent(
                        "14",
                        String.valueOf(orgId),
                        tripIdString,
                        stopIdString,
                        latString,
                        lonString,
                        userLocationNameString));

            }  else {
                Timber.d("openMap: failed, no orgId.");
            }

            return null;
        });

    }

}
