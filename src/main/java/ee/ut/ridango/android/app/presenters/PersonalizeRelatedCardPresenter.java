/*
 * Sends a request to personalize a related card with the holder's personal code and ID card
 * number, off the main thread, and tells the FragmentPersonalizeCard view when the server
 * confirms.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.api.requests.PostPersonalizeRelatedCard;
import ee.ut.ridango.android.app.views.cards.FragmentPersonalizeCard;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PersonalizeRelatedCardPresenter {

    FragmentPersonalizeCard view;

    @RootContext
    Context context;

    @Bean
    ToastDisplayer toastDisplayer;

    public void setView(FragmentPersonalizeCard view) {
        this.view = view;
    }

    @Background
    public void personalizeRelatedCard(String cardNr, String ssid, String idCardNr, boolean beneficial) {

        HashMap<String, String> map = new HashMap<>();
        map.put("card_id", cardNr);
        map.put("personal_code", ssid);
        map.put("id_card", idCardNr);
        // The flag travels as a one-letter string: true becomes "Y" and false becomes "N".
        map.put("beneficial", beneficial ? "Y" : "N");

        // A null or false result leaves the view untouched, and only TRUE calls success. The null
        // check prevents a NullPointerException when the Boolean is unboxed.
        Boolean success = PostPersonalizeRelatedCard.start(context, map);
        if (success != null && success)
            view.success();
    }
}
