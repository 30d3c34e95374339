/*
 * Abstract location value; create takes the id first but passes both to a constructor that takes
 * the name first.
 */
package nl.dradano.cast.location;

import android.os.Parcelable;

public abstract class Location implements Parcelable {

    public static Location create(Integer id, String name) {
        return new AutoValue_Location(name, id);
    }

    public abstract String getName();

    public abstract Integer getId();

}
