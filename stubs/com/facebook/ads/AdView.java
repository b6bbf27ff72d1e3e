// Stand-in for the ad service's SDK (com.facebook.ads): a banner's place that stays empty, and so
// takes no room, as this stand-in never loads an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Empty in this stub, so the banner stays empty; the SDK's AdView requests an ad over the
     * network here.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
