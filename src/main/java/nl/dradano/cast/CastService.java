/*
 * Runs the connection to a cast receiver application, and goes to the foreground if still
 * connected when the last client unbinds. A start intent with a device extra builds a Google API
 * client. Once connected, the service launches the receiver app, or joins the session named by the
 * session extra, and then tells its listener. Clients bound through LocalBinder send JSON messages
 * on one custom namespace to request data and to start or end video. Failures and disconnects stop
 * the service only when no client is bound, and a disconnect start intent sent from the
 * notification via CastServiceReceiver tears everything down.
 */
package nl.dradano.cast;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class CastService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	GoogleApiClient apiClient;
	String sessionId;

	MediaRouter mediaRouter;

	CastServiceListener listener;

	private boolean unbound;
	/**
	 * Tracks whether startVideo was sent more recently than endVideo, so requestData can end a
	 * running video first; it is reset on each new connection.
	 */
	private boolean videoStarted = false;

	private Cast.Listener castListener = new Cast.Listener() {
		@Override
		public void onApplicationDisconnected(int statusCode) {
			super.onApplicationDisconnected(statusCode);

			// When the receiver app disconnects, the notification is removed, the router falls
			// back to its default route and the service stops.
			stopForeground(true);
			mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
			stopSelf();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		mediaRouter = MediaRouter.getInstance(getApplicationContext());
	}

	private void connect(CastDevice device) {
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this);

		Cast.CastOptions.Builder apiOptions = Cast.CastOptions.builder(device, castListener);
		builder.addApi(
				Cast.API,
				apiOptions.build());

		// An existing client is disconnected before it is replaced, so a second start intent does
		// not leave two connections open.
		if (apiClient != null) {
			apiClient.disconnect();
		}

		apiClient = builder.build();
		apiClient.connect();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Comparing from the constant's side means an intent with no action falls into the connect
		// branch.
		if ("nl.dradano.cast.ACTION_DISCONNECT".equals(intent.getAction())) {
			disconnect();
			mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
			stopSelf();
		} else {
			CastDevice device = intent.getParcelableExtra("device");
			// The session extra is stored even when absent, so a null here makes onConnected
			// launch a new app rather than join one.
			sessionId = intent.getStringExtra("session");

			if (device != null) {
				connect(device);
			}
		}

		return START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// With no live connection there is nothing to keep running; otherwise the service goes
		// foreground so the cast session outlasts the UI.
		if (!apiClient.isConnected()) {
			stopSelf();
		} else {
			showForegroundNotification();
		}

		unbound = true;

		// Returning true makes the system call onRebind, which hides the notification, when a
		// client binds again.
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);

		hideForegroundNotification();

		unbound = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		unbound = false;
		return new LocalBinder(this);
	}

	@Override
	public void onDestroy() {
		listener = null;
		if (apiClient != null) {
			apiClient.disconnect();
		}
		super.onDestroy();
	}

	private void showForegroundNotification() {
		MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute();
		Intent notificationIntent = new Intent(this, MainActivity.class);
		Intent disconnectIntent = new Intent(this, CastServiceReceiver.class);
		disconnectIntent.setAction("nl.dradano.cast.ACTION_DISCONNECT");
		PendingIntent disconnectPendingIntent = PendingIntent.getBroadcast(
				this,
				100,
				disconnectIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		startForeground(
				1000,
				new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.ic_notification_media_route)
						.setContentTitle(getString(R.string.notification_title, route.getName()))
						.setContentText(getString(R.string.notification_text))
						.setContentIntent(contentIntent)
						.setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
						.addAction(R.drawable.ic_content_remove, getString(R.string.disconnect), disconnectPendingIntent)
						.build());
	}

	private void hideForegroundNotification() {
		stopForeground(true);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Each new connection starts with no video running. It then launches the receiver app
		// without relaunching a running one when no session id was given, or joins the given
		// session.
		videoStarted = false;
		(sessionId == null ? Cast.CastApi.launchApplication(apiClient, "YOUR_CAST_APP_ID", false) : Cast.CastApi.joinApplication(apiClient, "YOUR_CAST_APP_ID", sessionId))
				.setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
					@Override
					public void onResult(Cast.ApplicationConnectionResult applicationConnectionResult) {
						if (applicationConnectionResult.getStatus().isSuccess()) {
							onLaunched();

							if (listener != null) {
								listener.onLaunched();
							}
						} else {
							// On failure the session id is dropped so a later connection launches
							// afresh, and the router returns to its default route.
							sessionId = null;
							mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
							stopIfUnbound();
						}
					}
				});
	}

	final void onLaunched() {
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A suspended connection is reconnected on the same client.
		apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		stopIfUnbound();
	}

	public void setListener(CastServiceListener listener) {
		this.listener = listener;
	}

	public void disconnect() {
		if (apiClient.isConnected()) {
			// When connected, a close event is sent first and the client disconnects only after
			// that send completes, so disconnecting does not cut the message off.
			sendEvent("close").setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
					apiClient.disconnect();
					stopIfUnbound();
				}
			});
		} else {
			apiClient.disconnect();
			stopIfUnbound();
		}
	}

	/**
	 * Lets bound clients keep the service alive: while a client is bound, failures and disconnects
	 * leave it running.
	 */
	final void stopIfUnbound() {
		if (unbound) {
			stopSelf();
		}
	}

	public PendingResult<Status> requestData(int stationID) {
		// A running video is ended before new data is requested: after startVideo, requestData(5)
		// sends endVideo and then a getData message with id 5.
		if (videoStarted) {
			endVideo();
		}

		JSONObject json = new JSONObject();

		try {
			json.put("event", "getData");
			json.put("id", stationID);

			return Cast.CastApi.sendMessage(apiClient, "urn:x-cast:com.infoplaza.Dradano-Chromecast", json.toString());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public PendingResult<Status> startVideo() {
		videoStarted = true;
		return sendEvent("startVideo");
	}

	public PendingResult<Status> endVideo() {
		videoStarted = false;
		return sendEvent("endVideo");
	}

	private PendingResult<Status> sendEvent(String event) {
		JSONObject json = new JSONObject();

		try {
			json.put("event", event);

			return Cast.CastApi.sendMessage(apiClient, "urn:x-cast:com.infoplaza.Dradano-Chromecast", json.toString());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isConnected() {
		return apiClient.isConnected();
	}

	/**
	 * Hands bound clients in this process a direct reference to the service.
	 */
	public static class LocalBinder extends Binder {
		final CastService service;

		public LocalBinder(CastService service) {
			this.service = service;
		}

		CastService getService() {
			return service;
		}
	}

	public interface CastServiceListener {
		/**
		 * Called when the application has been successfully launched.
		 */
		public void onLaunched();
	}
}
