// Stand-in for the StartApp SDK's splash settings (ad services get plain stand-ins): holds the values, shows nothing.
package com.startapp.android.publish.ads.splash;

/** Look of the splash ad; every setter returns this config for chaining. */
public class SplashConfig {

    public enum Theme {
        DEEP_BLUE, SKY, ASHEN_SKY, BLAZE, GLOOMY, OCEAN
    }

    public enum Orientation {
        PORTRAIT, LANDSCAPE, AUTO
    }

    private Theme theme;
    private String appName;
    private int logo;
    private Orientation orientation;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public SplashConfig setLogo(int logo) {
        this.logo = logo;
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        this.orientation = orientation;
        return this;
    }
}
