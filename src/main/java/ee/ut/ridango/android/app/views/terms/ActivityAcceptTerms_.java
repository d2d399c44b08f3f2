/*
 * Hooks ActivityAcceptTerms into the activity lifecycle and provides intent builders to start it.
 * onCreate injects preferences, cache and toast helper under this instance's notifier and calls
 * afterInject. It then runs the base onCreate and sets the layout. Each setContentView override
 * fires the notifier, which hooks up the accept button and calls afterViews. The layout is set
 * after the base onCreate, so afterViews, and any finish it triggers, happens at the end of
 * onCreate. The activity can be started from a context, a support fragment or a platform fragment,
 * and the result goes back to whichever started it.
 */
package ee.ut.ridango.android.app.views.terms;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityAcceptTerms_
    extends ActivityAcceptTerms
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous global notifier is restored. That still works, because
        // notification goes through the onViewChangedNotifier_ field directly.
        setContentView(R.layout.activity_accept_terms);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Uses the activity's own view lookup. It returns null for any id before the content view
        // is set.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new RidangoPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cache = CacheManager_.getInstance_(this);
        toastDisplayer = ToastDisplayer_.getInstance_(this);
        // afterInject runs once cache and toastDisplayer are set, and before any view exists.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityAcceptTerms_.IntentBuilder_ intent(Context context) {
        return new ActivityAcceptTerms_.IntentBuilder_(context);
    }

    public static ActivityAcceptTerms_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityAcceptTerms_.IntentBuilder_(supportFragment);
    }

    public static ActivityAcceptTerms_.IntentBuilder_ intent(Fragment fragment) {
        return new ActivityAcceptTerms_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the accept button gets a listener. If it is missing from the layout, no click
        // handler is attached, but afterViews still runs.
        View view_acceptButton = hasViews.internalFindViewById(R.id.acceptButton);
        if (view_acceptButton!= null) {
            view_acceptButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityAcceptTerms_.this.acceptButtonClick();
                }

            });
        }
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivityAcceptTerms_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActivityAcceptTerms_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), ActivityAcceptTerms_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActivityAcceptTerms_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context, so the result returns to whatever built the intent. A plain non-activity
            // context cannot receive results, so it falls back to startActivity and the request
            // code is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context used to launch the activity.
            return new PostActivityStarter(context);
        }

    }

}
