/*
 * Star button that shows and flips a Favorite's saved state. setFavorite stores the model and
 * picks the checked or unchecked star, tinted with the cache's UI color. Each click writes the
 * inverted state back and then redraws through setFavorite.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.util.utils.DrawableUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EView;

@EView
public class FavoriteToggle extends ColoredImageView implements View.OnClickListener {

    private Favorite favorite;

    public FavoriteToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @AfterViews
    void afterViews() {
        // Registers the view as its own click handler. A favorite must be set before the first
        // click, because onClick and isFavorite both dereference it.
        setOnClickListener(this);
    }

    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;

        if (favorite.isFavorite(getContext())) {
            setImageDrawable(DrawableUtil.getColoredDrawable(getContext(), R.drawable.icon_star_checked, cache.getUiColor()));
        } else {
            setImageDrawable(DrawableUtil.getColoredDrawable(getContext(), R.drawable.icon_star, cache.getUiColor()));
        }
    }

    @Override
    public void onClick(View view) {
        favorite.setFavorite(getContext(), isFavorite());
        setFavorite(favorite);
    }

    public boolean isFavorite() {
        return !favorite.isFavorite(getContext());
    }
}
