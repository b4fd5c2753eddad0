// Plain stand-in for the ad SDK, which is not served here: there is no ad network, so no ad shows.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty view in place of a banner: it takes no room. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Fetches nothing, unlike the SDK.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
