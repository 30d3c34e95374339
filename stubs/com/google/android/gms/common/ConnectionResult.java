/* Stand-in for Google Play services' client (not served here): why a connection failed. */
package com.google.android.gms.common;

/**
 * Empty here, unlike the library's ConnectionResult, which carries an error code.
 */
public class ConnectionResult {
}
