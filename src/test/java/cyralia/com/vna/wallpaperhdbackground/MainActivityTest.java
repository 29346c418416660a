/*
 * Exercises the main wallpaper screen under Robolectric: each test points the
 * firebase.database.url system property at a fresh LocalServer, launches MainActivity, then drives
 * taps, back presses and the looper clock and checks the grid, started intents, dialogs,
 * animations and ad visibility. launch closes the previous activity so one test can relaunch under
 * changed conditions, and menuItem finds menu rows by their visible titles.
 */
package cyralia.com.vna.wallpaperhdbackground;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cyralia.com.vna.common.VariableCommon;
import cyralia.com.vna.model.MainModel;
import cyralia.com.vna.util.PreferenceData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Store link for the app's own package, which both rate actions are expected to start.
     */
    private static final String STORE = "market://details?id=cyralia.com.vna.wallpaperhdbackground";

    private LocalServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The donate icon pulses for ever: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        server = new LocalServer();
        // An empty path gives the bare base address; the app adds the database path itself, as the
        // /wallpaperhd.json entry in the grid test shows.
        System.setProperty("firebase.database.url", server.url(""));
    }

    @After
    public void tearDown() {
        server.server.stop(0);
        // Cleared so this test's server address is not seen by tests run later in the same
        // process.
        System.clearProperty("firebase.database.url");
    }

    /** Starts MainActivity, closing the one that an earlier call started. */
    private MainActivity launch() {
        // Takes the previous activity through its full teardown so only one MainActivity is live
        // when the next is set up.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static View menuItem(MainActivity activity, String title) {
        return item(activity.getWindow().getDecorView(), title);
    }

    /** The view that holds a text with this title: a menu row. */
    private static View item(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        // Depth-first over the view tree, returning the first match; null when no TextView carries
        // exactly this title.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = item(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    private static String started(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each call sees only activities started
        // since the last call, and null means nothing was started.
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void asksForBothStoragePermissionsWhenMissing() {
        // Robolectric grants no runtime permissions by default, so a fresh launch finds both
        // missing.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(launch()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void gridShowsRecordsInKeyOrderAndOpensTheTappedOne() throws Exception {
        // Records are served under keys b then a, with an extra size field on a, so passing shows
        // the grid orders by key rather than by arrival and tolerates unknown fields.
        server.files.put("/wallpaperhd.json", ("{\"b\":{\"name\":\"Second\",\"url\":\"" + server.url("/2.png") + "\"},"
                + "\"a\":{\"name\":\"First\",\"url\":\"" + server.url("/1.png") + "\",\"size\":9}}").getBytes(StandardCharsets.UTF_8));
        long start = System.nanoTime();
        MainActivity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.rcv_main_wallpaper);
        // Waits until the second cell has been laid out, which needs both the adapter and a
        // measured grid.
        LocalServer.idleUntil(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        // Wall time from before launch; the six-second bound catches a load that holds the main
        // thread instead of running in the background.
        assertTrue("main thread held", System.nanoTime() - start < 6_000_000_000L);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The latest dialog is the loading progress shown at launch, which must be dismissed once
        // records arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Position 1 holds Second because key a sorts before b.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MainModel model = (MainModel) intent.getBundleExtra(VariableCommon.KEY_DATA).getSerializable(VariableCommon.KEY_OBJ);
        assertEquals("Second", model.getName());
        assertEquals(server.url("/2.png"), model.getUrl());
        // Building SelectActivity from the captured intent checks that the screen accepts the
        // handed-over model and stays open.
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
        assertFalse(select.isFinishing());
    }

    @Test
    public void unreachableDatabaseLeavesGridEmptyAndDismissesProgress() throws Exception {
        // Stopping before launch makes the fetch fail; the progress dialog must still be dismissed
        // and no adapter set.
        server.server.stop(0);
        MainActivity activity = launch();
        Dialog progress = ShadowDialog.getLatestDialog();
        LocalServer.idleUntil(() -> !progress.isShowing());
        assertNull(((RecyclerView) activity.findViewById(R.id.rcv_main_wallpaper)).getAdapter());
    }

    @Test
    public void closedScreenTakesNoLaterData() throws Exception {
        CountDownLatch closed = new CountDownLatch(1), answered = new CountDownLatch(1);
        // The default handler is replaced by one that holds the response until the activity is
        // destroyed, so the answer is certain to arrive late.
        server.server.removeContext("/");
        server.server.createContext("/", exchange -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = "{\"a\":{\"name\":\"First\",\"url\":\"x\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            answered.countDown();
        });
        RecyclerView grid = launch().findViewById(R.id.rcv_main_wallpaper);
        controller.pause().stop().destroy();
        closed.countDown();
        answered.await();
        // The answer reaches the main looper within moments of being sent.
        for (int i = 0; i < 50; i++) {
            // Fifty 20 ms steps give about one second of both real and looper time for any late
            // callback to run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A grid with no adapter shows the destroyed activity ignored the data.
        assertNull(grid.getAdapter());
    }

    @Test
    public void barMenuIconOpensMenuAndHomeClosesIt() {
        MainActivity activity = launch();
        // The menu icon lives in the action bar's custom view, and its drawable switches between
        // the off and on images to show the menu state.
        ImageView menu = activity.getSupportActionBar().getCustomView().findViewById(R.id.img_bar_menu);
        menu.performClick();
        assertEquals(R.drawable.img_menu_off, shadowOf(menu.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, ((View) menuItem(activity, "Home").getParent()).getVisibility());
        menuItem(activity, "Home").performClick();
        assertEquals(R.drawable.img_menu_on, shadowOf(menu.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rateOpensStorePageOrWebPageWhenNoStore() {
        MainActivity activity = launch();
        // Without checkActivities every startActivity succeeds in Robolectric, so the first click
        // records the market intent.
        menuItem(activity, "Rate").performClick();
        assertEquals(STORE, started(activity));

        String web = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web URL gets a resolving activity; with checkActivities on, starting the market
        // intent throws, and the app is expected to fall back to the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menuItem(activity, "Rate").performClick();
        assertEquals(web, started(activity));
    }

    @Test
    public void moreOpensDeveloperPageAndExitSendsTaskBack() {
        MainActivity activity = launch();
        menuItem(activity, "More").performClick();
        // The data string is compared exactly, so the space in the developer id must reach the
        // intent unencoded.
        assertEquals("https://play.google.com/store/apps/developer?id=Example Studio", started(activity));
        // Checked before Exit so the move to back is shown to come from Exit alone.
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        menuItem(activity, "Exit").performClick();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void backShowsRateDialogWhoseButtonsSendTaskBack() {
        MainActivity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Either button leaves the app: later without opening anything, OK after opening the store
        // page.
        dialog.findViewById(R.id.btn_rate_later).performClick();
        assertFalse(dialog.isShowing());
        assertNull(started(activity));
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        activity = launch();
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_rate_ok).performClick();
        assertEquals(STORE, started(activity));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    /** Moves the clock until the view's animation changes, for at most 25 s. */
    private static Animation next(View view) {
        Animation current = view.getAnimation();
        // 500 steps of 50 ms give the 25 s ceiling, and the loop stops as soon as getAnimation
        // returns a different object, null included.
        for (int i = 0; i < 500 && view.getAnimation() == current; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return view.getAnimation();
    }

    @Test
    public void donateIconPulsesUntilTapped() {
        MainActivity activity = launch();
        View donate = activity.getSupportActionBar().getCustomView().findViewById(R.id.img_bar_donate);
        Animation zoomIn = donate.getAnimation();
        // The pulse alternates two animation objects: one step yields zoom out, the next returns
        // the very same zoom in object.
        Animation zoomOut = next(donate);
        assertNotNull(zoomIn);
        assertNotSame(zoomIn, zoomOut);
        assertSame(zoomIn, next(donate));

        donate.performClick();
        // After the tap the next change must be to no animation; a pulse that kept going would
        // return the other animation instead.
        assertNull(next(donate));
    }

    @Test
    public void adsShowOnlyWithNetworkAndNothingPurchased() {
        // Robolectric's default active network is connected and no purchase is stored, so the ad
        // frame shows.
        assertEquals(View.VISIBLE, launch().findViewById(R.id.frm_main_ads).getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network reads as offline, so the relaunched screen hides the frame.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, launch().findViewById(R.id.frm_main_ads).getVisibility());

        // The network is restored first so the purchase flag is the only reason left to hide the
        // frame.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        new PreferenceData(app).addNoAds(VariableCommon.VNA_NO_ADS, 1);
        assertEquals(View.GONE, launch().findViewById(R.id.frm_main_ads).getVisibility());
    }
}
