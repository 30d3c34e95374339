/*
 * Retrofit interface that asks the weather web service for the location at a latitude and
 * longitude and delivers the parsed Location to a Callback. Responses may come from the cache up
 * to 28800 seconds (eight hours) stale.
 */
package nl.dradano.cast.location;

import nl.dradano.cast.util.OkHttpUtil;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface LocationResolver {

    /* /webservice/locationdata.asp?Lat=&Lon= (XML) */

    @Headers("Cache-Control: max-stale=28800")
    @GET("/webservice/locationdata.asp")
    void resolveLocation(@Query("Lat") double lat, @Query("Lon") double lon,
                                       Callback<Location> callback);

    class Factory {

        /**
         * Built once when Factory loads, so OkHttpUtil.init must already have run, or getClient
         * throws inside this static initializer.
         */
        private static final LocationResolver resolver = new RestAdapter.Builder()
                .setConverter(new LocationDataConverter()).setEndpoint("http://www.weather.example/")
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(OkHttpUtil.getClient()))
                .build().create(LocationResolver.class);

        public static LocationResolver getResolver() {
            return resolver;
        }
    }

}
