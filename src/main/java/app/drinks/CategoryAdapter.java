/*
 * Supplies a list view with one row per string in the given array, showing that string in the
 * row's title view. It reuses a recycled row when the list offers one. The array must be non-null.
 */
package app.drinks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvadex.apps.cocktails.drinks.recipes.R;

public class CategoryAdapter extends BaseAdapter {

	private String[] categories = null;
	private Context context = null;

	public CategoryAdapter(String[] c, Context ctx) {
		categories = c;
		context = ctx;
	}

	@Override
	public int getCount() {
		return categories.length;
	}

	@Override
	public Object getItem(int position) {
		return categories[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row comes back as it was, so the title text has to be reset on every call,
		// not only when a new row is inflated.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.categoryitem, null);
		}
		String category = categories[position];
		TextView catView = (TextView) convertView.findViewById(R.id.title);
		catView.setText(category);
		return convertView;
	}
}
