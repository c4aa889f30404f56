/*
 * Shows the dictionary in a RecyclerView, one row per phrase in the single language picked by the
 * stored mode, with a flag, the text and a like icon. allItems keeps the full set, while
 * visibleItems holds what the list shows. filter rebuilds visibleItems from allItems by substring,
 * and updateItem pushes a like change made on another screen into both lists. A tap on a row's
 * like icon goes to LikeClickListener, and a tap on its text goes to OpenWordClickListener; each
 * gets the row's phrase.
 */
package app.dictionary;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmeninlisgeplesik.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.dictionary.data.AppPreferences;

public class DictionaryAdapter extends RecyclerView.Adapter<DictionaryAdapter.WordHolder> {
    /**
     * Highest position animated so far. A row slides in only when bound at a position above it, so
     * scrolling back up shows no animation; starting at -1 lets position 0 animate.
     */
    public int lastAnimatedPosition = -1;
    public Context context;
    public List<Phrase> visibleItems;
    public ArrayList<Phrase> allItems;
    public AppPreferences db;
    // Display language: 0 = Turkmen, 1 = Russian, 2 = English
    public int mode;

    public DictionaryAdapter(Context context, List<Phrase> items) {
        this.context = context;
        this.visibleItems = items;
        // allItems is a separate copy, while visibleItems is the caller's list itself. This lets
        // filter clear and refill visibleItems without losing the full set.
        this.allItems = new ArrayList<>();
        this.allItems.addAll(items);
        this.db = AppPreferences.getInstance(this.context);
        // 1 is the settings row id passed to getMode.
        this.mode = this.db.getMode(1);
    }

    @Override
    public int getItemCount() {
        return this.visibleItems.size();
    }

    @Override
    public void onBindViewHolder(WordHolder wordHolder, int position) {
        Phrase item = this.visibleItems.get(position);
        // A mode outside 0 to 2 sets neither text nor flag, so a recycled row keeps what it showed
        // before.
        switch (this.mode) {
            case 0:
                wordHolder.flagImage.setImageResource(R.drawable.flag_tm);
                wordHolder.text.setText(item.turkmenText);
                break;
            case 1:
                wordHolder.flagImage.setImageResource(R.drawable.flag_rus);
                wordHolder.text.setText(item.russianText);
                break;
            case 2:
                wordHolder.flagImage.setImageResource(R.drawable.flag_eng);
                wordHolder.text.setText(item.englishText);
                break;
        }
        // The like icon is loaded by resource name, so likeImageName must name a drawable in this
        // package, such as pic_like or pic_unlike.
        Uri path = Uri.parse("android.resource://com.talvavel.turkmeninlisgeplesik/drawable/" + item.likeImageName);
        wordHolder.likeImage.setImageURI(path);
        wordHolder.likeImage.setOnClickListener(new LikeClickListener(this, item, position));
        View itemView = wordHolder.itemView;
        if (position > this.lastAnimatedPosition) {
            itemView.startAnimation(AnimationUtils.loadAnimation(this.context, android.R.anim.slide_in_left));
            this.lastAnimatedPosition = position;
        }
        wordHolder.textContainer.setOnClickListener(new OpenWordClickListener(this, item));
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.recycler_view_dictionary_item, parent, false);
        return new WordHolder(itemView);
    }

    /**
     * Matching is case-insensitive on the current mode's text, with Locale.ROOT used on both
     * sides. For example, in mode 2 the query "HELLO" keeps any phrase whose English text contains
     * "hello". An empty query restores every phrase, and any mode other than 0 or 1 searches the
     * English text.
     */
    public void filter(String text) {
        text = text.toLowerCase(Locale.ROOT);
        this.visibleItems.clear();
        if (text.length() == 0) {
            this.visibleItems.addAll(this.allItems);
        } else {
            Iterator<Phrase> it;
            switch (this.mode) {
                case 0:
                    it = this.allItems.iterator();
                    while (it.hasNext()) {
                        Phrase phrase = it.next();
                        if (phrase.turkmenText.toLowerCase(Locale.ROOT).contains(text)) {
                            this.visibleItems.add(phrase);
                        }
                    }
                    break;
                case 1:
                    it = this.allItems.iterator();
                    while (it.hasNext()) {
                        Phrase phrase = it.next();
                        if (phrase.russianText.toLowerCase(Locale.ROOT).contains(text)) {
                            this.visibleItems.add(phrase);
                        }
                    }
                    break;
                default:
                    it = this.allItems.iterator();
                    while (it.hasNext()) {
                        Phrase phrase = it.next();
                        if (phrase.englishText.toLowerCase(Locale.ROOT).contains(text)) {
                            this.visibleItems.add(phrase);
                        }
                    }
                    break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the first phrase in allItems with the same index and copies only its likeImageName,
     * ignoring the argument's other fields. If that phrase is in visibleItems, its row is
     * refreshed. An index with no match does nothing.
     */
    public void updateItem(Phrase item) {
        for (int i = 0; i < this.allItems.size(); i++) {
            if (item.index == this.allItems.get(i).index) {
                this.allItems.get(i).likeImageName = item.likeImageName;
                if (this.visibleItems.contains(this.allItems.get(i))) {
                    List<Phrase> list = this.visibleItems;
                    list.set(list.indexOf(this.allItems.get(i)), this.allItems.get(i));
                    // Only the row at the phrase's visible position is refreshed, with the phrase
                    // passed as payload.
                    notifyItemChanged(list.indexOf(this.allItems.get(i)), item);
                }
                return;
            }
        }
    }

    /**
     * Holds one dictionary row. text shows whichever language mode selects.
     */
    public static class WordHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView flagImage;
        public ImageView likeImage;
        public CardView textContainer;

        public WordHolder(View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.rv_item_text);
            this.flagImage = itemView.findViewById(R.id.rv_item_flag);
            this.likeImage = itemView.findViewById(R.id.rv_item_like);
            this.textContainer = itemView.findViewById(R.id.text_container);
        }
    }
}
