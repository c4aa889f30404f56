/*
 * Lists one topic's phrases in a vertical RecyclerView and lets the toolbar menu cycle the phrase
 * display language. onCreate reads title_text and title_no from the launching intent, loads that
 * topic's phrases from AppPreferences into the activity's own list, and hands the list to a
 * PhraseAdapter. Choosing the language item writes the next stored value, updates the flag icon
 * and attaches a new PhraseAdapter over the same list, so every row is bound again. A banner ad is
 * loaded and follows the activity's pause, resume and destroy calls.
 */
package com.talvavel.turkmeninlisgeplesik;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import app.dictionary.Phrase;
import app.dictionary.PhraseAdapter;
import app.dictionary.data.AppPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityLearnPhrase extends AppCompatActivity {

    public List<Phrase> phrases;
    public RecyclerView recyclerView;

    public AppPreferences phraseDatabase;
    public AdView adView;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_phrase);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        phraseDatabase = AppPreferences.getInstance(getApplicationContext());

        Intent phraseTitleIntent = getIntent();
        toolbar = findViewById(R.id.learn_phrase_toolbar);
        setSupportActionBar(toolbar);
        // Expects the extras title_text, used as the toolbar title, and title_no, which selects
        // the phrases loaded below.
        getSupportActionBar().setTitle(phraseTitleIntent.getExtras().getString("title_text"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        phrases = new ArrayList<>();
        // Filled once; the language change below reuses this list rather than reloading it.
        phrases.addAll(phraseDatabase.getPhrases(phraseTitleIntent.getExtras().getInt("title_no")));

        PhraseAdapter adapter = new PhraseAdapter(this, phrases);
        recyclerView = findViewById(R.id.recycler_learn_phrase);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Vertical and not reversed, so phrases appear top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // Requests ads no higher than the G content rating through AdMob's network extras.
        extras.putString("max_ad_content_rating", "G");
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = adRequestBuilder.build();

        adView.loadAd(adRequest);

        // On failure the banner is removed from the layout with GONE; on success it is shown.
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
     * Saved in onCreateOptionsMenu so onOptionsItemSelected can reach the language item and change
     * its icon.
     */
    public Menu menu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.learn_phrase_menu, menu);

        this.menu = menu;

        MenuItem languageMenuItem;
        // A stored value of 0 shows the Turkmen flag, 1 the Russian flag and 2 the English flag;
        // any other value keeps the icon from the menu resource.
        switch (phraseDatabase.getPhraseLanguage(1)) {
            case 0:
                languageMenuItem = menu.findItem(R.id.learn_phrase_language);
                languageMenuItem.setIcon(R.drawable.circular_tm_flag);
                break;

            case 1:
                languageMenuItem = menu.findItem(R.id.learn_phrase_language);
                languageMenuItem.setIcon(R.drawable.circular_rus_flag);
                break;

            case 2:
                languageMenuItem = menu.findItem(R.id.learn_phrase_language);
                languageMenuItem.setIcon(R.drawable.circular_en_flag);
                break;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Releases the banner's resources before the activity is destroyed.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.learn_phrase_language) {
            MenuItem languageMenuItem;
            // Cycles the stored value 0 to 1 to 2 and back to 0, setting the matching flag. A
            // value outside that range is left as it is, though the adapter is still replaced.
            switch (phraseDatabase.getPhraseLanguage(1)) {

                case 0:
                    phraseDatabase.setPhraseLanguage(1, 1);
                    languageMenuItem = menu.findItem(R.id.learn_phrase_language);
                    languageMenuItem.setIcon(R.drawable.circular_rus_flag);
                    break;
                case 1:
                    phraseDatabase.setPhraseLanguage(1, 2);
                    languageMenuItem = menu.findItem(R.id.learn_phrase_language);
                    languageMenuItem.setIcon(R.drawable.circular_en_flag);
                    break;
                case 2:
                    phraseDatabase.setPhraseLanguage(1, 0);
                    languageMenuItem = menu.findItem(R.id.learn_phrase_language);
                    languageMenuItem.setIcon(R.drawable.circular_tm_flag);
                    break;
            }

            // A new adapter over the same phrases makes the RecyclerView bind every visible row
            // again, without restarting the activity.
            PhraseAdapter adapter = new PhraseAdapter(this, phrases);
            recyclerView.setAdapter(adapter);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pauses and resumes the banner along with the activity.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        adView.resume();
        super.onResume();
    }
}
