/*
 * Robolectric tests that deliver a messaging event to the app's registered service and then check
 * what the NotificationManager holds. A message with a title and body posts a notification that
 * opens the dashboard. A link extra makes the service fetch that image and post the picture
 * variant under its own ID, falling back to the plain one when the fetch fails.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evnenix.Utility.Constant;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** Hands a message to the service that the manifest registers for the push service's event. */
    private static NotificationManager deliver(String link, boolean withNotification) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The service is found through the manifest, so the test fails if no service, or more than
        // one, is registered for this action.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(1, services.size());
        if (withNotification) {
            intent.putExtra(RemoteMessage.TITLE, "Happy Rakhi").putExtra(RemoteMessage.BODY, "New videos are here");
        }
        if (link != null) {
            intent.putExtra("link", link);
        }
        // Loads the resolved class by name, then runs onCreate followed by onStartCommand with the
        // message intent.
        Robolectric.buildService(Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class), intent)
                .create().startCommand(0, 1);
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageWithoutLinkPostsNotificationThatOpensTheDashboard() throws Exception {
        Notification notification = shadowOf(deliver(null, true)).getNotification(Constant.NOTIFICATION_ID);
        assertEquals("Happy Rakhi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New videos are here", notification.extras.getString(Notification.EXTRA_TEXT));

        // This is the intent wrapped in the notification's PendingIntent, which is what a tap
        // would launch.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DashBoardActivity.class.getName(), opens.getComponent().getClassName());
        // Masking keeps only the NEW_TASK bit, which an activity started from outside an activity
        // needs.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opens.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("New videos are here", opens.getStringExtra("message"));
    }

    @Test
    public void messageWithLinkPostsTheBigPictureOrAtLeastTheText() throws Exception {
        MockWebServer server = new MockWebServer();
        // Serves the app's own placeholder PNG, so the download decodes into a real bitmap.
        server.enqueue(new MockResponse().setBody(new Buffer().write(
                Files.readAllBytes(Paths.get("src/main/res/drawable/icn_placeholderr_new.png")))));
        server.start();
        NotificationManager manager = deliver(server.url("/rakhi.png").toString(), true);
        // Shutting the server down here makes the image fetch in the second delivery fail.
        server.shutdown();
        Notification big = shadowOf(manager).getNotification(Constant.NOTIFICATION_ID_BIG_IMAGE);
        assertNotNull(big.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Happy Rakhi", big.extras.getString(Notification.EXTRA_TITLE));
        // For this message only the picture variant was posted.
        assertNull(shadowOf(manager).getNotification(Constant.NOTIFICATION_ID));

        // With the fetch failing, the same message falls back to the plain notification under
        // NOTIFICATION_ID.
        deliver(server.url("/rakhi.png").toString(), true);
        assertEquals("New videos are here", shadowOf(manager).getNotification(Constant.NOTIFICATION_ID)
                .extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dataOnlyMessagePostsNothing() throws Exception {
        // Without a title and body nothing is posted, even though a link is present.
        assertEquals(0, shadowOf(deliver("http://127.0.0.1:1/rakhi.png", false)).size());
    }
}
