/*
 * Lazily created singleton that wraps the OkHttp client from ApiClientBase in a Retrofit instance
 * with a lenient Gson converter, and exposes the generated ApiService. The constructor runs
 * initHttpClient, and the override calls the base class first so that httpClient exists before it
 * is handed to Retrofit. Without that super call, Retrofit would receive a null client. The
 * relative URL given to each ApiService call is resolved against the base URL set here.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient extends ApiClientBase {
    private static ApiClient instance;
    private ApiService service;


    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private ApiClient() {
        initHttpClient(); // Initialize shared client
    }

    @Override
    protected void initHttpClient() {
        super.initHttpClient(); // Call shared logging/timeout setup
        // Build Gson
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // Build REST client
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://main.appsite.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();
        service = retrofit.create(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }
}
