/*
 * A text view used as an in-layout toast. show colours the background by message type, shows the
 * text, and fades the view out on its own.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.util.events.ShowColoredMessageEvent;

public class ColoredToast extends AppCompatTextView {

    public ColoredToast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ERROR gives red, SUCCESS green, and any other type, null included, grey. The view stays
     * fully visible for 3000 ms, fades over 300 ms, and is set GONE when the fade ends, so it is
     * hidden 3.3 s after the call.
     */
    public void show(ShowColoredMessageEvent.Type type, String message) {
        if (type == ShowColoredMessageEvent.Type.ERROR) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
        } else if (type == ShowColoredMessageEvent.Type.SUCCESS) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
        } else {
            setBackgroundColor(Color.GRAY);
        }

        setText(message);
        this.setVisibility(View.VISIBLE);

        AlphaAnimation disappear = new AlphaAnimation(1.0f, 0f);
        disappear.setDuration(300L);
        disappear.setStartOffset(3000L);
        disappear.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this the view would snap back to full opacity after the fade, because
                // the animation does not keep its end state.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        this.startAnimation(disappear);
    }
}
