package com.talvavel.turkmeninlisgeplesik;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.dictionary.DictionaryFragment;
import app.dictionary.LikedFragment;
import app.dictionary.ViewedFragment;
import app.dictionary.data.AppPreferences;

/**
 * Each Robolectric test is a new app process: the process-wide singletons and static adapters that
 * a real process would start without are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void newProcess() throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DictionaryFragment.adapter = null;
        LikedFragment.likedAdapter = null;
        ViewedFragment.viewedAdapter = null;
    }

    /** Starts the manifest's launcher activity, as Android does, and lets the main looper settle. */
    protected static MainActivity startApp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    protected static AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
