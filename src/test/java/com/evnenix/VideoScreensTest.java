/*
 * Robolectric tests of the category grid and the player screen, each against a fresh MockWebServer
 * whose root is passed through videoapi.url. They check paging until Total_Video is reached,
 * retrying a failed page, switching videos and marking the current one, downloading through
 * DownloadManager behind a storage permission, sharing the downloaded file, rating, rotation, the
 * player's controls and the ads.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evnenix.Utility.Admob;
import com.evnenix.Utility.CommanClass;
import com.facebook.ads.AdView;
import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // With the root as base, every expected path starts with /api.php.
        System.setProperty("videoapi.url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The category screen of master 5, category 7, as the dashboard opens it. */
    private CategoryVideoList openCategory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryVideoList.class)
                .putExtra("cateId", "7").putExtra("masterCat", "5").putExtra("Name", "Rakhi Songs");
        // These are the same extras that the dashboard's tap puts on its intent.
        return Robolectric.buildActivity(CategoryVideoList.class, intent).setup().get();
    }

    /** Taps the video at index in the category grid and opens the player screen with the intent. */
    private ActivityController<VideoStatusDetail> openPlayer(int index) throws Exception {
        // Ten of 12 videos, so video i sits at index i - 1 and plays clips/v{i}.mp4.
        server.enqueue(new MockResponse().setBody(TestSupport.videos(1, 10, 12)));
        CategoryVideoList list = openCategory();
        RecyclerView grid = list.findViewById(R.id.my_recycler_view);
        // The grid must have laid out the tapped index before the tap, because TestSupport.tap
        // needs its view holder.
        TestSupport.waitFor(() -> grid.getChildCount() > index);
        TestSupport.tap(grid, index);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoStatusDetail.class.getName(), intent.getComponent().getClassName());
        // The player is built from the exact intent that the category screen started.
        return Robolectric.buildActivity(VideoStatusDetail.class, intent).setup();
    }

    private static ShadowVideoView player(VideoStatusDetail activity) {
        return shadowOf((android.widget.VideoView) activity.findViewById(R.id.play_video_texture));
    }

    /** The download that the app asked the DownloadManager for. */
    private static DownloadManager.Request lastDownload(DownloadManager manager) {
        // Only one download is queued per test, so the cursor's first row is that download.
        Cursor cursor = manager.query(new DownloadManager.Query());
        cursor.moveToFirst();
        return shadowOf(manager).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
    }

    private static boolean marked(RecyclerView row, int position) {
        // VideoAdapterForDetail clears the background of entries that aren't playing, so a
        // non-null background means the row is marked.
        return row.findViewHolderForAdapterPosition(position).itemView.getBackground() != null;
    }

    @Test
    public void categoryGridPagesUntilTotalVideoIsShown() throws Exception {
        server.enqueue(new MockResponse().setBody(TestSupport.videos(1, 10, 12)));
        // The second page's first attempt is cut off to provoke the error path. The retry then
        // gets videos 11 and 12.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        server.enqueue(new MockResponse().setBody(TestSupport.videos(11, 12, 12)));
        CategoryVideoList activity = openCategory();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Rakhi Songs", toolbar.getTitle());
        assertTrue(((ViewGroup) activity.findViewById(R.id.admoblayout)).getChildAt(0) instanceof AdView);
        assertEquals("/api.php?&master_id=5&cat_id=7&page=1", server.takeRequest().getPath());

        RecyclerView grid = activity.findViewById(R.id.my_recycler_view);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Scrolling far past the end reaches the last row, which triggers the request for the next
        // page.
        grid.scrollBy(0, 100000);
        assertEquals("/api.php?&master_id=5&cat_id=7&page=2", server.takeRequest().getPath());
        // The dropped connection shows a toast instead of adding rows.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A fresh scroll is needed before reaching the end again, because the app requests the
        // next page from this new scroll.
        grid.scrollBy(0, -1);
        grid.scrollBy(0, 100000);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 12);
        // The failed page is requested again with the same number, so a failure does not advance
        // the page.
        assertEquals("/api.php?&master_id=5&cat_id=7&page=2", server.takeRequest().getPath());
        grid.scrollBy(0, 100000);
        // All 12 videos are shown, so reaching the end asks for nothing more within one second.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));

        // Clicking the toolbar child at index 1 finishes the screen.
        toolbar.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryGridShowsAFailingRequest() throws Exception {
        // With no server, the first page request fails on connect.
        server.shutdown();
        openCategory();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void playerPlaysTheTappedVideoThenAnotherAndPagesOn() throws Exception {
        // Index 3 is the fourth video, so v4 plays, and the intent carries the page and total
        // needed for paging on.
        VideoStatusDetail activity = openPlayer(3).get();
        Intent intent = activity.getIntent();
        assertEquals(3, intent.getIntExtra("index", -1));
        assertEquals("5", intent.getStringExtra("masterCat"));
        assertEquals(1, intent.getIntExtra("pagenumber", -1));
        assertEquals(12, intent.getIntExtra("totalItems", -1));
        assertEquals("http://127.0.0.1:1/clips/v4.mp4", player(activity).getVideoURIString());
        assertEquals(ShadowVideoView.START, player(activity).getCurrentVideoState());
        assertTrue(((ViewGroup) activity.findViewById(R.id.adslayout)).getChildAt(0) instanceof AdView);

        RecyclerView row = activity.findViewById(R.id.my_recycler_view);
        TestSupport.waitFor(() -> row.getChildCount() > 1);
        // The row is scrolled so that index 3 is laid out before its mark is checked.
        row.scrollToPosition(3);
        TestSupport.waitFor(() -> row.findViewHolderForAdapterPosition(3) != null);
        assertTrue(marked(row, 3));
        row.scrollToPosition(0);
        TestSupport.waitFor(() -> row.findViewHolderForAdapterPosition(0) != null);
        TestSupport.tap(row, 1);
        // Tapping another row switches the source straight away and starts playback.
        assertEquals("http://127.0.0.1:1/clips/v2.mp4", player(activity).getVideoURIString());
        assertEquals(ShadowVideoView.START, player(activity).getCurrentVideoState());
        // The mark moves with the selection: row 1 gains it and the previously marked rows lose
        // it.
        TestSupport.waitFor(() -> marked(row, 1) && !marked(row, 0));

        // Drops the category screen's page 1 request, so the next request taken comes from the
        // player's row.
        server.takeRequest();
        // First an empty page, then videos 11 and 12.
        server.enqueue(new MockResponse().setBody(TestSupport.videos(11, 10, 12)));
        server.enqueue(new MockResponse().setBody(TestSupport.videos(11, 12, 12)));
        row.scrollBy(100000, 0);
        assertEquals("/api.php?&master_id=5&cat_id=7&page=2", server.takeRequest().getPath());
        // Waiting for the dialog to close ensures the empty answer has been handled before
        // scrolling again.
        TestSupport.waitFor(() -> !activity.pd.isShowing());
        row.scrollBy(-1, 0);
        row.scrollBy(100000, 0);
        TestSupport.waitFor(() -> row.getAdapter().getItemCount() == 12);
        // After the empty answer the same page number is asked for again.
        assertEquals("/api.php?&master_id=5&cat_id=7&page=2", server.takeRequest().getPath());
    }

    @Test
    public void downloadAsksForStorageThenSavesIntoTheFolder() throws Exception {
        // Index 1 is the second video, so the expected download is clips/v2.mp4.
        VideoStatusDetail activity = openPlayer(1).get();
        activity.findViewById(R.id.videoDownload).performClick();
        // The first click only asks for the permission and queues nothing until the result
        // arrives.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is passed in by hand with the granted codes, and it must carry the request
        // code of the request that was made.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = lastDownload(manager);
        assertEquals("http://127.0.0.1:1/clips/v2.mp4", shadowOf(request).getUri().toString());
        File saved = new File(Environment.getExternalStoragePublicDirectory("RakshaBandhanVideos"), "v2.mp4");
        // The file keeps the URL's last path segment as its name, inside the public download
        // folder.
        assertEquals(saved.getPath(), shadowOf(request).getDestination().getPath());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marking the request successful makes the app post its completion toast.
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your Download is complete."));

        // The shadow download writes no file, so the file is created here so that the next click
        // finds it.
        saved.createNewFile();
        activity.findViewById(R.id.videoDownload).performClick();
        assertEquals("Your video is downloaded complete.", ShadowToast.getTextOfLatestToast());
        // An existing file produces a toast instead of a second request, so the count stays at 1.
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void shareSendsTheDownloadedVideoToWhatsApp() throws Exception {
        // The permission is granted up front, so the share click starts the download without
        // prompting.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoStatusDetail activity = openPlayer(2).get();
        activity.findViewById(R.id.shareApp).performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        File saved = new File(CommanClass.getRootDirPath(activity), "v3.mp4");
        // The file must exist before the download completes, because the share intent refers to it
        // by path.
        saved.createNewFile();
        shadowOf(lastDownload(manager)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("v3.mp4"));

        // With the file already present, a second click sends at once without downloading again.
        activity.findViewById(R.id.shareApp).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rateRotateControlsAndAds() throws Exception {
        ActivityController<VideoStatusDetail> controller = openPlayer(0);
        VideoStatusDetail activity = controller.get();
        activity.findViewById(R.id.rateApplication).performClick();
        // The first store intent uses the market scheme, and the activity not being found is not
        // simulated here.
        assertEquals("market://details?id=com.evnenix.rakshabandhan",
                shadowOf(activity).getNextStartedActivity().getDataString());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The same instance survives, so the screen handles the orientation change itself instead
        // of being recreated.
        assertSame(activity, controller.get());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutFullScreen).getVisibility());
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutFullScreen).getVisibility());

        SimpleMediaFensterPlayerController controls = activity.findViewById(R.id.play_video_controller);
        View decor = activity.getWindow().getDecorView();
        controls.hide();
        // Hiding the controls also hides the navigation bar through the decor view's system UI
        // flags.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // A visibility of 0 reports the bars coming back. The screen answers by showing the
        // controls and clearing the hide flag.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        controller.pause();
        LinearLayout ads = activity.findViewById(R.id.adslayout);
        // Calling the banner helper after the screen has paused leaves the ad layout hidden.
        Admob.admobBannerCall(activity, ads);
        assertEquals(View.GONE, ads.getVisibility());
    }
}
