// Stand-in for the Unity Ads SDK's listener (not served by any registry): never called, as no ad is ever ready.
package com.unity3d.ads;

/** Ad events for one placement. */
public interface IUnityAdsListener {

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
