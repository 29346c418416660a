/*
 * Gives its subclasses a shared fetch-and-store step: doInBackground runs off the main thread, and
 * each subclass overrides onPostExecute to act on the file, reading the protected activity and
 * name fields.
 */
package cyralia.com.vna.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import cyralia.com.vna.common.VariableCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the image at the given url and saves it as Pictures/WallpaperHd/<name>.png. The file
 * comes back to onPostExecute, or null when the fetch failed and nothing was written.
 */
public class DownloadImage extends AsyncTask<String, Void, File> {

    protected Activity mActivity;
    protected String mName;

    public DownloadImage(Activity activity, String name) {
        this.mActivity = activity;
        this.mName = name;
    }

    @Override
    protected File doInBackground(String... params) {
        // Only the first argument is used as the url; the folder is resolved before the fetch but
        // created only once a bitmap has decoded, so a failed fetch creates no folder.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + VariableCommon.FOLDER_SAVE);
        try {
            Bitmap bitmap;
            InputStream input = new URL(params[0]).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
            // decodeStream returns null for bytes that are not an image, and throwing here sends
            // that case down the same null-returning path as a network failure.
            if (bitmap == null) {
                throw new IOException("Not an image");
            }

            folder.mkdirs();
            // An existing file with the same name is truncated and overwritten.
            File file = new File(folder, mName + ".png");
            FileOutputStream output = new FileOutputStream(file);
            try {
                // The quality value is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            } finally {
                output.close();
            }
            return file;
        } catch (IOException e) {
            Log.e(VariableCommon.LOG_TAG, "Download failed: " + params[0], e);
            return null;
        }
    }
}
