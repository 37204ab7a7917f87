/*
 * Reuses the drink list to show stored favourites, with its own title and empty message.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import android.widget.TextView;

import java.util.List;

/**
 * Extends DrinksListActivity to show the favorite drinks
 */
public class FavDrinksActivity extends DrinksListActivity {
    @Override
    protected List<String[]> loadDrinks() {
        TextView titleView = (TextView) findViewById(R.id.titletext);
        titleView.setText("My Favourite Drinks");
        return database.getFavorites();
    }

    @Override
    protected String getEmptyMessage() {
        return "You have not added any drink as your Favorite.";
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so a favourite removed on the detail screen is gone on return;
        // on first start this repeats the load that onCreate already did.
        refreshAdapter();
        adapter.notifyDataSetChanged();
        super.onResume();
    }
}
