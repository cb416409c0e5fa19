/*
 * Drives the static Unity Ads API for two placements: "video", shown as an interstitial, and
 * "rewardedVideo", shown for rewards. loadAds reads the Unity, interstitial and reward settings
 * from AppPrefs and starts the SDK only when a placement with a positive weight is not ready. The
 * inner listener then routes SDK events: a finished "video" goes to the app's result listener,
 * while rewardedVideo events go to the callback set through setListener.
 */
package unnamed;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Date;

public class UnityAdsController {

    private final boolean initialized = false;
    private AppPrefs prefs;
    private Activity activity;
    private SmartApp context;
    /**
     * Receives rewardedVideo events. It stays null until setListener runs, and every forward
     * checks for null first.
     */
    private UnityAdsCallback listener;
    private UnityAdsListener unityListener;

    class UnityAdsListener implements IUnityAdsListener {
        private UnityAdsListener() {
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            // Only the rewardedVideo placement is forwarded here; a ready "video" placement is not
            // reported.
            if (!placementId.equals("video") && placementId.equals("rewardedVideo") && listener != null) listener.onReady();
        }

        @Override
        public void onUnityAdsStart(String placementId) {

            if (!placementId.equals("video") && placementId.equals("rewardedVideo") && listener != null) listener.onStart();

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            // The interstitial ends here. The shown flag set in showVideo is cleared, the app
            // listener gets true whatever the finish state, and then interstitials are reloaded.
            if (placementId.equals("video")) {
                if (context != null) {
                    context.setInterstitialShown(false);
                    if (context.getResultListener() != null)
                        context.getResultListener().onResult(true);
                    context.loadInterstitialAds();
                }
            } else {
                if (placementId.equals("rewardedVideo")) {
                    if (listener != null) {

                        // COMPLETED grants the reward; SKIPPED or ERROR counts as cancelled.
                        if (result == UnityAds.FinishState.COMPLETED) {
                            listener.onRewardGranted();
                        } else {
                            listener.onRewardCancelled();
                        }
                    }
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // The placement is known only from the message text, so the error is forwarded when
            // the text names rewardedVideo and does not contain lowercase video.
            if (!message.contains("video") && message.contains("rewardedVideo") && listener != null) listener.onError();
        }


    }


    public UnityAdsController(Activity activity) {
        // this.activity chưa được gán tại đây nên vẫn là null
        prefs = AppPrefs.getInstance(this.activity);
        this.activity = activity;

        unityListener = new UnityAdsListener();

        // A null activity leaves context null, so the finish handler and showVideo skip their app
        // calls.
        if (activity != null) {
            context = (SmartApp) activity.getApplication();
        }
    }

    public void setListener(UnityAdsCallback l) {
        this.listener = l;
        UnityAds.addListener(unityListener);
    }

    /**
     * Khởi tạo unity ads
     */
    public void loadAds() {

        UnityAdConfig unityConfig = prefs.getUnityConfig();
        AppConfig adRule = prefs.getAppConfig();
        RewardConfig rewardSettings = prefs.getRewardConfig();
        // Returns early when there is no id, or when neither the interstitial weight nor the
        // reward weight is positive. For example, an interstitial weight of 0 with a reward weight
        // of 3 continues.
        if (unityConfig == null || unityConfig.getFullAdId() == null || unityConfig.getFullAdId().isEmpty() ||
                (adRule == null || adRule.getUnityWeight() <= 0) && (rewardSettings == null || rewardSettings.getUnityWeight() <= 0)
        )
            return;

        if (UnityAds.isReady("rewardedVideo") && UnityAds.isReady("video")) {
            if (rewardSettings != null && rewardSettings.getUnityWeight() > 0)
                if (listener != null) listener.onReady();

            return;
        }

        // && binds tighter than ||, so this reads (video not ready and interstitial weight > 0) or
        // (rewardedVideo not ready and reward weight > 0). When video is not ready but its weight
        // is 0 and rewardedVideo is ready, the else branch reports onReady.
        if (!UnityAds.isReady("video") && (adRule != null && adRule.getUnityWeight() > 0) ||
                (!UnityAds.isReady("rewardedVideo") && (rewardSettings != null && rewardSettings.getUnityWeight() > 0 )) ) {
            UnityAds.initialize(activity, unityConfig.getFullAdId(), false);
        } else if (UnityAds.isReady("rewardedVideo") && rewardSettings != null && rewardSettings.getUnityWeight() > 0) {
            if (listener != null) listener.onReady();
        }

        UnityAds.addListener(unityListener);
    }

    /**
     * Kiểm tra quảng cáo rewardedVideo đã sẵn sàng chưa
     */
    public boolean isRewardedReady() {
        return UnityAds.isReady("rewardedVideo");
    }

    /**
     * Hiển thị quảng cáo interstitial (video) của Unity
     */
    public void showVideo () {
        // Marks the interstitial as showing and records the show time before display; the finish
        // handler later clears the flag.
        if (context != null) context.setInterstitialShown(true);

        Date now = new Date();
        AppPrefs prefs = AppPrefs.getInstance(activity);
        prefs.setLastAdsInAppTime(now.getTime());

        UnityAds.show(activity, "video");
    }

    /**
     * Hiển thị quảng cáo rewardedVideo của Unity
     */
    public void showRewarded () {
        UnityAds.show(activity, "rewardedVideo");
    }

    public interface UnityAdsCallback {
        void onRewardGranted();

        void onReady();

        void onError();

        void onStart();

        void onRewardCancelled();
    }
}
