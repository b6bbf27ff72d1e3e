// Stand-in for the ad service's SDK (com.facebook.ads), which can't be had here: no ad is ever
// loaded.
package com.facebook.ads;

public interface Ad {
}
