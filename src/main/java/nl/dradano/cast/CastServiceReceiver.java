/*
 * Forwards the notification's disconnect broadcast to CastService as a start intent with the same
 * action, which makes the service disconnect and stop.
 */
package nl.dradano.cast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CastServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("nl.dradano.cast.ACTION_DISCONNECT".equals(intent.getAction())) {
			Intent service = new Intent(context, CastService.class);
			service.setAction("nl.dradano.cast.ACTION_DISCONNECT");
			context.startService(service);
		}
	}
}
