/*
 * Shows the device's videos as a grid grouped by folder and imports the ones the user checks.
 * onCreate runs setThemValue first, because that path calls setTheme and then, through
 * initFullScreen, setContentView; only after that can initViews find the toolbar and buttons. A
 * MediaReadTask then scans media in the background and hands folders to onScanCallback, which
 * fills the grid. The menu action loadOnlyChecked looks up MediaStore content URIs for checked
 * files and starts a FileOperationTask behind a progress dialog. Keys in the "finish"
 * SharedPreferences file tie onCreate, onStop and onRestart together, so that returning to this
 * screen from outside goes through Splash1.
 */
package com.fenletia.videolocker.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.VideoAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.app.XCSApps;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumFolder;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.app.Contract;
import com.yanzhenjie.album.app.album.FolderDialog;
import com.yanzhenjie.album.app.album.data.MediaReadTask;
import com.yanzhenjie.album.app.album.data.MediaReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utils.ShakeListener;

public class GalleryActivity extends AppCompatActivity implements MediaReadTask.Callback, Contract.AlbumPresenter {
    /**
     * Static, so it outlives this instance. loadOnlyChecked sets it to true just before an import
     * starts, and this class never sets it back to false.
     */
    public static boolean import_update_list = false;

    /**
     * Folders from the media scan. It stays null until onScanCallback runs, which is why
     * loadOnlyChecked checks for null and empty first. Listeners outside this class reach it
     * through getAlbumFolders.
     */
    private List<AlbumFolder> mAlbumFolders;
    VideoAdapter mAdapter;
    /**
     * Read from the "foldr" intent extra and passed to FileOperationContext together with the
     * picked paths and URIs.
     */
    String selectedDirectoryName;
    /**
     * lifeCycleConstants is set to 1 on the up arrow and on an import result, and to 0 on restart;
     * here it is only printed. selectedFolderPos indexes mAlbumFolders and is reset to 0 whenever
     * it falls out of range.
     */
    int lifeCycleConstants = 0, selectedFolderPos = 0;
    File mainDirectory;
    private FolderDialog mFolderDialog;
    private SensorManager mSensorManager;
    private ShakeListener mSensorListener;
    boolean shake_state;
    String fake_state1;
    AppCompatButton btn_switch_dir;
    Toolbar toolbar;
    /**
     * Runs an IntentSender and sends its result to handleImportResult. It is reached from outside
     * through getDeleteRequestLauncher.
     */
    private ActivityResultLauncher deleteRequestLauncher;
    XCSApps myapp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setThemValue();

        myapp = (XCSApps) getApplicationContext();

        mainDirectory = myapp.getMain_dir();
        fake_state1 = myapp.getFake();
        initViews();
        setUpShakeListener();

        // May be null if the caller sent no list; it is passed unchanged to the scan task.
        ArrayList<AlbumFile> checkedList = getIntent().getParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST");
        MediaReader mediaReader = new MediaReader(this, null, null, null, true);
        // The scan runs asynchronously, and its results arrive later in onScanCallback.
        new MediaReadTask(1, checkedList, mediaReader, this).execute();

        initBackPressed();
        // AndroidX requires launchers to be registered before the activity reaches STARTED, so
        // this has to stay in onCreate.
        deleteRequestLauncher = this.registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(), this::handleImportResult);

    }


    private void initBackPressed() {
        // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ActivityBackPressHandler(GalleryActivity.this, 1));
    }



    /**
     * Turns on edge-to-edge, inflates the layout and sets the status-bar icon style: true asks for
     * dark icons on a light bar, false clears that request. API 30 and later use the insets
     * controller; older versions change the legacy visibility flags.
     */
    private void initFullScreen(boolean fullScreen){
        EdgeToEdge.enable(this);
        setContentView(R.layout.addvideofolder_new_list);
        if (fullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                // ORing keeps every other flag already set; only the light-status-bar bit is added
                // here, or removed with the AND-NOT mask below.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }


        final View rootView = this.findViewById(R.id.root_gallery_activity);
        // The root gets left, top and right padding from the system-bar insets and keeps its own
        // bottom padding; the bottom is handled by bottomInsetView.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, GalleryActivity::sidePaddingInsets);

        final Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Each call has its own try block, so a failure in the status-bar call does not skip
            // the navigation-bar call.
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }

            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }
        }

        final View bottomInsetView = findViewById(R.id.bottom_inset_view);
        // This view is resized to the bottom system-bar inset by toolbarInsets.
        ViewCompat.setOnApplyWindowInsetsListener(bottomInsetView, this::toolbarInsets);
    }


    private void initViews() {

        toolbar = findViewById(R.id.toolbar);
        myapp = (XCSApps) getApplicationContext();


        ViewTreeObserver observer = toolbar.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new LayoutReadyListener(GalleryActivity.this, 2));

        toolbar.setTitle("Gallery");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull makes a missing action bar fail right here rather than at a later call.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        btn_switch_dir = findViewById(R.id.btn_switch_dir);

        btn_switch_dir.setOnClickListener(this::openFolderDialog);

        initlizeClearTask();

    }



    /**
     * Reads the target folder name, then checks whether onStop armed "cleartasknew". If it did,
     * the flag is cleared, "advideofoldernew" is set to 1 so the coming onStop does nothing, and
     * the activity finishes and opens Splash1. Otherwise "advideofoldernew" becomes 0, which tells
     * onStop that the user left this screen on their own.
     */
    private void initlizeClearTask() {
        Intent intent = getIntent();
        selectedDirectoryName = intent.getStringExtra("foldr");


        SharedPreferences sharedPreferences = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();


        if (sharedPreferences.getBoolean("cleartasknew", false)) {


            final Intent splashIntent = new Intent(this, Splash1.class);

            editor.putBoolean("cleartasknew", false);
            editor.putInt("advideofoldernew", 1);
            editor.apply();

            // finish only schedules teardown, so startActivity below still runs.
            finish();
            try {

                startActivity(splashIntent);

            } catch (ActivityNotFoundException e) {
                e.fillInStackTrace();
            }

        } else {
            editor.putInt("advideofoldernew", 0);
            // commit writes the value synchronously, while the other branch uses apply, which
            // writes in the background.
            editor.commit();
        }
    }




    @Override
    public void onStop() {
        super.onStop();

        SharedPreferences sharedPreferences = getSharedPreferences("finish", MODE_PRIVATE);

        // The default of 2 is used when the key was never written; like 1, it skips the block at
        // the end of this method.
        int img_click = sharedPreferences.getInt("advideofoldernew", 2);
        // When the screen is off, the activity finishes and Splash1 starts in a fresh task that
        // clears the old one.
        if (!((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive()) {

            final Intent splashIntent = new Intent(this, Splash1.class);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(splashIntent);

        }
        System.out.println("called lifeCycleConstants onstop " + lifeCycleConstants);

        // Only 0 arms the splash redirect. Example: the user presses Home, onStop reads 0,
        // "cleartasknew" becomes true, and the next onRestart or onCreate goes to Splash1. The up
        // arrow writes 1 first, so leaving that way arms nothing.
        if (img_click == 0) {

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("cleartasknew", true);
            editor.putInt("videolistnew", 0);
            editor.apply();
            finish();
        }

    }

    @Override
    public void onRestart() {
        // Same check as initlizeClearTask, except that Splash1 starts with NEW_TASK and
        // CLEAR_TASK, so the back stack under it is dropped.
        super.onRestart();
        lifeCycleConstants = 0;
        SharedPreferences sharedPreferences = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (sharedPreferences.getBoolean("cleartasknew", false)) {


            final Intent splashIntent = new Intent(this, Splash1.class);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


            editor.putBoolean("cleartasknew", false);
            editor.putInt("advideofoldernew", 1);
            editor.apply();

            finish();

            startActivity(splashIntent);

        } else {
            editor.putInt("advideofoldernew", 0);
            editor.commit();
        }
    }








    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.first_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // Writing 1 and clearing "cleartasknew" before finishing keeps onStop from arming the
            // splash redirect for this deliberate exit.
            lifeCycleConstants = 1;

            SharedPreferences.Editor editor = getSharedPreferences("finish", MODE_PRIVATE).edit();
            editor.putInt("advideofoldernew", 1);
            editor.putBoolean("cleartasknew", false);
            editor.apply();
            finish();

        } else if (item.getItemId() == R.id.info_rmation) {

            loadOnlyChecked();
        }

        // The super result is returned for both handled items as well as for any other item.
        return super.onOptionsItemSelected(item);


    }

    void openFolderDialog(View view) {
        // The dialog is built once, on the first tap, with the toolbar title and the folder list
        // held at that time; later taps reuse it.
        if (mFolderDialog == null) {
            mFolderDialog = new FolderDialog(this, Widget.newDarkBuilder(this)
                    .title(toolbar.getTitle().toString())
                    .build(), mAlbumFolders, new FolderSelectListener(this, 0));
        }
        if (!mFolderDialog.isShowing()) {
            mFolderDialog.show();
        }
    }

    /**
     * Contract.AlbumPresenter requires these callbacks. Here they have empty bodies, except
     * clickFolderSwitch, which only prints.
     */
    @Override
    public void clickCamera(View view) {

    }

    @Override
    public void tryCheckItem(CompoundButton button, int position) {

    }

    @Override
    public void tryPreviewItem(int position) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void clickFolderSwitch() {
        System.out.println("clickFolderSwitch");

    }

    @Override
    public void bye() {

    }

    /**
     * Returns the insets without consuming them, so child views still receive them.
     */
    private static WindowInsetsCompat sidePaddingInsets(View view, WindowInsetsCompat insets) {
        final Insets navigationInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(navigationInsets.left, navigationInsets.top, navigationInsets.right, view.getPaddingBottom());
        return insets;
    }
    /**
     * Passed to VideoAdapter as the long-click handler; returning false marks the long click as
     * not consumed.
     */
    private static boolean consumeLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void tryPreviewChecked() {

    }

    /**
     * "themevalue" 0 follows the system night mode, 1 forces the dark theme, and any other value
     * forces the light theme. Each branch calls setTheme before initFullScreen inflates the
     * layout, which the theme needs in order to apply. A night mode of UNDEFINED is handled the
     * same way as light.
     */
    private void setThemValue() {
        SharedPreferences sharedPreferences = getSharedPreferences("finish", MODE_PRIVATE);
        int theme_value = sharedPreferences.getInt("themevalue", 0);

        if (theme_value == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.myAppTheme);
                    // This call replaces all legacy UI flags instead of ORing them;
                    // initFullScreen(true) then sets the light-status-bar bit again.
                    this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // Uses the theme's colorPrimary, or the literal fallback color if the theme
                    // does not define that attribute.
                    getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.myAppThemedark);
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    setTheme(R.style.myAppTheme);
                    this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
            }
        } else if (theme_value == 1) {
            setTheme(R.style.myAppThemedark);

            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);
        } else {
            setTheme(R.style.myAppTheme);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
            initFullScreen(true);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onScanCallback(ArrayList<AlbumFolder> albumFolders, ArrayList<AlbumFile> checkedFiles) {
        // With no folders, a toast is shown and the grid is left as it was.
        if (albumFolders == null || albumFolders.isEmpty()) {
            Log.e("GalleryActivity", "onScanCallback: albumFolders is null or empty");
            Toast.makeText(this, getResources().getString(R.string.No_Video_Found), Toast.LENGTH_SHORT).show();
            return;
        }

        mAlbumFolders = albumFolders;

        // SAFETY CHECK: Ensure selectedFolderPos is valid
        if (selectedFolderPos < 0 || selectedFolderPos >= mAlbumFolders.size()) {
            selectedFolderPos = 0;
        }

        AlbumFolder albumFolder = mAlbumFolders.get(selectedFolderPos);
        if (albumFolder == null || albumFolder.getAlbumFiles() == null) {
            Log.e("GalleryActivity", "onScanCallback: albumFolder or albumFiles is null");
            Toast.makeText(this, getResources().getString(R.string.No_Video_Found), Toast.LENGTH_SHORT).show();
            return;
        }

        System.out.println("Size of all photo : " + albumFolder.getAlbumFiles().size());

        btn_switch_dir.setText(albumFolder.getName());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Each callback builds a new three-column layout manager and a new adapter instead of
        // reusing the old ones.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        System.out.println("checkedFiles.size() : " + checkedFiles.size());
        mAdapter = new VideoAdapter(this, new FolderSelectListener(this, 1), GalleryActivity::consumeLongClick);
        recyclerView.setAdapter(mAdapter);
        // The adapter's file list is set directly, so the full notifyDataSetChanged below is what
        // tells the grid to redraw.
        mAdapter.files = albumFolder.getAlbumFiles();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resolves the attribute through the theme, following references, and returns its raw data. If
     * the theme does not define the attribute, defaultValue is returned.
     */
    public static int getColorByThemeAttr(Context context, int attribute, int defaultValue) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attribute, typedValue, true)) {
            return typedValue.data;
        } else {
            return defaultValue;
        }
    }


    private void setUpShakeListener() {
        // The app-level setting is read once here; onResume and onPause rely on the same value to
        // decide whether to touch the sensor.
        shake_state = myapp.isShake_state();
        if (shake_state) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            // A shake sends the user to the home screen through returnHome.
            mSensorListener.onShakeListener = this::returnHome;
        }
    }

    @Override
    public void onPause() {

        if (shake_state) {
            // Unregistering in onPause means the accelerometer is only listened to while this
            // screen is in the foreground.
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shake_state) {
            mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Walks the current folder's files and, for each checked one, finds its MediaStore _ID by
     * matching the file path against the DATA column. That ID is then turned into a content URI in
     * the video collection. Checked files with no MediaStore match are left out, so the path list
     * and URI list stay the same length and in the same order. Example: 10 files, 3 checked, 1
     * unmatched gives 2 paths and 2 URIs. If nothing matches, the method does nothing further.
     */
    private void loadOnlyChecked() {
        // SAFETY CHECK: Ensure we have valid data before proceeding
        if (mAlbumFolders == null || mAlbumFolders.isEmpty()) {
            Toast.makeText(this,getResources().getString(R.string.No_Video_Found),Toast.LENGTH_SHORT).show();
            Log.e("GalleryActivity", "loadOnlyChecked: mAlbumFolders is null or empty");
            return;
        }

        // SAFETY CHECK: Ensure selectedFolderPos is valid
        if (selectedFolderPos < 0 || selectedFolderPos >= mAlbumFolders.size()) {
            Log.w("GalleryActivity", "loadOnlyChecked: selectedFolderPos is invalid (" + selectedFolderPos + "), defaulting to 0");
            selectedFolderPos = 0;
        }

        ArrayList<String> video_path_list = new ArrayList<String>();
        ArrayList<Uri> video_uri_list = new ArrayList<Uri>();

        AlbumFolder albumFolder = mAlbumFolders.get(selectedFolderPos);
        if (albumFolder == null) {
            Toast.makeText(this,getResources().getString(R.string.No_Video_Found),Toast.LENGTH_SHORT).show();
            Log.e("GalleryActivity", "loadOnlyChecked: albumFolder is null");
            return;
        }

        List<AlbumFile> albumFiles = albumFolder.getAlbumFiles();
        if (albumFiles == null || albumFiles.isEmpty()) {
            Toast.makeText(this,getResources().getString(R.string.No_Video_Found),Toast.LENGTH_SHORT).show();
            Log.e("GalleryActivity", "loadOnlyChecked: albumFiles is null or empty");
            return;
        }

        // The size is read once before the loop; the bounds check inside stops the loop if the
        // list shrinks while it runs.
        int createdPhotoCount = albumFiles.size();

        for (int i = 0; i < createdPhotoCount; i++) {
            // SAFETY CHECK: Verify index is within bounds
            if (i >= albumFiles.size()) {
                Log.e("GalleryActivity", "loadOnlyChecked: Index " + i + " out of bounds for albumFiles size " + albumFiles.size());
                break;
            }

            AlbumFile albumFile = albumFiles.get(i);
            if (albumFile == null) {
                Log.w("GalleryActivity", "loadOnlyChecked: albumFile is null at index " + i);
                continue;
            }

            if (albumFile.isChecked()) {
                String str_path = albumFile.getPath();
                Uri contentUri=null;
                // The two branches differ only in the volume they query: API 29 and later use the
                // primary external volume, older versions use "external".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    String path =str_path;
                    contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    String[] projection = new String[] { MediaStore.Files.FileColumns._ID };
                    String selection = MediaStore.Files.FileColumns.DATA + "=?";
                    String[] selectionArgs = new String[] { path };

                    Cursor cursor = getContentResolver().query(contentUri, projection, selection, selectionArgs, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                        // The _ID comes from the Files table, and the same row ID is used in the
                        // Video table, so the ID is appended to the Video collection URI.
                        contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), id);

                        System.out.println("contentUri : "+contentUri);
                        video_path_list.add(str_path);
                        video_uri_list.add(contentUri);
                    } else {
                        Log.w("GalleryActivity", "loadOnlyChecked: Could not find MediaStore entry for: " + path);
                    }

                    // The cursor is closed whether or not a row matched.
                    if (cursor != null) {
                        cursor.close();
                    }

                }else{

                    String path =str_path;
                    contentUri = MediaStore.Files.getContentUri("external");
                    String[] projection = new String[] { MediaStore.Files.FileColumns._ID };
                    String selection = MediaStore.Files.FileColumns.DATA + "=?";
                    String[] selectionArgs = new String[] { path };

                    Cursor cursor = getContentResolver().query(contentUri, projection, selection, selectionArgs, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                        contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), id);
                        System.out.println("contentUri : "+contentUri);
                        video_path_list.add(str_path);
                        video_uri_list.add(contentUri);
                    } else {
                        Log.w("GalleryActivity", "loadOnlyChecked: Could not find MediaStore entry for: " + path);
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                }

            }
        }

        if (!video_path_list.isEmpty()) {
            import_update_list = true;
            FileOperationContext ctx = new FileOperationContext(this, video_path_list, selectedDirectoryName, video_uri_list);
            // The dialog can't be cancelled, and its progress maximum is ctx.total. The task runs
            // on the context's executor, away from the UI thread.
            ctx.dialog = new MaterialDialog.Builder(this)
                    .content(getResources().getString(R.string.import_video))
                    .progress(false, ctx.total, true)
                    .cancelable(false)
                    .show();
            FileOperationTask task = new FileOperationTask(ctx, 0);
            ctx.executor.execute(task);
        }


    }

    private void handleImportResult(ActivityResult result) {
        // OK and CANCELED are handled the same way: the exit is marked as deliberate, so onStop
        // arms nothing, and the activity finishes. Any other result code is ignored.
        if (result.getResultCode() == RESULT_OK || result.getResultCode() == RESULT_CANCELED) {
            lifeCycleConstants = 1;
            SharedPreferences sharedPreferences = getSharedPreferences("finish", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("advideofoldernew", 1);
            editor.putBoolean("cleartasknew", false);
            editor.apply();
            finish();
        }
    }

    // Accessors for listeners outside this class
    public static ActivityResultLauncher getDeleteRequestLauncher(GalleryActivity activity) {
        return activity.deleteRequestLauncher;
    }

    /**
     * Returns the raw list, which is null until the first scan callback.
     */
    public static List getAlbumFolders(GalleryActivity activity) {
        return activity.mAlbumFolders;
    }



    /**
     * Sends the user to the launcher. This activity is not finished here; its onStop runs the same
     * preference checks as for any other departure.
     */
    private void returnHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
    /**
     * Sets the view's height to the bottom system-bar inset and colors it with the theme's
     * toolbar_color. It assumes the view already has layout params from its parent, and it returns
     * the insets unconsumed.
     */
    private WindowInsetsCompat toolbarInsets(View view, WindowInsetsCompat insets) {
        Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = statusBarInsets.bottom;
        view.setLayoutParams(layoutParams);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.toolbar_color, typedValue, true);
        view.setBackgroundColor(typedValue.data);
        return insets;
    }


}
