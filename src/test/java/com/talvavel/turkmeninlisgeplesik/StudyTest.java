/*
 * Drives the app's study screens under Robolectric. The path is: start the main activity, tap a
 * row of the Sections list, pick an entry in the choice dialog, then build the activity named by
 * the intent that was captured. Two fields are shared between helpers and tests: the main
 * activity, so later opens reuse it, and the controller of the last screen built, which the tests
 * use to restart and destroy screens. Taps go through tapAndWait, which clicks and then idles the
 * main looper for 1500 ms, so posted work has run before any assertion. Quiz views are found by
 * building resource ids from a prefix plus fixed suffixes, so one set of helpers checks both quiz
 * activities.
 */
package com.talvavel.turkmeninlisgeplesik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import app.dictionary.LikedFragment;
import app.dictionary.MainPhraseAdapter;
import app.dictionary.PhraseAdapter;
import app.dictionary.Phrase;

/** The study screens, reached from the Sections tab, and the rules they rest on. */
public class StudyTest extends AppTestBase {

    /**
     * Suffixes of the four answer buttons' ids. Joined to "first_test" or "second_test" they name
     * the views in either quiz layout, for example "first_test" plus "_first_text".
     */
    private static final String[] ANSWERS = {"_first_text", "_second_text", "_third_text", "_fourth_text"};
    /**
     * Set by sections() and read by open. After the first open, later opens tap rows in the same
     * main activity instead of starting the app again.
     */
    private MainActivity main;
    /**
     * Controller of the screen built last, by open or by restarted. The first quiz test drives it
     * through pause, stop and destroy, so it must hold the restarted instance.
     */
    private ActivityController<? extends Activity> screen;

    /** The host's media: the two raw sounds MediaPlayer.create asks for. */
    @Before
    public void registerSounds() {
        // Builds the android.resource URI for each raw id and registers media info for it. Players
        // created from these sounds can then prepare, with a 200 ms duration and no preparation
        // delay.
        String base = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
        for (int id : new int[]{R.raw.sound_correct, R.raw.sound_incorrect}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + id), new ShadowMediaPlayer.MediaInfo(200, 0));
        }
    }

    @Test
    public void sectionRowOpensTheChoiceDialogAfterTheInterstitial() {
        RecyclerView list = sections();
        MainPhraseAdapter adapter = (MainPhraseAdapter) list.getAdapter();
        // The row at position 1 is Food, and its intent carries title_no 2, one more than the
        // position.
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals(3, adapter.getItemCount());
        assertEquals("Food", text(row, R.id.text_russian));
        assertEquals("Iýmit", text(row, R.id.text_turkmen));
        assertNotNull(((ImageView) row.findViewById(R.id.item_icon)).getDrawable());
        // The ad is already loaded before the tap. The wait in choose runs show's posted
        // callbacks, and after that the adapter's field is null.
        assertNotNull(adapter.interstitialAd);
        Intent learn = choose(row, R.id.choice_dialog_learn);
        assertNull(adapter.interstitialAd); // shown (and dismissed) before the dialog
        assertEquals("Iýmit", learn.getStringExtra("title_text"));
        assertEquals(2, learn.getIntExtra("title_no", 0));
    }

    @Test
    public void englishHidesTheSubtitleAndTitlesTheScreenInEnglish() {
        // Writes app_language 2 straight into the settings table before sections() starts the app,
        // so the list is built in English from the start.
        prefs().helper.getWritableDatabase().execSQL("UPDATE settings_db_table SET app_language = 2");
        View row = sections().getLayoutManager().findViewByPosition(2);
        assertEquals(View.GONE, row.findViewById(R.id.text_turkmen).getVisibility());
        assertEquals("Travel", choose(row, R.id.choice_dialog_flash).getStringExtra("title_text"));
    }

    @Test
    public void choiceDialogOpensEachScreenAndCloseOnlyDismisses() {
        View row = sections().getLayoutManager().findViewByPosition(2);
        int[] entries = {R.id.choice_dialog_learn, R.id.choice_dialog_flash, R.id.choice_dialog_test_1,
                R.id.choice_dialog_test_2};
        Class<?>[] screens = {ActivityLearnPhrase.class, ActivityFlipCards.class, ActivityPhraseFirstTest.class,
                ActivityPhraseSecondTest.class};
        // Reopens the dialog on the same row for each of the four entries. Each pick must close
        // the dialog and start the matching screen with this row's title and number 3.
        for (int i = 0; i < 4; i++) {
            Intent intent = choose(row, entries[i]);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("Syýahat", intent.getStringExtra("title_text"));
            assertEquals(3, intent.getIntExtra("title_no", 0));
        }
        // The close image starts no activity, so nextStarted gives null, yet the dialog still
        // closes.
        assertNull(choose(row, R.id.choice_dialog_close_image));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void learnPhrasesCyclesLanguagesAndActsOnRows() {
        ActivityLearnPhrase a = open(0, R.id.choice_dialog_learn, ActivityLearnPhrase.class);
        assertEquals("Salamlaşmak", a.getSupportActionBar().getTitle().toString());
        assertEquals(7, a.recyclerView.getAdapter().getItemCount());
        // The Turkmen-line text expected before each press of the language item. Mode 0 shows
        // Turkmen, mode 1 shows Russian with a transcription, mode 2 hides the line (null), and
        // mode 3 wraps back to Turkmen.
        String[] lines = {"Salam!", "Здравствуйте!", null, "Salam!"};
        for (int mode = 0; mode < 4; mode++) {
            View row = a.recyclerView.getLayoutManager().findViewByPosition(0);
            assertEquals("Hello!", text(row, R.id.learn_phrase_text_russian));
            assertEquals(lines[mode] == null, row.findViewById(R.id.learn_phrase_text_turkmen).getVisibility() == View.GONE);
            if (lines[mode] != null) {
                assertEquals(lines[mode], text(row, R.id.learn_phrase_text_turkmen));
            }
            assertEquals(mode == 1, row.findViewById(R.id.learn_phrase_text_transcription).getVisibility() == View.VISIBLE);
            if (mode == 1) {
                assertEquals("zdravstvuyte", text(row, R.id.learn_phrase_text_transcription));
            }
            // The stored phrase language is mode % 3, so the presses store 0, 1, 2 and then 0. The
            // fourth check confirms the wrap.
            assertEquals(mode % 3, prefs().getPhraseLanguage(1));
            shadowOf(a).clickMenuItem(R.id.learn_phrase_language);
            idle();
        }
        main.viewPager.setCurrentItem(2); // Favorites open: the like must reach its list
        View row = a.recyclerView.getLayoutManager().findViewByPosition(0);
        // Keeps the row's current engine so the test can check that it is shut down once the like
        // rebinds the row.
        TextToSpeech bound = ((PhraseAdapter.PhraseHolder) a.recyclerView.getChildViewHolder(row)).tts;
        tapAndWait(row.findViewById(R.id.learn_phrase_like_image));
        assertTrue(shadowOf(bound).isShutdown()); // the rebind replaced the row's engine
        assertEquals(a.getString(R.string.word_added), ShadowToast.getTextOfLatestToast());
        assertEquals("pic_like", prefs().getPhrases(1).get(0).likeImageName);
        assertEquals(1, LikedFragment.likedAdapter.getItemCount());
        // After the loop the language is left at mode 1, yet the shared and copied text still
        // holds the Turkmen, Russian and English lines, joined by newlines.
        String three = "Salam!\nЗдравствуйте!\nHello!";
        row.findViewById(R.id.learn_phrase_share_image).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, so the text is read from that inner
        // intent.
        assertEquals(three, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(R.id.learn_phrase_copy_image).performClick();
        assertEquals(three, a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        // The like rebinds row 0, whose engine is the last one made.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine's init listener is called by hand with SUCCESS before the listen tap. Row 0
        // is found again because the like rebound it.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        a.recyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.learn_phrase_listen_image).performClick();
        assertEquals("Hello!", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void flipCardsShowFlipStepSpeakAndSwitchLanguage() {
        ActivityFlipCards a = open(0, R.id.choice_dialog_flash, ActivityFlipCards.class);
        assertEquals("Salamlaşmak", a.getSupportActionBar().getTitle().toString());
        // The screen starts at card 0, showing English with the Turkmen translation.
        assertCard(a, 0, "Hello!", "Salam!");
        // After the first flip the text card is visible and the image card is hidden; after the
        // second flip it is the reverse.
        for (boolean imageShown : new boolean[]{false, true}) {
            tapAndWait(a.flipButton);
            assertEquals(imageShown, a.imageCard.getVisibility() == View.VISIBLE);
            assertEquals(!imageShown, a.textCard.getVisibility() == View.VISIBLE);
        }
        // From card 0, next, next and then prev land on card 1.
        tapAndWait(a.nextButton);
        tapAndWait(a.nextButton);
        tapAndWait(a.prevButton);
        assertCard(a, 1, "Good morning!", "Ertiriňiz haýyrly bolsun!");
        shadowOf(a.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        a.listenContainer.performClick();
        assertEquals("Good morning!", shadowOf(a.textToSpeech).getLastSpokenText());
        // The language item restarts the screen. The new instance opens at card 0 with the Russian
        // translation, and the stored flip language is 1.
        ActivityFlipCards again = restarted(a, R.id.learn_phrase_language);
        assertEquals(1, prefs().getFlipCardsLanguage(1));
        assertCard(again, 0, "Hello!", "Здравствуйте!");
    }

    @Test
    public void flipCardsStopAtTheFirstAndTheLastCard() {
        ActivityFlipCards a = open(0, R.id.choice_dialog_flash, ActivityFlipCards.class);
        // Prev on the first card keeps index 0. Seven nexts from 0 stop at index 6, the last of
        // the section's seven cards.
        tapAndWait(a.prevButton);
        assertCard(a, 0, "Hello!", "Salam!");
        for (int i = 0; i < 7; i++) {
            tapAndWait(a.nextButton);
        }
        assertCard(a, 6, "Goodbye!", "Hoş galyň!");
    }

    @Test
    public void testOneCountsSoundsAndShowsTheResult() {
        // Row 1 opens section 2. The language item restarts the quiz first; after that the card
        // shows English and the right answers are Russian.
        ActivityPhraseFirstTest a = restarted(open(1, R.id.choice_dialog_test_1, ActivityPhraseFirstTest.class),
                R.id.test_language);
        play(a, "first_test", p -> p.englishText, p -> p.russianText, a.correctSound, a.incorrectSound);
        // Acts on the restarted instance, which restarted stored in the screen field. Destroying
        // it must shut the engine down and release both players.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(a.textToSpeech).isShutdown());
        assertEquals(State.END, shadowOf(a.correctSound).getState());
        assertEquals(State.END, shadowOf(a.incorrectSound).getState());
    }

    @Test
    public void testTwoCountsSoundsAndShowsTheResult() {
        ActivityPhraseSecondTest a = restarted(open(1, R.id.choice_dialog_test_2, ActivityPhraseSecondTest.class),
                R.id.test_language);
        // The reverse of the first quiz: Russian on the card and English answers. Its wrong-answer
        // player is the field wrongSound.
        play(a, "second_test", p -> p.russianText, p -> p.englishText, a.correctSound, a.wrongSound);
    }

    /** Phrases 6 and 14 share their texts: a list holding both must still give four different answers. */
    @Test
    public void quizAnswersAreNeverRepeated() {
        ActivityPhraseFirstTest one = open(0, R.id.choice_dialog_test_1, ActivityPhraseFirstTest.class);
        ActivityPhraseSecondTest two = open(0, R.id.choice_dialog_test_2, ActivityPhraseSecondTest.class);
        // Each quiz's list gets section 2's phrases added to it. Index 5 is then shown a hundred
        // times, and on each time answer checks for four different texts that include the expected
        // one.
        one.phrases.addAll(prefs().getPhrases(2));
        two.phrases.addAll(prefs().getPhrases(2));
        for (int i = 0; i < 100; i++) {
            one.showPhrase(5);
            answer(one, "first_test", "Sag boluň!", true);
            two.showQuestion(5);
            answer(two, "second_test", "Thank you!", true);
        }
    }

    /** The result dialog closed without its buttons: the next tap starts a new round from zero. */
    @Test
    public void aTapAfterTheClosedResultStartsANewRound() {
        Activity[] screens = {open(1, R.id.choice_dialog_test_1, ActivityPhraseFirstTest.class),
                open(1, R.id.choice_dialog_test_2, ActivityPhraseSecondTest.class)};
        String[] ids = {"first_test", "second_test"};
        List<Phrase> phrases = prefs().getPhrases(2);
        for (int s = 0; s < 2; s++) {
            for (Phrase p : phrases) {
                // Without a restart, the first quiz expects Turkmen answers and the second expects
                // English ones. Passing false returns a button whose text differs from the right
                // answer, so every answer in the round is wrong.
                tapAndWait(answer(screens[s], ids[s], s == 0 ? p.turkmenText : p.englishText, false));
            }
            // Cancelling closes the result dialog without pressing either of its buttons.
            ShadowDialog.getLatestDialog().cancel();
            tapAndWait(screens[s].findViewById(id(screens[s], ids[s] + ANSWERS[0])));
            // The next tap counts as the first answer of a new round, so correct plus wrong is 1
            // and the card moves on to phrase index 1.
            assertEquals(1, count(screens[s], ids[s] + "_correct_text") + count(screens[s], ids[s] + "_wrong_text"));
            assertEquals(s == 0 ? phrases.get(1).englishText : phrases.get(1).turkmenText,
                    text(screens[s], ids[s] + "_text_on_card"));
        }
    }

    /**
     * Two rounds of section 2: six wrong answers (the first with sound off) and a right one give the bad
     * result; again, then all right gives the good one, and back leaves.
     */
    private void play(AppCompatActivity a, String ids, Function<Phrase, String> question,
                      Function<Phrase, String> answer, MediaPlayer right, MediaPlayer wrong) {
        assertEquals("Iýmit", a.getSupportActionBar().getTitle().toString());
        List<Phrase> phrases = prefs().getPhrases(2);
        // The first press turns sound off (state 0). A second press after the first answer turns
        // it on (state 1).
        shadowOf(a).clickMenuItem(R.id.sound_item);
        assertEquals(0, prefs().getSoundState(1));
        for (int i = 0; i < 7; i++) {
            assertEquals(question.apply(phrases.get(i)), text(a, ids + "_text_on_card"));
            tapAndWait(answer(a, ids, answer.apply(phrases.get(i)), i == 6));
            // With sound off, the wrong player stays PREPARED after answer 0; later wrong answers
            // move it past PREPARED. The right player stays PREPARED until answer 6, the only
            // right one, plays it.
            assertEquals(i == 0, shadowOf(wrong).getState() == State.PREPARED);
            assertEquals(i < 6, shadowOf(right).getState() == State.PREPARED);
            // Answers 0 to 5 are wrong and answer 6 is right, so the wrong count goes 1 to 6 and
            // stays at 6.
            assertEquals(Math.min(i + 1, 6), count(a, ids + "_wrong_text"));
            if (i == 0) {
                shadowOf(a).clickMenuItem(R.id.sound_item);
                assertEquals(1, prefs().getSoundState(1));
            }
        }
        Dialog result = ShadowDialog.getLatestDialog();
        // The first round ends with 1 right and 6 wrong, which gives the bad-result title and the
        // thumb-down icon.
        assertResult(result, a.getString(R.string.bad_result), 1, 6);
        assertEquals(R.drawable.ic_baseline_thumb_down_white, shadowOf(((ImageView) result.findViewById(
                R.id.first_test_dialog_title_icon)).getDrawable()).getCreatedFromResId());
        // Again closes the dialog, zeroes both counters and puts phrase 0 back on the card.
        result.findViewById(R.id.first_test_dialog_again).performClick();
        assertFalse(result.isShowing());
        assertEquals(0, count(a, ids + "_correct_text") + count(a, ids + "_wrong_text"));
        assertEquals(question.apply(phrases.get(0)), text(a, ids + "_text_on_card"));
        for (Phrase p : phrases) {
            tapAndWait(answer(a, ids, answer.apply(p), true));
        }
        result = ShadowDialog.getLatestDialog();
        assertResult(result, a.getString(R.string.good_result), 7, 0);
        result.findViewById(R.id.first_test_dialog_back).performClick();
        assertTrue(a.isFinishing());
    }

    private static void assertResult(Dialog result, String title, int right, int wrong) {
        assertTrue(result.isShowing());
        View root = result.getWindow().getDecorView();
        // Each count line is its label, a space and the number; for the bad result the wrong line
        // ends in " 6".
        assertEquals(title, text(root, R.id.first_test_dialog_title_text));
        assertEquals(result.getContext().getString(R.string.correct_result) + " " + right,
                text(root, R.id.first_test_dialog_correct_text));
        assertEquals(result.getContext().getString(R.string.wrong_result) + " " + wrong,
                text(root, R.id.first_test_dialog_wrong_text));
    }

    /** Checks that exactly one of four different answers is right; returns the right or a wrong one. */
    private static View answer(Activity a, String ids, String rightText, boolean right) {
        Set<String> texts = new HashSet<>();
        View found = null;
        for (String name : ANSWERS) {
            TextView button = a.findViewById(id(a, ids + name));
            texts.add(button.getText().toString());
            // With right true, found is the button whose text matches. With right false, found is
            // the last button that does not match. The set holds all four texts, so its size of 4
            // shows that no answer is repeated.
            if (rightText.equals(button.getText().toString()) == right) {
                found = button;
            }
        }
        assertEquals(4, texts.size());
        assertTrue(texts.contains(rightText));
        return found;
    }

    private static void assertCard(ActivityFlipCards a, int index, String english, String translation) {
        assertEquals(index, a.cardIndex);
        assertEquals(english, a.englishText.getText().toString());
        assertEquals(translation, a.translationText.getText().toString());
    }

    /** Starts the app and returns the Sections tab's list. */
    private RecyclerView sections() {
        main = startApp();
        return main.findViewById(R.id.recycler_words);
    }

    /** Taps a section row, waits for the choice dialog and taps its entry; returns the screen it started. */
    private static Intent choose(View row, int entry) {
        // The wait lets the posted ad callbacks run, so the dialog exists before getLatestDialog
        // reads it.
        tapAndWait(row);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return nextStarted();
    }

    private <T extends Activity> T open(int row, int entry, Class<T> screen) {
        // The app is started only on a test's first open; later opens reuse the same list.
        RecyclerView list = main == null ? sections() : main.findViewById(R.id.recycler_words);
        Intent intent = choose(list.getLayoutManager().findViewByPosition(row), entry);
        // setup takes the activity through create, start and resume before it is returned.
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
        this.screen = opened;
        return opened.get();
    }

    /** Selects the screen's language item: it finishes and starts itself again with the same intent. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T restarted(T a, int languageItem) {
        shadowOf(a).clickMenuItem(languageItem);
        assertTrue(a.isFinishing());
        Intent intent = nextStarted();
        // filterEquals compares action, data, type, class and categories but not extras, so this
        // checks that the screen restarted itself.
        assertTrue(a.getIntent().filterEquals(intent));
        screen = Robolectric.buildActivity(a.getClass(), intent).setup();
        return (T) screen.get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tapAndWait(View view) {
        view.performClick();
        // Runs main-looper tasks that are posted, or due within 1500 ms of the click, such as ad
        // callbacks and quiz transitions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static int id(Activity a, String name) {
        // Gives 0 when no id has this name, and the findViewById call that follows then finds no
        // view.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static String text(Activity a, String name) {
        return text(a.getWindow().getDecorView(), id(a, name));
    }

    private static int count(Activity a, String name) {
        // The count views must hold a plain integer, or parseInt throws.
        return Integer.parseInt(text(a, name));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
