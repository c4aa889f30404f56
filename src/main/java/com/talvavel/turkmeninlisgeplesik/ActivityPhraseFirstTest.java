/*
 * Runs a multiple-choice phrase quiz: each round shows one English phrase and four buttons, where
 * one button holds its translation and three hold translations of other phrases from the same
 * list. The translation is Turkmen or Russian, depending on the stored test-language setting. A
 * tap plays a button animation whose end listener updates the correct or wrong counter and calls
 * nextPhrase, which either draws the next round through showPhrase or, after the last phrase,
 * opens a result dialog that can restart the quiz. The options menu toggles the sound and language
 * settings, text-to-speech reads the card aloud, and a banner ad is loaded and tied to the
 * activity lifecycle.
 */
package com.talvavel.turkmeninlisgeplesik;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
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

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import app.dictionary.Phrase;
import app.dictionary.data.AppPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ActivityPhraseFirstTest extends AppCompatActivity implements View.OnClickListener {

    /**
     * Index into phrases of the phrase on the card; after the last answer nextPhrase leaves it
     * equal to phrases.size() until a restart sets it back to 0.
     */
    public int currentIndex = 0;
    /**
     * Tallies for the current run, shown live in correctText and wrongText and again in the end
     * dialog; both go back to 0 on a restart.
     */
    public int correctCount = 0;
    public int wrongCount = 0;
    public AppPreferences database;
    public MediaPlayer correctSound, incorrectSound;
    public TextToSpeech textToSpeech;
    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can swap the item icons.
     */
    public Menu menu;

    public List<Phrase> phrases;

    /**
     * Shared by every instance; it picks both the button for the correct answer and the distractor
     * phrases.
     */
    public static final Random random = new Random();

    public Toolbar toolbar;
    public TextView textOnCard;
    public TextView correctText, wrongText;
    public CardView listenImageContainer, firstImageCard, secondImageCard;
    public Button firstButton, secondButton, thirdButton, fourthButton;

    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrase_first_test);

        //initialize mobile ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        database = AppPreferences.getInstance(getApplicationContext());

        Intent titleIntent = getIntent();

        toolbar = findViewById(R.id.first_test_toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title and, below, the phrase set both come from the launching intent's
        // extras ("title_text" and "title_no").
        getSupportActionBar().setTitle(titleIntent.getExtras().getString("title_text"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        correctSound = MediaPlayer.create(this, R.raw.sound_correct);
        incorrectSound = MediaPlayer.create(this, R.raw.sound_incorrect);

        phrases = new ArrayList<>();

        // Copied into a new list, so the quiz works on its own list of the phrases for that title
        // number.
        phrases.addAll(database.getPhrases(titleIntent.getExtras().getInt("title_no")));

        textOnCard = findViewById(R.id.first_test_text_on_card);
        listenImageContainer = findViewById(R.id.first_test_listen_image_container);
        correctText = findViewById(R.id.first_test_correct_text);
        wrongText = findViewById(R.id.first_test_wrong_text);
        firstImageCard = findViewById(R.id.img_1);
        secondImageCard = findViewById(R.id.img_2);
        firstButton = findViewById(R.id.first_test_first_text);
        secondButton = findViewById(R.id.first_test_second_text);
        thirdButton = findViewById(R.id.first_test_third_text);
        fourthButton = findViewById(R.id.first_test_fourth_text);

        // Draws the first round before the button listeners are attached; showPhrase reads
        // phrases.get(0), so the list must not be empty here.
        showPhrase(currentIndex);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        fourthButton.setOnClickListener(this);

        // text to speech engine
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The listen card gets its click handler only when the engine did not report
                // ERROR; otherwise tapping it does nothing.
                if (status != TextToSpeech.ERROR) {

                    listenImageContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Animation listenAnimation = AnimationUtils.loadAnimation(ActivityPhraseFirstTest.this, R.anim.listen_animation);
                            v.startAnimation(listenAnimation);
                            // The language is set to English on every tap because the card always
                            // shows englishText; QUEUE_FLUSH cuts off any reading still playing.
                            textToSpeech.setLanguage(Locale.ENGLISH);
                            textToSpeech.speak(String.valueOf(textOnCard.getText()), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    });
                }
            }
        });


        //load banner add
        adView = findViewById(R.id.adView);

        //limit the ad content rating to G
        Bundle extras = new Bundle();
        // Sent through AdMobAdapter as a network extra, so the request asks only for ads rated G.
        extras.putString("max_ad_content_rating", "G");

        AdRequest.Builder adBuilder = new AdRequest.Builder();//initializing add builder

        //attach the AdMob extras
        adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        AdRequest adRequest = adBuilder.build();//initializing add requesting parameter

        //Now bind request to our banner add
        adView.loadAd(adRequest);

        //hide the banner if it fails to load an ad
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // GONE rather than INVISIBLE, so a failed banner takes no layout space; onAdLoaded
                // makes it visible again if a later load succeeds.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Turned off when an answer animation starts and back on after it ends, so a second tap during
     * the animation cannot score the same round twice.
     */
    public void setButtonsClickable(boolean clickable) {
        firstButton.setClickable(clickable);
        secondButton.setClickable(clickable);
        thirdButton.setClickable(clickable);
        fourthButton.setClickable(clickable);
    }

    public void nextPhrase() {
        // Advances first, so after the last phrase currentIndex equals phrases.size() and the else
        // branch shows the results.
        currentIndex++;
        if (currentIndex < phrases.size())
            showPhrase(currentIndex);
        else {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert_play_again);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            ImageView imageView = dialog.findViewById(R.id.first_test_dialog_title_icon);
            TextView txtTitle = dialog.findViewById(R.id.first_test_dialog_title_text);
            TextView txtCorrect = dialog.findViewById(R.id.first_test_dialog_correct_text);
            TextView txtWrong = dialog.findViewById(R.id.first_test_dialog_wrong_text);
            Button btnBack = dialog.findViewById(R.id.first_test_dialog_back);
            Button btnAgain = dialog.findViewById(R.id.first_test_dialog_again);

            // More than five wrong answers swaps in the thumbs-down icon and the bad-result title;
            // with exactly five the layout's own icon and title stay. Example: 10 phrases with 6
            // wrong shows thumbs-down.
            if (wrongCount > 5) {
                imageView.setImageResource(R.drawable.ic_baseline_thumb_down_white);
                txtTitle.setText(getResources().getString(R.string.bad_result));
            }
            txtCorrect.setText(getResources().getString(R.string.correct_result) + " " + correctCount);
            txtWrong.setText(getResources().getString(R.string.wrong_result) + " " + wrongCount);

            // Back closes the dialog and then leaves the activity the same way as the toolbar's
            // navigation button.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            btnAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarts in place: the index and both counters go back to 0, the counter
                    // views are redrawn, and the first phrase is shown with a fresh random layout.
                    currentIndex = 0;
                    wrongCount = 0;
                    correctCount = 0;
                    wrongText.setText(String.valueOf(wrongCount));
                    correctText.setText(String.valueOf(correctCount));
                    showPhrase(currentIndex);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {

        // Reached when a button is tapped after the last round, while currentIndex still equals
        // phrases.size(). The run is then reset first, so the tap is judged against phrase 0 and
        // not read past the end of the list.
        if (currentIndex >= phrases.size()) {
            currentIndex = 0;
            wrongCount = 0;
            correctCount = 0;
            wrongText.setText(String.valueOf(wrongCount));
            correctText.setText(String.valueOf(correctCount));
            showPhrase(currentIndex);
        }

        // Each branch passes the button that was tapped. animateAnswer works out correct or wrong
        // by comparing that button's text with the expected translation.
        switch (v.getId()) {
            case R.id.first_test_first_text:
                animateAnswer(firstButton);
                break;
            case R.id.first_test_second_text:
                animateAnswer(secondButton);
                break;
            case R.id.first_test_third_text:
                animateAnswer(thirdButton);
                break;
            case R.id.first_test_fourth_text:
                animateAnswer(fourthButton);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.first_test_menu, menu);
        this.menu = menu;
        // Stored value 0 means sound off and Turkmen test language. Only those cases change an
        // icon here; in the other cases the icons from the menu resource stay.
        if (database.getSoundState(1) == 0) {
            menu.findItem(R.id.sound_item).setIcon(R.drawable.ic_baseline_volume_off_white);
        }
        if (database.getTestLanguage(1) == 0) {
            menu.findItem(R.id.test_language).setIcon(R.drawable.circular_tm_flag);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        textToSpeech.shutdown();
        correctSound.release();
        incorrectSound.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sound_item) {
            // Flips the stored sound flag between 1 and 0 and shows the matching icon.
            // animateAnswer reads this flag at every answer, so the change takes effect on the
            // next tap.
            if (database.getSoundState(1) == 1) {
                database.setSoundState(1, 0);
                menu.findItem(R.id.sound_item).setIcon(R.drawable.ic_baseline_volume_off_white);
            } else {
                database.setSoundState(1, 1);
                menu.findItem(R.id.sound_item).setIcon(R.drawable.ic_baseline_volume_up_white);
            }
        }
        if (item.getItemId() == R.id.test_language) {
            // Language 0 shows Turkmen answers and 1 shows Russian answers. The icon set here
            // shows the newly chosen language.
            if (database.getTestLanguage(1) == 0) {
                database.setTestLanguage(1, 1);
                menu.findItem(R.id.test_language).setIcon(R.drawable.circular_rus_flag);
            } else {
                database.setTestLanguage(1, 0);
                menu.findItem(R.id.test_language).setIcon(R.drawable.circular_tm_flag);
            }
            // The activity is restarted with its own intent so the title and phrase set are the
            // same, but the buttons, the menu icons, the index and both counters are all rebuilt
            // from scratch.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused and resumed along with the activity, and it is destroyed in
        // onDestroy together with the speech engine and both sound players.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        adView.resume();
        super.onResume();
    }

    /**
     * Fills the card and all four buttons for one round. The correct translation goes on a random
     * button, and three distractors are drawn from the whole list. A distractor must land on an
     * unused button, come from a phrase index not used yet, and have a text not shown yet.
     * Example: for index 2 the correct text might land on button 1, and a draw of button 1 or of
     * phrase 2 is then thrown away and drawn again.
     */
    public void showPhrase(int index) {
        textOnCard.setText(phrases.get(index).englishText);

        Button[] buttons = {firstButton, secondButton, thirdButton, fourthButton};

        List<Integer> btnUsedList = new ArrayList<>();
        List<Integer> phraseUsedList = new ArrayList<>();
        List<String> strListUsed = new ArrayList<>();

        phraseUsedList.add(index);
        // The first entries of the used-lists are the correct phrase and its button, so the loop
        // below can never reuse them.
        btnUsedList.add(random.nextInt(4));

        // 0 selects the turkmenText fields and any other value selects the russianText fields.
        // animateAnswer uses the same test, so the expected answer matches what the buttons show.
        if (database.getTestLanguage(1) == 0) {
            strListUsed.add(phrases.get(phraseUsedList.get(0)).turkmenText);
            buttons[btnUsedList.get(0)].setText(phrases.get(phraseUsedList.get(0)).turkmenText);

            // The loop runs until four buttons are filled and draws again for as long as it takes.
            // It only ends if the list has at least four phrases whose translations all differ.
            while (btnUsedList.size() <= 3) {
                int tmpBtn = random.nextInt(4);
                int tmpPhrase = random.nextInt(phrases.size());

                // Checking the text as well as the index keeps two phrases with the same
                // translation from both appearing, which would give two buttons that count as
                // correct.
                if (!btnUsedList.contains(tmpBtn) && !phraseUsedList.contains(tmpPhrase) && !strListUsed.contains(phrases.get(tmpPhrase).turkmenText)) {
                    btnUsedList.add(tmpBtn);
                    phraseUsedList.add(tmpPhrase);
                    strListUsed.add(phrases.get(tmpPhrase).turkmenText);
                    buttons[tmpBtn].setText(phrases.get(tmpPhrase).turkmenText);
                }
            }
        } else {
            strListUsed.add(phrases.get(phraseUsedList.get(0)).russianText);
            buttons[btnUsedList.get(0)].setText(phrases.get(phraseUsedList.get(0)).russianText);

            while (btnUsedList.size() <= 3) {
                int tmpBtn = random.nextInt(4);
                int tmpPhrase = random.nextInt(phrases.size());

                if (!btnUsedList.contains(tmpBtn) && !phraseUsedList.contains(tmpPhrase) && !strListUsed.contains(phrases.get(tmpPhrase).russianText)) {
                    btnUsedList.add(tmpBtn);
                    phraseUsedList.add(tmpPhrase);
                    strListUsed.add(phrases.get(tmpPhrase).russianText);
                    buttons[tmpBtn].setText(phrases.get(tmpPhrase).russianText);
                }
            }
        }
    }

    public void animateAnswer(final Button btn) {
        String correctAnswer;

        // The expected answer is read again from the stored language at tap time and checked
        // against the current phrase at currentIndex.
        if (database.getTestLanguage(1) == 0) {
            correctAnswer = phrases.get(currentIndex).turkmenText;
        } else {
            correctAnswer = phrases.get(currentIndex).russianText;
        }

        Animation btnAnimation;

        // Because showPhrase keeps all four texts distinct, only the button holding the current
        // phrase's translation can match here.
        if (btn.getText().equals(correctAnswer)) {
            btnAnimation = AnimationUtils.loadAnimation(ActivityPhraseFirstTest.this, R.anim.btn_correct_animation);
            btnAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    btn.setBackgroundResource(R.drawable.btn_back_correct);
                    // The sound plays only when the stored sound flag is 1; the feedback animation
                    // runs either way.
                    if (database.getSoundState(1) == 1)
                        correctSound.start();
                    setButtonsClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btn.setBackgroundResource(R.drawable.btn_back_normal);
                    correctCount++;
                    // The counter text and the first image card both pulse with
                    // img_correct_animation before the new count is written.
                    correctText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    firstImageCard.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    correctText.setText(String.valueOf(correctCount));
                    // nextPhrase runs before the buttons are turned back on, so the next round, or
                    // the result dialog, is in place before the next tap is accepted.
                    nextPhrase();
                    setButtonsClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // This path mirrors the correct one, but it uses the wrong-answer background, the
            // wrong sound, wrongCount, and the second image card. Its pulse reuses
            // img_correct_animation.
            btnAnimation = AnimationUtils.loadAnimation(ActivityPhraseFirstTest.this, R.anim.btn_wrong_animation);
            btnAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    btn.setBackgroundResource(R.drawable.btn_back_wrong);
                    if (database.getSoundState(1) == 1)
                        incorrectSound.start();
                    setButtonsClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btn.setBackgroundResource(R.drawable.btn_back_normal);
                    wrongCount++;
                    wrongText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    secondImageCard.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_correct_animation));
                    wrongText.setText(String.valueOf(wrongCount));
                    nextPhrase();
                    setButtonsClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // The result is only recorded when the animation ends, through the listener chosen above,
        // and not at the moment of the tap.
        btn.startAnimation(btnAnimation);
    }
}
