package nl.dradano.cast.location;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface LocationResolver {

    /* /webservice/locationdata.asp?Lat=&Lon= (XML) */

    @Headers("Cache-Control: max-stale=28800")
    @GET("/webservice/locationdata.asp")
    void resolveLocation(@Query("Lat") double lat, @Query("Lon") double lon,
                                       Callback<Location> callback);

}
