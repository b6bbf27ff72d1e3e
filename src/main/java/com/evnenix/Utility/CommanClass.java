/*
 * Static helpers that the screens call directly and that share no state: a connectivity check, a
 * loading dialog, opening the store page, the download folder's path, and sending a video file to
 * the com.whatsapp package. Files passed to shareVideoWhatsApp are expected to sit in the folder
 * that getRootDirPath returns, and they must also fall under the paths that the manifest's
 * FileProvider allows.
 */
package com.evnenix.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.evnenix.BuildConfig;
import com.evnenix.R;

import java.io.File;

/**
 * Helpers shared by the screens.
 */
public class CommanClass {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false before isConnected is called.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A loading dialog that the caller shows and dismisses.
     */
    public static ProgressDialog getLoading(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        // Because the dialog can't be cancelled, the back key can't close it, so the caller must
        // always call dismiss.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Opens this app's page in the store app, or on the store's web site when no store app is
     * there.
     */
    public static void rateApplication(Activity activity) {
        try {
            // Only an installed store app handles the market scheme. Without one, startActivity
            // throws ActivityNotFoundException and the web page opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)));
        }
    }

    /**
     * The public folder that the video downloads are saved into.
     */
    public static String getRootDirPath(Context context) {
        return Environment.getExternalStoragePublicDirectory(context.getString(R.string.lblfoldername)).getAbsolutePath();
    }

    public static void shareVideoWhatsApp(File file, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.setPackage("com.whatsapp");
        // The authority must equal the provider authority declared in the manifest. getUriForFile
        // throws IllegalArgumentException for a file outside that provider's configured paths.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, BuildConfig.APPLICATION_ID + ".provider", file));
        // This flag lets the receiving app read the content URI without holding a storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WhatsApp is not installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
