/*
 * Gson model that holds two timing blocks: the smartads object as DuduConfig and the in object as
 * AdInterval.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdTimingConfig {

    public DuduConfig getSmartAds() {
        return smartAds;
    }
    @SerializedName("smartads")

 private    DuduConfig smartAds;
    public AdInterval getInHouse() {
        return inHouse;
    }
    @SerializedName("in")

 private    AdInterval inHouse;
}
