/*
 * Launches the app, draws the window's decor view of the screen it reached into a bitmap, writes
 * it to target/screen.png and prints that screen's class and texts.
 */
package com.TorleNex.rss;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/* The README's run example: starts the app as the launcher would, then shows the screen it reached. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestSupport {

    @Test
    public void run() throws Exception {
        Activity screen = launch();
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so a view that has not been laid out
        // gives a zero width or height and createBitmap throws.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\nTexts: " + texts(root).trim()
                + "\nScreenshot: target/screen.png");
    }
}
