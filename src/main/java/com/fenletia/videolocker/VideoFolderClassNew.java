/*
 * Lists the album folders of a hidden video vault and lets the user create, rename, delete and
 * open them, alongside settings, backup, intruder and ad features. onCreate sets the theme and
 * layout. getShcudeleTHings then stores the fake-mode and shake flags in the application object,
 * and checkPreviousBackupStatus picks the vault root, possibly after copying a legacy external
 * folder into internal storage. Once a root is chosen, initializeViews,
 * checkAndInitializeShakeListener and checkRuntimePermissionAndShowList run and scan it into the
 * data list shared by the list and grid adapters. A videofolderclassnew flag in the "finish"
 * preferences lets onStop tell leaving the app from opening another in-app screen.
 */
package com.fenletia.videolocker;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.documentfile.provider.DocumentFile;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.fenletia.videolocker.settings.SettingFakePrefActivity;
import com.fenletia.videolocker.settings.SettingsPrefActivity;
import com.fenletia.expandview.ExpandableLayout;
import com.fenletia.gdrive.GDriveBackupActivity;
import com.fenletia.videolocker.dataprovider.VideoFolderDataProvider;
import com.fenletia.videolocker.utilsnew.APPermotionObject;
import com.fenletia.videolocker.activity.IntruderActivity;
import com.fenletia.videolocker.activity.Splash1;
import com.fenletia.videolocker.app.XCSApps;
import com.fenletia.videolocker.utilsnew.CustomDialog;

import cz.msebera.android.httpclient.Header;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ShakeListener;

public class VideoFolderClassNew extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    SharedPreferences ratePrefs;
    XCSApps myapp;
    GridView Folder_grid;
    ListView listView;
    RelativeLayout ad_layout;
    /**
     * Vault root. initializeViews copies it from the application object, and parseVideoFolderInfo
     * falls back to the saved "currentDirectory" preference when it is still null. Albums live
     * under its Videos or VideosFake child, and that child's name starts with a dot up to API 29.
     */
    File mainDirectory;
    private RelativeLayout adLayout;
    private SensorManager mSensorManager;
    AppCompatImageView imgFreeApp;
    AppCompatTextView txtFreeApp, txtFreeAppdesc, txtFreeAppcat, issapp;
    CardView card_view;
    Drawable windowBackground;
    /**
     * Request code for the storage permission. On API 33 and above the same code is used when
     * READ_MEDIA_VIDEO is requested instead, so onRequestPermissionsResult handles both cases in
     * one branch.
     */
    private final int WRITE_EXTERNAL_STORAGE_PERMISSION = 40;
    /**
     * Created in getShcudeleTHings when shake is enabled. checkAndInitializeShakeListener later
     * reuses it and changes its action. onResume and onPause register and unregister it with the
     * accelerometer.
     */
    private ShakeListener mSensorListener;
    /**
     * Album entries shown by both adapters, which index it by position. onRestart clears it,
     * parseVideoFolderInfo and folder creation append to it, rename edits entries in place and
     * delete removes them. It stays null until initializeViews runs, for example while the backup
     * picker is open.
     */
    List<VideoFolderDataProvider> data;
    VideoFolderDataProvider dataProvider;
    VideoFolderAdapter adapter;
    VideoFolderAdapterGrid adaptergrid;
    Toolbar toolbar;
    BottomAppBar bottomAppBar;
    ExpandableLayout primary_layc, secondry_layc;
    /**
     * Boxed flag copied from the application object in getShcudeleTHings. onResume and onPause
     * unbox it, so it must be set before the first onResume; onCreate sets it through
     * getShcudeleTHings.
     */
    Boolean shake_state;
    /**
     * getShcudeleTHings sets it to "true1" or "false1". "true1", compared case-insensitively,
     * selects the fake vault: VideosFake paths and the fake settings screen.
     */
    String fake_state;
    /**
     * Request code for the camera permission needed by the intruder screen.
     * onRequestPermissionsResult matches it to resume the front-camera check.
     */
    private final int CAMERA_PERMISSION_CODE = 101;
    RelativeLayout prefrence_key, rate_key, share_key, more_key;
    SharedPreferences prefsadd;
    private final int MENU_RENAME = 1;
    private final int MENU_DELETE = 2;
    AlertDialog dialog;
    Dialog dial;
    boolean chekgrid;
    View child;
    Boolean h1 = false;
    /**
     * Selects the themed dialog context in showFolderOption. It starts false, and nothing in this
     * class changes it.
     */
    boolean isDark = false;
    /**
     * Latest native ad delivered by loadNativeAdvAds and kept for the exit dialog. A newer load
     * destroys the old one before replacing it. It stays null until an ad arrives, and showAppExit
     * then skips the dialog.
     */
    private NativeAd nativeAd;
    String nativeAdsId;
    /**
     * Re-applies the saved language on every return to the foreground. When shake is enabled it
     * registers the accelerometer listener at UI rate. Because onPause unregisters it, shakes are
     * acted on only while this screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utils.langInit(VideoFolderClassNew.this);
        if (shake_state) {
            mSensorManager.registerListener(mSensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);

        }

    }

    /**
     * Promotion entries built asynchronously by getAdvertisementData from the downloaded promotion
     * JSON. The list is recreated empty on each call before the request is sent.
     */
    ArrayList<APPermotionObject> appinfo;
    /**
     * App IDs gathered from every enabled promotion_on entry. getAdvertisementData keeps only
     * promotion_for entries whose app_id appears here.
     */
    ArrayList<String> app_id_forpermotion;
    /**
     * Replaced with a fresh list for each promotion_for entry, so every APPermotionObject keeps
     * its own banner URLs.
     */
    ArrayList<String> promotion_image;
    ArrayList<String> promotion_points;
    /**
     * HTTP client used for the promotion request. It is only created when ConnectionDetector
     * reports a connection.
     */
    AsyncHttpClient client;

    /**
     * Order matters here. setThemValue calls setTheme and, through initFullScreen, setContentView,
     * so it must run before any findViewById below. checkClearTask may already finish this
     * instance and start Splash1, yet the remaining setup still runs because finish only schedules
     * the close.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemValue();
        initPreference();
        checkClearTask();
        Utils.langInit(VideoFolderClassNew.this);
        // Both expandable panels get empty expansion listeners. secondry_layc is the panel opened
        // by the bottom bar's prefrence item and the toolbar home button, and every other action
        // collapses it first.
        primary_layc = findViewById(R.id.primary_layc);
        secondry_layc = findViewById(R.id.secondry_layc);
        primary_layc.setOnExpansionUpdateListener((expansionFraction, state) -> { });
        secondry_layc.setOnExpansionUpdateListener((expansionFraction, state) -> { });
        prefrence_key = findViewById(R.id.prefrence_key);
        rate_key = findViewById(R.id.rate_key);
        share_key = findViewById(R.id.share_key);
        more_key = findViewById(R.id.more_key);
        // Each panel button first collapses the secondary panel and resets the toolbar to the
        // settings icon, then acts. Writing videofolderclassnew=1 before starting the settings
        // screen stops onStop from treating the switch as leaving the app.
        prefrence_key.setOnClickListener(view -> {
            if (secondry_layc != null) {
                if (secondry_layc.isExpanded()) {
                    secondry_layc.collapse();
                    setUpToolbar(false);
                }
            }
            SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("videofolderclassnew", 1);
            editor.apply();

            // fake_state is read at click time, after getShcudeleTHings has set it. Fake mode
            // opens the separate fake settings screen so the real settings stay out of reach.
            if (fake_state.equalsIgnoreCase("true1") == true) {
                Intent i = new Intent(VideoFolderClassNew.this, SettingFakePrefActivity.class);
                startActivity(i);

            } else {
                Intent i = new Intent(VideoFolderClassNew.this, SettingsPrefActivity.class);

                startActivity(i);
            }
        });
        // Unlike the settings button, this writes no videofolderclassnew=1, so onStop applies its
        // leave-the-app handling once the store opens.
        rate_key.setOnClickListener(view -> {
            if (secondry_layc != null) {
                if (secondry_layc.isExpanded()) {
                    secondry_layc.collapse();
                    setUpToolbar(false);
                }
            }
            // Tries the store app's market scheme first. If no activity handles it, the catch
            // opens the same listing over http in whatever handles web links. The flags open the
            // store as a separate document task that is not kept in history.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + getPackageName())));
            }
        });
        // Sends the store listing URL as plain text through a chooser, with a fixed subject line.
        share_key.setOnClickListener(view -> {
            if (secondry_layc != null) {
                if (secondry_layc.isExpanded()) {
                    secondry_layc.collapse();
                    setUpToolbar(false);
                }
            }
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check video locker to hide your videos, Thanks.");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share URL"));
        });
        // Opens the developer page with a generic view intent. As with rate and share, no
        // videofolderclassnew=1 is written first.
        more_key.setOnClickListener(view -> {
            if (secondry_layc != null) {
                if (secondry_layc.isExpanded()) {
                    secondry_layc.collapse();
                    setUpToolbar(false);
                }
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(i);
        });
        // The bottom bar's menu is replaced with add_video_bottom, and each menu item is
        // dispatched by ID in the listener below.
        bottomAppBar = findViewById(R.id.bottomAppBar);
        bottomAppBar.replaceMenu(R.menu.add_video_bottom);
        // Every branch except prefrence collapses the secondary panel before acting, so opening a
        // dialog or screen never leaves the panel open behind it.
        bottomAppBar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.add_folder) {
                if (secondry_layc != null) {
                    if (secondry_layc.isExpanded()) {
                        secondry_layc.collapse();
                        setUpToolbar(false);
                    }
                }
                // Dialog for a new album name. The positive button's click listener is replaced so
                // that an empty name shows a toast while the dialog stays open.
                final MaterialDialog dialog1 = new MaterialDialog.Builder(this)
                        .title(getResources().getString(R.string.foldercreatetitle))
                        .customView(R.layout.alert_dialog_layout, true)
                        .positiveText(R.string.ok1)
                        .negativeText(android.R.string.cancel)
                        .build();
                //use getCustomView method to get the dialog view
                final EditText text = (EditText) dialog1.getCustomView().findViewById(R.id.editText_Folder_name);
                text.setHint(getResources().getString(R.string.enter));
                MDButton actionButton = dialog1.getActionButton(DialogAction.POSITIVE);
                actionButton.setTextColor(getResources().getColor(R.color.blue));
                actionButton.setOnClickListener(v -> {
                    // Only a non-empty name is accepted. getDirectory creates the folder on disk
                    // right away, and an entry with a count of 0 is appended to data. A name that
                    // already exists on disk is not rejected: mkdirs does nothing and another list
                    // entry with that name is added.
                    if (Objects.requireNonNull(text.getText()).length() > 0) {
                        String folderName_EnteredByUser = text.getText().toString();
                        // create the folder on disk
                        File newDirectory = getDirectory(folderName_EnteredByUser);
                        dataProvider = new VideoFolderDataProvider();
                        dataProvider.setFolderName(folderName_EnteredByUser);
                        System.out.println("newDirectory.getAbsolutePath() : " + newDirectory.getAbsolutePath());
                        // The thumbnail points to xcs.mp4 inside the new folder, the same
                        // placeholder name getThumbnail uses for a folder with no files.
                        dataProvider.setFolderThumbnail(newDirectory.getAbsolutePath() + File.separator + "xcs.mp4");
                        dataProvider.setNoOfVideo(String.valueOf(0));
                        data.add(dataProvider);
                        // Either adapter may still be null if no scan has run yet, so each is
                        // refreshed only when present. Both read the same data list.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (adaptergrid != null) {
                            adaptergrid.notifyDataSetChanged();
                        }
                        dialog1.cancel();
                    } else {
                        Toast toast = Toast.makeText(VideoFolderClassNew.this, getResources().getString(R.string.blank_folder), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }

                });
                // Both buttons cancel explicitly because their default click handling was replaced
                // by setOnClickListener.
                dialog1.getActionButton(DialogAction.NEGATIVE).setOnClickListener(view -> dialog1.cancel());
                // The keyboard is requested only once the dialog is showing, because the edit
                // field cannot take input focus before its window exists.
                dialog1.setOnShowListener(dialogInterface -> {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
                });
                //show dialog
                dialog1.show();
            } else if (item.getItemId() == R.id.web) {
                // The web item only collapses the panel; it starts nothing.
                if (secondry_layc != null) {
                    if (secondry_layc.isExpanded()) {
                        secondry_layc.collapse();
                        setUpToolbar(false);
                    }
                }
            } else if (item.getItemId() == R.id.cloud) {
                if (secondry_layc != null) {
                    if (secondry_layc.isExpanded()) {
                        secondry_layc.collapse();
                        setUpToolbar(false);
                    }
                }
                // Marks an in-app move before the backup screen opens, so onStop leaves this
                // screen alive.
                SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("videofolderclassnew", 1);
                editor.apply();
                Intent webIntent = new Intent(this, GDriveBackupActivity.class);
                startActivity(webIntent);
            } else if (item.getItemId() == R.id.prefrence) {
                // Toggles the secondary panel and swaps the toolbar icon to match: the close icon
                // while open, the settings icon while closed.
                if (secondry_layc.isExpanded()) {
                    secondry_layc.collapse();
                    setUpToolbar(false);
                } else {
                    secondry_layc.expand();
                    setUpToolbar(true);
                }
            } else if (item.getItemId() == R.id.introder_id) {
                if (secondry_layc != null) {
                    if (secondry_layc.isExpanded()) {
                        secondry_layc.collapse();
                        setUpToolbar(false);
                    }
                }
                // Without camera permission the request continues in onRequestPermissionsResult,
                // which repeats the front-camera check and the launch below.
                if (ContextCompat.checkSelfPermission(VideoFolderClassNew.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestForCameraPermission();
                } else {
                    CheckCamera checkCamera = new CheckCamera();
                    // A negative index from findFrontFacingCamera is treated as no front camera,
                    // and the intruder screen is not opened.
                    if (checkCamera.findFrontFacingCamera() < 0) {
                        Toast toast = Toast.makeText(VideoFolderClassNew.this, getResources().getString(R.string.intrudererror), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    } else {
                        SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("videofolderclassnew", 1);
                        editor.apply();
                        Intent i = new Intent(VideoFolderClassNew.this, IntruderActivity.class);
                        startActivity(i);
                    }
                }
            } else if (item.getItemId() == R.id.info_id) {
                if (secondry_layc != null) {
                    if (secondry_layc.isExpanded()) {
                        secondry_layc.collapse();
                        setUpToolbar(false);
                    }
                }
                // The braces only scope the drawable load; the warning icon is loaded on every
                // tap.
                Drawable img = null;
                {
                    img = getResources().getDrawable(R.drawable.ic_warning);
                }

                final MaterialDialog dialog1 = new MaterialDialog.Builder(VideoFolderClassNew.this).title("Important Information").icon(img).content(R.string.info_vale, true).positiveText(R.string.ok1).build();

                MDButton actionButton = dialog1.getActionButton(DialogAction.POSITIVE);
                actionButton.setTextColor(getResources().getColor(R.color.blue));

                //set onclick function by using single method
                actionButton.setOnClickListener(v -> dialog1.cancel());

                dialog1.show();
            }
            // Returning false reports the item as unhandled to the bottom bar. Every branch above
            // has already acted by the time this runs.
            return false;
        });
        // The initialization callback is empty, and the ad loads below start right after without
        // waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });
        // Two native loads are sent with the same unit ID. loadNativeAdvAds keeps its ad for the
        // exit dialog, and setUpAdsNew shows its own ad in the bottom slot. The interstitial
        // loaded next is shown on the first album tap.
        loadNativeAdvAds();
        setUpAdsNew();
        getAdvertisementData();
        loadInterstitialAds();
        // Sets myapp, fake_state and the vault root. The click handlers above read these only when
        // tapped, which is after this call has run.
        getShcudeleTHings();
        // Starts with the panel closed, so the toolbar shows the settings icon and becomes the
        // action bar.
        setUpToolbar(false);
    }

    /**
     * Builds root/<Videos|VideosFake>/folderName, creating the parent and the folder when missing.
     * Up to API 29 the parent name starts with a dot. For example, API 33 in fake mode with "Trip"
     * gives mainDirectory/VideosFake/Trip. mkdirs results are ignored, so the File is returned
     * either way.
     */
    private File getDirectory(String folderName) {
        String rootPath;
        if (fake_state.equalsIgnoreCase("true1") == true) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                rootPath = mainDirectory.toString() + "/VideosFake";
            } else
                rootPath = mainDirectory.toString() + "/.VideosFake";

            File file = new File(rootPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                rootPath = mainDirectory.toString() + "/Videos";
            } else {
                rootPath = mainDirectory.toString() + "/.Videos";
            }
            File file = new File(rootPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        File newFolder = new File(rootPath + File.separator + folderName);
        if (!newFolder.exists()) {
            newFolder.mkdirs();
        }
        return newFolder;
    }

    /**
     * Fills ad_layout with a native ad. If the load fails, showAdaptiveAds puts an adaptive banner
     * there instead.
     */
    private void setUpAdsNew() {
        adLayout = findViewById(R.id.ad_layout);
        final String getAdUnitId = getResources().getString(R.string.native_ads_unit_id);
        AdLoader adLoader = new AdLoader.Builder(this, getAdUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Show the ad.
                        View adView = getLayoutInflater().inflate(R.layout.ad_app_install, null);
                        // The inflated layout wraps a NativeAdView, which is filled before it is
                        // attached. removeAllViews then makes it the slot's only child.
                        NativeAdView av = (NativeAdView) adView.findViewById(R.id.nativeAdView);
                        populateNativeBannerAdView(nativeAd, av);
                        adLayout.removeAllViews();
                        adLayout.addView(adView);
                    }

                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Falls back to the adaptive banner when no native ad is available.
                        showAdaptiveAds();
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the NativeAdView, then fills or hides it. A null headline,
     * body or call-to-action becomes INVISIBLE so the layout keeps its space, while a null icon
     * becomes GONE. Price and store are always hidden and stars always invisible. setNativeAd runs
     * last so the SDK binds the ad to the views registered above.
     */
    private void populateNativeBannerAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            String callActionText = nativeAd.getCallToAction();
            System.out.println("callActionText : " + callActionText);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.getPriceView().setVisibility(View.GONE);
        adView.getStoreView().setVisibility(View.GONE);
        adView.getStarRatingView().setVisibility(View.INVISIBLE);
        adView.setNativeAd(nativeAd);
    }

    boolean isFirstTimeUser = false;

    /**
     * Fallback used when the native ad fails. A new AdView is appended to ad_layout; its unit ID
     * and size are set later in loadAdaptiveBanner.
     */
    private void showAdaptiveAds() {

        adView = new AdView(this);
        adLayout = findViewById(R.id.ad_layout);
        adLayout.addView(adView);
        // The banner loads once, on the first global layout, so adLayout has a real width for
        // getAdSize.
        adLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The layout listener is never removed, so it fires on every layout pass; this flag
            // limits the banner to one load.
            if (!initialLayoutComplete) {
                initialLayoutComplete = true;
                loadAdaptiveBanner();
            }
        });
    }

    private AdView adView;

    /**
     * The unit ID and size must both be set on the AdView before loadAd. The size comes from the
     * slot's measured width.
     */
    private void loadAdaptiveBanner() {
        final String getAdUnitId = getResources().getString(R.string.adaptive_banner_ads_id);
        adView.setAdUnitId(getAdUnitId);
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts a width in pixels to dp for the anchored adaptive size. On API 30 and above it uses
     * the slot's own width, or the window width while that is still 0. Older versions always use
     * the display width. For example, 1080 px at density 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            // The width stays 0 until the slot has been measured, hence the fallback to the window
            // bounds.
            float widthPixels = adLayout.getWidth();
            // If the ad hasn't been laid out, default to the full screen width
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int adWidth = (int) (widthPixels / displayMetrics.density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(VideoFolderClassNew.this, adWidth);
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            System.out.println("adWidth : " + adWidth);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(VideoFolderClassNew.this, adWidth);
        }
    }

    private boolean initialLayoutComplete = false;

    /**
     * The home button toggles the secondary panel and sets the icon directly instead of going
     * through setUpToolbar. The info item shows a dialog with fixed dark colours. Both cases still
     * fall through to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (item.getItemId() == android.R.id.home) {

            if (secondry_layc.isExpanded()) {
                secondry_layc.collapse();

                toolbar.setNavigationIcon(R.drawable.ic_setting_new);
            } else {
                secondry_layc.expand();
                toolbar.setNavigationIcon(R.drawable.ic_close_toolbar);
            }

        } else if (item.getItemId() == R.id.info_rmation) {
            //Loading Image using DRAWABLE
            Drawable img = null;
            {
                img = getResources().getDrawable(R.drawable.ic_warning);
            }

            // The colours are fixed and do not follow the current theme, unlike the info dialog
            // opened from the bottom bar.
            final MaterialDialog dialog1 = new MaterialDialog.Builder(VideoFolderClassNew.this)
                    .title("Important Information")
                    .contentColor(Color.parseColor("#ffffff"))
                    .titleColor(Color.parseColor("#437ad6"))
                    .backgroundColor(Color.parseColor("#000000"))   // int back  ground color value
                    .positiveColor(Color.parseColor("#00ff00"))       // int poaitive button text color value
                    .icon(img)
                    .content(R.string.info_vale, true)
                    .positiveText(R.string.ok1)
                    .build();

            dialog1.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.cancel();
                        }
                    }
            );
            dialog1.show();
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Two-item menu for the album at position: index 0 renames it, index 1 deletes it. position is
     * captured when the menu opens, so it must still point at the same entry of data when the user
     * confirms.
     */
    private void showFolderOption(final int position) {
        AlertDialog.Builder builder;
        if (isDark) {
            // In dark mode the builder gets a themed wrapper context so the dialog takes
            // AppCompatAlertDialogStyle.
            Context contextThemeWrapper = new ContextThemeWrapper(VideoFolderClassNew.this, R.style.AppCompatAlertDialogStyle);
            builder = new AlertDialog.Builder(contextThemeWrapper);
        } else {
            builder = new AlertDialog.Builder(VideoFolderClassNew.this);
        }
        builder.setTitle(getResources().getString(R.string.Menu));
        builder.setItems(new CharSequence[]{getResources().getString(R.string.Rename), getResources().getString(R.string.Delete)}, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {


                switch (which) {
                    case 0:                            // CASE FOR RENAME
                    {
                        // The default album "Videos", matched case-insensitively, can be neither
                        // renamed nor deleted. parseVideoFolderInfo recreates its folder on every
                        // scan regardless.
                        if (data.get(position).getFolderName().equalsIgnoreCase("Videos")) {
                            final MaterialDialog dialog1 = new MaterialDialog.Builder(VideoFolderClassNew.this).title(getResources().getString(R.string.Error)).content(R.string.root_foder_rename, true).positiveText(R.string.ok1).build();
                            dialog1.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog1.cancel();
                                        }
                                    }
                            );
                            dialog1.show();
                        } else {
                            final MaterialDialog dialog2 = new MaterialDialog.Builder(VideoFolderClassNew.this)
                                    .title(getResources().getString(R.string.Rename))
                                    .customView(R.layout.rename_dialog, true)
                                    .positiveText(R.string.ok1)
                                    .negativeText(android.R.string.cancel)
                                    .build();
                            //use getCustomView method to get the dialog view
                            final TextInputEditText et_name = (TextInputEditText) dialog2.getCustomView().findViewById(R.id.editText_Folder_name1);
                            et_name.setHint(getResources().getString(R.string.enter));
                            dialog2.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //get the text entered by user from edittext view
                                            String folderName = et_name.getText().toString();
                                            // The dialog closes before validation, so an empty
                                            // name shows the toast after the dialog is already
                                            // gone.
                                            dialog2.cancel();
                                            if (!folderName.isEmpty()) {
                                                // rename the folder.
                                                String currentFolderName = data.get(position).getFolderName();
                                                // Uses the same path scheme as getDirectory: a
                                                // dotted parent up to API 29, with "Fake" appended
                                                // in fake mode, so /.Videos becomes /.VideosFake.
                                                String videoFolder = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/Videos" : "/.Videos";
                                                File currentDirectory, newFolder;
                                                if (fake_state.equalsIgnoreCase("true1") == true) {
                                                    currentDirectory = new File(mainDirectory.toString() + videoFolder + "Fake" + File.separator + currentFolderName);
                                                    newFolder = new File(mainDirectory.toString() + videoFolder + "Fake" + File.separator + folderName);
                                                } else {
                                                    currentDirectory = new File(mainDirectory.toString() + videoFolder + File.separator + currentFolderName);
                                                    newFolder = new File(mainDirectory.toString() + videoFolder + File.separator + folderName);
                                                }
                                                System.out.println("media directory : " + currentDirectory + "\n" + newFolder);
                                                // If renameTo returns false, the list entry is left
                                                // unchanged and no message is shown.
                                                boolean result = currentDirectory.renameTo(newFolder);
                                                System.out.println("Is Rename Directory Successfull : " + result);
                                                if (result) {
                                                    String newFolderName = newFolder.getName();
                                                    System.out.println("Media director : " + newFolderName);
                                                    // Recounts the renamed folder and picks a new
                                                    // thumbnail from it. Only regular files are listed,
                                                    // sorted oldest first by lastModified, so the oldest
                                                    // file becomes the thumbnail. Unlike getVideoCount,
                                                    // every file counts here, not only videos.
                                                    File[] folderFiles = newFolder.listFiles(new FileFilter() {
                                                        public boolean accept(File file) {
                                                            return file.isFile();
                                                        }
                                                    });
                                                    Arrays.sort(folderFiles, new Comparator<File>() {
                                                        public int compare(File f1, File f2) {
                                                            return Long.compare(f1.lastModified(), f2.lastModified());
                                                        }
                                                    });
                                                    // A folder with no files keeps the bare name
                                                    // "xcs.mp4" as its thumbnail, without a directory
                                                    // part.
                                                    String thumb_path = "xcs.mp4";
                                                    if (folderFiles.length > 0) {
                                                        thumb_path = folderFiles[0].getAbsolutePath();
                                                    }
                                                    // add it to list. update listView
                                                    data.get(position).setFolderName(newFolderName);
                                                    // The entry is updated in place rather than rebuilt,
                                                    // so its position in the list does not change.
                                                    data.get(position).setFolderThumbnail(thumb_path);
                                                    data.get(position).setNoOfVideo(String.valueOf(folderFiles.length));
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                    if (adaptergrid != null) {
                                                        adaptergrid.notifyDataSetChanged();
                                                    }
                                                }
                                            } else {
                                                Toast toast = Toast.makeText(VideoFolderClassNew.this, getResources().getString(R.string.blank_folder), Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                                toast.show();
                                            }
                                        }
                                    }
                            );
                            // for cancel button
                            dialog2.getActionButton(DialogAction.NEGATIVE).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog2.cancel();
                                        }
                                    }
                            );
                            dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    inputMethodManager.showSoftInput(et_name, InputMethodManager.SHOW_IMPLICIT);
                                }
                            });
                            //show dialog
                            dialog2.show();
                        }
                        break;
                    }
                    case 1: // CASE FOR DELETE
                    {
                        // Uses the same protection as rename: the default album cannot be deleted.
                        if (data.get(position).getFolderName().equalsIgnoreCase("Videos")) {
                            final MaterialDialog dialog3 = new MaterialDialog.Builder(VideoFolderClassNew.this).title(getResources().getString(R.string.Error)).content(R.string.Root_folder, true).positiveText(R.string.ok1).build();
                            dialog3.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog3.cancel();
                                        }
                                    }
                            );
                            dialog3.show();
                        } else {
                            final MaterialDialog dialog4 = new MaterialDialog.Builder(VideoFolderClassNew.this).title(getResources().getString(R.string.can2)).content(R.string.Are_u_sure, true).positiveText(R.string.ok1).negativeText(R.string.can1).build();
                            dialog4.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The path is resolved before data.remove because
                                            // getDeletedFile reads the entry at position. The list
                                            // entry is removed and the adapters refreshed before
                                            // the files are deleted on the UI thread.
                                            File file = getDeletedFile(position);
                                            data.remove(position);
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                            if (adaptergrid != null) {
                                                adaptergrid.notifyDataSetChanged();
                                            }
                                            DeleteRecursive(file);
                                            dialog4.cancel();
                                        }
                                    }
                            );
                            dialog4.getActionButton(DialogAction.NEGATIVE).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog4.cancel();
                                        }
                                    }
                            );
                            dialog4.show();
                        }
                        break;
                    }
                }
            }

        });
        // Built and shown each time the option button is tapped, so a new menu is created per tap.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Resolves the album's folder from its list entry with the same scheme as rename. For example,
     * API 33, normal mode, "Trip" gives mainDirectory/Videos/Trip.
     */
    private File getDeletedFile(int position) {
        String currentName = data.get(position).getFolderName();
        String videoFolder = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/Videos" : "/.Videos";
        File folderdel;
        if (fake_state.equalsIgnoreCase("true1") == true) {
            folderdel = new File(mainDirectory.toString() + videoFolder + "Fake" + File.separator + currentName);


        } else {
            folderdel = new File(mainDirectory.toString() + videoFolder + File.separator + currentName);
        }
        return folderdel;
    }

    /**
     * Finishes this screen when the display is off, or when videofolderclassnew is still 0,
     * meaning no in-app screen was opened before stopping. In the second case cleartasknew is also
     * reset. A missing key reads as 2, which matches neither check.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
        int state = sp.getInt("videofolderclassnew", 2);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Turning the screen off while this screen is visible closes it.
        if (!powerManager.isScreenOn()) {
            finish();
        }
        if (state == 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("cleartasknew", false);
            editor.apply();
            finish();
        }
    }


    /**
     * Stops listening for shakes before the superclass pauses, matching the registration in
     * onResume.
     */
    @Override
    protected void onPause() {
        if (shake_state) {
            mSensorManager.unregisterListener(mSensorListener);

        }
        super.onPause();
    }

    /**
     * True from the moment the backup picker is launched until VaultBackup's onPostExecute. While
     * it is true, onRestart skips rescanning, and the copy's completion starts the scan instead.
     */
    boolean isBackupInitiated = false;
    /**
     * Set once the interstitial has been dismissed. After that, album taps open the album directly
     * for the rest of this instance.
     */
    boolean isInterstitialAdsShown = false;

    /**
     * Runs when this instance comes back to the front. If cleartasknew is set, it consumes the
     * flag, closes this screen and restarts from Splash1. Otherwise it resets videofolderclassnew
     * to 0 with a synchronous commit, so the next onStop sees a fresh value.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Utils.langInit(VideoFolderClassNew.this);
        SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (sp.getBoolean("cleartasknew", false)) {
            Intent intent = new Intent(VideoFolderClassNew.this, Splash1.class);
            editor.putBoolean("cleartasknew", false);
            editor.putInt("videofolderclassnew", 1);
            editor.apply();
            finish();
            startActivity(intent);
            System.out.println("checkClearTask : videofolderclassnew if resume");

        } else {

            editor.putInt("videofolderclassnew", 0);
            editor.commit();
            System.out.println("checkClearTask : videofolderclassnew else resume");

        }
        // data is null until a vault root has been chosen, for example while the backup picker is
        // open.
        if (data != null) {
            data.clear();
        }
        // Clearing data and dropping the list adapter come before the rescan, which appends fresh
        // entries and builds both adapters again.
        adapter = null;
        if (isBackupInitiated == false) {
            parseVideoFolderInfo();
        }
    }

    SharedPreferences firstTimePref;
    SharedPreferences.Editor firstTimePrefEditor;

    /**
     * Captures the window background for the grid cells' blur frame-clear drawable. Both
     * preference fields refer to the default shared preferences.
     */
    private void initPreference() {
        ratePrefs = PreferenceManager.getDefaultSharedPreferences(this);
        windowBackground = getWindow().getDecorView().getBackground();
        chekgrid = true;
        prefsadd = PreferenceManager.getDefaultSharedPreferences(VideoFolderClassNew.this);
    }

    /**
     * If cleartasknew was set, this screen must restart from Splash1, and the flag is consumed.
     * Otherwise videofolderclassnew starts at 0, so leaving the app from here lets onStop close
     * this screen.
     */
    private void checkClearTask() {
        SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (sp.getBoolean("cleartasknew", false)) {
            Intent intent = new Intent(VideoFolderClassNew.this, Splash1.class);
            editor.putBoolean("cleartasknew", false);
            editor.putInt("videofolderclassnew", 0);
            editor.apply();
            finish();
            startActivity(intent);
        } else {
            editor.putInt("videofolderclassnew", 0);
            editor.commit();
        }
    }

    /**
     * Inflates the startupnative layout and keeps references to its views in fields. The layout
     * itself is not added to ad_layout here.
     */
    private void setUpAds() {
        adLayout = findViewById(R.id.ad_layout);
        View adView = getLayoutInflater().inflate(R.layout.startupnative, null);
        imgFreeApp = adView.findViewById(R.id.imgFreeApp);
        txtFreeApp = adView.findViewById(R.id.txtFreeApp);
        txtFreeAppdesc = adView.findViewById(R.id.txtFreeAppdesc);
        txtFreeAppcat = adView.findViewById(R.id.txtFreeAppcat);
        issapp = adView.findViewById(R.id.issapp);
        card_view = adView.findViewById(R.id.card_view);
    }

    /**
     * Looks the toolbar up again on each call, sets the title and the icon, and installs it as the
     * action bar. true shows the close icon while the panel is open, false the settings icon. The
     * navigation click listener set here does nothing.
     */
    private void setUpToolbar(boolean isPrefrenceSelected) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        final String app_title = getResources().getString(R.string.app_name);
        toolbar.setTitle(app_title);
        if (isPrefrenceSelected) {
            toolbar.setNavigationIcon(R.drawable.ic_close_toolbar);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_setting_new);
        }
        toolbar.setNavigationOnClickListener(view -> {

        });
        setSupportActionBar(toolbar);
    }

    /**
     * Must run before parseVideoFolderInfo. It binds both adapter views, copies the vault root and
     * fake flag from the application object, and gives data a fresh empty list.
     */
    private void initializeViews() {
        Folder_grid = (GridView) findViewById(R.id.Folder_grid);
        listView = (ListView) findViewById(R.id.Folder_list);
        mainDirectory = myapp.getMain_dir();
        fake_state = myapp.getFake();
        data = new ArrayList<>();
    }

    /**
     * Reads the shake setting again. If it is on, the listener made in getShcudeleTHings is
     * reused, or created when absent, and a shake now starts the home screen.
     */
    private void checkAndInitializeShakeListener() {
        shake_state = myapp.isShake_state();
        if (shake_state) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            if (mSensorListener == null) mSensorListener = new ShakeListener();
            // Going home sends the app to the background. With videofolderclassnew at 0, onStop
            // then closes this screen.
            mSensorListener.setOnShakeListener(() -> {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
            });
        }
    }

    /**
     * Chooses the permission by API level: READ_MEDIA_VIDEO on 33 and above,
     * WRITE_EXTERNAL_STORAGE below. The scan runs now if granted, otherwise after the user answers
     * the request.
     */
    private void checkRuntimePermissionAndShowList() {
        boolean hasNotPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            hasNotPermission = ContextCompat.checkSelfPermission(VideoFolderClassNew.this, android.Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED;
        else
            hasNotPermission = ContextCompat.checkSelfPermission(VideoFolderClassNew.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        System.out.println("hasNotPermission : " + hasNotPermission);
        if (hasNotPermission) {
            requestReadWritePermission();
        } else {
            parseVideoFolderInfo();
        }
    }

    /**
     * Scans root/<Videos|VideosFake>, dotted up to API 29, for album folders, first creating its
     * Videos child so the default album always exists. Each folder becomes an entry with a
     * thumbnail path and a count of files whose MIME type contains "video". Entries are appended
     * to data, so callers must clear it first; both adapters are then rebuilt.
     */
    private void parseVideoFolderInfo() {
        String rooPath;
        SharedPreferences shared_root = getSharedPreferences("currentDirectory", MODE_PRIVATE);
        // Falls back to the root saved in the "currentDirectory" preferences by whichever route
        // chose it.
        if (mainDirectory == null) {
            String main_Directory_path = shared_root.getString("currentDirectory", "");
            mainDirectory = new File(main_Directory_path);
        }
        if (fake_state.equalsIgnoreCase("true1") == true) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                rooPath = mainDirectory + "/VideosFake";
            } else
                rooPath = mainDirectory + "/.VideosFake";

            String path = rooPath + File.separator + "Videos";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                rooPath = mainDirectory + "/Videos";
            } else {
                rooPath = mainDirectory + "/.Videos";
            }
            String path = rooPath + File.separator + "Videos";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        System.out.println("rooPath : " + rooPath);
        File file = new File(rooPath);
        // Only directories are kept; loose files under the root, such as a root-level xcs.mp4, are
        // not albums.
        File[] foldersList = file.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        if (foldersList != null) {
            for (final File entry : foldersList) {
                final String folderName = entry.getName();
                System.out.println("folderName : " + folderName);
                // Thumbnail folders from a legacy vault end up inside Videos because the copy
                // routines map any name containing ".Videos" there; they are not albums.
                if (folderName.contains("Videosthumb")) {
                    continue;
                }
                // getThumbnail always returns a path inside entry, real or the xcs.mp4
                // placeholder, so getVideoCount can cut the last segment to get the folder back.
                // For example, root/Trip/xcs.mp4 gives root/Trip.
                String folder_path1 = getThumbnail(entry, rooPath, folderName);
                int noOfVideo = getVideoCount(folder_path1);
                dataProvider = new VideoFolderDataProvider();
                dataProvider.setFolderName(folderName);
                // With no videos, the thumbnail points to xcs.mp4 at root level, even if the
                // folder holds other files.
                if (noOfVideo > 0) {
                    dataProvider.setFolderThumbnail(folder_path1);
                } else {
                    dataProvider.setFolderThumbnail(rooPath + File.separator + "xcs.mp4");
                }
                System.out.println("video folder thumbnail : " + folder_path1);
                dataProvider.setNoOfVideo(String.valueOf(noOfVideo));
                if (data != null) {
                    data.add(dataProvider);
                }
            }
            // Runs only when listFiles succeeded. If the root cannot be listed, the existing
            // adapters are left as they were.
            displayVideoFolderList();
        }
    }

    /**
     * Returns the first regular file in listing order, or entry/xcs.mp4 when there is none.
     * listFiles order is not defined, so the chosen thumbnail can differ between scans.
     */
    private static String getThumbnail(final File entry, String rooPath, final String folderName) {
        String folder_path_thumbnail = rooPath + File.separator + folderName + File.separator + "xcs.mp4";
        File[] folderFiles = entry.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isFile();
            }
        });
        if (folderFiles != null && folderFiles.length > 0) {
            folder_path_thumbnail = folderFiles[0].getAbsolutePath();
        }
        return folder_path_thumbnail;
    }

    /**
     * Counts non-directory entries whose MIME type contains "video" in the folder part of the
     * given path. For example, root/Trip/a.mp4 cuts at the last '/' to give root/Trip, where a.mp4
     * counts and notes.txt does not. Paths given here always contain a separator, as built by
     * getThumbnail.
     */
    private int getVideoCount(String folder_path_video_or_image) {
        int last = folder_path_video_or_image.lastIndexOf("/");
        String folderPath = folder_path_video_or_image.substring(0, last);
        File file = new File(folderPath);
        File[] videoList = file.listFiles();
        int count = 0;
        if (videoList != null) {
            for (final File entry : videoList) {
                if (!entry.isDirectory()) {
                    String mimeType = getMimeType(entry.getAbsolutePath());
                    if (mimeType != null) {
                        if (mimeType.contains("video")) {
                            // Video file
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Takes the text from the last dot, lets MimeTypeMap extract the extension and looks up its
     * MIME type. For example, "/x/clip.mp4" becomes ".mp4", then "mp4", then "video/mp4". An
     * unknown extension gives null, and a path with no dot gives "unknown"; neither passes
     * getVideoCount's check.
     */
    public static String getMimeType(String url) {
        if (url.contains(".")) {
            String strType = "unknown";
            String extension = url.substring(url.lastIndexOf("."));
            extension = MimeTypeMap.getFileExtensionFromUrl(extension);
            System.out.println("MimeType Extension : " + extension);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            strType = mime.getMimeTypeFromExtension(extension);
            return strType;
        }
        return "unknown";
    }

    /**
     * Both adapters are recreated over the same data list each time, so whichever view the layout
     * shows stays current.
     */
    private void displayVideoFolderList() {
        adapter = new VideoFolderAdapter();
        adaptergrid = new VideoFolderAdapterGrid();
        listView.setAdapter(adapter);
        Folder_grid.setAdapter(adaptergrid);
    }

    /**
     * Requests the same permission that checkRuntimePermissionAndShowList checked, under request
     * code 40.
     */
    private void requestReadWritePermission() {
        boolean shouldShow;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shouldShow = (ActivityCompat.shouldShowRequestPermissionRationale(VideoFolderClassNew.this, android.Manifest.permission.READ_MEDIA_VIDEO));
        } else {
            shouldShow = (ActivityCompat.shouldShowRequestPermissionRationale(VideoFolderClassNew.this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        // The explanation dialog appears only when the system reports that a rationale should be
        // shown. Otherwise the request goes straight out. Cancelling the dialog requests nothing,
        // so the list stays empty.
        if (shouldShow) {
            MaterialDialog dialog1 = new MaterialDialog.Builder(this).title(getResources().getString(R.string.need_permission_title)).content(R.string.need_permission_message_storage, true).negativeText(getResources().getString(R.string.cancel1)).positiveText(getResources().getString(R.string.ok1)).build();
            dialog1.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(VideoFolderClassNew.this,
                                new String[]{android.Manifest.permission.READ_MEDIA_VIDEO}, WRITE_EXTERNAL_STORAGE_PERMISSION);
                    } else {
                        ActivityCompat.requestPermissions(VideoFolderClassNew.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION);
                    }
                }
            });
            dialog1.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();
                }
            });
            dialog1.show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(VideoFolderClassNew.this,
                        new String[]{android.Manifest.permission.READ_MEDIA_VIDEO}, WRITE_EXTERNAL_STORAGE_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(VideoFolderClassNew.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION);
            }
        }
    }

    /**
     * Asks for the camera permission, showing an explanation first when the system reports a
     * rationale is needed. Cancel leaves the permission unrequested.
     */
    public void requestForCameraPermission() {
        final String permission = Manifest.permission.CAMERA;
        if (ActivityCompat.shouldShowRequestPermissionRationale(VideoFolderClassNew.this, permission)) {
            MaterialDialog dialog1 = new MaterialDialog.Builder(this).title(getResources().getString(R.string.need_permission_title)).content(R.string.need_permission_message_camera, true).negativeText(getResources().getString(R.string.cancel)).positiveText(getResources().getString(R.string.ok1)).build();
            dialog1.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();
                    ActivityCompat.requestPermissions(VideoFolderClassNew.this, new String[]{permission}, CAMERA_PERMISSION_CODE);
                }
            });
            dialog1.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();
                }
            });
            dialog1.show();
        } else {
            ActivityCompat.requestPermissions(VideoFolderClassNew.this, new String[]{permission}, CAMERA_PERMISSION_CODE);
        }
    }

    /**
     * Only a single granted result continues. A storage grant starts the scan. A camera grant
     * repeats the bottom bar's front-camera check and opens the intruder screen. Denials do
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_PERMISSION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                parseVideoFolderInfo();
            }
        } else if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CheckCamera checkCamera = new CheckCamera();
                if (checkCamera.findFrontFacingCamera() < 0) {
                    Toast toast = Toast.makeText(VideoFolderClassNew.this, getResources().getString(R.string.intrudererror), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Marks an in-app move so onStop does not close this screen when the intruder
                    // screen covers it.
                    editor.putInt("videofolderclassnew", 1);
                    editor.apply();
                    Intent i = new Intent(VideoFolderClassNew.this, IntruderActivity.class);
                    startActivity(i);
                }

            }
        }
    }

    /**
     * Legacy external vault setup. Off the UI thread it runs CreateFolders when .AndroidPackage is
     * absent, then makes sure the hashed folder exists and stores it in currentDirectory. A
     * non-cancellable progress dialog blocks input until onPostExecute saves the root and starts
     * the list flow. Exceptions are swallowed at each step.
     */
    private class FileCompleteInformation extends AsyncTask<String, Void, String> {
        private ProgressDialog mDialog;

        public FileCompleteInformation() {
        }

        public String doInBackground(String... params) {

            try {
                final File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/.AndroidPackage");
                if (!mediaStorageDir.exists()) {
                    // The folder tree is built only when the parent folder is missing, so an
                    // existing tree is left untouched.
                    CreateFolders();
                }
                //get OLD PASSWORD TO CHEK
                String convertme = "28";
                String newString = convertPassMd5(convertme);
                // convertPassMd5 supplies the folder name, the same hash that
                // checkPreviousBackupStatus and CreateFolders use.
                currentDirectory = new File(mediaStorageDir + File.separator + newString);

                // Both paths return null. onPostExecute ignores the result and proceeds either
                // way.
                if (currentDirectory.exists()) {
                    return null;
                }
                currentDirectory.mkdirs();
            } catch (Exception e) {
                e.fillInStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is showing before any disk
         * work starts.
         */
        public void onPreExecute() {

            try {
                mDialog = new ProgressDialog(VideoFolderClassNew.this);
                mDialog.setMessage(getResources().getString(R.string.Loading));
                mDialog.setCancelable(false);
                mDialog.show();
            } catch (Exception e) {
                e.fillInStackTrace();

            }
        }

        /**
         * The root is saved both in the application object and in the "currentDirectory"
         * preferences, so parseVideoFolderInfo can recover it. The list flow then starts.
         */
        public void onPostExecute(String message) {


            try {
                mDialog.cancel();
                myapp.setMain_dir(currentDirectory);
                SharedPreferences sp = getSharedPreferences("currentDirectory", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("currentDirectory", currentDirectory.getAbsolutePath());
                editor.apply();
                System.out.println("Progress Dialog canceled.");
                System.out.println("testing : " + currentDirectory);
                initializeViews();
                checkAndInitializeShakeListener();
                checkRuntimePermissionAndShowList();
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    /**
     * Working vault root passed between checkPreviousBackupStatus, the async tasks and
     * onActivityResult before it is published through myapp.setMain_dir.
     */
    File currentDirectory;

    /**
     * Loads the in_app and shake settings into the application object. Records fake mode from the
     * isFake intent extra both in myapp and in the "FakePassword" preferences, as "true1" or
     * "false1". Prepares a shake listener that finishes this screen, then chooses the vault root
     * through checkPreviousBackupStatus.
     */
    private void getShcudeleTHings() {
        myapp = (XCSApps) getApplicationContext();
        myapp.setIn_app(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("in_app", false));
        myapp.setShake_state(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("shake", false));
        // A missing extra means normal mode.
        final boolean fake = getIntent().getBooleanExtra("isFake", false);
        SharedPreferences sharedPreferences = getSharedPreferences("FakePassword", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (fake) {
            editor.putString("checkfake", "true1");
            editor.apply();
            myapp.setFake("true1");
        } else {
            editor.putString("checkfake", "false1");
            editor.commit();
            myapp.setFake("false1");
        }
        shake_state = myapp.isShake_state();
        fake_state = myapp.getFake();
        // With shake enabled, a shake finishes this activity. checkAndInitializeShakeListener
        // later makes the same listener go to the home screen instead.
        if (shake_state) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            mSensorListener
                    .setOnShakeListener(new ShakeListener.OnShakeListener() {

                        public void onShake() {
                            finish();
                        }
                    });
        }
        shake_state = myapp.isShake_state();
        fake_state = myapp.getFake();
        if (shake_state) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            mSensorListener
                    .setOnShakeListener(new ShakeListener.OnShakeListener() {

                        public void onShake() {
                            finish();
                        }
                    });
        }
        // The first-install preferences are opened here and kept in fields; this class does not
        // read them elsewhere.
        firstTimePref = getSharedPreferences("FIRST_INSTALL", MODE_PRIVATE);
        firstTimePrefEditor = firstTimePref.edit();
        checkPreviousBackupStatus();
    }

    /**
     * Picks the vault root. With the legacy hashed folder present and not in fake mode: above API
     * 29 an unfinished backup prompts to copy it or skip, and a finished one goes straight to the
     * internal files directory; up to API 29 the legacy folder is used through
     * FileCompleteInformation. Without that folder, or in fake mode: above API 30 the internal
     * files directory is used, otherwise the legacy external route.
     */
    private void checkPreviousBackupStatus() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/.AndroidPackage");
        String oldPassword = "28";
        String oldPasswordMd5 = convertPassMd5(oldPassword);
        currentDirectory = new File(mediaStorageDir.getAbsolutePath() + File.separator + oldPasswordMd5);
        // Fake mode never triggers the backup prompt, even when the legacy folder exists.
        if (currentDirectory.exists() && fake_state.equalsIgnoreCase("true1") == false) {   // legacy vault folder exists
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {   // IF ABOVE 29

                System.out.println("testing : device above 29");
                SharedPreferences sharedPreferences = getSharedPreferences("BACKUP_PREVIOUS", MODE_PRIVATE);
                // BACKUP_DONE is set only by copyDirectoryOneLocationToAnotherLocationQ after a
                // copy finishes, so the prompt returns on each launch until then.
                if (sharedPreferences.getBoolean("BACKUP_DONE", false) == false) {
                    MaterialDialog dialog1 = new MaterialDialog.Builder(this)
                            .title(getResources().getString(R.string.backup_title))
                            .content(R.string.backup_vault, true)
                            .negativeText(R.string.cancel_backup)
                            .positiveText(R.string.zip_backup)
                            .build();
                    dialog1.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.cancel();
                            // Skipping the backup switches to the internal files directory and
                            // leaves the legacy folder untouched.
                            currentDirectory = getFilesDir();
                            System.out.println("currentDirectory : " + currentDirectory.getAbsolutePath());
                            if (!currentDirectory.exists()) {
                                currentDirectory.mkdirs();
                            }
                            myapp.setMain_dir(currentDirectory);
                            SharedPreferences sp = getSharedPreferences("currentDirectory", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("currentDirectory", currentDirectory.getAbsolutePath());
                            editor.apply();
                            initializeViews();
                            checkAndInitializeShakeListener();
                            checkRuntimePermissionAndShowList();
                        }
                    });
                    // Starts the copy. videofolderclassnew=1 keeps onStop from closing this screen
                    // while the picker covers it, and isBackupInitiated keeps onRestart from
                    // rescanning on return.
                    dialog1.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.cancel();
                            SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("videofolderclassnew", 1);
                            editor.apply();
                            isBackupInitiated = true;
                            // getPrimaryStorageVolume needs API 24 and
                            // createOpenDocumentTreeIntent API 29; this branch only runs above 29.
                            StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
                            StorageVolume volume = sm.getPrimaryStorageVolume();
                            Intent intent = volume.createOpenDocumentTreeIntent();
                            int flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                            intent.addFlags(flags);
                            // Percent-encoded ":.AndroidPackage/" followed by the hash. It is
                            // appended to the picker's initial URI once "/root/" is switched to
                            // "/document/", so the picker opens at the legacy folder.
                            String targetDirectory = "%3A.AndroidPackage%2F" + oldPasswordMd5;
                            String scheme = "INITIAL_URI";
                            Uri uri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI");
                            String uriString = uri.toString();
                            System.out.println(scheme + " scheme: " + uriString);
                            uriString = uriString.replace("/root/", "/document/");
                            uriString += targetDirectory;
                            uri = Uri.parse(uriString);
                            intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                            System.out.println("uri: " + uri.toString());
                            // The result comes back in onActivityResult under BACKUP.
                            startActivityForResult(intent, BACKUP);
                        }
                    });
                    dialog1.show();
                } else {
                    // With the backup already done, the internal files directory is used straight
                    // away, without asking.
                    currentDirectory = getFilesDir();
                    System.out.println("currentDirectory : " + currentDirectory.getAbsolutePath());
                    if (!currentDirectory.exists()) {
                        currentDirectory.mkdirs();
                    }
                    myapp.setMain_dir(currentDirectory);
                    SharedPreferences sp = getSharedPreferences("currentDirectory", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("currentDirectory", currentDirectory.getAbsolutePath());
                    editor.apply();
                    initializeViews();
                    checkAndInitializeShakeListener();
                    checkRuntimePermissionAndShowList();
                }
            } else {
                System.out.println("testing : device below 29");
                // Runs on the thread pool so this task is not queued behind other AsyncTasks on
                // the serial executor.
                FileCompleteInformation fileCompleteInformation = new FileCompleteInformation();
                fileCompleteInformation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // The threshold here is API 30, not 29 as above, so an API 30 device without a legacy
            // folder still takes the external route.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {

                currentDirectory = getFilesDir();
                System.out.println("currentDirectory : " + currentDirectory.getAbsolutePath());
                if (!currentDirectory.exists()) {
                    currentDirectory.mkdirs();
                }
                myapp.setMain_dir(currentDirectory);
                SharedPreferences sp = getSharedPreferences("currentDirectory", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("currentDirectory", currentDirectory.getAbsolutePath());
                editor.apply();
                initializeViews();
                checkAndInitializeShakeListener();
                checkRuntimePermissionAndShowList();
            } else {
                FileCompleteInformation fileCompleteInformation = new FileCompleteInformation();
                fileCompleteInformation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Builds the legacy layout under external .AndroidPackage. For i from 0 to 49 it hashes the
     * decimal string with convertPassMd5 and, except for i = 28, creates .Intruder,
     * .Videos/Videos, .Videosthumb/Videosthumb, .VideosFake/Videos and
     * .VideosthumbFake/Videosthumb under that hash, giving 49 such folders.
     */
    public void CreateFolders() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/.AndroidPackage");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        for (int i = 0; i < 50; i++) {
            String convertme = "" + i;
            String newString = convertPassMd5(convertme);
            // Index 28 is skipped here because its folder is built separately below and becomes
            // currentDirectory.
            if (i != 28) {
                File MainFolder = new File(mediaStorageDir + File.separator + newString + "/.Intruder");
                File MainVideos = new File(mediaStorageDir + File.separator + newString + "/.Videos" + "/Videos");
                File MainVideosthumb = new File(mediaStorageDir + File.separator + newString + "/.Videosthumb" + "/Videosthumb");
                File FakeVideos = new File(mediaStorageDir + File.separator + newString + "/.VideosFake" + "/Videos");
                File FakeVideosthumb = new File(mediaStorageDir + File.separator + newString + "/.VideosthumbFake" + "/Videosthumb");
                MainFolder.mkdirs();
                MainVideos.mkdirs();
                MainVideosthumb.mkdirs();
                FakeVideos.mkdirs();
                FakeVideosthumb.mkdirs();
            }
        }
        //get OLD PASSWORD TO CHEK
        String oldPassword = "28";
        String oldPasswordMd5 = convertPassMd5(oldPassword);
        // isFirstTimeUser becomes true only when this folder had to be created. Its subfolders put
        // the thumb folders inside .Videos and .VideosFake.
        currentDirectory = new File(mediaStorageDir + File.separator + oldPasswordMd5);
        if (!currentDirectory.exists()) {
            isFirstTimeUser = true;
            currentDirectory.mkdirs();
        }
        //get CURRENT OLD PASSWORD FOLDER
        File IntruderFolder = new File(currentDirectory + "/.Intruder");
        File CurrentVideoFolder = new File(currentDirectory + "/.Videos" + "/Videos");
        File CurrentVideoFolderthumb = new File(currentDirectory + "/.Videos" + "/Videosthumb");
        File CurrentVideoFolderFake = new File(currentDirectory + "/.VideosFake" + "/Videos");
        File CurrentVideoFolderFakethumb = new File(currentDirectory + "/.VideosFake" + "/Videosthumb");
        IntruderFolder.mkdirs();
        CurrentVideoFolder.mkdirs();
        CurrentVideoFolderthumb.mkdirs();
        CurrentVideoFolderFake.mkdirs();
        CurrentVideoFolderFakethumb.mkdirs();
    }

    /**
     * Request code for the folder picker opened from the backup prompt.
     */
    public final int BACKUP = 623;

    /**
     * An OK result is accepted only for a tree whose path ends with the legacy hash. Its read and
     * write grant is made persistent, and VaultBackup copies it. A cancelled picker falls back to
     * the internal files directory as if the backup had been skipped. Other results change nothing
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent uri) {
        super.onActivityResult(requestCode, resultCode, uri);
        if (requestCode == BACKUP && resultCode == RESULT_OK) {
            if (uri != null) {
                Uri grantedUri = uri.getData();
                String oldPassword = "28";
                String oldPasswordMd5 = convertPassMd5(oldPassword);
                if (grantedUri.getPath().endsWith(oldPasswordMd5)) {
                    // Only the read and write bits the picker actually returned are kept, since
                    // takePersistableUriPermission rejects flags that were not granted.
                    int takeFlags = uri.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(grantedUri, takeFlags);

                    VaultBackup fileCompleteInformation = new VaultBackup(grantedUri.toString());
                    fileCompleteInformation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else if (requestCode == BACKUP && resultCode == RESULT_CANCELED) {
            // Same fallback as the prompt's cancel button: internal root, saved, then the list
            // flow.
            currentDirectory = getFilesDir();
            System.out.println("currentDirectory : " + currentDirectory.getAbsolutePath());
            if (!currentDirectory.exists()) {
                currentDirectory.mkdirs();
            }
            myapp.setMain_dir(currentDirectory);
            SharedPreferences sp = getSharedPreferences("currentDirectory", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("currentDirectory", currentDirectory.getAbsolutePath());
            editor.apply();
            initializeViews();
            checkAndInitializeShakeListener();
            checkRuntimePermissionAndShowList();
        }
    }

    /**
     * Copies the legacy vault into internal storage off the UI thread under a non-cancellable
     * progress dialog, then clears isBackupInitiated and starts the list flow on the internal
     * root. An exception ends the copy early, but onPostExecute still switches to the internal
     * root.
     */
    private class VaultBackup extends AsyncTask<String, Void, String> {
        private ProgressDialog mDialog;
        String grantedUri;

        /**
         * grantedUri is the tree URI string from the picker. It is only used on the API 30+ path.
         */
        public VaultBackup(String grantedUri) {
            this.grantedUri = grantedUri;
        }

        @Override
        protected void onPreExecute() {

            try {
                mDialog = new ProgressDialog(VideoFolderClassNew.this);
                String Loading = getResources().getString(R.string.Loading);
                mDialog.setMessage(Loading);
                mDialog.setCancelable(false);
                mDialog.show();
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                File destFile = getFilesDir();
                System.out.println("currentDirectory destFile : " + destFile.getAbsolutePath());
                // Above API 29 the folder is read through the granted tree URI. Older versions
                // read it directly as a File from external storage.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    copyDirectoryOneLocationToAnotherLocationQ(grantedUri, destFile);
                } else {
                    String oldPassword = "28";
                    String oldPasswordMd5 = convertPassMd5(oldPassword);
                    File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".AndroidPackage");
                    File oldVaultDirectory = new File(mediaStorageDir.getAbsolutePath() + File.separator + oldPasswordMd5);
                    copyDirectoryOneLocationToAnotherLocation(oldVaultDirectory, destFile);
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
            return null;
        }

        /**
         * Runs whether or not the copy succeeded. The root always becomes getFilesDir, so a failed
         * copy shows an empty or partial vault.
         */
        @Override
        protected void onPostExecute(String message) {
            try {
                mDialog.cancel();
                isBackupInitiated = false;
                currentDirectory = getFilesDir();
                System.out.println("currentDirectory : " + currentDirectory.getAbsolutePath());
                if (!currentDirectory.exists()) {
                    currentDirectory.mkdirs();
                }
                myapp.setMain_dir(currentDirectory);
                SharedPreferences sp = getSharedPreferences("currentDirectory", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("currentDirectory", currentDirectory.getAbsolutePath());
                editor.apply();
                initializeViews();
                checkAndInitializeShakeListener();
                checkRuntimePermissionAndShowList();
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

    }

    /**
     * Walks two levels under the tree. Each top-level directory whose name contains ".VideosFake"
     * maps to dest/VideosFake, one containing ".Videos" maps to dest/Videos, and other names are
     * ignored. Each child directory becomes an album folder, and each entry inside it is streamed
     * to the same name. For example, tree/.Videos/Trip/a.mp4 becomes files/Videos/Trip/a.mp4.
     */
    private void copyDirectoryOneLocationToAnotherLocationQ(String treeUri, File destFile) throws IOException {
        DocumentFile documentFile = DocumentFile.fromTreeUri(VideoFolderClassNew.this, Uri.parse(treeUri));
        DocumentFile files[] = documentFile.listFiles();
        for (DocumentFile file : files) {
            String fileName = file.getName();
            String destRoot = null;
            // Checked before ".Videos" because every name containing ".VideosFake" also contains
            // ".Videos"; reversing the order would send fake albums into Videos.
            if (fileName.contains(".VideosFake")) {
                destRoot = destFile.getAbsolutePath() + "/VideosFake";
            } else if (fileName.contains(".Videos")) {
                destRoot = destFile.getAbsolutePath() + "/Videos";
            }
            if (file.isDirectory() && destRoot != null) {
                DocumentFile files2[] = file.listFiles();
                for (int i = 0; i < files2.length; i++) {
                    if (files2[i].isDirectory()) {
                        DocumentFile files3[] = files2[i].listFiles();
                        for (int i1 = 0; i1 < files3.length; i1++) {
                            System.out.println(files2[i].getName() + " : " + files3[i1].getName());
                            Uri source = files3[i1].getUri();
                            String destFolderPath = destRoot + File.separator + files2[i].getName();
                            File destFolder = new File(destFolderPath);
                            if (!destFolder.exists()) {
                                destFolder.mkdirs();
                            }
                            String destFilePath = destFolderPath + File.separator + files3[i1].getName();
                            File destFile1 = new File(destFilePath);
                            // Copies with an 8 KB buffer. An existing destination file is
                            // overwritten, since newOutputStream defaults to CREATE,
                            // TRUNCATE_EXISTING and WRITE, and FileOutputStream also truncates.
                            InputStream in = this.getContentResolver().openInputStream(source);
                            OutputStream out = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                out = Files.newOutputStream(destFile1.toPath());
                            } else {
                                out = new FileOutputStream(destFile1);
                            }
                            int bytes = 0;
                            byte[] buffer = new byte[8192];
                            while ((bytes = in.read(buffer)) != -1) {
                                out.write(buffer, 0, bytes);
                            }
                            // closeQuietly ignores errors raised while closing.
                            IOUtils.closeQuietly(in);
                            IOUtils.closeQuietly(out);
                        }
                    }
                }
            }
        }
        // Reached only when the whole walk finishes without an exception. An exception skips it,
        // leaving BACKUP_DONE false so the prompt returns on the next launch.
        SharedPreferences sharedPreferences = getSharedPreferences("BACKUP_PREVIOUS", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("BACKUP_DONE", true);
        editor.apply();
    }

    /**
     * File-based twin of the URI copy, with the same ".VideosFake"-before-".Videos" mapping and
     * two-level walk. It does not set BACKUP_DONE.
     */
    private void copyDirectoryOneLocationToAnotherLocation(File sourceLocation, File destFile)
            throws IOException {
        File files[] = sourceLocation.listFiles();
        for (File file : files) {
            String fileName = file.getName();
            String destRoot = null;
            if (fileName.contains(".VideosFake")) {
                destRoot = destFile.getAbsolutePath() + "/VideosFake";
            } else if (fileName.contains(".Videos")) {
                destRoot = destFile.getAbsolutePath() + "/Videos";
            }
            if (file.isDirectory() && destRoot != null) {
                File files2[] = file.listFiles();
                for (int i = 0; i < files2.length; i++) {
                    if (files2[i].isDirectory()) {
                        File files3[] = files2[i].listFiles();
                        for (int i1 = 0; i1 < files3.length; i1++) {
                            System.out.println(files2[i].getName() + " : " + files3[i1].getName());
                            String sourcePath = files3[i1].getAbsolutePath();
                            String destFolderPath = destRoot + File.separator + files2[i].getName();
                            File destFolder = new File(destFolderPath);
                            if (!destFolder.exists()) {
                                destFolder.mkdirs();
                            }
                            String destFilePath = destFolderPath + File.separator + files3[i1].getName();
                            File destFile1 = new File(destFilePath);
                            InputStream in = null;
                            // The stream factory depends on API level: java.nio Files from API 26,
                            // plain file streams below.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                in = Files.newInputStream(new File(sourcePath).toPath());
                            } else {
                                in = new FileInputStream(new File(sourcePath));
                            }
                            OutputStream out = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                out = Files.newOutputStream(destFile1.toPath());
                            } else {
                                out = new FileOutputStream(destFile1);
                            }
                            int bytes = 0;
                            byte[] buffer = new byte[8192];
                            while ((bytes = in.read(buffer)) != -1) {
                                out.write(buffer, 0, bytes);
                            }
                            IOUtils.closeQuietly(in);
                            IOUtils.closeQuietly(out);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the hex MD5 of the string's default-charset bytes, left-padded to 32 characters.
     * BigInteger drops leading zero digits, so a digest starting 0x0a prints 31 hex characters and
     * one '0' restores it. Returns null only when MD5 is unavailable.
     */
    public String convertPassMd5(String pass) {
        String password = null;
        MessageDigest mdEnc;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
            // The length passed is the character count, which equals the byte count for the digit
            // strings hashed in this class.
            mdEnc.update(pass.getBytes(), 0, pass.length());
            pass = new BigInteger(1, mdEnc.digest()).toString(16);
            while (pass.length() < 32) {
                pass = "0" + pass;
            }
            password = pass;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        return password;
    }


    /**
     * Grid view over data. Each cell shows the name, a count label, a blurred overlay and a
     * thumbnail loaded with Glide. Tapping a cell opens the album in VideoListNew after at most
     * one interstitial, and the option button opens showFolderOption.
     */
    private class VideoFolderAdapterGrid extends BaseAdapter {
        /**
         * A single holder field is reassigned on each getView call; the holder stored as each
         * view's tag is what ties it to its widgets.
         */
        ViewHolder holder;
        float radius = 6f;   // radius for blur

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells reuse the holder from their tag, so the lookups run only when a cell
            // is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.videopreivewgrid, parent, false);
                holder.thumbNail = (ImageView) convertView.findViewById(R.id.image_preview1);
                holder.folderName = (TextView) convertView.findViewById(R.id.file_name1);
                holder.sizeLabel = (TextView) convertView.findViewById(R.id.added_size1);
                holder.folder_option = (ImageButton) convertView.findViewById(R.id.folder_option);
                holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
                holder.blur_view = (BlurView) convertView.findViewById(R.id.blur_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.folderName.setText(data.get(position).getFolderName());
            final String file_count;
            // 0 and 1 take the singular string, anything else the plural. For example, "3" shows
            // "3 " followed by R.string.videos. getNoOfVideo must hold an integer string,
            // otherwise parseInt throws.
            if (Integer.parseInt(data.get(position).getNoOfVideo()) == 0 || Integer.parseInt(data.get(position).getNoOfVideo()) == 1) {
                file_count = getResources().getString(R.string.video);
            } else {
                file_count = getResources().getString(R.string.videos);
            }
            System.out.println("thumbnail : " + data.get(position).getFolderThumbnail());
            holder.sizeLabel.setText(data.get(position).getNoOfVideo() + " " + file_count);
            // The blur is set up again on every bind, with the window background captured in
            // initPreference used to clear each frame.
            holder.blur_view.setupWith(holder.linearLayout1)
                    .setFrameClearDrawable(windowBackground)
                    .setBlurAlgorithm(new RenderScriptBlur(VideoFolderClassNew.this))
                    .setBlurRadius(radius)
                    .setHasFixedTransformationMatrix(false);
            // The default image shows while loading and whenever the thumbnail path cannot be
            // decoded, for example the xcs.mp4 placeholder if no such file exists.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.video_default);
            requestOptions.error(R.drawable.video_default);
            Glide.with(VideoFolderClassNew.this).load(Uri.fromFile(new File(data.get(position).getFolderThumbnail()))).apply(requestOptions).into(holder.thumbNail);
            // Listeners are rebound on every bind so that a recycled cell acts on its current
            // position.
            holder.folder_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("clicked folderoption");
                    showFolderOption(position);
                }
            });
            holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("clicked linearLayout1");
                    if (secondry_layc != null) {
                        if (secondry_layc.isExpanded()) {
                            secondry_layc.collapse();
                            setUpToolbar(false);
                        }
                    }
                    // Once an interstitial has been dismissed, the album opens directly. Before
                    // that, a loaded interstitial is shown first and the album opens from
                    // onAdDismissedFullScreenContent. With no ad loaded, the album opens at once.
                    // Each route writes videofolderclassnew=1 so onStop does not close this
                    // screen, and sets grid_value to true.
                    if (isInterstitialAdsShown) {
                        SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("videofolderclassnew", 1);
                        editor.putBoolean("cleartasknew", false);
                        editor.putBoolean("grid_value", true);
                        editor.apply();
                        String Folder_name = data.get(position).getFolderName();
                        String newPath = new File(data.get(position).getFolderThumbnail()).getParent();
                        System.out.println("Folder_name : " + Folder_name + " : new PAth : " + newPath);
                        Intent i = new Intent(VideoFolderClassNew.this, VideoListNew.class);
                        i.putExtra("foldr", Folder_name);
                        startActivity(i);
                    } else {
                        if (mInterstitialAd != null) {
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // On API 32 and below the system bars are hidden while the ad
                                    // covers the screen. Dismissal resets the visibility flags to
                                    // 0.
                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                                        // Android 12 and below
                                        getWindow().getDecorView().setSystemUiVisibility(
                                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                                    }
                                    // Code to be invoked when the ad showed full screen content.
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                                        // Android 12 and below
                                        getWindow().getDecorView().setSystemUiVisibility(0);
                                    }
                                    // The ad is used up and isInterstitialAdsShown turns true, so
                                    // later taps skip ads. position is the one captured when this
                                    // cell was bound.
                                    mInterstitialAd = null;
                                    isInterstitialAdsShown = true;
                                    SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putInt("videofolderclassnew", 1);
                                    editor.putBoolean("cleartasknew", false);
                                    editor.putBoolean("grid_value", true);
                                    editor.apply();
                                    String Folder_name = data.get(position).getFolderName();
                                    String newPath = new File(data.get(position).getFolderThumbnail()).getParent();
                                    System.out.println("Folder_name : " + Folder_name + " : new PAth : " + newPath);
                                    Intent i = new Intent(VideoFolderClassNew.this, VideoListNew.class);
                                    i.putExtra("foldr", Folder_name);
                                    startActivity(i);

                                }

                                // If the ad fails to show, nothing opens on this tap. Because
                                // mInterstitialAd becomes null, the next tap takes the no-ad
                                // branch and opens the album.
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Code to be invoked when an ad failed to show full screen content.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdImpression() {
                                    // Code to be invoked when an impression is recorded for an ad.
                                }

                                @Override
                                public void onAdClicked() {
                                    // Code to be invoked when ad is clicked.
                                }
                            });
                            // The interstitial is shown in immersive mode with this activity as
                            // its host.
                            mInterstitialAd.setImmersiveMode(true);
                            mInterstitialAd.show(VideoFolderClassNew.this);
                        } else {
                            // No interstitial has loaded, or it was already cleared, so the album
                            // opens at once.
                            SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("videofolderclassnew", 1);
                            editor.putBoolean("cleartasknew", false);
                            editor.putBoolean("grid_value", true);
                            editor.apply();
                            String Folder_name = data.get(position).getFolderName();
                            String newPath = new File(data.get(position).getFolderThumbnail()).getParent();
                            System.out.println("Folder_name : " + Folder_name + " : new PAth : " + newPath);
                            Intent i = new Intent(VideoFolderClassNew.this, VideoListNew.class);
                            i.putExtra("foldr", Folder_name);
                            startActivity(i);
                        }
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView folderName, sizeLabel;
            ImageView thumbNail;
            ImageButton folder_option;
            BlurView blur_view;
            LinearLayout linearLayout1;

        }
    }

    /**
     * List-row variant over the same data, showing only name, count label and thumbnail. It
     * handles no clicks and sets no Glide placeholder.
     */
    private class VideoFolderAdapter extends BaseAdapter {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row1, parent, false);
                holder.thumbNail = (ImageView) convertView.findViewById(R.id.folder_image);
                holder.folderName = (TextView) convertView.findViewById(R.id.folder_name);
                holder.sizeLabel = (TextView) convertView.findViewById(R.id.folder_image_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.folderName.setText(data.get(position).getFolderName());
            final String file_count;
            if (Integer.parseInt(data.get(position).getNoOfVideo()) == 0 || Integer.parseInt(data.get(position).getNoOfVideo()) == 1) {
                file_count = getResources().getString(R.string.video);
            } else {
                file_count = getResources().getString(R.string.videos);
            }
            holder.sizeLabel.setText(data.get(position).getNoOfVideo() + " " + file_count);
            // Unlike the grid, no placeholder or error image is set, so a missing thumbnail leaves
            // the view to Glide's default behaviour.
            Glide.with(VideoFolderClassNew.this).load(Uri.fromFile(new File(data.get(position).getFolderThumbnail()))).into(holder.thumbNail);
            return convertView;
        }

        private class ViewHolder {
            TextView folderName, sizeLabel;
            ImageView thumbNail;

        }
    }

    /**
     * With the "locked" preference on, back goes through showAppExit. Otherwise back is handed to
     * CustomDialog's rate popup instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        final SharedPreferences prefervaluesapp = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefervaluesapp.getBoolean("locked", false)) {
            showAppExit();
        } else {
            CustomDialog dialog = new CustomDialog(VideoFolderClassNew.this);
            dialog.showRatePopup(0);
        }
    }

    /**
     * Loads a native ad only to keep it for the exit dialog; nothing is shown when it arrives.
     */
    private void loadNativeAdvAds() {
        nativeAdsId = getResources().getString(R.string.native_ads_unit_id);
        AdLoader adLoader = new AdLoader.Builder(this, nativeAdsId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAdinner) {
                        // Keep only the latest ad.
                        if (VideoFolderClassNew.this.nativeAd != null) {
                            // destroy releases the old ad before the field moves to the new one.
                            // showAppExit uses whatever ad is held when back is pressed.
                            VideoFolderClassNew.this.nativeAd.destroy();
                        }
                        VideoFolderClassNew.this.nativeAd = nativeAdinner;
                    }
                })
                .withAdListener(new AdListener() {
                    // A failed load leaves the previous ad, or null, in place; with null,
                    // showAppExit falls back to plain back handling.
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * With a loaded native ad, shows a non-cancellable dialog with a transparent window that holds
     * the ad. Cancel closes the dialog, and Exit runs the default back handling. Without an ad,
     * the default back handling runs at once.
     */
    private void showAppExit() {
        System.out.println("VideoFolderClassNew.this.nativeAd : " + VideoFolderClassNew.this.nativeAd);
        if (VideoFolderClassNew.this.nativeAd != null) {
            View adView = getLayoutInflater().inflate(R.layout.exit_native_ads, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(adView);
            alert.setCancelable(false);
            AlertDialog alertDialog = alert.create();
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Showing a dialog for an activity that is already finishing would fail, so it is
            // shown only while the activity is alive.
            if (!isFinishing()) {
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
            // The ad is filled in after show. The inflated view is already the dialog's content,
            // so the assets appear in place.
            NativeAdView adView1 = adView.findViewById(R.id.nativeAdView);
            populateExitNativeAdView(VideoFolderClassNew.this.nativeAd, adView1);
            TextView cancel = adView.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();
                }
            });
            TextView exit = adView.findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the superclass directly, bypassing this class's onBackPressed, so the
                    // exit dialog does not appear again.
                    VideoFolderClassNew.super.onBackPressed();
                }
            });
        } else {
            VideoFolderClassNew.super.onBackPressed();
        }

    }

    /**
     * Same filling rules as populateNativeBannerAdView, plus a media view, whose content is always
     * set, and an advertiser line that becomes INVISIBLE when absent.
     */
    private void populateExitNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        // The media content is set without a null check and before setNativeAd, so the media view
        // is ready when the ad is bound.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.getPriceView().setVisibility(View.GONE);
        adView.getStoreView().setVisibility(View.GONE);
        adView.getStarRatingView().setVisibility(View.INVISIBLE);
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Stays null until a load succeeds. It is cleared again once shown or after a failed show.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Called once from onCreate. No new interstitial is requested after one is used.
     */
    private void loadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.ads_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    // A failed load leaves the field null, so album taps take the direct-open
                    // branch.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }

    /*Deletes a folder and its files recursively */
    void DeleteRecursive(File fileOrDirectory) {
        Log.d("DeleteRecursive", "DELETEPREVIOUS TOP" + fileOrDirectory.getPath());
        // Children are deleted first because File.delete fails on a non-empty directory. Failures
        // are only logged, and the final delete of this directory then also fails without notice.
        if (fileOrDirectory.isDirectory()) {
            String[] dir1 = fileOrDirectory.list();
            for (String dir11 : dir1) {
                File f = new File(fileOrDirectory, dir11);
                if (f.isDirectory()) {
                    Log.d("DeleteRecursive", "Recursive Call" + f.getPath());
                    DeleteRecursive(f);
                } else {
                    Log.d("DeleteRecursive", "Delete File" + f.getPath());
                    boolean deleted = f.delete();
                    if (!deleted) {
                        Log.d("DeleteRecursive", "DELETE FAIL");
                    }

                }
            }
        }
        // A plain file passed in reaches this line directly and is deleted on its own.
        fileOrDirectory.delete();
    }

    /**
     * Fetches the promotion JSON when online and builds appinfo. It reads data[] of objects
     * holding promotion_on[] (app_id, app_enabled, promote_app_ids[].app_id_for_promotion) and
     * promotion_for[] (app_id, app_enabled, app_store_url, app_icon, app_title,
     * app_image[].banner_url, app_points[].desc). A missing key throws JSONException, which ends
     * parsing and keeps entries already added.
     */
    private void getAdvertisementData() {
        appinfo = new ArrayList<APPermotionObject>();
        app_id_forpermotion = new ArrayList<>();
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            // Uses standard ports 80 and 443 without the client's NoHttpResponseException
            // workaround. It follows redirects, with a 10 second connect timeout.
            client = new AsyncHttpClient(false, 80, 443);
            client.setEnableRedirects(true);
            client.setConnectTimeout(10000);
            client.get("http://promo.example/promote/android/app.json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (response != null) {
                        try {
                            // Round-trips the response through a string, which gives a separate
                            // JSONObject with the same content.
                            String response1 = new JSONObject(response.toString()).toString();
                            JSONObject jsonObject = new JSONObject(response1);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            String app_enabled = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                JSONArray promotion_on = object.getJSONArray("promotion_on");
                                for (int j = 0; j < promotion_on.length(); j++) {
                                    JSONObject object2 = promotion_on.getJSONObject(j);
                                    String app_id = object2.getString("app_id");
                                    // app_enabled keeps its value after this loop, so only the
                                    // last promotion_on entry gates the promotion_for loop below.
                                    // For example, entries "true" then "false" add nothing from
                                    // this data object.
                                    app_enabled = object2.getString("app_enabled");
                                    String packageName = getApplicationContext().getPackageName();
                                    // Matched with contains, so any value that includes "true"
                                    // enables the entry.
                                    if (app_enabled.contains("true")) {
                                        JSONArray promote_app_ids = object2.getJSONArray("promote_app_ids");
                                        for (int k = 0; k < promote_app_ids.length(); k++) {
                                            JSONObject object1 = promote_app_ids.getJSONObject(k);
                                            String appIdPermotion = object1.getString("app_id_for_promotion");
                                            app_id_forpermotion.add(appIdPermotion);
                                        }
                                    }
                                }

                                JSONArray promotion_for = object.getJSONArray("promotion_for");
                                for (int l = 0; l < promotion_for.length(); l++) {
                                    // Fresh lists for each entry, so each APPermotionObject keeps
                                    // its own images and points.
                                    promotion_image = new ArrayList<>();
                                    promotion_points = new ArrayList<>();
                                    JSONObject object2 = promotion_for.getJSONObject(l);
                                    if (app_enabled.contains("true")) {
                                        String promotion_app_id = object2.getString("app_id");
                                        // Entries whose app_id was not collected are skipped. IDs
                                        // collected for earlier data objects still count here.
                                        if (app_id_forpermotion.contains(promotion_app_id)) {
                                            boolean app_enabled_promotion = object2.getBoolean("app_enabled");
                                            if (app_enabled_promotion) {
                                                String app_store_url = object2.getString("app_store_url");
                                                String app_icon = object2.getString("app_icon");
                                                String app_title = object2.getString("app_title");

                                                JSONArray array1 = object2.getJSONArray("app_image");
                                                for (int m = 0; m < array1.length(); m++) {
                                                    JSONObject object3 = array1.getJSONObject(m);
                                                    String banner_url = object3.getString("banner_url");
                                                    promotion_image.add(banner_url);
                                                }

                                                JSONArray array2 = object2.getJSONArray("app_points");
                                                for (int n = 0; n < array2.length(); n++) {
                                                    JSONObject object3 = array2.getJSONObject(n);
                                                    String desc = object3.getString("desc");
                                                    promotion_points.add(desc);
                                                }
                                                // Added only when the entry's own app_enabled is
                                                // true. It is built with the lists filled just
                                                // above.
                                                APPermotionObject obj = new APPermotionObject(promotion_app_id, app_enabled_promotion, app_store_url, app_icon, app_title, promotion_image, promotion_points);
                                                appinfo.add(obj);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // The stack trace is only filled in, not logged, so a bad response
                            // ends parsing without any visible sign.
                            e.fillInStackTrace();

                        }
                    }
                }
            });
        }
    }

    /**
     * Decodes the JSON string stored under key in the default preferences into a string list with
     * Gson. A missing key gives null.
     */
    public ArrayList<String> getArrayList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * themevalue 1 forces dark, 0 follows the system night mode, and any other value uses light.
     * Every branch ends in initFullScreen, which sets the content view, so onCreate's findViewById
     * calls depend on this running first.
     */
    private void setThemValue() {
        SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
        int themeValue = sp.getInt("themevalue", 0);
        switch (themeValue) {
            case 1:
                setTheme(R.style.myAppThemedark);
                getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                initFullScreen(false);
                break;
            case 0:
                // Masking uiMode leaves exactly one of the three night-mode constants, so the
                // inner switch always reaches initFullScreen.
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
                        // The status bar takes the theme's colorPrimary, falling back to the given
                        // grey when the theme does not define it.
                        getWindow().setStatusBarColor(getColorByThemeAttr(this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                        initFullScreen(true);
                        break;
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        setTheme(R.style.myAppTheme);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        getWindow().setStatusBarColor(getColorByThemeAttr(this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                        initFullScreen(true);
                }
                break;
            default:
                setTheme(R.style.myAppTheme);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getColorByThemeAttr(this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                initFullScreen(true);
                break;

        }
    }

    /**
     * Enables edge-to-edge, sets the layout, picks dark status-bar icons for the light theme and
     * light icons for the dark theme, and installs inset listeners. The root takes the left, top
     * and right system-bar insets as padding while keeping its own bottom padding.
     * bottom_inset_view is sized to the bottom inset and painted with toolbar_color so content
     * does not sit under the navigation bar.
     */
    private void initFullScreen(boolean light) {
        EdgeToEdge.enable(VideoFolderClassNew.this);
        setContentView(R.layout.addvideofolderlist);

        if (light) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController windowInsetsController =
                        getWindow().getInsetsController();
                // The first argument is the value and the second the mask, so only the
                // light-status-bar bit is set here and cleared in the dark branch.
                if (windowInsetsController != null) {
                    windowInsetsController.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                }
            } else {
                // Before API 30 the same effect comes from the legacy visibility flag, which is
                // OR'd in here and masked out in the dark branch.
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController windowInsetsController =
                        getWindow().getInsetsController();
                if (windowInsetsController != null) {
                    windowInsetsController.setSystemBarsAppearance(
                            0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                }
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }
        // Only the bottom padding keeps its layout value, because bottom_inset_view below takes
        // care of the navigation bar's space.
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.root_video_folder_class), (v, insets) -> {
            Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(navBarInsets.left, navBarInsets.top, navBarInsets.right, v.getPaddingBottom());
            return insets;
        });
        Window window = getWindow();
        // Turning off contrast enforcement stops the system from adding scrims behind the
        // transparent bars. Each call is guarded separately so a failure in one does not skip the
        // other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }
        }
        // The height follows the current bottom inset on each dispatch, so the strip tracks
        // navigation-bar changes such as rotation.
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.bottom_inset_view), (view, insets) -> {
            Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = navBarInsets.bottom;
            view.setLayoutParams(params);

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.toolbar_color, typedValue, true);
            view.setBackgroundColor(typedValue.data);

            return insets; // Propagate normally
        });
    }

    /**
     * Returns the resolved attribute's data as a colour, or fallbackColor when the theme does not
     * define the attribute. Because resolveRefs is true, an attribute that points to another
     * resource resolves to its final value.
     */
    public static int getColorByThemeAttr(Context context, int attr, int fallbackColor) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue.data;
        } else {
            return fallbackColor;
        }
    }

}
