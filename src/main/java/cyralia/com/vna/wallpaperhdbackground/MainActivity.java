/*
 * Hosts the wallpaper grid. onCreate asks for storage permissions, installs a custom action bar
 * and a left-side ResideMenu, finds widgets, and attaches a database listener whose every delivery
 * rebuilds the grid from the wallpaperhd path. Tapping a cell sends its MainModel to
 * SelectActivity, while the menu, bar and donate buttons lead to store pages or interstitial ads.
 * The no-ads flag in PreferenceData is read again on each action and decides whether an
 * interstitial is shown and whether the ad frame is visible. Back shows a rating dialog that sends
 * the task to the background instead of finishing.
 */
package cyralia.com.vna.wallpaperhdbackground;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import cyralia.com.vna.adapter.MainAdapter;
import cyralia.com.vna.common.FunctionCommon;
import cyralia.com.vna.common.VariableCommon;
import cyralia.com.vna.model.MainModel;
import cyralia.com.vna.util.PreferenceData;
import cyralia.com.vna.util.SpacesItemDecoration;

import java.util.ArrayList;

/**
 * The activity is both the grid's item listener and the click handler for the menu items, and it
 * tells the items apart in onClick by view identity.
 */
public class MainActivity extends AppCompatActivity implements MainAdapter.ItemClickListener, View.OnClickListener {

    private Activity mActivity;
    private Typeface mTypeFontBase;
    private Typeface mTypeRoboto;
    private View mView;
    private ImageView mImgBarMenu;
    private ImageView mImgBarDonate;
    private TextView mTxtBarApp;
    private FrameLayout mFrmAds;
    private RecyclerView mRcvWallpaper;

    private MainAdapter mAdapterMain;

    private PreferenceData mPreData;
    private FunctionCommon mFunctionCommon;

    private Animation mZoomIn;
    private Animation mZoomOut;

    /**
     * Stays false until the donate button is first tapped; while it is false, the two zoom
     * animations restart each other so the button pulses.
     */
    private boolean chkClick;
    private ProgressDialog mProgressDialog;

    private DatabaseReference mDatabase;
    /**
     * Kept so onDestroy can detach exactly the listener that was added.
     */
    private ValueEventListener mValueListener;
    /**
     * The same list instance is handed to each MainAdapter and read by onItemClick, so positions
     * in the grid and in this list match.
     */
    private ArrayList<MainModel> mArrUpload;

    /**
     * Variable for Menu
     */
    private ResideMenu mResideMenu;
    private ResideMenuItem mItemHome;
    private ResideMenuItem mItemRate;
    private ResideMenuItem mItemMore;
    private ResideMenuItem mItemNoAds;
    private ResideMenuItem mItemSpace;
    private ResideMenuItem mItemExit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The order matters. onSetupResideMenu sets mActivity and onActionBarCustom sets mView,
        // and onGetForWidget uses both. onEventForWidget then attaches listeners to the animations
        // and bar views that onGetForWidget creates.
        onCheckPermission();
        onActionBarCustom();
        onSetupResideMenu();
        onGetForWidget();
        onEventForWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroy the banner ad
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Stop the database deliveries to this screen
        mDatabase.removeEventListener(mValueListener);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish: Back always opens the rating dialog, and both of its
        // buttons send the task to the background.
        onShowRate();
    }

    /* Click on menu items */
    @Override
    public void onClick(View view) {

        if (view == mItemHome) {
            mResideMenu.closeMenu();
        } else if (view == mItemRate) {
            onRateForApp();
        } else if (view == mItemMore) {
            onMoreApp();
        } else if (view == mItemNoAds) {
            // When the flag holds anything other than -1, the No Ads item does nothing.
            if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
                mFunctionCommon.onShowInterstitial();
            }
        } else if(view == mItemExit) {
            // The activity is moved to the background, not finished, so it and its database
            // listener stay alive.
            moveTaskToBack(true);
        }
    }

    private void onActionBarCustom() {
        // Custom Action Bar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        // The custom view is kept so onGetForWidget can find the menu, donate and title views
        // inside the bar rather than in the content layout.
        mView = getSupportActionBar().getCustomView();
    }

    private void onSetupResideMenu() {
        // mActivity is first assigned here and is later used by onGetForWidget and the database
        // callback, so this method must run before them.
        mActivity = this;

        mResideMenu = new ResideMenu(this);
        mResideMenu.setBackground(R.drawable.menu_background);
        mResideMenu.attachToActivity(this);
        mResideMenu.setMenuListener(onMenuListener);
        //Valid scale factor is between 0.0f and 1.0f
        mResideMenu.setScaleValue(0.6f);

        // create menu items;
        mItemHome       = new ResideMenuItem(mActivity, R.drawable.img_home, "Home");
        mItemRate       = new ResideMenuItem(mActivity, R.drawable.img_rate,  "Rate");
        mItemMore       = new ResideMenuItem(mActivity, R.drawable.img_more,  "More");
        // Created without an icon or title, and added between More and No Ads to separate them.
        mItemSpace      = new ResideMenuItem(mActivity);
        mItemNoAds      = new ResideMenuItem(mActivity, R.drawable.img_donate_fab,  "No Ads");
        mItemExit       = new ResideMenuItem(mActivity, R.drawable.img_exit,  "Exit");

        mItemHome.setOnClickListener(this);
        mItemRate.setOnClickListener(this);
        mItemMore.setOnClickListener(this);
        mItemNoAds.setOnClickListener(this);
        mItemExit.setOnClickListener(this);

        mResideMenu.addMenuItem(mItemHome, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemRate, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemMore, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemSpace, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemNoAds, ResideMenu.DIRECTION_LEFT);
        mResideMenu.addMenuItem(mItemExit, ResideMenu.DIRECTION_LEFT);

        // Swipes that would open the unused right-side menu are disabled; the left menu still
        // opens by swipe or by the bar button.
        mResideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);

    }

    /* Menu listener for open or close ACTION BAR */
    private ResideMenu.OnMenuListener onMenuListener = new ResideMenu.OnMenuListener() {

        @Override
        public void openMenu() {
            // The bar icon shows img_menu_off while the menu is open and img_menu_on once it
            // closes. mImgBarMenu is assigned in onGetForWidget, before the user can open the
            // menu.
            mImgBarMenu.setImageResource(R.drawable.img_menu_off);
        }

        @Override
        public void closeMenu() {
            mImgBarMenu.setImageResource(R.drawable.img_menu_on);
        }
    };

    private void onGetForWidget() {
        //Ads
        onAdsView();

        //Get for Typeface
        mTypeFontBase = Typeface.createFromAsset(mActivity.getAssets(), "fonts/BaseFutara.ttf");
        mTypeRoboto = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Roboto.ttf");

        //Get for Image View
        mImgBarMenu = (ImageView) mView.findViewById(R.id.img_bar_menu);
        mImgBarDonate = (ImageView) mView.findViewById(R.id.img_bar_donate);
        //Get for Text View
        mTxtBarApp = (TextView) mView.findViewById(R.id.txt_bar_app);
        //Get for Frame Layout
        mFrmAds = (FrameLayout) findViewById(R.id.frm_main_ads);
        //Get for RecyclerView
        mRcvWallpaper = (RecyclerView) findViewById(R.id.rcv_main_wallpaper);

        //Set for Text View
        mTxtBarApp.setTypeface(mTypeFontBase);

        //Array DataList
        mArrUpload = new ArrayList<>();

        //Init for ProgressDialog
        mProgressDialog = new ProgressDialog(mActivity);

        //Init for Function Common
        mFunctionCommon = new FunctionCommon(mActivity);

        //Init for Preference Data
        mPreData = new PreferenceData(mActivity);

        //Init for Animation in runtime
        mZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        // This pair drives the donate button's pulse. The listeners that chain them are attached
        // in onEventForWidget, still within onCreate, so they are in place before the first
        // zoom-in ends.
        mZoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out);

        //Init for Check Click in Image Button Donate
        chkClick = false;

        //Start Animation
        mImgBarDonate.startAnimation(mZoomIn);

        //Init Ads
        if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
            // The ad frame is shown with a slide-in only when the no-ads flag is -1 and the
            // network is available; in every other case it is GONE. The banner itself was already
            // requested in onAdsView, whatever the flag.
            if (mFunctionCommon.isNetworkAvailable(mActivity)) {
                mFrmAds.setVisibility(View.VISIBLE);
                Animation animationAds = AnimationUtils.loadAnimation(mActivity, R.anim.silde_right);
                mFrmAds.startAnimation(animationAds);
            } else {
                mFrmAds.setVisibility(View.GONE);
            }
        } else {
            mFrmAds.setVisibility(View.GONE);
        }

        //Get data from Firebase
        onGetDataServices();
    }

    private void onEventForWidget() {
        //Event for Animation
        mZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When zoom-in ends, zoom-out starts, and the listener below does the reverse.
                // This gives an endless pulse until chkClick turns true, and nothing sets it back
                // to false.
                if (chkClick == false) {
                    mImgBarDonate.startAnimation(mZoomOut);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mZoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (chkClick == false) {
                    mImgBarDonate.startAnimation(mZoomIn);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //Event for Image Button
        mImgBarDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap stops the pulse for good: it clears the running animation and sets
                // chkClick, so neither end listener starts the next one.
                mImgBarDonate.clearAnimation();
                chkClick = true;

                if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
                    mFunctionCommon.onShowInterstitial();
                }
            }
        });

        // Event for Image View in Bar
        mImgBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Show Ads
                if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
                    mFunctionCommon.onShowInterstitial();
                }

                // The menu opens on every tap, whether or not an interstitial was requested first.
                mResideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });
    }

    /**
     * Check for Runtime Permissions
     */
    private void onCheckPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both storage permissions are requested together when either is missing. The answer
            // comes back to this activity under VariableCommon.REQUEST_PERMISSION, and onCreate
            // carries on without waiting for it.
            if (!hasReadPermissions() || !hasWritePermissions()) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, VariableCommon.REQUEST_PERMISSION);
            }
        }
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Create and show Dialog Rate for App
     */

    private void onShowRate() {
        final Dialog dialog = new Dialog(this);
        // The transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must come before setContentView, because Android rejects window features
        // requested after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_app);
        dialog.getWindow().getAttributes().windowAnimations = R.style.my_dialog_anim;

        // Get for Text View
        final TextView mTxtRateTitle = (TextView) dialog.findViewById(R.id.txt_rate_title);
        final TextView mTxtRateContent = (TextView) dialog.findViewById(R.id.txt_rate_content);
        // Get for Button
        final Button mBtnRateOk = (Button) dialog.findViewById(R.id.btn_rate_ok);
        final Button mBtnRateLater = (Button) dialog.findViewById(R.id.btn_rate_later);

        // Set Font
        mTxtRateTitle.setTypeface(mTypeFontBase);
        mTxtRateContent.setTypeface(mTypeRoboto);
        mBtnRateOk.setTypeface(mTypeRoboto);
        mBtnRateLater.setTypeface(mTypeRoboto);

        // Set content
        mTxtRateContent.setMovementMethod(new ScrollingMovementMethod());
        // The ScrollingMovementMethod set above lets this text scroll inside the view when it is
        // taller than the view.
        mTxtRateContent.setText("If you feel this app interesting and well-experienced, please rate us 5 stars for supporting us!\nFrom dev team with love :)");

        mBtnRateOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Either button ends with moveTaskToBack, so the app goes to the background rather
                // than finishing; Ok first opens the store page.
                onRateForApp();
                dialog.dismiss();
                moveTaskToBack(true);
            }
        });

        mBtnRateLater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                moveTaskToBack(true);
            }
        });

        dialog.show();
    }

    private void onGetDataServices() {

        // The dialog is shown before the listener is attached, and whichever callback fires first,
        // success or cancellation, dismisses it.
        mProgressDialog.setMessage("Please waiting ...");
        mProgressDialog.show();

        // Database Reference
        mDatabase = FirebaseDatabase.getInstance().getReference(VariableCommon.DATABASE_PATH_UPLOADS);
        // This listener stays attached until onDestroy. onDataChange fires once with the current
        // data and again on every change under the path.
        mValueListener = mDatabase.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each change delivers the full list
                mArrUpload.clear();
                // getValue maps each child's name and url onto a MainModel, and records are added
                // in the snapshot's child order.
                for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                    MainModel uploadModel = postSnapshot.getValue(MainModel.class);
                    mArrUpload.add(uploadModel);
                }

                // Recycler View
                mAdapterMain = new MainAdapter(mActivity, mArrUpload);

                // Set for padding between items in recycler view
                int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.main_spacing_common);
                // Without this check, each delivery would add another SpacesItemDecoration and the
                // spacing between cells would grow every time the data changes.
                if (mRcvWallpaper.getItemDecorationCount() == 0) {
                    mRcvWallpaper.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
                }

                // Grid Layout
                GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 2);
                mRcvWallpaper.setLayoutManager(gridLayoutManager);

                // Click listener
                mAdapterMain.setClickListener(MainActivity.this);

                // Set Adapter
                mRcvWallpaper.setAdapter(mAdapterMain);

                //ProgressDialog
                mProgressDialog.dismiss();
            }

            public void onCancelled(DatabaseError databaseError) {
                // On cancellation only the progress dialog is closed; the grid keeps whatever it
                // last showed, which is nothing if the first read failed.
                mProgressDialog.dismiss();
            }
        });
    }

    private void onRateForApp() {
        // The store app's market scheme is tried first; if no installed activity handles it, the
        // catch opens the store's web page instead.
        final Uri uri = Uri.parse("market://details?id=" + getPackageName());
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void onMoreApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example Studio")));
    }

    /*
    * Ads mob
    *
    * */

    private AdView mAdView;

    private void onAdsView() {
        // Banner ad
        mAdView = (AdView) findViewById(R.id.ads_view_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /* Click Event in RecyclerView Adapter */
    @Override
    public void onItemClick(View view, int position) {
        Intent intentSelect = new Intent(mActivity, SelectActivity.class);
        // position indexes mArrUpload, the list the adapter shows, so it names the tapped record.
        MainModel uploadModel = mArrUpload.get(position);
        Bundle bundleSelect = new Bundle();
        bundleSelect.putSerializable(VariableCommon.KEY_OBJ, uploadModel);
        // The record is wrapped twice: the Serializable model goes under KEY_OBJ inside a Bundle,
        // and that Bundle goes under KEY_DATA as the intent extra. A receiver reads the Bundle
        // first, then the model.
        intentSelect.putExtra(VariableCommon.KEY_DATA, bundleSelect);
        startActivity(intentSelect);

        //Show Ads
        if (mPreData.getNoAds(VariableCommon.VNA_NO_ADS) == -1) {
            // The interstitial is requested after SelectActivity has been started, and only while
            // the no-ads flag is -1.
            mFunctionCommon.onShowInterstitial();
        }
    }
}
