/*
 * Gson model for one ad network's ids: an enable flag plus separate id strings for the full,
 * native, reward, message, exit, banner and native-banner placements. Each enabled check requires
 * enable to equal exactly 1 and the matching id to be non-empty. getAdIdByType maps an AdTarget to
 * one of the native ids.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class FbAdConfig extends AdConfigBase {
    public int getEnabled() {
        return enabled;
    }

    @SerializedName("enable")
    private int enabled;

    public String getFullAdId() {
        return fullAdId;
    }

    @SerializedName("full")
    private String fullAdId;
    @SerializedName("native")
    private String nativeAdId;
    @SerializedName("reward")
    private String rewardAdId;

    public String getNativeBannerAdId() {
        return nativeBannerAdId;
    }

    public String getRewardAdId() {
        return rewardAdId;
    }

    @SerializedName("native_mgs")
    private String nativeMessageAdId;
    @SerializedName("native_exit")
    private String nativeExitAdId;
    @SerializedName("banner")
    private String bannerAdId;
    @SerializedName("native_banner")
    private String nativeBannerAdId;

    public boolean isNativeAdEnabled() {
        return enabled == 1 && nativeAdId != null && !nativeAdId.isEmpty();
    }

    public boolean isNativeBannerAdEnabled() {
        return enabled == 1 && nativeBannerAdId != null && !nativeBannerAdId.isEmpty();
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    /**
     * Exit and Message pick their own ids, while Normal and any other target fall back to the
     * plain native id, which may be null.
     */
    public String getAdIdByType(AdTarget type) {
        switch (type) {
            case Exit:
                return nativeExitAdId;
            case Normal:
                return nativeAdId;
            case Message:
                return nativeMessageAdId;
            default:
                return nativeAdId;
        }
    }
}
