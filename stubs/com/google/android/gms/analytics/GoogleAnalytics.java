/* Stand-in for Google Analytics (not served here): hands out trackers that log their hits. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	/**
	 * configResId is ignored here, while Google Analytics reads the tracker's settings from that
	 * XML resource.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
