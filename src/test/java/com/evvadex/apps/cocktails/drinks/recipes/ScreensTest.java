/*
 * Drives the screens end to end on the real recipe assets. setUp starts the app and waits for the
 * store, and each test reaches its screen through a home tile and then through list rows, as a
 * user would. Every hop goes through AppHost.next, which asserts the class of the started screen
 * and builds it from that intent. Expected names, counts and texts come from the recipe data the
 * assets are built from, so changing that data means changing these tests.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screens as the app joins them, from home, through the recipe assets the build generates.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The empty view's text for a list with no drinks, shared by an empty category and a search
     * with no hit.
     */
    private static final String NO_MATCH = "Sorry, No drinks matched your search.";

    private DrinksHomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = AppHost.start();
    }

    /**
     * Taps a home tile and builds the screen it started. This works because, with no interstitial
     * loaded, the tap starts that screen at once.
     */
    private <T extends Activity> T tile(int viewId, Class<T> screen) {
        home.findViewById(viewId).performClick();
        return AppHost.next(home, screen);
    }

    private static <T extends Activity> T row(Activity from, ListView list, int position, Class<T> screen) {
        // No row view is passed, so this drives the screens only while their item click listeners
        // go by position and id alone.
        list.performItemClick(null, position, position);
        return AppHost.next(from, screen);
    }

    private static String text(View parent, int viewId) {
        return ((TextView) parent.findViewById(viewId)).getText().toString();
    }

    /**
     * Reads the adapter's current rows, after any filtering, taking element 0 of each row, which
     * holds the drink name.
     */
    private static List<String> names(DrinksListActivity list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            names.add(((String[]) list.adapter.getItem(i))[0]);
        }
        return names;
    }

    private static void assertShowsNoDrinks(DrinksListActivity list, String message) {
        // An empty list must still show its empty view, carrying the given text.
        assertEquals(0, list.adapter.getCount());
        assertEquals(View.VISIBLE, list.listView.getEmptyView().getVisibility());
        assertEquals(message, ((TextView) list.listView.getEmptyView()).getText().toString());
    }

    @Test
    public void allDrinksListsEveryDrinkWithItsIngredients() {
        DrinksListActivity list = tile(R.id.alldrinksgroup, DrinksListActivity.class);
        assertEquals("All Drinks", text(list.getWindow().getDecorView(), R.id.titletext));
        // The expected order is file order, since the build appends each drink to every category
        // list as it meets it.
        assertEquals(Arrays.asList("Mojito", "Screwdriver", "Harvey Wallbanger", "Cosmopolitan",
                "Margarita", "Mimosa", "Shirley Temple", "Irish Coffee"), names(list));
        View first = list.adapter.getView(0, null, list.listView);
        // The summary joins the drink's ingredient names with commas, in recipe order.
        assertEquals("White rum, Lime juice, Sugar, Mint, Soda water", text(first, R.id.ingsummary));
    }

    @Test
    public void categoryRowOpensItsDrinksAndAnEmptyCategorySaysSo() {
        DrinksCategoryActivity categories = tile(R.id.bycategorygroup, DrinksCategoryActivity.class);
        ListView rows = (ListView) categories.findViewById(R.id.categorylist);
        // Row positions follow the category data: row 7 is Margarita, and row 3 is a declared
        // category that no drink names.
        assertEquals(10, rows.getAdapter().getCount());

        DrinksListActivity margaritas = row(categories, rows, 7, DrinksListActivity.class);
        // A category list is titled with the category name followed by Recipes.
        assertEquals("Margarita Recipes", text(margaritas.getWindow().getDecorView(), R.id.titletext));
        assertEquals(Arrays.asList("Margarita"), names(margaritas));

        DrinksListActivity punch = row(categories, rows, 3, DrinksListActivity.class);
        assertShowsNoDrinks(punch, NO_MATCH);
    }

    @Test
    public void searchBoxFiltersByNameAndSaysWhenNothingMatches() {
        DrinksListActivity list = tile(R.id.alldrinksgroup, DrinksListActivity.class);
        EditText search = (EditText) list.findViewById(R.id.searchstring);
        // The filter ignores case and surrounding spaces and matches anywhere in the name, so MO
        // finds Mojito, Cosmopolitan and Mimosa.
        search.setText(" MO ");
        assertEquals(Arrays.asList("Mojito", "Cosmopolitan", "Mimosa"), names(list));
        search.setText("xyz");
        assertShowsNoDrinks(list, NO_MATCH);
    }

    @Test
    public void rowOpensTheDetailsAndTheGlassToastsItsName() {
        DrinksListActivity list = tile(R.id.alldrinksgroup, DrinksListActivity.class);
        // Row 0 of All Drinks is Mojito, the first drink in the data.
        DrinksDetailsActivity details = row(list, list.listView, 0, DrinksDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("Mojito", text(screen, R.id.titletext));
        LinearLayout ingredients = (LinearLayout) details.findViewById(R.id.ingholder);
        // The holders get one child per ing line and one per step line, in data order.
        assertEquals(5, ingredients.getChildCount());
        assertEquals("2 oz", text(ingredients.getChildAt(0), R.id.measure));
        assertEquals("White rum", text(ingredients.getChildAt(0), R.id.ingredient));
        LinearLayout steps = (LinearLayout) details.findViewById(R.id.procholder);
        assertEquals(3, steps.getChildCount());
        assertEquals("Top up with soda water and stir.", text(steps.getChildAt(2), R.id.step));

        ImageView glass = (ImageView) details.findViewById(R.id.serveglass);
        // The glass image comes from the drink's glass id, and a tap toasts that glass's name from
        // the glass table.
        assertNotNull(glass.getDrawable());
        glass.performClick();
        assertEquals("Highball glass", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starAddsAFavouriteKeptAcrossRestartsAndTakesItOut() throws Exception {
        DrinksListActivity list = tile(R.id.alldrinksgroup, DrinksListActivity.class);
        // Row 5 of All Drinks is Mimosa, which starts out not being a favourite.
        DrinksDetailsActivity details = row(list, list.listView, 5, DrinksDetailsActivity.class);
        ImageView star = (ImageView) details.findViewById(R.id.favouriteicon);
        // getCreatedFromResId tells which drawable resource the star shows, so the state is
        // checked without reading pixels.
        assertEquals(R.drawable.star_unselected, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals(R.drawable.star_selected, shadowOf(star.getDrawable()).getCreatedFromResId());

        // A new start builds the store again, on the same database.
        AppHost.forgetStore();
        // The favourites screen is built by hand rather than through next, so its controller can
        // pause and resume it later.
        home.findViewById(R.id.byfavgroup).performClick();
        ActivityController<FavDrinksActivity> favourites = Robolectric.buildActivity(
                FavDrinksActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Mimosa survives the store rebuild, which shows the star wrote it to the database rather
        // than only to memory.
        assertEquals(Arrays.asList("Mimosa"), names(favourites.get()));

        details = row(favourites.get(), favourites.get().listView, 0, DrinksDetailsActivity.class);
        star = (ImageView) details.findViewById(R.id.favouriteicon);
        assertEquals(R.drawable.star_selected, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        // The test expects resume to read the favourites again, so the removed drink is gone.
        favourites.pause().resume();
        assertShowsNoDrinks(favourites.get(), "You have not added any drink as your Favorite.");
    }

    @Test
    public void popularTileListsThePopularDrinks() {
        PopularDrinksActivity popular = tile(R.id.bypopularimage, PopularDrinksActivity.class);
        assertEquals("Popular Drinks", text(popular.getWindow().getDecorView(), R.id.titletext));
        // Only drinks marked yes in the data are popular, listed in file order.
        assertEquals(Arrays.asList("Mojito", "Cosmopolitan", "Margarita", "Mimosa"), names(popular));
    }

    /**
     * Types the ingredient's name in the filter box, waits for the list to show that row alone,
     * and taps it. ArrayAdapter filters on a worker thread and posts the result to the main looper.
     */
    private static CheckedTextView check(IngredientSelectActivity select, String ingredient) throws Exception {
        ListView rows = (ListView) select.findViewById(R.id.inglist);
        ((EditText) select.findViewById(R.id.searchstring)).setText(ingredient);
        // Waits up to 500 rounds of 10 ms, idling so the posted filter result lands. A lone row
        // with a different name, such as a longer name containing the typed text, keeps it
        // waiting.
        for (int i = 0; i < 500 && !(rows.getAdapter().getCount() == 1
                && ingredient.equals(rows.getAdapter().getItem(0))); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 0 is the only row left, so this tap checks that ingredient.
        rows.performItemClick(null, 0, 0);
        return (CheckedTextView) rows.getAdapter().getView(0, null, rows);
    }

    @Test
    public void ingredientScreenChecksRowsAndSearchesForAllAnyOrOnlyThoseIngredients() throws Exception {
        IngredientSelectActivity select = tile(R.id.byingredientgroup, IngredientSelectActivity.class);
        View search = select.findViewById(R.id.searchbutton);
        search.performClick();
        // With nothing checked, search only shows a toast and opens no dialog.
        assertEquals("Please select one or more ingredients", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        assertTrue(check(select, "Mint").isChecked());
        select.findViewById(R.id.clearall).performClick();
        ListView rows = (ListView) select.findViewById(R.id.inglist);
        // Clear all must leave the previously checked row unchecked.
        assertFalse(((CheckedTextView) rows.getAdapter().getView(0, null, rows)).isChecked());

        check(select, "Vodka");
        check(select, "Orange juice");
        int[] buttons = {R.id.button_all_ing, R.id.button_any_ing, R.id.button_only_ing};
        // With Vodka and Orange juice checked, all gives drinks with both, and any gives drinks
        // with either. Only gives drinks using nothing but checked ingredients, which here is just
        // Screwdriver.
        List<?>[] answers = {Arrays.asList("Screwdriver", "Harvey Wallbanger"),
                Arrays.asList("Screwdriver", "Harvey Wallbanger", "Cosmopolitan", "Mimosa"),
                Arrays.asList("Screwdriver")};
        for (int i = 0; i < buttons.length; i++) {
            search.performClick();
            // Each round opens the mode dialog again and taps one of its three buttons. Idling
            // runs what the tap posted before the started screen is read.
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            IngredientSearchActivity found = AppHost.next(select, IngredientSearchActivity.class);
            assertEquals("Matching Drinks", text(found.getWindow().getDecorView(), R.id.titletext));
            assertEquals(answers[i], names(found));
        }
    }
}
