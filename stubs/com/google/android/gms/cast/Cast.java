/*
 * Stand-in for Google Play services' cast client (not served here). It does the device's part
 * plainly: a launch makes a session, a join takes only the device's current session, and a message
 * reaches the device only from the connected client in its session. Results come on the main looper.
 */
package com.google.android.gms.cast;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.UUID;

public final class Cast {
	public static final Api<CastOptions> API = new Api<>();

	public static final CastApi CastApi = new CastApi();

	public static class CastApi {
		public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client,
				String applicationId, boolean relaunchIfRunning) {
			CastDevice device = ((CastOptions) client.getApiOptions()).device;
			if (client.isConnected() && (relaunchIfRunning || device.sessionId == null)) {
				device.sessionId = UUID.randomUUID().toString();
			}
			return joinApplication(client, applicationId, device.sessionId);
		}

		public PendingResult<ApplicationConnectionResult> joinApplication(GoogleApiClient client,
				String applicationId, String sessionId) {
			CastOptions options = (CastOptions) client.getApiOptions();
			// A null sessionId never joins in this stub, while Google Play services joins whatever
			// session of the application is running.
			boolean joined = client.isConnected() && sessionId != null
					&& sessionId.equals(options.device.sessionId);
			if (joined) {
				options.device.client = client;
				options.device.listener = options.listener;
			}
			final Status status = new Status(joined ? 0 : 1);
			return new PendingResult<ApplicationConnectionResult>(() -> status);
		}

		public PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message) {
			CastDevice device = ((CastOptions) client.getApiOptions()).device;
			boolean sent = client.isConnected() && device.sessionId != null && device.client == client;
			if (sent) {
				device.messages.add(message);
				Log.i("CastDevice", device.friendlyName + " " + namespace + ": " + message);
			}
			return new PendingResult<>(new Status(sent ? 0 : 1));
		}
	}

	public static final class CastOptions {
		final CastDevice device;
		final Listener listener;

		CastOptions(CastDevice device, Listener listener) {
			this.device = device;
			this.listener = listener;
		}

		public static Builder builder(CastDevice device, Listener listener) {
			return new Builder(new CastOptions(device, listener));
		}

		public static final class Builder {
			private final CastOptions options;

			Builder(CastOptions options) {
				this.options = options;
			}

			public CastOptions build() {
				return options;
			}
		}
	}

	public static class Listener {
		public void onApplicationDisconnected(int statusCode) {
		}
	}

	public interface ApplicationConnectionResult extends Result {
	}
}
