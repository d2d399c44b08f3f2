/*
 * Builds a StopsAdapter through getInstance_, a new instance per call, and copies the given
 * context into the inherited context field via init_; rebind swaps that context later.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class StopsAdapter_
    extends StopsAdapter
{

    private Context context_;

    private StopsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static StopsAdapter_ getInstance_(Context context) {
        return new StopsAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
