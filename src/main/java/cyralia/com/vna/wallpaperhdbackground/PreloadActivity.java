/*
 * Shows a full-screen splash with the app and developer labels, waits three seconds on a
 * background thread, then opens MainActivity and closes itself. An interstitial is requested at
 * that point only while the no-ads flag in PreferenceData is -1.
 */
package cyralia.com.vna.wallpaperhdbackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.common.VariableCommon;
import cyralia.com.vna.util.PreferenceData;

public class PreloadActivity extends Activity {

    private Typeface mFontBase;
    private Typeface mFontRoboto;

    private TextView mTxtApp;
    private TextView mTxtDev;

    private PreferenceData mPreData;
    private FunctionCommon mFunctionCommon;

    /*Use AsyncTask and doInBackground() for logic or animation background at screen splash*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preload);
        onSetupInit();
    }

    /**
     * Setup for init
     */
    private void onSetupInit() {
        // Set FullScreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Init for Class
        mFunctionCommon = new FunctionCommon(this);
        mPreData = new PreferenceData(this);

        // Set for Widget
        // Custom Font
        mFontBase = Typeface.createFromAsset(getAssets(), "fonts/BaseFutara.ttf");
        mFontRoboto = Typeface.createFromAsset(getAssets(),"fonts/Roboto.ttf");

        // findViewById works here because onCreate set the layout before calling onSetupInit.
        mTxtApp = (TextView) findViewById(R.id.txt_pre_app);
        mTxtDev = (TextView) findViewById(R.id.txt_pre_dev);

        mTxtApp.setTypeface(mFontBase);
        mTxtDev.setTypeface(mFontRoboto);

        PreloadAsync preloadAsync = new PreloadAsync();
        preloadAsync.execute();
    }

    private class PreloadAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The pause runs off the UI thread so the splash keeps drawing; if it is
                // interrupted, the wait ends early and navigation still goes ahead.
                Thread.sleep(3000); //Sleep in 3 s.
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, and finish after startActivity removes the
            // splash so Back doesn't return to it.
            startActivity(new Intent(PreloadActivity.this, MainActivity.class));
            finish();

            //Show Ads
            if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
                // The interstitial is requested after this activity has finished, through the
                // FunctionCommon built with it.
                mFunctionCommon.onShowInterstitial();
            }
        }
    }
}
