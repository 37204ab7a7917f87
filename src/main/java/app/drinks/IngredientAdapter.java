/*
 * Shows ingredient strings as checkable rows. It tracks which ones are selected in a set kept
 * beside the adapter's item list. Selecting or deselecting refreshes the list, so each row's check
 * mark is redrawn from that set.
 */
package app.drinks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.evvadex.apps.cocktails.drinks.recipes.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IngredientAdapter extends ArrayAdapter<String> {

	/**
	 * Keyed by item text, so equal strings share one selection state. getSelected returns this set
	 * itself, so changes made through it affect the checks shown.
	 */
	private Set<String> selectedItems = null;

	public IngredientAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		selectedItems = new HashSet<String>();
	}

	public void select(String item) {
		selectedItems.add(item);
		notifyDataSetChanged();
	}

	/**
	 * @return The set of selected ingredients.
	 */
	public Set<String> getSelected() {
		return selectedItems;
	}

	public boolean isSelected(String item) {
		return selectedItems.contains(item);
	}

	public void deselect(String item) {
		selectedItems.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_multiple_choice, null);
		}
		CheckedTextView ctv = (CheckedTextView) convertView
				.findViewById(R.id.ingitem);
		ctv.setText(getItem(position));
		// Check state is set on every bind because a recycled row keeps the previous item's mark.
		ctv.setChecked(isSelected(getItem(position)));
		return convertView;
	}

}
