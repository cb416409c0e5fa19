/*
 * Application base that holds the ad and remote-config state shared by all activities. onCreate
 * loads a key, decodes the request constants, creates the interstitial manager, starts
 * install-referrer handling and schedules the first config fetch. The fetch runs through a Handler
 * after a short delay, posts a payload and decodes the reply; on success it stores each config
 * section in AppPrefs on a background thread. Every outcome then calls finishLoading, which marks
 * config ready, and notifies the single registered LoadCallback. Interstitial, rewarded and promo
 * flows also run through this object, which keeps the last ResultListener.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import androidx.multidex.MultiDex;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import ixbezo.bananaone.ui.screen.owner.UtilizeActivity;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SmartApp extends Application {

    private Activity currentActivity;

    private InstallReferrerClient referrerClient;
    private AppPrefs prefs;

    /**
     * Ten minutes (600,000 ms); a new fetch is scheduled only after this much time has passed
     * since the last one.
     */
    private final long CHECK_INTERVAL_MS = 600000; // 10 phút
    /**
     * Starts at 0, so the first scheduleConfigFetch always schedules a fetch, and isConfigStale is
     * true until then.
     */
    private long lastCheckTime = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so multidex is installed before the rest of
        // startup loads classes.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = AppPrefs.getInstance(this);

        // loadKey runs before every decode call. If any step throws, the constants after it keep
        // their earlier values and onCreate carries on.
        try {
            XorKeyStore.loadKey(this);

            AppConstants.aesKey = XorKeyStore.decodeXorString("".getBytes());
            AppConstants.privateKey = XorKeyStore.decodeXorString("".getBytes());
            AppConstants.homepageUrl = XorKeyStore.decodeXorString("".getBytes());
            AppConstants.smlUrl = XorKeyStore.decodeXorString("".getBytes());
            AppConstants.updateUrl = XorKeyStore.decodeXorString("".getBytes());
            AppConstants.inforUrl = XorKeyStore.decodeXorString("".getBytes());
            // The IV and AES key specs are built from the bytes of the two strings decoded just
            // above, so these lines must stay after those assignments.
            AppConstants.ivSpec = new IvParameterSpec(AppConstants.aesKey.getBytes());
            AppConstants.secretKeySpec = new SecretKeySpec(AppConstants.privateKey.getBytes(), "AES");

            ApiEndpoints.moreApiUrl = XorKeyStore.decodeXorString("".getBytes());
            ApiEndpoints.messageApiUrl = XorKeyStore.decodeXorString("".getBytes());
            ApiEndpoints.gameApiUrl = XorKeyStore.decodeXorString("".getBytes());
            ApiEndpoints.signKey = XorKeyStore.decodeXorString("".getBytes());

            AppConstants.dataKey = "datas";
        } catch (Exception e){
            e.printStackTrace();
        }

        gson = new Gson();
        interstitialManager = InterstitialAdManager.getInstance(this);

        // Resets the stored apps value on every process start.
        prefs.setAppsForApp("");

        // The referrer check starts before the first config fetch; the two then run independently.
        initReferrer();

        scheduleConfigFetch();

        initAdAppId();

        AudienceNetworkAds.isInAdsProcess(this);
    }

    /**
     * Shared across activities; BaseActivity sets it before showing a suggestion so that only one
     * attempt runs.
     */
    private boolean suggestInProgress = false;
    public boolean isSuggestInProgress() {
        return suggestInProgress;
    }
    public void setSuggestInProgress(boolean suggestInProgress) {
        this.suggestInProgress = suggestInProgress;
    }

    /**
     * Reads the AdMob application id from manifest meta-data. A missing package or a missing
     * meta-data bundle yields null, and the return inside finally also swallows any other
     * exception.
     */
    private String readAdAppId() {
        String adMobAppId = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = info.metaData;
            adMobAppId = aBundle.getString("com.google.android.gms.ads.APPLICATION_ID");
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException npe) {
        } finally {
            return adMobAppId;
        }
    }

    private void initAdAppId() {
        // Runs off the main thread and initialises MobileAds only with a non-empty id. The
        // returned value comes from a second read, and onPostExecute does nothing with it.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... args) {
                String appid = readAdAppId();
                if(appid != null && !appid.isEmpty()) {
                    MobileAds.initialize(SmartApp.this, appid);
                }
                return readAdAppId();
            }

            @Override
            protected void onPostExecute(String appid) {
                super.onPostExecute(appid);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void scheduleConfigFetch() {
        long now = System.currentTimeMillis();
        // Example: with the last fetch at 0 ms, a call at 300,000 only marks config ready. A call
        // at 600,001 records the time and posts a message that starts fetchConfig 500 ms later.
        if (now - lastCheckTime > CHECK_INTERVAL_MS) {
            lastCheckTime = now;

            Message message = handler.obtainMessage();
            handler.sendMessageDelayed(message, 500);
        } else {
            // Inside the interval no request is made and no callback is invoked; readiness is
            // simply set to true.
            configReady = true;
        }
    }

    public boolean isConfigStale() {
        return System.currentTimeMillis() - lastCheckTime > CHECK_INTERVAL_MS;
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it. Here
     * that is the thread constructing the Application, so fetchConfig starts on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fetchConfig();
        }
    };
    private Gson gson;
    private void fetchConfig() {
        try {
            // Cleared at the start so isConfigReady is false while the request is in flight;
            // finishLoading sets it again on every outcome.
            configReady = false;
            String requestModel = RequestPayloadBuilder.buildInforPayload(this);

            // The token is built from the current time in whole seconds; for example, 12345678 ms
            // gives "12345".
            Call<DataResponse> call = ApiClient.getInstance().getService().fetchData(AppConstants.homepageUrl, requestModel, ScreenUtils.createToken("" + System.currentTimeMillis() / 1000));
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> apiCall, Response<DataResponse> apiResponse) {
                    // Retrofit returns a null body for unsuccessful HTTP codes. The
                    // NullPointerException that follows lands in the catch below and is handled
                    // like a failed parse.
                    DataResponse responseModel = apiResponse.body();

                    try {
                        String raw = UrlSafeCrypto.decodeUrlSafe(responseModel.getData());
                        // Gson returns null for empty input, which takes the failure branch.
                        AdSettings settings = gson.fromJson(raw, AdSettings.class);

                        if (settings != null) {
                            applyConfig(settings);
                        } else {
                            finishLoading();
                            if (loadCallback != null) loadCallback.onFailure();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        finishLoading();
                        if (loadCallback != null) loadCallback.onFailure();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> apiCall, Throwable throwable) {
                    finishLoading();
                    if (loadCallback != null) loadCallback.onFailure();
                }
            });
        } catch (Exception e) {
            // Covers errors thrown while building the payload or the call itself.
            finishLoading();
            if (loadCallback != null) loadCallback.onFailure();
        }
    }

    /**
     * Writes run on the thread-pool executor. finishLoading and the success callback run in
     * onPostExecute, after every write in doInBackground has returned.
     */
    private void applyConfig(AdSettings config) {
        new AsyncTask<AdSettings, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(AdSettings... params) {
                AdSettings settings = params[0];
                // Each block is optional: a missing network, mediation or duration block leaves
                // the stored values for that block as they were. Info and the init flag are
                // written every time.
                if (settings.getNetwork() != null){
                    prefs.setFbConfig(settings.getNetwork().getFbConfig());
                    prefs.setGoogleConfig(settings.getNetwork().getGgConfig());
                    prefs.setMoPubConfig(settings.getNetwork().getMopubConfig());
                    prefs.setUnityConfig(settings.getNetwork().getUnityConfig());
                    prefs.setOwnerConfig(settings.getNetwork().getInhouseConfig());
                }
                if(settings.getMediation()!=null) {
                    prefs.setAppConfig(settings.getMediation().getInHouse());
                    prefs.setDudeConfig(settings.getMediation().getSmartAds());
                    prefs.setRewardConfig(settings.getMediation().getReward());
                }
                if(settings.getDuration()!=null) {
                    prefs.setDuduConfig(settings.getDuration().getSmartAds());
                    prefs.setInterstitialInterval(settings.getDuration().getInHouse());
                }
                prefs.setAppInfoConfig(settings.getInfo());
                prefs.setInitDone(true);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                finishLoading();

                // The message request runs only when the Unity config's message status is 1. Its
                // errors are caught here and never stop the success callback below.
                if(config.getNetwork() != null && config.getNetwork().getUnityConfig() != null &&  config.getNetwork().getUnityConfig().getMessageStatus() == 1) {
                    try {
                        saveRemoteSettings();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (loadCallback != null) loadCallback.onSuccess();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, config);
    }

    /**
     * Stores the response's data string as-is; a failed request or a null body is ignored and
     * leaves the previously stored value.
     */
    private void saveRemoteSettings() throws Exception {
        String requestModel = RequestPayloadBuilder.buildTimeZonePayload(this);
        Call<DataResponse> call = ApiClient.getInstance().getService().fetchData(ApiEndpoints.messageApiUrl, requestModel, ScreenUtils.createToken("" + System.currentTimeMillis() / 1000));
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> apiCall, Response<DataResponse> apiResponse) {
                DataResponse responseModel = apiResponse.body();
                try {
                    String raw = responseModel.getData();
                    prefs.setMessageCenterData(raw);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<DataResponse> apiCall, Throwable throwable) {
            }
        });
    }

    /**
     * Readiness is set before the remote-config step, so a failure there, which is caught, cannot
     * leave the app marked not ready.
     */
    private void finishLoading() {
        configReady = true;

        try {
            AppBootstrap.fetchRemoteConfig(SmartApp.this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initReferrer() {
        // Runs only until an install is recorded as successful. Every connection result ends the
        // connection, and every path goes on to AppBootstrap.initialize except a RemoteException.
        if(!prefs.isInstallSuccess()) {
            try {
                referrerClient = InstallReferrerClient.newBuilder(this).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int i) {
                        switch (i) {
                            // 0 is InstallReferrerClient's OK response code.
                            case 0: // connection established
                                try {
                                    ReferrerDetails response = referrerClient.getInstallReferrer();
                                    if (response != null) {
                                        prefs.setReferer(response.getInstallReferrer());
                                    }
                                    referrerClient.endConnection();

                                    AppBootstrap.initialize(SmartApp.this);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                    referrerClient.endConnection();
                                }
                                break;
                            default:
                                referrerClient.endConnection();
                                AppBootstrap.initialize(SmartApp.this);
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                });
            } catch (Exception ex){
                AppBootstrap.initialize(SmartApp.this);
            }
        }
    }

    public ResultListener getResultListener() {
        return resultListener;
    }

    /**
     * Launches the promo screen only when owner and app configs both have status 1 and the
     * in-house weight is positive. In that case the listener is kept for later retrieval through
     * getResultListener. Otherwise false is reported at once, unless a promo is already marked
     * shown, in which case nothing is reported.
     */
    public void tryShowPromo(ResultListener resultListener) {
        OwnerConfig ownerConfig = prefs.getOwnerConfig();
        AppConfig config = prefs.getAppConfig();

        if(ownerConfig != null && ownerConfig.getStatus() == 1 && config != null && config.getStatus() == 1 && config.getInHouseWeight() > 0){
            this.resultListener = resultListener;
            UtilizeActivity.start(this, 1);
            // Stays true until an activity resumes; BaseActivity.onResume resets it.
            interstitialShown = true;
        } else if(!interstitialShown && resultListener != null){
            resultListener.onResult(false);
        }
    }

    public boolean isConfigReady() {
        return configReady;
    }

    public boolean isInterstitialShown() {
        return interstitialShown;
    }

    public void setInterstitialShown(boolean interstitialShown) {
        this.interstitialShown = interstitialShown;
    }

    private ResultListener resultListener;
    private InterstitialAdManager interstitialManager;
    /**
     * Set only by startRewardedAds or loadRewardedAd, so the rewarded helpers below do nothing
     * until one of them has run.
     */
    private AdNetworkManager rewardedManager;

    /**
     * Holds a single callback; each setLoadCallback replaces the previous one, and null clears it.
     */
    private LoadCallback loadCallback;

    private boolean configReady = false;
    private boolean interstitialShown = false;

    private GameListResponse gameList;

    public GameListResponse getGameList() {
        return gameList;
    }

    public void setGameList(GameListResponse gameList) {
        this.gameList = gameList;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }


    /**
     * Android calls onTerminate only in emulated process environments, so this cleanup does not
     * run on real devices.
     */
    @Override
    public void onTerminate() {
        if (interstitialManager != null) {
            interstitialManager.destroy();
            interstitialManager = null;
        }

        if (rewardedManager != null) {
            rewardedManager.destroy();
            rewardedManager = null;
        }

        super.onTerminate();
    }

    public void startRewardedAds(Activity activity) {
        rewardedManager = AdNetworkManager.getInstance(this);
        rewardedManager.start(activity);
    }
    /**
     * Loads a rewarded ad, shows it once one is ready, and tells the listener once whether a
     * reward was granted (false when no ad can be had, it fails, or it closes without a reward).
     */
    public void loadRewardedAd(final ResultListener rewardListener) {
        final AdNetworkManager manager = AdNetworkManager.getInstance(this);
        rewardedManager = manager;
        AdNetworkManager.RewardAdListener listener = new AdNetworkManager.RewardAdListener() {
            // Ensures the caller hears exactly one result when several callbacks fire for one ad.
            // For example, a reward followed by the ad finishing reports true, not false.
            private boolean answered = false;

            private void answer(boolean granted) {
                if (!answered) {
                    answered = true;
                    if (rewardListener != null) rewardListener.onResult(granted);
                }
            }

            @Override
            public void onLoadRequested(AdType type) {
                // Shows the ad as soon as a load is reported and the manager is ready, but only
                // while no result has been sent.
                if (!answered && manager.isReady()) manager.onAdShown();
            }

            @Override
            public void onRewardGranted(AdType type, int amount, String currency) {
                answer(true);
            }

            @Override
            public void onNoAd() {
                answer(false);
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFinished() {
                // An ad that closes without a reward reports false here; if a reward was already
                // granted, this call is ignored.
                answer(false);
            }

            @Override
            public void onAdFailed() {
                answer(false);
            }
        };
        manager.setListener(listener);
        // Uses the activity last registered by BaseActivity, which is null if no activity has
        // registered yet.
        manager.start(currentActivity);
        if (prefs.getRewardConfig() == null) {
            // nothing is set up to load, so no network will answer
            listener.onNoAd();
        }
    }

    public void showNextInterstitial(ResultListener resultListener) {
        // Overwrites the stored listener, so getResultListener returns only the latest caller's
        // listener.
        this.resultListener = resultListener;
        interstitialManager.showNextAd(this.resultListener);
    }

    public void showInterstitial(ResultListener resultListener) {
        this.resultListener = resultListener;
        this.interstitialManager.showAd(this.resultListener);
    }
    public void setRewardedListener(AdNetworkManager.RewardAdListener adListener) {
        if (adListener != null && rewardedManager != null) {
            rewardedManager.setListener(adListener);
        }
    }

    public void reloadRewardedAds() {
        if (rewardedManager != null) {
            rewardedManager.reload();
        }
    }
    public void showRewardedIfReady() {
        if (rewardedManager != null && rewardedManager.isReady()) {
            rewardedManager.onAdShown();
        }
    }

    public boolean isRewardedReady() {
        return rewardedManager != null && rewardedManager.isReady();
    }

    /**
     * interstitialManager is created in onCreate, before any activity exists, so activities can
     * call these at any time.
     */
    public void loadInterstitialAds() {
        interstitialManager.loadAds();
    }

    public void pauseInterstitialAds() {
        interstitialManager.onPause();
    }

    // ===== CALLBACKS =====
    public void setLoadCallback(LoadCallback callback) {
        this.loadCallback = callback;
    }

    public interface LoadCallback {
        void onSuccess();
        void onFailure();
    }
}
