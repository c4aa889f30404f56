package app.dictionary;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps adapter.interstitialAd in step with the two callbacks: a failed load clears it and a
 * loaded ad is stored.
 */
public class InterstitialAdCallback extends InterstitialAdLoadCallback {

    public final MainPhraseAdapter adapter;

    public InterstitialAdCallback(MainPhraseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        adapter.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        adapter.interstitialAd = interstitialAd;
    }
}
