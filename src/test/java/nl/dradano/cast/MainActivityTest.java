/*
 * Checks MainActivity as HostedTest starts it: the response cache, the picker, the dimmed tiles
 * and the tracked screen; undimmed tiles after connect; the weather request for the resolved own
 * position and for a chosen suggestion; and the video tile's start and end messages. What the
 * service sends is read from the cast device's messages.
 */
package nl.dradano.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.HttpResponseCache;

import java.util.Arrays;
import java.util.List;

import nl.dradano.cast.util.OkHttpUtil;
import nl.dradano.cast.widget.TileView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends HostedTest {
	static boolean dimmed(TileView tile) {
		// A tile counts as dimmed when its drawable state holds the app's state_dimmed attribute.
		return Arrays.stream(tile.getDrawableState()).anyMatch(state -> state == R.attr.state_dimmed);
	}

	@Test
	public void startShowsThePickerAndDimmedTilesAndTracksTheScreen() {
		// The shared OkHttp client carries a response cache of 1024 * 1024 bytes, 1 MiB.
		assertEquals(1024 * 1024, ((HttpResponseCache) OkHttpUtil.getClient().getOkResponseCache()).getMaxSize());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.picker).getVisibility());
		assertTrue(dimmed(activity.weatherTile));
		assertTrue(dimmed(activity.videoTile));
		// The Analytics tracker logs each hit as its type followed by the screen name.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("screenview Main")));
	}

	@Test
	public void connectingLaunchesTheReceiverAndUndimsTheTiles() {
		connect();
		assertFalse(dimmed(activity.weatherTile));
		assertFalse(dimmed(activity.videoTile));
	}

	@Test
	public void ownPositionIsResolvedAndItsWeatherRequested() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		android.location.Location position = new android.location.Location(LocationManager.NETWORK_PROVIDER);
		position.setLatitude(51.92);
		position.setLongitude(4.48);
		// The position goes to the network provider, the only one resolveLocation reads.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, position);
		connect();
		// Resolving goes over HTTP on another thread, so await polls until the first message
		// arrives.
		await(() -> !device.messages.isEmpty());
		// The weather server resolves 51.92, 4.48 to GeoId 2747891, named Rotterdam.
		assertEquals("{\"event\":\"getData\",\"id\":2747891}", device.messages.get(0));
		assertEquals("Rotterdam", ((TextView) activity.weatherTile.findViewById(R.id.subtitle)).getText().toString());
	}

	@Test
	public void chosenSuggestionShowsItsNameAndRequestsItsWeatherEndingTheVideo() {
		connect();
		// Starts the video before the suggestion arrives.
		activity.videoTile.performClick();
		Intent chosen = new Intent(Intent.ACTION_VIEW, Uri.parse("content://nl.dradano.cast.search/location/2745912"))
				.putExtra(SearchManager.EXTRA_DATA_KEY, "Utrecht");
		controller.newIntent(chosen);
		idle();
		assertEquals("Utrecht", ((TextView) activity.weatherTile.findViewById(R.id.subtitle)).getText().toString());
		// After the one click the device has the start, an end, and then the data request with the
		// suggestion's id 2745912.
		assertEquals(List.of("{\"event\":\"startVideo\"}", "{\"event\":\"endVideo\"}",
				"{\"event\":\"getData\",\"id\":2745912}"), device.messages);
	}

	@Test
	public void videoTileStartsAndEndsTheVideo() {
		connect();
		activity.videoTile.performClick();
		View pause = activity.videoTile.findViewById(R.id.pause);
		// The pause overlay is visible right after the start, without waiting for a fade.
		assertEquals(View.VISIBLE, pause.getVisibility());
		activity.videoTile.performClick();
		// idle lets the second message reach the device before the list is compared.
		idle();
		assertEquals(List.of("{\"event\":\"startVideo\"}", "{\"event\":\"endVideo\"}"), device.messages);
	}

	@Test
	public void tilesDoNothingWhileNotConnected() {
		// With no service bound, the click returns early and the pause overlay stays gone.
		activity.videoTile.performClick();
		assertEquals(View.GONE, activity.videoTile.findViewById(R.id.pause).getVisibility());
	}
}
