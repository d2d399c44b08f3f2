/*
 * Shopping-cart countdown widget. startTimer repaints the container as a rounded shape in the
 * cached UI colour and starts a CountDownTimer that writes the time left as m:ss into timeLeft
 * every second. When the countdown ends, it posts a CloseShoppingCartEvent with the timeout action
 * on the default EventBus and clears timer, which isFinished reports. finishTimer stops a running
 * countdown without posting the event.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.CloseShoppingCartEvent;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.greenrobot.eventbus.EventBus;

/**
 * ShoppingCartTimer is a RelativeLayout which holds the shopping cart timer.
 */
@EViewGroup(R.layout.widget_cart_timer)
public class ShoppingCartTimer
        extends RelativeLayout
{
    @ViewById
    View container;

    @ViewById
    TextView timeLeft;

    @Bean
    CacheManager cache;

    @DimensionPixelSizeRes(R.dimen.timer_button_height)
    int height;

    /**
     * Null before the first startTimer and after a countdown finishes, which is what isFinished
     * checks.
     */
    CountDownTimer timer;

    public ShoppingCartTimer(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        applyUiColorBackground();

        // Counts down 900000 ms, which is 15 minutes, with a tick each second. Calling startTimer
        // again cancels the old timer before creating a new one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(900000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Worked example: 754321 ms gives 12 minutes and 754 - 720 = 34 seconds, so
                // "12:34". The first tick, just under 900000 ms, shows "14:59".
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));

                String secondsString = String.valueOf(seconds);
                // Pads one-digit seconds: 61000 ms gives 1 minute and 1 second, shown as "1:01".
                String timeString = minutes + ":" + (seconds < 10 ? "0" + secondsString : secondsString);

                timeLeft.setText(timeString);
            }

            @Override
            public void onFinish() {
                EventBus.getDefault().post(new CloseShoppingCartEvent(CloseShoppingCartEvent.ACTION_TIMEOUT));
                // Clearing timer makes isFinished true and turns a later finishTimer into a no-op.
                timer = null;
            }
        }.start();
    }

    public void finishTimer() {
        // Cancel leaves timer set, so isFinished still returns false after this call.
        if (timer != null) {
            timer.cancel();
        }
    }

    public boolean isFinished() {
        // Also true before startTimer has ever been called.
        return timer == null;
    }

    @SuppressWarnings("deprecation")
    private void applyUiColorBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{ cache.getUiColor(), cache.getUiColor() });
        // A radius of half the button height rounds the ends fully; integer division gives 24 for
        // a height of 49.
        gradientDrawable.setCornerRadius(height / 2);

        // SRC_ATOP paints the UI colour over the shape, so the fill is that solid colour whatever
        // the gradient holds.
        gradientDrawable.setColorFilter(cache.getUiColor(), PorterDuff.Mode.SRC_ATOP);

        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable, which is why the deprecation warning is suppressed.
        if (Utils.hasApiVersion(Build.VERSION_CODES.JELLY_BEAN)) {
            container.setBackground(gradientDrawable);
        }
        else {
            container.setBackgroundDrawable(gradientDrawable);
        }
    }

}
