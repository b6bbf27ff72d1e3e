/*
 * Starts a local video API server and then the app, waits for the grid and its thumbnails, prints
 * the titles and renders the window to a PNG. The server's address must be in videoapi.url before
 * launch, because the app builds its requests from that property.
 */
package com.evnenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import videoapi.VideoApiServer;

/**
 * The start, not a test of the default run: the video API stand-in on a free port of 127.0.0.1,
 * then the app from the launcher activity that the manifest names, under Robolectric. Once the
 * grid and its thumbnails have loaded, it prints the category names on the screen and saves a
 * screenshot to target/screenshot.png. Run: mvn -q test -Dtest=StartApp
 * (-Dvideoapi.data=FILE for other data).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server choose a free port, which getPort then reads back.
        VideoApiServer api = new VideoApiServer(0, Paths.get(System.getProperty("videoapi.data", "stubs/videoapi/videos.tsv")));
        System.setProperty("videoapi.url", "http://127.0.0.1:" + api.getPort() + "/");

        Activity activity = TestSupport.launch();
        RecyclerView grid = activity.findViewById(R.id.my_recycler_view);
        // Both conditions are needed, because rows appear before Picasso has delivered their
        // thumbnails.
        TestSupport.waitFor(() -> grid.getChildCount() > 0 && thumbnailsLoaded(grid));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Picasso's fade-in

        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The native graphics mode set on the class makes draw produce real pixels. The bitmap
        // takes the decor view's laid-out size.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // FileOutputStream does not create the target directory, so that directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /** Picasso puts its own drawable in place of the placeholder once a thumbnail has arrived. */
    private static boolean thumbnailsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView image = grid.getChildAt(i).findViewById(R.id.imageView);
            // The check compares the simple class name rather than the type, so no Picasso class
            // is referenced. A single placeholder left anywhere keeps the whole check false.
            if (!image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
                return false;
            }
        }
        return true;
    }
}
