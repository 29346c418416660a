/*
 * Holds shared constants that the activities and helpers read by name: the log tag, permission
 * request code, purchase item ids, preference file name, database path, bundle keys and save
 * folder.
 */
package cyralia.com.vna.common;

public class VariableCommon {
    public static final String LOG_TAG = "wallpaperhd_log";

    //Permission
    public static final int REQUEST_PERMISSION = 113;

    public static String[] ITEM_PURCHASE = new String[]{"donate", "noads"};

    public static final String VNA_DONATE = "donate";
    public static final String VNA_NO_ADS = "noads";

    public static final String PRE_DATA = "preference_data";

    //Database
    public static final String DATABASE_PATH_UPLOADS = "wallpaperhd";

    //Bundle keys
    public static final String KEY_DATA = "key_data";
    public static final String KEY_OBJ = "key_obj";

    //Folder
    public static final String FOLDER_SAVE = "/WallpaperHd";
}
