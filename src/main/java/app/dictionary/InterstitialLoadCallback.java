/*
 * Stores the result of an interstitial ad load on the activity: the loaded ad on success and null
 * on failure.
 */
package app.dictionary;

import com.talvavel.turkmeninlisgeplesik.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Clearing here also drops any ad kept from an earlier successful load, so the field holds
        // an ad only after the latest load succeeded.
        activity.interstitialAd = null;
    }
}
