/*
 * Runs a multiple-choice quiz over the phrases that AppPreferences returns for the topic named in
 * the launching intent. Each question shows a phrase in Turkmen or Russian, chosen by a stored
 * test-language setting, and four buttons offer English translations, one of them correct. A click
 * goes through onClick to animateAnswer, whose animation listeners lock the buttons, may play a
 * sound, update the correct and wrong counters and call nextQuestion when the animation ends.
 * questionIndex, correctCount and wrongCount are shared by these methods. After the last phrase a
 * dialog shows the score and offers to restart or leave, and the options menu toggles sound and
 * language.
 */
package com.talvavel.turkmeninlisgeplesik;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.dictionary.Phrase;
import app.dictionary.data.AppPreferences;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registered as the click listener for all four answer buttons, so onClick must map the clicked
 * view's id back to one of the button fields.
 */
public class ActivityPhraseSecondTest extends AppCompatActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public TextView questionText;
    public TextView correctText;
    public TextView wrongText;
    public CardView correctImage;
    public CardView wrongImage;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;
    /**
     * Position in phrases of the question on screen; animateAnswer reads it to judge a click, so
     * it must not move between showQuestion and the answer.
     */
    public int questionIndex;
    /**
     * Shown in correctText and reset together with wrongCount by both restart paths.
     */
    public int correctCount;
    public int wrongCount;
    /**
     * Static, so one generator serves every instance; it places the correct answer and picks the
     * other answers.
     */
    public static final Random random = new Random();
    /**
     * Created in onCreate and released in onDestroy; started only while getSoundState(1) returns
     * 1.
     */
    public MediaPlayer correctSound;
    public MediaPlayer wrongSound;
    /**
     * Filled in onCreate from prefs, so questions are asked in the order getPhrases returns them.
     */
    public List<Phrase> phrases;
    public AdView adView;
    public AppPreferences prefs;
    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can swap icons; it stays null until
     * the menu has been created.
     */
    public Menu optionsMenu;

    public ActivityPhraseSecondTest() {
        questionIndex = 0;
        correctCount = 0;
        wrongCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phrase_second_test);

        // The completion callback does nothing; the banner request below is sent without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });

        prefs = AppPreferences.getInstance(getApplicationContext());

        Intent intent = getIntent();

        toolbar = findViewById(R.id.second_test_toolbar);
        setSupportActionBar(toolbar);
        // The title comes from the "title_text" extra, so the launching intent must carry extras
        // or getExtras() yields null here.
        getSupportActionBar().setTitle(intent.getExtras().getString("title_text"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        correctSound = MediaPlayer.create(this, R.raw.sound_correct);
        wrongSound = MediaPlayer.create(this, R.raw.sound_incorrect);

        phrases = new ArrayList<>();
        // The "title_no" extra selects the phrase list; showQuestion's answer loop only ends after
        // finding three other phrases whose English texts differ from each other and from the
        // correct one.
        phrases.addAll(prefs.getPhrases(intent.getExtras().getInt("title_no")));

        questionText = findViewById(R.id.second_test_text_on_card);
        correctText = findViewById(R.id.second_test_correct_text);
        wrongText = findViewById(R.id.second_test_wrong_text);
        correctImage = findViewById(R.id.img_1);
        wrongImage = findViewById(R.id.img_2);
        firstButton = findViewById(R.id.second_test_first_text);
        secondButton = findViewById(R.id.second_test_second_text);
        thirdButton = findViewById(R.id.second_test_third_text);
        fourthButton = findViewById(R.id.second_test_fourth_text);

        // questionIndex is still 0 here, so the first phrase is asked before any listener is
        // attached.
        showQuestion(questionIndex);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        fourthButton.setOnClickListener(this);

        adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // Network extras ask AdMob for ads rated at most G.
        extras.putString("max_ad_content_rating", "G");
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);
        // Hides the banner when loading fails and shows it once an ad arrives.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Puts the correct English text on a random button, then keeps drawing random (button, phrase)
     * pairs until all four buttons are filled. For example, if button 2 gets the answer, a draw of
     * (2, any) is rejected, while (0, 5) is accepted when phrase 5 is unused and its English text
     * is not yet shown.
     */
    public void showQuestion(int questionIndex) {
        // A stored language of 0 asks in Turkmen; any other value asks in Russian.
        if (prefs.getTestLanguage(1) == 0)
            questionText.setText(phrases.get(questionIndex).turkmenText);
        else
            questionText.setText(phrases.get(questionIndex).russianText);

        Button[] answers = {firstButton, secondButton, thirdButton, fourthButton};

        List<Integer> buttonsIndex = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        List<String> answersTexts = new ArrayList<>();

        // The three lists grow in step: entry k of each describes the k-th filled button, and
        // entry 0 is always the correct answer.
        indexes.add(questionIndex);
        buttonsIndex.add(random.nextInt(4));
        answersTexts.add(phrases.get(indexes.get(0)).englishText);
        answers[buttonsIndex.get(0)].setText(phrases.get(indexes.get(0)).englishText);

        // Fill the remaining buttons with distinct answers taken from other phrases
        while (buttonsIndex.size() <= 3) {
            int rBtn = random.nextInt(4);
            int rIndex = random.nextInt(phrases.size());

            // The text check also rejects a different phrase that shares the correct English text,
            // so no two buttons show the same answer.
            if (!buttonsIndex.contains(rBtn) && !indexes.contains(rIndex) && !answersTexts.contains(phrases.get(rIndex).englishText)) {
                buttonsIndex.add(rBtn);
                indexes.add(rIndex);
                answersTexts.add(phrases.get(rIndex).englishText);

                // The last entries of buttonsIndex and indexes are the pair just accepted.
                answers[buttonsIndex.get(buttonsIndex.size() - 1)].setText(phrases.get(indexes.get(indexes.size() - 1)).englishText);
            }
        }
    }
    
    /**
     * Correctness is judged by comparing the button's text with the current phrase's English text,
     * not by which button was pressed.
     */
    public void animateAnswer(final Button button) {
        Animation anim;
        if (button.getText().equals(phrases.get(questionIndex).englishText)) {
            anim = AnimationUtils.loadAnimation(this, R.anim.btn_correct_animation);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    button.setBackgroundResource(R.drawable.btn_back_correct);
                    if (prefs.getSoundState(1) == 1)
                        correctSound.start();
                    // Locks all four buttons while the animation runs, so a second click cannot be
                    // scored or advance the quiz twice.
                    setAnswersClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    button.setBackgroundResource(R.drawable.btn_back_normal);
                    // The score changes only when the animation ends; nextQuestion runs before the
                    // buttons are unlocked, so after the last question they are unlocked behind
                    // the result dialog.
                    ++correctCount;
                    correctText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    correctImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    correctText.setText(String.valueOf(correctCount));
                    nextQuestion();
                    setAnswersClickable(true);
                }
            });
        } else {
            // Mirrors the correct branch, but raises wrongCount and reuses the same counter
            // animation on the wrong counter views.
            anim = AnimationUtils.loadAnimation(this, R.anim.btn_wrong_animation);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    button.setBackgroundResource(R.drawable.btn_back_wrong);
                    if (prefs.getSoundState(1) == 1)
                        wrongSound.start();
                    setAnswersClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    button.setBackgroundResource(R.drawable.btn_back_normal);
                    ++wrongCount;
                    wrongText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    wrongImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    wrongText.setText(String.valueOf(wrongCount));
                    nextQuestion();
                    setAnswersClickable(true);
                }
            });
        }
        button.startAnimation(anim);
    }

    public void setAnswersClickable(boolean isClickable) {
        firstButton.setClickable(isClickable);
        secondButton.setClickable(isClickable);
        thirdButton.setClickable(isClickable);
        fourthButton.setClickable(isClickable);
    }

    /**
     * Advances first, so reaching phrases.size() ends the quiz: with 10 phrases, answering the
     * tenth moves questionIndex from 9 to 10 and opens the result dialog.
     */
    public void nextQuestion() {
        questionIndex++;
        if (questionIndex < phrases.size())
            showQuestion(questionIndex);
        else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert_play_again);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            ImageView ivTitle = dialog.findViewById(R.id.first_test_dialog_title_icon);
            TextView tvTitle = dialog.findViewById(R.id.first_test_dialog_title_text);
            TextView tvCorrect = dialog.findViewById(R.id.first_test_dialog_correct_text);
            TextView tvWrong = dialog.findViewById(R.id.first_test_dialog_wrong_text);
            Button backBtn = dialog.findViewById(R.id.first_test_dialog_back);
            Button againBtn = dialog.findViewById(R.id.first_test_dialog_again);

            // Six or more wrong answers switch to the thumbs-down icon and the bad_result title;
            // with five or fewer the layout's own title stays.
            if (wrongCount > 5) {
                ivTitle.setImageResource(R.drawable.ic_baseline_thumb_down_white);
                tvTitle.setText(getResources().getString(R.string.bad_result));
            }

            tvCorrect.setText(getResources().getString(R.string.correct_result) + " " + correctCount);
            tvWrong.setText(getResources().getString(R.string.wrong_result) + " " + wrongCount);

            // Back closes the dialog and leaves the activity through onBackPressed.
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });

            againBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Again resets the shared counters and their texts before showing the first
                    // phrase, matching the reset in onClick.
                    questionIndex = 0;
                    wrongCount = 0;
                    correctCount = 0;
                    wrongText.setText(String.valueOf(wrongCount));
                    correctText.setText(String.valueOf(correctCount));
                    showQuestion(questionIndex);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {

        // If the result dialog was closed without either button, questionIndex is past the end;
        // state is reset and question 0 shown before this click is judged against it.
        if (questionIndex >= phrases.size()) {
            questionIndex = 0;
            wrongCount = 0;
            correctCount = 0;
            wrongText.setText(String.valueOf(wrongCount));
            correctText.setText(String.valueOf(correctCount));
            showQuestion(questionIndex);
        }

        Button button;

        // Any id other than the four answer buttons returns without scoring.
        switch (view.getId()) {
            case R.id.second_test_first_text:
                button = firstButton;
                break;
            case R.id.second_test_second_text:
                button = secondButton;
                break;
            case R.id.second_test_third_text:
                button = thirdButton;
                break;
            case R.id.second_test_fourth_text:
                button = fourthButton;
                break;
            default:
                return;
        }
        animateAnswer(button);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.first_test_menu, menu);
        optionsMenu = menu;
        // Icons are changed only for stored values of 0, so other values keep the icons from the
        // menu resource.
        if (prefs.getSoundState(1) == 0)
            menu.findItem(R.id.sound_item).setIcon(R.drawable.ic_baseline_volume_off_white);
        if (prefs.getTestLanguage(1) == 0) {
            menu.findItem(R.id.test_language).setIcon(R.drawable.circular_tm_flag);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Releases the ad and both players before handing over to the superclass.
        adView.destroy();
        correctSound.release();
        wrongSound.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Flips the stored sound state between 1 and 0; animateAnswer reads it on every answer, so
        // the change applies from the next click.
        if (item.getItemId() == R.id.sound_item) {
            if (prefs.getSoundState(1) == 1) {
                prefs.setSoundState(1, 0);
                optionsMenu.findItem(R.id.sound_item).setIcon(R.drawable.ic_baseline_volume_off_white);
            } else {
                prefs.setSoundState(1, 1);
                optionsMenu.findItem(R.id.sound_item).setIcon(R.drawable.ic_baseline_volume_up_white);
            }
        }

        // After flipping the language the activity finishes and relaunches with the same intent,
        // so the extras carry over and the quiz restarts at question 0 with zeroed counters.
        if (item.getItemId() == R.id.test_language) {
            if (prefs.getTestLanguage(1) == 0) {
                prefs.setTestLanguage(1, 1);
                optionsMenu.findItem(R.id.test_language).setIcon(R.drawable.circular_rus_flag);
            }
            else {
                prefs.setTestLanguage(1, 0);
                optionsMenu.findItem(R.id.test_language).setIcon(R.drawable.circular_tm_flag);
            }
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        // Both checks run independently, and every item is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused and resumed together with the activity.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        adView.resume();
        super.onResume();
    }
}
