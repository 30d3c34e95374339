/*
 * Retrofit interface for the place search; the call is synchronous and returns the JSON response
 * parsed by Gson into SearchResults, accepting cached answers up to eight hours stale.
 */
package nl.dradano.cast.search;

import com.google.gson.Gson;

import nl.dradano.cast.util.OkHttpUtil;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface SearchService {

    @Headers("Cache-Control: max-stale=28800")
    @GET("/mobiel/webservice_zoek.aspx")
    SearchResults search(@Query("q") String query);

    class Factory {

        /**
         * Created when Factory first loads and shared afterwards; like the location resolver, it
         * needs OkHttpUtil.init to have run first.
         */
        private static SearchService service = new RestAdapter.Builder()
                .setEndpoint("http://www.weather.example")
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(new Gson()))
                .setClient(new OkClient(OkHttpUtil.getClient()))
                .build().create(SearchService.class);

        public static SearchService getService() {
            return service;
        }
    }

}
