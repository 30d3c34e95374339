/*
 * Stand-in for the platform's cast device discovery (not served here): publishes one route per
 * stand-in device, with the cast categories that the discovery request asks for and the device in
 * the route's extras. The host plugs it into MediaRouter with addProvider.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteDiscoveryRequest;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

public class CastRouteProvider extends MediaRouteProvider {
	private final CastDevice[] devices;

	public CastRouteProvider(Context context, CastDevice... devices) {
		super(context);
		this.devices = devices;
	}

	@Override
	public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request) {
		IntentFilter filter = new IntentFilter();
		if (request != null) {
			for (String category : request.getSelector().getControlCategories()) {
				if (category.startsWith(CastMediaControlIntent.CATEGORY_CAST)) {
					filter.addCategory(category);
				}
			}
		}
		MediaRouteProviderDescriptor.Builder routes = new MediaRouteProviderDescriptor.Builder();
		if (filter.countCategories() > 0) {
			for (CastDevice device : devices) {
				Bundle extras = new Bundle();
				extras.putParcelable(CastDevice.EXTRA_CAST_DEVICE, device);
				routes.addRoute(new MediaRouteDescriptor.Builder(device.deviceId, device.friendlyName)
						.addControlFilter(filter)
						.setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
						.setExtras(extras)
						.build());
			}
		}
		setDescriptor(routes.build());
	}

	@Override
	public RouteController onCreateRouteController(String routeId) {
		return new RouteController() {
		};
	}
}
