/*
 * Top-level search response; Gson fills the list from the zoekresultaten key.
 */
package nl.dradano.cast.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResults {

    @SerializedName("zoekresultaten")
    public List<SearchResult> results;

}
