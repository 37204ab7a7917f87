package com.evvadex.apps.cocktails.drinks.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private DrinksHomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.install();
        home = Robolectric.buildActivity(DrinksHomeActivity.class).setup().get();
    }

    @Test
    public void launcherOpensHomeWhichLoadsTheStoreThroughTheSplash() throws Exception {
        AppHost.runSplash(home);
        home.findViewById(R.id.alldrinkstext).performClick();
        DrinksListActivity list = AppHost.next(home, DrinksListActivity.class);
        assertEquals(8, list.listView.getAdapter().getCount());
    }
}
