/*
 * Shows the liked phrases in a RecyclerView, one row per phrase in the language picked by the
 * stored app language, with a flag and the text. The constructor sorts the given list once, and
 * reload later refills it from db. Tapping a row's delete icon goes to RemoveClickListener, which
 * unlikes and removes that row; tapping its text goes to DeleteClickListener2.
 */
package app.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmeninlisgeplesik.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.dictionary.data.AppPreferences;

public class LikedAdapter extends RecyclerView.Adapter<LikedAdapter.LikedHolder> {
    /**
     * Highest position animated so far. A row slides in only when bound above it, so each position
     * animates once for the life of the adapter.
     */
    public int lastAnimatedPosition = -1;
    public Context context;
    public AppPreferences db;
    /**
     * The list passed in is sorted and refilled in place, and RemoveClickListener also removes
     * from it directly.
     */
    public List<Phrase> items;
    // Display language: 0 = Turkmen, 1 = Russian, 2 = English
    public int mode;

    public LikedAdapter(Context context, List<Phrase> items) {
        this.context = context;
        this.db = AppPreferences.getInstance(context);
        this.items = items;
        // 1 is the settings row id passed to getAppLanguage.
        this.mode = this.db.getAppLanguage(1);
        // Sorts with String.compareTo on the mode's text, which is case-sensitive and ordered by
        // character code, so "Zebra" sorts before "apple". Any other mode leaves the list in its
        // given order.
        switch (this.mode) {
            case 1:
                Collections.sort(this.items, new Comparator<Phrase>() {
                    public int compare(Phrase o1, Phrase o2) {
                        return o1.russianText.compareTo(o2.russianText);
                    }
                });
                return;
            case 2:
                Collections.sort(this.items, new Comparator<Phrase>() {
                    public int compare(Phrase o1, Phrase o2) {
                        return o1.englishText.compareTo(o2.englishText);
                    }
                });
                return;
            case 0:
                Collections.sort(this.items, new Comparator<Phrase>() {
                    public int compare(Phrase o1, Phrase o2) {
                        return o1.turkmenText.compareTo(o2.turkmenText);
                    }
                });
                return;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(LikedHolder likedHolder, int position) {
        Phrase item = this.items.get(position);
        // A mode outside 0 to 2 sets neither text nor flag, leaving whatever a recycled row
        // showed.
        switch (this.mode) {
            case 0:
                likedHolder.text.setText(item.turkmenText);
                likedHolder.flagImage.setImageResource(R.drawable.flag_tm);
                break;
            case 1:
                likedHolder.text.setText(item.russianText);
                likedHolder.flagImage.setImageResource(R.drawable.flag_rus);
                break;
            case 2:
                likedHolder.text.setText(item.englishText);
                likedHolder.flagImage.setImageResource(R.drawable.flag_eng);
                break;
        }
        // The delete listener captures position at bind time, so it is valid only until the list
        // changes. RemoveClickListener's notifyDataSetChanged rebinds every row with fresh
        // positions.
        likedHolder.deleteImage.setOnClickListener(new RemoveClickListener(this, position, item));
        likedHolder.textContainer.setOnClickListener(new DeleteClickListener2(this, item));
        View itemView = likedHolder.itemView;
        if (position > this.lastAnimatedPosition) {
            itemView.startAnimation(AnimationUtils.loadAnimation(this.context, android.R.anim.slide_in_left));
            this.lastAnimatedPosition = position;
        }
    }

    @Override
    public LikedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LikedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_liked_item, parent, false));
    }

    /**
     * Replaces the list with db.getLikedPhrases() in the order that call returns, without the
     * constructor's sort, and redraws every row.
     */
    public void reload() {
        this.items.clear();
        this.items.addAll(this.db.getLikedPhrases());
        notifyDataSetChanged();
    }

    public static class LikedHolder extends RecyclerView.ViewHolder {
        public CardView textContainer;
        public TextView text;
        public ImageView flagImage;
        public ImageView deleteImage;

        public LikedHolder(View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.rv_item_text);
            this.flagImage = itemView.findViewById(R.id.rv_item_flag);
            this.deleteImage = itemView.findViewById(R.id.rv_item_delete);
            this.textContainer = itemView.findViewById(R.id.text_container);
        }
    }
}
