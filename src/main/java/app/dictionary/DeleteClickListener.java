/*
 * Handles a tap on a viewed-list row's delete icon: it plays the spin animation, clears the
 * phrase's viewed flag in storage and removes the row from the adapter's list.
 */
package app.dictionary;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.talvavel.turkmeninlisgeplesik.R;

public class DeleteClickListener implements View.OnClickListener {
    public final ViewedPhrasesAdapter adapter;
    public final Phrase phrase;
    public final int position;

    // Constructor
    public DeleteClickListener(ViewedPhrasesAdapter adapter, Phrase phrase, int position) {
        this.adapter = adapter;
        this.phrase = phrase;
        this.position = position;
    }

    // ON CLICK IMPLEMENTATION
    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils
                .loadAnimation(adapter.context, R.anim.listen_animation));
        // Setting learnedFlag to 0 and storing it takes the phrase out of the viewed set.
        // PhraseDialog sets it back to 1 the next time the phrase is opened.
        phrase.learnedFlag = 0;
        adapter.dbStore.updateViewed(phrase);
        // The position is the one captured when the row was bound, and it is removed from the
        // adapter's list by index.
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }
}
