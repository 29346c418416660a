/*
 * Wraps the preference_data file to store and read integer flags by key; MainActivity and
 * PreloadActivity read the VNA_NO_ADS key and show ads only while it holds -1.
 */
package cyralia.com.vna.util;

import android.content.Context;
import android.content.SharedPreferences;

import cyralia.com.vna.common.VariableCommon;

public class PreferenceData {

    private SharedPreferences mSharePreferences;
    private SharedPreferences.Editor mEditor;

    public PreferenceData(Context context) {
        mSharePreferences = context.getSharedPreferences(VariableCommon.PRE_DATA, 0);
        mEditor = mSharePreferences.edit();
    }

    public void addNoAds(String keyString, int valueInt) {
        mEditor.putInt(keyString, valueInt);
        // commit writes to disk synchronously before returning.
        mEditor.commit();
    }

    public int getNoAds(String keyString) {
        return mSharePreferences.getInt(keyString, -1); // -1 means not purchased
    }
}
