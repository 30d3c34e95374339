/*
 * Immutable value holding a location name and numeric id that can also travel through an Android
 * Parcel. The constructor rejects null for either field, so every instance has both. equals and
 * hashCode compare both fields against any Location. writeToParcel writes the name and then the
 * id, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package nl.dradano.cast.location;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Location extends Location {

    /**
     * Android finds this public static CREATOR field by name when it unparcels a Location.
     */
    public static final Parcelable.Creator<Location> CREATOR = new LocationCreator();

    private static final ClassLoader CL = AutoValue_Location.class.getClassLoader();

    private final String name;
    private final Integer id;

    AutoValue_Location(
            String name,
            Integer id) {
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
    }

    @Override public String getName() {
        return name;
    }

    @Override public Integer getId() {
        return id;
    }

    @Override public String toString() {
        return "Location{" + "name=" + name + ", " + "id=" + id + "}";
    }

    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Location) {
            Location that = (Location) o;
            return name.equals(that.getName()) && id.equals(that.getId());
        }
        return false;
    }

    /**
     * Mixes the two field hashes with the multiplier 1000003; int multiplication wraps on
     * overflow, which does no harm to a hash.
     */
    @Override public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        return h;
    }

    /**
     * Reads in the order writeToParcel writes, name first; a null read fails the null checks of
     * the main constructor.
     */
    AutoValue_Location(Parcel in) {
        this(
            (String) in.readValue(CL),
            (Integer) in.readValue(CL)
        );
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getName());
        dest.writeValue(getId());
    }

    private static final class LocationCreator implements Parcelable.Creator<Location> {
        @Override
        public Location createFromParcel(Parcel in) {
            return new AutoValue_Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    }

}
