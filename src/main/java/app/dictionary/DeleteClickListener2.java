/*
 * Opens a PhraseDialog for a liked row once the tapped view finishes its tap animation. The dialog
 * is built in onAnimationEnd, so it appears only after the animation completes, not at the moment
 * of the tap.
 */
package app.dictionary;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talvavel.turkmeninlisgeplesik.R;

public class DeleteClickListener2 implements View.OnClickListener {
    public final LikedAdapter adapter;
    public final Phrase item;

    public DeleteClickListener2(LikedAdapter adapter, Phrase item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(this.adapter.context, R.anim.listen_animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The dialog gets the adapter's context and the phrase captured when the row was
                // bound.
                new PhraseDialog(adapter.context, item);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(animation);
    }
}
