package unnamed;

import com.google.gson.annotations.SerializedName;

public class MediationConfig {

    public DudeConfig getSmartAds() {
        return smartAds;
    }

    public AdRule getInHouse() {
        return inHouse;
    }

    public RewardConfig getReward() {
        return reward;
    }
    @SerializedName("smartads")
    private DudeConfig smartAds;


    @SerializedName("in")
    private AdRule inHouse;

    @SerializedName("reward")
    private RewardConfig reward;
}
