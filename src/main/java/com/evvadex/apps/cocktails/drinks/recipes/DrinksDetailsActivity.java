/*
 * Renders one drink's detail screen from the intent's id and name. It asks the recipe store for
 * the recipe, loads the glass picture from assets, inflates one row per ingredient and per step,
 * and wires a favourite star that toggles membership in the store. The favourite key is always the
 * pair of name and id as text, built the same way in both onCreate and onClick.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.drinks.RecipeStore;

import base.BaseDetailActivity;

import java.io.IOException;
import java.io.InputStream;

public class DrinksDetailsActivity extends BaseDetailActivity implements OnClickListener {

    private int drinkId;
    private String drinkName;
    private ImageView favouriteIcon;
    protected RecipeStore database = null;


    @Override
    public void onClick(View v) {
        // The star toggles: a favourite is removed and shown as unselected, and anything else is
        // added and shown as selected; for id 42 the key is {name, "42"}.
        if (database.isFavorite(new String[]{drinkName, drinkId + ""})) {
            database.removeFavorite(new String[]{drinkName, drinkId + ""});
            favouriteIcon.setImageResource(R.drawable.star_unselected);
        } else {
            database.addFavorite(new String[]{drinkName, drinkId + ""});
            favouriteIcon.setImageResource(R.drawable.star_selected);
        }
    }

    @Override
    protected boolean shouldShowAds() {
         // Makes the base class's ad check false for this screen.
         return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.drinkdisplaylayout_new);

        ImageView glassimg = (ImageView) findViewById(R.id.serveglass);
        drinkId = getIntent().getExtras().getInt("drinkidkey");
        drinkName = getIntent().getExtras().getString("drinknamekey");
        database = RecipeStore.getInstance(this);
        // recipe rows are used by position: row 0 holds the ingredient ids passed to
        // ingredientNames, and row 2 starts with the glass id.
        Integer[][] recipe = database.getRecipeInfo(drinkId);

        final Integer glassId = recipe[2][0];
        try {
            // The asset name is built from the glass id, so glass 3 reads glassimgs/g3.png.
            InputStream glassStream = getAssets().open("glassimgs/g" + glassId + ".png");
            Drawable glassDrawable = Drawable.createFromStream(glassStream, "glassimgs/g" + glassId + ".png");
            glassStream.close();
            glassimg.setImageDrawable(glassDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        glassimg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The glass name is looked up on each tap rather than cached.
                String gname = database.getGlassName(glassId);
                Toast.makeText(DrinksDetailsActivity.this, gname, Toast.LENGTH_SHORT).show();
            }
        });
        String[] ingNames = database.ingredientNames(recipe[0]);
        String[][] recData = database.loadRecipeData(drinkId);
        LinearLayout ingholder = (LinearLayout) findViewById(R.id.ingholder);
        int size = ingNames.length;
        // The loop is sized by the ingredient names but also reads recData[0][i] as the measure,
        // so recData[0] needs at least as many entries as ingNames.
        for (int i = 0; i < size; i++) {
            View tempView = LayoutInflater.from(this).inflate(R.layout.ingredientholder, null);
            TextView tv1 = (TextView) tempView.findViewById(R.id.measure);
            tv1.setText(recData[0][i]);
            TextView tv2 = (TextView) tempView.findViewById(R.id.ingredient);
            tv2.setText(ingNames[i]);
            ingholder.addView(tempView);
        }

        LinearLayout procholder = (LinearLayout) findViewById(R.id.procholder);
        int procSize = recData[1].length;
        for (int i = 0; i < procSize; i++) {
            View tempView = LayoutInflater.from(this).inflate(R.layout.drinkprocedureholder, null);
            TextView tv3 = (TextView) tempView.findViewById(R.id.step);
            tv3.setText(recData[1][i]);
            procholder.addView(tempView);
        }

        TextView tv1 = (TextView) findViewById(R.id.titletext);
        tv1.setText(drinkName);

        favouriteIcon = (ImageView) findViewById(R.id.favouriteicon);

        // The star's starting image mirrors the stored state, so the first tap in onClick flips it
        // the right way.
        if (database.isFavorite(new String[]{drinkName, drinkId + ""}))
            favouriteIcon.setImageResource(R.drawable.star_selected);
        else
            favouriteIcon.setImageResource(R.drawable.star_unselected);
        favouriteIcon.setOnClickListener(this);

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
