/*
 * Gson fills the three weights from the keys fb, gg and unity, leaving 0 for any missing key;
 * nothing here sums or checks them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** The rewarded-video weights (`among.reward`). */
public class RewardConfig {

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
