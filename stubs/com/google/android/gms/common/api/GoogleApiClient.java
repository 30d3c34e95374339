/*
 * Stand-in for Google Play services' client (not served here): a connection to the device that its
 * API options name. Connecting reports onConnected on the main looper.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	private final List<ConnectionCallbacks> connectionCallbacks;
	private final Object apiOptions;
	private boolean connected;

	GoogleApiClient(Builder builder) {
		connectionCallbacks = builder.connectionCallbacks;
		apiOptions = builder.apiOptions;
	}

	/** The options given with addApi, for the stand-in APIs. */
	public Object getApiOptions() {
		return apiOptions;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!connected) {
				connected = true;
				for (ConnectionCallbacks callbacks : connectionCallbacks) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {
		final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
		Object apiOptions;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		/** The stand-in's connections don't fail, so the listener is never called. */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public <O> Builder addApi(Api<O> api, O options) {
			// Each call replaces the options, so only the last addApi counts; the library's
			// builder keeps every added API.
			apiOptions = options;
			return this;
		}

		public GoogleApiClient build() {
			// Builds even with no addApi call, where the library's build throws without an API.
			return new GoogleApiClient(this);
		}
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
