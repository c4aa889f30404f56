/*
 * Speaks the phrase's English text through the dialog's speech engine when the listen icon is
 * tapped, after a short spin animation.
 */
package app.dictionary;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.talvavel.turkmeninlisgeplesik.R;

import java.util.Locale;

public class SpeakClickListener implements View.OnClickListener{
    public final TtsInitListener ttsListener;

    // Constructor
    public SpeakClickListener(TtsInitListener ttsListener) {
        this.ttsListener = ttsListener;
    }

    // ON CLICK IMPLEMENTATION
    @Override
    public void onClick(View v) {
        // Animation
        v.startAnimation(AnimationUtils
                .loadAnimation(ttsListener.phraseDialog.context, R.anim.listen_animation));

        // TTS language initialization
        ttsListener.phraseDialog.tts.setLanguage(Locale.ENGLISH);
        String toSpeak = ttsListener.phrase.englishText;
        // QUEUE_FLUSH drops anything still queued or being spoken, so repeated taps restart the
        // phrase instead of stacking copies.
        ttsListener.phraseDialog.tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }
}
