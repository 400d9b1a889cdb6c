/*
 * Shows the videos stored in one folder of the locker's storage as a grid or a list, and lets the
 * user play, share, rename, delete, search and sort them. onCreate applies the theme and content
 * view first, then reads the folder name, wires the bottom bar and ads, and scans the folder. Each
 * scan fills the field data, which both adapters read on every call, while datatemp keeps the
 * unfiltered list that search filters from. The "finish" SharedPreferences file holds state shared
 * with other screens: grid_value picks grid or list, and videolistnew and cleartasknew record how
 * the user left this screen. onStop, onRestart and the home watcher read those two keys to decide
 * whether to finish and route to Splash1. Renames, deletes and sort choices all end by rescanning
 * the folder from disk.
 */
package com.fenletia.videolocker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.fenletia.videolocker.dataprovider.VideoDataProvider;
import com.fenletia.videolocker.utilsnew.Itemonew;
import com.fenletia.videolocker.activity.GalleryActivity;
import com.fenletia.videolocker.activity.ManageVideoNew;
import com.fenletia.videolocker.activity.Splash1;
import com.fenletia.videolocker.app.XCSApps;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;
import org.apache.commons.io.comparator.SizeFileComparator;

import utils.HomeWatcher;
import utils.ShakeListener;

/**
 * Displays a list/grid of videos for a selected folder.
 * Supports grid/list view, search, sort, and actions like play, share, rename, delete.
 */
public class VideoListNew extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * The list both adapters render. It is reassigned by every scan and by every filter result, so
     * after a search it may hold only the matching subset, and click positions index into this
     * subset.
     */
    List<VideoDataProvider> data;
    /**
     * The unfiltered source for search. After a scan it points at the same list object as data,
     * and the filters read from it so that an empty query can restore the full list.
     */
    List<VideoDataProvider> datatemp;
    /**
     * Scratch holder reused by the scan loops; each video file gets a fresh instance before it is
     * added to data.
     */
    VideoDataProvider dataProvider;

    private AdView adView;

    /**
     * When true, the action dialog in showMyDialogNew is built on a ContextThemeWrapper with the
     * dark dialog style instead of the activity context.
     */
    boolean isDark = false;
    /**
     * Sent to ManageVideoNew as the "listgrid" extra when the unlock item is chosen.
     */
    int listgrid = 0;
    /**
     * Adapter for the per-video action dialog; initlizeClick must build it before showMyDialogNew
     * passes it to the AlertDialog builder.
     */
    ListAdapter ladapter_new = null;

    String folderName;
    BottomAppBar bottomAppBar;
    /**
     * The bottom bar's grid/list toggle item, whose icon shows the layout the user would switch to
     * rather than the current one.
     */
    MenuItem itemmenu;
    TextView textView1, textView2, textView3;
    ImageView imageView;
    VideoGridAdapter adaptergrid;
    VideoAdapter adapter;
    ListView listView;
    Toolbar toolbar;
    /**
     * Boxed flag copied from the application object in checkAndInitializeShakeListener; onResume
     * and onPause unbox it, so it must be set in onCreate before either runs.
     */
    Boolean shake_state;
    /**
     * Compared with "true1" to choose the fake video directory over the normal one when building
     * the folder path.
     */
    String fake_state;
    GridView video_grid;
    XCSApps myapp;
    /**
     * Root storage directory taken from the application object; the folder path is built under it,
     * with a fallback to a saved preference when it is null.
     */
    File mainDirectory;
    private RelativeLayout adLayout;

    /**
     * Guards loadAdaptiveBanner so the repeated global-layout callbacks load the banner only once.
     */
    private boolean initialLayoutComplete = false;
    private MenuItem searchMenuItem;
    private SearchView searchView;

    private SensorManager mSensorManager;
    private ShakeListener mSensorListener;

    /**
     * Rows of the per-video action dialog, in the order showMyDialogNew's which index expects: 0
     * play, 1 share, 2 rename, 3 delete, 4 cancel. Reordering them changes which action each row
     * triggers.
     */
    final Itemonew[] items = {
            new Itemonew(R.string.Play, R.drawable.ic_play_n),
            new Itemonew(R.string.share, R.drawable.ic_share_n),
            new Itemonew(R.string.rename, R.drawable.ic_edit_n),
            new Itemonew(R.string.delete_tab, R.drawable.ic_delete_n),
            new Itemonew(R.string.Cancel, R.drawable.ic_cancel_n)
    };

    int videoCount;
    /**
     * Sort direction read by the scan methods: true sorts ascending by the chosen key, false
     * reverses it. loadFilter sets it from the sort sheet's direction choice.
     */
    boolean isAsc = true;

    @Override
    protected void onResume() {
        super.onResume();

        // The accelerometer listener is registered only while the activity is in the foreground
        // and is removed again in onPause; mSensorManager and mSensorListener exist only when
        // shake_state is true.
        if (shake_state)
            mSensorManager.registerListener(mSensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

        // grid_value is re-read on every resume, so a layout choice saved to the shared preference
        // file while this screen was stopped is applied to the icon and the views here.
        SharedPreferences sharedPreferencesgrid = getSharedPreferences("finish", Context.MODE_PRIVATE);
        boolean gridstate = sharedPreferencesgrid.getBoolean("grid_value", true);

        if (gridstate) {
            if (itemmenu != null)
                itemmenu.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list_new));
            video_grid.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            video_grid.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (itemmenu != null)
                itemmenu.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_new));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: it sets the theme and calls setContentView through initFullScreen, and
        // every findViewById below depends on that layout being inflated.
        setThemValue();

        // Reads the folder name and may finish this activity and route to Splash1 if another
        // screen left cleartasknew set.
        getPreviousActivityIntent();
        Utils.langInit(VideoListNew.this);

        bottomAppBar = findViewById(R.id.bottomAppBar);
        bottomAppBar.replaceMenu(R.menu.video_list_bottom);

        // Index 2 of the bottom menu is the grid/list toggle; its starting icon follows the saved
        // grid_value, defaulting to grid when the key is absent.
        itemmenu = bottomAppBar.getMenu().getItem(2);
        SharedPreferences sharedPreferencesnew = getSharedPreferences("finish", Context.MODE_PRIVATE);
        sharedPreferencesnew.edit();

        boolean gridstate = sharedPreferencesnew.getBoolean("grid_value", true);

        System.out.println("video list grid : " + gridstate);

        if (gridstate) {
            itemmenu.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list_new));
        } else {
            itemmenu.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_new));
        }

        // Each branch that leaves for another screen first writes videolistnew = 1, so that onStop
        // does not treat the departure as leaving the app and finish this activity.
        bottomAppBar.setOnMenuItemClickListener(item -> {

            if (item.getItemId() == R.id.add_video) {
                SharedPreferences.Editor edit = getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                edit.putInt("videolistnew", 1);
                edit.apply();
                Intent intent = new Intent(VideoListNew.this, GalleryActivity.class);
                intent.putExtra("foldr", folderName);
                startActivity(intent);
            } else if (item.getItemId() == R.id.unlock_id) {
                SharedPreferences.Editor edit = getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                // With no scanned videos there is nothing to manage, so a centred toast is shown
                // instead of opening ManageVideoNew.
                if (data == null || data.isEmpty()) {
                    String message = getResources().getString(R.string.select_one_video_atleast);
                    Toast t = Toast.makeText(this, "Please import video first.", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    t.show();
                } else {
                    edit.putInt("videolistnew", 1);
                    edit.apply();

                    try {
                        Intent intent = new Intent(VideoListNew.this, ManageVideoNew.class);
                        // The cast holds because data is always created as an ArrayList in this
                        // class; any failure while building or starting the intent is reported as
                        // a toast with the exception message.
                        intent.putParcelableArrayListExtra("VIDEO_LIST", (ArrayList<? extends Parcelable>) data);
                        intent.putExtra("listgrid", listgrid);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.fillInStackTrace();
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (item.getItemId() == R.id.manage_key) {
                SharedPreferences sharedPreferencesgrid = getSharedPreferences("finish", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorgrid = sharedPreferencesgrid.edit();
                boolean gridstatecheck = sharedPreferencesgrid.getBoolean("grid_value", true);
                System.out.println("video list grid : " + gridstatecheck);

                // The toggle flips grid_value, swaps which of the two views is visible and sets
                // the icon to the opposite layout. commit writes synchronously, so onResume and
                // onQueryTextChange read the new value at once.
                if (gridstatecheck) {
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_new));
                    editorgrid.putBoolean("grid_value", false);
                    editorgrid.commit();
                    listView.setVisibility(View.VISIBLE);
                    video_grid.setVisibility(View.GONE);
                } else {
                    editorgrid.putBoolean("grid_value", true);
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list_new));
                    editorgrid.commit();
                    video_grid.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            } else if (item.getItemId() == R.id.short_key) {
                // Opens the sort sheet; its apply button calls loadFilter, which rescans the
                // folder in the chosen order.
                loadfilterBottomSheet();
            }
            // Returning false leaves the click unconsumed; every handled action has already run
            // above.
            return false;
        });

        // Starts the Mobile Ads SDK; the completion callback does nothing, and the ad requests
        // below are issued right away without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        setUpAdsNew();
        setUpToolbarConstants();
        initializeViews();
        checkAndInitializeShakeListener();
        // Relies on initializeViews having filled mainDirectory, fake_state and the views, and on
        // folderName read earlier, so this order must be kept.
        parseVideoList();
        setupHomeWatcher();
    }


    /**
     * Requests one native ad into the ad_layout container; if it fails to load, onAdFailedToLoad
     * falls back to an adaptive banner in the same container.
     */
    private void setUpAdsNew() {

        adLayout = findViewById(R.id.ad_layout);

        String ad_unit_id = VideoListNew.this.getResources().getString(R.string.native_ads_unit_id);

        AdLoader adLoader = new AdLoader.Builder(VideoListNew.this, ad_unit_id)
                .forNativeAd(nativeAd -> {
                    // On success the ad layout is inflated, filled from the native ad, and
                    // replaces whatever the container held before.
                    LayoutInflater inflater = this.getLayoutInflater();

                    @SuppressLint("InflateParams")
                    View adView = inflater.inflate(R.layout.ad_app_install, null);

                    // This method sets the text, images and the native ad, etc into the ad
                    // view.
                    NativeAdView nativead = adView.findViewById(R.id.nativeAdView);
                    populateNativeBannerAdView(nativeAd, nativead);
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        showAdaptiveAds();
                    }

                    @Override
                    public void onAdClicked() {

                    }

                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Each view must be registered with the NativeAdView before setNativeAd at the end, so the SDK
     * can attach the ad's assets and clicks to them.
     */
    private void populateNativeBannerAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        // Headline, body and call-to-action are hidden with INVISIBLE when absent, so they keep
        // their space in the layout; a missing icon uses GONE and frees its space.
        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            String callActionText = nativeAd.getCallToAction();
            System.out.println("callActionText : " + callActionText);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price and store views are always removed and the star rating is always invisible,
        // whatever the ad supplies.
        Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
        Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
        adView.getStarRatingView().setVisibility(View.INVISIBLE);

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }


    /**
     * A new AdView is added to the container at once, but the load waits for the first global
     * layout so that getAdSize can read the container's measured width.
     */
    private void showAdaptiveAds() {

        adView = new AdView(this);
        adLayout = findViewById(R.id.ad_layout);
        adLayout.addView(adView);

        adLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Global layout fires repeatedly. The flag makes sure the banner
                                // is loaded only once, after adLayout has a measured width.
                                if (!initialLayoutComplete) {
                                    initialLayoutComplete = true;
                                    loadAdaptiveBanner(); // load ads with adLayout
                                }
                            }
                        });
    }

    /**
     * The unit id and ad size must be set before loadAd; the size depends on the container's
     * current width.
     */
    private void loadAdaptiveBanner() {

        String adUnitId = getResources().getString(R.string.adaptive_banner_ads_id);
        adView.setAdUnitId(adUnitId);
        AdSize adSize = getAdSize();
        // Set the ad size.
        adView.setAdSize(adSize);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad.
        adView.loadAd(adRequest);
    }

    /**
     * Converts a pixel width to density-independent pixels for the anchored adaptive banner. For
     * example, 1080 px at density 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize() {

        // Determine the screen width to use for the ad width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later the container's own width is used, falling back to the window
            // bounds when the container has not been measured yet.
            Rect bounds1 = getWindowManager().getCurrentWindowMetrics().getBounds();
            int metricsWidth = bounds1.width();
            float adWidthPixels = adLayout.getWidth();

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0) {
                adWidthPixels = metricsWidth;
            }

            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (adWidthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            // Before API 30 the full display width is always used, regardless of the container's
            // width.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            System.out.println("adWidth : " + adWidth);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
    }


    @Override
    protected void onPause() {
        // Mirrors the registration in onResume, so the sensor is only listened to while this
        // screen is in the foreground.
        if (shake_state)
            mSensorManager.unregisterListener(mSensorListener);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences sharedPreferencesnew = getSharedPreferences("finish", Context.MODE_PRIVATE);
        // A missing key reads as 2, which matches none of the cases below.
        int state = sharedPreferencesnew.getInt("videolistnew", 2);

        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // If the screen went off while this activity was visible, the task is cleared and Splash1
        // is started in a new task; finish runs before startActivity.
        boolean screenOn = powerManager.isScreenOn();
        System.out.println("isScreenOn of no : " + screenOn);
        if (!screenOn) {
            Intent intent = new Intent(this, Splash1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(intent);
        }
        System.out.println("checkClearTask : videolistnew on stop");
        // videolistnew is 0 only when no in-app navigation wrote another value since
        // getPreviousActivityIntent or onRestart reset it. In that case cleartasknew is set so the
        // next screen to check it routes back to Splash1, and this activity finishes.
        if (state == 0) {
            System.out.println("checkClearTask : videolistnew on stop 1");
            System.out.println("f ==0 ");
            SharedPreferences.Editor editor = sharedPreferencesnew.edit();
            editor.putBoolean("cleartasknew", true);
            editor.apply();
            finish();
        }
    }

    /**
     * Called from onCreate before any view is read; it stores the application object and
     * folderName, which parseVideoList and the toolbar subtitle need.
     */
    private void getPreviousActivityIntent() {
        myapp = (XCSApps) getApplicationContext();
        folderName = getIntent().getStringExtra("foldr");
        SharedPreferences sharedPreferencesnew = getSharedPreferences("finish", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesnew.edit();
        boolean ifClearTask = sharedPreferencesnew.getBoolean("cleartasknew", false);

        // A pending cleartasknew means this screen was left without in-app navigation. The flag is
        // consumed and videolistnew reset, then Splash1 is started; here finish runs before
        // startActivity, and no task-clearing flags are added.
        if (ifClearTask) {
            Intent intent = new Intent(VideoListNew.this, Splash1.class);
            editor.putBoolean("cleartasknew", false);
            editor.putInt("videolistnew", 0);
            editor.apply();
            finish();
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.fillInStackTrace();
            }
        } else {
            // Otherwise videolistnew is reset to 0 so that a later onStop without navigation is
            // detected; commit writes it synchronously.
            editor.putInt("videolistnew", 0);
            editor.commit();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences sharedPreferencesnew = getSharedPreferences("finish", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesnew.edit();
        boolean ifClearTask = sharedPreferencesnew.getBoolean("cleartasknew", false);

        // Same check as in getPreviousActivityIntent, but here Splash1 starts in a cleared task
        // and videolistnew is set to 1 rather than 0.
        if (ifClearTask) {
            Intent intent = new Intent(this, Splash1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            editor.putBoolean("cleartasknew", false);
            editor.putInt("videolistnew", 1);
            editor.apply();
            System.out.println("checkClearTask : videolistnew ");
            startActivity(intent);
            finish();
        } else {
            System.out.println("checkClearTask : videolistnew hello");
            // Re-arms the detection in onStop for the next time this screen is left.
            editor.putInt("videolistnew", 0);
            editor.commit();
        }

        // These static flags are set by the import and manage screens when they change folder
        // contents. Both are cleared before rescanning, so each change triggers only one reload.
        if (GalleryActivity.import_update_list || ManageVideoNew.restore_delete_update_list) {
            GalleryActivity.import_update_list = false;
            ManageVideoNew.restore_delete_update_list = false;

            if (data != null) {
                // When no filter is active, datatemp points at the same list, so clearing data
                // empties both.
                data.clear();
            }
            // Dropping the adapters makes onQueryTextChange ignore input until parseVideoList
            // builds new ones through displayVideoList.
            adaptergrid = null;
            adapter = null;
            parseVideoList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.video_list_new, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search_new);
        searchView = (SearchView) searchMenuItem.getActionView();
        // Text changes are delivered to onQueryTextChange on this activity; submitting the query
        // has no separate handling.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);

        return true;
    }


    /**
     * Each keystroke filters whichever adapter matches the saved grid_value and makes that view
     * visible, so the two layouts never both show filtered results.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        System.out.println("query text : " + query);
        SharedPreferences sharedPreferencesnew = getSharedPreferences("finish", Context.MODE_PRIVATE);

        boolean gridstate = sharedPreferencesnew.getBoolean("grid_value", true);
        // Without a successful scan there are no adapters and nothing to filter.
        if (adapter == null) {
            return true;
        }

        if (gridstate) {
            video_grid.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // Filtering runs on a worker thread and publishes asynchronously; the result replaces
            // data, which the other adapter also reads on its next redraw.
            adaptergrid.getFilter().filter(query);
        } else {
            video_grid.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.getFilter().filter(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit event to the SearchView's default handling.
        return false;
    }

    /*********************************************************
     * **For Actionbar Options////////////////////////////////
     *******************************************************/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow marks in-app navigation (videolistnew 1) and clears any pending
        // cleartasknew before finishing, so onStop does not set it again.
        if (item.getItemId() == android.R.id.home) {
            SharedPreferences.Editor edit = getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
            edit.putInt("videolistnew", 1);
            edit.putBoolean("cleartasknew", false);
            edit.commit();
            finish();
        }
        // Other items fall through to the superclass, which returns false for ids it does not
        // handle.
        return super.onOptionsItemSelected(item);
    }

    private void setUpToolbarConstants() {
        toolbar = findViewById(R.id.toolbar);
        String app_name = getResources().getString(R.string.app_name);
        toolbar.setTitle(app_name);
        // The folder name read from the launching intent becomes the subtitle, so
        // getPreviousActivityIntent must run before this.
        toolbar.setSubtitle(folderName);
        setSupportActionBar(toolbar);
        // setDisplayHomeAsUpEnabled shows the Up arrow that onOptionsItemSelected handles as
        // android.R.id.home.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void initializeViews() {
        listView = findViewById(R.id.listView_video);
        video_grid = findViewById(R.id.video_grid);
        // mainDirectory and fake_state come from the application object; parseVideoList falls back
        // to preferences for either one when it is null.
        mainDirectory = myapp.getMain_dir();
        fake_state = myapp.getFake();
        imageView = findViewById(R.id.imm);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView5);
    }

    private void checkAndInitializeShakeListener() {

        shake_state = myapp.isShake_state();

        // Shake detection is set up only when enabled at creation; a shake sends the user to the
        // home screen by starting the HOME intent.
        if (shake_state) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            mSensorListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });
        }
    }




    /* For get All videos from folder*/

    private void parseVideoList() {

        // Fresh lists are made on every scan, so earlier filter results are discarded; the mode
        // fallback below defaults to "false1", which selects the normal directory.
        data = new ArrayList<VideoDataProvider>();
        datatemp = new ArrayList<VideoDataProvider>();

        if (fake_state == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("FakePassword", Context.MODE_PRIVATE);
            fake_state = sharedPreferences.getString("checkfake", "false1");
        }

        // Without a root directory and without a saved "currentDirectory" path the scan stops
        // here, leaving data empty and the adapters untouched.
        if (mainDirectory == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("currentDirectory", Context.MODE_PRIVATE);
            String path = sharedPreferences.getString("currentDirectory", null);
            if (path == null) {
                return;
            } else
                mainDirectory = new File(path);
        }
        String currentVideoDirectory;
        // The folder lives under VideosFake when fake_state is "true1" and under Videos otherwise.
        // On API 30 and later the directory name has no leading dot; on older versions it is
        // dot-prefixed.
        if (fake_state != null && fake_state.equalsIgnoreCase("true1")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                currentVideoDirectory = mainDirectory + "/VideosFake" + File.separator + folderName;
            } else {
                currentVideoDirectory = mainDirectory + "/.VideosFake" + File.separator + folderName;
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                currentVideoDirectory = mainDirectory + "/Videos" + File.separator + folderName;
            } else {
                currentVideoDirectory = mainDirectory + "/.Videos" + File.separator + folderName;
            }
        }

        // listFiles returns null when the path is not a readable directory; that case shows the
        // empty-state views and skips displayVideoList.
        File[] videolist = new File(currentVideoDirectory).listFiles();
        if (videolist != null) {
            // The empty-state views are keyed to the raw file count, so a folder holding only
            // non-video files hides them even though no video is listed.
            if (videolist.length > 0) {
                imageView.setVisibility(View.INVISIBLE);
                textView1.setVisibility(View.INVISIBLE);
                textView3.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
            }
            // Sorting by last-modified time, oldest first when isAsc is true and newest first
            // otherwise; a single file needs no sort.
            if (videolist.length > 1) {
                if (isAsc) {
                    Arrays.sort(videolist, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                } else {
                    Arrays.sort(videolist, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                }
            }
            for (File v : videolist) {
                String path = v.getAbsolutePath();
                String title = v.getName();
                long length = v.length();

                // A file is listed only when its extension maps to a MIME type containing "video".
                // Files without a dot get "unknown" and unmapped extensions get null, so both are
                // skipped.
                String mimetypeVideo = getMimeType(path);
                if (mimetypeVideo != null) {
                    if (mimetypeVideo.contains("video")) {
                        dataProvider = new VideoDataProvider();
                        dataProvider.setVideoPath(path);
                        dataProvider.setVideoName(title);
                        dataProvider.setVideoSize(length);
                        dataProvider.setSizeString(String.valueOf(length));
                        data.add(dataProvider);
                    }
                }
            }
            // Builds new adapters over the freshly filled list; the other scan methods only notify
            // existing adapters through showData.
            displayVideoList();
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }
    }

    private void displayVideoList() {

        // Makes the search source the same object as the new list, so an empty query restores
        // exactly what was scanned.
        datatemp = data;

        // Both adapters are created together; onQueryTextChange checks only adapter for null and
        // relies on this pairing for adaptergrid.
        adaptergrid = new VideoGridAdapter();
        adapter = new VideoAdapter();
        listView.setAdapter(adapter);
        video_grid.setAdapter(adaptergrid);

        SharedPreferences sharedPreferencesnew = getSharedPreferences("finish", Context.MODE_PRIVATE);
        boolean gridstate = sharedPreferencesnew.getBoolean("grid_value", true);

        if (gridstate) {
            video_grid.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            video_grid.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the largest unit whose value exceeds 1, with two decimals. For 1,572,864 bytes kb is
     * 1536 and mb is 1.5, giving "1.50 MB". Exactly 1024 bytes gives kb = 1.0, which is not
     * greater than 1, so it prints "1024.00 Bytes".
     */
    private static String formatFileSize(long size) {
        double kb = size / 1024.00;
        double mb = kb / 1024.00;
        double gb = mb / 1024.00;
        double tb = gb / 1024.00;

        DecimalFormat format = new DecimalFormat("0.00");

        if (tb > 1) {
            return format.format(tb).concat(" TB");
        } else if (gb > 1) {
            return format.format(gb).concat(" GB");
        } else if (mb > 1) {
            return format.format(mb).concat(" MB");
        } else if (kb > 1) {
            return format.format(kb).concat(" KB");
        } else {
            return format.format((double) size).concat(" Bytes");
        }
    }

    @Override
    public void onBackPressed() {
        // Back marks in-app navigation and clears cleartasknew, like the Up arrow, so returning to
        // the previous screen is not treated as leaving the app.
        super.onBackPressed();
        System.out.println("checkClearTask : on backpress videolistnew");
        SharedPreferences.Editor edit = getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
        edit.putInt("videolistnew", 1);
        edit.putBoolean("cleartasknew", false);
        edit.apply();
        finish();
    }

    //** will give Mime Type

    public static String getMimeType(String url) {
        String type = null;
        if (url.contains(".")) {
            // The text after the last dot anywhere in the path is passed to MimeTypeMap. For
            // "/x/clip.mp4" the substring ".mp4" yields extension "mp4" and type "video/mp4"; an
            // extension MimeTypeMap does not know yields null.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url.substring(url.lastIndexOf(".")));
            System.out.println("MimeType Extension : " + extension);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } else
            type = "unknown";
        return type;
    }

    private void setupHomeWatcher() {

        HomeWatcher mHomeWatcher = new HomeWatcher(this);

        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                System.out.println("print on this note");
                SharedPreferences sharedPreferencesnew = getSharedPreferences("finish", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferencesnew.edit();
                // videolistnew is 3 only after the play action in showMyDialogNew. Pressing Home
                // in that state clears the task, resets the flags and restarts from Splash1.
                int value = sharedPreferencesnew.getInt("videolistnew", 2);
                if (value == 3) {
                    System.out.println("print on this note 3");
                    Intent intent = new Intent(VideoListNew.this, Splash1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    editor.putBoolean("cleartasknew", false);
                    editor.putInt("videolistnew", 1);
                    editor.apply();
                    System.out.println("checkClearTask : videolistnew ");
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        // The watcher is started only on API 33 and later; on older versions the listener is set
        // but never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mHomeWatcher.startWatch();
        }
    }

    /**
     * Long press marks in-app navigation and opens ManageVideoNew with the current data, which
     * after a search is the filtered subset; the position argument is not used.
     */
    private void listgridlongClick(int pos) {
        SharedPreferences.Editor edit = this.getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
        edit.putInt("videolistnew", 1);
        edit.apply();

        try {
            Intent intent = new Intent(VideoListNew.this, ManageVideoNew.class);
            intent.putParcelableArrayListExtra("VIDEO_LIST", (ArrayList<? extends Parcelable>) data);
            startActivity(intent);
        } catch (Exception e) {
            e.fillInStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog adapter is rebuilt on every click before the dialog is shown, so ladapter_new is
     * never null when the builder uses it.
     */
    private void listGridClick(int pos) {
        initlizeClick();
        showMyDialogNew(pos);
    }

    public void showMyDialogNew(final int pos) {

        try {
            AlertDialog.Builder builder = null;
            if (isDark) {
                System.out.println("jordan called dark theme");
                ContextThemeWrapper myContextThemeWrapper = new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle);
                builder = new AlertDialog.Builder(myContextThemeWrapper);
            } else {
                builder = new AlertDialog.Builder(this);
            }

            builder.setTitle(getResources().getString(R.string.Menu))
                    .setAdapter(ladapter_new, (dialog, which) -> {
                        if (which == 0) {
                            dialog.cancel();
                            SharedPreferences.Editor edit = this.getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                            // videolistnew 3 lets onStop skip its finish step while the external
                            // player is open, and marks the state that the home watcher reacts to.
                            edit.putInt("videolistnew", 3);
                            edit.putBoolean("cleartasknew", false);
                            edit.apply();

                            File playFile = new File(data.get(pos).getVideoPath());
                            System.out.println("playFile : " + playFile.getAbsolutePath());

                            if (playFile.exists()) {

                                // The file is exposed through the app's FileProvider authority
                                // (package name plus ".provider") with a read grant, so the
                                // external player can open it; nothing happens if the file is
                                // gone.
                                Uri selectMedia1 = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", playFile);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(selectMedia1, "video/*");
                                startActivity(intent);
                            }
                        } else if (which == 1) {
                            dialog.cancel();
                            // Share, rename and delete all use data.get(pos), so after a search
                            // the position refers to the filtered list the user tapped.
                            shareMedia(data.get(pos).getVideoPath());
                        } else if (which == 2) {
                            dialog.cancel();
                            renameVideo(pos);
                        } else if (which == 3) {
                            dialog.cancel();
                            deleteClickedVideo(data.get(pos).getVideoPath());
                        } else if (which == 4) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();

        } catch (Exception e) {
            // Any exception while building or showing the dialog is caught here and the click is
            // silently dropped.
            e.fillInStackTrace();
        }
    }

    private void initlizeClick() {

        try {
            // Rows inflate R.layout.dlview; each label gets its string resource and an icon tinted
            // to the label's text colour.
            ladapter_new = new ArrayAdapter<Itemonew>(this, R.layout.dlview, R.id.text1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup p) {
                    View row = super.getView(position, convertView, p);
                    TextView lbl = (TextView) row.findViewById(R.id.text1);
                    Itemonew item = getItem(position);
                    if (item != null) {
                        lbl.setText(getResources().getString(item.text));

                        Drawable img = ContextCompat.getDrawable(getContext(), item.icon);
                        if (img != null) {
                            img.setTint(lbl.getCurrentTextColor());
                            lbl.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                        }
                        // 5 dp converted to pixels and rounded to nearest: at density 3.0 this is
                        // (int) 15.5 = 15 px.
                        lbl.setCompoundDrawablePadding((int) (5 * getResources().getDisplayMetrics().density + 0.5f));
                    }
                    return row;
                }
            };

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    private void shareMedia(String path) {
        String mimeType;
        // The MIME type is chosen by whether the path contains ".mp4"; every other path is sent
        // with the type string "image/.gif".
        if (path.contains(".mp4")) {
            mimeType = "video/mp4";
        } else {
            mimeType = "image/.gif";
        }
        final Intent share = new Intent(android.content.Intent.ACTION_SEND);

        Uri selectMedia;
        // From API 24 a content URI from the FileProvider is used; older versions pass a plain
        // file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selectMedia = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
        } else {
            selectMedia = Uri.fromFile(new File(path));
        }

        share.setType(mimeType);
        share.putExtra(Intent.EXTRA_STREAM, selectMedia);
        // The chooser title is built from a fixed English prefix plus the app name.
        startActivity(Intent.createChooser(share, "Share Video via " + getResources().getString(R.string.app_name)));
    }

    private void renameVideo(int pos) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(VideoListNew.this)
                .title(getResources().getString(R.string.Rename))
                .customView(R.layout.rename_dialog, true)
                .positiveText(R.string.ok1)
                .negativeText(android.R.string.cancel);

        MaterialDialog dialog = builder.build();

        // The hint is the current name minus its last four characters, so "clip.mp4" shows "clip".
        final TextInputEditText nameField = (TextInputEditText) dialog.getCustomView().findViewById(R.id.editText_Folder_name1);
        String name = data.get(pos).getVideoName();
        nameField.setHint(name.substring(0, name.length() - 4));

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.cancel();
                final File editfile = new File(data.get(pos).getVideoPath());
                // spltext holds the dot-separated parts of the current file name.
                final String[] spltext = data.get(pos).getVideoName().split("\\.");
                // extension is the text after the last dot of the current name, or the whole name
                // if it has no dot.
                final String extension = spltext[spltext.length - 1];
                // An empty field skips the rename, but the list is still rescanned below.
                if (nameField.length() != 0) {
                    String nameV = Objects.requireNonNull(nameField.getText()).toString();

                    // A typed name without ".mp4" gets the old extension appended, so
                    // "holiday.mkv" renamed to "trip" becomes "trip.mkv", while "trip.mp4" is kept
                    // as typed.
                    if (!nameV.contains(".mp4")) {
                        nameV = nameV + "." + extension;
                    }
                    File oldFile = new File(data.get(pos).getVideoPath());
                    File target = new File(editfile.getParent() + File.separator + nameV);
                    // An existing target is never overwritten: if the name is taken or renameTo
                    // fails, an error toast is shown and the file keeps its old name.
                    if (target.exists() || !oldFile.renameTo(target)) {
                        Toast.makeText(VideoListNew.this, R.string.Error, Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.notifyDataSetChanged();
                adaptergrid.notifyDataSetChanged();
                // Rescanning rebuilds data from disk and creates new adapters, so the renamed file
                // appears at its sorted position.
                parseVideoList();
            }
        });

        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is requested only once the dialog is showing, because the field
                // cannot take input focus before then.
                imm.showSoftInput(nameField, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
    }

    private void deleteClickedVideo(final String path) {
        final MaterialDialog builder = new MaterialDialog.Builder(VideoListNew.this)
                .title(getResources().getString(R.string.del1))
                .content(R.string.Are_u_sure_to_delete_video, true)
                .negativeText(getResources().getString(R.string.can1))
                .positiveText(getResources().getString(R.string.ok1)).build();

        builder.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
                try {
                    // forceDelete removes the file or throws IOException, whose message is shown
                    // in a centred toast.
                    FileUtils.forceDelete(FileUtils.getFile(path));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast t = Toast.makeText(VideoListNew.this, e.getMessage(), Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    t.show();
                }
                adapter.notifyDataSetChanged();
                adaptergrid.notifyDataSetChanged();
                // The list is rescanned whether or not the delete succeeded, so the view always
                // matches what is on disk.
                parseVideoList();
            }
        });
        builder.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
        builder.show();
    }

    private void showFilterOption() {

        // Direction starts ascending and is overwritten from the second radio group when the apply
        // button is pressed.
        isAsc = true;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .customView(R.layout.filter_section, true)
                .backgroundColor(Color.parseColor("#525252"));

        MaterialDialog dialog = builder.build();

        final RadioGroup group = (RadioGroup) dialog.getCustomView().findViewById(R.id.datatype);
        final RadioGroup group2 = (RadioGroup) dialog.getCustomView().findViewById(R.id.direction);

        Button filterbtn = (Button) dialog.getCustomView().findViewById(R.id.apply_view);

        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOfChild gives the checked button's position in its group; with nothing
                // checked findViewById(-1) returns null and the index is -1.
                int selectedId = group.getCheckedRadioButtonId();
                View radioButtonFilter = group.findViewById(selectedId);
                int idxFilter = group.indexOfChild(radioButtonFilter);

                int selectedId1 = group2.getCheckedRadioButtonId();
                View radioButtonDir = group2.findViewById(selectedId1);
                int idxDir = group2.indexOfChild(radioButtonDir);

                isAsc = idxDir == 0;
                dialog.cancel();
                loadFilter(idxFilter, idxDir);
            }
        });
        dialog.show();
    }

    private void loadfilterBottomSheet() {
        // Same layout and apply logic as showFilterOption, hosted in a bottom sheet with the
        // BaseBottomSheetDialog style.
        View view = getLayoutInflater().inflate(R.layout.filter_section, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BaseBottomSheetDialog);
        dialog.setContentView(view);

        final RadioGroup group = (RadioGroup) dialog.findViewById(R.id.datatype);
        final RadioGroup group2 = (RadioGroup) dialog.findViewById(R.id.direction);

        AppCompatButton filterbtn = (AppCompatButton) dialog.findViewById(R.id.apply_view);

        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = group.getCheckedRadioButtonId();
                View radioButtonFilter = group.findViewById(selectedId);
                int idxFilter = group.indexOfChild(radioButtonFilter);

                int selectedId1 = group2.getCheckedRadioButtonId();
                View radioButtonDir = group2.findViewById(selectedId1);
                int idxDir = group2.indexOfChild(radioButtonDir);

                // Only the first direction button means ascending; any other index, including -1
                // when none is checked, sorts descending.
                if (idxDir == 0)
                    isAsc = true;
                else
                    isAsc = false;
                dialog.cancel();
                loadFilter(idxFilter, idxDir);
            }
        });
        dialog.show();
    }

    /**
     * type is the direction index and index the sort-key index: 0 name, 1 size, 2 the default
     * last-modified scan, anything else last-modified through parseVideoListDate. For example,
     * loadFilter(1, 1) sorts by size, largest first, and loadFilter(-1, -1) sorts newest first.
     */
    private void loadFilter(int index, int type) {

        if (type == 0) {
            // isAsc is set here before the scan methods read it, so the direction applies even
            // when a caller has not set it already.
            isAsc = true;
        } else {
            isAsc = false;
        }

        if (index == 0) {
            parseVideoListName();
        } else if (index == 1) {
            parseVideoListSize();
        } else if (index == 2) {
            // Index 2 rescans with parseVideoList, which builds new adapters; the other keys only
            // notify the existing ones.
            parseVideoList();
        } else {
            parseVideoListDate();
        }
    }



    /***************** Filter part**************************/

    private void parseVideoListSize() {

        data = new ArrayList<VideoDataProvider>();
        datatemp = new ArrayList<VideoDataProvider>();
        if (fake_state == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("FakePassword", Context.MODE_PRIVATE);
            fake_state = sharedPreferences.getString("checkfake", "false1");
        }

        // Unlike parseVideoList, a missing saved path defaults to "jordan", and any path
        // containing that text stops the scan with data left empty.
        if (mainDirectory == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("currentDirectory", Context.MODE_PRIVATE);
            String path = sharedPreferences.getString("currentDirectory", "jordan");
            if (path.contains("jordan"))
                return;
            else
                mainDirectory = new File(path);
        }
        String currentVideoDirectory;
        if (fake_state != null && fake_state.equalsIgnoreCase("true1")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                currentVideoDirectory = mainDirectory + "/VideosFake" + File.separator + folderName;
            } else {
                currentVideoDirectory = mainDirectory + "/.VideosFake" + File.separator + folderName;
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                currentVideoDirectory = mainDirectory + "/Videos" + File.separator + folderName;
            } else {
                currentVideoDirectory = mainDirectory + "/.Videos" + File.separator + folderName;
            }
        }

        File[] videolist = new File(currentVideoDirectory).listFiles();
        if (videolist != null) {
            if (videolist.length > 0) {
                imageView.setVisibility(View.INVISIBLE);
                textView1.setVisibility(View.INVISIBLE);
                textView3.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
            }
            // SIZE_COMPARATOR orders by file length, smallest first; SIZE_REVERSE puts the largest
            // first.
            if (videolist.length > 1) {
                if (isAsc) {
                    Arrays.sort(videolist, SizeFileComparator.SIZE_COMPARATOR);
                } else {
                    Arrays.sort(videolist, SizeFileComparator.SIZE_REVERSE);
                }
            }

            for (File v : videolist) {
                String path = v.getAbsolutePath();
                String title = v.getName();
                long length = v.length();

                String mimetypeVideo = getMimeType(path);
                if (mimetypeVideo != null) {
                    if (mimetypeVideo.contains("video")) {
                        dataProvider = new VideoDataProvider();
                        dataProvider.setVideoPath(path);
                        dataProvider.setVideoName(title);
                        dataProvider.setVideoSize(length);
                        dataProvider.setSizeString(String.valueOf(length));
                        data.add(dataProvider);
                    }
                }
            }
            // Only notifies the existing adapters; if no earlier scan created them, the sorted
            // list is stored but nothing is redrawn.
            showData();
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same scan as parseVideoListSize, ordered by file name instead of length.
     */
    private void parseVideoListName() {
        data = new ArrayList<VideoDataProvider>();
        datatemp = new ArrayList<VideoDataProvider>();
        if (fake_state == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("FakePassword", Context.MODE_PRIVATE);
            fake_state = sharedPreferences.getString("checkfake", "false1");
        }

        if (mainDirectory == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("currentDirectory", Context.MODE_PRIVATE);
            String path = sharedPreferences.getString("currentDirectory", "jordan");
            if (path.contains("jordan"))
                return;
            else
                mainDirectory = new File(path);
        }
        String currentVideoDirectory;
        if (fake_state != null && fake_state.equalsIgnoreCase("true1")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                currentVideoDirectory = mainDirectory + "/VideosFake" + File.separator + folderName;
            } else {
                currentVideoDirectory = mainDirectory + "/.VideosFake" + File.separator + folderName;
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                currentVideoDirectory = mainDirectory + "/Videos" + File.separator + folderName;
            } else {
                currentVideoDirectory = mainDirectory + "/.Videos" + File.separator + folderName;
            }
        }

        File[] videolist = new File(currentVideoDirectory).listFiles();
        if (videolist != null) {
            if (videolist.length > 0) {
                imageView.setVisibility(View.INVISIBLE);
                textView1.setVisibility(View.INVISIBLE);
                textView3.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
            }
            // NAME_COMPARATOR compares file names case-sensitively, so "Zoo.mp4" sorts before
            // "apple.mp4"; NAME_REVERSE inverts that order.
            if (videolist.length > 1) {
                if (isAsc) {
                    Arrays.sort(videolist, NameFileComparator.NAME_COMPARATOR);
                } else {
                    Arrays.sort(videolist, NameFileComparator.NAME_REVERSE);
                }
            }
            for (File v : videolist) {
                String path = v.getAbsolutePath();
                String title = v.getName();
                long length = v.length();

                String mimetypeVideo = getMimeType(path);
                if (mimetypeVideo != null) {
                    if (mimetypeVideo.contains("video")) {
                        dataProvider = new VideoDataProvider();
                        dataProvider.setVideoPath(path);
                        dataProvider.setVideoName(title);
                        dataProvider.setVideoSize(length);
                        dataProvider.setSizeString(String.valueOf(length));
                        data.add(dataProvider);
                    }
                }
            }
            showData();
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same scan as parseVideoList, ordered by last-modified time, but it refreshes through
     * showData rather than building new adapters.
     */
    private void parseVideoListDate() {
        data = new ArrayList<VideoDataProvider>();
        datatemp = new ArrayList<VideoDataProvider>();
        if (fake_state == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("FakePassword", Context.MODE_PRIVATE);
            fake_state = sharedPreferences.getString("checkfake", "false1");
        }

        if (mainDirectory == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("currentDirectory", Context.MODE_PRIVATE);
            String path = sharedPreferences.getString("currentDirectory", "jordan");
            if (path.contains("jordan"))
                return;
            else
                mainDirectory = new File(path);
        }
        String currentVideoDirectory;
        if (fake_state != null && fake_state.equalsIgnoreCase("true1")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                currentVideoDirectory = mainDirectory + "/VideosFake" + File.separator + folderName;
            } else {
                currentVideoDirectory = mainDirectory + "/.VideosFake" + File.separator + folderName;
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                currentVideoDirectory = mainDirectory + "/Videos" + File.separator + folderName;
            } else {
                currentVideoDirectory = mainDirectory + "/.Videos" + File.separator + folderName;
            }
        }

        File[] videolist = new File(currentVideoDirectory).listFiles();
        if (videolist != null) {
            if (videolist.length > 0) {
                imageView.setVisibility(View.INVISIBLE);
                textView1.setVisibility(View.INVISIBLE);
                textView3.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
            }
            if (videolist.length > 1) {
                if (isAsc) {
                    Arrays.sort(videolist, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                } else {
                    Arrays.sort(videolist, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                }
            }
            for (File v : videolist) {
                String path = v.getAbsolutePath();
                String title = v.getName();
                long length = v.length();

                String mimetypeVideo = getMimeType(path);
                if (mimetypeVideo != null) {
                    if (mimetypeVideo.contains("video")) {
                        dataProvider = new VideoDataProvider();
                        dataProvider.setVideoPath(path);
                        dataProvider.setVideoName(title);
                        dataProvider.setVideoSize(length);
                        dataProvider.setSizeString(String.valueOf(length));
                        data.add(dataProvider);
                    }
                }
            }
            showData();
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapters read the data field on every getCount and getView call, so notifying them is
     * enough to show a list assigned after they were created.
     */
    private void showData() {
        // Keep the search source in step with the freshly sorted list.
        datatemp = data;
        // Both adapters are notified because only one view is visible and the other must be
        // correct when the user toggles layouts.
        if (adaptergrid != null && adapter != null) {
            adapter.notifyDataSetChanged();
            adaptergrid.notifyDataSetChanged();
        }
    }


    /**
     * themevalue 0 follows the system night mode, 1 forces dark, and any other value forces light.
     * Every path calls setTheme before initFullScreen, because the theme must be set before
     * setContentView inflates the layout.
     */
    private void setThemValue() {

        SharedPreferences sharedPreferences = getSharedPreferences("finish", Context.MODE_PRIVATE);
        int value = sharedPreferences.getInt("themevalue", 0);

        if (value == 0) {

            // Masking uiMode leaves only the night bits, which are one of the three cases handled
            // below.
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:

                    setTheme(R.style.myAppThemedark);
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);

                    break;

                case Configuration.UI_MODE_NIGHT_NO:

                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // The status bar takes the theme's colorPrimary, or the grey default when that
                    // attribute does not resolve.
                    getWindow().setStatusBarColor(getColorByThemeAttr(VideoListNew.this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;


                case Configuration.UI_MODE_NIGHT_UNDEFINED:

                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getColorByThemeAttr(VideoListNew.this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
            }
        } else if (value == 1) {
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);

        } else {
            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColorByThemeAttr(VideoListNew.this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
            initFullScreen(true);
        }
    }

    /**
     * Draws behind the system bars and inflates the activity layout. lightMode chooses dark
     * status-bar icons (true) or light ones (false), using the insets controller on API 30 and
     * later and the system-UI flags before that.
     */
    private void initFullScreen(boolean lightMode) {
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_video_list);

        if (lightMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                }
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    // Passing 0 with the light-status-bar mask clears just that appearance bit and
                    // leaves the other bar flags as they are.
                    insetsController.setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                }
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }


        // The root view is padded by the system-bar insets on the left, top and right, and keeps
        // its own bottom padding; the bottom is covered by the spacer below.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_video_list), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, v.getPaddingBottom());
            return insets;
        });

        Window window = getWindow();
        // Turning off contrast enforcement stops the system from drawing its own scrim behind the
        // transparent bars; any failure in these calls is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable ignored) {}
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable ignored) {}
        }

        // The spacer view is sized to the bottom system-bar inset and painted with the theme's
        // toolbar_color, so the navigation-bar area matches the toolbar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottom_inset_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = systemBars.bottom;
            v.setLayoutParams(lp);

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.toolbar_color, typedValue, true);
            v.setBackgroundColor(typedValue.data);
            return insets;
        });
    }

    /**
     * Resolves a theme attribute to its raw data value, falling back to defaultColor when the
     * attribute is not defined in the context's theme.
     */
    public static int getColorByThemeAttr(Context context, int resId, int defaultColor) {
        int result = defaultColor;
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(resId, value, true)) {
            result = value.data;
        }
        return result;
    }

    /************************************
     *******GridAdapter///////////////////////////////////
     ***************************************/

    private class VideoGridAdapter extends BaseAdapter implements Filterable {
        ViewHolder holder;
        VideoAdapterFilter videofilter;

        @Override
        public int getCount() {
            // Reads the activity's current data list on every call rather than keeping a copy, so
            // reassigning data from a scan or a filter takes effect on the next notify.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids are not stable across sorting or
            // filtering.
            return position;
        }

        @Override
        public Filter getFilter() {
            // One filter instance per adapter is created on first use and reused for later
            // queries.
            if (videofilter == null) {
                videofilter = new VideoAdapterFilter();
            }
            return videofilter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.video_grid_new, parent, false);
                holder.videoThumbnail = (ImageView) convertView.findViewById(R.id.image_preview1);
                holder.videoDuration = (TextView) convertView.findViewById(R.id.duration1);
                holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every bind starts a new background duration lookup and a Glide thumbnail load for
            // the row's video path.
            final getDurationAsync getDurationAsync = new getDurationAsync(holder.videoDuration, data.get(position).getVideoPath());
            getDurationAsync.execute();
            Glide.with(VideoListNew.this).load(Uri.fromFile(new File(data.get(position).getVideoPath())))
                    .into(holder.videoThumbnail);
            // Listeners are set again on each bind so that recycled views carry the position they
            // now show.
            holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listGridClick(position);
                }
            });
            holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listgridlongClick(position);
                    return true;
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView videoThumbnail;
            TextView videoDuration;
            LinearLayout linearLayout1;
        }


        private class VideoAdapterFilter extends Filter {

            protected FilterResults performFiltering(CharSequence query) {
                System.out.println("called query text :" + query);
                FilterResults filterResults = new FilterResults();
                if (query != null && query.length() > 0) {
                    List<VideoDataProvider> filteredlist = new ArrayList<VideoDataProvider>();
                    // Matching is a case-insensitive substring test on the file name, always
                    // against datatemp, so each query searches the full scanned list rather than
                    // the previous result.
                    for (VideoDataProvider videolistmodel : datatemp) {
                        if (videolistmodel.getVideoName().toLowerCase().
                                contains(query.toString().toLowerCase())) {
                            filteredlist.add(videolistmodel);
                        }
                    }
                    filterResults.count = filteredlist.size();
                    filterResults.values = filteredlist;

                } else {
                    // An empty or null query publishes datatemp itself, putting data back to the
                    // same object as the search source.
                    filterResults.count = datatemp.size();
                    filterResults.values = datatemp;
                }
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result replaces the activity's shared data field, so the list adapter sees
                // the same subset on its next redraw.
                data = (ArrayList<VideoDataProvider>) filterResults.values;
                notifyDataSetChanged();
            }
        }
    }

    /************************************
     *******ListAdapter///////////////////////////////////
     ***************************************/


    private class VideoAdapter extends BaseAdapter implements Filterable {
        VideoAdapterFilter videofilter;
        ViewHolder holder;

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Filter getFilter() {
            if (videofilter == null) {
                videofilter = new VideoAdapterFilter();
            }
            return videofilter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.video_preview_without_checkbox, parent, false);
                holder.videoThumbnail = (ImageView) convertView.findViewById(R.id.image_preview1);
                holder.videoTitle = (TextView) convertView.findViewById(R.id.file_name1);
                holder.videoSize = (TextView) convertView.findViewById(R.id.added_size1);
                holder.videoDuration = (TextView) convertView.findViewById(R.id.duration1);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_video);
                holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // This layout includes a checkbox that this screen always hides.
            holder.checkBox.setVisibility(View.GONE);
            holder.videoTitle.setText(data.get(position).getVideoName());
            String size = formatFileSize(data.get(position).getVideoSize());
            // The extension shown is the text after the last dot in the full path, so
            // "/v/trip.mkv" gives a size line ending in "| mkv".
            final String[] dTitle = data.get(position).getVideoPath().split("\\.");
            String extension = dTitle[(dTitle.length) - 1];
            // The size label is the size_type string, the formatted size, then the extension, for
            // example "<size_type> 1.50 MB | mp4".
            size = getResources().getString(R.string.size_type) + " " + size + " | " + extension;
            holder.videoSize.setText(size);
            final getDurationAsync getDurationAsync = new getDurationAsync(holder.videoDuration, data.get(position).getVideoPath());
            getDurationAsync.execute();

            Glide.with(VideoListNew.this).load(Uri.fromFile(new File(data.get(position).getVideoPath())))
                    .into(holder.videoThumbnail);
            holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listGridClick(position);
                }
            });
            holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listgridlongClick(position);
                    return true;
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView videoThumbnail;
            TextView videoTitle;
            TextView videoDuration, videoSize;
            CheckBox checkBox;
            LinearLayout linearLayout1;
        }

        private class VideoAdapterFilter extends Filter {

            protected FilterResults performFiltering(CharSequence query) {
                System.out.println("called query text :" + query);
                FilterResults filterResults = new FilterResults();
                if (query != null && query.length() > 0) {
                    List<VideoDataProvider> filteredlist = new ArrayList<VideoDataProvider>();
                    for (VideoDataProvider videolistmodel : datatemp) {
                        if (videolistmodel.getVideoName().toLowerCase().
                                contains(query.toString().toLowerCase())) {
                            filteredlist.add(videolistmodel);
                        }
                    }
                    filterResults.count = filteredlist.size();
                    filterResults.values = filteredlist;

                } else {
                    filterResults.count = datatemp.size();
                    filterResults.values = datatemp;
                }
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                data = (ArrayList<VideoDataProvider>) filterResults.values;
                notifyDataSetChanged();
            }
        }
    }


    /**
     * AsyncTask for get duration of video
     **/
    private class getDurationAsync extends AsyncTask<Void, Void, Void> {
        /**
         * The row's duration label, written in onPostExecute on the UI thread. Because views are
         * recycled, a late result can land on a row now showing another video.
         */
        TextView videoDuration;
        int duration;
        String videoPath;

        public getDurationAsync(TextView videoDuration, String videoPath) {
            this.videoDuration = videoDuration;
            this.videoPath = videoPath;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The file path is parsed as a URI and opened on the background thread; when create
            // returns null the duration stays 0 and is shown as "00:00:00".
            MediaPlayer mp = MediaPlayer.create(VideoListNew.this, Uri.parse(videoPath));
            if (mp != null) {
                duration = mp.getDuration();
                // The player is released right after reading the duration, so each lookup holds a
                // decoder only briefly.
                mp.release();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            String s = getResources().getString(R.string.duration);
            String displayVideoDuration = getFileDuration(duration);
            videoDuration.setText(displayVideoDuration);

        }

        /**
         * Splits milliseconds into hours, the remaining minutes and the remaining seconds. For
         * 3,725,000 ms: 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, giving
         * "01:02:05".
         */
        private String getFileDuration(int time) {

            return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(time),
                    TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                    TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
        }
    }
}
