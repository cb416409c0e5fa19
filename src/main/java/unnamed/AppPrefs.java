/*
 * One SharedPreferences file, ad_prefs, behind one process-wide instance. Config objects are
 * stored as Gson JSON under fixed keys and parsed on each read, server caches and ids as raw
 * strings, and per-network counters and times under keys built from the AdType name. Writes use
 * apply, so readers in the same process see them at once while the disk write happens later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.UUID;

/**
 * The ad store: the ad settings the config fetch delivers (kept as JSON), the cross-promo caches
 * (kept as fetched, still encoded), and the ad counters and times.
 */
public class AppPrefs {

    private static AppPrefs instance;

    private final Context appContext;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private AppPrefs(Context context) {
        appContext = context.getApplicationContext();
        // The file is private to the app and is opened through the application context, so any
        // activity or service context reaches the same file.
        preferences = appContext.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    /** The store of the application; a null context gives the store already made. */
    public static synchronized AppPrefs getInstance(Context context) {
        // && binds tighter than ||. A new store is made when none exists, or when a non-null
        // context belongs to another application context; a null context returns the existing
        // store.
        if (instance == null || context != null && instance.appContext != context.getApplicationContext()) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    /**
     * Parses on every call, so each read returns a fresh object; changing that object does not
     * change the store until it is put back.
     */
    private <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // A missing key gives null, so callers must handle a config that was never fetched.
        return json == null ? null : gson.fromJson(json, type);
    }

    private void putObject(String key, Object value) {
        // A null value stores a null string, which SharedPreferences treats as removing the key,
        // so the next get returns null.
        preferences.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    private String getString(String key) {
        // Missing keys give an empty string rather than null.
        return preferences.getString(key, "");
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // ===== ad settings =====

    public FbAdConfig getFbConfig() {
        return getObject("fb_config", FbAdConfig.class);
    }

    public void setFbConfig(FbAdConfig config) {
        putObject("fb_config", config);
    }

    public GgAdConfig getGoogleConfig() {
        return getObject("gg_config", GgAdConfig.class);
    }

    public void setGoogleConfig(GgAdConfig config) {
        putObject("gg_config", config);
    }

    public MopubAdConfig getMoPubConfig() {
        return getObject("mopub_config", MopubAdConfig.class);
    }

    public void setMoPubConfig(MopubAdConfig config) {
        putObject("mopub_config", config);
    }

    public UnityAdConfig getUnityConfig() {
        return getObject("unity_config", UnityAdConfig.class);
    }

    public void setUnityConfig(UnityAdConfig config) {
        putObject("unity_config", config);
    }

    public OwnerConfig getOwnerConfig() {
        return getObject("owner_config", OwnerConfig.class);
    }

    public void setOwnerConfig(OwnerConfig config) {
        putObject("owner_config", config);
    }

    public AppConfig getAppConfig() {
        return getObject("app_config", AppConfig.class);
    }

    public void setAppConfig(AppConfig config) {
        putObject("app_config", config);
    }

    public void setDudeConfig(DudeConfig config) {
        putObject("dude_config", config);
    }

    public RewardConfig getRewardConfig() {
        return getObject("reward_config", RewardConfig.class);
    }

    public void setRewardConfig(RewardConfig config) {
        putObject("reward_config", config);
    }

    public void setDuduConfig(DuduConfig config) {
        putObject("dudu_config", config);
    }

    public AdInterval getInterstitialInterval() {
        return getObject("in_duration", AdInterval.class);
    }

    public void setInterstitialInterval(AdInterval config) {
        putObject("in_duration", config);
    }

    public AppInfoConfig getAppInfoConfig() {
        return getObject("app_info", AppInfoConfig.class);
    }

    public void setAppInfoConfig(AppInfoConfig config) {
        putObject("app_info", config);
    }

    public boolean isInitDone() {
        return preferences.getBoolean("init_done", false);
    }

    public void setInitDone(boolean done) {
        preferences.edit().putBoolean("init_done", done).apply();
    }

    // ===== cross-promo caches and server data =====

    public String getAppsForApp() {
        return getString("apps_for_app");
    }

    public void setAppsForApp(String data) {
        putString("apps_for_app", data);
    }

    public String getToopMax() {
        return getString("toop_max");
    }

    public void setToopMax(String data) {
        putString("toop_max", data);
    }

    public void setMessageCenterData(String data) {
        putString("message_center", data);
    }

    public String getGameDataHeader() {
        return getString("game_header");
    }

    public void setGameDataHeader(String header) {
        putString("game_header", header);
    }

    public String getSign() {
        return getString("sign");
    }

    public void setSign(String sign) {
        putString("sign", sign);
    }

    // ===== install =====

    public boolean isInstallSuccess() {
        // Stays false until set; AppBootstrap.initialize sets it when the server answers with
        // status 1.
        return preferences.getBoolean("install_success", false);
    }

    public void setInstallSuccess(boolean success) {
        preferences.edit().putBoolean("install_success", success).apply();
    }

    public String getReferer() {
        return getString("referer");
    }

    public void setReferer(String referer) {
        putString("referer", referer);
    }

    /** A random id made once for this install. */
    public String getDeviceId() {
        // The id is made on the first call and stored, so later calls return the same value for as
        // long as the app's data is kept.
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            putString("device_id", id);
        }
        return id;
    }

    // ===== ad counters and times =====

    public long getLastAdsLoadedTime(AdType type) {
        // Keys join a prefix and the enum constant's name, so TYPE_FB gives loaded_time_TYPE_FB,
        // and renaming a constant loses its stored value. 0 means no time has been recorded yet.
        return preferences.getLong("loaded_time_" + type.name(), 0);
    }

    public void setLastAdsLoadedTime(AdType type, long time) {
        preferences.edit().putLong("loaded_time_" + type.name(), time).apply();
    }

    public long getLastFailedLoadTime(AdType type) {
        return preferences.getLong("failed_time_" + type.name(), 0);
    }

    public void setLastFailedLoadTime(AdType type, long time) {
        preferences.edit().putLong("failed_time_" + type.name(), time).apply();
    }

    public long getLastAdsInAppTime() {
        return preferences.getLong("in_app_time", 0);
    }

    public void setLastAdsInAppTime(long time) {
        preferences.edit().putLong("in_app_time", time).apply();
    }

    /**
     * Counts start at 0, and nothing here increments them: callers pass the new total.
     * AdTypeSelector reads them as the shows each network has had.
     */
    public int getCountInType(AdType type) {
        return preferences.getInt("count_in_" + type.name(), 0);
    }

    public void setCountInType(AdType type, int count) {
        preferences.edit().putInt("count_in_" + type.name(), count).apply();
    }

    /**
     * Kept apart from the interstitial counts, under count_reward_ keys.
     */
    public int getCountRewarded(AdType type) {
        return preferences.getInt("count_reward_" + type.name(), 0);
    }

    public void setCountRewarded(AdType type, int count) {
        preferences.edit().putInt("count_reward_" + type.name(), count).apply();
    }
}
