/*
 * Gson-mapped interstitial rule: the enable, status and inhouse keys fill the private fields,
 * which stay 0 when absent, and the network weights come from RewardConfig.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** The interstitial rule (`among.in`): master switch and in-house share beside the network weights. */
public class AppConfig extends RewardConfig {

    public int getEnabled() {
        return enabled;
    }

    @SerializedName("enable")
    private int enabled;

    public int getStatus() {
        return status;
    }

    @SerializedName("status")
    private int status;

    public int getInHouseWeight() {
        return inHouseWeight;
    }

    @SerializedName("inhouse")
    private int inHouseWeight;
}
