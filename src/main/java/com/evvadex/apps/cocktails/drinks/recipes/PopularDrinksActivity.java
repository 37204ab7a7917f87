/*
 * Reuses the drink list with a fixed title and rows from the store's getPopularDrinks query.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import android.widget.TextView;

import java.util.List;

public class PopularDrinksActivity extends DrinksListActivity {
    @Override
    protected List<String[]> loadDrinks() {
        TextView titleView = (TextView) findViewById(R.id.titletext);
        titleView.setText("Popular Drinks");
        return database.getPopularDrinks();
    }
}
