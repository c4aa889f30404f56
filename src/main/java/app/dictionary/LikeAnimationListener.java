/*
 * Completes a like toggle from the phrase dialog once the spin animation on the like icon has
 * finished. It flips the phrase's likeImageName, shows a toast, redraws the dialog's like icon
 * from the new drawable name, stores the new state and refreshes the liked and dictionary lists
 * when their adapters exist. All of its state comes through the LikeClickListener that created it.
 */
package app.dictionary;

import android.net.Uri;
import android.view.animation.Animation;
import android.widget.Toast;

import com.talvavel.turkmeninlisgeplesik.R;

public class LikeAnimationListener implements Animation.AnimationListener {
    public final LikeClickListener likeListener;

    // Constructor
    public LikeAnimationListener(LikeClickListener likeListener) {
        this.likeListener = likeListener;
    }

    // ANIMATION LISTENERS IMPLEMENTATION
    @Override
    public void onAnimationStart(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the exact name "pic_unlike" counts as not liked. Any other value, including an
        // unexpected one, goes to the else branch and becomes "pic_unlike" with the removed toast.
        if (likeListener.phrase.likeImageName.equals("pic_unlike")) {
            likeListener.phrase.likeImageName = "pic_like";
            Toast.makeText(likeListener.phraseDialog.context, R.string.word_added, Toast.LENGTH_LONG).show();
        } else {
            likeListener.phrase.likeImageName = "pic_unlike";
            Toast.makeText(likeListener.phraseDialog.context, R.string.word_removed, Toast.LENGTH_LONG).show();
        }
        // The URI is built after the toggle, so it points to the drawable for the new state. For
        // example, "pic_unlike" becomes "pic_like" and the URI ends in /drawable/pic_like.
        Uri likeImageUri = Uri.parse("android.resource://com.talvavel.turkmeninlisgeplesik/drawable/"
                + likeListener.phrase.likeImageName);
        likeListener.likeImage.setImageURI(likeImageUri);
        likeListener.phraseDialog.dbStore.updateLiked(likeListener.phrase);
        // Both lists are reached through static fields, which are null while their fragments have
        // no adapter, so each refresh is skipped in that case.
        if (LikedFragment.likedAdapter != null)
            LikedFragment.likedAdapter.reload();
        if (DictionaryFragment.adapter != null)
            DictionaryFragment.adapter.updateItem(likeListener.phrase);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing
    }
}
