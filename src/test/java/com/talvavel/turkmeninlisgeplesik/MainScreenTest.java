package com.talvavel.turkmeninlisgeplesik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import app.dictionary.DictionaryFragment;
import app.dictionary.LikedFragment;
import app.dictionary.SectionsFragment;
import app.dictionary.ViewedFragment;

public class MainScreenTest extends AppTestBase {

    @Test
    public void mainScreenOpensWithFourTabs() {
        MainActivity activity = startApp();
        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        ViewPager pager = activity.findViewById(R.id.viewPager_main);
        assertEquals(4, tabs.getTabCount());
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
}
