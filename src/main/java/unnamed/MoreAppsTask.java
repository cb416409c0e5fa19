/*
 * The background step makes one blocking form POST with OkHttp and returns the body text, or an
 * empty string on any failure. The UI-thread steps then choose the listener method from that
 * string.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.Proxy;

/**
 * Posts the more-apps request: params are the endpoint URL and the encoded request body (sent as
 * the form field "datas"). The response text goes to onResult; no URL, a failed call or an empty
 * answer ends in onEmpty; a cancelled task in onCancel.
 */
public class MoreAppsTask extends AsyncTask<String, Void, String> {

    public interface Listener {
        void onResult(String data);

        void onEmpty();

        void onCancel();
    }

    private final Listener listener;

    public MoreAppsTask(Context context, Listener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params.length > 0 ? params[0] : null;
        // A missing or null second parameter sends an empty datas field.
        String data = params.length > 1 && params[1] != null ? params[1] : "";
        if (url == null || url.isEmpty()) {
            return "";
        }
        OkHttpClient client = new OkHttpClient();
        // The catalogue is asked directly, not through the user's proxy.
        client.setProxy(Proxy.NO_PROXY);
        RequestBody body = new FormEncodingBuilder().add("datas", data).build();
        try {
            Request request = new Request.Builder().url(url).post(body).build();
            // execute blocks, which is allowed here because doInBackground runs off the main
            // thread.
            Response response = client.newCall(request).execute();
            // Statuses outside 2xx fall through to the empty result.
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
        } catch (IOException | IllegalArgumentException e) {
            // OkHttp's request builder throws IllegalArgumentException for a malformed URL; that
            // ends in the same empty result as a network error.
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null && !result.isEmpty()) {
            listener.onResult(result);
        } else {
            listener.onEmpty();
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute once the task is cancelled, so the listener
     * gets either onCancel or one of the other two.
     */
    @Override
    protected void onCancelled() {
        listener.onCancel();
    }
}
