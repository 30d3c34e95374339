/*
 * One search hit, with Gson mapping the GeoId and Name JSON keys to these fields.
 */
package nl.dradano.cast.search;

import com.google.gson.annotations.SerializedName;

public class SearchResult {

    @SerializedName("GeoId")
    public String geoId;

    @SerializedName("Name")
    public String name;

}
