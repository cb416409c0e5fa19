/*
 * Fetches a remote configuration on a background thread and caches its values in PrefStore. The
 * task decrypts its endpoint, posts an encrypted JSON request with a timestamp token, then
 * decrypts the reply's "data" field. The reply is parsed into reward amounts, timeouts, a polling
 * interval and a test URL, which are stored before the call returns. onPostExecute hands the
 * decrypted JSON to the listener's onResult when the "list" array is non-empty, and calls onEmpty
 * on any failure or empty list.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetchTask extends AsyncTask<String, Integer, String> {
    /**
     * Receives the outcome on the UI thread through deliverResult, which calls it without a null
     * check, so it must be non-null.
     */
    ConfigResultListener listener;
    String url;
    String result;
    private Context context;

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    /**
     * Does all network and parsing work, and returns the decrypted config text, an empty string or
     * null. Only the first case reaches onResult.
     */
    protected String fetchConfig(String... params) {

        try {
            url = CryptoUtil.decryptUrlSafe
                    (
                            "uZZNR8CQxwcrPlHk7WxZw2DO6G6hH2INbkvpy8abwuDLPhy20Rcbp6LfAsb0TFnRaMAJQaKMRJOy\n" +
                                    "    EkKdIw68og==");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // url is assigned only by the decryption above, so a decryption failure ends the task here
        // with an empty result.
        if (url == null) return "";
        OkHttpClient client = new OkHttpClient();
        String pkName = this.context.getPackageName();
        long currentTimeMillis = System.currentTimeMillis();
        // The token is the MD5 of the same timestamp sent as "time" inside the encrypted body,
        // which lets the two be matched.
        String token = CryptoUtil.md5(String.valueOf(currentTimeMillis));
        long inConfigVer = PrefStore.get("ver", 0L);
        JSONObject jsonRequest = new JSONObject();
        String key_pass = PrefStore.get("data_ip", "");
        try {
            jsonRequest.put("time", currentTimeMillis);
            jsonRequest.put("pk", pkName);
            jsonRequest.put("type", "get_data");
            jsonRequest.put("code", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jPostData = jsonRequest.toString();
        // If encryption throws, the plain JSON text is posted as "datas" instead.
        String dataEncry = jPostData;
        try {
            dataEncry = CryptoUtil.encryptUrlSafe(jPostData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // NO_PROXY sends this request directly, bypassing any proxy selector on the system.
        client.setProxy(Proxy.NO_PROXY);
        RequestBody body = new FormEncodingBuilder()
                .add("datas", dataEncry)
                .add("token", token).build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        String responseJsonStr = "";
        try {
            Response response = client.newCall(request).execute();
            // A non-2xx status or a missing body skips parsing and falls through to the final
            // return with "".
            if (response.isSuccessful() && null != response.body()) {
                String configServiceResponse = response.body().string();

                try {
                    JSONObject responseObj = new JSONObject(configServiceResponse);
                    // getString throws when "data" is absent; the JSONException catch below turns
                    // that into "".
                    String dataEncod = responseObj.getString("data");
                    try {
                        responseJsonStr = CryptoUtil.decryptUrlSafe(dataEncod);
                        // A null decryption skips parsing and reaches the final return as null,
                        // which deliverResult treats the same as empty.
                        if (responseJsonStr != null) {

                            JSONObject responseConfigJsonObj = new JSONObject(responseJsonStr);
                            // getJSONObject and getJSONArray throw if "data_apps", "list" or
                            // "coin_config" are missing. The outer Exception catch then returns ""
                            // before any preference is written.
                            JSONObject dataApps = responseConfigJsonObj.getJSONObject("data_apps");
                            JSONArray list = dataApps.getJSONArray("list");
                            JSONObject coinConfig = dataApps.getJSONObject("coin_config");
                            PrefStore.put("DataUpdated", System.currentTimeMillis());

                            // get coin config
                            if (coinConfig != null) {
                                long coinCheckin = coinConfig.optLong("coin_checkin");
                                // Amounts are floored at 50: a value of 30, or a missing key
                                // (optLong gives 0), is stored as 50, while 80 is kept.
                                PrefStore.put("coin_checkin", coinCheckin > 50 ? coinCheckin : 50);
                                // Get Coin From Invite
                                long coinInvite = coinConfig.optLong("coin_invite");
                                // Unlike the other amounts, this one has no floor, so a missing
                                // key stores 0.
                                PrefStore.put("coin_invite", coinInvite);

                                long coinInviteTimeout = coinConfig.optLong("coin_invite_timeout");
                                // Timeouts are floored at 5 * 60 = 300: 120 is stored as 300, and
                                // 600 is kept.
                                PrefStore.put("coin_invite_timeout", coinInviteTimeout >= 5 * 60 ? coinInviteTimeout : 5 * 60);

                                // Get Coin From Watch Video
                                long coinWatchVideo = coinConfig.optLong("coin_watch_video");
                                PrefStore.put("coin_watch_video", coinWatchVideo > 50 ? coinWatchVideo : 50);

                                long coinWatchVideoTimeout = coinConfig.optLong("coin_watch_video_timeout");
                                PrefStore.put("coin_watch_video_timeout", coinWatchVideoTimeout >= 5 * 60 ? coinWatchVideoTimeout : 5 * 60);

                                // Get Coin From Watch ADS
                                long coinWatchAds = coinConfig.optLong("coin_watch_ads");
                                PrefStore.put("coin_watch_ads", coinWatchAds >= 50 ? coinWatchAds : 50);

                                long coinWatchAdsTimeout = coinConfig.optLong("coin_watch_ads_timeout");
                                PrefStore.put("coin_watch_ads_timeout", coinWatchAdsTimeout >= 5 * 60 ? coinWatchAdsTimeout : 5 * 60);

                            }

                            long newTimePoll = dataApps.optInt("time_per_section");
                            // The server value is multiplied by 60000 as a long, so 5 becomes
                            // 300000. A missing key gives 0.
                            newTimePoll *= 60 * 1000;
                            PrefStore.put("time_per_section", newTimePoll);

                            // Read from the top-level object, not "data_apps". IpInfoTask uses
                            // this stored value as its request URL.
                            String test_live = responseConfigJsonObj.optString("test_live");
                            PrefStore.put("test_live", test_live);


                            int show_go = dataApps.optInt("show_go");
                            PrefStore.put("show_go", show_go);

                            // All preferences are already written at this point, even when the
                            // empty list makes the result "".
                            if (list.length() > 0) {
                                return responseJsonStr;
                            } else {
                                return "";
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            }

            return responseJsonStr;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String doInBackground(String... params) {
        // Fetches the remote configuration and stores its values.
        return fetchConfig(params);
    }

    @Override
    protected void onPostExecute(String res) {
        // Runs on the UI thread, so listener callbacks may touch views.
        deliverResult(res);

    }


    public ConfigFetchTask(Context context, ConfigResultListener listener, String result) {
        this.listener = listener;
        this.context = context;
        this.result = "";
    }

    protected void deliverResult(String config) {
        // A null or zero-length string calls onEmpty, which covers every failure path of
        // fetchConfig.
        if (null != config && config.length() > 0) {
            this.listener.onResult(config);
        } else {
            this.listener.onEmpty();
        }
    }

    public interface ConfigResultListener {
        void onResult(String config);

        void onEmpty();
    }

}
