package app.dictionary;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talvavel.turkmeninlisgeplesik.R;

/**
 * The like state is not changed on click. It changes when the spin animation ends, in
 * LikeAnimationListener, which updates likeImage rather than the clicked view.
 */
public class LikeClickListener implements View.OnClickListener {
    public final PhraseDialog phraseDialog;
    public final Phrase phrase;
    public final ImageView likeImage;

    // Constructor
    public LikeClickListener(PhraseDialog phraseDialog, Phrase phrase, ImageView imageView) {
        this.phraseDialog = phraseDialog;
        this.phrase = phrase;
        this.likeImage = imageView;
    }

    // ON CLICK IMPLEMENTATION
    @Override
    public void onClick(View v) {
        final Animation animSpin = AnimationUtils.loadAnimation(phraseDialog.context,
                R.anim.listen_animation);
        animSpin.setAnimationListener(new LikeAnimationListener(this));
        v.startAnimation(animSpin);
    }
}
