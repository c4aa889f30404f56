/*
 * Unlikes and removes a row from the liked list when its delete icon is tapped. It marks the
 * phrase "pic_unlike", saves it, updates the dictionary list if that exists, then drops the row.
 */
package app.dictionary;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.talvavel.turkmeninlisgeplesik.R;

public class RemoveClickListener implements View.OnClickListener {
    public final Phrase item;
    public final LikedAdapter adapter;
    public final int position;

    public RemoveClickListener(LikedAdapter adapter, int position, Phrase item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.adapter.context, R.anim.listen_animation));
        this.adapter.items.get(this.position).likeImageName = "pic_unlike";
        this.adapter.db.updateLiked(this.item);
        if (DictionaryFragment.adapter != null) {
            DictionaryFragment.adapter.updateItem(this.item);
        }
        this.adapter.items.remove(this.position);
        // Redraws every row so the remaining rows rebind with their new positions.
        this.adapter.notifyDataSetChanged();
    }
}
