/*
 * Holds three nested settings sections that Gson fills from JSON keys and exposes only through
 * getters; a section missing from the JSON stays null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MediationConfig {

    public DudeConfig getSmartAds() {
        return smartAds;
    }

    public AppConfig getInHouse() {
        return inHouse;
    }

    public RewardConfig getReward() {
        return reward;
    }
    @SerializedName("smartads")
    private DudeConfig smartAds;


    /**
     * Read from the JSON key "in", not "inHouse".
     */
    @SerializedName("in")
    private AppConfig inHouse;

    @SerializedName("reward")
    private RewardConfig reward;
}
