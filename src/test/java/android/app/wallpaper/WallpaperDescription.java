// Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class,
// which the SDK 35 android-all lacks, so WallpaperManager can't load under Robolectric without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
