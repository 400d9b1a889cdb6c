/*
 * Lists the folders of a video vault and lets the user create, rename and delete them, switching
 * between a "Videos" tree and a "VideosFake" tree depending on the "isFake" intent extra. On start
 * the activity first decides where the vault lives. If a vault folder under external storage
 * exists and no backup has been recorded, it offers to copy that folder into app-private storage
 * through a document-tree picker. File work runs on a single-thread executor behind a modal
 * progress dialog and then hands control back to the UI thread. Every path ends in the same steps:
 * store the directory on the application object and in the "currentDirectory" preferences, then
 * initializeViews, then the shake listener, then the permission check, and finally
 * parseVideoFolderInfo fills `data` and builds the adapters. The "videofolderclassnew" value in
 * the "finish" preferences is shared with the lifecycle callbacks and decides whether onStop
 * finishes the activity.
 */
package com.fenletia.videolocker.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.documentfile.provider.DocumentFile;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.fenletia.expandview.ExpandableLayout;
import com.fenletia.gdrive.GDriveBackupActivity;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.Utils;
import com.fenletia.videolocker.app.XCSApps;
import com.fenletia.videolocker.settings.SettingFakePrefActivity;
import com.fenletia.videolocker.settings.SettingsPrefActivity;

import androidx.core.graphics.Insets;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.DataProvider;

import org.apache.commons.io.IOUtils;

import androidx.core.view.WindowInsetsCompat;

import utils.ShakeListener;

public class VideoFolderClassNew extends AppCompatActivity {

    GridView Folder_grid;
    FolderGridAdapter adaptergrid;
    /**
     * Set to true only by CreateFolders, and only when it had to create the hashed vault folder
     * itself.
     */
    boolean isFirstTimeUser = false;
    /**
     * Holds "true1" or "false1", copied from the application object. Every path builder compares
     * it case-insensitively with "true1" to choose the VideosFake tree over the Videos tree.
     */
    String fake_state;
    ListView listView;
    XCSApps myapp;
    /**
     * currentDirectory is the vault location chosen during startup and is reassigned on several
     * paths. mainDirectory is the one that listing, rename and delete build paths from;
     * initializeViews reads it from myapp, and parseVideoFolderInfo falls back to the stored
     * preference.
     */
    File mainDirectory, currentDirectory;
    /**
     * The rows shown by both the list adapter and the grid adapter. It is created only in
     * initializeViews, cleared in onRestart and refilled by parseVideoFolderInfo; rename and
     * delete index into it by adapter position.
     */
    List<DataProvider> data;
    DataProvider dataProvider;
    VideoFolderAdapter adapter;
    boolean chekgrid;
    /**
     * One request code covers storage whichever permission is asked for, READ_MEDIA_VIDEO on API
     * 33 and later or WRITE_EXTERNAL_STORAGE before that. onRequestPermissionsResult matches this
     * code in both cases.
     */
    private final int WRITE_EXTERNAL_STORAGE_PERMISSION = 40;
    /**
     * Request code for CAMERA, used by the direct request and by grantCameraPermission.
     * onRequestPermissionsResult looks for it before searching for a front camera.
     */
    private final int CAMERA_PERMISSION_CODE = 101;
    SharedPreferences firstTimePref;
    SharedPreferences.Editor firstTimePrefEditor;
    SharedPreferences prefsadd;
    /**
     * Set to true when the folder picker is launched and cleared in finishVaultBackupWork, or when
     * the picker is cancelled or answers another folder. While it is true, onRestart does not
     * rebuild the list, because finishVaultBackupWork rebuilds the views itself once the copy has
     * ended.
     */
    boolean isBackupInitiated = false;

    //shake
    private ShakeListener mSensorListener;
    private SensorManager mSensorManager;
    /**
     * A boxed Boolean that onPause and onResume unbox. getShcudeleTHings always assigns it in
     * onCreate, so those callbacks never see null.
     */
    Boolean shake_state;

    /**
     * secondry_layc is the expandable panel that the toolbar navigation button and several menu
     * items open and close. Its expanded state has to match the icon that setUpToolbar shows:
     * close when open, settings when closed.
     */
    ExpandableLayout primary_layc, secondry_layc;

    RelativeLayout prefrence_key;
    RelativeLayout rate_key;
    RelativeLayout share_key;
    RelativeLayout more_key;

    private InterstitialAd mInterstitialAd;

    /**
     * A single thread, so the backup copy and the directory setup run one at a time and off the UI
     * thread. Each task posts its result back with runOnUiThread.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Opens the same default preferences file as prefsadd; rateApp records "has_rated_app" here.
     */
    SharedPreferences ratePrefs;
    android.graphics.drawable.Drawable windowBackground;

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, which is why
     * initBackupLauncher runs inside onCreate. startBackupPicker launches it.
     */
    private ActivityResultLauncher<Intent> backupLauncher;

    Toolbar toolbar;
    BottomAppBar bottomAppBar;
    boolean isInterstitialAdsShown = false;

    /**
     * The ad unit id comes from resources. The outcome of the load goes to VideoFolderAdCallback,
     * and mInterstitialAd can be reached from outside only through getInterstitialAd and
     * setInterstitialAd.
     */
    private void loadInterstitialAds() {

        InterstitialAd.load(this, getResources().getString(R.string.ads_interstitial_id), new AdRequest.Builder().build(),

                new VideoFolderAdCallback(this));

    }

    private void hideBannerAds() {

        // The layout may not contain ad_layout, so the null check lets this run either way. When
        // present, the container is collapsed and emptied.
        RelativeLayout layout = findViewById(R.id.ad_layout);

        if (layout != null) {

            layout.setVisibility(View.GONE);
            layout.removeAllViews();

        }

    }

    private void initBackPressed() {

        // Back presses on this screen are routed to ActivityBackPressHandler, which is created
        // with selector 5 and this activity.
        getOnBackPressedDispatcher().addCallback(this, new ActivityBackPressHandler(this, 5));

    }

    @SuppressLint("WrongConstant")
    private void initBackupLauncher() {

        // The launcher is created once per activity instance. Its result is delivered to
        // FolderCallback with selector 1.
        backupLauncher = registerForActivityResult(

                new ActivityResultContracts.StartActivityForResult(),

                new FolderCallback(this, 1)

        );

    }

    /**
     * The order matters. setThemValue calls setTheme and then inflates the layout, so every
     * findViewById below depends on it running first. checkClearTask may finish the activity and
     * start Splash1, but the rest of onCreate still runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setTheme must be applied before the content view is inflated. That inflation happens
        // inside initFullScreen, which setThemValue calls.
        setThemValue();

        initPreference();

        checkClearTask();

        Utils.langInit(this);

        initBackPressed();

        initBackupLauncher();

        primary_layc = findViewById(R.id.primary_layc);
        secondry_layc = findViewById(R.id.secondry_layc);

        primary_layc.setOnExpansionUpdateListener(VideoFolderClassNew::callHandlePrimaryExpansion);
        secondry_layc.setOnExpansionUpdateListener(VideoFolderClassNew::callHandleSecondaryExpansion);

        prefrence_key = findViewById(R.id.prefrence_key);
        rate_key = findViewById(R.id.rate_key);
        share_key = findViewById(R.id.share_key);
        more_key = findViewById(R.id.more_key);

        prefrence_key.setOnClickListener(new VideoFolderClickListener(this, 0));
        rate_key.setOnClickListener(new VideoFolderClickListener(this, 1));
        share_key.setOnClickListener(new VideoFolderClickListener(this, 2));
        more_key.setOnClickListener(new VideoFolderClickListener(this, 3));

        bottomAppBar = findViewById(R.id.bottomAppBar);
        // Inflates the add_video_bottom menu. handleMenuItem is the method that recognises item
        // ids such as add_folder, prefrence and introder_id.
        bottomAppBar.replaceMenu(R.menu.add_video_bottom);
        bottomAppBar.setOnMenuItemClickListener(new FolderCallback(this, 2));

        loadInterstitialAds();

        hideBannerAds();

        // Must come after all views are bound, because some branches reach initializeViews and
        // parseVideoFolderInfo synchronously and use listView and Folder_grid.
        getShcudeleTHings();

        // Starts with the settings icon to match the collapsed panel.
        setUpToolbar(false);

    }

    /**
     * Copies the earlier vault into getFilesDir(). It then always posts FolderDialogRunnable with
     * selector 0 to the UI thread, even when the copy threw, so the progress dialog is handed back
     * either way.
     */
    private void copyBackupFilesWork(final String uri, final MaterialDialog progressDialog) {

        try {

            File targetDirectory = getFilesDir();

            // SDK_INT above 29 means API 30 or later, where the copy reads through the granted
            // tree URI. On API 29 and lower it reads the external-storage path directly; for
            // example, API 29 takes the File branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                copyDirectoryOneLocationToAnotherLocationQ(uri, targetDirectory);

            } else {

                // The vault folder is named by the 32-character MD5 hex of "28".
                // checkPreviousBackupStatus, CreateFolders and handleBackupResult build the same
                // name.
                final String password = convertPassMd5("28");

                String sourceLocation = Environment.getExternalStorageDirectory().getAbsolutePath()

                        + File.separator + ".AndroidPackage" + File.separator + password;

                copyDirectoryOneLocationToAnotherLocation(new File(sourceLocation), targetDirectory);

            }

        } catch (Exception e) {

            // Any failure ends the copy silently. Files already copied stay where they are, and
            // the UI handoff below still runs.
            e.fillInStackTrace();

        }

        runOnUiThread(new FolderDialogRunnable(0, progressDialog, this));

    }

    /**
     * The dialog is shown on the UI thread before the task is submitted, so the worker never races
     * to close a dialog that is not yet visible. cancelable(false) keeps the user on this screen
     * until the worker hands the dialog back.
     */
    private void executeVaultBackup(final String uri) {

        final MaterialDialog progressDialog = new MaterialDialog.Builder(this)

                .content(R.string.Loading)

                .progress(true, 0)

                .progressIndeterminateStyle(false)

                .cancelable(false)

                .build();

        progressDialog.show();

        // The runnable carries the tree URI string and the dialog to the executor thread.
        executorService.execute(() -> callCopyBackupFilesWork(this, uri, progressDialog));

    }

    /**
     * Used on API 29 and lower in every case, and on API 30 when no vault folder exists or fake
     * mode is on. It shows the same blocking dialog and submits FolderDialogRunnable with selector
     * 1 to the executor.
     */
    private void executeFileCompleteInformation() {

        final MaterialDialog progressDialog = new MaterialDialog.Builder(this)

                .content(R.string.Loading)

                .progress(true, 0)

                .progressIndeterminateStyle(false)

                .cancelable(false)

                .build();

        progressDialog.show();

        executorService.execute(new FolderDialogRunnable(1, progressDialog, this));

    }

    /**
     * Runs off the UI thread. It makes sure the external ".AndroidPackage" tree and the hashed
     * vault folder exist, and points currentDirectory at that folder. applyLoadedDirectory later
     * reads that field after the post.
     */
    private void createVaultDirectories(final MaterialDialog progressDialog) {

        try {

            File defaultDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + ".AndroidPackage");

            // CreateFolders runs only when the root is missing. An existing root skips creating
            // all fifty hashed folders, including their subtrees.
            if (!defaultDirectory.exists()) {
                CreateFolders();
            }

            String sourceDirName = convertPassMd5("28");

            currentDirectory = new File(defaultDirectory + File.separator + sourceDirName);

            // mkdirs returns false both when creation fails and when the folder already exists;
            // the result is only printed.
            if (!currentDirectory.exists()) {

                boolean isDirectoryCreated = currentDirectory.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirectoryCreated);

            }

        } catch (Exception e) {

            e.fillInStackTrace();

        }

        // Posted even after an exception, so the UI thread always receives the dialog back.
        VideoFolderClassNew.this.runOnUiThread(new FolderDialogRunnable(2, progressDialog, this));

    }

    /**
     * Runs on the UI thread after the copy. It closes the dialog, clears isBackupInitiated,
     * switches the vault to app-private storage and then runs the standard initialisation chain.
     * BACKUP_DONE is recorded by the copy itself, only when it completed.
     */
    private void finishVaultBackupWork(final MaterialDialog progressDialog) {

        try {

            progressDialog.cancel();

            isBackupInitiated = false;

            currentDirectory = getFilesDir();

            // getFilesDir() normally exists already; creating it here only covers the case where
            // it does not.
            if (!currentDirectory.exists()) {

                boolean isDirectoryCreated = currentDirectory.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirectoryCreated);

            }

            // Both the application object and the "currentDirectory" preference must hold the same
            // path. parseVideoFolderInfo falls back to the preference when mainDirectory is null.
            myapp.setMain_dir(currentDirectory);

            SharedPreferences pref = getSharedPreferences("currentDirectory", MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();

            editor.putString("currentDirectory", currentDirectory.getAbsolutePath());

            editor.apply();

            // initializeViews must come before checkRuntimePermissionAndShowList, because listing
            // needs `data`, listView and mainDirectory to be set.
            initializeViews();

            checkAndInitializeShakeListener();

            checkRuntimePermissionAndShowList();

        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    /**
     * Handles the picker result. A folder that matches the hashed vault name starts the copy, any
     * other folder shows the offer again; a cancelled picker falls back to app-private storage
     * without recording BACKUP_DONE, so the offer returns on the next start.
     */
    private void handleBackupResult(final ActivityResult result) {

        int resultCode = result.getResultCode();

        Intent resultData = result.getData();

        if (resultCode == RESULT_OK) {

            if (resultData != null) {

                Uri grantedUri = resultData.getData();

                // Without a URI there is nothing to copy. The method returns before any view
                // setup, leaving the screen unpopulated.
                if (grantedUri == null) {

                    Log.e("VideoFolderClassNew", "onActivityResult: grantedUri is null");

                    return;
                }

                final String password = convertPassMd5("28");

                String path = grantedUri.getPath();

                // Only a folder whose path ends with the hashed name is accepted. For example, a
                // tree path ending in ".AndroidPackage/" plus the hash passes. Any other folder
                // brings the backup offer back, so the user can pick again or cancel.
                if (path != null && path.endsWith(password)) {

                    int takeFlags = resultData.getFlags();

                    // Only the read and write bits are kept, because takePersistableUriPermission
                    // accepts only those two modes.
                    int savedFlags = takeFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // A persistable grant is taken only if the provider offered one. Otherwise a
                    // warning is logged and the copy still proceeds with the temporary grant.
                    boolean flagApplied = (takeFlags & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0;

                    if (flagApplied && savedFlags != 0) {

                        try {

                            getContentResolver().takePersistableUriPermission(grantedUri, savedFlags);

                        } catch (SecurityException e) {

                            // A refused persistable grant is logged but does not stop the copy
                            // below.
                            Log.e("VideoFolderClassNew", "Error taking persistable URI permission: " + e.getMessage());

                        }

                    } else {

                        Log.w("VideoFolderClassNew", "Cannot take persistable permission - flag not set or no permissions granted");

                    }

                    // The URI travels as a string to the worker thread and is parsed again in
                    // copyDirectoryOneLocationToAnotherLocationQ.
                    executeVaultBackup(grantedUri.toString());

                } else {

                    isBackupInitiated = false;

                    checkPreviousBackupStatus();

                }

            }

        } else if (resultCode == RESULT_CANCELED) {

            isBackupInitiated = false;

            currentDirectory = getFilesDir();

            if (!currentDirectory.exists()) {

                boolean isDirectoryCreated = currentDirectory.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirectoryCreated);

            }

            myapp.setMain_dir(currentDirectory);

            SharedPreferences pref = getSharedPreferences("currentDirectory", MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();

            editor.putString("currentDirectory", currentDirectory.getAbsolutePath());

            editor.apply();

            initializeViews();

            checkAndInitializeShakeListener();

            checkRuntimePermissionAndShowList();

        }

    }

    /**
     * Inflates the activity layout, so it must run before any findViewById. The flag chooses the
     * status-bar appearance: true adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR before API
     * 30, false clears it; on API 30 and later the insets controller is passed to helper calls
     * instead.
     */
    private void initFullScreen(boolean isLightStatusBar) {

        EdgeToEdge.enable(this);

        setContentView(R.layout.addvideofolderlist);

        if (isLightStatusBar) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                WindowInsetsController windowInsetsController = getWindow().getInsetsController();

                if (windowInsetsController != null) {
                    windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }

            } else {

                // OR adds only the light-status-bar bit and keeps every other flag the decor view
                // already has.
                int newUiOptions = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

            }

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                WindowInsetsController windowInsetsController = getWindow().getInsetsController();

                if (windowInsetsController != null) {
                    windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }

            } else {

                // AND with the inverted bit clears only the light-status-bar flag and leaves the
                // other flags alone.
                int newUiOptions = getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

            }

        }

        View rootView = findViewById(R.id.root_video_folder_class);

        androidx.core.view.OnApplyWindowInsetsListener padding = VideoFolderClassNew::callApplyTopInsets;

        ViewCompat.setOnApplyWindowInsetsListener(rootView, padding);

        Window window = getWindow();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

            // Each call is wrapped separately and any Throwable is dropped, so a failure in one
            // does not stop the other or the rest of setup.
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable ignore) {
            }

            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable ignore) {
            }

        }

        View insetView = findViewById(R.id.bottom_inset_view);

        ViewCompat.setOnApplyWindowInsetsListener(insetView, new FolderCallback(this, 4));

    }

    /**
     * Reads the shake setting again from the application object and, when it is on, builds a new
     * listener with selector 3. A listener that onResume already registered is kept and only gets
     * the new callback, so onPause unregisters the one that is registered.
     */
    private void checkAndInitializeShakeListener() {

        shake_state = myapp.isShake_state();

        if (shake_state) {

            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

            if (mSensorListener == null) mSensorListener = new ShakeListener();

            mSensorListener.onShakeListener = new FolderCallback(this, 3);

        }

    }

    /**
     * Loads the settings-screen values, records fake mode, prepares the shake listener and then
     * hands over to checkPreviousBackupStatus. That call must come last because it reads
     * fake_state.
     */
    private void getShcudeleTHings() {

        myapp = (XCSApps) getApplicationContext();

        // The packageName + "_preferences" file is the one PreferenceManager's default preferences
        // use, so these values come from the settings screens.
        myapp.setIn_app(getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).getBoolean("in_app", false));

        myapp.setShake_state(getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).getBoolean("shake", false));

        // A missing extra defaults to false, which means the Videos tree rather than VideosFake.
        boolean isFake = getIntent().getBooleanExtra("isFake", false);

        SharedPreferences checkpref = getSharedPreferences("FakePassword", MODE_PRIVATE);

        SharedPreferences.Editor editor = checkpref.edit();

        if (isFake) {

            editor.putString("checkfake", "true1");

            editor.apply();

            myapp.setFake("true1");

        } else {

            editor.putString("checkfake", "false1");

            // commit writes synchronously while apply writes in the background. Either way the
            // in-memory value is updated at once for the next reader.
            editor.commit();

            myapp.setFake("false1");

        }

        shake_state = myapp.isShake_state();

        fake_state = myapp.getFake();

        if (shake_state) {

            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

            mSensorListener = new ShakeListener();

            mSensorListener.onShakeListener = new FolderCallback(this, 0);

        }

        shake_state = myapp.isShake_state();

        fake_state = myapp.getFake();

        if (shake_state) {

            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

            mSensorListener = new ShakeListener();

            mSensorListener.onShakeListener = new FolderCallback(this, 0);

        }

        firstTimePref = getSharedPreferences("FIRST_INSTALL", Context.MODE_PRIVATE);

        firstTimePrefEditor = firstTimePref.edit();

        // Decides where the vault lives and, on most paths, finishes view and list setup.
        checkPreviousBackupStatus();

    }

    /**
     * When "cleartasknew" is set, the flag is cleared, the activity finishes and Splash1 is
     * started. Otherwise "videofolderclassnew" is reset to 0, which makes the next onStop finish
     * the activity.
     */
    private void checkClearTask() {

        SharedPreferences finishPrefs = getSharedPreferences("finish", MODE_PRIVATE);

        SharedPreferences.Editor finishPrefsEditor = finishPrefs.edit();

        if (finishPrefs.getBoolean("cleartasknew", false)) {

            Intent i = new Intent(VideoFolderClassNew.this, Splash1.class);

            finishPrefsEditor.putBoolean("cleartasknew", false);

            finishPrefsEditor.putInt("videofolderclassnew", 0);

            finishPrefsEditor.apply();

            // finish() only marks the activity for finishing, so startActivity right after it
            // still launches Splash1.
            finish();

            startActivity(i);

        } else {

            finishPrefsEditor.putInt("videofolderclassnew", 0);

            finishPrefsEditor.commit();

        }

    }

    /**
     * Chooses the vault location. Example with the hashed folder present and real mode: on API 30
     * and later the backup dialog appears unless BACKUP_DONE is set, in which case app-private
     * storage is used; on API 29 and lower executeFileCompleteInformation runs. With the folder
     * absent or fake mode on: API 31 and later use app-private storage, while API 30 and lower use
     * executeFileCompleteInformation.
     */
    private void checkPreviousBackupStatus() {

        File defaultDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + ".AndroidPackage");

        String password = convertPassMd5("28");

        currentDirectory = new File(defaultDirectory.getAbsolutePath() + File.separator + password);

        // Fake mode never gets the backup offer, because "true1" sends it to the else branch even
        // when the hashed folder exists.
        if (currentDirectory.exists() && !fake_state.equalsIgnoreCase("true1")) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                SharedPreferences pref = getSharedPreferences("BACKUP_PREVIOUS", MODE_PRIVATE);

                if (!pref.getBoolean("BACKUP_DONE", false)) {

                    MaterialDialog alertDialog = new MaterialDialog.Builder(this)

                            .title(getResources().getString(R.string.backup_title))

                            .content(R.string.backup_vault, true)

                            .negativeText(R.string.cancel_backup)

                            .negativeColorAttr(R.attr.tint_color)

                            .positiveText(R.string.zip_backup)

                            .positiveColorAttr(R.attr.tint_color)

                            .build();

                    // The negative button is handled by DialogClickListener3 with selector 2.
                    // skipBackupAction is the matching path that settles on app-private storage
                    // without a copy.
                    alertDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new DialogClickListener3(2, alertDialog, this));

                    // ConfirmClickListener receives the hashed name. startBackupPicker takes the
                    // same value to aim the picker at that folder.
                    alertDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new ConfirmClickListener(this, alertDialog, password, 1));

                    alertDialog.show();

                } else {

                    // A backup was already recorded, so the earlier copy in app-private storage is
                    // used directly.
                    currentDirectory = getFilesDir();

                    if (!currentDirectory.exists()) {

                        boolean isDirectoryCreated = currentDirectory.mkdirs();

                        System.out.println("isDirectoryCreated : " + isDirectoryCreated);

                    }

                    myapp.setMain_dir(currentDirectory);

                    SharedPreferences previousPref = getSharedPreferences("currentDirectory", MODE_PRIVATE);

                    SharedPreferences.Editor editor = previousPref.edit();

                    editor.putString("currentDirectory", currentDirectory.getAbsolutePath());

                    editor.apply();

                    initializeViews();

                    checkAndInitializeShakeListener();

                    checkRuntimePermissionAndShowList();

                }

            } else {

                executeFileCompleteInformation();

            }

        } else {

            // The threshold here is 30 rather than the 29 used above, so API 30 without the hashed
            // folder takes the executeFileCompleteInformation path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {

                currentDirectory = getFilesDir();

                if (!currentDirectory.exists()) {

                    boolean isDirectoryCreated = currentDirectory.mkdirs();

                    System.out.println("isDirectoryCreated : " + isDirectoryCreated);

                }

                myapp.setMain_dir(currentDirectory);

                SharedPreferences pref = getSharedPreferences("currentDirectory", MODE_PRIVATE);

                SharedPreferences.Editor editor = pref.edit();

                editor.putString("currentDirectory", currentDirectory.getAbsolutePath());

                editor.apply();

                initializeViews();

                checkAndInitializeShakeListener();

                checkRuntimePermissionAndShowList();

            } else {
                executeFileCompleteInformation();
            }

        }

    }

    /**
     * Binds both the list and the grid, takes mainDirectory and fake_state from the application
     * object, and starts a new, empty `data` list. Rows from any earlier setup are dropped.
     */
    private void initializeViews() {

        Folder_grid = findViewById(R.id.Folder_grid);

        listView = findViewById(R.id.Folder_list);

        mainDirectory = myapp.getMain_dir();

        fake_state = myapp.getFake();

        data = new ArrayList<DataProvider>();

    }

    private void checkRuntimePermissionAndShowList() {

        // API 33 and later check READ_MEDIA_VIDEO; earlier versions check WRITE_EXTERNAL_STORAGE.
        boolean isPermissionMissing = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) !=

                PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=

                PackageManager.PERMISSION_GRANTED;

        if (isPermissionMissing) {
            requestReadWritePermission();
        } else {
            parseVideoFolderInfo();
        }

    }

    /**
     * Builds the row list from the directories under the mode's base folder and attaches both
     * adapters. The base names are undotted above API 29 and dotted at API 29 and below; for
     * example, real mode on API 33 lists mainDirectory/Videos.
     */
    private void parseVideoFolderInfo() {

        SharedPreferences currentPrefs = getSharedPreferences("currentDirectory", MODE_PRIVATE);

        // mainDirectory is null when the application object had none, so the path saved in
        // "currentDirectory" is used instead.
        if (mainDirectory == null) {

            String mainDirPath = currentPrefs.getString("currentDirectory", "");

            mainDirectory = new File(mainDirPath);

        }

        String startDirectory;

        if (fake_state.equalsIgnoreCase("true1")) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                startDirectory = mainDirectory + "/VideosFake";
            else
                startDirectory = mainDirectory + "/.VideosFake";

            // A default "Videos" folder is always present in the listed base. handleFolderOption
            // refuses to rename or delete that folder.
            File videosFakeDir = new File(startDirectory + File.separator + "Videos");

            if (!videosFakeDir.exists()) {

                boolean isDirCreated_1 = videosFakeDir.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirCreated_1);

            }

        } else {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                startDirectory = mainDirectory + "/Videos";
            else
                startDirectory = mainDirectory + "/.Videos";

            File videosDir = new File(startDirectory + File.separator + "Videos");

            if (!videosDir.exists()) {

                boolean isDirCreated_1 = videosDir.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirCreated_1);

            }

        }

        File mainFolder = new File(startDirectory);

        // listFiles returns null when the base is missing or unreadable. In that case no rows are
        // added and displayVideoFolderList is skipped, so no adapter is attached.
        File[] foldersInGallery = mainFolder.listFiles(new FileTypeFilter(1));

        if (foldersInGallery != null) {

            for (File file : foldersInGallery) {

                String folderName = file.getName();

                // Any entry whose name contains "Videosthumb" is left out of the list. Copied
                // backups can bring in such folders.
                if (!folderName.contains("Videosthumb")) {

                    String thumbnailLocation = getThumbnail(file, startDirectory, folderName);

                    // The count is taken from the thumbnail's parent folder. When getThumbnail
                    // falls back to folder/xcs.mp4, stripping the last segment still gives the
                    // folder itself.
                    int videoCount = getVideoCount(thumbnailLocation);

                    dataProvider = new DataProvider();

                    dataProvider.name = folderName;

                    if (videoCount > 0) {
                        dataProvider.thumbnail = thumbnailLocation;
                    } else {
                        // With no videos, the row stores the path of xcs.mp4 in the base folder
                        // rather than the per-folder fallback path.
                        dataProvider.thumbnail = startDirectory + File.separator + "xcs.mp4";
                    }

                    dataProvider.count = String.valueOf(videoCount);

                    if (data != null) {
                        data.add(dataProvider);
                    }

                }

            }

            // Runs once, after all rows are collected, and builds new adapters.
            displayVideoFolderList();

        }

    }

    /**
     * New adapters are created on every call from this activity. onRestart clears `data` and nulls
     * adapter before the list is parsed again.
     */
    private void displayVideoFolderList() {

        adapter = new VideoFolderAdapter(this);

        adaptergrid = new FolderGridAdapter(this);

        listView.setAdapter(adapter);

        Folder_grid.setAdapter(adaptergrid);

    }

    /**
     * Returns the first file that FileTypeFilter(0) accepts, in listFiles order, which the File
     * API does not sort. When nothing matches, it returns parent/folder/xcs.mp4.
     */
    private static String getThumbnail(File file, String parentPath, String folderName) {

        File[] videos = file.listFiles(new FileTypeFilter(0));

        if (videos != null && videos.length > 0) {

            return videos[0].getAbsolutePath();

        } else {

            return parentPath + File.separator + folderName + File.separator + "xcs.mp4";

        }

    }

    /**
     * Counts the non-directory files in the folder that holds `thumb` whose MIME type contains
     * "video". Example: ".../Videos/Trip/a.mp4" gives ".../Videos/Trip". The path must contain a
     * "/", which the absolute paths passed here always do.
     */
    private int getVideoCount(String thumb) {

        thumb = thumb.substring(0, thumb.lastIndexOf("/"));

        int count = 0;

        File video_dir = new File(thumb);

        File[] list_video = video_dir.listFiles();

        if (list_video != null) {

            for (File video_file : list_video) {

                if (!video_file.isDirectory()) {

                    String mimeType = getMimeType(video_file.getAbsolutePath());

                    if (mimeType != null && mimeType.contains("video")) {

                        count++;

                    }

                }

            }

            // Subfolders are skipped and are not counted.
            return count;

        } else {
            return 0;
        }

    }

    /**
     * Takes the text from the last "." in the whole path and looks up the MIME type with
     * MimeTypeMap. A path with no dot returns "unknown", and the map returns null for types it
     * does not know; getVideoCount checks for both.
     */
    public static String getMimeType(String url) {

        if (url.contains(".")) {

            String extension = url.substring(url.lastIndexOf("."));

            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(extension);

            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

        } else {

            return "unknown";

        }

    }

    /**
     * Creates the external ".AndroidPackage" root and, for the indexes 0 to 49 except 28, a folder
     * named by the MD5 hex of the index, each with five subtrees: 49 folders times five mkdirs
     * calls. The folder for "28" is then created with its own layout.
     */
    public void CreateFolders() {

        File defaultDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + ".AndroidPackage");

        if (!defaultDirectory.exists()) {

            boolean isDirectoryCreated = defaultDirectory.mkdirs();

            System.out.println("isDirectoryCreated : " + isDirectoryCreated);

        }

        for (int folderCount = 0; folderCount < 50; folderCount++) {

            // Index 28 is skipped in the loop because it is handled after it with a different
            // subtree layout.
            if (folderCount != 28) {

                String secret_folder_name = convertPassMd5(folderCount + "");

                File intruderFile = new File(defaultDirectory + File.separator + secret_folder_name + "/.Intruder");

                File videosFile = new File(defaultDirectory + File.separator + secret_folder_name + "/.Videos/Videos");

                File videoThumbFile = new File(defaultDirectory + File.separator + secret_folder_name + "/.Videosthumb/Videosthumb");

                File videoFakeFile = new File(defaultDirectory + File.separator + secret_folder_name + "/.VideosFake/Videos");

                File videoFakeThumbFile = new File(defaultDirectory + File.separator + secret_folder_name + "/.VideosthumbFake/Videosthumb");

                boolean isDirectoryCreated_1 = intruderFile.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirectoryCreated_1);

                boolean isDirectoryCreated_2 = videosFile.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirectoryCreated_2);

                boolean isDirectoryCreated_3 = videoThumbFile.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirectoryCreated_3);

                boolean isDirectoryCreated_4 = videoFakeFile.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirectoryCreated_4);

                boolean isDirectoryCreated_5 = videoFakeThumbFile.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirectoryCreated_5);

            }

        }

        String secret_folder_name = convertPassMd5("28");

        currentDirectory = new File(defaultDirectory + File.separator + secret_folder_name);

        if (!currentDirectory.exists()) {

            // isFirstTimeUser becomes true only when this call had to create the "28" folder.
            isFirstTimeUser = true;

            boolean isDirectoryCreated = currentDirectory.mkdirs();

            System.out.println("isDirectoryCreated : " + isDirectoryCreated);

        }

        // Unlike the other folders, which have separate .Videosthumb and .VideosthumbFake trees,
        // here the thumbnail folders sit inside .Videos and .VideosFake.
        File intruderFile = new File(currentDirectory + "/.Intruder");

        File videosFile = new File(currentDirectory + "/.Videos/Videos");

        File videoThumbFile = new File(currentDirectory + "/.Videos/Videosthumb");

        File videoFakeFile = new File(currentDirectory + "/.VideosFake/Videos");

        File videoFakeThumbFile = new File(currentDirectory + "/.VideosFake/Videosthumb");

        boolean isDirectoryCreated_1 = intruderFile.mkdirs();

        System.out.println("isDirectoryCreated : " + isDirectoryCreated_1);

        boolean isDirectoryCreated_2 = videosFile.mkdirs();

        System.out.println("isDirectoryCreated : " + isDirectoryCreated_2);

        boolean isDirectoryCreated_3 = videoThumbFile.mkdirs();

        System.out.println("isDirectoryCreated : " + isDirectoryCreated_3);

        boolean isDirectoryCreated_4 = videoFakeFile.mkdirs();

        System.out.println("isDirectoryCreated : " + isDirectoryCreated_4);

        boolean isDirectoryCreated_5 = videoFakeThumbFile.mkdirs();

        System.out.println("isDirectoryCreated : " + isDirectoryCreated_5);

    }

    /**
     * Copies the earlier vault three levels deep: top-level folders, then album folders, then the
     * files in each album. Top-level folders whose names contain ".VideosFake" go to
     * target/VideosFake, those containing ".Videos" go to target/Videos, and all others, such as
     * ".Intruder", are skipped.
     */
    private void copyDirectoryOneLocationToAnotherLocation(File sourceLocation, File targetLocation) throws IOException {

        String targetNewFolder = null;

        String folderName = "";

        File[] sourceFolders = sourceLocation.listFiles();

        // If the source is missing, listFiles returns null and this loop throws; the catch in
        // copyBackupFilesWork then ends the copy.
        for (File sourceFolder : sourceFolders) {

            folderName = sourceFolder.getName();

            // ".VideosFake" must be tested first, because that name also contains ".Videos" and
            // would otherwise be sent to the Videos target.
            if (folderName.contains(".VideosFake")) {
                targetNewFolder = targetLocation.getAbsolutePath() + "/VideosFake";
            } else if (folderName.contains(".Videos")) {
                targetNewFolder = targetLocation.getAbsolutePath() + "/Videos";
            } else {
                targetNewFolder = null;
            }

            if (sourceFolder.isDirectory() && targetNewFolder != null) {

                File[] albumFolders = sourceFolder.listFiles();

                for (File albumFolder : albumFolders) {

                    // Only directories at the album level are entered. Loose files directly under
                    // .Videos are not copied.
                    if (albumFolder.isDirectory()) {

                        for (File videoFile : albumFolder.listFiles()) {

                            String dirSourceLoc_1 = videoFile.getAbsolutePath();

                            String dirTargetLoc_1 = targetNewFolder + File.separator + albumFolder.getName();

                            File createTargetLoc_1 = new File(dirTargetLoc_1);

                            // The target album folder is created on the first file and reused for
                            // the rest of that album.
                            if (!createTargetLoc_1.exists()) {

                                boolean isDirectoryCreated_1 = createTargetLoc_1.mkdirs();

                                System.out.println("isDirectoryCreated : " + isDirectoryCreated_1);

                            }

                            dirTargetLoc_1 = dirTargetLoc_1 + File.separator + videoFile.getName();

                            File targetFile = new File(dirTargetLoc_1);

                            InputStream inputStream = null;

                            OutputStream outputStream = null;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                inputStream = Files.newInputStream(new File(dirSourceLoc_1).toPath());
                            else
                                inputStream = new FileInputStream(dirSourceLoc_1);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                outputStream = Files.newOutputStream(targetFile.toPath());
                            else
                                outputStream = new FileOutputStream(targetFile);

                            byte[] buffer = new byte[8192];
                            int bytesRead;
                            // read returns -1 at end of stream. Writing only bytesRead bytes keeps
                            // the last, partial chunk from being padded out to 8192 bytes.
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }

                            // closeQuietly closes each stream and ignores any IOException the
                            // close throws.
                            IOUtils.closeQuietly(inputStream);

                            IOUtils.closeQuietly(outputStream);

                        }

                    }

                }

            }

        }

    }

    /**
     * Runs the same three-level walk over the granted document tree. Entries are recognised as
     * directories by comparing their "mime_type" value with
     * DocumentsContract.Document.MIME_TYPE_DIR, and each file is read through the content
     * resolver.
     */
    private void copyDirectoryOneLocationToAnotherLocationQ(String sourceLocation, File targetLocation) throws IOException {

        String targetNewFolder = null;

        String folderName = "";

        DocumentFile sourceTree = DocumentFile.fromTreeUri(this, Uri.parse(sourceLocation));

        for (DocumentFile sourceFolder : sourceTree.listFiles()) {

            folderName = sourceFolder.getName();

            // ".VideosFake" is tested before ".Videos" for the same reason as in the File-based
            // copy.
            if (folderName.contains(".VideosFake")) {
                targetNewFolder = targetLocation.getAbsolutePath() + "/VideosFake";
            } else if (folderName.contains(".Videos")) {
                targetNewFolder = targetLocation.getAbsolutePath() + "/Videos";
            } else {
                targetNewFolder = null;
            }

            if (sourceFolder.isDirectory() && targetNewFolder != null) {

                for (DocumentFile albumFolder : sourceFolder.listFiles()) {

                    if (albumFolder.isDirectory()) {

                        for (DocumentFile videoFile : albumFolder.listFiles()) {

                            Uri dirSourceLoc_2 = videoFile.getUri();

                            String dirTargetLoc_2 = targetNewFolder + File.separator + albumFolder.getName();

                            File createTargetLoc_2 = new File(dirTargetLoc_2);

                            if (!createTargetLoc_2.exists()) {

                                boolean isDirectoryCreated_1 = createTargetLoc_2.mkdirs();

                                System.out.println("isDirectoryCreated : " + isDirectoryCreated_1);

                            }

                            dirTargetLoc_2 = dirTargetLoc_2 + File.separator + videoFile.getName();

                            File targetFile = new File(dirTargetLoc_2);

                            // The content resolver opens the document URI, which works under the
                            // tree grant; a direct File path would not.
                            InputStream inputStream = getContentResolver().openInputStream(dirSourceLoc_2);

                            OutputStream outputStream = null;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                outputStream = Files.newOutputStream(targetFile.toPath());
                            } else {
                                outputStream = new FileOutputStream(targetFile);
                            }

                            byte[] buffer = new byte[8192];
                            int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }

                            IOUtils.closeQuietly(inputStream);

                            IOUtils.closeQuietly(outputStream);

                        }

                    }

                }

            }

        }

        // Reached only when the whole walk finished without an exception, so a failed copy leaves
        // BACKUP_DONE as it was.
        SharedPreferences pref = getSharedPreferences("BACKUP_PREVIOUS", MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("BACKUP_DONE", true);

        editor.apply();

    }

    /**
     * Deletes depth-first, removing children before their parent directory, because File.delete
     * fails on a directory that is not empty. Only the final delete result is printed; child
     * results are ignored.
     */
    public void DeleteRecursive(File fileOrDirectory) {

        if (fileOrDirectory.isDirectory()) {

            for (String childName : fileOrDirectory.list()) {

                File child = new File(fileOrDirectory, childName);

                if (child.isDirectory()) {

                    DeleteRecursive(child);

                } else {

                    child.delete();

                }

            }

        }

        boolean isDirectoryDeleted = fileOrDirectory.delete();

        System.out.println("isDirectoryDeleted : " + isDirectoryDeleted);

    }

    /**
     * Returns the lowercase MD5 hex of `pass`, always 32 characters long, or null if the MD5
     * algorithm is unavailable. The byte count passed to update is the character count, which
     * matches only for single-byte characters such as the digits used in this class.
     */
    public String convertPassMd5(String pass) {

        String password = null;

        MessageDigest mdEnc;

        try {

            mdEnc = MessageDigest.getInstance("MD5");

            mdEnc.update(pass.getBytes(), 0, pass.length());

            // The signum of 1 makes the value positive. toString(16) drops leading zeros, so a
            // digest starting with byte 0x0a gives 31 characters, and the loop below adds one "0".
            pass = new BigInteger(1, mdEnc.digest()).toString(16);

            while (pass.length() < 32) {
                pass = "0" + pass;
            }

            password = pass;

        } catch (NoSuchAlgorithmException e1) {

            e1.fillInStackTrace();

        }

        return password;

    }

    /**
     * true shows the close icon, for an open panel, and false shows the settings icon. The title
     * is always the app name, and the toolbar is set as the support action bar again on each call.
     */
    private void setUpToolbar(boolean isNewIcon) {

        toolbar = findViewById(R.id.toolbar);

        String title = getResources().getString(R.string.app_name);

        toolbar.setTitle(title);

        if (isNewIcon) {
            toolbar.setNavigationIcon(R.drawable.ic_close_toolbar);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_setting_new);
        }

        toolbar.setNavigationOnClickListener(new LockClickListener(0));

        setSupportActionBar(toolbar);

    }

    @Override
    public void onDestroy() {

        // shutdown refuses new tasks but does not interrupt a copy that is already running.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button toggles the panel and swaps the icon to match its new state.
        if (item.getItemId() == android.R.id.home) {

            if (secondry_layc.isExpanded()) {

                secondry_layc.setExpanded(false);

                toolbar.setNavigationIcon(R.drawable.ic_setting_new);

            } else {

                secondry_layc.setExpanded(true);

                toolbar.setNavigationIcon(R.drawable.ic_close_toolbar);
            }

        } else if (item.getItemId() == R.id.info_rmation) {

            Drawable icon = ContextCompat.getDrawable(VideoFolderClassNew.this, R.drawable.ic_warning);

            MaterialDialog infoDialog = new MaterialDialog.Builder(this)

                    .title("Important Information")

                    .contentColor(Color.parseColor("#ffffff"))

                    .titleColor(Color.parseColor("#437ad6"))

                    .backgroundColor(Color.parseColor("#000000"))

                    .positiveColor(Color.parseColor("#00ff00"))

                    .icon(icon)

                    .content(R.string.info_vale, true)

                    .positiveText(R.string.ok1)

                    .build();

            infoDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new DialogClickListener(infoDialog, 7));

            infoDialog.show();

        }

        // Both branches still fall through to the superclass.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {

        // Unregistration uses the same condition that onResume uses for registration.
        if (shake_state) {
            mSensorManager.unregisterListener(mSensorListener);
        }

        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == WRITE_EXTERNAL_STORAGE_PERMISSION) {

            // Only a single granted result leads to listing. A denial leaves the screen
            // unpopulated and does not ask again.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                parseVideoFolderInfo();

            }

        } else if (requestCode == CAMERA_PERMISSION_CODE) {

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // -1 marks "no front camera". For example, a device with a back camera at 0 and a
                // front camera at 1 ends the loop with CAMERA_ID equal to 1.
                int CAMERA_ID = -1;

                int numberOfCameras = Camera.getNumberOfCameras();

                for (int i = 0; i < numberOfCameras; i++) {

                    Camera.CameraInfo info = new Camera.CameraInfo();

                    Camera.getCameraInfo(i, info);

                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                        CAMERA_ID = i;

                        break;

                    }

                }

                if (CAMERA_ID < 0) {

                    Toast toast = Toast.makeText(this, this.getResources().getString(R.string.intrudererror),

                            Toast.LENGTH_LONG);

                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

                    toast.show();

                } else {

                    SharedPreferences finishPrefs = getSharedPreferences("finish", MODE_PRIVATE);

                    SharedPreferences.Editor finishPrefsEditor = finishPrefs.edit();

                    // Setting 1 before opening IntruderActivity keeps onStop from finishing this
                    // activity while that screen is in front.
                    finishPrefsEditor.putInt("videofolderclassnew", 1);

                    finishPrefsEditor.apply();

                    Intent intent = new Intent(this, IntruderActivity.class);

                    startActivity(intent);

                }

            }

        }

    }

    /**
     * Repeats the clear-task check from checkClearTask, except that this branch writes 1 rather
     * than 0. It then rebuilds the list from disk unless a backup copy is under way.
     */
    @Override
    public void onRestart() {

        super.onRestart();

        Utils.langInit(this);

        SharedPreferences finishPrefs = getSharedPreferences("finish", Context.MODE_PRIVATE);

        SharedPreferences.Editor finishPrefsEditor = finishPrefs.edit();

        if (finishPrefs.getBoolean("cleartasknew", false)) {

            Intent i = new Intent(VideoFolderClassNew.this, Splash1.class);

            finishPrefsEditor.putBoolean("cleartasknew", false);

            finishPrefsEditor.putInt("videofolderclassnew", 1);

            finishPrefsEditor.apply();

            finish();

            startActivity(i);

            System.out.println("checkClearTask : videofolderclassnew if resume");

        } else {

            // Resets to 0 after returning from one of the activity's own screens, so leaving for
            // anything else finishes the activity in onStop.
            finishPrefsEditor.putInt("videofolderclassnew", 0);

            finishPrefsEditor.commit();

            System.out.println("checkClearTask : videofolderclassnew else resume");

        }

        // `data` is null when initializeViews has never run, for example while the backup dialog
        // is still open.
        if (data != null) {
            data.clear();
        }

        adapter = null;

        if (!isBackupInitiated) {
            parseVideoFolderInfo();
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        Utils.langInit(this);

        if (shake_state) {

            // mSensorManager is always assigned whenever shake_state is true, because both
            // listener setups assign it under the same condition.
            Sensor accelerometerSenser = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            mSensorManager.registerListener(mSensorListener, accelerometerSenser, SensorManager.SENSOR_DELAY_UI);

        }

    }

    /**
     * Records "has_rated_app", opens the store page through the market: scheme, falls back to the
     * web page when no app handles that scheme, and finishes in either case.
     */
    private void rateApp(DialogInterface dialog, int item) {

        ratePrefs.edit().putBoolean("has_rated_app", true).apply();

        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

        } catch (android.content.ActivityNotFoundException exc) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

        }

        finish();

    }

    /**
     * Dismisses the dialog and closes the activity without recording a rating.
     */
    private void exitWithoutRating(DialogInterface dialog, int item) {

        dialog.dismiss();

        finish();

    }

    /**
     * Builds the exit dialog with a custom layout and colours it from the theme attributes
     * text_color, backgroudn_color and tint_color. Any text that cannot be resolved keeps its
     * layout default.
     */
    private void showRateExitDialog() {

        android.view.View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit_rate, null);

        TypedValue textColorValue = new TypedValue();

        if (getTheme().resolveAttribute(R.attr.text_color, textColorValue, true)) {

            int tex_color = textColorValue.data;

            TextView titleView = dialogView.findViewById(R.id.dialog_exit_title);

            TextView messageView = dialogView.findViewById(R.id.dialog_exit_message);

            if (titleView != null) {
                titleView.setTextColor(tex_color);
            }

            if (messageView != null) {
                messageView.setTextColor(tex_color);
            }

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialogView);

        builder.setCancelable(true);

        String okText = getString(R.string.Rate_now);

        // Selector 0 belongs to the Rate_now action and selector 1 to the cancel action.
        DialogConfirmListener okListener = new DialogConfirmListener(this, 0);

        builder.setPositiveButton(okText, okListener);

        String cancelText = getString(R.string.cancel);

        DialogConfirmListener cancelListener = new DialogConfirmListener(this, 1);

        builder.setNegativeButton(cancelText, cancelListener);

        AlertDialog dialog = builder.create();

        if (dialog.getWindow() != null) {

            TypedValue backgroundColorValue = new TypedValue();

            if (getTheme().resolveAttribute(R.attr.backgroudn_color, backgroundColorValue, true)) {

                int background = backgroundColorValue.data;

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(background));

            } else {

                // When backgroudn_color is not defined in the theme, the window falls back to a
                // transparent background.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }

        }

        // The button colours are applied after show(), and each button lookup is null-checked
        // before its colour is set.
        dialog.show();

        TypedValue textColorValue_tint = new TypedValue();

        if (getTheme().resolveAttribute(R.attr.tint_color, textColorValue_tint, true)) {

            int tex_color = textColorValue_tint.data;

            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {

                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(tex_color);

            }

            if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {

                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(tex_color);

            }

        }

    }

    /**
     * Finishes the activity when the screen is off, or when "videofolderclassnew" is 0. A value of
     * 1, written before the activity opens its own screens, keeps it alive; 2 is the default when
     * nothing has been written yet.
     */
    @Override
    public void onStop() {

        super.onStop();

        SharedPreferences finishPrefs = getSharedPreferences("finish", MODE_PRIVATE);

        int cleartask = finishPrefs.getInt("videofolderclassnew", 2);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        if (!pm.isInteractive()) {

            finish();

        }

        // Example: opening settings writes 1, so this stop keeps the activity. onRestart then
        // writes 0, so the next time the user leaves for another app the activity finishes.
        if (cleartask == 0) {

            SharedPreferences.Editor finishPrefsEditor = finishPrefs.edit();

            finishPrefsEditor.putBoolean("cleartasknew", false);

            finishPrefsEditor.apply();

            finish();

        }

    }

    /**
     * When shouldShowRequestPermissionRationale returns true, an explanation dialog is shown first,
     * and its positive button goes to DialogClickListener3 with selector 1. Otherwise
     * requestPermissions is called with CAMERA and CAMERA_PERMISSION_CODE, the code that
     * onRequestPermissionsResult checks.
     */
    public void requestForCameraPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,

                Manifest.permission.CAMERA)) {

            MaterialDialog alertDialog = new MaterialDialog.Builder(this)

                    .title(getResources().getString(R.string.need_permission_title))

                    .content(R.string.need_permission_message_camera, true)

                    .negativeText(getResources().getString(R.string.cancel))

                    .positiveText(getResources().getString(R.string.ok1))

                    .build();

            alertDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new DialogClickListener3(1, alertDialog, this));

            alertDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new DialogClickListener(alertDialog, 3));

            alertDialog.show();

        } else {

            ActivityCompat.requestPermissions(

                    this,

                    new String[]{Manifest.permission.CAMERA},

                    CAMERA_PERMISSION_CODE);

        }

    }

    /**
     * Follows the same pattern for storage. On API 33 and later READ_MEDIA_VIDEO is asked for, but
     * still under WRITE_EXTERNAL_STORAGE_PERMISSION, because that is the code
     * onRequestPermissionsResult matches.
     */
    private void requestReadWritePermission() {

        boolean showRationale = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ActivityCompat.shouldShowRequestPermissionRationale(this,

                Manifest.permission.READ_MEDIA_VIDEO) : ActivityCompat.shouldShowRequestPermissionRationale(this,

                Manifest.permission.WRITE_EXTERNAL_STORAGE));

        if (showRationale) {

            MaterialDialog alertDialog = new MaterialDialog.Builder(this)

                    .title(getResources().getString(R.string.need_permission_title))

                    .content(R.string.need_permission_message_storage, true)

                    .negativeText(getResources().getString(R.string.cancel1))

                    .positiveText(getResources().getString(R.string.ok1))

                    .build();

            alertDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new DialogClickListener3(0, alertDialog, this));

            alertDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new DialogClickListener(alertDialog, 2));

            alertDialog.show();

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                ActivityCompat.requestPermissions(this,

                        new String[]{Manifest.permission.READ_MEDIA_VIDEO},

                        WRITE_EXTERNAL_STORAGE_PERMISSION);

            } else {

                ActivityCompat.requestPermissions(this,

                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},

                        WRITE_EXTERNAL_STORAGE_PERMISSION);

            }

        }

    }

    /**
     * A "themevalue" of 0 follows the system night mode, 1 forces the dark theme, and any other
     * value forces the light theme. Every handled case ends in initFullScreen, which inflates the
     * layout.
     */
    private void setThemValue() {

        SharedPreferences pref = getSharedPreferences("finish", MODE_PRIVATE);

        int themeint = pref.getInt("themevalue", 0);

        if (themeint == 0) {

            int uiMode = getResources().getConfiguration().uiMode;

            switch (uiMode & Configuration.UI_MODE_NIGHT_MASK) {

                // An undefined night mode falls through to the light theme.
                case Configuration.UI_MODE_NIGHT_UNDEFINED:

                case Configuration.UI_MODE_NIGHT_NO:

                    setTheme(R.style.myAppTheme);

                    // This replaces all system UI flags with the light-status-bar flag alone.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                    // #c6c6c6 is used only when the theme cannot resolve colorPrimary.
                    int color = Color.parseColor("#c6c6c6");

                    int color1 = getColorByThemeAttr(this, R.attr.colorPrimary, color);

                    getWindow().setStatusBarColor(color1);

                    initFullScreen(true);

                    break;

                case Configuration.UI_MODE_NIGHT_YES:

                    setTheme(R.style.myAppThemedark);

                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));

                    initFullScreen(false);

                    break;

                default:

                    break;

            }

        } else {

            if (themeint == 1) {

                setTheme(R.style.myAppThemedark);

                getWindow().setNavigationBarColor(Color.parseColor("#000000"));

                initFullScreen(false);

            } else {

                setTheme(R.style.myAppTheme);

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                int color = Color.parseColor("#c6c6c6");

                int color1 = getColorByThemeAttr(this, R.attr.colorPrimary, color);

                getWindow().setStatusBarColor(color1);

                initFullScreen(true);

            }

        }

    }

    /**
     * Returns the resolved data of the theme attribute, or originalColor when the theme does not
     * define it.
     */
    public static int getColorByThemeAttr(Context context, int theme_Id, int originalColor) {

        TypedValue mTypedValue = new TypedValue();

        if (context.getTheme().resolveAttribute(theme_Id, mTypedValue, true))

            return mTypedValue.data;

        return originalColor;

    }

    private void initPreference() {

        ratePrefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);

        // Captured after setThemValue, so it reflects the chosen theme's window background.
        windowBackground = getWindow().getDecorView().getBackground();

        chekgrid = true;

        prefsadd = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);

    }

    /**
     * The rationale dialog is cancelled before the request, so the system prompt is not shown over
     * it.
     */
    private void grantCameraPermission(MaterialDialog alertDialog, View v) {

        alertDialog.cancel();

        ActivityCompat.requestPermissions(

                VideoFolderClassNew.this,

                new String[]{Manifest.permission.CAMERA},

                CAMERA_PERMISSION_CODE);

    }

    private void grantStoragePermission(MaterialDialog alertDialog, View v) {

        alertDialog.cancel();

        // Uses the same API split and the same request code as requestReadWritePermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            ActivityCompat.requestPermissions(

                    VideoFolderClassNew.this,

                    new String[]{Manifest.permission.READ_MEDIA_VIDEO},

                    WRITE_EXTERNAL_STORAGE_PERMISSION);

        } else {

            ActivityCompat.requestPermissions(

                    VideoFolderClassNew.this,

                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},

                    WRITE_EXTERNAL_STORAGE_PERMISSION);

        }

    }

    /**
     * Opens the system folder picker aimed at the vault folder in external storage. Before
     * leaving, it writes 1 so onStop keeps the activity, and marks the backup as started.
     * createOpenDocumentTreeIntent needs API 29, which holds here because this path is reached
     * only above API 29.
     */
    private void startBackupPicker(MaterialDialog alertDialog, final String password, View v) {

        alertDialog.cancel();

        SharedPreferences finishPrefs = getSharedPreferences("finish", MODE_PRIVATE);

        SharedPreferences.Editor finishPrefsEditor = finishPrefs.edit();

        finishPrefsEditor.putInt("videofolderclassnew", 1);

        finishPrefsEditor.apply();

        isBackupInitiated = true;

        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);

        Intent intent = sm.getPrimaryStorageVolume()

                .createOpenDocumentTreeIntent();

        // Adds write access to the grant flags of the picker intent.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Point the folder picker at the old vault folder
        String uriString = ((Uri) intent.getParcelableExtra("android.provider.extra.INITIAL_URI")).toString();

        System.out.println("INITIAL_URI scheme: " + uriString);

        // Turns the tree root URI into a document URI. Appending the encoded ":" (%3A) and "/"
        // (%2F) then gives the document id "primary:.AndroidPackage/" plus the hash, on a primary
        // volume whose root id is "primary".
        uriString = uriString.replace("/root/", "/document/");

        Uri uri = Uri.parse(uriString + "%3A" + ".AndroidPackage" + "%2F" + password);

        intent.putExtra("android.provider.extra.INITIAL_URI", uri);

        System.out.println("uri: " + uri.toString());

        backupLauncher.launch(intent);

    }

    /**
     * An empty name shows a toast and leaves the dialog open. Otherwise the folder is created on
     * disk and a row with a null thumbnail and a count of "0" is added. A name that already exists
     * is not created again but still gets a second row.
     */
    private void createFolder(MaterialDialog dialog, CharSequence input) {

        String folderName = input.toString();

        if (folderName.isEmpty()) {

            Toast.makeText(VideoFolderClassNew.this, getResources().getString(R.string.blank_folder), Toast.LENGTH_SHORT)

                    .show();

        } else {

            getDirectory(folderName);

            dataProvider = new DataProvider();

            dataProvider.name = folderName;

            dataProvider.thumbnail = null;

            dataProvider.count = String.valueOf(0);

            data.add(dataProvider);

            // Both adapters are null-checked, because they exist only after displayVideoFolderList
            // has run.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (adaptergrid != null) {
                adaptergrid.notifyDataSetChanged();
            }

            dialog.dismiss();

        }

    }

    /**
     * Uses the same base-folder choice as parseVideoFolderInfo: undotted above API 29, dotted at
     * or below. It makes sure the base exists, then creates folderName under it; for example,
     * "Trip" in real mode on API 33 gives mainDirectory/Videos/Trip.
     */
    private File getDirectory(String folderName) {

        String startDirectory;

        if (fake_state.equalsIgnoreCase("true1")) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                startDirectory = mainDirectory.toString() + "/VideosFake";
            else
                startDirectory = mainDirectory.toString() + "/.VideosFake";

            File videosFakeDir = new File(startDirectory);

            if (!videosFakeDir.exists()) {

                boolean isDirCreated = videosFakeDir.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirCreated);

            }

        } else {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                startDirectory = mainDirectory.toString() + "/Videos";
            else
                startDirectory = mainDirectory.toString() + "/.Videos";

            File videosDir = new File(startDirectory);

            if (!videosDir.exists()) {

                boolean isDirCreated = videosDir.mkdirs();

                System.out.println("isDirectoryCreated : " + isDirCreated);

            }

        }


        // mkdirs creates every missing parent, so a name containing "/" produces nested folders.
        File file = new File(new File(startDirectory) + File.separator + folderName);

        if (!file.exists()) {

            boolean isDirCreated = file.mkdirs();

            System.out.println("isDirectoryCreated : " + isDirCreated);

        }

        return file;

    }

    /**
     * Renames on disk first and updates the row only if renameTo succeeds. A failure, for example
     * when the target already exists, changes nothing and shows no message. Paths use the same
     * base as listing: undotted above API 29, dotted at or below.
     */
    private void renameFolder(int position, MaterialDialog dialog, CharSequence input) {

        String folderName = input.toString();

        if (folderName.isEmpty()) {

            Toast toast = Toast.makeText(VideoFolderClassNew.this, getResources().getString(R.string.blank_folder),

                    Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

            toast.show();

        } else {

            String oldModelName = data.get(position).name;

            File oldFolder;

            File newFolder;

            if (fake_state.equalsIgnoreCase("true1")) {

                oldFolder = new File(mainDirectory.toString() + (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/VideosFake" : "/.VideosFake") + File.separator + oldModelName);

                newFolder = new File(mainDirectory.toString() + (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/VideosFake" : "/.VideosFake") + File.separator + folderName);

            } else {

                oldFolder = new File(mainDirectory.toString() + (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/Videos" : "/.Videos") + File.separator + oldModelName);

                newFolder = new File(mainDirectory.toString() + (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/Videos" : "/.Videos") + File.separator + folderName);

            }

            System.out.println("media directory : " + oldFolder + "\n" + newFolder);

            boolean isRenameDirectorySuccessfull = oldFolder.renameTo(newFolder);

            System.out.println("Is Rename Directory Successfull : " + isRenameDirectorySuccessfull);

            if (isRenameDirectorySuccessfull) {

                String renamedDirectory = newFolder.getName();

                System.out.println("Media director : " + renamedDirectory);

                String thumnail_path;

                File[] files = newFolder.listFiles(new FileTypeFilter(0));

                // Sorts ascending by the key LastModifiedExtractor gives, so files[0] is the file
                // with the smallest key.
                Arrays.sort(files, Comparator.comparingLong(new LastModifiedExtractor()));

                if (files.length > 0) {

                    thumnail_path = files[0].getAbsolutePath();

                } else {

                    // An empty folder stores the string "null" as its thumbnail, not a null
                    // reference.
                    thumnail_path = "null";

                }

                data.get(position).name = renamedDirectory;

                data.get(position).thumbnail = thumnail_path;

                // The count is the number of files the filter accepted, not the MIME-based count
                // that getVideoCount produces.
                data.get(position).count = String.valueOf(files.length);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (adaptergrid != null) {
                    adaptergrid.notifyDataSetChanged();
                }

            }

        }

    }

    /**
     * The path must be resolved before the row is removed, because it comes from the row's name.
     * Removing the row shifts every later position down by one.
     */
    private void deleteFolder(int position, MaterialDialog alertDialog, View v) {

        File fileToDelete = getDeletedFile(position);

        data.remove(position);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (adaptergrid != null) {
            adaptergrid.notifyDataSetChanged();
        }

        // The folder is deleted from disk after the list has already been updated, so the row
        // disappears even if deletion fails partway.
        DeleteRecursive(fileToDelete);

        alertDialog.cancel();

    }

    /**
     * Uses the same base as renameFolder.
     */
    private File getDeletedFile(int position) {

        String oldModelName = data.get(position).name;

        if (fake_state.equalsIgnoreCase("true1"))
            return new File(mainDirectory.toString() + (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/VideosFake" : "/.VideosFake") + File.separator + oldModelName);
        else
            return new File(mainDirectory.toString() + (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/Videos" : "/.Videos") + File.separator + oldModelName);

    }

    /**
     * Every branch first collapses the panel if it is open and resets the icon, except prefrence,
     * which toggles it. Only add_folder returns true; every other item returns false.
     */
    private boolean handleMenuItem(MenuItem item) {

        if (item.getItemId() == R.id.add_folder) {

            if (secondry_layc != null) {

                if (secondry_layc.isExpanded()) {

                    secondry_layc.setExpanded(false);

                    setUpToolbar(false);

                }

            }

            // The input dialog sends the entered name to FolderCallback with selector 5.
            // createFolder is the method that accepts a dialog and a name.
            new MaterialDialog.Builder(this)

                    .title(R.string.foldercreatetitle)

                    .inputType(InputType.TYPE_CLASS_TEXT)

                    .negativeText(R.string.cancel_backup)

                    .negativeColorAttr(R.attr.tint_color)

                    .positiveText(R.string.ok1)

                    .widgetColorAttr(R.attr.tint_color)

                    .positiveColorAttr(R.attr.tint_color)

                    .input(getString(R.string.enter), "", new FolderCallback(this, 5))

                    .show();

            return true;

        } else if (item.getItemId() == R.id.web) {

            if (secondry_layc != null) {

                if (secondry_layc.isExpanded()) {

                    secondry_layc.setExpanded(false);

                    setUpToolbar(false);

                }

            }

            return false;

        } else if (item.getItemId() == R.id.cloud) {

            if (secondry_layc != null) {

                if (secondry_layc.isExpanded()) {

                    secondry_layc.setExpanded(false);

                    setUpToolbar(false);

                }

            }

            getSharedPreferences("finish", MODE_PRIVATE).edit().putInt("videofolderclassnew", 1).apply();

            startActivity(new Intent(this, GDriveBackupActivity.class));

            return false;

        } else if (item.getItemId() == R.id.prefrence) {

            // This branch opens or closes the panel and sets the toolbar icon to match, so the
            // icon always reflects the panel's new state.
            if (this.secondry_layc.isExpanded()) {
                this.secondry_layc.setExpanded(false);
                setUpToolbar(false);
            } else {
                this.secondry_layc.setExpanded(true);
                setUpToolbar(true);
            }

            return false;

        } else if (item.getItemId() == R.id.introder_id) {

            if (secondry_layc != null) {

                if (secondry_layc.isExpanded()) {

                    secondry_layc.setExpanded(false);

                    setUpToolbar(false);

                }

            }

            // Mirrors onRequestPermissionsResult: if CAMERA is not granted, the request path
            // starts; otherwise the same front-camera search decides between a toast and
            // IntruderActivity.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                requestForCameraPermission();

            } else {

                int CAMERA_ID = -1;

                int numberOfCameras = Camera.getNumberOfCameras();

                for (int i = 0; i < numberOfCameras; i++) {

                    Camera.CameraInfo info = new Camera.CameraInfo();

                    Camera.getCameraInfo(i, info);

                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                        CAMERA_ID = i;

                        break;

                    }

                }

                if (CAMERA_ID < 0) {

                    Toast toast = Toast.makeText(this, this.getResources().getString(R.string.intrudererror),

                            Toast.LENGTH_LONG);

                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

                    toast.show();

                } else {

                    SharedPreferences finishPrefs = getSharedPreferences("finish", MODE_PRIVATE);

                    SharedPreferences.Editor finishPrefsEditor = finishPrefs.edit();

                    finishPrefsEditor.putInt("videofolderclassnew", 1);

                    finishPrefsEditor.apply();

                    Intent intent = new Intent(this, IntruderActivity.class);

                    startActivity(intent);

                }

            }

            return false;

        } else if (item.getItemId() == R.id.info_id) {

            if (secondry_layc != null) {

                if (secondry_layc.isExpanded()) {

                    secondry_layc.setExpanded(false);

                    setUpToolbar(false);

                }

            }

            Drawable icon = ContextCompat.getDrawable(VideoFolderClassNew.this, R.drawable.ic_warning);

            MaterialDialog infoDialog = new MaterialDialog.Builder(this)

                    .title("Important Information")

                    .icon(icon)

                    .content(R.string.info_vale, true)

                    .positiveText(R.string.ok1)

                    .build();

            MDButton posButton = infoDialog.getActionButton(DialogAction.POSITIVE);

            // The positive button colour comes from R.color.blue rather than a theme attribute.
            int color = ContextCompat.getColor(this, R.color.blue);

            posButton.setTextColor(color);

            posButton.setOnClickListener(new DialogClickListener(infoDialog, 8));

            infoDialog.show();

            return false;

        }

        return false;

    }

    /**
     * Writes 1 before launching, so onStop keeps this activity while the settings screen is open.
     * Fake mode opens SettingFakePrefActivity and real mode opens SettingsPrefActivity.
     */
    private void openSettings(View v) {

        if (secondry_layc != null && secondry_layc.isExpanded()) {

            secondry_layc.setExpanded(false);

            setUpToolbar(false);

        }

        SharedPreferences finishPrefs = getSharedPreferences("finish", MODE_PRIVATE);

        SharedPreferences.Editor finishPrefsEditor = finishPrefs.edit();

        finishPrefsEditor.putInt("videofolderclassnew", 1);

        finishPrefsEditor.apply();

        if (fake_state.equalsIgnoreCase("true1")) {

            startActivity(new Intent(this, SettingFakePrefActivity.class));

        } else {

            startActivity(new Intent(this, SettingsPrefActivity.class));

        }

    }

    private void openMarketPage(View v) {

        if (secondry_layc != null && secondry_layc.isExpanded()) {

            secondry_layc.setExpanded(false);

            setUpToolbar(false);

        }

        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());

        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);

        // These flags open the store in its own document task that is kept out of history. The
        // "videofolderclassnew" value is left unchanged, so onStop applies whatever is stored.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |

                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |

                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {

            startActivity(myAppLinkToMarket);

        } catch (ActivityNotFoundException e) {

            // The web page is used only when no app handles the market: scheme.
            startActivity(new Intent(Intent.ACTION_VIEW,

                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

        }

    }

    private void shareApp(View v) {

        if (secondry_layc != null && secondry_layc.isExpanded()) {

            secondry_layc.setExpanded(false);

            setUpToolbar(false);

        }

        // Sends a plain-text store link through the system chooser. As with openMarketPage,
        // "videofolderclassnew" is not written here.
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_SUBJECT, "Check video locker to hide your videos, Thanks.");

        share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());

        startActivity(Intent.createChooser(share, "Share URL"));

    }

    private void openDeveloperPageLink(View v) {

        if (secondry_layc != null && secondry_layc.isExpanded()) {

            secondry_layc.setExpanded(false);

            setUpToolbar(false);

        }

        // Opens the developer page with a plain VIEW intent and no fallback.
        Intent i = new Intent(Intent.ACTION_VIEW);

        i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));

        startActivity(i);

    }

    private void goToHomeScreen() {

        // Brings the home screen to the front without finishing this activity, so onStop decides
        // what happens next.
        Intent startMain = new Intent(Intent.ACTION_MAIN);

        startMain.addCategory(Intent.CATEGORY_HOME);

        startActivity(startMain);

    }

    /**
     * The first three inset values become left, top and right padding, while the view's own bottom
     * padding is kept. The same insets object is returned.
     */
    private static WindowInsetsCompat applyTopInsets(View view, WindowInsetsCompat windowInsets) {

        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

        view.setPadding(insets.left, insets.top, insets.right, view.getPaddingBottom());

        return windowInsets;

    }

    /**
     * The fourth inset value becomes the view's height, and the view is painted with
     * toolbar_color. If that attribute does not resolve, the TypedValue data stays 0, which is a
     * transparent colour.
     */
    private WindowInsetsCompat applyBottomInsetHeight(View view, WindowInsetsCompat windowInsets) {

        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.height = insets.bottom;

        view.setLayoutParams(layoutParams);

        TypedValue toolbarColorValue = new TypedValue();

        getTheme().resolveAttribute(R.attr.toolbar_color, toolbarColorValue, true);

        view.setBackgroundColor(toolbarColorValue.data);

        return windowInsets;

    }

    private static void handleToolbarNavigation(View v) {

    }

    /**
     * This and the static helpers below all just call cancel(), which also triggers any cancel
     * listener set on the dialog.
     */
    private static void dismissOptionsDialog(MaterialDialog dialog, View v) {
        dialog.cancel();
    }

    private static void dismissFolderOptionAction(MaterialDialog dialog, View v) {

        dialog.cancel();

    }

    private static void dismissRenameAction(MaterialDialog dialog, View v) {

        dialog.cancel();

    }

    private static void dismissDeleteAction(MaterialDialog dialog, View v) {

        dialog.cancel();

    }

    private static void cancelDialog(MaterialDialog dialog, View v) {

        dialog.cancel();

    }

    private static void cancelCameraDialog(MaterialDialog dialog, View v) {

        dialog.cancel();

    }

    private static void cancelStorageDialog(MaterialDialog dialog, View v) {

        dialog.cancel();

    }

    /**
     * Item index 0 is Rename and index 1 is Delete, matching the `which` values tested in
     * handleFolderOption. The row position travels with VideoFolderDialogCallback.
     */
    private void showFolderOption(int position) {

        String[] items = {

                getResources().getString(R.string.Rename),

                getResources().getString(R.string.Delete)

        };

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)

                .title(R.string.Menu)

                .items(items)

                .itemsCallback(new VideoFolderDialogCallback(this, position));

        builder.show();

    }

    // which 0 renames the folder, which 1 deletes it; the root "Videos" folder is protected
    private void handleFolderOption(int position, MaterialDialog dialog, View view, int which, CharSequence text) {

        if (which == 0) {

            // The comparison ignores case, so "videos" is protected too. This is the default
            // folder that parseVideoFolderInfo always creates.
            if (data.get(position).name.equalsIgnoreCase("Videos")) {

                MaterialDialog errorDialog = new MaterialDialog.Builder(this)

                        .title(getResources().getString(R.string.Error))

                        .content(R.string.root_foder_rename, true)

                        .positiveText(R.string.ok1)

                        .positiveColorAttr(R.attr.tint_color)

                        .build();

                errorDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new DialogClickListener(errorDialog, 4));

                errorDialog.show();

            } else {

                // The input starts with the current name, and the result goes back through
                // VideoFolderDialogCallback with the same position.
                new MaterialDialog.Builder(this)

                        .title(R.string.Rename)

                        .inputType(InputType.TYPE_CLASS_TEXT)

                        .negativeText(R.string.cancel_backup)

                        .negativeColorAttr(R.attr.tint_color)

                        .positiveText(R.string.ok1)

                        .widgetColorAttr(R.attr.tint_color)

                        .positiveColorAttr(R.attr.tint_color)

                        .input(getString(R.string.enter), data.get(position).name, new VideoFolderDialogCallback(this, position))

                        .show();

            }

        } else if (which == 1) {

            if (data.get(position).name.equalsIgnoreCase("Videos")) {

                MaterialDialog errorDialog = new MaterialDialog.Builder(this)

                        .title(getResources().getString(R.string.Error))

                        .content(R.string.Root_folder, true)

                        .positiveText(R.string.ok1)

                        .positiveColorAttr(R.attr.tint_color)

                        .build();

                errorDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new DialogClickListener(errorDialog, 5));

                errorDialog.show();

            } else {

                MaterialDialog deleteDialog = new MaterialDialog.Builder(this)

                        .title(getResources().getString(R.string.can2))

                        .content(R.string.Are_u_sure, true)

                        .positiveText(R.string.ok1)

                        .negativeText(R.string.can1)

                        .positiveColorAttr(R.attr.tint_color)

                        .negativeColorAttr(R.attr.tint_color)

                        .build();

                // Only the positive button leads to deletion, through FolderDeleteClickListener
                // with the row position.
                deleteDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new FolderDeleteClickListener(position, deleteDialog, this));

                deleteDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new DialogClickListener(deleteDialog, 6));

                deleteDialog.show();

            }

        }

    }

    private static void handleSecondaryExpansion(float expansionFactor, int direction) {

    }

    private static void handlePrimaryExpansion(float expansionFactor, int direction) {

    }

    /**
     * Same outcome as a cancelled picker: app-private storage is used and BACKUP_DONE stays unset,
     * so the backup offer appears again on the next start.
     */
    private void skipBackupAction(MaterialDialog alertDialog, View v) {

        alertDialog.cancel();

        currentDirectory = getFilesDir();

        if (!currentDirectory.exists()) {

            boolean isDirectoryCreated = currentDirectory.mkdirs();

            System.out.println("isDirectoryCreated : " + isDirectoryCreated);

        }

        myapp.setMain_dir(currentDirectory);

        SharedPreferences pref = getSharedPreferences("currentDirectory", MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putString("currentDirectory", currentDirectory.getAbsolutePath());

        editor.apply();

        initializeViews();

        checkAndInitializeShakeListener();

        checkRuntimePermissionAndShowList();

    }

    /**
     * Publishes whatever currentDirectory holds at this point, which is the external path when
     * createVaultDirectories ran first. It then runs the standard initialisation chain; the dialog
     * is cancelled only if it is still showing.
     */
    private void applyLoadedDirectory(MaterialDialog progressDialog) {

        try {

            if (progressDialog.isShowing()) {

                progressDialog.cancel();

            }

            myapp.setMain_dir(currentDirectory);

            SharedPreferences pref = getSharedPreferences("currentDirectory", MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();

            editor.putString("currentDirectory", currentDirectory.getAbsolutePath());

            editor.apply();

            initializeViews();

            checkAndInitializeShakeListener();

            checkRuntimePermissionAndShowList();

        } catch (Exception e) {

            e.fillInStackTrace();

        }

    }

    // Entry points used by the listener, callback and runnable classes of this screen

    public static void callHandleFolderOption(VideoFolderClassNew activity, int position, MaterialDialog dialog, View view,
            int which, CharSequence text) {
        activity.handleFolderOption(position, dialog, view, which, text);
    }

    public static void callCancelDialog(MaterialDialog dialog, View view) {
        cancelDialog(dialog, view);
    }

    public static void callDismissOptionsDialog(MaterialDialog dialog, View view) {
        dismissOptionsDialog(dialog, view);
    }

    public static void callStartBackupPicker(VideoFolderClassNew activity, MaterialDialog dialog, String password, View view) {
        activity.startBackupPicker(dialog, password, view);
    }

    public static void callOpenDeveloperPageLink(VideoFolderClassNew activity, View view) {
        activity.openDeveloperPageLink(view);
    }

    public static void callHandlePrimaryExpansion(float expansionFactor, int direction) {
        handlePrimaryExpansion(expansionFactor, direction);
    }

    public static void callCancelCameraDialog(MaterialDialog dialog, View view) {
        cancelCameraDialog(dialog, view);
    }

    public static void callHandleToolbarNavigation(View view) {
        handleToolbarNavigation(view);
    }

    /**
     * The target cancels the progress dialog and touches views, so it belongs on the UI thread.
     */
    public static void callFinishVaultBackupWork(VideoFolderClassNew activity, MaterialDialog dialog) {
        activity.finishVaultBackupWork(dialog);
    }

    public static void callGrantStoragePermission(VideoFolderClassNew activity, MaterialDialog dialog, View view) {
        activity.grantStoragePermission(dialog, view);
    }

    public static InterstitialAd getInterstitialAd(VideoFolderClassNew activity) {
        return activity.mInterstitialAd;
    }

    public static void setInterstitialAd(VideoFolderClassNew activity, InterstitialAd interstitialAd) {
        activity.mInterstitialAd = interstitialAd;
    }

    public static File callGetDirectory(VideoFolderClassNew activity, String folderName) {
        return activity.getDirectory(folderName);
    }

    public static void callResetToolbar(VideoFolderClassNew activity) {
        activity.setUpToolbar(false);
    }

    public static void callShowFolderOption(VideoFolderClassNew activity, int position) {
        activity.showFolderOption(position);
    }

    public static void callShowRateExitDialog(VideoFolderClassNew activity) {
        activity.showRateExitDialog();
    }

    public static void callDismissRenameAction(MaterialDialog dialog, View view) {
        dismissRenameAction(dialog, view);
    }

    public static void callApplyLoadedDirectory(VideoFolderClassNew activity, MaterialDialog dialog) {
        activity.applyLoadedDirectory(dialog);
    }

    public static void callOpenSettings(VideoFolderClassNew activity, View view) {
        activity.openSettings(view);
    }

    public static void callCancelStorageDialog(MaterialDialog dialog, View view) {
        cancelStorageDialog(dialog, view);
    }

    public static void callGrantCameraPermission(VideoFolderClassNew activity, MaterialDialog dialog, View view) {
        activity.grantCameraPermission(dialog, view);
    }

    public static void callShareApp(VideoFolderClassNew activity, View view) {
        activity.shareApp(view);
    }

    public static void callRateApp(VideoFolderClassNew activity, DialogInterface dialog, int which) {
        activity.rateApp(dialog, which);
    }

    public static WindowInsetsCompat callApplyTopInsets(View view, WindowInsetsCompat windowInsets) {
        return applyTopInsets(view, windowInsets);
    }

    public static WindowInsetsCompat callApplyBottomInsetHeight(VideoFolderClassNew activity, View view, WindowInsetsCompat windowInsets) {
        return activity.applyBottomInsetHeight(view, windowInsets);
    }

    /**
     * This and callCreateVaultDirectories wrap blocking file work that ends by posting to the UI
     * thread itself. Calling them on the main thread would block it for the whole operation.
     */
    public static void callCopyBackupFilesWork(VideoFolderClassNew activity, String uri, MaterialDialog dialog) {
        activity.copyBackupFilesWork(uri, dialog);
    }

    public static void callDismissDeleteAction(MaterialDialog dialog, View view) {
        dismissDeleteAction(dialog, view);
    }

    public static void callDismissFolderOptionAction(MaterialDialog dialog, View view) {
        dismissFolderOptionAction(dialog, view);
    }

    public static void callGoToHomeScreen(VideoFolderClassNew activity) {
        activity.goToHomeScreen();
    }

    public static void callCreateVaultDirectories(VideoFolderClassNew activity, MaterialDialog dialog) {
        activity.createVaultDirectories(dialog);
    }

    public static void callDeleteFolder(VideoFolderClassNew activity, int position, MaterialDialog dialog, View view) {
        activity.deleteFolder(position, dialog, view);
    }

    public static void callHandleSecondaryExpansion(float expansionFactor, int direction) {
        handleSecondaryExpansion(expansionFactor, direction);
    }

    public static void callSkipBackupAction(VideoFolderClassNew activity, MaterialDialog dialog, View view) {
        activity.skipBackupAction(dialog, view);
    }

    public static void callCreateFolder(VideoFolderClassNew activity, MaterialDialog dialog, CharSequence input) {
        activity.createFolder(dialog, input);
    }

    public static boolean callHandleMenuItem(VideoFolderClassNew activity, MenuItem item) {
        return activity.handleMenuItem(item);
    }

    public static void callOpenMarketPage(VideoFolderClassNew activity, View view) {
        activity.openMarketPage(view);
    }

    public static void callRenameFolder(VideoFolderClassNew activity, int position, MaterialDialog dialog, CharSequence input) {
        activity.renameFolder(position, dialog, input);
    }

    /**
     * Receives the picker's ActivityResult and passes it to handleBackupResult unchanged.
     */
    public static void callHandleBackupResult(VideoFolderClassNew activity, ActivityResult result) {
        activity.handleBackupResult(result);
    }

    public static void callExitWithoutRating(VideoFolderClassNew activity, DialogInterface dialog, int which) {
        activity.exitWithoutRating(dialog, which);
    }

}
