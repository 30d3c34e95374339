/*
 * Checks that Location behaves as a value: equality, hash code and string form follow id and name,
 * a null id or name is refused at create, and a parcel round trip gives back an equal Location.
 */
package nl.dradano.cast.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	@Test
	public void valuesCompareHashPrintAndRefuseNulls() {
		Location utrecht = Location.create(2745912, "Utrecht");
		assertEquals(Location.create(2745912, "Utrecht"), utrecht);
		assertEquals(Location.create(2745912, "Utrecht").hashCode(), utrecht.hashCode());
		assertNotEquals(Location.create(2745913, "Utrecht"), utrecht);
		assertEquals("Location{name=Utrecht, id=2745912}", utrecht.toString());
		// Each argument of create is checked for null on its own.
		assertThrows(NullPointerException.class, () -> Location.create(null, "Utrecht"));
		assertThrows(NullPointerException.class, () -> Location.create(1, null));
	}

	@Test
	public void parcelRoundTrip() {
		Location utrecht = Location.create(2745912, "Utrecht");
		Parcel parcel = Parcel.obtain();
		utrecht.writeToParcel(parcel, 0);
		// Rewinds the parcel so reading starts where writing began, then reads through the
		// generated CREATOR.
		parcel.setDataPosition(0);
		assertEquals(utrecht, AutoValue_Location.CREATOR.createFromParcel(parcel));
	}
}
