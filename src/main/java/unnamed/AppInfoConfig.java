/*
 * Gson-mapped info block of the ad settings: the ver_code, force_update, url_update and enable
 * keys fill the private fields. An absent number stays 0 and an absent url stays null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** The app's info block of the ad settings (`info`): update offer and the ad switch. */
public class AppInfoConfig {

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    @SerializedName("ver_code")
    private int latestVersionCode;

    public int getForceUpdate() {
        return forceUpdate;
    }

    @SerializedName("force_update")
    private int forceUpdate;

    public String getUpdateUrl() {
        return updateUrl;
    }

    @SerializedName("url_update")
    private String updateUrl;

    public int getEnabled() {
        return enabled;
    }

    @SerializedName("enable")
    private int enabled;
}
