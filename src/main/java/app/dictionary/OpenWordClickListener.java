/*
 * On an item click, plays the listen animation on the clicked view and, once it ends, creates a
 * PhraseDialog for the stored phrase with the DictionaryAdapter's context.
 */
package app.dictionary;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talvavel.turkmeninlisgeplesik.R;

/**
 * Custom ClickListener for open Dialog on clicked item
 */

public class OpenWordClickListener implements View.OnClickListener {

        public final DictionaryAdapter adapter;
        public final Phrase phrase;

        public OpenWordClickListener(DictionaryAdapter adapter, Phrase phrase) {
            this.adapter = adapter;
            this.phrase = phrase;
        }

        @Override
        public void onClick(View v) {
            // A fresh animation and listener are made on each click, each bound to this listener's
            // phrase.
            final Animation myAnim = AnimationUtils.loadAnimation(adapter.context,
                    R.anim.listen_animation);
            myAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs only after the animation finishes; the new PhraseDialog is not kept by
                    // the listener.
                    new PhraseDialog(adapter.context, phrase);
                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            v.startAnimation(myAnim);
        }
    }
