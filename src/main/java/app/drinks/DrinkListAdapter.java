/*
 * Presents drink entries as list rows, each a two-string array of name and decimal id. Every row
 * shows the trimmed name and a comma-separated ingredient summary looked up through the shared
 * RecipeStore. A name filter narrows the rows shown but keeps the full list, so a later filter can
 * widen them again.
 */
package app.drinks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvadex.apps.cocktails.drinks.recipes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for drinks, showing each name with its ingredient summary.
 */
public class DrinkListAdapter extends BaseAdapter{
	/**
	 * Rows currently shown. This is the same list object as allDrinks until filter first runs,
	 * then a fresh list each time.
	 */
	private List<String[]> filteredDrinks = null;
	private List<String[]> allDrinks = null;
	private Context context = null;
	private RecipeStore recipeStore;

	public DrinkListAdapter(List<String[]> drinks, Context ctx) {
		filteredDrinks = drinks;
		allDrinks = drinks;
		context = ctx;
		recipeStore = RecipeStore.getInstance(context);
	}

	/**
	 * Filters list items down to those whose name contains the string s,
	 * ignoring case.
	 *
	 * @param s
	 *            The text to look for.
	 */
	public void filter(String s) {
		// Matching always starts from allDrinks, so filters never compound. An empty s keeps every
		// drink, because every string contains the empty string. Example: "GIN" becomes "gin" and
		// matches "Gin Fizz".
		s = s.toLowerCase();
		List<String[]> lst = new ArrayList<String[]>();
		for (String[] d : allDrinks) {
			String name = d[0].trim();
			if (name.toLowerCase().contains(s)) {
				lst.add(d);
			}
		}
		filteredDrinks = lst;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return filteredDrinks.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredDrinks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.drinklistitem, null);
		}
		String[] drinkInfo = filteredDrinks.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.drinkname);
		tv.setText(drinkInfo[0].trim());
		// drinkInfo[1] must parse as an integer. Element 0 of the recipe info holds the ingredient
		// ids that become the summary text.
		Integer[][] recipeInfo = recipeStore.getRecipeInfo(Integer.parseInt(drinkInfo[1]));
		TextView ingTv = (TextView) convertView.findViewById(R.id.ingsummary);
		ingTv.setText(recipeStore.summarizeIngredients(recipeInfo[0]));
		return convertView;
	}
}
