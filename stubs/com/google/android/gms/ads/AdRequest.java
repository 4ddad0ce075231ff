// Stand-in for Google Mobile Ads' AdRequest (ad services get plain stand-ins): carries nothing.
package com.google.android.gms.ads;

/** A request for an ad; this stand-in's ads never load, so it holds no targeting data. */
public final class AdRequest {

    private AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
