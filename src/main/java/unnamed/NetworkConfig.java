/*
 * Gson model that holds one config per ad network, read from the JSON keys fb, gg, unity, mopub
 * and inhouse. Each getter returns null when its key is absent, so callers must check the result
 * before using it.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class NetworkConfig {

    public FbAdConfig getFbConfig() {
        return fbConfig;
    }

    @SerializedName("fb")
    private FbAdConfig fbConfig;

    public GgAdConfig getGgConfig() {
        return ggConfig;
    }

    @SerializedName("gg")
    private GgAdConfig ggConfig;

    public UnityAdConfig getUnityConfig() {
        return unityConfig;
    }

    @SerializedName("unity")
    private UnityAdConfig unityConfig;

    public MopubAdConfig getMopubConfig() {
        return mopubConfig;
    }

    @SerializedName("mopub")
    private MopubAdConfig mopubConfig;

    public OwnerConfig getInhouseConfig() {
        return inhouseConfig;
    }

    @SerializedName("inhouse")
    private OwnerConfig inhouseConfig;
}
