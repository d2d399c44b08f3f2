/*
 * Lets each row supply its own view type number and build or refill its own view.
 */
package ee.ut.ridango.android.app.models.cards;

import android.content.Context;
import android.view.View;

public interface ListItem {

    int getViewType();
    View getView(Context context, View convertView);

}
