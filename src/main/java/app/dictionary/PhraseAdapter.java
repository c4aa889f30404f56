/*
 * Shows phrases in a RecyclerView. Each row has the English text, an optional translation and note
 * picked by the stored phrase language, and like, share, copy and listen icons. The like, share
 * and copy icons get LikeClickListener2, ShareClickListener and CopyClickListener at bind time,
 * each with the row's phrase. The listen icon is wired by SpeakInitListener only after the row's
 * TextToSpeech engine reports its init.
 */
package app.dictionary;

import android.content.Context;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavel.turkmeninlisgeplesik.R;

import java.util.List;

import app.dictionary.data.AppPreferences;

public class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.PhraseHolder> {
    /**
     * Highest position animated so far. Starting at -1 lets position 0 slide in, and rows bound
     * again at lower positions do not animate.
     */
    public int lastAnimatedPosition = -1;
    public Context context;
    public AppPreferences db;
    public List<Phrase> items;
    // Display language: 0 = Turkmen, 1 = Russian, 2 = English
    public int mode;
    /**
     * Null until the first row is bound, and replaced on every bind after that.
     */
    public TextToSpeech tts;

    public PhraseAdapter(Context context, List<Phrase> items) {
        this.context = context;
        this.items = items;
        this.db = AppPreferences.getInstance(context);
        // 1 is the settings row id passed to getPhraseLanguage.
        this.mode = this.db.getPhraseLanguage(1);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(PhraseHolder phraseHolder, int position) {
        Phrase item = this.items.get(position);
        // mode only decides what translationText and transcriptionText show.
        phraseHolder.englishText.setText(item.englishText);
        // Mode 0 shows the Turkmen text and hides the note. Mode 1 shows the Russian text with the
        // note. Mode 2 hides both, leaving only the English. A mode outside 0 to 2 changes neither
        // view.
        switch (this.mode) {
            case 0:
                phraseHolder.transcriptionText.setVisibility(View.GONE);
                phraseHolder.translationText.setText(item.turkmenText);
                break;
            case 1:
                phraseHolder.transcriptionText.setText(item.note);
                phraseHolder.translationText.setText(item.russianText);
                break;
            case 2:
                phraseHolder.transcriptionText.setVisibility(View.GONE);
                phraseHolder.translationText.setVisibility(View.GONE);
                break;
        }
        Uri path = Uri.parse("android.resource://com.talvavel.turkmeninlisgeplesik/drawable/" + item.likeImageName);
        phraseHolder.likeImage.setImageURI(path);
        // Like taps also get the bind-time position, which LikeClickListener2 uses to refresh this
        // row.
        phraseHolder.likeImage.setOnClickListener(new LikeClickListener2(this, item, position));
        phraseHolder.shareImage.setOnClickListener(new ShareClickListener(this, item));
        phraseHolder.copyImage.setOnClickListener(new CopyClickListener(this, item));
        // A new TextToSpeech is created on every bind and stored in tts. The listen handler reads
        // adapter.tts when tapped, so it speaks through whichever engine was created last. The
        // row's engine from its previous bind is shut down first.
        if (phraseHolder.tts != null) phraseHolder.tts.shutdown();
        // The new engine's init listener gets this holder and phrase, so once init finishes, the
        // listen icon is wired to this row's phrase.
        this.tts = phraseHolder.tts = new TextToSpeech(this.context, new SpeakInitListener(this, phraseHolder, item));
        View itemView = phraseHolder.itemView;
        if (position > this.lastAnimatedPosition) {
            itemView.startAnimation(AnimationUtils.loadAnimation(this.context, android.R.anim.slide_in_left));
            this.lastAnimatedPosition = position;
        }
    }

    @Override
    public PhraseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.recycler_view_learn_phrase_item, parent, false);
        return new PhraseHolder(itemView);
    }

    public static class PhraseHolder extends RecyclerView.ViewHolder {
        public TextView englishText;
        public TextView translationText;
        public TextView transcriptionText;
        public ImageView copyImage;
        public ImageView likeImage;
        public ImageView listenImage;
        public ImageView shareImage;
        /**
         * Set in onBindViewHolder, not in the constructor, so it is null until the holder's first
         * bind. It lets the next bind shut the old engine down.
         */
        public TextToSpeech tts;

        public PhraseHolder(View itemView) {
            super(itemView);
            this.englishText = itemView.findViewById(R.id.learn_phrase_text_russian);
            this.translationText = itemView.findViewById(R.id.learn_phrase_text_turkmen);
            this.transcriptionText = itemView.findViewById(R.id.learn_phrase_text_transcription);
            this.shareImage = itemView.findViewById(R.id.learn_phrase_share_image);
            this.copyImage = itemView.findViewById(R.id.learn_phrase_copy_image);
            this.likeImage = itemView.findViewById(R.id.learn_phrase_like_image);
            this.listenImage = itemView.findViewById(R.id.learn_phrase_listen_image);
        }
    }
}
