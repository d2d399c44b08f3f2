/*
 * Base fragment that hides the main activity's toolbar while the fragment's view exists.
 * onCreateView hides the toolbar and keeps a reference to it. onDestroyView shows it again and
 * dismisses the soft keyboard through the toolbar's window token. The host activity must be
 * ActivityMain, or the cast throws.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import ee.ut.ridango.android.app.views.ActivityMain;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.widgets.Toolbar;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;

@EFragment
public class BaseNoToolbarFragment extends BaseFragment {

    @SystemService InputMethodManager inputMethodManager;

    /**
     * Null when there was no activity or no toolbar, and then onDestroyView restores nothing.
     */
    private Toolbar toolbar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityMain activity = (ActivityMain) getActivity();
        if (activity != null) {
            toolbar = activity.getToolbar();
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            // The toolbar's token is used because the fragment's own view is going away; flag 0
            // requests no special hiding behaviour.
            inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
        }
    }
}
