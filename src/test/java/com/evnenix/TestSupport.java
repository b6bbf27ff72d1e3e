/*
 * Runs the paused main looper in step with real time, so that background work such as network
 * calls can post back and be seen. Also starts the launcher activity through the package manager,
 * sends a synthetic down/up pair, and builds JSON bodies shaped like the two API responses.
 */
package com.evnenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the launcher's start, waiting for the API's answers, and a finger's tap. */
final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, or fails after five seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock by 20 ms and runs what became due, then sleeps 20
        // ms of real time so other threads can progress.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Starts the activity that the manifest names for the launcher, as the home screen does. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Returns the intent for the activity that the manifest marks as main and launcher, so no
        // activity class is named here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume and makes the window visible, so views are laid out
        // when it returns.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Taps the middle of the row at the adapter position, as a finger would. */
    static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so callers
        // first wait until the row exists.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events use the same point and are 50 ms apart, which counts as a tap rather than a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page of the category list call: categories from..to, named "Category N". */
    static String categories(int from, int to) {
        StringBuilder json = new StringBuilder("{\"HD_VIDEO\":[");
        for (int i = from; i <= to; i++) {
            // A comma goes before every entry except the first. For example, categories(1, 3)
            // gives cids 1, 2 and 3.
            json.append(i > from ? "," : "").append("{\"cid\":\"").append(i)
                    .append("\",\"category_name\":\"Category ").append(i)
                    .append("\",\"category_image_thumb\":\"http://127.0.0.1:1/c").append(i).append(".png\"}");
        }
        return json.append("]}").toString();
    }

    /** A page of the category-wise call: videos from..to of category 7, of total videos in all. */
    static String videos(int from, int to, int total) {
        // Total_Video is written as a string, as the model holds it. When from exceeds to the list
        // is empty, as with videos(11, 10, 12).
        StringBuilder json = new StringBuilder("{\"Total_Video\":\"" + total + "\",\"HD_VIDEO\":[");
        for (int i = from; i <= to; i++) {
            json.append(i > from ? "," : "").append("{\"cat_id\":\"7\",\"video_title\":\"Video ").append(i)
                    .append("\",\"video_thumb\":\"http://127.0.0.1:1/v").append(i)
                    .append(".png\",\"video_url\":\"http://127.0.0.1:1/clips/v").append(i).append(".mp4\"}");
        }
        return json.append("]}").toString();
    }
}
