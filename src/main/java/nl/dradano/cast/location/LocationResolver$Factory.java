package nl.dradano.cast.location;

import nl.dradano.cast.util.OkHttpUtil;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class LocationResolver$Factory {

    /**
     * Built once at class load with the XML converter. OkHttpUtil.init must have run before this
     * class is first used, or getClient throws.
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
