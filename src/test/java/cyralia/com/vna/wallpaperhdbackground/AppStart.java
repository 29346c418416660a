package cyralia.com.vna.wallpaperhdbackground;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cyralia.com.vna.adapter.MainAdapter;
import cyralia.com.vna.common.VariableCommon;
import cyralia.com.vna.model.MainModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start, not a test: Robolectric plays the phone. It starts the launcher activity of
 * the manifest, starts what that activity starts, lets the grid load from the database that
 * firebase.database.url names, and prints the screen and each cell's name and URL.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The donate icon pulses for ever: frames come only as the host moves the clock.
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        final Activity splash = screen;
        final Intent[] next = new Intent[1];
        LocalServer.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null && splash.isFinishing());
        screen = open(next[0]);
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        RecyclerView grid = screen.findViewById(R.id.rcv_main_wallpaper);
        int cells = grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
        System.out.println("Cells: " + cells);
        for (int i = 0; i < cells; i++) {
            // A tap on the cell: the app hands the chosen wallpaper to the screen it starts.
            ((MainAdapter.ItemClickListener) screen).onItemClick(null, i);
            Intent select = shadowOf(screen).getNextStartedActivity();
            MainModel model = (MainModel) select.getBundleExtra(VariableCommon.KEY_DATA).getSerializable(VariableCommon.KEY_OBJ);
            System.out.println((i + 1) + ". " + model.getName() + " " + model.getUrl());
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
