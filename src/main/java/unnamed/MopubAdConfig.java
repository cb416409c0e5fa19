/*
 * Gson model with an enable flag and a native id; native ads count as enabled only when enable is
 * 1 and the id is non-empty.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MopubAdConfig  {
    public  int getEnabled() {
        return enabled;
    }
    public  boolean isNativeAdEnabled() {
        return enabled == 1 && nativeAdId != null && !nativeAdId.isEmpty();
    }

    @SerializedName("enable")
    private int enabled;

    @SerializedName("native")
    private String nativeAdId;

}
