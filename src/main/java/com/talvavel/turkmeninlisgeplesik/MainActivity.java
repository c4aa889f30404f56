/*
 * Runs a four-tab dictionary screen inside a navigation drawer, keeps the UI in the language
 * stored in AppPreferences (0 maps to "tr", 1 to "ru", 2 to "en"), and loads two banners and an
 * interstitial ad. The public fields are shared state: the helper listeners built in onCreate get
 * this activity, and so can reach them. A back press closes the drawer first. Otherwise it expands
 * an exit bottom sheet when a network is up and adReady is true, and finishes the activity in all
 * other cases. Choosing a language writes the choice to the settings table, then sets the locale
 * and recreates the activity, so onCreate runs again with the new resources.
 */
package com.talvavel.turkmeninlisgeplesik;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.dictionary.BannerAdListener;
import app.dictionary.CloseClickListener;
import app.dictionary.DictionaryFragment;
import app.dictionary.ExpandClickListener;
import app.dictionary.FragmentTabAdapter;
import app.dictionary.InterstitialLoadCallback;
import app.dictionary.LikedFragment;
import app.dictionary.SectionsFragment;
import app.dictionary.SheetStateListener;
import app.dictionary.ViewedFragment;
import app.dictionary.data.AppPreferences;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public AppBarLayout appBar;
    public Toolbar toolbar;
    /**
     * Set in onCreateOptionsMenu, so it is null until the options menu has been inflated.
     */
    public Menu menu;
    public AdView adView;
    public AdView bottomSheetAdView;
    /**
     * Controls the exit sheet, which onCreate hides at the end of setup and onBackPressed expands.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    public DrawerLayout drawerLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentTabAdapter pagerAdapter;
    /**
     * AppPreferences singleton. Each language check calls getAppLanguage(1), and
     * showLanguageDialog updates the settings row whose id is 1.
     */
    public AppPreferences settingsDatabase;
    /**
     * Built once in onCreate and reused for both banners, the first interstitial load and the
     * reload after each interstitial is dismissed.
     */
    public AdRequest adRequest;
    /**
     * Only shown by onOptionsItemSelected when non-null, and set back to null there once shown or
     * failed, so each loaded ad is shown at most once.
     */
    public InterstitialAd interstitialAd;
    /**
     * Starts false, so back press finishes the activity until BannerAdListener reports the sheet
     * banner loaded.
     */
    public boolean adReady = false;

    @Override
    public void onBackPressed() {
        //Ekran sekilde DrawerView  ACILYP galanda yza knopka basylanda onu yapyar.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }

        /*
      Internet baglanyshygyny barlyas ve sonra reklamanyn yuklanyshygyny
       barlyas we yok bolsa ikisinem eger reklamy kodunda adReady true bolusydyr
       Uygulama exit ediys!
   */
        boolean connected = false;

        // Only the mobile and Wi-Fi network types are checked. If both are null or not CONNECTED,
        // for example on Ethernet only, connected stays false and back press finishes the
        // activity.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            //we are connected to a network
            connected = true;
        }
        // Both conditions are needed to show the exit sheet. With Wi-Fi connected but adReady
        // still false, the app closes at once instead of showing an empty ad sheet.
        if (connected && adReady) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draver_activity);

        // The locale checks below run on every onCreate, including the one triggered by recreate()
        // in setAppLocale. The equals test stops a loop: with stored value 1 and locale "en",
        // setAppLocale("ru") recreates the activity, the locale now reads "ru", and no further
        // recreate happens.
        settingsDatabase = AppPreferences.getInstance(getApplicationContext());
        //Sazlamalardaky dilden donQborsa programda sol donek gazanylan dile gecyar .
        if (settingsDatabase.getAppLanguage(1) == 0) {
            if (!(getResources().getConfiguration().locale.toString().equals("tr"))) {
                setAppLocale("tr");
            }
        }
        if (settingsDatabase.getAppLanguage(1) == 1) {
            if (!(getResources().getConfiguration().locale.toString().equals("ru"))) {
                setAppLocale("ru");
            }
        }
        if (settingsDatabase.getAppLanguage(1) == 2) {
            if (!(getResources().getConfiguration().locale.toString().equals("en"))) {
                setAppLocale("en");
            }
        }


        // reklama initsializastiya bershi uchin = onCreate metod icinde yerlesdirilyar
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //ToolBar-i uygulama bagysyz gorkezyan hemem ne bir metod barka
        appBar = findViewById(R.id.main_app_bar);
        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);


        //DrawerLayout ble DrawerToggle yerlesdirilyar
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar. syncState sets the icon to match whether
        // the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        //  Drawerviewniñ icindaky icon ble text itemleri
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // FragmentTabLayout ve Sekillere degisilende CallBack metod yerlesilyar
        tabLayout = findViewById(R.id.tabs_main);
        viewPager = findViewById(R.id.viewPager_main);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Fragments and titles are added in pairs, so index i in fragmentList matches index i in
        // titleList. The getTabAt(0..3) icon calls further down depend on this same order.
        pagerAdapter.fragmentList.add(new SectionsFragment());
        pagerAdapter.titleList.add(getResources().getString(R.string.sections));
        pagerAdapter.fragmentList.add(new DictionaryFragment());
        pagerAdapter.titleList.add(getResources().getString(R.string.dictionary));
        pagerAdapter.fragmentList.add(new LikedFragment());
        pagerAdapter.titleList.add(getResources().getString(R.string.favorite));
        pagerAdapter.fragmentList.add(new ViewedFragment());
        pagerAdapter.titleList.add(getResources().getString(R.string.history));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions 2 and 3 are the favorite and history tabs. Selecting either one
                // expands the collapsed app bar with animation, so the toolbar is visible again.
                if (position >= 2) {
                    appBar.setExpanded(true, true);
                }
            }
        };

        viewPager.addOnPageChangeListener(onPageChangeListener);

        tabLayout.getTabAt(0).setIcon(R.drawable.ic_baseline_school_24);

        tabLayout.getTabAt(1).setIcon(R.drawable.ic_baseline_book_24);

        tabLayout.getTabAt(2).setIcon(R.drawable.ic_baseline_favorite_24);

        tabLayout.getTabAt(3).setIcon(R.drawable.ic_baseline_history_24);


        adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // The "max_ad_content_rating" network extra with value "G" limits the ads requested
        // through the AdMob adapter to general-audience content. It applies to every load that
        // reuses adRequest.
        extras.putString("max_ad_content_rating", "G");

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        adRequest = requestBuilder.build();

        adView.loadAd(adRequest);

        // The banner starts loading before this listener is attached. Its visibility is switched
        // only by these callbacks: shown once loaded and removed from the layout when loading
        // fails.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                //When an ad has loaded.
                adView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
            //Reklama yuklanmasa
                adView.setVisibility(View.GONE);
            }

        });

        // Starts the first interstitial load with the shared request. Whatever
        // InterstitialLoadCallback does with the result is what makes interstitialAd non-null.
        InterstitialAd.load(this, getResources().getString(R.string.inter_ad_unit_id), adRequest, new InterstitialLoadCallback(this));

        RelativeLayout bottomSheet = findViewById(R.id.exit_bottom_sheet_container);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);


        TextView exitText = findViewById(R.id.bottom_sheet_exit_text);
        TextView cancelText = findViewById(R.id.bottom_sheet_cancel_text);
        bottomSheetAdView = findViewById(R.id.bottomSheetAdView);

        bottomSheetAdView.loadAd(adRequest);

        // This listener gets the activity, so it can change adReady, which decides whether back
        // press shows this sheet.
        bottomSheetAdView.setAdListener(new BannerAdListener(this));
        //When click exit button
        exitText.setOnClickListener(new CloseClickListener(this));
        //When click Cancel text
        cancelText.setOnClickListener(new ExpandClickListener(this));

        // replace all bottom sheet callbacks with ours
        SheetStateListener sheetStateListener = new SheetStateListener(this);
        bottomSheetBehavior.setBottomSheetCallback(sheetStateListener);
        // Hidden last so the sheet only appears when onBackPressed expands it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public final void showLanguageDialog() {

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        //title for dialog
        TextView title = new TextView(this);
        title.setText(getResources().getString(R.string.set_language));
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(25);

        adb.setCustomTitle(title);

        String languages[] = getResources().getStringArray(R.array.languages_array);

        // Pre-selects the stored language in the radio list. This works because list indexes 0 to
        // 2 are the same codes that are stored and checked in onCreate.
        int checkedItem = settingsDatabase.getAppLanguage(1);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Tapping the language that is already stored does nothing, and the dialog stays
                // open until Cancel. Any other choice is written to the database before the locale
                // changes.
                if (settingsDatabase.getAppLanguage(1) != which) {
                    SQLiteDatabase db = settingsDatabase.helper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("app_language", which);
                    db.update("settings_db_table",
                            values, "id=?",
                            new String[]{String.valueOf(1)});

                    // The database is closed right after the update and before setAppLocale calls
                    // recreate(). The new onCreate then reads the value that was just saved.
                    db.close();

                    if (which == 0) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Türkmen dilini saýladyňyz!", Toast.LENGTH_LONG).show();
                        setAppLocale("tr");

                    }
                    if (which == 1) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Вы выбрали русский язык!", Toast.LENGTH_LONG).show();
                        setAppLocale("ru");

                    }
                    if (which == 2) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "You have chosen english language!", Toast.LENGTH_LONG).show();
                        setAppLocale("en");

                    }
                }
            }
        };

        adb.setSingleChoiceItems(languages, checkedItem, onClickListener);


        String cancelText = getResources().getString(R.string.cancel);
        adb.setNegativeButton(cancelText, null);


        AlertDialog alert = adb.create();
        alert.show();

    }

    /**
     * Sets the JVM default locale and the base context's resource configuration, then recreates
     * the activity so all views and tab titles are inflated again with strings for the new locale.
     */
    public final void setAppLocale(String l_code) {
        Locale myLocale = new Locale(l_code);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        recreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        this.menu = menu;
//menu-ne ilki programa uygulanyanda uygulanan dil gornup durmaly uchin shu sekilde
//kodlanyldy ;
        switch (settingsDatabase.getAppLanguage(1)) {
            case 0:
                menu.findItem(R.id.language).setIcon(R.drawable.circular_tm_flag);
                break;
            case 1:
                menu.findItem(R.id.language).setIcon(R.drawable.circular_rus_flag);
                break;
            case 2:
                menu.findItem(R.id.language).setIcon(R.drawable.circular_en_flag);
                break;
            default:
                break;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // When an interstitial is loaded, the language dialog is delayed until the ad is dismissed
        // or fails to show. With no ad, it opens right away. In both cases, super is returned
        // right after.
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad is on screen, so a second menu tap while it is
                    // showing takes the no-ad branch.
                    interstitialAd = null ;
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    //When full screen content fails to show, the ad is dropped and the item acts at once
                    interstitialAd = null;
                    if (item.getItemId() == R.id.language) {
                        showLanguageDialog();
                    }
                }
                @Override
                public void onAdDismissedFullScreenContent() {
                    //When full screen content  disappears
                    InterstitialAd.load(MainActivity.this, getResources().getString(R.string.inter_ad_unit_id), adRequest, new InterstitialLoadCallback(MainActivity.this));
                    if (item.getItemId() == R.id.language) {
                        showLanguageDialog();
                    }
                }
            });

        } else {
            if (item.getItemId() == R.id.language) {
                showLanguageDialog();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Only closes the drawer. Returning true marks the tapped item as selected.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onResume() {
        // Both banners resume before super.onResume(), matching onPause, where they are paused
        // before super.onPause().
        adView.resume();
        bottomSheetAdView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        adView.pause();
        bottomSheetAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroys both banners before the activity is torn down, releasing their ad resources.
        adView.destroy();
        bottomSheetAdView.destroy();
        super.onDestroy();

    }

}
