/*
 * Toggles a phrase's liked state when its like icon is tapped in the phrase list, once the tap
 * animation ends. The new state is saved through the adapter's db and the tapped row is refreshed.
 * The liked list and the dictionary list are then brought in line.
 */
package app.dictionary;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.talvavel.turkmeninlisgeplesik.R;

public class LikeClickListener2 implements View.OnClickListener {
    public final PhraseAdapter adapter;
    public final Phrase item;
    public final int position;

    public LikeClickListener2(PhraseAdapter adapter, Phrase item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(this.adapter.context, R.anim.listen_animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Only "pic_unlike" counts as not liked; any other name, including "pic_like",
                // becomes "pic_unlike".
                if (item.likeImageName.equals("pic_unlike")) {
                    item.likeImageName = "pic_like";
                    Toast.makeText(adapter.context, R.string.word_added, Toast.LENGTH_LONG).show();
                } else {
                    item.likeImageName = "pic_unlike";
                    Toast.makeText(adapter.context, R.string.word_removed, Toast.LENGTH_LONG).show();
                }
                adapter.db.updateLiked(item);
                adapter.notifyItemChanged(position, item);
                // Both adapters are static fields that stay null until their screens create them,
                // and each is skipped while null. The liked list reloads from db, so updateLiked
                // must run before it.
                if (LikedFragment.likedAdapter != null) {
                    LikedFragment.likedAdapter.reload();
                }
                if (DictionaryFragment.adapter != null) {
                    DictionaryFragment.adapter.updateItem(item);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(animation);
    }
}
