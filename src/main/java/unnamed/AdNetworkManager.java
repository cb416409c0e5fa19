package unnamed;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * QUẢN LÝ QUẢNG CÁO REWARD (Facebook, Google, Unity)
 */
public class AdNetworkManager {

    /* ===================== Thuộc tính ===================== */

    // Lưu instance duy nhất của class
    private static AdNetworkManager instance;

    // Application hiện tại
    private SmartApp context;

    // Lắng nghe sự kiện quảng cáo và phần thưởng
    private RewardAdListener listener;

    // Quản lý cấu hình + cache
    private AppPrefs prefs;

    // Cấu hình quảng cáo phần thưởng
    private RewardConfig adSettings;

    // Số lần thử load tối đa cho mỗi network (tránh spam)
    private final int maxGgRetries = 5;

    // Ad instance cho Facebook
    private RewardedVideoAd fbRewardedAd;

    // Cờ trạng thái load
    private boolean fbLoading = false, ggLoading = false;

    // Số lần đã thử load
    private int ggRetries = 0;
    private int fbRetries = 0;

    // Unity Ads Controller
    private UnityAdsController unityController;

    // AdMob Controller
    private com.google.android.gms.ads.reward.RewardedVideoAd ggController;

    // Reward được trao từ Facebook
    private boolean rewardEarned = false;

    // Số xu thưởng mặc định
    private final int rewardAmount = 20;

    // Đơn vị tiền thưởng
    private final String rewardCurrency = "Coins";

    // Loại quảng cáo hiện tại
    private AdType currentType = AdType.TYPE_EMPTY;


    /* ===================== Interface callback ===================== */

    // Interface trả về kết quả cho UI hoặc Activity khác
    public interface RewardAdListener {
        // onLoadRequested → Network đã có quảng cáo sẵn sàng để hiển thị.
        void onLoadRequested(AdType type);

        // onRewardGranted → Xác nhận user thực sự xem xong ad và đạt điều kiện nhận thưởng.
        void onRewardGranted(AdType type, int amount, String currency);

        // onNoAd → Khi không hiển thị được ad hoặc user bỏ dở ad Unity.
        void onNoAd();

        /**
         * Fired from the Google listener's onRewardedVideoStarted, after the ad has begun playing.
         */
        void onAdStarted();

        // onAdOpened → Khi ad được mở (Google/Unity).
        void onAdOpened();

        // onAdFinished → Khi ad phát xong (Google).
        void onAdFinished();

        void onAdFailed();// → Khi ad bị lỗi loading hoặc show.
    }

    /* ===================== Nghiệp vụ Facebook ===================== */

    // Listener cho FB rewarded ad
    private RewardedVideoAdListener fbListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            // Only records completion here. The reward is reported from onRewardedVideoClosed,
            // which reads this flag.
            rewardEarned = true;
        }

        @Override
        public void onRewardedVideoClosed() {
            // The reward is granted only when completion arrived before the close. Closing early
            // reports onAdFailed instead.
            if (rewardEarned) {
                if (listener != null) listener.onRewardGranted(AdType.TYPE_FB, rewardAmount, rewardCurrency);
            } else {
                // User đóng ad mà chưa đủ điều kiện
                if (listener != null) listener.onAdFailed();
            }

            // Reset trạng thái & load quảng cáo tiếp
            rewardEarned = false;
            // The shown ad is used up, so the next one is requested straight away.
            loadAds();
        }

        @Override
        public void onError(Ad ad, AdError e) {
            // Any Facebook error, whether during load or show, clears both flags. fbRetries is
            // left as is, so loadAds keeps retrying until the cap.
            fbLoading = false;
            rewardEarned = false;
            if (listener != null) listener.onAdFailed();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            fbLoading = false;
            rewardEarned = false;
            fbRetries = 0;
         // Listeners hear about the loaded ad only while Facebook has a positive weight. A null
         // adSettings counts as weight 0.
         if ((adSettings != null ? adSettings.getFbWeight(): 0) > 0) {
             if (listener != null)
                 if (fbRewardedAd.isAdLoaded()) {
                     listener.onLoadRequested(AdType.TYPE_FB);
                 } else {
                     listener.onAdFailed();
                 }
         }
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    /* ===================== Khởi tạo ===================== */

    private AdNetworkManager(SmartApp app) {
        this.context = app;
        this.prefs = AppPrefs.getInstance(app);
    }

    public void setListener(RewardAdListener l) {
        this.listener = l;
    }

    /**
     * The first caller's application is kept. Later arguments are ignored until destroy clears the
     * instance.
     */
    public static AdNetworkManager getInstance(SmartApp app) {
        if (instance == null) {
            instance = new AdNetworkManager(app);
        }
        return instance;
    }

    // Khởi tạo tất cả network quảng cáo và bắt đầu load
    public void start(Activity activity) {
        // Restarting gives each network a fresh set of retry attempts.
        ggRetries = 0;
        fbRetries = 0;
        // Both controllers must exist before reload, because loadAds uses ggController and
        // unityController without a null check.
        initGgAd();
        initUnityAd(activity);
        initFbAd();
        reload();
    }

    /* ===================== Khởi tạo network cụ thể ===================== */

    // Khởi tạo Facebook Ads
    private void initFbAd() {
        FbAdConfig adConfig = prefs.getFbConfig();
        // Without a reward ad id, fbRewardedAd stays null, and every Facebook path checks for
        // that.
        if (adConfig != null && adConfig.getRewardAdId() != null && !adConfig.getRewardAdId().isEmpty())
            fbRewardedAd= new RewardedVideoAd(context, adConfig.getRewardAdId());
    }

    // Khởi tạo AdMob
    private void initGgAd() {
        ggController = MobileAds.getRewardedVideoAdInstance(context);
        ggController.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                ggLoading = false;
                ggRetries = 0;
                // Same weight gate as the Facebook listener: no notice while Google's weight is 0
                // or the config has not been read.
                if ((adSettings != null ? adSettings.getGgWeight(): 0) > 0) {
                    if (listener != null)
                        if (ggController.isLoaded()) {
                            listener.onLoadRequested(AdType.TYPE_GG);
                        } else {
                            listener.onAdFailed();
                        }
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                ggLoading = false;
                if (listener != null) listener.onAdFinished();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                ggLoading = false;
                if (listener != null) listener.onAdOpened();
            }

            @Override
            public void onRewardedVideoStarted() {
                ggLoading = false;
                if (listener != null) listener.onAdStarted();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewarded(RewardItem reward) {
                // The amount and currency come from the Google reward object, not from
                // rewardAmount and rewardCurrency.
                if (listener != null) listener.onRewardGranted(AdType.TYPE_GG, reward.getAmount(), reward.getType());

                loadAds();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // ggRetries is not reset here, so further loadAds calls retry only until
                // maxGgRetries is reached.
                ggLoading = false;

                if (listener != null) listener.onAdFailed();

            }
        });
    }

    // Khởi tạo Unity Ads
    private void initUnityAd(Activity activity) {
        unityController = new UnityAdsController(activity);
        unityController.setListener(new UnityAdsController.UnityAdsCallback() {
            @Override
            public void onRewardCancelled() {
                // A Unity reward video that finished without COMPLETED ends up here as onNoAd.
                if (listener != null) listener.onNoAd();
            }

            @Override
            public void onRewardGranted() {
                // Unity rewards always use the fixed 20 "Coins".
                if (listener != null) listener.onRewardGranted(AdType.TYPE_UNITY, rewardAmount, rewardCurrency);
                loadAds();
            }

            @Override
            public void onReady() {
                // Readiness is forwarded only while Unity has a positive reward weight.
                if ((adSettings != null ? adSettings.getUnityWeight(): 0) > 0) {
                    if (listener != null) listener.onLoadRequested(AdType.TYPE_UNITY);
                }
            }

            @Override
            public void onError() {
                if (listener != null) listener.onAdFailed();
            }

            @Override
            public void onStart() {
                if (listener != null) listener.onAdOpened();
            }
        });
    }

    /* ===================== Vòng đời reload ===================== */

    // Load tất cả quảng cáo
    public void loadAds() {
        // The reward config is re-read on every call. If it is null, nothing is loaded and
        // pickNetwork returns TYPE_EMPTY.
        adSettings = prefs.getRewardConfig();
        if (adSettings != null) {
            GgAdConfig gconfig = prefs.getGoogleConfig();
            // Google is requested only when it has a non-empty reward ad id and a positive weight.
            if (gconfig != null && gconfig.getRewardAdId() != null && !gconfig.getRewardAdId().isEmpty() && adSettings.getGgWeight() > 0) {
                if (!ggController.isLoaded() && !ggLoading && ggRetries < maxGgRetries) {
                    // The counter rises on each request and is reset only by a successful load or
                    // by start.
                    ggRetries++;

                    ggLoading = true;

                    AdRequest adRequest = new AdRequest.Builder().build();
                    ggController.loadAd(gconfig.getRewardAdId(), adRequest);
                } else if (ggController.isLoaded()) {
                    if (listener != null) listener.onLoadRequested(AdType.TYPE_GG);
                }
            }
            if (fbRewardedAd != null && adSettings.getFbWeight() > 0) {
                // Facebook uses its own loading flag and counter but the same cap of 5.
                if (!fbRewardedAd.isAdLoaded() && !fbLoading && fbRetries < maxGgRetries) {
                    fbLoading = true;
                    fbRetries++;

                    RewardedVideoAd.RewardedVideoAdLoadConfigBuilder builder = fbRewardedAd.buildLoadAdConfig();
                    // The listener is attached on every load config, so each request reports to
                    // fbListener.
                    builder.withAdListener(fbListener);

                    fbRewardedAd.loadAd(builder.build());

                } else if (fbRewardedAd.isAdLoaded()) {
                    if (listener != null) listener.onLoadRequested(AdType.TYPE_FB);
                }

            }
            if (adSettings.getUnityWeight() > 0) {
                // Unity has no retry cap here; every call asks the controller to load when not
                // ready.
                if (!unityController.isRewardedReady()) {
                    unityController.loadAds();
                } else {
                    if (listener != null) listener.onLoadRequested(AdType.TYPE_UNITY);
                }
            }
        }
    }

    public void reload () {
        loadAds();
    }

    // Kiểm tra có ad khả dụng không
    // check is ready
    public boolean isReady() {
        // Side effect: this stores the picked network in currentType. onAdShown picks again rather
        // than reusing it.
        currentType = pickNetwork();
        if (currentType != null) {
            if (currentType == AdType.TYPE_EMPTY) {
                return false;
            }
            switch (currentType) {
                case TYPE_GG:
                    return ggController.isLoaded();
                case TYPE_FB:
                    return fbRewardedAd != null && fbRewardedAd.isAdLoaded();
                case TYPE_UNITY:
                    return unityController.isRewardedReady();
                default:
                    return false;
            }
        }
        return false;
    }

    /* ===================== Hiển thị quảng cáo ===================== */

    public void showAd(AdType type) {
        switch (type) {
            case TYPE_GG:
                if (ggController.isLoaded()) {
                    ggController.show();
                } else if (listener != null) listener.onNoAd();
                break;
            case TYPE_FB:
                if (fbRewardedAd != null && fbRewardedAd.isAdLoaded()) {
                    fbRewardedAd.show();
                } else if (listener != null) listener.onNoAd();
                break;
            case TYPE_UNITY:
                if (unityController.isRewardedReady()) {
                    unityController.showRewarded();
                } else if (listener != null) listener.onNoAd();
                break;
            case TYPE_MOPUB:

                break;
            default:
                if (listener != null) listener.onNoAd();
                break;
        }

    }

    // Chọn network, hiển thị ad và tăng bộ đếm lượt hiển thị của network đó
    public void onAdShown () {
        // Cleared before showing, so a completion left over from an earlier Facebook ad cannot
        // grant this one.
        rewardEarned = false;
        currentType = pickNetwork();

        // TYPE_EMPTY falls to the default branch and reports onNoAd.
        showAd(currentType);

        if (currentType != null && currentType != AdType.TYPE_EMPTY) {
            // Only a real network is counted. These counts feed the balancing in pickNetwork.
            prefs.setCountRewarded(currentType, prefs.getCountRewarded(currentType) + 1);
        }
    }

    // Chọn network phù hợp
    public AdType pickNetwork() {
        // A network becomes a candidate only when its ad is loaded and its weight is positive. An
        // unloaded network gets weight 0 and is dropped.
        List<AdCandidate> list = new ArrayList<>();

        if (adSettings != null) {
            AdCandidate rfb = new AdCandidate(AdType.TYPE_FB, (fbRewardedAd != null && fbRewardedAd.isAdLoaded()) ? adSettings.getFbWeight(): 0, prefs.getCountRewarded(AdType.TYPE_FB));
            if (rfb.getWeight() > 0) {
                list.add(rfb);
            }
            AdCandidate rgg = new AdCandidate(AdType.TYPE_GG, (ggController != null && ggController.isLoaded()) ? adSettings.getGgWeight(): 0, prefs.getCountRewarded(AdType.TYPE_GG));
            if (rgg.getWeight() > 0) {
                list.add(rgg);
            }
            AdCandidate runity = new AdCandidate(AdType.TYPE_UNITY, (unityController != null && unityController.isRewardedReady()) ? adSettings.getUnityWeight(): 0, prefs.getCountRewarded(AdType.TYPE_UNITY));
            if (runity.getWeight() > 0) {
                list.add(runity);
            }
            if (list.isEmpty()) {
                return AdType.TYPE_EMPTY;
            }

            // This sums the stored show counts of the ready candidates only.
            int countFreq = 0;
            for (int i = 0; i < list.size(); i++) {
                countFreq += list.get(i).getShownCount();
            }
            // Example: FB 20 + GG 18 + Unity 12 = 50, so all three counts go back to 0 in the list
            // and in prefs. Counts of networks that are not ready are kept.
            if (countFreq >= 50) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setShownCount(0);
                    prefs.setCountRewarded(list.get(i).getType(), 0);
                }
            }
            // The choice among candidates is delegated. Only the first returned type is used.
            List<AdType> selected = AdTypeSelector.chooseAdTypes(context, list);
            if (selected != null && !selected.isEmpty()) {
                return selected.get(0);
            }
            return AdType.TYPE_EMPTY;
        }
        return AdType.TYPE_EMPTY;
    }

    /* ===================== Dọn dẹp ===================== */

    public void destroy() {
        if (fbRewardedAd != null) fbRewardedAd.destroy();
        if (ggController != null) ggController.destroy(context.getCurrentActivity());
        // The next getInstance builds a new manager, so the listener has to be set again.
        instance = null;
    }
}
