/*
 * Lists drinks as rows of {name, id} strings and opens the detail screen for a tapped row.
 * loadDrinks is the hook subclasses override to choose the rows; refreshAdapter wraps its result
 * in a fresh adapter, and typed search text filters that adapter. By default the rows come from
 * the category name in the intent.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.drinks.DrinkListAdapter;

import app.drinks.RecipeStore;

import base.AdActivity;

import java.util.List;

/**
 * A generic list of drinks populated by the derived classes. By default, loads and lists the
 * recipes of the category passed in the intent.
 */
public class DrinksListActivity extends AdActivity implements OnItemClickListener, TextWatcher {
    protected ListView listView;
    protected DrinkListAdapter adapter = null;
    protected RecipeStore database;
    /**
     * Holds the last list set by the default or search loaders; subclasses that return other lists
     * leave it untouched.
     */
    protected List<String[]> drinks;

    private void showEmptyView() {
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText(getEmptyMessage());
        // The list shows this view in place of rows whenever the adapter reports no items.
        listView.setEmptyView(emptyView);
    }

    protected String getEmptyMessage() {
        return "Sorry, No drinks matched your search.";
    }

    protected List<String[]> loadDrinks() {
        String categoryName = getIntent().getExtras().getString("categoryname");
        TextView titleView = (TextView) findViewById(R.id.titletext);
        titleView.setText(categoryName);
        drinks = database.getRecipesInCategory(categoryName);
        return drinks;
    }

    protected void refreshAdapter() {
        // Builds a new adapter on each call rather than updating the old one.
        adapter = new DrinkListAdapter(loadDrinks(), this);
        listView.setAdapter(adapter);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so "  lime " filters as "lime".
        adapter.filter(s.toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.drinkslist);

        // database and listView must be set before refreshAdapter runs, since loadDrinks reads the
        // store and refreshAdapter sets the list's adapter.
        database = RecipeStore.getInstance(this);

        listView = (ListView) findViewById(R.id.recipelist);

        // Load and assign data
        refreshAdapter();
        listView.setOnItemClickListener(this);
        listView.requestFocusFromTouch();
        listView.setDividerHeight(0); // Remove default divider line

        EditText nameSearch = (EditText) findViewById(R.id.searchstring);
        nameSearch.addTextChangedListener(this);

        showEmptyView();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the adapter, not from drinks, so positions stay correct after
        // filtering; a row {name, "17"} opens drink 17, and a non-numeric id makes parseInt throw
        // NumberFormatException.
        String[] result = (String[]) adapter.getItem(position);
        Integer drinkId = Integer.parseInt(result[1]);
        Intent intent = new Intent(DrinksListActivity.this, DrinksDetailsActivity.class);
        intent.putExtra("drinkidkey", drinkId);
        intent.putExtra("drinknamekey", result[0]);
        nextIntent = intent;
        launchNextActivity();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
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
