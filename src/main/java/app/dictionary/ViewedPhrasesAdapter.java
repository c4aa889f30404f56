/*
 * Lists viewed phrases in a RecyclerView, showing each one in a single language chosen by
 * languageMode read from settings row 1. Mode 0 uses Turkmen, mode 1 Russian and mode 2 English,
 * each with its flag. The constructor sorts the given list in place by the text of that language.
 * Each row gets a delete action that clears its viewed flag and a tap action handled by
 * ViewedItemClickListener. Rows slide in the first time a new highest position is bound.
 */
package app.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmeninlisgeplesik.R;

import app.dictionary.data.AppPreferences;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewedPhrasesAdapter extends RecyclerView.Adapter<ViewedPhrasesAdapter.ViewedViewHolder> {

    public List<Phrase> items;
    public Context context;
    public AppPreferences dbStore;
    public int languageMode;
    public int lastAnimatedPosition = -1;

    // CONSTRUCTOR
    public ViewedPhrasesAdapter(Context context, List<Phrase> items) {
        this.context = context;
        dbStore = AppPreferences.getInstance(context);
        this.items = items;
        // The mode is read once per adapter. A settings change only affects sorting and display in
        // an adapter built afterwards.
        languageMode = dbStore.getAppLanguage(1);
        // Collections.sort reorders the caller's own list, since the same reference is kept in
        // items. Any mode other than 0, 1 or 2 leaves the given order.
        switch (languageMode) {
            case 0:
                Collections.sort(this.items, new Comparator<Phrase>() {
                    @Override
                    public int compare(Phrase l1, Phrase l2) {
                        // compareTo compares char by char by UTF-16 value, so case matters. For
                        // example, "Zebra" sorts before "apple" because 'Z' is 90 and 'a' is 97.
                        return l1.turkmenText.compareTo(l2.turkmenText);
                    }
                });
                break;

            case 1:
                Collections.sort(this.items, new Comparator<Phrase>() {
                    @Override
                    public int compare(Phrase l1, Phrase l2) {
                        return l1.russianText.compareTo(l2.russianText);
                    }
                });
                break;

            case 2:
                Collections.sort(this.items, new Comparator<Phrase>() {
                    @Override
                    public int compare(Phrase l1, Phrase l2) {
                        return l1.englishText.compareTo(l2.englishText);
                    }
                });
                break;
        }
    }

    public static class ViewedViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView flagIcon, deleteIcon;
        public CardView cardContainer;

        public ViewedViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.rv_item_text);
            flagIcon = itemView.findViewById(R.id.rv_item_flag);
            deleteIcon = itemView.findViewById(R.id.rv_item_delete);
            cardContainer = itemView.findViewById(R.id.text_container);
        }
    }

    // RECYCLER VIEW ADAPTER IMPLEMENTATION
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewedViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_view_viewed_item, viewGroup, false);
        return new ViewedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewedViewHolder holder, final int position) {

        Phrase phrase = items.get(position);

        // With any mode outside 0 to 2, neither text nor flag is set, and the holder keeps
        // whatever it showed before.
        switch (languageMode) {
            case 0:
                holder.text.setText(phrase.turkmenText);
                holder.flagIcon.setImageResource(R.drawable.flag_tm);
                break;

            case 1:
                holder.text.setText(phrase.russianText);
                holder.flagIcon.setImageResource(R.drawable.flag_rus);
                break;

            case 2:
                holder.text.setText(phrase.englishText);
                holder.flagIcon.setImageResource(R.drawable.flag_eng);
                break;
        }

        // Listen the delete icon click
        holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, phrase, position));
        holder.cardContainer.setOnClickListener(new ViewedItemClickListener(this, phrase));

        // Animation
        View view = holder.itemView;
        // For example, once rows 0 to 4 have been bound, the mark is 4. Scrolling back to row 2
        // binds it without animation, while row 5 animates and moves the mark to 5.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }
}
