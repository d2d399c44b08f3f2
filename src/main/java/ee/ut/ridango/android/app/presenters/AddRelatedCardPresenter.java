/*
 * Sends a request to add a related card on a background thread and passes the card it returns to
 * the attached fragment. The request is built either from a name, card number and optional PIN, or
 * from a name and email. Both methods read the region id from preferences on each call and use the
 * view whenever the request succeeds, so setView must run before either add method.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.api.requests.PostAddRelatedCard;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.views.cards.FragmentAddRelatedCard;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import timber.log.Timber;

@EBean
public class AddRelatedCardPresenter {

    @RootContext
    Context context;

    @Pref
    RidangoPrefs_ prefs;

    FragmentAddRelatedCard view;


    public void setView(FragmentAddRelatedCard view) {
        this.view = view;
    }

    @Background
    public void addRelatedCard(String nameValue, String cardNrValue, String cardPinValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", nameValue);
        params.put("card_nr", cardNrValue);

        // The PIN is sent only when it is non-null and non-empty, so an empty PIN field gives a
        // request with just name and card_nr.
        if (cardPinValue != null && !cardPinValue.isEmpty())
            params.put("card_pin", cardPinValue);

        // A null result means the request failed.
        RelatedCard card = PostAddRelatedCard.start(context, params, prefs.regionId().get());
        if (card != null) {
            // This runs on the background thread, so success is called off the UI thread.
            view.success(card);
        } else {
            // On failure only a log line is written and the view gets no callback.
            Timber.i("Add card failed1");
        }

    }

    @Background
    public void addQrCard(String qrName, String qrEmail) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", qrName);
        params.put("email", qrEmail);

        RelatedCard card = PostAddRelatedCard.start(context, params, prefs.regionId().get());
        if (card != null) {
            view.success(card);
        } else {
            // As with addRelatedCard, the view is not told about a failed QR card request.
            Timber.i("Add card failed");
        }

    }

}
