/* Stand-in for Google Play services' client (not served here): a call's status; 0 is success. */
package com.google.android.gms.common.api;

public class Status implements Result {
	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		// Only 0 is success here; the library's Status also counts negative codes as success.
		return statusCode == 0;
	}

	@Override
	public Status getStatus() {
		return this;
	}
}
