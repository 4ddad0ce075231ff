// Stand-in for Google Mobile Ads' InterstitialAd (ad services get plain stand-ins): never loaded, nothing shown.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Takes the listener; as no ad ever loads, it is never called. */
    public void setAdListener(AdListener adListener) {
    }

    /** Asks for an ad; none ever arrives, so the listener is not called. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded; as none ever is, shows nothing. */
    public void show() {
    }
}
