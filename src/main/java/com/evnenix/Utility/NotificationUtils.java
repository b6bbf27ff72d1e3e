/*
 * Builds notifications for incoming messages and posts each one under one of two fixed IDs, so a
 * new message replaces the earlier one of its kind. The picture variant downloads its image
 * synchronously first and falls back to the plain notification when that fails. Both variants use
 * builder for the title, text and tap intent, and notify for the channel and the post.
 */
package com.evnenix.Utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evnenix.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Posts the push messages as notifications that open the given intent when tapped.
 */
public class NotificationUtils {

    /**
     * The same ID is used when building and when creating the channel, so the two must stay equal.
     */
    private static final String CHANNEL_ID = "videos";

    private Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        notify(Constant.NOTIFICATION_ID, builder(title, message, intent));
    }

    /**
     * The same with the picture at imageUrl; without the picture, the plain notification.
     */
    public void showNotificationMessage(String title, String message, Intent intent, String imageUrl) {
        Bitmap bitmap = getBitmapFromURL(imageUrl);
        if (bitmap == null) {
            showNotificationMessage(title, message, intent);
            return;
        }
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle(title).setSummaryText(message).bigPicture(bitmap);
        notify(Constant.NOTIFICATION_ID_BIG_IMAGE, builder(title, message, intent).setLargeIcon(bitmap).setStyle(style));
    }

    private NotificationCompat.Builder builder(String title, String message, Intent intent) {
        // Request code 0 combined with FLAG_CANCEL_CURRENT replaces the previous pending intent,
        // so a tap delivers only the latest intent's extras. FLAG_IMMUTABLE stops anyone else from
        // changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.icn_placeholderr_new)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    private void notify(int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8 on. Creating a channel with an ID that already
            // exists adds no second channel, so this call runs on every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, builder.build());
    }

    private Bitmap getBitmapFromURL(String imageUrl) {
        try (InputStream input = new URL(imageUrl).openStream()) {
            // decodeStream returns null for data that isn't an image. Any exception, such as a
            // null or bad address or a failed connection, also returns null, and either way the
            // caller posts the plain notification.
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
