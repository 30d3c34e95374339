/*
 * Holds the shared OkHttp client that both web service factories use; init must be called before
 * getClient, which throws IllegalStateException otherwise.
 */
package nl.dradano.cast.util;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.HttpResponseCache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;

public class OkHttpUtil {

    private static OkHttpClient client;

    public static void init(Context context) {
        client = new OkHttpClient();
        File cacheDir = context.getCacheDir();
        try {
            // 1024 * 1024 gives a 1,048,576-byte cache; if it can't be created, the client still
            // works without a cache.
            client.setOkResponseCache(new HttpResponseCache(cacheDir, 1024 * 1024));
        } catch (IOException e) {
            Log.e("OkHttpUtil", "Failed to set response cache", e);
        }
    }

    public static OkHttpClient getClient() {
        if(client == null) {
            throw new IllegalStateException();
        }
        return client;
    }

}
