/*
 * Copies a phrase to the clipboard when its copy icon is tapped. The tapped view plays the tap
 * animation, the clip is set, and a long toast confirms the copy, all using the adapter's context.
 */
package app.dictionary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.talvavel.turkmeninlisgeplesik.R;

public class CopyClickListener implements View.OnClickListener {
    public final PhraseAdapter adapter;
    public final Phrase item;

    public CopyClickListener(PhraseAdapter adapter, Phrase item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * The clip's label is the app name. Its text is the Turkmen, Russian and English texts on
     * three lines, in that order, and it replaces whatever the clipboard held.
     */
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.adapter.context, R.anim.listen_animation));
        ((ClipboardManager) this.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(this.adapter.context.getResources().getString(R.string.app_name), this.item.turkmenText + "\n" + this.item.russianText + "\n" + this.item.englishText));
        Toast.makeText(this.adapter.context, R.string.copied, Toast.LENGTH_LONG).show();
    }
}
