/*
 * Fires the start-up server calls through ApiClient, each with a payload from
 * RequestPayloadBuilder and a time-based token, and stores the answers in AppPrefs. These are the
 * install flag from the status call, then the suggested-apps and ToopMax caches, then the sign
 * from the cached campaigns. Every call is asynchronous and fire-and-forget, and a failure leaves
 * the stored values as they were.
 */
package unnamed;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start-up server calls: the one-time install report (after the install referrer is known)
 * and the cross-promo caches fetched after each config load. Each payload is encoded with the
 * hidden key; without it the call is not made and the caches stay as they were.
 */
public final class AppBootstrap {

    private AppBootstrap() {
    }

    /** Reports the install once; the server's status 1 marks it done. */
    public static void initialize(Context context) {
        final AppPrefs prefs = AppPrefs.getInstance(context);
        // Exceptions while building the payload or the request are printed and swallowed, so
        // install_success is left unchanged.
        try {
            String payload = RequestPayloadBuilder.buildDeviceReportPayload(context);
            ApiClient.getInstance().getService().fetchStatus(AppConstants.inforUrl, payload, token())
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            StatusResponse status = response.body();
                            // Only a parsed body with status 1 marks the install done; any other
                            // status, an empty body or a network failure changes nothing.
                            if (status != null && status.getStatus() == 1) {
                                prefs.setInstallSuccess(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Refreshes the suggested-apps list (AppsForApp) and the in-house campaigns (ToopMax). */
    public static void fetchRemoteConfig(final Context context) {
        final AppPrefs prefs = AppPrefs.getInstance(context);
        try {
            String payload = RequestPayloadBuilder.buildVersionCheckPayload(context);
            ApiClient.getInstance().getService().fetchData(AppConstants.updateUrl, payload, token())
                    .enqueue(new Callback<DataResponse>() {
                        @Override
                        public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                            DataResponse data = response.body();
                            // The cache is replaced only when the body and its data are present,
                            // so a failed or empty answer keeps the previous list.
                            if (data != null && data.getData() != null) {
                                prefs.setAppsForApp(data.getData());
                            }
                        }

                        @Override
                        public void onFailure(Call<DataResponse> call, Throwable t) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits in its own try, so a failure building the first request still lets it go
        // out; the two answers may arrive in either order.
        try {
            String payload = RequestPayloadBuilder.buildInstalledPackagesPayload(context);
            ApiClient.getInstance().getService().fetchData(AppConstants.smlUrl, payload, token())
                    .enqueue(new Callback<DataResponse>() {
                        @Override
                        public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                            DataResponse data = response.body();
                            if (data != null && data.getData() != null) {
                                // The ToopMax data is stored before the campaigns are read. The
                                // sign is updated only when the campaigns parse and carry one;
                                // otherwise the old sign stays.
                                prefs.setToopMax(data.getData());
                                try {
                                    CampaignResponse campaigns = CachedResponseReader.readCampaignResponse(context);
                                    if (campaigns != null && campaigns.getSign() != null) {
                                        prefs.setSign(campaigns.getSign());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<DataResponse> call, Throwable t) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String token() {
        // Seconds since the epoch as a decimal string, passed through ScreenUtils.createToken; for
        // example, 12345678 ms gives "12345".
        return ScreenUtils.createToken("" + System.currentTimeMillis() / 1000);
    }
}
