/*
 * Shows a list of cast devices the user can pick and, after a search delay, offers a button to
 * open or install the companion app. The media router feeds routes to RouteAdapter in two ways: a
 * full refresh from getRoutes in onViewCreated and onResume, and add and remove calls from
 * routerCallback while the fragment is resumed. Both paths filter by routeSelector, so only
 * cast-capable routes are listed. The header is shown once the list has entries and hidden when
 * the last one is removed. The callToActionShown flag, kept across recreation by
 * CastPickerFragmentState, decides whether the app prompt appears at once or after five seconds.
 */
package nl.dradano.cast;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.ListFragment;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.cast.CastMediaControlIntent;

import java.util.ArrayList;
import java.util.List;

public class CastPickerFragment extends ListFragment implements View.OnClickListener {
	TextView searchStatus;

	ViewGroup downloadGroup;

	Button downloadButton;

	TextView header;

	ImageView searchIcon;

	/**
	 * Set once the delayed prompt has run; when true, onResume shows the prompt immediately
	 * instead of waiting again.
	 */
	boolean callToActionShown;

	/* The media route selector that is used to filter the routes that the user can see and
	 * select.*/
	MediaRouteSelector routeSelector;

	/* Adapter that lists the routes the user can select. */
	RouteAdapter routeAdapter;

	/* The media router used by this fragment to detect and select cast devices.*/
	private MediaRouter mediaRouter;

	/**
	 * Registered only between onResume and onPause, so route changes made while paused are picked
	 * up by the full refresh in onResume.
	 */
	private MediaRouter.Callback routerCallback = new MediaRouter.Callback() {
		@Override
		public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
			super.onRouteAdded(router, route);
			// Routes not matching the cast selector are ignored, and addRoute skips duplicates, so
			// repeated add events for the same route list it once.
			if (route.matchesSelector(routeSelector)) {
				routeAdapter.addRoute(route);

				if (routeAdapter.getCount() > 0) {
					header.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
			super.onRouteRemoved(router, route);
			// Removal is not filtered: removing a route that was never listed leaves the list
			// unchanged but still notifies the adapter.
			routeAdapter.removeRoute(route);

			if (routeAdapter.getCount() == 0) {
				header.setVisibility(View.GONE);
			}
		}

		@Override
		public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
			super.onRouteChanged(router, route);
		}
	};

	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mediaRouter = MediaRouter.getInstance(getActivity().getApplicationContext());
		routeSelector =
				new MediaRouteSelector.Builder()
						.addControlCategory(CastMediaControlIntent.categoryForCast("YOUR_CAST_APP_ID"))
						.build();
		// The adapter gets the same selector, so its full refreshes filter exactly as
		// routerCallback does.
		routeAdapter = new RouteAdapter(getActivity(), routeSelector);

		// Restores callToActionShown only when there is saved state; on a first start the flag
		// stays false.
		CastPickerFragmentState.restore(this, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		CastPickerFragmentState.save(this, outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.picker, container, false);
		ButterKnife.inject(this, v);

		downloadButton.setOnClickListener(this);

		// The button text is chosen once at view creation, but onClick checks again, so the action
		// stays correct if the app is installed or removed afterwards.
		if (!isAppInstalled()) {
			downloadButton.setText(R.string.download_app);
		} else {
			downloadButton.setText(R.string.launch_app);
		}

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setListAdapter(routeAdapter);
		// Fills the list at once from the router's current routes instead of waiting for add
		// callbacks.
		routeAdapter.setRoutes(mediaRouter.getRoutes());
		getListView().setSelector(R.drawable.selectable_background_cast);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		routeAdapter.setRoutes(mediaRouter.getRoutes());
		if (routeAdapter.getCount() > 0) {
			header.setVisibility(View.VISIBLE);
		}
		// Active scanning asks the router to search for devices while this fragment is resumed;
		// onPause removes this callback again.
		mediaRouter.addCallback(routeSelector, routerCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);

		// On the first visit the prompt appears after 5000 ms, so a user who finds no device
		// within five seconds sees the not-available text and the app button. The flag then makes
		// later resumes show it straight away.
		if (!callToActionShown) {
			handler.postDelayed(
					new Runnable() {
						@Override
						public void run() {
							callToActionShown = true;
							downloadGroup.setVisibility(View.VISIBLE);
							downloadGroup.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
							searchStatus.setText(R.string.chromecast_not_available);
						}
					},
					5000);
		} else {
			downloadGroup.setVisibility(View.VISIBLE);
			searchStatus.setText(R.string.chromecast_not_available);
		}

		// The search icon's frame animation is started here only on versions before Ice Cream
		// Sandwich; the cast assumes its drawable is an AnimationDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			AnimationDrawable animationDrawable = (AnimationDrawable) searchIcon.getDrawable();
			animationDrawable.start();
		}
	}

	@Override
	public void onPause() {
		// Removing all pending messages cancels the delayed prompt if the fragment pauses within
		// five seconds, so the prompt does not run while paused and the flag stays false.
		handler.removeCallbacksAndMessages(null);
		mediaRouter.removeCallback(routerCallback);
		super.onPause();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Positions map directly to the adapter's list, since getItemId returns the position
		// itself.
		MediaRouter.RouteInfo route = routeAdapter.getRoute(position);

		mediaRouter.selectRoute(route);
	}

	/**
	 * Treats the companion app as installed when the package manager returns a launch intent for
	 * its package.
	 */
	public boolean isAppInstalled() {
		Intent i = getActivity().getPackageManager().getLaunchIntentForPackage("nl.dradano.app");

		return (i != null);
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		// Only the download button is handled; any other view sent to this listener does nothing.
		if (v == downloadButton) {
			if (isAppInstalled()) {
				startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("nl.dradano.app"));
			} else {
				try {
					// Tries the market: scheme first and falls back to the store's web page when
					// no activity handles that scheme.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=nl.dradano.app")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=nl.dradano.app")));
				}
			}
		}
	}

	/**
	 * Adapter that shows a list of available media routes.
	 */
	static class RouteAdapter extends BaseAdapter {
		/**
		 * Filled by setRoutes, which filters by selector, and by addRoute, which does not filter
		 * and relies on its caller; 25 is only the starting capacity.
		 */
		private List<MediaRouter.RouteInfo> routes = new ArrayList<MediaRouter.RouteInfo>(25);

		private final LayoutInflater inflater;
		private final MediaRouteSelector selector;

		public RouteAdapter(Context context, MediaRouteSelector selector) {
			this.inflater = LayoutInflater.from(context);
			this.selector = selector;
		}

		@Override
		public int getCount() {
			return routes.size();
		}

		public MediaRouter.RouteInfo getRoute(int position) {
			return routes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return getRoute(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are inflated only when no recycled view is given; the holder stored as the tag
			// lets recycled rows skip the view lookup.
			if (v == null) {
				v = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
				ViewHolder holder = new ViewHolder();
				ButterKnife.inject(holder, v);
				v.setTag(holder);
			}

			ViewHolder viewHolder = (ViewHolder) v.getTag();

			MediaRouter.RouteInfo route = getRoute(position);
			viewHolder.text.setText(route.getName());

			return v;
		}

		public void addRoute(MediaRouter.RouteInfo route) {
			if(!routes.contains(route)) {
				routes.add(route);
				notifyDataSetChanged();
			}
		}

		public void removeRoute(MediaRouter.RouteInfo route) {
			routes.remove(route);
			notifyDataSetChanged();
		}

		public void setRoutes(List<MediaRouter.RouteInfo> allRoutes) {
			// Replaces rather than merges, so routes that vanished from the router's list also
			// drop out of the adapter.
			routes.clear();
			for (MediaRouter.RouteInfo route : allRoutes) {
				if (route.matchesSelector(selector)) {
					routes.add(route);
				}
			}
			notifyDataSetChanged();
		}


		static class ViewHolder {
			TextView text;
		}
	}
}
