// Stand-in for the StartApp SDK's ad (ad services get plain stand-ins): the splash ad is never shown.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public final class StartAppAd {

    private StartAppAd() {
    }

    /** Shows the splash ad; there is never one, so the activity goes on at once. */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }
}
