/*
 * Creates a fresh TicketAdapter on each getInstance_ call and stores the given context in the
 * inherited context field through init_; rebind replaces it the same way.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;

public final class TicketAdapter_
    extends TicketAdapter
{

    private Context context_;

    private TicketAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static TicketAdapter_ getInstance_(Context context) {
        return new TicketAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
