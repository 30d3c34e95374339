/*
 * Stand-in for a cast device with its receiver application (not served here). It keeps the
 * session of the running receiver application and every message that reached it.
 */
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class CastDevice implements Parcelable {
	static final String EXTRA_CAST_DEVICE = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

	public static final Creator<CastDevice> CREATOR = new Creator<CastDevice>() {
		@Override
		public CastDevice createFromParcel(Parcel in) {
			return new CastDevice(in.readString(), in.readString());
		}

		@Override
		public CastDevice[] newArray(int size) {
			return new CastDevice[size];
		}
	};

	final String deviceId;
	final String friendlyName;

	/** The running receiver application's session, or null. */
	public String sessionId;
	/** What reached the receiver application, in order. */
	public final List<String> messages = new ArrayList<>();

	/** The client in the session, and its listener. */
	GoogleApiClient client;
	Cast.Listener listener;

	public CastDevice(String deviceId, String friendlyName) {
		this.deviceId = deviceId;
		this.friendlyName = friendlyName;
	}

	public static CastDevice getFromBundle(Bundle extras) {
		return extras == null ? null : extras.getParcelable(EXTRA_CAST_DEVICE);
	}

	/** The receiver application goes away on its own: its session's listener hears of it. */
	public void stopApplication() {
		sessionId = null;
		client = null;
		if (listener != null) {
			final Cast.Listener gone = listener;
			listener = null;
			new Handler(Looper.getMainLooper()).post(() -> gone.onApplicationDisconnected(0));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the ID and name are parceled, fewer fields than the library's device, so a device
		// unparceled from a Bundle comes back with no session, messages, client or listener.
		dest.writeString(deviceId);
		dest.writeString(friendlyName);
	}
}
