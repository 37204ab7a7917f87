/*
 * Shows a splash layout while a background thread builds the recipe store through getInstance,
 * then closes itself from the UI thread.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import app.drinks.RecipeStore;

public class DrinksSplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Load the recipe store in the background, then close the splash screen
        Thread loadThread = new Thread() {
            public void run() {
                // Called only for its loading side effect; the returned store is discarded.
                RecipeStore.getInstance(DrinksSplashActivity.this);
                // finish is posted back to the UI thread rather than called from the worker.
                runOnUiThread(new Runnable() {
                    public void run() {
                        finish();
                    }
                });
            }
        };
        loadThread.start();
    }
}
