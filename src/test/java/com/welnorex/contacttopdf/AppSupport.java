package com.welnorex.contacttopdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/** Helpers shared by the tests. */
final class AppSupport {

    private AppSupport() {
    }

    /**
     * FileProvider caches its roots in a static field, while each test gets a new external storage
     * folder; the app's folder there is made anew.
     */
    static File newAppFolder() throws Exception {
        // FileProvider keeps its roots in a private static field read by reflection. Without
        // clearing it, the built URIs would point at a previous test's storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // Made here so that tests can put files in it before the app runs.
        folder.mkdirs();
        return folder;
    }

    /** Records consent as given, so the file list starts without the consent dialog. */
    static void consentGiven() {
        // Mode 0 is private. commit stores synchronously, so the value is there before the next
        // activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("consentpreff", 0).edit()
                .putBoolean("isDone", true).commit();
    }

    static Intent started(Activity activity) {
        // Each call takes the next started intent off the queue; it returns null when none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertStarted(Class<? extends Activity> screen, Activity from) {
        assertEquals(screen.getName(), started(from).getComponent().getClassName());
    }

    /** The intent that a chooser started by the activity offers, after checking its title. */
    static Intent chosen(Activity activity, String title) {
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The intent wrapped by the chooser, which is what the tests check.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
