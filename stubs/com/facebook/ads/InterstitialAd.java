// Stand-in for the ad service's SDK (com.facebook.ads): a full-screen ad that never loads, so it
// is never shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener adListener) {
    }

    public void loadAd() {
    }

    /**
     * Always false in this stub, since loadAd does nothing; in the SDK it turns true once an ad
     * has loaded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
