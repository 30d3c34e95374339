/*
 * Checks CastPickerFragment inside MainActivity as HostedTest sets it up. Its route list follows
 * providers being added and removed without listing a route twice, its call to action appears five
 * seconds after the first resume or at once after a restore, and a pause cancels that wait. The
 * companion button is checked against a package manager that handle fills with fake activities: a
 * browser, then a store, then the installed companion app.
 */
package nl.dradano.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastRouteProvider;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class CastPickerFragmentTest extends HostedTest {
	@Test
	public void listsMatchingRoutesLiveWithoutDuplicates() {
		CastPickerFragment picker = picker();
		// HostedTest's provider gives the one route at start, and the header shows while the list
		// holds any route.
		assertEquals(1, picker.routeAdapter.getCount());
		assertEquals(View.VISIBLE, picker.header.getVisibility());

		// A second provider with its own device; idle lets the router deliver the new route to the
		// adapter.
		CastRouteProvider other = new CastRouteProvider(app, new CastDevice("kitchen", "Kitchen"));
		MediaRouter.getInstance(app).addProvider(other);
		idle();
		assertEquals(2, picker.routeAdapter.getCount());
		// Adding a route that is already listed leaves the count at 2.
		picker.routeAdapter.addRoute(picker.routeAdapter.getRoute(1));
		assertEquals(2, picker.routeAdapter.getCount());

		MediaRouter.getInstance(app).removeProvider(other);
		MediaRouter.getInstance(app).removeProvider(provider);
		idle();
		// With both providers removed, the list is empty and the header is hidden.
		assertEquals(0, picker.routeAdapter.getCount());
		assertEquals(View.GONE, picker.header.getVisibility());
	}

	@Test
	public void callToActionShowsFiveSecondsAfterTheFirstResumeAndAtOnceAfterARestore() {
		// At 4.5 s after the first resume the call to action is still hidden; one more second
		// passes the five-second mark.
		ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, picker().downloadGroup.getVisibility());
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, picker().downloadGroup.getVisibility());
		assertEquals(app.getString(R.string.chromecast_not_available), picker().searchStatus.getText().toString());

		// After recreate, callToActionShown comes back from the saved state and the group shows
		// without a new wait.
		controller.recreate();
		activity = controller.get();
		assertTrue(picker().callToActionShown);
		assertEquals(View.VISIBLE, picker().downloadGroup.getVisibility());
	}

	@Test
	public void pauseCancelsTheWait() {
		// Pausing before the five seconds cancels the pending reveal, so even ten idle seconds
		// leave the flag false; resume puts the activity back in the state HostedTest's teardown
		// pauses from.
		controller.pause();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertFalse(picker().callToActionShown);
		controller.resume();
	}

	/** The host's part: an installed activity that handles the action and scheme. */
	private IntentFilter handle(ComponentName activity, String action, String scheme) throws Exception {
		IntentFilter filter = new IntentFilter(action);
		// Implicit startActivity intents carry CATEGORY_DEFAULT, so a filter without it would
		// never match them.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (scheme != null) {
			filter.addDataScheme(scheme);
		}
		// The activity is registered before its filter; the filter is returned so a caller can add
		// a category, as the launcher case does.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
		return filter;
	}

	@Test
	public void companionButtonDownloadsOrLaunches() throws Exception {
		// With checkActivities on, starting an activity that nothing resolves throws, so each step
		// registers its handler before the click.
		shadowOf(app).checkActivities(true);
		handle(new ComponentName("browser", "browser.View"), Intent.ACTION_VIEW, "http");
		picker().downloadButton.performClick();
		// With only a browser installed, the button opens the store's web page over http.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://play.google.com/store/apps/details?id=nl.dradano.app", web.getDataString());
		assertEquals(app.getString(R.string.download_app), picker().downloadButton.getText().toString());

		// Once a market handler exists, the same button uses the market scheme instead.
		handle(new ComponentName("store", "store.Details"), Intent.ACTION_VIEW, "market");
		picker().downloadButton.performClick();
		assertEquals("market://details?id=nl.dradano.app", shadowOf(activity).getNextStartedActivity().getDataString());

		ComponentName companion = new ComponentName("nl.dradano.app", "nl.dradano.app.Main");
		handle(companion, Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
		// After the companion's launcher activity is installed, the activity is recreated before
		// the label is read, and the click then starts that activity.
		controller.recreate();
		activity = controller.get();
		assertEquals(app.getString(R.string.launch_app), picker().downloadButton.getText().toString());
		picker().downloadButton.performClick();
		assertEquals(companion, shadowOf(activity).getNextStartedActivity().getComponent());
	}
}
