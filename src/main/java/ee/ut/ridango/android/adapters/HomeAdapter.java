/*
 * Shows the home screen entries in a RecyclerView and turns a finished tap on one into a
 * HomeItemSelectedEvent posted on the default EventBus. onBindViewHolder fills each row's label
 * and tinted icon, then attaches a touch listener. On press that listener shrinks the row through
 * animateItemClick, and on release or cancel it restores it. The selection event is posted only
 * when the release animation ends, so the row springs back before anything reacts.
 */
package ee.ut.ridango.android.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.HomeItem;
import ee.ut.ridango.android.util.events.HomeItemSelectedEvent;
import ee.ut.ridango.android.util.utils.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeItem> data;

    public HomeAdapter(List<HomeItem> data) {
        setData(data);
    }

    public void setData(List<HomeItem> data) {
        // A null list is replaced by an empty one so getItem never sees null; a non-null list is
        // kept by reference, and no change notification is sent here.
        this.data = data == null ? new ArrayList<>() : data;
    }

    private HomeItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // The item is captured here so the listener below posts the id of the item bound at this
        // moment.
        final HomeItem item = getItem(position);
        holder.text.setText(item.getTextResId());
        holder.logo.setImageDrawable(DrawableUtil.getColoredDrawable(holder.logo.getContext(), item.getIconResId(), item.getColor()));

        // A new listener is set on each bind and replaces the one left from the view's previous
        // position.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {

            // Records that the shrink has run, so repeated DOWN events do not restart it and UP or
            // CANCEL act only after a matching DOWN.
            boolean pressed = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!pressed) {
                        pressed = true;
                        animateItemClick(holder.itemView, true, null);
                    }
                    // DOWN has to be consumed for this view to receive the later UP and CANCEL of
                    // the same gesture.
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP && pressed) {
                    pressed = false;
                    animateItemClick(holder.itemView, false, new Animation.AnimationListener() {

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            // Posting from onAnimationEnd delays the selection by the 60 ms
                            // release animation.
                            EventBus.getDefault().post(new HomeItemSelectedEvent(item.getId()));
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }
                    });
                    return true;
                }

                // A cancelled gesture restores the row without posting any selection event.
                if (event.getAction() == MotionEvent.ACTION_CANCEL && pressed) {
                    pressed = false;
                    animateItemClick(holder.itemView, false, null);
                    return true;
                }

                // Other actions, such as moves, are left unconsumed.
                return false;
            }
        });
    }

    /**
     * Scales about the view's centre. A press goes from full size to 95% over 260 ms with a strong
     * overshoot, and a release goes from 95% back to full size over 60 ms. Fill-after keeps each
     * end size, so the row stays shrunk while held.
     */
    private static void animateItemClick(View item, boolean buttonPressed, Animation.AnimationListener listener) {

        final float xPivot = item.getWidth() / 2f;
        final float yPivot = item.getHeight() / 2f;
        final float maxScale = 0.95f;

        ScaleAnimation animation;
        if (buttonPressed) {
            animation = new ScaleAnimation(1f, maxScale, 1f, maxScale, xPivot, yPivot);

            animation.setDuration(260);
            animation.setInterpolator(new OvershootInterpolator(7));
            animation.setFillAfter(true);
        } else {
            animation = new ScaleAnimation(maxScale, 1f, maxScale, 1f, xPivot, yPivot);
            animation.setDuration(60);
            animation.setFillAfter(true);
        }

        item.startAnimation(animation);
        animation.setAnimationListener(listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView logo;
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.iconHomeItem);
            text = (TextView) itemView.findViewById(R.id.textHomeItem);
        }
    }

}
