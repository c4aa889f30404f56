package app.dictionary;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvavel.turkmeninlisgeplesik.R;

/**
 * Toggles the liked state of a phrase when its like icon is clicked, in the phrase dialog or in a
 * dictionary row.
 * In the dialog the like state is not changed on click. It changes when the spin animation ends, in
 * LikeAnimationListener, which updates likeImage rather than the clicked view.
 */
public class LikeClickListener implements View.OnClickListener {
    public final PhraseDialog phraseDialog;
    public final Phrase phrase;
    public final ImageView likeImage;
    public final DictionaryAdapter adapter;
    /**
     * The position is captured when the listener is created for a dictionary row.
     */
    public final int position;

    // Constructor
    public LikeClickListener(PhraseDialog phraseDialog, Phrase phrase, ImageView imageView) {
        this.phraseDialog = phraseDialog;
        this.phrase = phrase;
        this.likeImage = imageView;
        this.adapter = null;
        this.position = -1;
    }

    public LikeClickListener(DictionaryAdapter adapter, Phrase phrase, int position) {
        this.adapter = adapter;
        this.phrase = phrase;
        this.position = position;
        this.phraseDialog = null;
        this.likeImage = null;
    }

    // ON CLICK IMPLEMENTATION
    @Override
    public void onClick(View v) {
        if (phraseDialog != null) {
            final Animation animSpin = AnimationUtils.loadAnimation(phraseDialog.context,
                    R.anim.listen_animation);
            animSpin.setAnimationListener(new LikeAnimationListener(this));
            v.startAnimation(animSpin);
            return;
        }
        final Animation myAnim = AnimationUtils.loadAnimation(adapter.context,
                R.anim.listen_animation);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Only an exact "pic_unlike" becomes liked. Any other value becomes "pic_unlike".
                // A null likeImageName throws here.
                if (phrase.likeImageName.equals("pic_unlike")) {
                    phrase.likeImageName = "pic_like";
                    Toast.makeText(adapter.context, R.string.word_added, Toast.LENGTH_LONG).show();
                } else {
                    phrase.likeImageName = "pic_unlike";
                    Toast.makeText(adapter.context, R.string.word_removed, Toast.LENGTH_LONG).show();
                }

                // The change is saved first. Then the liked list reloads, but only if
                // LikedFragment's view exists. Then this row is redrawn.
                adapter.db.updateLiked(phrase);
                if (LikedFragment.likedAdapter != null)
                    LikedFragment.likedAdapter.reload();
                adapter.updateItem(phrase);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(myAnim);
    }
}
