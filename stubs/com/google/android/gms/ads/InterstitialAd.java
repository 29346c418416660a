// Stand-in for AdMob (play-services-ads), which is not served here and whose ad service is not
// rebuilt: only the members that this app calls, serving no ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * No ad ever loads, so the listener's onAdLoaded is never called.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
