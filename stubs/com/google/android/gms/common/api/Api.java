/* Stand-in for Google Play services' client (not served here): names an API and its options. */
package com.google.android.gms.common.api;

public final class Api<O> {
}
