/*
 * Sets a downloaded image as the device wallpaper. Once the inherited download hands over its file
 * in onPostExecute, onSetWallpaper decodes it and applies it to the screens that typeSet picks.
 */
package cyralia.com.vna.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Fetches and keeps the wallpaper file as DownloadImage does, then sets it.
 */
public class SetupWallpaper extends DownloadImage {

    /**
     * Which screens to set; onPostExecute passes it to onSetWallpaper.
     */
    private int mTypeSet;

    public SetupWallpaper(Activity activity, String name, int typeSet) {
        super(activity, name);
        this.mTypeSet = typeSet;
    }

    @Override
    protected void onPostExecute(File file) {
        // A null file leaves the wallpaper unchanged and shows no message.
        if (file != null) {
            onSetWallpaper(mActivity, file, mTypeSet);
        }
    }

    // typeSet: 1 = home screen, 2 = lock screen, 3 = both
    public static void onSetWallpaper(Activity activity, File file, int typeSet) {
        WallpaperManager mWallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
        Bitmap mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

        try {
            // Screen flags exist from API 24 only; below that, setBitmap changes the home screen
            // whatever typeSet is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A typeSet other than 1, 2 or 3 sets nothing yet still reaches the success
                // message.
                switch (typeSet) {
                    case 1: {
                        mWallpaperManager.setBitmap(mBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        break;
                    }
                    case 2: {
                        mWallpaperManager.setBitmap(mBitmap, null, true, WallpaperManager.FLAG_LOCK);
                        break;
                    }
                    case 3: {
                        // Both screens take two calls, one per flag.
                        mWallpaperManager.setBitmap(mBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        mWallpaperManager.setBitmap(mBitmap, null, true, WallpaperManager.FLAG_LOCK);
                        break;
                    }
                }
            } else {
                mWallpaperManager.setBitmap(mBitmap);
            }

            Toast.makeText(activity, "Wallpaper set successfully!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // A failed set is only logged, and the success message is skipped.
            e.printStackTrace();
        }
    }
}
