/*
 * Subclass that fills the inherited context, prefs and toast displayer from a Context and runs
 * getPotentialToLocations as a background task. No connectivity or cache manager is set, since the
 * parent declares neither. getInstance_ creates a new presenter per call, and rebind re-runs setup
 * against a new Context.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.JourneyPlannerQueryEvent;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.BackgroundExecutor;

public final class JourneyPlannerRoutesPresenter_
    extends JourneyPlannerRoutesPresenter
{

    private Context context_;

    private JourneyPlannerRoutesPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static JourneyPlannerRoutesPresenter_ getInstance_(Context context) {
        return new JourneyPlannerRoutesPresenter_(context);
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getPotentialToLocations(final JourneyPlannerQueryEvent queryEvent) {
        // Queued with no id and no delay, so overlapping queries are not cancelled and each one
        // reports its own result.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    JourneyPlannerRoutesPresenter_.super.getPotentialToLocations(queryEvent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
