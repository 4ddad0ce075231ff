// Stand-in for Google Mobile Ads' AdListener (ad services get plain stand-ins): never called, as no ad loads.
package com.google.android.gms.ads;

/** Ad events; subclasses override the ones they need. */
public class AdListener {

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad has loaded. */
    public void onAdLoaded() {
    }
}
