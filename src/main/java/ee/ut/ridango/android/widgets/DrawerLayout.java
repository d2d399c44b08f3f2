/*
 * Navigation drawer that listens to its own events to animate a burger-to-arrow toolbar icon and
 * to hide the soft keyboard. The constructor registers the drawer as its own listener. The slide
 * and state callbacks use menuIcon without a null check, so setMenuIcon must be called before the
 * drawer first moves.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.extras.toolbar.MaterialMenuIconToolbar;

public class DrawerLayout extends android.support.v4.widget.DrawerLayout implements android.support.v4.widget.DrawerLayout.DrawerListener {

    private MaterialMenuIconToolbar menuIcon;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawerListener(this);
    }

    public void setMenuIcon(MaterialMenuIconToolbar menuIcon) {
        this.menuIcon = menuIcon;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // While the drawer is closed and opening, the offset runs 0 to 1. Once it is open, closing
        // gives 2 - slideOffset, so an offset of 0.25 yields 1.75 and the value keeps rising
        // toward 2 instead of falling back to 0.
        menuIcon.setTransformationOffset(MaterialMenuDrawable.AnimationState.BURGER_ARROW, isDrawerOpen(Gravity.LEFT) ? 2 - slideOffset : slideOffset);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // The icon is snapped to its final shape only when motion has stopped, matching whether
        // the left drawer ended open.
        if (newState == STATE_IDLE) {
            if (isDrawerOpen(Gravity.LEFT)) {
                menuIcon.setState(MaterialMenuDrawable.IconState.ARROW);
            } else {
                menuIcon.setState(MaterialMenuDrawable.IconState.BURGER);
            }
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        closeKeyboard();
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) { }

    private void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Hides any keyboard attached to this view's window; the flags argument 0 requests no
            // special behaviour.
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public void closeDrawers() {
        // Closing from code hides the keyboard too, since onDrawerClosed does nothing.
        super.closeDrawers();
        closeKeyboard();
    }
}
