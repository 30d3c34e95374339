/*
 * Drives CastService through HostedTest's connect against the cast device and checks what
 * unbinding, rebinding, the disconnect action, the receiver app ending, a failed join and a lost
 * connection do. The checks are the foreground notification, whether the service stops itself,
 * whether the API client stays connected and whether the router is back on its default route.
 * ServiceController calls the service's lifecycle by hand, and idle runs what the cast client
 * posts on the main looper.
 */
package nl.dradano.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

public class CastServiceTest extends HostedTest {
	/**
	 * The router's default route is selected again once the cast route is left.
	 */
	private boolean onDefaultRoute() {
		return MediaRouter.getInstance(app).getSelectedRoute().isDefault();
	}

	@Test
	public void unbindingWhileConnectedShowsTheNotificationAndBindingHidesIt() {
		// Unbinding while connected puts the service in the foreground with a notification naming
		// the device.
		ServiceController<CastService> service = connect().unbind();
		ShadowService shadow = shadowOf(service.get());
		Notification notification = shadow.getLastForegroundNotification();
		assertEquals("Casting to Living room", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Disconnect", notification.actions[0].title);
		// The Disconnect action goes through CastServiceReceiver, while tapping the notification
		// itself opens MainActivity.
		Intent disconnect = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
		assertEquals(CastServiceReceiver.class.getName(), disconnect.getComponent().getClassName());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Rebinding leaves the foreground without stopping the service.
		service.rebind();
		assertTrue(shadow.isForegroundStopped());
		assertFalse(shadow.isStoppedBySelf());
	}

	@Test
	public void unbindingWhileNotConnectedStops() {
		ServiceController<CastService> service = connect();
		// Disconnecting the API client first makes the unbind a plain self stop.
		service.get().apiClient.disconnect();
		service.unbind();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void disconnectActionClosesTheReceiverThenDisconnectsAndStops() {
		ServiceController<CastService> service = connect().unbind();
		// An intent with any other action starts no service.
		new CastServiceReceiver().onReceive(app, new Intent("other"));
		assertNull(shadowOf(app).getNextStartedService());

		new CastServiceReceiver().onReceive(app, new Intent("nl.dradano.cast.ACTION_DISCONNECT"));
		// The receiver turns the action into a start command; the close event must be the last
		// message sent before the client disconnects, the route resets and the service stops.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		idle();
		assertEquals("{\"event\":\"close\"}", device.messages.get(device.messages.size() - 1));
		assertFalse(service.get().isConnected());
		assertTrue(onDefaultRoute());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void receiverGoingAwayRemovesTheNotificationStopsAndDisconnects() {
		ServiceController<CastService> service = connect().unbind();
		// When the device ends the app, the service drops the foreground, reselects the default
		// route and stops; the client is only found disconnected after destroy.
		device.stopApplication();
		idle();
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		assertTrue(onDefaultRoute());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		assertFalse(service.get().isConnected());
	}

	@Test
	public void failedJoinDropsTheSessionAndReturnsToTheDefaultRoute() {
		picker().getListView().performItemClick(null, 0, 0);
		idle();
		// A session extra of "ended" makes the join fail, so sessionId stays null and the route
		// resets, while the service does not stop itself.
		Intent join = shadowOf(app).getNextStartedService().putExtra("session", "ended");
		CastService service = Robolectric.buildService(CastService.class, join).create().bind().startCommand(0, 1).get();
		assertNull(service.sessionId);
		assertTrue(onDefaultRoute());
		assertFalse(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void suspendedConnectionReconnectsAndFailedOneStopsIfUnbound() {
		ServiceController<CastService> service = connect();
		service.get().apiClient.disconnect();
		// After a suspension the client is connected again once the looper has run.
		service.get().onConnectionSuspended(1);
		idle();
		assertTrue(service.get().isConnected());

		// A failed connection while unbound stops the service.
		service.unbind().get().onConnectionFailed(new ConnectionResult());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
