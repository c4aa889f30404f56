/*
 * Checks the main activity's frame rather than the lists: the tabs, the language switch and
 * first-start restart, the drawer, the exit sheet opened by back, the ad banners and the app bar.
 * A lifecycle callback added before each test records every activity created. Tests count those
 * records to prove a screen was or was not recreated. network replaces Robolectric's connectivity
 * info so back can take its online or offline path. slideDrawer and idleFor advance the main
 * looper in fake time.
 */
package com.talvavel.turkmeninlisgeplesik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dictionary.DictionaryFragment;
import app.dictionary.LikedFragment;
import app.dictionary.SectionsFragment;
import app.dictionary.ViewedFragment;

public class MainScreenTest extends AppTestBase {

    /** Every activity created in this process, in order; more than five means a restart loop. */
    private final List<Activity> created = new ArrayList<>();

    /**
     * Runs before each test's startApp, so the first-start activity is counted too. The assertion
     * inside the callback fails a test as soon as a sixth activity is created.
     */
    @Before
    public void watchCreates() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {
                created.add(a);
                assertTrue("restart loop", created.size() <= 5);
            }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    @Test
    public void mainScreenOpensWithFourTabs() {
        MainActivity activity = startApp();
        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        ViewPager pager = activity.findViewById(R.id.viewPager_main);
        assertEquals(4, tabs.getTabCount());
        // The titles are Turkmen because the first start switches the locale to Turkmen.
        String[] titles = {"Bölümler", "Sözlük", "Halanlarym", "Taryh"};
        Class<?>[] pages = {SectionsFragment.class, DictionaryFragment.class, LikedFragment.class, ViewedFragment.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertNotNull(tabs.getTabAt(i).getIcon());
            assertTrue(pages[i].isInstance(activity.pagerAdapter.getItem(i)));
        }
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Phrasebook", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void firstStartRestartsInTurkmenOnceAndNoMore() {
        // startApp settles the looper, so by now the first activity has been destroyed and
        // replaced: exactly two creations.
        MainActivity activity = startApp();
        assertEquals(2, created.size());
        assertSame(activity, created.get(1));
        assertTrue(created.get(0).isDestroyed());
        assertEquals("tr", activity.getResources().getConfiguration().locale.toString());
        // Another second of idle must not create a third activity, and a second launch adds just
        // one, with no further restart.
        idleFor(1000);
        assertEquals(2, created.size());
        startApp();
        assertEquals(3, created.size());
    }

    @Test
    public void toolbarToggleOpensDrawerAndBackClosesIt() {
        MainActivity activity = startApp();
        // The drawer toggle is the toolbar's ImageButton child; its content description identifies
        // it.
        ImageButton toggle = null;
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                toggle = (ImageButton) activity.toolbar.getChildAt(i);
            }
        }
        assertEquals(activity.getString(R.string.navigation_drawer_open), toggle.getContentDescription());
        toggle.performClick();
        slideDrawer(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        // Back with the drawer open must close the drawer and neither finish the activity nor show
        // the exit sheet.
        activity.onBackPressed();
        slideDrawer(activity);
        assertFalse(activity.drawerLayout.isDrawerVisible(Gravity.START));
        assertFalse(activity.isFinishing());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.getState());
    }

    @Test
    public void flagOpensLanguageDialogAfterInterstitialAndNewChoiceRecreatesScreen() {
        MainActivity activity = startApp();
        assertEquals(R.drawable.circular_tm_flag, flag(activity));
        InterstitialAd loaded = activity.interstitialAd;
        assertNotNull(loaded);
        // Tapping the flag first shows the interstitial loaded at start, so no dialog exists yet.
        // After idle the dialog is shown, and a new interstitial object has replaced the used one.
        shadowOf(activity).clickMenuItem(R.id.language);
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertNotNull(activity.interstitialAd);
        assertNotSame(loaded, activity.interstitialAd);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The checked row is the current language, 0.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Choosing the language already in use changes nothing: the dialog stays open, no activity
        // is created and no toast appears.
        shadowOf(dialog.getListView()).performItemClick(0);
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(2, created.size());
        assertEquals(0, ShadowToast.shownToastCount());
        // Choosing Russian stores 1, shows a toast and closes the dialog. After idle, a third
        // activity replaces the destroyed one.
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals(1, prefs().getAppLanguage(1));
        assertEquals("Вы выбрали русский язык!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        idle();
        assertEquals(3, created.size());
        MainActivity recreated = (MainActivity) created.get(2);
        assertTrue(activity.isDestroyed());
        TabLayout tabs = recreated.findViewById(R.id.tabs_main);
        assertEquals("Разделы", tabs.getTabAt(0).getText().toString());
        RecyclerView sections = recreated.findViewById(R.id.recycler_words);
        // The section row's text_turkmen view now shows the Russian name.
        View row = sections.getLayoutManager().findViewByPosition(0);
        assertEquals("Приветствия", ((TextView) row.findViewById(R.id.text_turkmen)).getText().toString());
        assertEquals(R.drawable.circular_rus_flag, flag(recreated));
    }

    @Test
    public void backExpandsExitSheetCancelHidesItExitFinishes() {
        MainActivity activity = startApp();
        // Back opens the exit sheet only when the network is up.
        network(NetworkInfo.State.CONNECTED);
        // Back opens the sheet and hides the main banner; cancel hides the sheet and shows the
        // banner again without finishing.
        activity.onBackPressed();
        idleFor(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.getState());
        assertEquals(View.GONE, activity.adView.getVisibility());
        activity.findViewById(R.id.bottom_sheet_cancel_text).performClick();
        idleFor(1000);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.getState());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idleFor(1000);
        activity.findViewById(R.id.bottom_sheet_exit_text).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesAtOnceWithoutNetworkOrSheetBanner() {
        MainActivity offline = startApp();
        // Offline, back finishes at once without the sheet.
        network(NetworkInfo.State.DISCONNECTED);
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
        MainActivity noBanner = startApp();
        network(NetworkInfo.State.CONNECTED);
        // A failed load of the sheet's banner also makes back finish at once, and the sheet stays
        // hidden.
        noBanner.bottomSheetAdView.getAdListener().onAdFailedToLoad(new LoadAdError(0, "", ""));
        noBanner.onBackPressed();
        assertTrue(noBanner.isFinishing());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, noBanner.bottomSheetBehavior.getState());
    }

    @Test
    public void bannersHideOnFailedLoadAndShowAfterLoad() {
        MainActivity activity = startApp();
        // For both banners, a failed load hides the view and a later successful load shows it
        // again.
        for (AdView banner : new AdView[]{activity.adView, activity.bottomSheetAdView}) {
            banner.getAdListener().onAdFailedToLoad(new LoadAdError(0, "", ""));
            assertEquals(View.GONE, banner.getVisibility());
            banner.loadAd(activity.adRequest);
            idle();
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }

    @Test
    public void pageListenerExpandsAppBarOnPagesTwoAndThree() {
        MainActivity activity = startApp();
        // A fully collapsed app bar sits at minus the toolbar height.
        int collapsed = -activity.toolbar.getHeight();
        for (int page = 1; page <= 3; page++) {
            // Collapsed without animation before each page change, so only the page listener can
            // expand it.
            activity.appBar.setExpanded(false, false);
            idleFor(1000);
            assertEquals(collapsed, activity.appBar.getTop());
            activity.viewPager.setCurrentItem(page);
            idleFor(1000);
            // Pages 2 and 3 expand the bar to top 0; page 1 leaves it collapsed.
            assertEquals(page >= 2 ? 0 : collapsed, activity.appBar.getTop());
        }
    }

    private static int flag(MainActivity activity) {
        // The flag is read from the menu icon's recorded resource id.
        return shadowOf(activity.menu.findItem(R.id.language).getIcon()).getCreatedFromResId();
    }

    private static void network(NetworkInfo.State wifi) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Mobile is always disconnected here, so the wifi state alone decides whether the app sees
        // a network.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
    }

    /**
     * The drawer slides in frame by frame from computeScroll, which a drawn window calls on every
     * frame; Robolectric draws none, so the frames are stepped here.
     */
    private static void slideDrawer(MainActivity activity) {
        // Sixty 16 ms frames make about one second, enough for the drawer to finish opening or
        // closing.
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            activity.drawerLayout.computeScroll();
        }
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
