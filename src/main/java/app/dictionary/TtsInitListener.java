/*
 * Waits for the dialog's speech engine to finish starting and only then makes the listen icon
 * respond to taps.
 */
package app.dictionary;

import android.speech.tts.TextToSpeech;
import android.widget.ImageView;

public class TtsInitListener implements TextToSpeech.OnInitListener {
    public final PhraseDialog phraseDialog;
    public final ImageView listenImage;
    public final Phrase phrase;

    // Constructor
    public TtsInitListener(PhraseDialog phraseDialog, ImageView imageView, Phrase phrase) {
        this.phraseDialog = phraseDialog;
        this.listenImage = imageView;
        this.phrase = phrase;
    }

    // ON INIT IMPLEMENTATION
    @Override
    public void onInit(int status) {
        // Any status other than ERROR counts as ready. On ERROR no listener is attached and the
        // icon stays inert.
        if (status != TextToSpeech.ERROR)
            listenImage.setOnClickListener(new SpeakClickListener(this));
    }
}
