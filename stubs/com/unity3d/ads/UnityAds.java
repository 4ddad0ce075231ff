// Stand-in for the Unity Ads SDK (not served by any registry): plain, never has an ad ready.
package com.unity3d.ads;

import android.app.Activity;

/** Video ads that never become ready, so nothing is ever shown and the listener is never called. */
public final class UnityAds {

    /** How a shown ad ended. */
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    /** Why the SDK failed. */
    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR
    }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
    }

    /** Whether an ad for the placement is ready: never. */
    public static boolean isReady(String placementId) {
        return false;
    }

    /** Shows the ready ad; as none ever is, shows nothing. */
    public static void show(Activity activity) {
    }
}
