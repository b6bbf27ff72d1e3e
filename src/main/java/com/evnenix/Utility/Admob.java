/*
 * Holds ad identifier strings and a banner routine that, rather than loading an ad, only hides the
 * layout it is handed.
 */
package com.evnenix.Utility;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class Admob
{

    private static String banner = "test";
    public static String interstitial = "test";
    public static String AdmobInitialId = "test";

    // Banner ads are disabled; the container is simply hidden.
    public static void admobBannerCall(final Activity activity, final LinearLayout llTextBox)
    {
        llTextBox.setVisibility(View.GONE);
    }
}
