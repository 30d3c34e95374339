/*
 * Saves the fragment's callToActionShown flag into its state bundle and reads it back, leaving the
 * flag unchanged when there is no saved bundle.
 */
package nl.dradano.cast;

import android.os.Bundle;

final class CastPickerFragmentState {
	static void save(CastPickerFragment instance, Bundle state) {
		state.putBoolean("callToActionShown", instance.callToActionShown);
	}

	static void restore(CastPickerFragment instance, Bundle state) {
		if (state != null) {
			instance.callToActionShown = state.getBoolean("callToActionShown");
		}
	}
}
