/*
 * Exercises the dictionary, favorites and history tabs through their views and checks the results
 * against both the stored phrases and the static adapters. The base class resets the preferences
 * singleton and the adapters before each test. openTab starts the app lazily and keeps it in the
 * activity field. restart clears that field and the statics, so the next openTab runs a new
 * process over the same database. Clicks, scrolls and tab changes each advance the main looper one
 * second of fake time before any assertion, so animations, toasts and posted list updates have
 * finished.
 */
package com.talvavel.turkmeninlisgeplesik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import app.dictionary.DictionaryFragment;
import app.dictionary.LikedFragment;
import app.dictionary.Phrase;

/**
 * The expected texts assume the bundled phrasebook: 20 phrases with distinct texts in sections 1
 * to 3, which allTexts asserts.
 */
public class ListsTest extends AppTestBase {

    /**
     * Indexed by language number (0 Turkmen, 1 Russian, 2 English), which is also the stored
     * dictionary mode.
     */
    private static final int[] FLAGS = {R.drawable.flag_tm, R.drawable.flag_rus, R.drawable.flag_eng};

    /**
     * Null until the first openTab, and set back to null by restart.
     */
    private MainActivity activity;

    /** Dictionary: rows once each, sorted in the flag's language; the flag cycles; search; scroll position. */
    @Test
    public void dictionaryListsSortsCyclesSearchesAndKeepsItsPlace() {
        View page = openTab(1);
        RecyclerView list = page.findViewById(R.id.recycler_dictionary);
        // Four steps check modes 0, 1, 2 and 0. Each step ends with a flag click, so after the
        // fourth the stored mode is 1.
        for (int step = 0; step < 4; step++) {
            int mode = step % 3;
            assertEquals(mode, prefs().getMode(1));
            assertEquals(FLAGS[mode], image(page, R.id.searchView_item_flag));
            // The visible rows must hold every phrase exactly once, sorted in natural String order
            // of the current language; the TreeSet from allTexts gives both.
            assertEquals(new ArrayList<>(allTexts(mode)), texts(DictionaryFragment.adapter.visibleItems, mode));
            // The list must use the same adapter object as the static field, or the later static
            // reads would not describe what is on screen.
            assertSame(DictionaryFragment.adapter, list.getAdapter());
            View first = row(list, 0);
            assertEquals(text(DictionaryFragment.adapter.visibleItems.get(0), mode),
                    ((TextView) first.findViewById(R.id.rv_item_text)).getText().toString());
            assertEquals(FLAGS[mode], image(first, R.id.rv_item_flag));
            // Search is checked only in Russian. The query "ДЕ" matches texts containing "де", so
            // matching ignores case, and the six hits stay in Russian order. "NIREDE" has no
            // Russian match, and an empty query brings back all 20.
            if (mode == 1) {
                SearchView search = page.findViewById(R.id.dictionary_search_view);
                search.setQuery("ДЕ", false);
                settle();
                assertEquals(Arrays.asList("Где аэропорт?", "Где вокзал?", "Где гостиница?",
                        "Где можно купить билет?", "Как у вас дела?", "Я голоден."),
                        texts(DictionaryFragment.adapter.visibleItems, 1));
                assertEquals(6, list.getAdapter().getItemCount());
                search.setQuery("NIREDE", false);
                settle();
                assertEquals(0, list.getAdapter().getItemCount());
                search.setQuery("", false);
                settle();
                assertEquals(20, list.getAdapter().getItemCount());
            }
            // Each click on the flag moves the list to the next language.
            click(page.findViewById(R.id.searchView_flag_container));
        }
        assertEquals(1, prefs().getMode(1));

        // The smooth scroll needs the settle to finish. A first visible position above 0 proves
        // the list moved, and the progress bar must track that position.
        list.smoothScrollToPosition(15);
        settle();
        ProgressBar bar = page.findViewById(R.id.progress_bar_dictionary);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 0);
        assertEquals(first, bar.getProgress());

        // Going to tab 3 and back yields a new page view, so the new list and bar must restore the
        // same position rather than reuse the old views.
        openTab(3);
        View again = openTab(1);
        assertNotSame(page, again);
        RecyclerView list2 = again.findViewById(R.id.recycler_dictionary);
        assertEquals(first, ((LinearLayoutManager) list2.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(first, ((ProgressBar) again.findViewById(R.id.progress_bar_dictionary)).getProgress());
    }

    /** A dictionary row's like, after a search (the row's list index differs from its index in the whole list). */
    @Test
    public void rowLikeTogglesStoresAndFavoritesFollow() {
        // The favorites page is created first so its empty notice can be watched while the
        // dictionary tab is showing.
        View favorites = openTab(2);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.no_name_layout).getVisibility());
        View page = openTab(1);
        RecyclerView list = page.findViewById(R.id.recycler_dictionary);
        ((SearchView) page.findViewById(R.id.dictionary_search_view)).setQuery("NIREDE", false);
        settle();
        assertEquals(Arrays.asList("Bileti nireden alyp bolar?", "Howa menzili nirede?", "Myhmanhana nirede?",
                "Wokzal nirede?"), texts(DictionaryFragment.adapter.visibleItems, 0));
        // Kept to compare with the stored liked list after the click.
        Phrase phrase = DictionaryFragment.adapter.visibleItems.get(1);

        // One like click must show a toast, swap the row icon, store the like, add the phrase to
        // the favorites adapter and hide its notice. Row 0 must stay unliked, which proves the
        // right phrase was changed.
        click(row(list, 1).findViewById(R.id.rv_item_like));
        assertEquals(activity.getString(R.string.word_added), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.pic_like, image(row(list, 1), R.id.rv_item_like));
        assertEquals(R.drawable.pic_unlike, image(row(list, 0), R.id.rv_item_like));
        assertEquals(Arrays.asList(phrase.turkmenText), texts(prefs().getLikedPhrases(), 0));
        assertEquals(1, LikedFragment.likedAdapter.getItemCount());
        assertEquals(View.GONE, favorites.findViewById(R.id.no_name_layout).getVisibility());

        // A second click undoes each of those effects, including the notice.
        click(row(list, 1).findViewById(R.id.rv_item_like));
        assertEquals(activity.getString(R.string.word_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.pic_unlike, image(row(list, 1), R.id.rv_item_like));
        assertTrue(prefs().getLikedPhrases().isEmpty());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.no_name_layout).getVisibility());
    }

    /** The phrase dialog from a dictionary row: texts, viewed, share, copy, like, listen, close; kept after a restart. */
    @Test
    public void phraseDialogShowsMarksViewedAndActs() {
        View page = openTab(1);
        RecyclerView list = page.findViewById(R.id.recycler_dictionary);
        Phrase phrase = DictionaryFragment.adapter.visibleItems.get(0);
        // Only opening the dialog is needed for the phrase to be stored as viewed.
        click(row(list, 0).findViewById(R.id.text_container));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Row 0 in Turkmen order is this phrase, and the dialog shows it in English, Russian and
        // Turkmen, top to bottom.
        String all = "Where can I buy a ticket?\nГде можно купить билет?\nBileti nireden alyp bolar?";
        assertEquals(all, texts(dialog, R.id.dialog_text_lang_1, R.id.dialog_text_lang_2, R.id.dialog_text_lang_3));
        assertEquals(Arrays.asList(phrase.turkmenText), texts(prefs().getViewedPhrases(), 0));

        // Share starts a chooser wrapping an intent whose EXTRA_TEXT is the same three lines.
        click(dialog.findViewById(R.id.dialog_share_image));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(all, share.getStringExtra(Intent.EXTRA_TEXT));
        // Copy puts those three lines on the clipboard and shows a toast.
        click(dialog.findViewById(R.id.dialog_copy_image));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(all, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        // A like from the dialog must reach the dialog icon, the database, the favorites adapter
        // and the dictionary row under the dialog.
        click(dialog.findViewById(R.id.dialog_like_image));
        assertEquals(R.drawable.pic_like, image(dialog.findViewById(R.id.dialog_card_container), R.id.dialog_like_image));
        assertEquals(Arrays.asList(phrase.turkmenText), texts(prefs().getLikedPhrases(), 0));
        assertEquals(Arrays.asList(phrase.turkmenText), texts(LikedFragment.likedAdapter.items, 0));
        assertEquals(R.drawable.pic_like, image(row(list, 0), R.id.rv_item_like));

        // The init listener is called by hand with SUCCESS, so the app treats the speech engine as
        // ready before listen is clicked; the spoken text must be the English one.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        click(dialog.findViewById(R.id.dialog_listen_image));
        assertEquals(phrase.englishText, tts.getLastSpokenText());
        click(dialog.findViewById(R.id.dialog_close_image));
        assertFalse(dialog.isShowing());

        // The phrase marked viewed by the dialog now fills history, and the empty notice is gone.
        View history = openTab(3);
        assertEquals(View.GONE, history.findViewById(R.id.no_viewed_layout).getVisibility());
        assertEquals(phrase.turkmenText, rowText(history.findViewById(R.id.recycler_view_viewed_words), 0));

        // The singletons and adapters are rebuilt but the database file is kept, so the like and
        // the viewed mark must come back from storage.
        restart();
        page = openTab(1);
        assertEquals(R.drawable.pic_like, image(row(page.findViewById(R.id.recycler_dictionary), 0), R.id.rv_item_like));
        assertEquals(phrase.turkmenText, rowText(openTab(2).findViewById(R.id.recycler_view_liked_words), 0));
        assertEquals(phrase.turkmenText, rowText(openTab(3).findViewById(R.id.recycler_view_viewed_words), 0));
    }

    /** Favorites in English, the app language (the dictionary stays Turkmen): show, open, delete, notice. */
    @Test
    public void favoritesShowOpenAndDeleteLikedPhrases() {
        // Written straight to the settings row because AppPreferences has no setter for
        // app_language. It has to happen before the app starts so that favorites are shown in
        // English.
        ContentValues english = new ContentValues();
        english.put("app_language", 2);
        prefs().helper.getWritableDatabase().update("settings_db_table", english, "id=1", null);
        // Section 1 in id order; its first two phrases are liked in the database before any screen
        // exists.
        List<Phrase> greetings = prefs().getPhrases(1);
        for (int i = 0; i < 2; i++) {
            greetings.get(i).likeImageName = "pic_like";
            prefs().updateLiked(greetings.get(i));
        }
        View page = openTab(2);
        RecyclerView list = page.findViewById(R.id.recycler_view_liked_words);
        View notice = page.findViewById(R.id.no_name_layout);
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals("Good morning!", rowText(list, 0));
        assertEquals("Hello!", rowText(list, 1));
        // Favorite rows carry the app-language flag, not the dictionary mode's.
        assertEquals(R.drawable.flag_eng, image(row(list, 0), R.id.rv_item_flag));

        click(row(list, 1).findViewById(R.id.text_container));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello!", ((TextView) dialog.findViewById(R.id.dialog_text_lang_1)).getText().toString());
        click(dialog.findViewById(R.id.dialog_close_image));

        // Deleting a favorite removes it from storage and from the list. It also resets the
        // dictionary's unfiltered copy to "pic_unlike", and the notice stays hidden while one
        // favorite remains.
        click(row(list, 0).findViewById(R.id.rv_item_delete));
        assertEquals(Arrays.asList("Hello!"), texts(prefs().getLikedPhrases(), 2));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hello!", rowText(list, 0));
        assertEquals("pic_unlike", dictionaryEntry("Good morning!").likeImageName);
        assertEquals(View.GONE, notice.getVisibility());
        // Deleting the last favorite shows the empty notice.
        click(row(list, 0).findViewById(R.id.rv_item_delete));
        assertTrue(prefs().getLikedPhrases().isEmpty());
        assertEquals(View.VISIBLE, notice.getVisibility());
    }

    /** History: show, delete one, open, "clear all" from the options menu asks first; nothing on an empty list. */
    @Test
    public void historyShowsDeletesOpensAndClearsAll() {
        // The first three phrases of section 2 are marked viewed directly in storage.
        List<Phrase> food = prefs().getPhrases(2);
        for (int i = 0; i < 3; i++) {
            food.get(i).learnedFlag = 1;
            prefs().updateViewed(food.get(i));
        }
        View page = openTab(3);
        RecyclerView list = page.findViewById(R.id.recycler_view_viewed_words);
        View notice = page.findViewById(R.id.no_viewed_layout);
        assertEquals(View.GONE, notice.getVisibility());
        // The screen shows them in Turkmen text order. After the delete, the stored list, which is
        // in id order, gives a different order.
        assertEquals(Arrays.asList("Bir käse çaý beriň.", "Men aç.", "Menýuny getiriň, haýyş."),
                Arrays.asList(rowText(list, 0), rowText(list, 1), rowText(list, 2)));

        // Deleting "Men aç." clears only its viewed flag, so two stored phrases remain.
        click(row(list, 1).findViewById(R.id.rv_item_delete));
        assertEquals(Arrays.asList("Menýuny getiriň, haýyş.", "Bir käse çaý beriň."),
                texts(prefs().getViewedPhrases(), 0));
        assertEquals(2, list.getAdapter().getItemCount());

        // After the delete, row 1 is "Menýuny getiriň, haýyş.", and the dialog's first line is its
        // English text.
        click(row(list, 1).findViewById(R.id.text_container));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The menu, please.", ((TextView) dialog.findViewById(R.id.dialog_text_lang_1)).getText().toString());
        click(dialog.findViewById(R.id.dialog_close_image));

        // With a non-empty list, the menu action is handled and only asks first; the stored count
        // stays 2 until the positive button is pressed.
        assertTrue(activity.toolbar.getMenu().performIdentifierAction(R.id.clean_all_viewed, 0));
        settle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(2, prefs().getViewedPhrases().size());
        // Confirming clears every viewed flag, empties the adapter and shows the notice.
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(prefs().getViewedPhrases().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, notice.getVisibility());

        // On an empty list the action is not handled and no dialog opens, so the latest dialog is
        // still the earlier one.
        assertFalse(activity.toolbar.getMenu().performIdentifierAction(R.id.clean_all_viewed, 0));
        settle();
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    // ---- helpers ----

    private View openTab(int tab) {
        if (activity == null) {
            activity = startApp();
        }
        // false switches pages without the smooth scroll, and the settle then lets the fragment
        // create its view.
        activity.viewPager.setCurrentItem(tab, false);
        settle();
        return activity.pagerAdapter.getItem(tab).getView();
    }

    /** A new process on the same stored data. */
    private void restart() {
        try {
            // Repeats the per-test reset from the base class; the next openTab starts a new
            // activity over the same stored data.
            newProcess();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        activity = null;
    }

    private static void click(View view) {
        // performClick returns false when the view has no click listener, so a missing handler
        // fails the test here.
        assertTrue(view.performClick());
        settle();
    }

    private static void settle() {
        // One second of fake time covers the list animations and toasts these tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list is scrolled to it first.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.rv_item_text)).getText().toString();
    }

    private static int image(View root, int id) {
        // Images are compared by the resource id that Robolectric records for each loaded
        // drawable.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String texts(Dialog dialog, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) dialog.findViewById(id)).getText().toString());
        }
        return String.join("\n", out);
    }

    private static String text(Phrase phrase, int language) {
        // Any language number other than 0 or 1 means English.
        return language == 0 ? phrase.turkmenText : language == 1 ? phrase.russianText : phrase.englishText;
    }

    private static List<String> texts(List<Phrase> phrases, int language) {
        List<String> out = new ArrayList<>();
        for (Phrase phrase : phrases) {
            out.add(text(phrase, language));
        }
        return out;
    }

    /** Every stored phrase's text in a language, once each, in String order. */
    private static TreeSet<String> allTexts(int language) {
        // The set both sorts and removes duplicates, so the size check of 20 also proves that no
        // two phrases share a text in this language.
        TreeSet<String> out = new TreeSet<>();
        for (int section = 1; section <= 3; section++) {
            out.addAll(texts(prefs().getPhrases(section), language));
        }
        assertEquals(20, out.size());
        return out;
    }

    private static Phrase dictionaryEntry(String english) {
        // Looks only in allItems, the unfiltered list, so the search field's current query does
        // not matter; the English text is the failure message.
        for (Phrase phrase : DictionaryFragment.adapter.allItems) {
            if (phrase.englishText.equals(english)) {
                return phrase;
            }
        }
        throw new AssertionError(english);
    }
}
