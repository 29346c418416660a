// Stand-in for AdMob (play-services-ads), which is not served here and whose ad service is not
// rebuilt: only the members that this app calls, serving no ads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
