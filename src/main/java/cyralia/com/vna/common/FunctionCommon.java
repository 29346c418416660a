/*
 * Wraps two helpers around one activity: requesting and showing an interstitial ad, and checking
 * for a live network connection. The ad helper uses the activity given to the constructor, while
 * the network check reads only the activity passed to it.
 */
package cyralia.com.vna.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FunctionCommon {

    // AdMob's published sample interstitial unit
    private static final String ADS_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    private Activity mActivity;

    public FunctionCommon(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Requests an interstitial for this activity and shows it as soon as it has loaded.
     */
    public void onShowInterstitial() {
        // A new ad object is made on each call, so each call sends its own request, and the
        // listener calls show only from onAdLoaded, so nothing appears if the load never
        // completes.
        final InterstitialAd interstitialAd = new InterstitialAd(mActivity);
        interstitialAd.setAdUnitId(ADS_INTERSTITIAL_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable, as does a network that exists
        // but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
