/*
 * Robolectric tests of the launcher screen against a MockWebServer that is started for each test
 * and handed to the app through the videoapi.url system property. They cover the first category
 * request, the grid it fills, the tap that opens a category, the toast shown without network, the
 * error shown when the server is gone, and the adapter's text filter.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The app appends its request path to this base, which is why the expected paths begin
        // with /Bollywood/.
        System.setProperty("videoapi.url", server.url("/Bollywood/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void launcherOpensFullScreenGridOfMasterFiveCategories() throws Exception {
        // One page holding three categories with cid 1 to 3, named Category 1 to Category 3.
        server.enqueue(new MockResponse().setBody(TestSupport.categories(1, 3)));
        DashBoardActivity activity = (DashBoardActivity) TestSupport.launch();

        assertTrue(activity.getApplication() instanceof SimpleApp);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // takeRequest blocks until a request arrives, so this line also waits for the app's first
        // call.
        assertEquals("/Bollywood/api.php?cat_list&master_id=5&page=1", server.takeRequest().getPath());
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.layoutAds)).getChildAt(0) instanceof AdView);

        RecyclerView grid = activity.findViewById(R.id.my_recycler_view);
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Category 2", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // By the time the rows exist, the loading dialog must already have been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The row at index 1 holds cid 2, so the extras checked below come from the second
        // category.
        TestSupport.tap(grid, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryVideoList.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("cateId"));
        assertEquals("5", opened.getStringExtra("masterCat"));
        assertEquals("Category 2", opened.getStringExtra("Name"));
    }

    @Test
    public void withoutNetworkAsksForItAndMakesNoRequest() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes CommanClass.isNetworkAvailable return false.
        shadowOf(manager).setActiveNetworkInfo(null);
        DashBoardActivity activity = (DashBoardActivity) TestSupport.launch();

        assertEquals(activity.getString(R.string.msg_pleasecheck_internet), ShadowToast.getTextOfLatestToast());
        // No dialog was shown at all, so the network check runs before the loading dialog is
        // created.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void failingServerShowsTheErrorAndClosesTheDialog() throws Exception {
        // With the server down, the request fails to connect. The toast names the server's port,
        // which ties the message to this failure.
        server.shutdown();
        TestSupport.launch();

        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(String.valueOf(server.getPort())));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The dialog was shown for the request and then dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void filterKeepsNamesContainingTheTextAnyCase() throws Exception {
        // Two of the three names contain rakhi in different letter cases, and the third does not.
        server.enqueue(new MockResponse().setBody(
                "{\"HD_VIDEO\":[{\"cid\":\"1\",\"category_name\":\"Rakhi Songs\"},"
                        + "{\"cid\":\"2\",\"category_name\":\"Brother\"},{\"cid\":\"3\",\"category_name\":\"RAKHI Wishes\"}]}"));
        DashBoardActivity activity = (DashBoardActivity) TestSupport.launch();
        TestSupport.waitFor(() -> activity.adapter.getItemCount() == 3);

        activity.adapter.getFilter().filter("rakhi");
        TestSupport.waitFor(() -> activity.adapter.getItemCount() == 2);
        // Matches keep their original order, so the second match is the third entry.
        assertEquals("RAKHI Wishes", activity.adapter.mPlaylist.get(1).getCategory_name());

        // An empty filter text restores all three entries.
        activity.adapter.getFilter().filter("");
        TestSupport.waitFor(() -> activity.adapter.getItemCount() == 3);
    }
}
