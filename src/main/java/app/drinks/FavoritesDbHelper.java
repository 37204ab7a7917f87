/*
 * Keeps favorite drinks as rows of name and id in a single SQLite table, which is created when the
 * database file is first made. Each write or read opens the database through the helper. Loading
 * turns every row into a two-string array of name then id.
 */
package app.drinks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class FavoritesDbHelper extends SQLiteOpenHelper {

	FavoritesDbHelper(Context ctx) {
		super(ctx, "andondrinksdb", null, 1);
	}

	/**
	 * Deletes every row with this id, so a drink that was added twice is removed in one call.
	 */
	public void deleteFavorite(String drinkId) {
		getWritableDatabase().delete("favorites", "DRINK_ID=?",
				new String[] { drinkId });
	}

	public void addFavorite(String name, String id) {
		ContentValues values = new ContentValues(2);
		values.put("DRINK_NAME", name);
		values.put("DRINK_ID", id);
		// No duplicate check is made, so adding the same drink again stores a second row.
		getWritableDatabase().insert("favorites", null, values);
	}

	public Set<String[]> loadFavorites() {
		// Arrays compare by identity, so repeated rows stay separate entries in the set.
		Set<String[]> favorites = new HashSet<String[]>();
		Cursor cursor = getReadableDatabase().query("favorites",
				new String[] { "DRINK_NAME", "DRINK_ID" }, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			String[] favorite = new String[2];
			favorite[0] = cursor.getString(0);
			favorite[1] = cursor.getString(1);
			favorites.add(favorite);
		}
		cursor.close();
		return favorites;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE favorites (DRINK_NAME VARCHAR, DRINK_ID VARCHAR);");		
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
