/*
 * Shows the recipe store's category names in a list and, when one is tapped, builds an intent for
 * the drink list carrying that name and hands it to the inherited launch step.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import app.drinks.CategoryAdapter;

import app.drinks.RecipeStore;

import base.AdActivity;

/**
 * Displays all the categories of drinks in a listview which are retrieved from the recipe store
 */
public class DrinksCategoryActivity extends AdActivity implements OnItemClickListener {
    protected CategoryAdapter adapter = null;
    private String[] categoryNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.categories);

        RecipeStore store = RecipeStore.getInstance(this);
        ListView listView = (ListView) findViewById(R.id.categorylist);
        listView.setDividerHeight(0); // Remove default divider line
        categoryNames = store.getCategories();
        adapter = new CategoryAdapter(categoryNames, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // super.onCreate runs last, after the layout, adapter and listener are in place, so the
        // base class's own setup sees a finished view.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes categoryNames directly, so the adapter must list categories in the same
        // order as the array it was given; tapping row 2 opens the category at categoryNames[2].
        String name = categoryNames[position];
        Intent intent = new Intent(DrinksCategoryActivity.this, DrinksListActivity.class);
        intent.putExtra("categoryname", name);
        nextIntent = intent;
        launchNextActivity();
    }

    @Override
    protected String getWebsiteUrl() {
        return "https://developer.example/index.html";
    }

    @Override
    protected int getAdContainerId() {
        return R.id.adholder;
    }

    @Override
    protected String getInterstitialAdUnitId() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    @Override
    protected String getBannerAdUnitId() {
        return "YOUR_BANNER_AD_UNIT_ID";
    }
}
