package unnamed;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.services.monetization.UnityMonetization;

import java.util.Date;
import java.util.List;

import ixbezo.bananaone.data.model.DudeModel;

/**
 * QUẢN LÝ QUẢNG CÁO INTERSTITIAL (Facebook, Google, Unity, quảng cáo nội bộ)
 */
public class InterstitialAdManager {
    // ============ Thuộc tính cấu hình Ad ==============
    private static InterstitialAdManager instance;
    /**
     * Also used as the Facebook cooldown in requestFbAd.
     */
    private final int ggCooldownMs = 300000; // 1_000 * 60 * 5
    private final int adCacheMs = 1500000; // 1_000 * 60 * 25
    private final int maxFailures = 3; // Số lần load lỗi tối đa, vượt quá thì phải chờ hết cooldown mới load lại
    private boolean fbLoading = false; // Cờ tham chiếu trạng thái đang load Facebook Ads
    private int ggFailures = 0; // Số lần load google Ads fail
    private int fbFailures = 0; // Số lần load facebook Ads fail
    private AppPrefs prefs; // Lưu cấu hình và trạng thái quảng cáo
    private AppConfig adRule; // Cấu hình quảng cáo
    private AppInfoConfig featureConfig;// Cấu hình tính năng
    private SmartApp context;  // Application hiện tại
    private UnityAdsController unityController; // Class để quản lý quảng cáo của unity
    private ResultListener callback; // Callback trả về kết quả cho UI
    private com.google.android.gms.ads.InterstitialAd ggInterstitial; // Lớp quản lý quảng cáo Google
    private InterstitialAd fbInterstitial; // Lớp quản lý quảng cáo Facebook
    // ====== Bắt đầu tiến trình Ad ===========
    /**
     * Khởi tạo manager
     * @param app là application của app
     */
    private InterstitialAdManager(SmartApp app) {
        this.context = app;
        this.prefs = AppPrefs.getInstance(app);
    }

    /**
     * {@code static} vì cần là duy nhất trong suốt quá trình
     */
    public static InterstitialAdManager getInstance(SmartApp app) {
        if (instance == null) {
            instance = new InterstitialAdManager(app);
        }
        return instance;
    }

    /**
     * Duyệt ad cần yêu cầu lấy
     */
    public void loadAds() {
        // Both configs are re-read on every call. Nothing loads unless the app config is enabled
        // (== 1).
        this.adRule = prefs.getAppConfig();
        this.featureConfig = prefs.getAppInfoConfig();
        if (adRule != null && adRule.getEnabled() == 1) {
            // A new controller, bound to the current activity, is created on every load.
            // loadUnityAd may call its loadAds a second time if the "video" placement is still not
            // ready.
            unityController = new UnityAdsController(context.getCurrentActivity());
            unityController.loadAds();
            loadGgAd();
            loadFbAd();
            loadUnityAd();
        }

    }

    // ================= GOOGLE LOAD LOGIC =================

    /**
     * Load quảng cáo Google
     */
    private void loadGgAd() {
        // Lấy thiết lập config request
        GgAdConfig ggConfig = prefs.getGoogleConfig();

        // Điều kiện bao gồm: có id ad, cấu hình cho phép ad Google, tính năng bật ==1, Google bật ==1
        if (ggConfig != null && ggConfig.getFullAdId() != null && !ggConfig.getFullAdId().isEmpty()
                && adRule != null  && adRule.getGgWeight() > 0
                && featureConfig != null && featureConfig.getEnabled() == 1
                && ggConfig.getEnabled() == 1
        ) {
            // đã có instance
            if (ggInterstitial != null) {
                // Lấy thời gian ad loaded
                long loadTime = prefs.getLastAdsLoadedTime(AdType.TYPE_GG);
                // Tính tg load ad tới tg hiện tại
                long duration = new Date().getTime() - loadTime;

                // Ad đã load và chưa quá 25' thì dùng lại
                if (ggInterstitial.isLoaded() && duration <= adCacheMs) {
                    // The cached ad is reused for up to 25 minutes after its load time.
                    return;
                }
                // Nếu đang load thì sẽ tự bỏ qua
                else if (ggInterstitial.isLoading()) {
                    // Skip while a Google load is in flight, to avoid a second request.
                    return;
                }

                // An expired or failed ad is replaced, because requestGgAd always builds a new
                // instance.
                requestGgAd(ggConfig.getFullAdId());
            } else {
                requestGgAd(ggConfig.getFullAdId());
            }
        }
    }

    private AdListener ggListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // A reload is started before the callback hears true, so the next interstitial is
            // already on its way.
            loadAds();
            context.setInterstitialShown(false);
            if(callback != null)
                callback.onResult(true);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();

            context.setInterstitialShown(false);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            context.setInterstitialShown(false);
            ggFailures = 0; // reset
            // This timestamp drives the 25-minute reuse check in loadGgAd.
            prefs.setLastAdsLoadedTime(AdType.TYPE_GG, new Date().getTime());

        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);

            ggFailures++;
            // The failure time is stored once the count reaches 3. After that, requestGgAd blocks
            // loads until the cooldown has passed.
            if (ggFailures >= maxFailures) {
                Date d = new Date();
                prefs.setLastFailedLoadTime(AdType.TYPE_GG, d.getTime());
            }
        }
    };

    /**
     * Call request ad by Google object
     * @param adId là id cấp bởi Google
     */
    private void requestGgAd (String adId) {
        // Reset sau khi hết thời gian ngủ
        if (ggFailures >= maxFailures) {
            long lastFailedTime = prefs.getLastFailedLoadTime(AdType.TYPE_GG);
            // Example: third failure at t, so a request at t+4 min is skipped and one at t+5 min
            // resets the count and loads.
            if (new Date().getTime() - lastFailedTime >= ggCooldownMs) {
                ggFailures = 0;
            }
        }

        if (ggFailures < maxFailures) {
            // Each request uses a fresh instance with the shared ggListener.
            ggInterstitial= new com.google.android.gms.ads.InterstitialAd(context);
            ggInterstitial.setAdListener(ggListener);
            ggInterstitial.setAdUnitId(adId);
            AdRequest adRequest = new AdRequest.Builder()
                .build();
            ggInterstitial.loadAd(adRequest);
        }
    }

    // ========================= UNITY LOAD LOGIC =============================
    private void loadUnityAd () {
        UnityAdConfig unityConfig = prefs.getUnityConfig();
        if (unityConfig != null && unityConfig.getEnabled() == 1
                && unityConfig.getFullAdId() != null && !unityConfig.getFullAdId().isEmpty()) {
            // isUnityReady checks the "video" placement, which is the one shown as an
            // interstitial.
            if (!isUnityReady()) {
                if (unityController != null) {
                    unityController.loadAds();
                }
            }
        }
    }
    // ================================================================================

    // ================= FACEBOOK LOAD LOGIC =================
    private void loadFbAd () {
        // Lấy thiết lập config request
        FbAdConfig fbConfig = prefs.getFbConfig();

        if (fbConfig != null && fbConfig.getFullAdId() != null && !fbConfig.getFullAdId().isEmpty()
                && adRule != null && adRule.getFbWeight() > 0
                && featureConfig != null && featureConfig.getEnabled() == 1
                 && fbConfig.getEnabled() == 1

        ) {
            // đã có instance
            if (fbInterstitial != null) {
                // Lấy thời gian ad loaded
                long loadTime = prefs.getLastAdsLoadedTime(AdType.TYPE_FB);
                // Tính tg load ad tới tg hiện tại
                long duration = new Date().getTime() - loadTime;

                // Đang load, hoặc ad đã load và chưa quá 25' thì dùng lại
                if (fbLoading || fbInterstitial.isAdLoaded() && duration <= adCacheMs) {
                    return;
                }

                requestFbAd(fbConfig.getFullAdId());
            } else {
                requestFbAd(fbConfig.getFullAdId());
            }
        }
    }

    private AbstractAdListener fbListener = new AbstractAdListener() {
        @Override
        public void onInterstitialDismissed(Ad ad) {
            fbLoading = false;
            context.setInterstitialShown(false);
            loadAds();
            if(callback != null)
                callback.onResult(true);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            fbLoading = false;
            // Same rule as Google: the failure time is recorded at the third consecutive failure.
            fbFailures++;
            if (fbFailures >= maxFailures) {
                Date d = new Date();
                prefs.setLastFailedLoadTime(AdType.TYPE_FB, d.getTime());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            context.setInterstitialShown(false);
            fbLoading = false;
            fbFailures = 0; // reset
            // This timestamp drives the 25-minute reuse check in loadFbAd.
            prefs.setLastAdsLoadedTime(AdType.TYPE_FB, new Date().getTime());
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    /**
     * Call request ad by Facebook object
     * @param adId là id cấp bởi Facebook
     */
    private void requestFbAd (String adId) {
        // Cooldown check
        if (fbFailures >= maxFailures) {
            long lastFailedTime = prefs.getLastFailedLoadTime(AdType.TYPE_FB);
            // Facebook uses the Google cooldown length, 5 minutes.
            if (new Date().getTime() - lastFailedTime >= ggCooldownMs) {
                fbFailures = 0;
            }
        }

        if (fbFailures < maxFailures) {
            // Each request replaces fbInterstitial with a new instance.
            fbInterstitial = new InterstitialAd(context, adId);

                InterstitialAd.InterstitialAdLoadConfigBuilder interstitialAdLoadConfigBuilder = fbInterstitial.buildLoadAdConfig();

                // Set ad listener.
                interstitialAdLoadConfigBuilder.withAdListener(fbListener);
                fbInterstitial.loadAd(interstitialAdLoadConfigBuilder.build());
        }
    }
    // ============== SHOW & Update ads UI & fallback LOGIC ==================

    /**
     * Hiển thị interstitial nếu đã qua đủ số phút cấu hình từ lần hiển thị trước,
     * nếu chưa thì trả kết quả fallback và load lại ad
     */
    public void showAd(ResultListener callback) {
        AdInterval durationValue = prefs.getInterstitialInterval();
        this.callback = callback;
        long d = prefs.getLastAdsInAppTime();
        Date now = new Date();

        // <=0 : Disable
        int duration = durationValue != null ? durationValue.getDuration() : 0;

        // Tính thời gian (phút) giữa lần ad gần nhất và hiện tại, dùng cho thời lượng hiển thị Ads
        long diff =  now.getTime() - d;
        // Whole minutes, rounded down. Example: diff 450000 ms gives 7, so with duration 5 the ad
        // is shown.
        int minutes = (int) (diff / (1000 * 60));
        // Zero, negative or missing duration disables interstitials: the caller gets false and
        // nothing is reloaded.
        if (duration <= 0) {
            fallback();
            return;
        }

        // Shown too recently. The caller gets false, and a reload keeps an ad ready for the next
        // allowed show.
        if (minutes < duration) {
            fallback();
            loadAds();
        } else {
            showNextAd (callback);
        }

    }

    // ====================== FALLBACK ======================

    /*
     * Trả kết quả false cho callback khi không có interstitial đang hiển thị
     */
    private void fallback() {
        // Stays silent while an interstitial is on screen, because its close handler reports true
        // instead.
        if (context.isInterstitialShown() == false && callback != null) {
            callback.onResult(false);
        }
    }

    // ============= HELPERS =================
    /**
     * Kiểm tra xem có quảng cáo mà owner cấp không
     */
    private boolean hasOwnerAd () {
        List<DudeModel> featured = ScreenUtils.getOwnerAds(context);
        return featured != null && !featured.isEmpty();
    }

    /**
     * Kiểm tra xem Facebook ad có cho phép hiển thị không
     */
    private boolean isFbReady () {
        return fbInterstitial !=null && fbInterstitial.isAdLoaded();
    }

    /**
     * Kiểm tra xem Google ad có cho phép hiển thị không
     */
    private boolean isGgReady () {
        return ggInterstitial !=null && ggInterstitial.isLoaded();
    }

    private AdType pickReadyNetwork() {
        // The list order is the priority. The first type whose ad is ready wins, and types not
        // handled below are skipped.
        List<AdType> list = AdTypeSelector.buildAdTypeList(context);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                switch(list.get(i)) {
                    case TYPE_FB:
                        if (isFbReady()) {
                            return AdType.TYPE_FB;
                        }
                        break;
                    case TYPE_GG:
                        if (isGgReady()) {
                            return AdType.TYPE_GG;
                        }
                        break;
                    case TYPE_UNITY:
                        if (isUnityReady()) {
                            return AdType.TYPE_UNITY;
                        }
                        break;
                    case TYPE_OWNER:
                        if (hasOwnerAd()) {
                            return AdType.TYPE_OWNER;
                        }
                        break;
                }
            }
        }
        return AdType.TYPE_EMPTY;
    }

    public void showNextAd (ResultListener callback) {

        AdType adType = pickReadyNetwork();

        Date now = new Date();
        AppConfig adRule = prefs.getAppConfig();

        this.callback = callback;

        // The master switch is re-read here, so disabling it stops shows even with ads loaded.
        if (adType != AdType.TYPE_EMPTY && adRule != null && adRule.getEnabled() == 1) {
            int typeCount = prefs.getCountInType(adType);
            // The count rises as soon as a type is picked, before the show branch runs.
            prefs.setCountInType(adType, typeCount+1);
            switch(adType) {
                case TYPE_FB:
                    if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                        fbInterstitial.show();
                        context.setInterstitialShown(true);
                        prefs.setLastAdsInAppTime(now.getTime());
                    } else {
                        fallback();
                    }
                    break;
                case TYPE_GG:
                    if (ggInterstitial != null && ggInterstitial.isLoaded()) {
                        ggInterstitial.show();

                        context.setInterstitialShown(true);
                        prefs.setLastAdsInAppTime(now.getTime());
                    } else {
                        fallback();
                    }
                    break;
                case TYPE_OWNER:
                    // tryShowPromo receives the callback and is left to answer it.
                    context.tryShowPromo(callback);
                    prefs.setLastAdsInAppTime(now.getTime());
                    loadAds();
                    break;
                case TYPE_UNITY:
                    if (isUnityReady()) {
                        if (unityController != null) {
                            // Completion is reported from UnityAdsController through the
                            // application's result listener, not through callback.
                            unityController.showVideo();
                        }
                        prefs.setLastAdsInAppTime(now.getTime());
                    } else {
                        fallback();
                    }
                    break;
                case TYPE_MOPUB:

                    break;
                default:

                    fallback();
                    loadAds();
                    break;
            }
        } else {
            fallback();
            loadAds();
        }
    }

    /**
     * Kiểm tra xem quảng cáo unity có cho phép hiển thị
     */
    private boolean isUnityReady () {
        // "video" is the interstitial placement. The rewarded one is "rewardedVideo".
        return UnityMonetization.isReady("video");
    }

    // ================================================================================

    public void onPause() {

    }

    public void destroy() {
        if (fbInterstitial != null) fbInterstitial.destroy();
    }
}
