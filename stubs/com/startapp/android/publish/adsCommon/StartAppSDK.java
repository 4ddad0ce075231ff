// Stand-in for the StartApp SDK (ad services get plain stand-ins): nothing to set up, no ads.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
