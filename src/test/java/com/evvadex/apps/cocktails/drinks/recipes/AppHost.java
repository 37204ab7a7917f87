/*
 * Provides shared Robolectric setup for the app tests. install must run before any activity is
 * built, so that the store sees the debug certificate as the package signature. start adds
 * building home and driving its splash. next turns the last intent an activity started into a live
 * activity of the expected class. The static store would otherwise still hold an earlier test's
 * instance, which is why install always clears it.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import app.drinks.RecipeStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The host's part under Robolectric: a phone reports the signing certificate of the installed
 * package, Robolectric reports none, so the project's debug certificate is installed as the
 * package's signature. Robolectric gives each test a new application and data folder, so the
 * store built for an earlier one is forgotten.
 */
final class AppHost {

    private AppHost() {
    }

    static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path is relative, so the tests must run from the project root.
        byte[] certificate = Files.readAllBytes(Paths.get("src/main/signing/debug.der"));
        // This edits the package info that the shadow package manager hands out, so later
        // signature queries for this package report the certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[]{new Signature(certificate)};
        forgetStore();
    }

    /**
     * Drops the store singleton and closes its database, as the end of the process would, so the
     * next getInstance builds it again from the assets and the database of the current application.
     */
    static void forgetStore() throws Exception {
        // The private fields are looked up by name, so renaming instance or favoritesDb in
        // RecipeStore makes this throw NoSuchFieldException.
        Field instance = RecipeStore.class.getDeclaredField("instance");
        Field database = RecipeStore.class.getDeclaredField("favoritesDb");
        instance.setAccessible(true);
        database.setAccessible(true);
        // Only a built store has a database helper to close. With none yet, clearing the field
        // below is enough.
        if (instance.get(null) != null) {
            ((SQLiteOpenHelper) database.get(instance.get(null))).close();
        }
        instance.set(null, null);
    }

    /**
     * Starts the app as the launcher does: the home screen, and the splash it starts to load the
     * store.
     */
    static DrinksHomeActivity start() throws Exception {
        install();
        DrinksHomeActivity home = Robolectric.buildActivity(DrinksHomeActivity.class).setup().get();
        runSplash(home);
        return home;
    }

    /**
     * Builds the activity that the given one started last, as the system would.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the splash that home started until the store is loaded and the splash has finished.
     */
    static void runSplash(Activity home) throws InterruptedException {
        Activity splash = next(home, DrinksSplashActivity.class);
        // Polls for up to 1000 rounds of 10 ms, about 10 seconds, idling the main looper each
        // round so that work posted to it runs. The asserts below fail if the splash never
        // finished.
        for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(RecipeStore.isInitialized());
        assertTrue(splash.isFinishing());
    }
}
