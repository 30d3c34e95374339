/*
 * Ties the cast route picker, a bound CastService and the two tiles together. Selecting a route
 * that carries a CastDevice starts and binds CastService with that device, and once bound the
 * activity becomes the service's listener. When onLaunched arrives, the tiles are undimmed and, if
 * no location is known yet, the network position is resolved into a Location. A location from the
 * resolver or from a chosen search suggestion is shown on the weather tile and, while a service is
 * bound, requested from it by id. Tile clicks reach the service only while it reports that it is
 * connected.
 */
package nl.dradano.cast;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import nl.dradano.cast.location.Location;
import nl.dradano.cast.location.LocationResolver;
import nl.dradano.cast.util.Analytics;
import nl.dradano.cast.widget.TileView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Joins the picker, CastService and the tiles. The tiles stay dimmed until the receiver application
 * is launched, and clicks on them do nothing while the service isn't connected.
 */
public class MainActivity extends FragmentActivity implements CastService.CastServiceListener, ServiceConnection, View.OnClickListener {
	TileView weatherTile;

	TileView videoTile;

	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; clicks and data
	 * requests check it before use.
	 */
	CastService service;

	/**
	 * The last location shown; onLaunched resolves the own position only while this is null, so a
	 * place already chosen is not replaced by that.
	 */
	Location location;

	/**
	 * Flipped on every click that reaches the video tile's branch and never read back from the
	 * service, so it only tracks this activity's own requests.
	 */
	boolean videoStarted;

	private MediaRouter mediaRouter;

	/**
	 * Only routes whose extras hold a CastDevice start the service, with the device as the
	 * "device" extra; startService before bindService keeps the service running after the unbind
	 * in onStop.
	 */
	private MediaRouter.Callback routerCallback = new MediaRouter.Callback() {
		@Override
		public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
			CastDevice device = CastDevice.getFromBundle(route.getExtras());
			if (device != null) {
				Intent intent = new Intent(MainActivity.this, CastService.class).putExtra("device", device);
				startService(intent);
				bindService(intent, MainActivity.this, 0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		weatherTile = findViewById(R.id.weather_tile);
		videoTile = findViewById(R.id.video_tile);
		weatherTile.setDimmed(true);
		videoTile.setDimmed(true);
		weatherTile.setOnClickListener(this);
		videoTile.setOnClickListener(this);

		CastPickerFragment picker = (CastPickerFragment) getSupportFragmentManager().findFragmentById(R.id.picker);
		mediaRouter = MediaRouter.getInstance(getApplicationContext());
		mediaRouter.addCallback(picker.routeSelector, routerCallback);

		// Handles the launching intent like a later one, so a suggestion that starts the activity
		// is shown as well.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A chosen search suggestion: its GeoId is the data's last segment, its name the extra data.
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
			showLocation(Location.create(Integer.valueOf(intent.getData().getLastPathSegment()),
					intent.getStringExtra(SearchManager.EXTRA_DATA_KEY)));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Flags 0 join a running service, but never create one without a device.
		bindService(new Intent(this, CastService.class), this, 0);
		Analytics.trackScreen("Main");
	}

	@Override
	protected void onStop() {
		// Pairs with the bind in onStart; a service started by a route selection keeps running
		// after this.
		unbindService(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mediaRouter.removeCallback(routerCallback);
		super.onDestroy();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Takes the service object straight from its local binder and registers this activity as
		// its CastServiceListener.
		service = ((CastService.LocalBinder) binder).getService();
		service.setListener(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only drops the reference; the listener set on the service is left as it was.
		service = null;
	}

	@Override
	public void onLaunched() {
		weatherTile.setDimmed(false);
		videoTile.setDimmed(false);

		// A location shown before the service bound is not requested again here, only resolved
		// when none exists.
		if (location == null) {
			resolveLocation();
		}
	}

	/**
	 * Reads only the network provider's last known position; with none, nothing is resolved and
	 * the weather tile keeps no subtitle. The resolver answers through a Retrofit callback, and a
	 * failure is only logged.
	 */
	private void resolveLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		android.location.Location position = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (position != null) {
			LocationResolver.Factory.getResolver().resolveLocation(position.getLatitude(), position.getLongitude(),
					new Callback<Location>() {
						@Override
						public void success(Location location, Response response) {
							showLocation(location);
						}

						@Override
						public void failure(RetrofitError error) {
							Log.e("MainActivity", "Error resolving location", error);
						}
					});
		}
	}

	void showLocation(Location location) {
		this.location = location;
		weatherTile.setSubtitle(location.getName());
		// Without a bound service the location is still stored and shown, but its data is not
		// requested later by any shown code.
		if (service != null) {
			service.requestData(location.getId());
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a service is bound and connected, so the tiles do nothing while
		// dimmed.
		if (service == null || !service.isConnected()) {
			return;
		}
		if (v == weatherTile) {
			// The search UI's chosen suggestion comes back as an ACTION_VIEW intent through
			// onNewIntent.
			onSearchRequested();
		} else if (v == videoTile) {
			// Sends startVideo or endVideo according to the flag, then flips it; fadePause then
			// shows the pause overlay while the video runs.
			if (videoStarted) {
				service.endVideo();
			} else {
				service.startVideo();
			}
			videoStarted = !videoStarted;
			videoTile.fadePause(videoStarted);
		}
	}
}
