package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.util.events.CloseShoppingCartEvent;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean
public class DeleteTicket extends AbstractRequest<Response> {

	private String cartId;
	private String docNum;
	private String regionId;

	/**
	 * Makes a new instance on each call. cartId, docNum and regionId must be set before start(),
	 * because run() sends them.
	 */
	public static Response start(Context context, String regionId, String cartId, String docNum) {
		DeleteTicket task = DeleteTicket_.getInstance_(context);
		task.cartId = cartId;
		task.docNum = docNum;
		task.regionId = regionId;
		return task.start();
	}

	@Override
	Response run() {
		return api.getClient().deleteTicket(regionId, cartId, docNum);

	}

	/**
	 * On failure the toast is shown, then a CloseShoppingCartEvent with ACTION_OPEN_HOME is posted so subscribers can
	 * close the cart.
	 */
	@UiThread
	@Override
	public void onApiError(RetrofitError e) {
		super.onApiError(e);
		// Posted after super.onApiError, so the toast is queued before the event is sent.
		EventBus.getDefault().post(new CloseShoppingCartEvent(CloseShoppingCartEvent.ACTION_OPEN_HOME));
	}
}
