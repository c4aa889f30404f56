/*
 * Reacts to banner ad load results by setting the activity's adReady flag and making the
 * bottom-sheet ad view visible on success or removing it from layout on failure.
 */
package app.dictionary;

import android.view.View;

import com.talvavel.turkmeninlisgeplesik.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdListener extends AdListener {

    public final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adReady = true;
        activity.bottomSheetAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.adReady = false;
        // GONE, unlike INVISIBLE, also frees the space the banner would occupy.
        activity.bottomSheetAdView.setVisibility(View.GONE);
    }


}
