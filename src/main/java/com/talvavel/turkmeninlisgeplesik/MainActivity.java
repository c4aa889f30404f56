package com.talvavel.turkmeninlisgeplesik;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import c.b.c.i;
import c.b.c.j;
import c.b.e.a.d_2;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.dictionary.BottomSheetAdListener;
import app.dictionary.CloseClickListener;
import app.dictionary.DictionaryFragment;
import app.dictionary.ExpandClickListener;
import app.dictionary.FragmentTabAdapter;
import app.dictionary.InterstitialCallback;
import app.dictionary.LikedFragment;
import app.dictionary.SectionsFragment;
import app.dictionary.SheetStateListener;
import app.dictionary.ViewedFragment;
import app.dictionary.database.AppPreferences;
import d.c.b.a.a.e;
import d.c.b.a.a.k;
import d.c.b.a.a.w.c_2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Main screen with four tabs (sections, dictionary, favorites, history), a navigation drawer, two
 * banner ads and an exit bottom sheet that is shown on back press.
 */
public class MainActivity extends j implements NavigationView.a {
    public AppBarLayout appBar;
    public Toolbar toolbar;
    public Menu menu;
    public AdView adView;
    public AdView bottomSheetAdView;
    public BottomSheetBehavior bottomSheetBehavior;
    public DrawerLayout drawerLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentTabAdapter pagerAdapter;
    public AppPreferences settingsDatabase;
    public d.c.b.a.a.e adRequest;
    public d.c.b.a.a.y.a interstitialAd;
    /**
     * Starts false, so back press finishes the activity until something sets it to true; nothing
     * in this file does.
     */
    public boolean adReady = false;

    @Override
    public void onBackPressed() {
        //Ekran sekilde DrawerView  ACILYP galanda yza knopka basylanda onu yapyar.
        if (drawerLayout.n(Gravity.START)) {
            drawerLayout.b(Gravity.START);
        }

        /*
      Internet baglanyshygyny barlyas ve sonra reklamanyn yuklanyshygyny
       barlyas we yok bolsa ikisinem eger reklamy kodunda adReady true bolusydyr
       Uygulama exit ediys!
   */
        boolean connected = false;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a network type the device lacks, which is why both
        // results are null-checked before reading the state.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            //we are connected to a network
            connected = true;
        }
        // The exit sheet is shown only when both a network and adReady are present; otherwise back
        // press closes the activity directly.
        if (connected && adReady) {
            bottomSheetBehavior.J(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draver_activity);

        // Stored language codes are 0 = "tr", 1 = "ru", 2 = "en", read from settings row id 1, the
        // same row the language dialog updates.
        settingsDatabase = AppPreferences.getInstance(getApplicationContext());
        //Sazlamalardaky dilden donQborsa programda sol donek gazanylan dile gecyar .
        if (settingsDatabase.getAppLanguage(1) == 0) {
            // setAppLocale calls recreate(), which runs onCreate again, so this equality check is
            // what stops an endless restart loop. For example, a device locale of "tr_TR" is not
            // equal to "tr", so one restart happens, and after that the locale reads "tr" and no
            // further restart follows.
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
        c.i.b.b_2.N(this, new c_2() {
            @Override
            public void a(d.c.b.a.a.w.b_2 initializationStatus) {
            }
        });

        //ToolBar-i uygulama bagysyz gorkezyan hemem ne bir metod barka
        appBar = findViewById(R.id.main_app_bar);
        toolbar = findViewById(R.id.main_toolbar);
        A(toolbar);


        //DrawerLayout ble DrawerToggle yerlesdirilyar
        drawerLayout = findViewById(R.id.drawer_layout);
        c.b.c.c_2 toggle = new c.b.c.c_2(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // register the toggle as a drawer listener
        if (drawerLayout.u == null) {
            drawerLayout.u = new ArrayList<>();
        }
        drawerLayout.u.add(toggle);
        // sync the toggle's indicator with the drawer state
        toggle.e(toggle.b.n(Gravity.START) ? 1.0F : 0.0F);
        d_2 toggleDrawable = toggle.c;
        int contentDescription = toggle.b.n(Gravity.START) ? toggle.e : toggle.d;
        // f is set after the first warning, so the log appears at most once per toggle.
        if (!toggle.f && !toggle.a.d()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.f = true;
        }
        toggle.a.b(toggleDrawable, contentDescription);

        //  Drawerviewniñ icindaky icon ble text itemleri
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // FragmentTabLayout ve Sekillere degisilende CallBack metod yerlesilyar
        tabLayout = findViewById(R.id.tabs_main);
        viewPager = findViewById(R.id.viewPager_main);
        // the activity's fragment manager
        pagerAdapter = new FragmentTabAdapter(this.g.a.f);
        // fragmentList and titleList must grow in the same order. Positions 0 to 3 are also used
        // by the tab icons below and by the position >= 2 check in the page listener.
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

        ViewPager.i onPageChangeListener = new ViewPager.i() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int state) {

            }

            @Override
            public void c(int position) {

                // Positions 2 and 3 are the favorites and history pages.
                if (position >= 2) {
                    appBar.b(true, true, true);
                }
            }
        };

        // register the page change listener
        if (viewPager.S == null) {
            viewPager.S = new ArrayList<>();
        }
        viewPager.S.add(onPageChangeListener);

        // Tabs exist only after setupWithViewPager, so the icons must be set after it.
        tabLayout.g(0).b(R.drawable.ic_baseline_school_24);

        tabLayout.g(1).b(R.drawable.ic_baseline_book_24);

        tabLayout.g(2).b(R.drawable.ic_baseline_favorite_24);

        tabLayout.g(3).b(R.drawable.ic_baseline_history_24);


        adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // This extra rides on the single adRequest, which is reused for both banners and every
        // interstitial load.
        extras.putString("max_ad_content_rating", "G");

        e.a requestBuilder = new e.a();
        requestBuilder.a(AdMobAdapter.class, extras);
        adRequest = new e(requestBuilder);

        adView.b(adRequest);

        adView.setAdListener(new d.c.b.a.a.c_2() {

            @Override
            public void f() {
                //When an ad has loaded.
                adView.setVisibility(View.VISIBLE);

            }

            @Override
            public void c(k error) {
            //Reklama yuklanmasa
                adView.setVisibility(View.GONE);
            }

        });

        d.c.b.a.a.y.a.a(this, getResources().getString(R.string.inter_ad_unit_id), adRequest, new InterstitialCallback(this));

        RelativeLayout bottomSheet = findViewById(R.id.exit_bottom_sheet_container);
        View view = bottomSheet;
        // The View with the BottomSheetBehavior
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The exit container must be a direct child of a CoordinatorLayout with a
        // BottomSheetBehavior set in the layout. Otherwise onCreate throws.
        if (!(params instanceof CoordinatorLayout.f)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.c_2 behavior =
                ((CoordinatorLayout.f) params).a_3;
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }

        bottomSheetBehavior = (BottomSheetBehavior) behavior;


        TextView exitText = findViewById(R.id.bottom_sheet_exit_text);
        TextView cancelText = findViewById(R.id.bottom_sheet_cancel_text);
        bottomSheetAdView = findViewById(R.id.bottomSheetAdView);

        bottomSheetAdView.b(adRequest);

        bottomSheetAdView.setAdListener(new BottomSheetAdListener(this));
        //When click exit button
        exitText.setOnClickListener(new CloseClickListener(this));
        //When click Cancel text
        cancelText.setOnClickListener(new ExpandClickListener(this));

        // replace all bottom sheet callbacks with ours
        SheetStateListener sheetStateListener = new SheetStateListener(this);
        Log.w("BottomSheetBehavior",
                "BottomSheetBehavior now supports multiple callbacks. `setBottomSheetCallback()` removes all existing callbacks, including ones set internally by library authors, which may result in unintended behavior. This may change in the future. Please use `addBottomSheetCallback()` and `removeBottomSheetCallback()` instead to set your own callbacks.");
        // Clearing the list leaves sheetStateListener as the only callback, including dropping any
        // the library added. The warning above is logged on every onCreate, including each restart
        // after a language change.
        bottomSheetBehavior.I.clear();
        bottomSheetBehavior.I.add(sheetStateListener);
        // The sheet starts hidden and is brought up only from onBackPressed.
        bottomSheetBehavior.J(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * The entries in languages_array must follow the stored codes 0, 1, 2 (Turkmen, Russian,
     * English), because the stored code is used directly as the checked index and the clicked
     * index is saved as the code.
     */
    public final void showLanguageDialog() {

        i.a adb = new i.a(this);
        //title for dialog
        TextView title = new TextView(this);
        title.setText(getResources().getString(R.string.set_language));
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(25);

        adb.a.e = title;

        String languages[] = getResources().getStringArray(R.array.languages_array);

        int checkedItem = settingsDatabase.getAppLanguage(1);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Picking the language already stored does nothing and leaves the dialog open.
                if (settingsDatabase.getAppLanguage(1) != which) {
                    SQLiteDatabase db = settingsDatabase.dbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("app_language", which);
                    db.update(("settings_db_table"),
                            values, "id=?",
                            new String[]{String.valueOf(1)});

                    db.close();

                    // The dialog is dismissed before setAppLocale because recreate() rebuilds the
                    // activity. The toast uses the application context so it stays visible across
                    // the restart.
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

        AlertController.b_2 params = adb.a;
        params.i = languages;
        params.k = onClickListener;
        params.m = checkedItem;
        params.l = true;


        String cancelText = getResources().getString(R.string.cancel);
        params.f = cancelText;
        params.g = null;


        i alert = adb.a();
        alert.show();

    }

    /**
     * The fresh Configuration carries only the new locale. recreate() is needed so every view
     * reloads its strings in that language.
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

        // Any menu item shows a held interstitial. Only the language item opens the dialog, and it
        // waits for the ad to close. The return below does not wait.
        if (interstitialAd != null) {
            interstitialAd.d(MainActivity.this);
            interstitialAd.b(new d.c.b.a.a.j() {
                @Override
                public void c() {
                    interstitialAd = null ;
                }
                @Override
                public void b(d.c.b.a.a.a adError) {
                    //When full screen content fails to show

                }
                @Override
                public void a() {
                    //When full screen content  disappears
                    d.c.b.a.a.y.a.a(MainActivity.this, getResources().getString(R.string.inter_ad_unit_id), adRequest, new InterstitialCallback(MainActivity.this));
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
    public void onResume() {
        adView.d();
        bottomSheetAdView.d();
        super.onResume();
    }

    @Override
    public void onPause() {
        adView.c();
        bottomSheetAdView.c();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adView.a();
        bottomSheetAdView.a();
        super.onDestroy();

    }

}
