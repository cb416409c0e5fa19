package unnamed;

import com.google.gson.annotations.SerializedName;

/** The interstitial rule (`among.in`): master switch, network weights and the in-house share. */
public class AppConfig {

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

    public int getCount() {
        return count;
    }

    @SerializedName("inhouse")
    private int count;

    public int getFbWeight() {
        return fbWeight;
    }

    @SerializedName("fb")
    private int fbWeight;

    public int getGgWeight() {
        return ggWeight;
    }

    @SerializedName("gg")
    private int ggWeight;

    public int getUnityWeight() {
        return unityWeight;
    }

    @SerializedName("unity")
    private int unityWeight;
}
