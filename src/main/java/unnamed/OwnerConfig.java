/*
 * Gson fills the four ints from the JSON keys enable, suggest_force, suggest_list and max_count; a
 * key absent from the JSON leaves its field at 0, and each getter returns its field unchanged.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** The in-house (owner) network's settings (`network.inhouse`). */
public class OwnerConfig {

    public int getStatus() {
        return status;
    }

    @SerializedName("enable")
    private int status;

    public int getForcedSuggestStatus() {
        return forcedSuggestStatus;
    }

    @SerializedName("suggest_force")
    private int forcedSuggestStatus;

    public int getSuggestListStatus() {
        return suggestListStatus;
    }

    @SerializedName("suggest_list")
    private int suggestListStatus;

    public int getMaxCount() {
        return maxCount;
    }

    @SerializedName("max_count")
    private int maxCount;
}
