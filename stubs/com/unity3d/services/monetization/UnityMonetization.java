// Stand-in for the Unity monetization entry point (com.unity3d.services.monetization, not served):
// readiness of a placement, answered by the UnityAds stand-in, where nothing is ever ready.
package com.unity3d.services.monetization;

import com.unity3d.ads.UnityAds;

public final class UnityMonetization {

    private UnityMonetization() {
    }

    public static boolean isReady(String placementId) {
        return UnityAds.isReady(placementId);
    }
}
