// Stand-in for the Unity Ads SDK entry point (com.unity3d.ads.UnityAds, not served). It is an ad
// service with no ad source: no placement ever becomes ready, and a show request reports the
// not-ready error and an ERROR finish to the registered listeners, as the SDK does.
package com.unity3d.ads;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static String gameId;

    private UnityAds() {
    }

    public static synchronized void initialize(Activity activity, String id, boolean testMode) {
        gameId = id;
    }

    public static synchronized void addListener(IUnityAdsListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        UnityAdsError error = gameId == null ? UnityAdsError.NOT_INITIALIZED : UnityAdsError.SHOW_ERROR;
        String message = "Unity Ads show failed: placement \"" + placementId + "\" is not ready";
        IUnityAdsListener[] current;
        synchronized (UnityAds.class) {
            current = listeners.toArray(new IUnityAdsListener[0]);
        }
        for (IUnityAdsListener listener : current) {
            listener.onUnityAdsError(error, message);
            listener.onUnityAdsFinish(placementId, FinishState.ERROR);
        }
    }
}
