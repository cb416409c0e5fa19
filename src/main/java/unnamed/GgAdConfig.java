/*
 * Gson model that mirrors FbAdConfig but has no native-banner id and no getter for the plain
 * native id. It holds an enable flag plus full, reward, banner, native, exit and message ids.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class GgAdConfig extends AdConfigBase {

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


    public String getRewardAdId() {
        return rewardAdId;
    }

    @SerializedName("reward")
    private String rewardAdId;

    public String getBannerAdId() {
        return bannerAdId;
    }
    @SerializedName("native")
    private String nativeAdId;
    @SerializedName("native_exit")
    private String nativeExitAdId;
    @SerializedName("banner")
    private String bannerAdId;
    @SerializedName("native_mgs")
    private String nativeMessageAdId;
    /**
     * Any enable value other than 1, such as 2, counts as disabled, and so does a null or empty
     * native id.
     */
    public boolean isNativeAdEnabled() {
        return enabled == 1 && nativeAdId != null && !nativeAdId.isEmpty();
    }
    /**
     * Exit and Message map to their own ids; every other target gets the plain native id.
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
