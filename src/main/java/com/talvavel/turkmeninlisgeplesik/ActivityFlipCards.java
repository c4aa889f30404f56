/*
 * Shows one topic's phrases as flip cards, one at a time, with the English text on one face and a
 * Turkmen or Russian translation on the other. onCreate reads the topic title and number from the
 * launching intent, loads that topic's phrases from AppPreferences, binds the views, and wires the
 * flip, previous and next buttons. cardIndex is the shared position that every handler changes and
 * showCard renders. Flipping shrinks the visible card horizontally with hideAnimation, whose
 * callbacks go to a FlipCardsAnimationListener built with this activity. The toolbar menu toggles
 * the stored translation language and restarts the activity so it is rebuilt with that choice, and
 * a banner ad follows the activity's pause, resume and destroy calls.
 */
package com.talvavel.turkmeninlisgeplesik;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import app.dictionary.FlipCardsAnimationListener;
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

public class ActivityFlipCards extends AppCompatActivity {

    /**
     * Position shown first when the screen opens; a restarted activity starts here again.
     */
    public static final int DEFAULT_CARD_INDEX = 0;

    public FrameLayout cardContainer;
    public CardView imageCard;
    public CardView textCard;

    public Button flipButton;
    public Button prevButton;
    public Button nextButton;

    public CardView listenContainer;
    /**
     * Index into phrases of the card on screen. The previous and next handlers clamp it to 0
     * through phrases.size() - 1 before calling showCard.
     */
    public int cardIndex = DEFAULT_CARD_INDEX;

    public TextView englishText;
    public TextView translationText;
    public TextToSpeech textToSpeech;

    /**
     * Squeezes a card's width from full to zero while its height stays full, pivoting on the
     * centre of the parent, so the card looks like it turns edge-on.
     */
    public ScaleAnimation hideAnimation = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
    /**
     * The reverse of hideAnimation: width grows from zero back to full around the same centre
     * pivot.
     */
    public ScaleAnimation showAnimation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);

    /**
     * This activity's own list, filled once in onCreate, so showCard and the bounds checks read
     * one fixed sequence.
     */
    public List<Phrase> phrases;
    public AppPreferences phraseDatabase;
    public AdView adView;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flip_cards);

        // The completion callback is empty, so the ad request further down does not wait for
        // initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        phraseDatabase = AppPreferences.getInstance(getApplicationContext());

        Intent phraseTitleIntent = getIntent();
        toolbar = findViewById(R.id.flip_cards_toolbar);
        setSupportActionBar(toolbar);
        // The launching intent must carry extras title_text and title_no. title_text becomes the
        // toolbar title and title_no selects the phrases loaded below.
        getSupportActionBar().setTitle(phraseTitleIntent.getExtras().getString("title_text"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        phrases = new ArrayList<>();
        phrases.addAll(phraseDatabase.getPhrases(phraseTitleIntent.getExtras().getInt("title_no")));

        cardContainer = findViewById(R.id.flip_card_container_frame);
        flipButton = findViewById(R.id.button_flip_card);
        listenContainer = findViewById(R.id.flip_card_listen_image_container);
        imageCard = findViewById(R.id.flip_card_image_container_card);
        textCard = findViewById(R.id.flip_card_text_container_card);
        englishText = findViewById(R.id.flip_card_text_russian);
        translationText = findViewById(R.id.flip_card_text_turkmen);

        // Must follow the findViewById calls, since initTextToSpeech sets the two cards'
        // visibility and later wires listenContainer.
        initTextToSpeech();

        // Each half of the flip lasts 500 ms.
        hideAnimation.setDuration(500);
        showAnimation.setDuration(500);
        hideAnimation.setAnimationListener(new FlipCardsAnimationListener(this));

        //По умолчанию показываем первую карточку
        showCard(cardIndex);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Plays the listen_animation press feedback on the tapped button before the flip
                // starts.
                v.startAnimation(AnimationUtils.loadAnimation(ActivityFlipCards.this, R.anim.listen_animation));

                // imageCard is the face made visible in initTextToSpeech, so the first tap shrinks
                // imageCard and later taps shrink whichever card is visible at that moment.
                if (imageCard.getVisibility() == View.VISIBLE) {
                    imageCard.startAnimation(hideAnimation);
                } else {
                    textCard.startAnimation(hideAnimation);
                }
            }

        });

        prevButton = findViewById(R.id.button_prev_card);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(ActivityFlipCards.this, R.anim.listen_animation));

                // Slides the whole card container right by one parent width over 300 ms; the card
                // contents change only after this slide ends.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                animation.setDuration(300);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Steps back and clamps at the first card. From index 0 the value drops to
                        // -1, so the first check fails and the second resets it to 0 and shows
                        // card 0 again; the slide still plays but the content stays the same.
                        cardIndex--;
                        if (cardIndex >= 0) {
                            showCard(cardIndex);
                        }

                        if (cardIndex < 0) {
                            cardIndex = 0;
                            showCard(cardIndex);
                        }

                        // Brings the container back in from one parent width to the left, so the
                        // new card appears to arrive from the side opposite the one it left by.
                        TranslateAnimation slideInAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, -1.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f);
                        slideInAnimation.setDuration(300);
                        slideInAnimation.setInterpolator(new AccelerateInterpolator());
                        cardContainer.startAnimation(slideInAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                cardContainer.startAnimation(animation);
            }
        });

        nextButton = findViewById(R.id.button_next_card);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(ActivityFlipCards.this, R.anim.listen_animation));

                // Mirror of the previous handler: slides the container left by one parent width
                // before the card changes.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, -1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                animation.setDuration(300);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Steps forward and clamps at the last card. With 5 phrases, index 4
                        // becomes 5 and fails the first check, so it is reset to 4 and card 4 is
                        // shown again.
                        cardIndex++;

                        if (cardIndex < phrases.size()) {
                            showCard(cardIndex);
                        }

                        if (cardIndex >= phrases.size()) {
                            cardIndex = phrases.size() - 1;
                            showCard(cardIndex);
                        }

                        // Slides back in from one parent width to the right.
                        TranslateAnimation slideInAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 1.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f);
                        slideInAnimation.setDuration(300);
                        slideInAnimation.setInterpolator(new AccelerateInterpolator());
                        cardContainer.startAnimation(slideInAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                cardContainer.startAnimation(animation);
            }
        });

        adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // Asks AdMob, through its network extras bundle, for ads no higher than the G content
        // rating.
        extras.putString("max_ad_content_rating", "G");
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = adRequestBuilder.build();

        adView.loadAd(adRequest);

        // A failed load removes the banner from the layout with GONE, freeing its space; a
        // successful load shows it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Renders the phrase at the given index into both text views; the parameter shadows the field,
     * so callers pass the index to show. A stored flip-card language value of 0 picks turkmenText,
     * and any other value picks russianText.
     */
    public final void showCard(int cardIndex) {

        englishText.setText(phrases.get(cardIndex).englishText);

        if (phraseDatabase.getFlipCardsLanguage(1) == 0) {
            translationText.setText(phrases.get(cardIndex).turkmenText);
        } else {
            translationText.setText(phrases.get(cardIndex).russianText);
        }
    }

    /**
     * Resets the faces so imageCard is visible and textCard hidden, then creates a new speech
     * engine whose init callback wires the listen button.
     */
    public final void initTextToSpeech() {

        imageCard.setVisibility(View.VISIBLE);
        textCard.setVisibility(View.INVISIBLE);

        // The listen button is wired only when the engine initialises without ERROR. Otherwise
        // tapping it does nothing. The engine made by the previous call is shut down first.
        if (textToSpeech != null) textToSpeech.shutdown();
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    listenContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(AnimationUtils.loadAnimation(ActivityFlipCards.this, R.anim.listen_animation));
                            // The English locale is set on every tap before speaking. QUEUE_FLUSH
                            // drops any utterance still playing, so repeated taps restart the
                            // speech with the current englishText.
                            textToSpeech.setLanguage(Locale.ENGLISH);
                            textToSpeech.speak(String.valueOf(englishText.getText()), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can find the language item again and
     * change its icon.
     */
    public Menu optionsMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.flip_cards_menu, menu);

        this.optionsMenu = menu;

        MenuItem languageMenuItem;
        // A stored value of 0 shows the Turkmen flag and 1 shows the Russian flag; any other
        // stored value leaves the icon the menu resource gives.
        switch (phraseDatabase.getFlipCardsLanguage(1)) {
            case 0:
                languageMenuItem = menu.findItem(R.id.learn_phrase_language);
                languageMenuItem.setIcon(R.drawable.circular_tm_flag);
                break;

            case 1:
                languageMenuItem = menu.findItem(R.id.learn_phrase_language);
                languageMenuItem.setIcon(R.drawable.circular_rus_flag);
                break;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Releases the banner and shuts down the speech engine before the base class finishes
        // tearing down.
        adView.destroy();
        textToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Toggles the stored value between 0 and 1 and swaps the icon to match. Any other stored
        // value changes nothing here but still leads to the restart below.
        if (item.getItemId() == R.id.learn_phrase_language) {
            MenuItem languageMenuItem;
            switch (phraseDatabase.getFlipCardsLanguage(1)) {
                case 0:
                    phraseDatabase.setFlipCardsLanguage(1, 1);
                    languageMenuItem = optionsMenu.findItem(R.id.learn_phrase_language);
                    languageMenuItem.setIcon(R.drawable.circular_rus_flag);
                    break;
                case 1:
                    phraseDatabase.setFlipCardsLanguage(1, 0);
                    languageMenuItem = optionsMenu.findItem(R.id.learn_phrase_language);
                    languageMenuItem.setIcon(R.drawable.circular_tm_flag);
                    break;
            }

            // Finishing and starting the same intent builds a fresh instance, so onCreate,
            // showCard and onCreateOptionsMenu read the new value. cardIndex starts again at
            // DEFAULT_CARD_INDEX.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pauses and resumes the banner along with the activity's own lifecycle.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        adView.resume();
        super.onResume();
    }
}
