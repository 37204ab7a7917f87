/*
 * Serves as the app's start menu. On creation it opens the splash screen if the recipe store is
 * not yet loaded, then wires each menu tile to a prebuilt intent and wires the feedback and
 * privacy buttons to base class dialogs. Tile taps store their intent in the inherited nextIntent
 * field and then call launchNextActivity, so the launch goes through the base class rather than
 * through startActivity.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import app.drinks.RecipeStore;

import base.HomeBaseActivity;

public class DrinksHomeActivity extends HomeBaseActivity {

    @Override
    protected String getNeverShowKey() {
        return "shownever";
    }

    @Override
    protected String getAppId() {
        return "drinksapp";
    }

    /**
     * Holds one intent built up front and, on each click, assigns it to nextIntent before
     * launching, so the same intent object is reused for every tap.
     */
    private class IntentClickListener implements OnClickListener {
        private Intent intent;

        public IntentClickListener(Intent intent) {
            this.intent = intent;
        }

        public void onClick(View view) {
            nextIntent = intent;
            launchNextActivity();
        }
    }

    private void setupClickListeners() {
        Intent alldrinksIntent = new Intent(this, DrinksListActivity.class);
        // The list screen titles itself with this string and passes it to getRecipesInCategory, so
        // "All Drinks" reaches the store as an ordinary category name.
        alldrinksIntent.putExtra("categoryname", "All Drinks");
        IntentClickListener clickListener = new IntentClickListener(alldrinksIntent);
        // The group, image and text of each tile share one listener, so a tap on any of the three
        // opens the same screen.
        findViewById(R.id.alldrinksgroup).setOnClickListener(clickListener);
        findViewById(R.id.alldrinksimage).setOnClickListener(clickListener);
        findViewById(R.id.alldrinkstext).setOnClickListener(clickListener);

        Intent categoryIntent = new Intent(this, DrinksCategoryActivity.class);
        clickListener = new IntentClickListener(categoryIntent);
        findViewById(R.id.bycategorygroup).setOnClickListener(clickListener);
        findViewById(R.id.bycategoryimage).setOnClickListener(clickListener);
        findViewById(R.id.bycategorytext).setOnClickListener(clickListener);

        Intent ingredientIntent = new Intent(this, IngredientSelectActivity.class);
        clickListener = new IntentClickListener(ingredientIntent);
        findViewById(R.id.byingredientgroup).setOnClickListener(clickListener);
        findViewById(R.id.byingredientimage).setOnClickListener(clickListener);
        findViewById(R.id.byingredienttext).setOnClickListener(clickListener);

        Intent favDrinkIntent = new Intent(this, FavDrinksActivity.class);
        clickListener = new IntentClickListener(favDrinkIntent);
        findViewById(R.id.byfavgroup).setOnClickListener(clickListener);
        findViewById(R.id.byfavimg).setOnClickListener(clickListener);
        findViewById(R.id.byfavtext).setOnClickListener(clickListener);

        Intent popularIntent = new Intent(this, PopularDrinksActivity.class);
        clickListener = new IntentClickListener(popularIntent);
        findViewById(R.id.bypopulargroup).setOnClickListener(clickListener);
        findViewById(R.id.bypopularimage).setOnClickListener(clickListener);
        findViewById(R.id.bypopulartext).setOnClickListener(clickListener);

        OnClickListener feedbackListener = new OnClickListener() {
            public void onClick(View v) {
                // Every feedback entry opens the base class's feedback dialog with the flag set to
                // true.
                showFeedbackDialog(true);
            }
        };
        findViewById(R.id.feedbackgroup).setOnClickListener(feedbackListener);
        findViewById(R.id.feedbackimg).setOnClickListener(feedbackListener);
        findViewById(R.id.feedbacktext).setOnClickListener(feedbackListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home);

        // The splash screen is started on top of this one without waiting; the menu setup below
        // continues while the store loads, and the splash finishes itself when loading is done.
        if (!RecipeStore.isInitialized()) {
            Intent splashIntent = new Intent(this, DrinksSplashActivity.class);
            startActivity(splashIntent);
        }

        setupClickListeners();

        ImageView infoBtn = (ImageView) findViewById(R.id.pp_info);
        infoBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });

        // super.onCreate runs only after all listeners are attached and the layout is in place.
        super.onCreate(savedInstanceState);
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
