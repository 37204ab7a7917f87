/*
 * Loads recipe lookup maps once per process from encrypted serialized assets, and answers
 * category, ingredient and favorite queries from them. Each data asset is decrypted with a DES
 * key, and that key is read from a secret asset decrypted with the Base64 SHA digest of the app's
 * signing certificate. Favorites are stored through FavoritesDbHelper and mirrored in memory after
 * their first load. Drinks travel as two-string arrays of name and decimal id.
 */
package app.drinks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Storage for recipe data. Provides query operations.
 */
public class RecipeStore {

	/**
	 * Built by the first getInstance call; the context given then serves every later asset read,
	 * and later calls ignore their ctx.
	 */
	private static RecipeStore instance = null;
	
	/**
	 * getRecipesInCategory looks these names up in categoryIdsByName, so a name passed there has
	 * to be a key in that map.
	 */
	private static final String[] categoryNames = { "Cocktails",
		"Non Alcoholic/Mocktails", "Champagne Recipes", "Punch Recipes",
		"Tea/Coffee Recipes", "Beer Recipes", "Shot Recipes",
		"Margarita Recipes", "Martini Recipes", "Wine Recipes" };

	private RecipeStore(Context ctx) {
		context = ctx;
		favoritesDb = new FavoritesDbHelper(ctx);
		// All asset decryption runs here, so the first getInstance call pays for the whole load.
		loadData();
	}

	private Map<String, Integer> categoryIdsByName = null;
	private Map<Integer, String> ingredientNamesById = null;
	private Map<String, Integer> ingredientIdsByName = null;
	private Map<Integer, String> glassNamesById = null;
	private Map<Integer, List<Integer>> recipesByCategory = null;
	private Map<Integer, List<Integer>> recipesByIngredient = null;
	private Map<Integer, String> recipeNamesById = null;
	private Map<Integer, Integer[][]> recipeInfoById = null;
	/**
	 * favorites and favoriteIds stay null until getFavorites or isFavorite loads them; addFavorite
	 * and removeFavorite expect that to have happened.
	 */
	private Set<String[]> favorites;
	private List<String[]> popularDrinks = null;
	private Set<String> favoriteIds;
	private Context context = null;
	private FavoritesDbHelper favoritesDb;

	/**
	 * Hashes each signing certificate and keeps only the last one's encoded digest. Returns the
	 * empty string if the package or the algorithm is not found.
	 */
	private String signatureHash() {
		String signature = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
			for (Signature s : packageInfo.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(s.toByteArray());
				signature = Base64.encodeToString(md.digest(),
						Base64.DEFAULT);
			}
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
		return signature;
	}

	/**
	 * Retrieves the DES key with which the data files are encrypted.
	 * 
	 * @return The DES key.
	 */
	private String getKey() {
		// Falls back to the "skey" asset when "dkey" cannot be read; gives null if both fail.
		String encrypted = readSecret("dkey");
		if (encrypted == null) {
			encrypted = readSecret("skey");
		}
		return encrypted;
	}

	/**
	 * Obtains the singleton RecipeStore associated with the passed context.
	 * Creates it if necessary.
	 * 
	 * @param ctx
	 *            The context used to find builtin resources.
	 * @return the RecipeStore singleton.
	 */
	public static RecipeStore getInstance(Context ctx) {
		if (instance == null) {
			instance = new RecipeStore(ctx);
		}
		return instance;
	}

	private ObjectInputStream openEncryptedStream(String assetName,
			String passphrase, boolean usingGzip) throws IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException {
		// DESKeySpec takes the first 8 bytes of the passphrase, encoded in the platform default
		// charset, and throws InvalidKeyException if there are fewer.
		byte[] prefix = passphrase.getBytes();
		DESKeySpec keySpec = new DESKeySpec(prefix);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(keySpec);

		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, secretKey);

		FilterInputStream es = new CipherInputStream(context.getAssets()
				.open(assetName), cipher);
		FilterInputStream fis;
		// Decryption comes before decompression, so a gzip asset must have been compressed before
		// it was encrypted. Every caller here passes false.
		if (usingGzip) {
			fis = new GZIPInputStream(es);
		} else {
			fis = es;
		}
		// The ObjectInputStream constructor reads the stream header at once, so a wrong key or a
		// corrupt asset fails here rather than at readObject; the asset is then closed.
		try {
			return new ObjectInputStream(fis);
		} catch (IOException e) {
			fis.close();
			throw e;
		}
	}

	/**
	 * True once getInstance has built the store, even if loadData caught an error and left some
	 * maps null.
	 */
	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * Loads the encrypted data maps from the assets.
	 */
	private void loadData() {
		// getKey is called again for every asset. The first failure is printed and stops the load,
		// so that field and every later one stay null.
		try {
			categoryIdsByName = (Map<String, Integer>) loadObject("catidmap",
					getKey());
			loadObject("catmap", getKey());
			ingredientNamesById = (Map<Integer, String>) loadObject("ingmap",
					getKey());
			ingredientIdsByName = (Map<String, Integer>) loadObject(
					"ingidmap", getKey());
			glassNamesById = (Map<Integer, String>) loadObject("glassmap",
					getKey());
			recipesByCategory = (Map<Integer, List<Integer>>) loadObject(
					"catrecipemap", getKey());
			recipesByIngredient = (Map<Integer, List<Integer>>) loadObject(
					"ingrecipemap", getKey());
			recipeNamesById = (Map<Integer, String>) loadObject("idrecipemap",
					getKey());
			recipeInfoById = (Map<Integer, Integer[][]>) loadObject(
					"idrecipeinfomap", getKey());
			loadObject("recipecatmap", getKey());
			popularDrinks = (List<String[]>) loadObject("populardrinkslist",
					getKey());
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the signature hash as the passphrase. Any failure, such as a wrong key, is printed and
	 * turns into null.
	 */
	private String readSecret(String assetName) {
		try {
			ObjectInputStream ois = openEncryptedStream(assetName,
					signatureHash(), false);
			try {
				return (String) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private Object loadObject(String assetName, String passphrase)
			throws IOException, ClassNotFoundException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException {
		ObjectInputStream ois = openEncryptedStream(assetName, passphrase,
				false);
		try {
			// The finally block closes the stream, and with it the asset, whether or not reading
			// succeeds.
			return ois.readObject();
		} finally {
			ois.close();
		}
	}

	/**
	 * Updates the in-memory set, the id mirror and the database together, so isFavorite sees the
	 * change at once.
	 */
	public void addFavorite(String[] drink) {
		favorites.add(drink);
		favoriteIds.add(drink[1]);
		favoritesDb.addFavorite(drink[0], drink[1]);
	}

	/**
	 * @return a list of ingredient names
	 */
	public List<String> getIngredientNames() {
		// The list is a new copy in the key set's order, which is not sorted here.
		Set<String> ingnames = ingredientIdsByName.keySet();
		List<String> lst = new ArrayList<String>(ingnames.size());
		lst.addAll(ingnames);
		return lst;
	}

	public String[] getCategories() {
		return categoryNames;
	}

	public List<String[]> getRecipesContaining(String[] ingredientNames) {
		return findRecipes(ingredientNames, false);
	}

	/**
	 * @param recipeId
	 * @return the recipe info; element 0 holds the ingredient ids
	 */
	public Integer[][] getRecipeInfo(Integer recipeId) {
		// Element 0 is what findRecipes and the list adapter read as ingredient ids. An id with no
		// entry gives null.
		return recipeInfoById.get(recipeId);
	}

	public List<String[]> getRecipesWithAnyIngredient(String[] ingredientNames) {
		// A TreeSet gives ascending ids with no duplicates. Each name must be a known ingredient,
		// because its recipe list is added directly.
		Set<Integer> recipeIds = new TreeSet<Integer>();
		for (String ing : ingredientNames) {
			Integer ingId = ingredientIdsByName.get(ing);
			recipeIds.addAll(recipesByIngredient.get(ingId));
		}
		List<String[]> recipes = new ArrayList<String[]>(recipeIds.size());
		for (Integer id : recipeIds) {
			recipes.add(new String[] { recipeNamesById.get(id), "" + id });
		}
		return recipes;
	}

	public List<String[]> getRecipesInCategory(String category) {
		List<Integer> recipeIds = recipesByCategory.get(categoryIdsByName
				.get(category));
		List<String[]> recipes = new ArrayList<String[]>(recipeIds.size());
		for (Integer rId : recipeIds) {
			recipes.add(new String[] { recipeNamesById.get(rId), "" + rId });
		}
		return recipes;
	}

	/**
	 * Gathers candidate recipes that share at least one given ingredient, then keeps each one
	 * whose set difference is empty. With true, recipe minus provided must be empty, so every
	 * recipe ingredient is on hand. With false, provided minus recipe must be empty, so the recipe
	 * uses every given ingredient. Example: given {1,2}, recipe {1,2,3} passes false and fails
	 * true. An empty array yields an empty list.
	 */
	protected List<String[]> findRecipes(String[] ingredientNames,
			boolean ingredientsInRecipe) {
		Integer[] ingredientIds = new Integer[ingredientNames.length];
		Set<Integer> recipeIds = new TreeSet<Integer>();
		for (int i = 0; i < ingredientNames.length; ++i) {
			Integer ingId = ingredientIdsByName.get(ingredientNames[i]);
			ingredientIds[i] = ingId;
			recipeIds.addAll(recipesByIngredient.get(ingId));
		}
		List<String[]> recipes = new ArrayList<String[]>();
		for (Integer id : recipeIds) {
			Integer[] recipeIngIds = recipeInfoById.get(id)[0];
			// Both sets are rebuilt for each candidate because removeAll changes whichever one is
			// arg1.
			Set<Integer> ingRecipe = new TreeSet<Integer>();
			ingRecipe.addAll(Arrays.asList(recipeIngIds));
			Set<Integer> ingsProvided = new TreeSet<Integer>();
			ingsProvided.addAll(Arrays.asList(ingredientIds));
			Set<Integer> arg1, arg2;
			if (ingredientsInRecipe) {
				arg1 = ingRecipe;
				arg2 = ingsProvided;
			} else {
				arg1 = ingsProvided;
				arg2 = ingRecipe;
			}
			arg1.removeAll(arg2);
			if (arg1.size() == 0) {
				recipes.add(new String[] { recipeNamesById.get(id), "" + id });
			}
		}
		return recipes;
	}

	public List<String[]> getRecipesMakeableWith(String[] availableIngredients) {
		return findRecipes(availableIngredients, true);
	}

	/**
	 * Returns the favorite drinks, sorted by name.
	 *
	 * @return a list of favorite drinks. Each is an array consisting of
	 *         (a) the name of the drink, and (b) the drink ID number in the DB.
	 */
	public List<String[]> getFavorites() {
		// Loaded once, on first use. favoriteIds mirrors the ids so a lookup by id needs no scan.
		if (favorites == null) {
			favorites = favoritesDb.loadFavorites();
			favoriteIds = new HashSet<String>(favorites.size());
			for (String[] fav : favorites) {
				favoriteIds.add(fav[1]);
			}
		}
		// Sorting a fresh copy leaves the set untouched. String.compareTo makes the name order
		// case-sensitive.
		List<String[]> havefavorites = new ArrayList<String[]>();
		for (String[] favrecipe : favorites) {
			havefavorites.add(favrecipe);
		}
		Collections.sort(havefavorites, new Comparator<String[]>() {

			@Override
			public int compare(String[] lhs, String[] rhs) {
				return lhs[0].compareTo(rhs[0]);
			}
		});
		return havefavorites;
	}

	public String getGlassName(Integer id) {
		return glassNamesById.get(id);
	}

	/**
	 * Appends each name followed by ", ", then cuts the last two characters; for example, ids for
	 * Gin and Tonic give "Gin, Tonic". An unknown id appends "null", and the array must be
	 * non-empty for the final cut.
	 */
	public String summarizeIngredients(Integer[] recipeIngIds) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < recipeIngIds.length; ++i) {
			sb.append(ingredientNamesById.get(recipeIngIds[i]));
			sb.append(", ");
		}
		return sb.substring(0, sb.length() - 2);
	}

	public String[] ingredientNames(Integer[] recipeIngIds) {
		String[] ingredientNames = new String[recipeIngIds.length];
		for (int i = 0; i < recipeIngIds.length; ++i) {
			ingredientNames[i] = ingredientNamesById.get(recipeIngIds[i]);
		}
		return ingredientNames;
	}

	public List<String[]> getPopularDrinks() {
		return popularDrinks;
	}

	/**
	 * Each drink's detail is its own asset, named by the decimal id plus ".data". Any failure is
	 * printed and gives null.
	 */
	public String[][] loadRecipeData(Integer drinkId) {
		String asset = drinkId + ".data";
		try {
			return (String[][]) loadObject(asset, getKey());
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isFavorite(String[] drink) {
		// Loads favorites the same way getFavorites does, so either one can be called first.
		if (favorites == null) {
			favorites = favoritesDb.loadFavorites();
			favoriteIds = new HashSet<String>(favorites.size());
			for (String[] fav : favorites) {
				favoriteIds.add(fav[1]);
			}
		}
		return favoriteIds.contains(drink[1]);
	}

	/**
	 * Removes the first in-memory entry whose name and id both match, since elements are compared
	 * rather than array identity. The id mirror and database are cleared by id alone.
	 */
	public void removeFavorite(String[] drink) {
		for (Iterator<String[]> iter = favorites.iterator(); iter.hasNext();) {
			String[] fd = iter.next();
			if (fd[0].equals(drink[0]) && fd[1].equals(drink[1])) {
				iter.remove();
				break;
			}
		}
		favoriteIds.remove(drink[1]);
		favoritesDb.deleteFavorite(drink[1]);
	}
}
