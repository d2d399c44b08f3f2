/*
 * Returns a new TimetableAdapter subclass instance per getInstance_ call; init_ copies the
 * constructor's context into the inherited field, and rebind points it at another context.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class TimetableAdapter_
    extends TimetableAdapter
{

    private Context context_;

    private TimetableAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static TimetableAdapter_ getInstance_(Context context) {
        return new TimetableAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
