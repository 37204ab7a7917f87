/*
 * Fills the drink list from the ingredient names and search type sent in the intent.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import android.widget.TextView;

import java.util.List;

public class IngredientSearchActivity extends DrinksListActivity {
    @Override
    protected List<String[]> loadDrinks() {
        String[] ingNames = getIntent().getExtras().getStringArray("ingredients");
        int searchType = getIntent().getExtras().getInt("searchtype");
        TextView title = (TextView) findViewById(R.id.titletext);
        title.setText("Matching Drinks");
        // searchType is one of three button view ids; any other value, including the 0 that getInt
        // returns when the extra is absent, matches no case and returns drinks unchanged, which is
        // null on the first load.
        switch (searchType) {
            case R.id.button_all_ing:
                drinks = database.getRecipesContaining(ingNames);
                break;
            case R.id.button_any_ing:
                drinks = database.getRecipesWithAnyIngredient(ingNames);
                break;
            case R.id.button_only_ing:
                drinks = database.getRecipesMakeableWith(ingNames);
                break;
        }
        return drinks;
    }
}
