/*
 * Shows one phrase in a full-width dialog with English, Russian and Turkmen text and actions to
 * share, copy, like, listen and close. Opening the dialog marks the phrase as viewed and reloads
 * the viewed list. The like icon is handled by LikeClickListener and LikeAnimationListener.
 * Listening depends on the tts engine created here: TtsInitListener attaches the speak action only
 * after the engine reports it is ready, and SpeakClickListener uses this object's tts field.
 * Dismissing the dialog shuts the engine down.
 */
package app.dictionary;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavel.turkmeninlisgeplesik.R;

import app.dictionary.data.AppPreferences;

public class PhraseDialog {
    /**
     * This field and context are public because LikeClickListener, LikeAnimationListener and the
     * speech listeners read them from this object.
     */
    public AppPreferences dbStore;
    public Context context;
    public TextToSpeech tts;

    public PhraseDialog(Context context, final Phrase phrase) {
        this.context = context;
        dbStore = AppPreferences.getInstance(this.context);
        final Dialog dialog = new Dialog(this.context);

        dialog.getWindow()
                .getAttributes()
                .windowAnimations = R.style.ShowDialogAnimation;
        // This must come before setContentView, because the platform does not accept window
        // feature requests after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_phrase);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);

        // Mark the phrase as viewed and refresh the viewed list
        if (phrase.learnedFlag == 0) {
            phrase.learnedFlag = 1;
            dbStore.updateViewed(phrase);
            if (ViewedFragment.viewedAdapter != null) {
                // The adapter's existing list is cleared and refilled in place, so the adapter
                // keeps the same list object. The reloaded rows follow the order getViewedPhrases
                // returns. The language sort in the adapter's constructor is not run again.
                ViewedFragment.viewedAdapter.items.clear();
                ViewedFragment.viewedAdapter.items.addAll(ViewedFragment.viewedAdapter.dbStore.getViewedPhrases());
                ViewedFragment.viewedAdapter.notifyDataSetChanged();
            }
        }

        // Phrase texts
        final TextView englishView = dialog.findViewById(R.id.dialog_text_lang_1);
        final TextView russianView = dialog.findViewById(R.id.dialog_text_lang_2);
        final TextView turkmenView = dialog.findViewById(R.id.dialog_text_lang_3);
        englishView.setText(phrase.englishText);
        russianView.setText(phrase.russianText);
        turkmenView.setText(phrase.turkmenText);

        // Listen the share image click
        ImageView shareImage = dialog.findViewById(R.id.dialog_share_image);
        shareImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Animation
                v.startAnimation(AnimationUtils
                        .loadAnimation(context, R.anim.listen_animation));

                // Share intent
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources()
                        .getString(R.string.app_name));
                // The text is read from the views at click time and joined with newlines in the
                // order English, Russian, Turkmen. Copy below builds the same three-line string.
                intent.putExtra(Intent.EXTRA_TEXT, englishView.getText()
                        + "\n" + russianView.getText() + "\n" + turkmenView.getText());
                context.startActivity(Intent.createChooser(intent, context.getResources()
                        .getString(R.string.share)));
            }
        });

        // Listen the copy image click
        ImageView copyImage = dialog.findViewById(R.id.dialog_copy_image);
        copyImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Animation
                v.startAnimation(AnimationUtils
                        .loadAnimation(context, R.anim.listen_animation));

                // Copy to clipboard
                ClipboardManager clipManager = (ClipboardManager) context.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                String copyData = englishView.getText() + "\n"
                        + russianView.getText() + "\n" + turkmenView.getText();
                ClipData clipData = ClipData.newPlainText(context.getResources()
                        .getString(R.string.app_name), copyData);
                // The clip is labelled with the app name, and the copied text replaces whatever
                // was on the primary clipboard.
                clipManager.setPrimaryClip(clipData);
                Toast.makeText(context, R.string.copied, Toast.LENGTH_LONG).show();
            }
        });

        // Listen the like image click
        ImageView likeImage = dialog.findViewById(R.id.dialog_like_image);
        // The icon is taken from the phrase's current likeImageName. After a toggle,
        // LikeAnimationListener redraws this same view, which is why it is passed to the listener.
        Uri uriLikeImage = Uri.parse("android.resource://com.talvavel.turkmeninlisgeplesik/drawable/"
                + phrase.likeImageName);
        likeImage.setImageURI(uriLikeImage);
        likeImage.setOnClickListener(new LikeClickListener(this, phrase, likeImage));

        // Listen the speak image click
        ImageView listenImage = dialog.findViewById(R.id.dialog_listen_image);
        // Until the engine calls onInit, the listen icon has no click listener, so taps on it do
        // nothing. If the engine reports ERROR, it never gets one.
        tts = new TextToSpeech(context, new TtsInitListener(this, listenImage, phrase));
        // However the dialog closes, its engine is shut down.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                tts.shutdown();
            }
        });

        // Listen the close image click
        ImageView closeImage = dialog.findViewById(R.id.dialog_close_image);
        closeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing here also runs the dismiss listener above, so closing with this icon
                // releases the speech engine as well.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
