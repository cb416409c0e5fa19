/*
 * Makes one GET request, optionally through a stored HTTP proxy, and passes the response body to a
 * listener. The proxy host and port and the target URL all come from PrefStore; the URL is the
 * "test_live" value saved by ConfigFetchTask. doInBackground runs fetchIp off the UI thread, and
 * onPostExecute passes the body to onResult, or calls onEmpty when the body is empty or the
 * request failed.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class IpInfoTask extends AsyncTask<String, Integer, String> {
    IpResultListener listener;
    String result;
    String url;
    private Context context;

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }


    protected String fetchIp(String... params) {
        String result = "";
        String proxy_host =  PrefStore.get( "currentProxyHost", "");
        int proxy_port =  PrefStore.get("currentProxyPort", 0);
        // The Proxy object is always built, but it is applied only when the stored port is
        // positive and the host is non-empty. Otherwise the client connects directly.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy_host, proxy_port));

        url = "https://ipinfo.io";
        // This overwrites the line above, so the stored "test_live" value decides the target, with
        // the same address as the fallback.
        url = PrefStore.get("test_live", "https://ipinfo.io");
        OkHttpClient client;
        if( proxy_port > 0 && proxy_host.length() > 0 ) {
            client = new OkHttpClient().setProxy(proxy);
        } else {
            client = new OkHttpClient();

        }
        // Both limits are 30 seconds, so an unreachable proxy fails with an IOException instead of
        // hanging the task.
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = null;

        try {
            // On an IOException, response stays null and the method returns "".
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if(null != response && null != response.body()) {
                InputStream result_stream = response.body().byteStream();
                // Only status 200 is read; any other code leaves result empty even when a body
                // exists.
                if(null != result_stream && response.code() == 200) {
                    result = StreamUtil.streamToString(result_stream);
                    result_stream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String doInBackground(String... params) {
        // We will do the http request and return the response body.
        return fetchIp(params);
    }

    @Override
    protected void onPostExecute(String res) {
        deliverResult(res);
    }


    public IpInfoTask(Context context, IpResultListener listener, String result) {
        this.listener = listener;
        this.context = context;
        this.result = "";
    }

    /**
     * Runs on the UI thread via onPostExecute; null or zero-length input goes to onEmpty.
     */
    protected void deliverResult(String ipAddress){
        if(null != ipAddress && ipAddress.length() > 0){
            this.listener.onResult(ipAddress);
        } else {
            this.listener.onEmpty();
        }
    }

    public interface IpResultListener {
        void onResult(String ipData);
        void onEmpty();
    }

}
