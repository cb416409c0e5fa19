/*
 * Root Gson model for ad settings that maps four JSON objects, network, among, duration and info,
 * onto nested config types. Any missing key leaves its getter returning null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdSettings {

    public NetworkConfig getNetwork() {
        return network;
    }
    @SerializedName("network")

    private NetworkConfig network;

    public MediationConfig getMediation() {
        return mediation;
    }
    /**
     * The mediation block is read from the JSON key among, not from a key named mediation.
     */
    @SerializedName("among")

    private MediationConfig mediation;

    public AdTimingConfig getDuration() {
        return duration;
    }

    @SerializedName("duration")

    private AdTimingConfig duration;

    public AppInfoConfig getInfo() {
        return info;
    }

    @SerializedName("info")

    private AppInfoConfig info;
}
