/*
 * Tests the wallpaper detail screen's save, set and share actions end to end under Robolectric: a
 * LocalServer serves a real PNG from the app's resources, launch opens SelectActivity with a model
 * named Sea pointing at it, and tap clicks a view then idles the looper so the download task's
 * result is delivered. Assertions read the saved file, the shadow wallpaper manager and the
 * started intents, and stopping the server mid-test shows which actions reuse the kept file.
 */
package cyralia.com.vna.wallpaperhdbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import cyralia.com.vna.common.VariableCommon;
import cyralia.com.vna.model.MainModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

    private LocalServer server;
    private File file;

    @Before
    public void setUp() throws Exception {
        // Runs each AsyncTask's background work inline on the calling thread, so the download
        // finishes within the click; onPostExecute is still posted to the main looper, which tap
        // idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // As on a device: the public Pictures folder is on the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Each test gets its own server, and the served bytes are the app's own PNG resource, read
        // relative to the module directory the tests run in.
        server = new LocalServer();
        server.files.put("/sea.png", Files.readAllBytes(Paths.get("src/main/res/drawable/img_more.png")));
        // The path DownloadImage writes for the name Sea, which the save, set and share tests
        // check.
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WallpaperHd/Sea.png");
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    /** Starts SelectActivity as MainActivity.onItemClick does. */
    private SelectActivity launch(String url) {
        MainModel model = new MainModel();
        model.name = "Sea";
        model.url = url;
        Bundle bundle = new Bundle();
        bundle.putSerializable(VariableCommon.KEY_OBJ, model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class).putExtra(VariableCommon.KEY_DATA, bundle);
        return Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
    }

    private static void tap(SelectActivity activity, int id) {
        activity.findViewById(id).performClick();
        // One second of looper time lets work posted by the click run, including the download
        // task's onPostExecute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int shown(SelectActivity activity, int... ids) {
        int visible = 0;
        for (int id : ids) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) visible++;
        }
        return visible;
    }

    private void assertWallpapers(boolean home, boolean lock) {
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(home, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(lock, shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        // Reset clears both stored wallpapers so the next check sees only what the following tap
        // sets.
        ShadowWallpaperManager.reset();
    }

    @Test
    public void mainButtonTogglesMenusAndSetOpensTargets() {
        SelectActivity activity = launch(server.url("/sea.png"));
        int[] menu = {R.id.fab_select_set, R.id.fab_select_share, R.id.fab_select_save, R.id.lnl_select_set, R.id.lnl_select_share, R.id.lnl_select_save};
        int[] targets = {R.id.fab_select_set_home, R.id.fab_select_set_lock, R.id.fab_select_set_all, R.id.lnl_select_set_home, R.id.lnl_select_set_lock, R.id.lnl_select_set_all};
        assertEquals(0, shown(activity, menu));
        tap(activity, R.id.fab_select);
        assertEquals(6, shown(activity, menu));
        assertEquals(0, shown(activity, targets));
        tap(activity, R.id.fab_select_set);
        // The set button reveals the home, lock and both targets, and the main button then hides
        // all twelve views.
        assertEquals(6, shown(activity, targets));
        tap(activity, R.id.fab_select);
        assertEquals(0, shown(activity, menu));
        assertEquals(0, shown(activity, targets));
    }

    @Test
    public void saveWritesThePng() throws Exception {
        tap(launch(server.url("/sea.png")), R.id.fab_select_save);
        byte[] png = Files.readAllBytes(file.toPath());
        // A PNG file begins with one non-text byte followed by the letters PNG, so bytes 1 to 3
        // show the file was re-encoded as PNG.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    @Test
    public void targetsSetTheirWallpapersFromTheFileOrFetchIt() {
        SelectActivity activity = launch(server.url("/sea.png"));
        tap(activity, R.id.fab_select_set_home);
        // The first tap fetches and keeps the file, and setting home must leave the lock screen
        // untouched.
        assertTrue(file.exists());
        assertWallpapers(true, false);
        // With the server stopped, the lock and both targets can only succeed from the kept file,
        // so these taps show it is reused rather than fetched.
        server.server.stop(0);
        tap(activity, R.id.fab_select_set_lock);
        assertWallpapers(false, true);
        tap(activity, R.id.fab_select_set_all);
        assertWallpapers(true, true);
    }

    @Test
    public void shareOpensChooserWithFileUriFetchedOrKept() {
        SelectActivity activity = launch(server.url("/sea.png"));
        // The server is stopped at the end of each pass, so the first share fetches the file and
        // the second must use the kept one.
        for (int i = 0; i < 2; i++) {
            tap(activity, R.id.fab_select_share);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Wallpaper: Sea", send.getStringExtra(Intent.EXTRA_SUBJECT));
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The authority is the package name plus .provider, as ShareWallpaper builds it.
            assertEquals("content://cyralia.com.vna.wallpaperhdbackground.provider/wallpaper/Sea.png", uri.toString());
            assertTrue(file.exists());
            server.server.stop(0);
        }
    }

    @Test
    public void deadUrlWritesAndSetsAndSharesNothing() {
        // The server answers 404 for this path, so the download fails with an IOException, writes
        // nothing and reports null, leaving none of the three actions anything to act on.
        SelectActivity activity = launch(server.url("/gone.png"));
        tap(activity, R.id.fab_select_save);
        tap(activity, R.id.fab_select_set_all);
        tap(activity, R.id.fab_select_share);
        assertFalse(file.exists());
        assertWallpapers(false, false);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
