package app.dictionary;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.talvavel.turkmeninlisgeplesik.MainActivity;
import com.talvavel.turkmeninlisgeplesik.R;

/**
 * After the tap animation, opens a ChoiceDialog for the next position. When interstitialAd is set,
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
                if (QuizNextListener.this.owner.interstitialAd != null) {
                    QuizNextListener.this.owner.interstitialAd.show((MainActivity) QuizNextListener.this.owner.context);
                    QuizNextListener.this.owner.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad is dropped and the dialog opens at once.
                            QuizNextListener.this.owner.interstitialAd = null;
                            onAdDismissedFullScreenContent();
                        }

                        public void onAdShowedFullScreenContent() {
                            // Clearing interstitialAd here sends later taps down the direct
                            // branch.
                            QuizNextListener.this.owner.interstitialAd = null;
                        }

                        public void onAdDismissedFullScreenContent() {
                            // In languageMode 2 the prompt comes from russianText, and otherwise
                            // from turkmenText. The text is read from the holder when the callback
                            // runs, not when the listener was created.
                            if (QuizNextListener.this.owner.languageMode == 2) {
                                // position + 1 hands the dialog the following item. For example,
                                // tapping row 3 passes 4.
                                new ChoiceDialog(QuizNextListener.this.owner.context, String.valueOf(QuizNextListener.this.holder.russianText.getText()), QuizNextListener.this.position + 1);
                            } else {
                                new ChoiceDialog(QuizNextListener.this.owner.context, String.valueOf(QuizNextListener.this.holder.turkmenText.getText()), QuizNextListener.this.position + 1);
                            }
                        }
                    });
                } else if (QuizNextListener.this.owner.languageMode == 2) {
                    new ChoiceDialog(QuizNextListener.this.owner.context, String.valueOf(QuizNextListener.this.holder.russianText.getText()), QuizNextListener.this.position + 1);
                } else {
                    new ChoiceDialog(QuizNextListener.this.owner.context, String.valueOf(QuizNextListener.this.holder.turkmenText.getText()), QuizNextListener.this.position + 1);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(animation);
    }
}
