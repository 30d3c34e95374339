package nl.dradano.cast.search;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface SearchService {

    @Headers("Cache-Control: max-stale=28800")
    @GET("/mobiel/webservice_zoek.aspx")
    SearchResults search(@Query("q") String query);

}
