// Stand-in for the StartApp SDK's splash settings (ad services get plain stand-ins): takes the values, shows nothing.
package com.startapp.android.publish.ads.splash;

/** Look of the splash ad; every setter returns this config for chaining. */
public class SplashConfig {

    public enum Theme {
        DEEP_BLUE, SKY, ASHEN_SKY, BLAZE, GLOOMY, OCEAN
    }

    public enum Orientation {
        PORTRAIT, LANDSCAPE, AUTO
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
