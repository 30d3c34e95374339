package nl.dradano.cast.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Location from a Parcel in the field order writeToParcel uses.
 */
final class AutoValue_Location$1 implements Parcelable.Creator<Location> {
    @Override
    public Location createFromParcel(Parcel in) {
        return new AutoValue_Location(in);
    }

    @Override
    public Location[] newArray(int size) {
        return new Location[size];
    }
}
