/*
 * Checks the home screen's own behaviour: setUp installs the host and builds home, but only the
 * first test drives its splash and loads the store. click clears the recorded intents first, so it
 * returns the intent that one tap alone started.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private DrinksHomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.install();
        home = Robolectric.buildActivity(DrinksHomeActivity.class).setup().get();
    }

    private Intent click(int viewId) {
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(viewId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private AlertDialog clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        // The dismiss listener is dispatched through the main looper, so idling lets it run, and
        // with it finish, before the test inspects the dialog or the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void launcherOpensHomeWhichLoadsTheStoreThroughTheSplashOnce() throws Exception {
        AppHost.runSplash(home);
        // With the store already loaded, the test expects a second home to start no splash at all.
        DrinksHomeActivity again = Robolectric.buildActivity(DrinksHomeActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void eachListTileOpensItsScreenAtOnceWithTheAdStandIn() {
        // No interstitial ever loads, so each tile starts its screen during the tap, and click can
        // read the intent straight away.
        Intent all = click(R.id.alldrinksgroup);
        assertEquals(DrinksListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("All Drinks", all.getStringExtra("categoryname"));
        assertEquals(DrinksCategoryActivity.class.getName(), click(R.id.bycategoryimage).getComponent().getClassName());
        assertEquals(IngredientSelectActivity.class.getName(), click(R.id.byingredienttext).getComponent().getClassName());
        assertEquals(FavDrinksActivity.class.getName(), click(R.id.byfavimg).getComponent().getClassName());
        assertEquals(PopularDrinksActivity.class.getName(), click(R.id.bypopulargroup).getComponent().getClassName());
        // The banner view is the container's first child even though no ad loads into it.
        View banner = ((ViewGroup) home.findViewById(R.id.adholder)).getChildAt(0);
        assertTrue(banner instanceof AdView);
    }

    @Test
    public void feedbackTileShowsTheDialogAndRateAsksForTheMarketPage() {
        click(R.id.feedbacktext);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Feedback", shadowOf(dialog).getTitle());
        // Opened from the tile, the dialog has no Never ask again. The neutral button exists but
        // is hidden.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.evvadex.apps.cocktails.drinks.recipes", market.getDataString());
        // When the user asked for the dialog, closing it keeps home open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOffersNeverAskAgainAndAfterThatBackLeavesAtOnce() {
        home.onBackPressed();
        // On back the neutral button is offered. Tapping it stores the flag, and the dismiss that
        // follows finishes home.
        AlertDialog dialog = clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());

        // A new home reads the stored flag, so back finishes at once. The latest dialog is still
        // the old one, which shows no new dialog opened.
        DrinksHomeActivity again = Robolectric.buildActivity(DrinksHomeActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void infoButtonOpensTheWebsite() {
        // The info button opens the privacy policy at the URL the home subclass supplies.
        Intent site = click(R.id.pp_info);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://developer.example/index.html", site.getDataString());
    }
}
