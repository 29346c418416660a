/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package cyralia.com.vna.wallpaperhdbackground;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE =
                "cyralia.com.vna.wallpaperhdbackground.permission.C2D_MESSAGE";
    }
}
