/*
 * Parses the recipe file line by line into Drink records, then derives every lookup table the app
 * reads from them: category and ingredient ids in both directions, glass names, recipe ids per
 * category and per ingredient, per-recipe info, the popular list, and one data asset per drink.
 * Each table goes to write, which serializes it through a DES cipher into its own file. A fresh
 * random passphrase keys all these assets. It is itself written first as dkey, keyed by the
 * certificate hash, so reading any asset needs dkey decrypted first.
 */
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Build step: writes the encrypted assets that app.drinks.RecipeStore reads, from the plain recipe
 * data file. Each asset is one Java-serialized object, encrypted with DES under the first 8 bytes
 * of a passphrase. "dkey" holds the data passphrase, itself encrypted under the signature hash of
 * the signing certificate: Base64 (with the trailing newline of Android's Base64.DEFAULT) of its
 * SHA-1.
 *
 * Usage: java MakeRecipeAssets.java recipes.txt certificate.der assets-dir
 */
public class MakeRecipeAssets {

	/**
	 * The catch-all category always gets id 0 and every drink is filed under it, but it never
	 * appears among a drink's own category ids.
	 */
	private static final String ALL_DRINKS = "All Drinks";

	/**
	 * Holds one drink line together with the ing and step lines after it. Measures and ingredients
	 * are parallel lists: index i of each comes from the same ing line.
	 */
	private static class Drink {
		int id;
		String name;
		String[] categories;
		int glassId;
		boolean popular;
		List<String> measures = new ArrayList<String>();
		List<String> ingredients = new ArrayList<String>();
		List<String> steps = new ArrayList<String>();
	}

	public static void main(String[] args) throws Exception {
		Map<String, Integer> categoryIds = new HashMap<String, Integer>();
		Map<Integer, List<Integer>> recipesByCategory = new HashMap<Integer, List<Integer>>();
		Map<String, List<String[]>> drinksByCategory = new HashMap<String, List<String[]>>();
		Map<Integer, String> glassNames = new HashMap<Integer, String>();
		List<Drink> drinks = new ArrayList<Drink>();
		Drink drink = null;
		// Category lines then take ids 1, 2, and so on in file order, since each id is the map's
		// size before the put.
		categoryIds.put(ALL_DRINKS, 0);
		for (String line : Files.readAllLines(Path.of(args[0]))) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			// Fields split on pipes, with the spaces around them dropped. For example, "drink | 3
			// | Mojito | Rum; Tiki | 2 | yes" gives drink, 3, Mojito, "Rum; Tiki", 2, yes, and the
			// fourth field is then split again on semicolons.
			String[] f = line.trim().split("\\s*\\|\\s*");
			switch (f[0]) {
			case "category":
				categoryIds.put(f[1], categoryIds.size());
				break;
			case "glass":
				glassNames.put(Integer.valueOf(f[1]), f[2]);
				break;
			case "drink":
				drink = new Drink();
				drink.id = Integer.parseInt(f[1]);
				drink.name = f[2];
				drink.categories = f[3].split("\\s*;\\s*");
				drink.glassId = Integer.parseInt(f[4]);
				// Only the exact word yes marks a drink popular.
				drink.popular = f[5].equals("yes");
				drinks.add(drink);
				break;
			// ing and step lines belong to the nearest drink line above them. One placed before
			// any drink line fails with a NullPointerException.
			case "ing":
				drink.measures.add(f[1]);
				drink.ingredients.add(f[2]);
				break;
			case "step":
				drink.steps.add(f[1]);
				break;
			default:
				throw new IllegalArgumentException("Unknown line: " + line);
			}
		}
		// Every declared category, All Drinks included, gets an empty list before any drink is
		// filed. A category with no drinks is therefore still written, with an empty list. A drink
		// that names an undeclared category finds no list below and fails.
		for (Map.Entry<String, Integer> category : categoryIds.entrySet()) {
			recipesByCategory.put(category.getValue(), new ArrayList<Integer>());
			drinksByCategory.put(category.getKey(), new ArrayList<String[]>());
		}

		Map<Integer, String> ingredientNames = new HashMap<Integer, String>();
		Map<String, Integer> ingredientIds = new HashMap<String, Integer>();
		Map<Integer, List<Integer>> recipesByIngredient = new HashMap<Integer, List<Integer>>();
		Map<Integer, String> recipeNames = new HashMap<Integer, String>();
		Map<Integer, Integer[][]> recipeInfo = new HashMap<Integer, Integer[][]>();
		Map<Integer, String> recipeCategory = new HashMap<Integer, String>();
		List<String[]> popular = new ArrayList<String[]>();
		Map<String, Serializable> assets = new HashMap<String, Serializable>();
		for (Drink d : drinks) {
			String[] entry = { d.name, "" + d.id };
			Integer[] ingIds = new Integer[d.ingredients.size()];
			for (int i = 0; i < ingIds.length; ++i) {
				String ing = d.ingredients.get(i);
				if (!ingredientIds.containsKey(ing)) {
					// Ingredient ids start at 1 and follow first appearance across the drinks in
					// file order. A name seen again reuses its id.
					ingredientIds.put(ing, ingredientIds.size() + 1);
					ingredientNames.put(ingredientIds.get(ing), ing);
					recipesByIngredient.put(ingredientIds.get(ing), new ArrayList<Integer>());
				}
				ingIds[i] = ingredientIds.get(ing);
				recipesByIngredient.get(ingIds[i]).add(d.id);
			}
			List<String> categories = new ArrayList<String>(List.of(d.categories));
			categories.add(ALL_DRINKS);
			// catIds keeps only the drink's own categories, in its order. All Drinks was added
			// only to the filing list above.
			Integer[] catIds = new Integer[d.categories.length];
			for (int i = 0; i < catIds.length; ++i) {
				catIds[i] = categoryIds.get(d.categories[i]);
			}
			for (String category : categories) {
				recipesByCategory.get(categoryIds.get(category)).add(d.id);
				drinksByCategory.get(category).add(entry);
			}
			recipeNames.put(d.id, d.name);
			// For each recipe the array holds ingredient ids, then category ids, then a
			// one-element array with the glass id.
			recipeInfo.put(d.id, new Integer[][] { ingIds, catIds, { d.glassId } });
			// The first category listed for the drink becomes its main one.
			recipeCategory.put(d.id, d.categories[0]);
			if (d.popular) {
				popular.add(entry);
			}
			// Each drink gets its own asset named by its id, such as 3.data, holding its measures
			// first and then its steps.
			assets.put(d.id + ".data", new String[][] { d.measures.toArray(new String[0]),
					d.steps.toArray(new String[0]) });
		}
		// The casts succeed because the maps and lists are HashMap and ArrayList, which are
		// Serializable. The keys become the file names.
		assets.put("catidmap", (Serializable) categoryIds);
		assets.put("catmap", (Serializable) drinksByCategory);
		assets.put("ingmap", (Serializable) ingredientNames);
		assets.put("ingidmap", (Serializable) ingredientIds);
		assets.put("glassmap", (Serializable) glassNames);
		assets.put("catrecipemap", (Serializable) recipesByCategory);
		assets.put("ingrecipemap", (Serializable) recipesByIngredient);
		assets.put("idrecipemap", (Serializable) recipeNames);
		assets.put("idrecipeinfomap", (Serializable) recipeInfo);
		assets.put("recipecatmap", (Serializable) recipeCategory);
		assets.put("populardrinkslist", (Serializable) popular);

		Path dir = Path.of(args[2]);
		Files.createDirectories(dir);
		byte[] certificate = Files.readAllBytes(Path.of(args[1]));
		// SHA names SHA-1, so the 20-byte digest gives 28 Base64 characters before the newline.
		// write keys DES with only the first 8 of them.
		String signatureHash = Base64.getEncoder().encodeToString(
				MessageDigest.getInstance("SHA").digest(certificate)) + "\n";
		byte[] random = new byte[8];
		new SecureRandom().nextBytes(random);
		// Eight random bytes give 16 hex digits, of which the DES key takes the first 8.
		String passphrase = HexFormat.of().formatHex(random);
		// dkey holds the passphrase as a serialized String, encrypted under the certificate hash
		// rather than under the passphrase itself.
		write(dir.resolve("dkey"), passphrase, signatureHash);
		for (Map.Entry<String, Serializable> asset : assets.entrySet()) {
			write(dir.resolve(asset.getKey()), asset.getValue(), passphrase);
		}
		// The added one counts dkey.
		System.out.println("Wrote " + (assets.size() + 1) + " recipe assets to " + dir);
	}

	private static void write(Path file, Object object, String passphrase) throws Exception {
		// "DES" gets the provider's default mode and padding, which is ECB with PKCS5 padding in
		// the JDK's own provider. Passphrases are plain ASCII, so getBytes gives the same key
		// bytes under any default charset.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(passphrase.getBytes())));
		// Closing the stream, which try-with-resources does, finishes the cipher and writes the
		// last padded block. Without it the file ends short and cannot be decrypted.
		try (ObjectOutputStream out = new ObjectOutputStream(
				new CipherOutputStream(Files.newOutputStream(file), cipher))) {
			out.writeObject(object);
		}
	}
}
