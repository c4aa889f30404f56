/*
 * Opens the system share chooser for a phrase when its share icon is tapped. It sends plain text
 * with the app name as the subject, and the chooser is titled with the share string.
 */
package app.dictionary;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.talvavel.turkmeninlisgeplesik.R;

public class ShareClickListener implements View.OnClickListener {
    public final PhraseAdapter adapter;
    public final Phrase item;

    public ShareClickListener(PhraseAdapter adapter, Phrase item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.adapter.context, R.anim.listen_animation));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, this.adapter.context.getResources().getString(R.string.app_name));
        // The shared text is the Turkmen, Russian and English texts on three lines, the same text
        // CopyClickListener puts on the clipboard.
        share.putExtra(Intent.EXTRA_TEXT, this.item.turkmenText + "\n" + this.item.russianText + "\n" + this.item.englishText);
        this.adapter.context.startActivity(Intent.createChooser(share, this.adapter.context.getResources().getString(R.string.share)));
    }
}
