/*
 * Runs the app through AppHost.start, renders the laid-out home window into an ARGB bitmap of the
 * same size, and saves it as a PNG. It then walks the view tree and prints every TextView's text.
 * NATIVE graphics mode makes Robolectric draw real pixels, which the legacy mode does not.
 */
package com.evvadex.apps.cocktails.drinks.recipes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as its host would: the launcher opens the home screen, whose splash loads the
 * recipe store. Then draws the home screen to target/home.png and prints the texts on it.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        DrinksHomeActivity home = AppHost.start();

        View screen = home.getWindow().getDecorView();
        // The decor view has a size only because setup laid it out. A zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create folders.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen drawn to target/home.png. Its texts:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // Buttons extend TextView, so their labels print too. Other leaf views print nothing.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
