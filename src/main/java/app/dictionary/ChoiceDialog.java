/*
 * Builds and shows a modal menu for one section as soon as it is constructed. Four option rows
 * each close the menu and open a different activity: learning, flip cards, or one of two tests.
 * Every option passes the same two extras, the section title and its number, so the screens differ
 * only in the activity class that receives them. The close icon only dismisses the menu. The
 * caller only needs the constructor; there is nothing to show or close later.
 */
package app.dictionary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvavel.turkmeninlisgeplesik.ActivityFlipCards;
import com.talvavel.turkmeninlisgeplesik.ActivityLearnPhrase;
import com.talvavel.turkmeninlisgeplesik.ActivityPhraseFirstTest;
import com.talvavel.turkmeninlisgeplesik.ActivityPhraseSecondTest;
import com.talvavel.turkmeninlisgeplesik.R;

public class ChoiceDialog {
    public Context context;

    public ChoiceDialog(final Context context, final String title, final int titleNo) {

        this.context = context;
        // The dialog is local and is captured by every click listener below, so dismissing it is
        // only possible from inside this constructor's listeners.
        final Dialog dialog = new Dialog(this.context);

        dialog.getWindow()
                .getAttributes()
                .windowAnimations = R.style.ShowDialogAnimation;
        // requestWindowFeature must run before setContentView, because the platform rejects
        // feature requests once content has been added. Moving it below the next line would throw
        // at runtime.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_choice);
        // WRAP_CONTENT in both directions sizes the window to the layout. The transparent
        // background on the next step lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        LinearLayout learnLayout = dialog.findViewById(R.id.choice_dialog_learn);
        LinearLayout flashLayout = dialog.findViewById(R.id.choice_dialog_flash);
        LinearLayout testOneLayout = dialog.findViewById(R.id.choice_dialog_test_1);
        LinearLayout testTwoLayout = dialog.findViewById(R.id.choice_dialog_test_2);

        // Listen the learn click
        learnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing first takes the menu off screen, so it is not left showing over the
                // previous screen when the user comes back from the started activity.
                dialog.dismiss();
                Intent intent = new Intent(context,
                        ActivityLearnPhrase.class);
                // The keys "title_text" and "title_no" are repeated verbatim in all four
                // listeners. Renaming one here without the receiving activity and the other
                // listeners would drop that value.
                intent.putExtra("title_text", title);
                intent.putExtra("title_no", titleNo);
                context.startActivity(intent);
            }
        });

        // Listen the flip card click
        flashLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context,
                        ActivityFlipCards.class);
                intent.putExtra("title_text", title);
                intent.putExtra("title_no", titleNo);
                context.startActivity(intent);
            }
        });

        // Listen the test one click
        testOneLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context,
                        ActivityPhraseFirstTest.class);
                intent.putExtra("title_text", title);
                intent.putExtra("title_no", titleNo);
                context.startActivity(intent);
            }
        });

        // Listen the test two click
        testTwoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context,
                        ActivityPhraseSecondTest.class);
                intent.putExtra("title_text", title);
                intent.putExtra("title_no", titleNo);
                context.startActivity(intent);
            }
        });

        // Listen the close image click
        ImageView closeImage = dialog.findViewById(R.id.choice_dialog_close_image);
        closeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Showing happens last, after every view is found and every listener is attached, so no
        // option can be tapped before it is wired.
        dialog.show();

    }
}
