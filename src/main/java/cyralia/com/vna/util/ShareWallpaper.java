/*
 * Shares a downloaded wallpaper: onPostExecute hands the file and name to onShare, which opens the
 * system chooser with a send intent.
 */
package cyralia.com.vna.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Fetches and keeps the wallpaper file as DownloadImage does, then shares it.
 */
public class ShareWallpaper extends DownloadImage {

    public ShareWallpaper(Activity activity, String name) {
        super(activity, name);
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            onShare(mActivity, mName, file);
        }
    }

    public static void onShare(Activity activity, String name, File file) {
        final Intent mIntentShare = new Intent(Intent.ACTION_SEND);
        mIntentShare.setType("text/plain");
        mIntentShare.putExtra(Intent.EXTRA_SUBJECT, "Wallpaper: " + name);
        // The authority, package name plus ".provider", must match the app's FileProvider, and the
        // file must lie in a path that provider serves.
        Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        mIntentShare.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Lets the receiving app read the content URI.
        mIntentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(mIntentShare, "Share via"));
    }
}
