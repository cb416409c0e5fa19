/*
 * Builds the shared OkHttp client that subclasses read through httpClient, with 10-second connect
 * and read timeouts and a logging interceptor.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClientBase {
    protected OkHttpClient httpClient;

    protected void initHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but silent; raising the level would log
        // requests and responses.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);


        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(logging)
                .build();
    }
}
