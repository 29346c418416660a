/*
 * Shows one wallpaper chosen elsewhere and lets the user set it, share it or save it. onCreate
 * reads a MainModel from the launching intent, binds the views, loads the model's URL into the
 * full-width image with Picasso and sends every button click to onClick. The main floating button
 * toggles a first tier of set, share and save buttons, and the set button toggles a second tier of
 * home, lock and both targets. Two booleans track which tier is open. Set and share reuse a PNG
 * already in the save folder when it exists and otherwise start a task on the URL, while save
 * always starts a download.
 */
package cyralia.com.vna.wallpaperhdbackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.common.VariableCommon;
import cyralia.com.vna.model.MainModel;
import cyralia.com.vna.util.DownloadImage;
import cyralia.com.vna.util.PreferenceData;
import cyralia.com.vna.util.SetupWallpaper;
import cyralia.com.vna.util.ShareWallpaper;

import java.io.File;

public class SelectActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity mActivity;
    private MainModel mUploadModel;
    private FunctionCommon mFunctionCommon;
    private PreferenceData mPreData;

    private ImageView mImgSelect;
    private FloatingActionButton mFabSelect;

    private FloatingActionButton mFabSet;
    private FloatingActionButton mFabShare;
    private FloatingActionButton mFabSave;
    private LinearLayout mLnlSet;
    private LinearLayout mLnlShare;
    private LinearLayout mLnlSave;
    private TextView mTxtSet;
    private TextView mTxtShare;
    private TextView mTxtSave;

    private FloatingActionButton mFabHome;
    private FloatingActionButton mFabLock;
    private FloatingActionButton mFabAll;
    private LinearLayout mLnlHome;
    private LinearLayout mLnlLock;
    private LinearLayout mLnlAll;
    private TextView mTxtHome;
    private TextView mTxtLock;
    private TextView mTxtAll;

    /**
     * The public Pictures directory joined directly with FOLDER_SAVE, so any path separator has to
     * come from FOLDER_SAVE; save reports this folder, and set and share look in it for
     * "<name>.png".
     */
    private File filePath;
    /**
     * True while the set, share and save tier is shown; only clicks on mFabSelect flip it.
     */
    private boolean mSelectOnOff;
    /**
     * True while the home, lock and both tier is open; it is reset whenever the first tier closes
     * or a target is chosen, so the next set click opens the tier again.
     */
    private boolean mSetOnOff;

    private Typeface mTypeFontBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // Order matters: onEventForWidget reads mUploadModel's URL and uses the views, mActivity
        // and typeface, so both earlier calls must run first.
        onGetIntentInit();
        onGetWidget();
        onEventForWidget();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void onGetIntentInit() {
        Intent mGetIntent = getIntent();
        Bundle mBundle = mGetIntent.getBundleExtra(VariableCommon.KEY_DATA);
        // The caller must put a Bundle under KEY_DATA holding a MainModel under KEY_OBJ.
        // Without them this line fails and the activity cannot start.
        mUploadModel = (MainModel) mBundle.getSerializable(VariableCommon.KEY_OBJ);
    }

    private void onGetWidget() {
        // Lets the window extend outside the screen bounds, so the image can draw behind the
        // system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        mSelectOnOff = false;
        mSetOnOff = false;

        mActivity = SelectActivity.this;
        mFunctionCommon = new FunctionCommon(mActivity);
        mPreData = new PreferenceData(mActivity);

        filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + VariableCommon.FOLDER_SAVE);

        // createFromAsset throws if the asset is missing, so the font file must ship in
        // assets/fonts or the screen fails to open.
        mTypeFontBase = Typeface.createFromAsset(mActivity.getAssets(), "fonts/BaseFutara.ttf");

        mImgSelect = (ImageView) findViewById(R.id.img_select);

        mFabSelect = (FloatingActionButton) findViewById(R.id.fab_select);

        mFabSet = (FloatingActionButton) findViewById(R.id.fab_select_set);
        mFabShare = (FloatingActionButton) findViewById(R.id.fab_select_share);
        mFabSave = (FloatingActionButton) findViewById(R.id.fab_select_save);
        mLnlSet = (LinearLayout) findViewById(R.id.lnl_select_set);
        mLnlShare = (LinearLayout) findViewById(R.id.lnl_select_share);
        mLnlSave = (LinearLayout) findViewById(R.id.lnl_select_save);
        mTxtSet = (TextView) findViewById(R.id.txt_select_set);
        mTxtShare = (TextView) findViewById(R.id.txt_select_share);
        mTxtSave = (TextView) findViewById(R.id.txt_select_save);

        mFabHome = (FloatingActionButton) findViewById(R.id.fab_select_set_home);
        mFabLock = (FloatingActionButton) findViewById(R.id.fab_select_set_lock);
        mFabAll = (FloatingActionButton) findViewById(R.id.fab_select_set_all);
        mLnlHome = (LinearLayout) findViewById(R.id.lnl_select_set_home);
        mLnlLock = (LinearLayout) findViewById(R.id.lnl_select_set_lock);
        mLnlAll = (LinearLayout) findViewById(R.id.lnl_select_set_all);
        mTxtHome = (TextView) findViewById(R.id.txt_select_set_home);
        mTxtLock = (TextView) findViewById(R.id.txt_select_set_lock);
        mTxtAll = (TextView) findViewById(R.id.txt_select_set_all);
    }

    private void onEventForWidget() {
        mTxtSet.setTypeface(mTypeFontBase);
        mTxtShare.setTypeface(mTypeFontBase);
        mTxtSave.setTypeface(mTypeFontBase);

        mTxtHome.setTypeface(mTypeFontBase);
        mTxtLock.setTypeface(mTypeFontBase);
        mTxtAll.setTypeface(mTypeFontBase);

        int iDisplayWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        // The height is fixed at twice the width: on a screen 1080 wide the image is resized to
        // 1080x2160, and centerCrop trims the source to that 1:2 shape.
        int iDisplayHeight = iDisplayWidth * 2;
        Picasso.with(mActivity)
                .load(mUploadModel.getUrl())
                .centerCrop()
                .resize(iDisplayWidth, iDisplayHeight)
                .into(mImgSelect);

        mFabSelect.setOnClickListener(this);

        mFabSet.setOnClickListener(this);
        mFabShare.setOnClickListener(this);
        mFabSave.setOnClickListener(this);

        mFabHome.setOnClickListener(this);
        mFabLock.setOnClickListener(this);
        mFabAll.setOnClickListener(this);
    }

    private void onShowFabSub() {
        mFabSet.show();
        mFabShare.show();
        mFabSave.show();
        mLnlSet.setVisibility(View.VISIBLE);
        mLnlShare.setVisibility(View.VISIBLE);
        mLnlSave.setVisibility(View.VISIBLE);
        // The main button's icon shows the tier state: the "off" image while the tier is open, and
        // the "on" image once it is closed.
        mFabSelect.setImageResource(R.drawable.img_select_off);
    }

    private void onHideFabSub() {
        mFabSet.hide();
        mFabShare.hide();
        mFabSave.hide();
        mLnlSet.setVisibility(View.INVISIBLE);
        mLnlShare.setVisibility(View.INVISIBLE);
        mLnlSave.setVisibility(View.INVISIBLE);
        mFabSelect.setImageResource(R.drawable.img_select_on);

        // Closing the first tier also closes the target tier and clears mSetOnOff, so target
        // buttons can't stay visible with their parent hidden.
        onHideFabSubSet();

        mSetOnOff = false;
    }

    private void onShowFabSubSet() {
        // Lock and both are offered only from Android N on, where a lock-screen wallpaper can be
        // set separately; earlier versions get the home button alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mFabHome.show();
            mFabLock.show();
            mFabAll.show();
            mLnlHome.setVisibility(View.VISIBLE);
            mLnlLock.setVisibility(View.VISIBLE);
            mLnlAll.setVisibility(View.VISIBLE);
        } else {
            mFabHome.show();
            mFabHome.setVisibility(View.VISIBLE);
        }
    }

    private void onHideFabSubSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mFabHome.hide();
            mFabLock.hide();
            mFabAll.hide();
            mLnlHome.setVisibility(View.INVISIBLE);
            mLnlLock.setVisibility(View.INVISIBLE);
            mLnlAll.setVisibility(View.INVISIBLE);
        } else {
            mFabHome.hide();
            mFabHome.setVisibility(View.INVISIBLE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        // Each branch handles one button, matched by reference against the fields bound in
        // onGetWidget.
        if (v == mFabSelect) {
            if (!mSelectOnOff) {
                onShowFabSub();
                mSelectOnOff = true;
            } else {
                onHideFabSub();
                mSelectOnOff = false;
            }
            // An interstitial follows every open or close of the main tier, but only while the
            // stored "noads" value is -1.
            if (mPreData.getNoAds("noads") == -1) {
                mFunctionCommon.onShowInterstitial();
            }
        } else if (v == mFabSet) {
            if (!mSetOnOff) {
                onShowFabSubSet();
                mSetOnOff = true;
            } else {
                onHideFabSubSet();
                mSetOnOff = false;
            }
        } else if (v == mFabShare) {
            onShareWallpaper();
        } else if (v == mFabSave) {
            // Save downloads again even if the PNG already exists, and the toast names the folder
            // as soon as the task is launched, not when it finishes.
            new DownloadImage(mActivity, mUploadModel.getName()).execute(mUploadModel.getUrl());
            Toast.makeText(mActivity, "Wallpaper saved to: " + filePath.getPath(), Toast.LENGTH_LONG).show();
        } else if (v == mFabHome) {
            // After a target is chosen, its tier closes and mSetOnOff is reset so that the next
            // set click reopens it.
            onSetWallpaperFromUser(1);
            onHideFabSubSet();
            mSetOnOff = false;
        } else if (v == mFabLock) {
            onSetWallpaperFromUser(2);
            onHideFabSubSet();
            mSetOnOff = false;
        } else if (v == mFabAll) {
            // Only the both-screens choice also shows an interstitial, under the same "noads"
            // check as the main button.
            onSetWallpaperFromUser(3);
            if (mPreData.getNoAds("noads") == -1) {
                mFunctionCommon.onShowInterstitial();
            }
            onHideFabSubSet();
            mSetOnOff = false;
        }
    }

    // typeSet: 1 = home screen, 2 = lock screen, 3 = both
    private void onSetWallpaperFromUser(int typeSet) {
        // The file name must match what the download tasks write: a model named "sky" gives
        // <filePath>/sky.png. If that file is there, the wallpaper is set from it at once;
        // otherwise a SetupWallpaper task fetches the URL with the same typeSet.
        File file = new File(filePath.getPath() + "/" + mUploadModel.getName() + ".png");
        if (file.exists()) {
            SetupWallpaper.onSetWallpaper(mActivity, file, typeSet);
        } else {
            new SetupWallpaper(mActivity, mUploadModel.getName(), typeSet).execute(mUploadModel.getUrl());
        }
    }

    private void onShareWallpaper() {
        // Uses the same path rule as onSetWallpaperFromUser. An existing PNG is shared directly,
        // and otherwise a ShareWallpaper task fetches the URL first.
        File file = new File(filePath.getPath() + "/" + mUploadModel.getName() + ".png");
        if (file.exists()) {
            ShareWallpaper.onShare(mActivity, mUploadModel.getName(), file);
        } else {
            new ShareWallpaper(mActivity, mUploadModel.getName()).execute(mUploadModel.getUrl());
        }
    }
}
