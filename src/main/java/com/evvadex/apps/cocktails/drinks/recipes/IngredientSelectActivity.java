package com.evvadex.apps.cocktails.drinks.recipes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import app.drinks.IngredientAdapter;

import app.drinks.RecipeStore;

import base.AdActivity;

import java.util.List;
import java.util.Set;

/**
 * A List of ingredients used for searching drinks that contain the selected ingredient(s)
 */
public class IngredientSelectActivity extends AdActivity implements OnClickListener, TextWatcher {
    private ListView ingredientList;
    private List<String> ingredientNames;
    private IngredientAdapter ingredientAdapter;

    /**
     * Launches {@code IngredientSearchActivity} with the selected ingredients, which displays
     * the drinks found.
     *
     * @param searchType The search type for finding drinks that matches the selection criteria
     */
    private void startSearch(int searchType) {
        // Intent extras need an array, so the selected set is copied into a String[] in the set's
        // iteration order.
        Set<String> selectedSet = ingredientAdapter.getSelected();
        String[] selected = selectedSet.toArray(new String[selectedSet.size()]);

        Intent intent = new Intent(IngredientSelectActivity.this, IngredientSearchActivity.class);
        intent.putExtra("ingredients", selected);
        intent.putExtra("searchtype", searchType);
        nextIntent = intent;
        launchNextActivity();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filter.filter works asynchronously, so the list updates shortly after the text changes.
        ingredientAdapter.getFilter().filter(s.toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing...
    }

    @Override
    public void onClick(View view) {
        // With nothing selected a toast is shown and the dialog never opens, so a search always
        // gets at least one ingredient.
        int numSelected = ingredientAdapter.getSelected().size();
        if (numSelected == 0) {
            Toast.makeText(this, "Please select one or more ingredients", Toast.LENGTH_SHORT).show();
        } else {
            // Use of Message object to handle returned data from the dialog
            Message msg = Message.obtain(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // arg1 carries the chosen button's view id, which IngredientSearchActivity
                    // switches on.
                    final int searchType = msg.arg1; // Retrieve the returned search type
                    startSearch(searchType);
                }
            });
            SearchOptionsDialog dialog = new SearchOptionsDialog(this, msg);
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ingredients);

        ingredientList = (ListView) findViewById(R.id.inglist);
        // Divider fades from transparent to opaque red and back, drawn 1 pixel tall.
        GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{Color.TRANSPARENT, Color.RED, Color.TRANSPARENT});
        ingredientList.setDivider(divider);
        ingredientList.setDividerHeight(1);

        RecipeStore store = RecipeStore.getInstance(this);

        ingredientNames = store.getIngredientNames();
        ingredientAdapter = new IngredientAdapter(this, R.layout.list_item_multiple_choice, ingredientNames);
        ingredientList.setAdapter(ingredientAdapter);
        ingredientList.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is keyed by name, not position, so it still holds when filtering moves
                // rows.
                String name = ingredientAdapter.getItem(position);
                if (ingredientAdapter.isSelected(name)) {
                    ingredientAdapter.deselect(name);
                } else {
                    ingredientAdapter.select(name);
                }
            }
        });

        Button btnSearch = (Button) findViewById(R.id.searchbutton);
        btnSearch.setOnClickListener(this);
        Button btnClear = (Button) findViewById(R.id.clearall);
        btnClear.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Clearing only works if getSelected returns the adapter's own set.
                // notifyDataSetChanged then redraws the check marks.
                ingredientAdapter.getSelected().clear();
                ingredientAdapter.notifyDataSetChanged();
                ingredientList.invalidate();
            }
        });

        EditText nameSearch = (EditText) findViewById(R.id.searchstring);
        nameSearch.addTextChangedListener(this);
        // super.onCreate runs last, after all views and listeners are set.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing...
    }

    /**
     * A dialog box for selecting one of the search type from the three available options, namely -
     * Drinks with <b>all</b> selected ingredients
     * Drinks with <b>any</b> of the selected ingredients
     * Drinks with only the selected ingredients
     * OnClickListener is attached to each of the search buttons for sending the
     * return data using the {@code Message}
     */
    private class SearchOptionsDialog extends Dialog {
        /**
         * Holds the Message that delivers the chosen search type back to the activity's Handler.
         */
        private Message msg;

        public SearchOptionsDialog(Context context, Message msg) {
            super(context);
            setContentView(R.layout.ing_serach_options);
            setTitle("Search Options");
            Button all = (Button) findViewById(R.id.button_all_ing);
            all.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    sendSearchType(R.id.button_all_ing);
                }
            });
            Button any = (Button) findViewById(R.id.button_any_ing);
            any.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    sendSearchType(R.id.button_any_ing);
                }
            });
            Button only = (Button) findViewById(R.id.button_only_ing);
            only.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    sendSearchType(R.id.button_only_ing);
                }
            });
            // Assigned after the listeners are set; they only read msg when a button is clicked.
            this.msg = msg;
        }

        /**
         * Uses {@code msg} to send the return data and finally dismisses the dialog
         *
         * @param searchType The search type
         */
        private void sendSearchType(int searchType) {
            // A Message can be sent only once, so the dialog is dismissed right after sending.
            msg.arg1 = searchType; // Set the return data
            msg.sendToTarget(); // Send the return data
            dismiss();
        }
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
