// Stand-in for the material-menu library class of the same name (com.balysv:material-menu),
// written here because that library is not served to this build. Only the members the app calls
// exist.
// It puts its drawable on the toolbar that getToolbarViewId() names, as the navigation icon.
package com.balysv.materialmenu.extras.toolbar;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.balysv.materialmenu.MaterialMenuDrawable;

public abstract class MaterialMenuIconToolbar {

    private final MaterialMenuDrawable drawable;

    public MaterialMenuIconToolbar(Activity activity, int color, MaterialMenuDrawable.Stroke stroke) {
        drawable = new MaterialMenuDrawable(activity, color, stroke);
        View toolbar = activity.findViewById(getToolbarViewId());
        if (toolbar instanceof Toolbar) {
            ((Toolbar) toolbar).setNavigationIcon(drawable);
        }
    }

    public abstract int getToolbarViewId();

    public MaterialMenuDrawable getDrawable() {
        return drawable;
    }

    /**
     * The stand-in never draws a touch circle, so this has no effect.
     */
    public void setNeverDrawTouch(boolean neverDrawTouch) {
    }

    /**
     * No animation: the icon switches to the state at once.
     */
    public void animatePressedState(MaterialMenuDrawable.IconState state) {
        setState(state);
    }

    /**
     * Offsets near 1 show the animation's end icon, near 0 or 2 its start icon. Only BURGER_ARROW
     * is used by the app.
     */
    public void setTransformationOffset(MaterialMenuDrawable.AnimationState animationState, float offset) {
        if (animationState == MaterialMenuDrawable.AnimationState.BURGER_ARROW) {
            drawable.setIconState(offset > 0.5f && offset < 1.5f
                    ? MaterialMenuDrawable.IconState.ARROW : MaterialMenuDrawable.IconState.BURGER);
        }
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        drawable.setIconState(state);
    }
}
