/*
 * Checks that the splash screen hands over to the main screen on its own: the test runs the looper
 * until the splash starts an activity, then checks that activity is MainActivity and that the
 * splash is finishing.
 */
package cyralia.com.vna.wallpaperhdbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreloadActivityTest {

    @Test
    public void splashHandsOverToMainAndFinishes() throws Exception {
        final PreloadActivity activity = Robolectric.buildActivity(PreloadActivity.class).setup().get();
        final Intent[] started = new Intent[1];
        LocalServer.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
