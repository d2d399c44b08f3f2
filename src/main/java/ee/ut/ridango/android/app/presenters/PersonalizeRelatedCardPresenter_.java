/*
 * Subclass that supplies PersonalizeRelatedCardPresenter with its Context and toast displayer and
 * runs personalizeRelatedCard as a BackgroundExecutor task. getInstance_ returns a new instance on
 * each call. rebind points the presenter at another Context by repeating the field setup.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.BackgroundExecutor;

public final class PersonalizeRelatedCardPresenter_ extends PersonalizeRelatedCardPresenter {
    private Context context_;

    private PersonalizeRelatedCardPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static PersonalizeRelatedCardPresenter_ getInstance_(Context context) {
        return new PersonalizeRelatedCardPresenter_(context);
    }

    private void init_() {
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void personalizeRelatedCard(final String cardNr, final String ssid, final String idCardNr, final boolean beneficial) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PersonalizeRelatedCardPresenter_.super.personalizeRelatedCard(cardNr, ssid, idCardNr, beneficial);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
