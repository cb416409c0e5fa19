package unnamed;

import java.util.concurrent.TimeUnit;

public class ApiClientBase {
    protected NetClient httpClient;

    protected void initHttpClient() {
        HttpLogger logging = new HttpLogger();
        logging.setLevel(HttpLogger.LogLevel.NONE);


        httpClient = new NetClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(logging)
                .build();
    }
}
