/*
 * Base for the Robolectric tests of the app. Before each test it adds a cast route provider, makes
 * CastService unbindable and sets up MainActivity; after each test it tears the activity down and
 * clears the AndroidX router singleton. Subclasses use connect to go from a picker tap to a bound
 * and started CastService, idle to run the main looper, and await to wait for work done on other
 * threads.
 */
package nl.dradano.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastRouteProvider;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import weatherservice.WeatherServer;

/**
 * Runs MainActivity with the host's part done: the weather stand-in behind the HTTP proxy settings,
 * one stand-in cast device that discovery finds, and CastService run by hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
	/**
	 * Shared by all tests of a class, started once, and reached through the JVM-wide
	 * http.proxyHost and http.proxyPort properties.
	 */
	private static WeatherServer server;

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Tests read this device's messages to see what the service sent.
	 */
	final CastDevice device = new CastDevice("tv", "Living room");
	final CastRouteProvider provider = new CastRouteProvider(app, device);
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = WeatherServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The proxy port is whatever port the started server reports.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Binding alone starts no service, as with flags 0 where none runs. */
	@Before
	public void start() {
		MediaRouter.getInstance(app).addProvider(provider);
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, CastService.class));
		// setup runs create, start and resume, so onStart has already tried its bind and tracked
		// the screen before any test code runs.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	/**
	 * Robolectric resets the platform's media router after each test, so AndroidX's router, which
	 * holds on to it, is dropped too.
	 */
	@After
	public void end() throws Exception {
		controller.pause().stop().destroy();
		MediaRouter.getInstance(app).removeProvider(provider);
		// Clears the private static sGlobal by reflection, so the next getInstance builds a fresh
		// router.
		Field global = MediaRouter.class.getDeclaredField("sGlobal");
		global.setAccessible(true);
		global.set(null, null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 200 times, 25 ms apart, about five seconds in all, running the main looper each
	 * round so callbacks from background threads are delivered, then asserts the condition.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	CastPickerFragment picker() {
		return (CastPickerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.picker);
	}

	/** Taps the device in the picker, then runs the CastService that MainActivity started and binds. */
	ServiceController<CastService> connect() {
		// Position 0 is the provider's device, the only route at start.
		picker().getListView().performItemClick(null, 0, 0);
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		// MainActivity's route callback put the tapped device into the start intent.
		assertEquals(device, started.getParcelableExtra("device"));
		ServiceController<CastService> service = Robolectric.buildService(CastService.class, started).create();
		// The component is unbindable, so the service's binder is handed to the activity by hand;
		// startCommand with start id 1 then runs it as the started service.
		activity.onServiceConnected(null, service.get().onBind(started));
		return service.startCommand(0, 1);
	}
}
