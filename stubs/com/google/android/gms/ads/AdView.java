// Stand-in for Google Mobile Ads' banner AdView (ad services get plain stand-ins): records the request, shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Banner view from the layout. It never gets an ad, so it takes no room unless the layout fixes its size. */
public class AdView extends View {

    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request; none ever arrives. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** The request last passed to {@link #loadAd(AdRequest)}, or null. */
    public AdRequest getAdRequest() {
        return request;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
