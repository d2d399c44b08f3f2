/*
 * Menu row with a title, an optional icon tinted by the cache's UI color, and an optional next
 * arrow. The two-argument constructor reads those settings from XML attributes into fields.
 * afterViews applies them once the child views exist, and the setters change the views directly
 * afterwards.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.utils.DrawableUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_menu_item)
public class MenuItemView extends LinearLayout {

    @ViewById
    TextView titleView;

    @ViewById
    ImageView iconView;

    @ViewById
    ImageView nextView;

    @Bean
    CacheManager cache;

    private String title;
    private int icon;
    private boolean showNext;

    public MenuItemView(Context context) {
        super(context);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the attributes into fields only, because titleView and the other child views are
        // not bound yet at this point.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);

        int count = a.getIndexCount();

        // Only attributes actually present in the XML are visited, so absent ones keep the field
        // defaults: a null title, icon 0 and showNext false.
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            // attr is an index into R.styleable.MenuItemView
            switch (attr) {
                case 2:
                    title = a.getString(attr);
                    break;

                case 1:
                    showNext = a.getBoolean(attr, false);
                    break;

                case 0:
                    // afterViews tints the icon only when this field is non-zero; the one-argument
                    // constructor leaves it at 0.
                    icon = a.getResourceId(attr, -1);
                    break;
                default:
                    break;
            }
        }

        a.recycle();
    }

    @AfterViews
    public void afterViews() {
        titleView.setText(title);
        if (icon != 0) {
            iconView.setImageDrawable(DrawableUtil.getColoredDrawable(getContext(), icon, cache.getUiColor()));
        }

        // nextView is only made visible here and never hidden, so its layout default applies when
        // showNext is false.
        if (showNext) {
            nextView.setVisibility(VISIBLE);
        }
    }

    public void setIcon(int icon){
        iconView.setImageDrawable(DrawableUtil.getColoredDrawable(getContext(), icon, cache.getUiColor()));
    }

    public void setText(String text){
        titleView.setText(text);
    }

    public void setNext(boolean next) {
        if (next) {
            nextView.setVisibility(VISIBLE);
        } else {
            nextView.setVisibility(GONE);
        }
    }
}
