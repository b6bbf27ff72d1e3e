/*
 * Turns incoming Firebase messages that carry a notification payload into local notifications that
 * open DashBoardActivity, passing the message body as an extra. A non-empty "link" data value
 * selects the big-image path, which hands that link to NotificationUtils as an image URL;
 * otherwise a plain notification is shown. Both paths create a fresh NotificationUtils and set the
 * same task flags before passing the intent on.
 */
package com.evnenix.firebase;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evnenix.DashBoardActivity;
import com.evnenix.Utility.NotificationUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "Your Videos Channel";

    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getNotification() returns null for data-only messages, which have nothing to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Intent resultIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
        resultIntent.putExtra("message", remoteMessage.getNotification().getBody());

        // An absent or empty link takes the plain path; for example, data {"link": ""} yields a
        // notification without an image.
        if (remoteMessage.getData().get("link") == null || remoteMessage.getData().get("link").length() == 0) {
            showNotificationMessage(getApplicationContext(), remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), resultIntent);
        } else {
            showNotificationMessageWithBigImage(getApplicationContext(), remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), resultIntent, remoteMessage.getData().get("link"));
        }

    }

    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // Launching an activity from outside an activity context requires NEW_TASK; CLEAR_TASK
        // clears any existing task for it, so the dashboard opens fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent);
    }

    private void showNotificationMessageWithBigImage(Context context, String title, String message,  Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Unlike the plain overload, this call also receives the link, which NotificationUtils
        // uses as the image address.
        notificationUtils.showNotificationMessage(title, message, intent, imageUrl);
    }
}
