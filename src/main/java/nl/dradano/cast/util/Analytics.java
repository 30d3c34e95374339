/*
 * Holds one Google Analytics tracker built from the global_tracker XML; init must run before
 * trackScreen, which sets the screen name and sends an app view hit.
 */
package nl.dradano.cast.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import nl.dradano.cast.R;

public class Analytics {

    private static Tracker tracker;

    public static void init(Context context) {
        tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
    }

    public static void trackScreen(String screen) {
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

}
