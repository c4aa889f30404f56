/*
 * Swaps the two card faces of ActivityFlipCards when an animation this listener is attached to
 * ends. Whether imageCard is still visible decides the step. If it is, the image face is hidden
 * and the text face is revealed with showAnimation. Otherwise text-to-speech is re-initialised and
 * showAnimation is played on the image card. Both the start and repeat callbacks are ignored.
 */
package app.dictionary;

import android.view.View;
import android.view.animation.Animation;

import com.talvavel.turkmeninlisgeplesik.ActivityFlipCards;

public class FlipCardsAnimationListener implements Animation.AnimationListener {
    public final ActivityFlipCards activity;

    // Constructor
    public FlipCardsAnimationListener(ActivityFlipCards activity) {
        this.activity = activity;
    }

    // ANIMATION LISTENERS IMPLEMENTATION
    @Override
    public void onAnimationStart(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The image card's visibility is the only state that tells the two steps apart, so
        // anything else that changes it also changes which branch runs.
        if (activity.imageCard.getVisibility() == View.VISIBLE) {
            // The finished animation is detached from the image card before it is hidden, and only
            // then is the text card made visible and animated in.
            activity.imageCard.setAnimation(null);
            activity.imageCard.setVisibility(View.INVISIBLE);
            activity.textCard.setVisibility(View.VISIBLE);
            activity.textCard.startAnimation(activity.showAnimation);
        } else {
            activity.textCard.setAnimation(null);
            // initTextToSpeech is called before the image card's show animation starts, so the
            // speech setup is already under way while that card animates.
            activity.initTextToSpeech();
            activity.imageCard.startAnimation(activity.showAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing
    }

}
