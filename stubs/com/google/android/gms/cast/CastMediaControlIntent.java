/* Stand-in for Google Play services' cast client (not served here): the cast route category. */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
	static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

	public static String categoryForCast(String applicationId) {
		return CATEGORY_CAST + "/" + applicationId;
	}
}
