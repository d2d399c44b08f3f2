/*
 * Each getInstance_ call builds a new TripDeparturesAdapter, and init_ copies the held context
 * into the inherited field that getView uses to build rows; rebind repeats that with a new
 * context.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class TripDeparturesAdapter_
    extends TripDeparturesAdapter
{

    private Context context_;

    private TripDeparturesAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static TripDeparturesAdapter_ getInstance_(Context context) {
        return new TripDeparturesAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
