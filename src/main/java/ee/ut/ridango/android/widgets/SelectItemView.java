/*
 * Row view with a title, an icon and a price field, whose title and icon can come from XML
 * attributes. The attribute constructor reads them into the title and icon fields. afterViews
 * copies them into the views once those are bound, tinting the icon with the cached UI colour.
 * setText, setPrice and setIcon change the views after that, and getText reads the title back from
 * the view.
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

/**
 * SelectItemView is a LinearLayout with 2 text views and one icon view
 */
@EViewGroup(R.layout.widget_select_item)
public class SelectItemView
        extends LinearLayout
{

    @ViewById
    TextView titleView;

    @ViewById
    ImageView iconView;

    @ViewById
    TextView priceView;

    @Bean
    CacheManager cache;

    private int icon;
    private String title;

    public SelectItemView(Context context) {
        super(context);
    }

    public SelectItemView(Context context,
                          AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SelectItemView);
        // Only attributes actually given in XML are visited, so an unset icon stays 0 and an unset
        // title stays null.
        final int N = typedArray.getIndexCount();
        for (int x = 0; x < N; x++) {
            int attr = typedArray.getIndex(x);

            // Cases 0 and 1 are positions in R.styleable.SelectItemView, so they depend on the
            // order of attributes in that declaration.
            switch (attr) {
                // icon attribute
                case 0:
                    // An icon attribute that is present but not a resource reference yields -1
                    // here.
                    icon = typedArray.getResourceId(attr, -1);
                    break;
                // title attribute
                case 1:
                    title = typedArray.getString(attr);
                    break;
            }
        }
        // Returns the TypedArray to the framework's pool; it must not be read after this.
        typedArray.recycle();
    }

    @AfterViews
    public void afterViews() {
        // A null title, when no attribute was given, shows as empty text.
        titleView.setText(title);

        // Icon 0 means no icon attribute, so the layout's own image is kept; the layout preview
        // also keeps it.
        if (icon != 0 && !isInEditMode()) {
            iconView.setImageDrawable(DrawableUtil.getColoredDrawable(getContext(), icon, cache.getUiColor()));
        }
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setPrice(String price) {
        // The price view is made visible on the first call, and nothing in this class hides it
        // again.
        priceView.setVisibility(VISIBLE);
        priceView.setText(price);
    }

    public void setIcon(int iconId) {
        iconView.setImageResource(iconId);
    }

    public String getText() {
        // Returns what the view currently shows, so a value from setText replaces the XML title.
        return titleView.getText().toString();
    }

}
