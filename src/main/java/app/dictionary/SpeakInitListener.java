/*
 * Wires a phrase row's listen icon after its TextToSpeech engine finishes init. Each tap then
 * plays the tap animation and speaks the row's English text through the adapter's current engine.
 */
package app.dictionary;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.talvavel.turkmeninlisgeplesik.R;

import java.util.Locale;

public class SpeakInitListener implements TextToSpeech.OnInitListener {
    public final PhraseAdapter adapter;
    public final PhraseAdapter.PhraseHolder holder;
    public final Phrase item;

    public SpeakInitListener(PhraseAdapter adapter, PhraseAdapter.PhraseHolder holder, Phrase item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    public void onInit(int status) {
        // Any status but ERROR wires the icon. On ERROR no listener is set, so the icon keeps
        // whatever an earlier bind of this holder attached, or has none.
        if (status != TextToSpeech.ERROR) {
            this.holder.listenImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.listen_animation));
                    // English is set on every tap, just before speaking.
                    adapter.tts.setLanguage(Locale.ENGLISH);
                    // Always speaks the English text, whatever the display mode. QUEUE_FLUSH drops
                    // anything still queued.
                    adapter.tts.speak(item.englishText, TextToSpeech.QUEUE_FLUSH, null);
                }
            });
        }
    }
}
