/*
 * Subclass that sets up the inherited context, prefs, connectivity manager and cache manager from
 * a Context, and turns each of the four presenter calls into a BackgroundExecutor task that runs
 * the inherited body. The calling thread returns at once, and results reach the view only through
 * the inherited code. getInstance_ builds a new presenter each time, and rebind re-runs setup
 * against another Context.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.intercity.IntercityProduct;
import ee.ut.ridango.android.app.models.intercity.IntercityTrip;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import java.util.ArrayList;
import java.util.Calendar;

import org.androidannotations.api.BackgroundExecutor;

public final class IntercitySelectProductPresenter_
    extends IntercitySelectProductPresenter
{

    private Context context_;

    private IntercitySelectProductPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static IntercitySelectProductPresenter_ getInstance_(Context context) {
        return new IntercitySelectProductPresenter_(context);
    }

    /**
     * Context is assigned last, from context_, so both fields hold the same Context once setup
     * ends.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        cacheManager = CacheManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getProducts(final IntercityTrip trip, final IntercityZone zone1, final IntercityZone zone2) {
        // Empty id and zero delay, so the task is queued to start at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IntercitySelectProductPresenter_.super.getProducts(trip, zone1, zone2);
                } catch (Throwable e) {
                    // Errors go to the default uncaught-exception handler instead of vanishing
                    // inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getTripDetails(final IntercityTrip trip) {
        // Trip details reach the view only when the request returns non-null.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IntercitySelectProductPresenter_.super.getTripDetails(trip);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getSeatsLeft(final IntercityTrip trip, final IntercityZone zone1, final IntercityZone zone2, final Calendar date) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IntercitySelectProductPresenter_.super.getSeatsLeft(trip, zone1, zone2, date);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void addProductsToShoppingCart(final RelatedCard card, final IntercityTrip trip, final IntercityZone zone1, final IntercityZone zone2, final Calendar startDate, final ArrayList<IntercityProduct> selectedProducts) {
        // The inherited body calls addProductsToShoppingCart on this object for the remaining
        // products, which lands back in this override, so each product is posted in its own queued
        // task after the previous one's response.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    // The same list object is shared with the caller and is shortened as products
                    // are added.
                    IntercitySelectProductPresenter_.super.addProductsToShoppingCart(card, trip, zone1, zone2, startDate, selectedProducts);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
