// Plain stand-in for the ad SDK, which is not served here: there is no ad network, so no ad shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** No ad fills here, so the listener hears an error. */
    public void loadAd() {
        // Synchronous here; the SDK reports later.
        listener.onError(this, new AdError());
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
