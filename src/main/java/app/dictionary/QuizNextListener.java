package app.dictionary;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.talvavel.turkmeninlisgeplesik.MainActivity;
import com.talvavel.turkmeninlisgeplesik.R;

/**
 * After the tap animation, opens a ChoiceDialog for the tapped section. When interstitialAd is set,
 * the dialog is opened through its callback instead.
 */
public class QuizNextListener implements View.OnClickListener {
    public final MainPhraseAdapter owner;
    public final MainPhraseAdapter.MainViewHolder holder;
    public final int position;

    public QuizNextListener(MainPhraseAdapter owner, MainPhraseAdapter.MainViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(this.owner.context, R.anim.listen_animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // When interstitialAd is set, the dialog opens once the ad is dismissed or fails to
                // show. Otherwise it opens immediately.
                if (owner.interstitialAd != null) {
                    owner.interstitialAd.show((MainActivity) owner.context);
                    owner.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad is dropped and the dialog opens at once.
                            owner.interstitialAd = null;
                            onAdDismissedFullScreenContent();
                        }

                        public void onAdShowedFullScreenContent() {
                            // Clearing interstitialAd here sends later taps down the direct
                            // branch.
                            owner.interstitialAd = null;
                        }

                        public void onAdDismissedFullScreenContent() {
                            // In languageMode 2 the prompt comes from titleText, and otherwise
                            // from subtitleText. The text is read from the holder when the callback
                            // runs, not when the listener was created.
                            if (owner.languageMode == 2) {
                                // Section numbers start at 1, so tapping row 3 passes section 4.
                                new ChoiceDialog(owner.context, String.valueOf(holder.titleText.getText()), position + 1);
                            } else {
                                new ChoiceDialog(owner.context, String.valueOf(holder.subtitleText.getText()), position + 1);
                            }
                        }
                    });
                } else if (owner.languageMode == 2) {
                    new ChoiceDialog(owner.context, String.valueOf(holder.titleText.getText()), position + 1);
                } else {
                    new ChoiceDialog(owner.context, String.valueOf(holder.subtitleText.getText()), position + 1);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(animation);
    }
}
