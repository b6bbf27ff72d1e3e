// Stand-in for the ad service's SDK (com.facebook.ads): the listener of an ad's events.
package com.facebook.ads;

public abstract class AbstractAdListener {

    /**
     * The only callback in this stub; the SDK's listener also has others, such as onError and
     * onAdClicked.
     */
    public void onAdLoaded(Ad ad) {
    }
}
