/*
 * Queries the app's search suggestion provider by content URI and calls the location resolver
 * directly, both answered by the weather server that HostedTest's static methods start and stop,
 * and checks the XML converter on bytes alone. The server is shared by the class, except that one
 * test stops it to force a network error and restarts it afterwards.
 */
package nl.dradano.cast;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import nl.dradano.cast.location.Location;
import nl.dradano.cast.location.LocationDataConverter;
import nl.dradano.cast.location.LocationResolver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/** The search suggestions and the location of a position, through the weather stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {
	@BeforeClass
	public static void startServer() throws Exception {
		HostedTest.startServer();
	}

	@AfterClass
	public static void stopServer() {
		HostedTest.stopServer();
	}

	private static Cursor suggest(String path) {
		return RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse("content://nl.dradano.cast.search/" + path), null, null, null, null);
	}

	@Test
	public void suggestionsComeFromTheSearchService() {
		// One row per place: the text and the extra data are its name, the intent data id is its
		// GeoId, which MainActivity reads back as the last path segment.
		Cursor cursor = suggest("search_suggest_query/Den Haag");
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("Den Haag", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		assertEquals("2747373", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
		assertEquals("Den Haag", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)));
		// The shorter query "ams" matches two places.
		assertEquals(2, suggest("search_suggest_query/ams").getCount());
	}

	@Test
	public void tooShortPathOrNetworkErrorGivesNoSuggestions() throws Exception {
		// A path without the search_suggest_query segment gives an empty cursor, not null.
		assertEquals(0, suggest("ams").getCount());
		// With the server stopped, the request fails and still gives an empty cursor; finally
		// restarts the server for the remaining tests.
		HostedTest.stopServer();
		try {
			assertEquals(0, suggest("search_suggest_query/delft").getCount());
		} finally {
			HostedTest.startServer();
		}
	}

	@Test
	public void positionResolvesToTheNearestPlace() throws Exception {
		AtomicReference<Location> resolved = new AtomicReference<>();
		// The callback runs on another thread, so a rethrown failure does not reach this test;
		// await then fails after its polls.
		LocationResolver.Factory.getResolver().resolveLocation(50.6, 5.6, new Callback<Location>() {
			@Override
			public void success(Location location, Response response) {
				resolved.set(location);
			}

			@Override
			public void failure(RetrofitError error) {
				throw error;
			}
		});
		HostedTest.await(() -> resolved.get() != null);
		assertEquals(Location.create(2792413, "Liège"), resolved.get());
	}

	@Test
	public void converterTakesTheFirstGeoIdAndName() {
		// Two entries as ISO-8859-1 bytes; the converter keeps the first GeoId and Name, giving
		// Location 1, Zürich.
		byte[] xml = "<r><GeoId>1</GeoId><Name>Zürich</Name><GeoId>2</GeoId><Name>Bern</Name></r>"
				.getBytes(StandardCharsets.ISO_8859_1);
		assertEquals(Location.create(1, "Zürich"),
				new LocationDataConverter().fromBody(new TypedByteArray("text/xml", xml), Location.class));
	}
}
