/*
 * Lists the video files found in a directory named by the launching intent, lets the user tick
 * them in either a list or a grid, and moves the ticked files into a named folder inside the app's
 * own videos tree. onCreate runs the setup helpers in a fixed order: the application object, the
 * intent extras and the views must all be ready before parseVideoList fills the shared data list.
 * Both adapters and every click handler read and flip that one list, so the list and the grid
 * share the same checked state. The import menu item hands the checked paths to AsyncImport, which
 * moves the files off the UI thread and then finishes the screen. The lifecycle methods use the
 * "videosnew" and "cleartasknew" keys in the "finish" preferences to decide whether the next stop
 * or restart should send the user back to Splash1.
 */
package com.fenletia.videolocker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.fenletia.videolocker.dataprovider.AddVideoDataProvider;
import com.fenletia.videolocker.activity.GalleryActivity;
import com.fenletia.videolocker.activity.Splash1;
import com.fenletia.videolocker.app.XCSApps;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

import utils.ShakeListener;

public class VideosNew extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ProgressBar progress_bar;
    Menu menuList;
    ListView videoList;
    VideoListAdapter adapter;
    /**
     * Backing list for both adapters, in the order built by parseVideoList; an adapter position is
     * always an index into this list.
     */
    List<AddVideoDataProvider> data;
    File mainDirectory;
    /**
     * Flag string from the application object; AsyncImport reloads it from preferences when it is
     * null and compares it with "true1" to choose the destination tree.
     */
    String fake_state1;
    XCSApps myapp;
    /**
     * 0 shows the grid and 1 shows the list; the starting value comes from the "listgrid" intent
     * extra.
     */
    int listgrid = 0;
    VideoListGridAdapter adaptergrid;
    GridView gridview;
    /**
     * Read once in setUpShakeListener; mSensorManager and mSensorListener are only created when
     * this is true, so onResume and onPause check it before touching them.
     */
    boolean shake_state;
    private ShakeListener mSensorListener;
    private SensorManager mSensorManager;
    /**
     * Folder name inside the videos tree that imports are moved into; it is also passed back as
     * "foldr" when leaving this screen.
     */
    String importDirectoryName;
    /**
     * Source directory whose files are scanned by parseVideoList.
     */
    String selectedDirectoryRootPath;
    int lyfeCycleState = 0;
    AddVideoDataProvider dataProvider;
    /**
     * Set to true, together with GalleryActivity's flag of the same name, when an import is
     * started.
     */
    public static boolean import_update_list;
    Toolbar toolbar;

    FrameLayout adsContainor;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of the calls below matters: setUpNativeBannerAds assigns myapp, which
        // initializeViews and setUpShakeListener read, and listgrid and the views must be set
        // before parseVideoList shows the results.
        Utils.langInit(VideosNew.this);
        setContentView(R.layout.videos_fragment);
        setUpNativeBannerAds();
        setUpToolbarConstants();
        initializeViews();
        setUpShakeListener();
        parseVideoList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The accelerometer listener is registered only while the screen is in the foreground and
        // is removed again in onPause.
        if (shake_state) {
            mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        if (shake_state) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the stop is caused by the screen turning off, the task is cleared and restarted at
        // Splash1.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        SharedPreferences pref = getSharedPreferences("finish", MODE_PRIVATE);
        // The default of 2 means "never written", which skips the block below. Navigation paths
        // inside this screen write 1 before leaving, so only a stop while the value is still 0
        // (for example after pressing Home) arms "cleartasknew" and finishes the screen.
        int lifeCycleState = pref.getInt("videosnew", 2);
        if (!isScreenOn) {
            Intent intent = new Intent(VideosNew.this, Splash1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        if (lifeCycleState == 0) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("cleartasknew", true);
            editor.putInt("videosnew", 0);
            editor.apply();
            this.finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return after a stop, an armed "cleartasknew" sends the user to Splash1 in a fresh
        // task. Writing "videosnew" = 1 first keeps the following onStop from arming the flag
        // again; otherwise 0 is written so that a later stop counts as leaving the app.
        lyfeCycleState = 0;
        SharedPreferences pref = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        boolean clearTask = pref.getBoolean("cleartasknew", false);
        if (clearTask) {
            Intent refresh = new Intent(this, Splash1.class);
            refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            editor.putBoolean("cleartasknew", false);
            editor.putInt("videosnew", 1);
            editor.apply();
            this.finish();
            startActivity(refresh);
        } else {
            editor.putInt("videosnew", 0);
            editor.commit();
        }
    }

    private void setUpNativeBannerAds() {
        // myapp is assigned here rather than in initializeViews, and the later setup steps depend
        // on it.
        myapp = (XCSApps) getApplicationContext();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner is requested straight away and does not wait for the initialization callback,
        // which is empty.
        showAdaptiveAds();
    }

    private void showAdaptiveAds() {
        adsContainor = findViewById(R.id.adsContainor);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ads_banner_id));
        adsContainor.addView(adView);
        loadBanner();
    }

    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // The ad width is the screen width in density-independent pixels, for example 1080 px /
        // 3.0 density = 360 dp, which is passed to the anchored adaptive banner size.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setUpToolbarConstants() {

        Intent intent = getIntent();
        listgrid = intent.getIntExtra("listgrid", 0);
        toolbar = findViewById(R.id.toolbar);
        String videoTitle = getResources().getString(R.string.app_name);
        toolbar.setTitle(videoTitle);
        String toolbarSubtitle = getResources().getString(R.string.videosNewToolbarSubtitle);
        toolbar.setSubtitle(toolbarSubtitle);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here
        // and the up arrow drives the android.R.id.home branch in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar ()).setDisplayHomeAsUpEnabled (true);
        importDirectoryName = getIntent().getStringExtra("importDirectory");
        selectedDirectoryRootPath = getIntent().getStringExtra("selectedDirectoryRootPath");
        final SharedPreferences pref = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // This repeats the onRestart check for a fresh creation: if an earlier stop armed
        // "cleartasknew", the flag is cleared, "videosnew" is set to 1 and Splash1 is started;
        // otherwise "videosnew" is reset to 0.
        boolean clearTask = pref.getBoolean("cleartasknew", false);
        if (clearTask) {
            Intent refresh = new Intent(VideosNew.this, Splash1.class);
            editor.putBoolean("cleartasknew", false);
            editor.putInt("videosnew", 1);
            editor.apply();
            this.finish();
            try {
                startActivity(refresh);
            } catch (ActivityNotFoundException e) {
                e.fillInStackTrace();
            }
        } else {
            editor.putInt("videosnew", 0);
            editor.commit();
        }
    }

    private void initializeViews() {
        videoList = findViewById(R.id.PhoneVideoList);
        gridview = findViewById(R.id.gridview);
        videoList.setOnItemClickListener(this);
        gridview.setOnItemClickListener(this);
        progress_bar = findViewById(R.id.progress_bar);
        data = new ArrayList<>();
        // Both values come from the application object and may be null; AsyncImport falls back to
        // preferences for each of them.
        mainDirectory = myapp.getMain_dir();
        fake_state1 = myapp.getFake();
    }

    private void setUpShakeListener() {
        shake_state = myapp.isShake_state();
        if (shake_state) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            mSensorListener
                    .setOnShakeListener(new ShakeListener.OnShakeListener() {

                        @Override
                        public void onShake() {
                            // A shake opens the home screen, which stops this activity and goes
                            // through the onStop check on "videosnew".
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            startActivity(i);
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addvideo, menu);
        menuList = menu;
        // Menu item 1 is the layout toggle, and its icon shows the layout it will switch to: the
        // list icon while the grid is shown (0), the grid icon while the list is shown (1).
        if (listgrid == 0) {
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list_new));
        } else {
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_new));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // "videosnew" is set to 1 before finishing so that the onStop that follows does not
            // arm "cleartasknew".
            lyfeCycleState = 1;
            getSharedPreferences("finish", MODE_PRIVATE).edit().putInt("videosnew", 1).apply();
            Intent intent = new Intent(VideosNew.this, GalleryActivity.class);
            intent.putExtra("foldr", importDirectoryName);
            this.finish();
            startActivity(intent);
        } else if (item.getItemId() == R.id.managevideo) {
            // Switches layouts by changing which view is visible; both adapters stay attached, so
            // the checked state carries over.
            if (listgrid == 0) {
                listgrid = 1;

                menuList.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_new));
                gridview.setVisibility(View.GONE);
                videoList.setVisibility(View.VISIBLE);

            } else {
                listgrid = 0;

                menuList.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list_new));

                videoList.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
            }

        } else if (item.getItemId() == R.id.item_import) {
            // Collects the paths of all checked entries in data order; count only records whether
            // at least one was found.
            List<String> videosPaths = new ArrayList<>();
            int count = 0;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isChecked()) {
                    videosPaths.add(data.get(i).getVideoPath());
                    count = 1;
                }
            }
            if (count != 0) {
                // With nothing checked no task starts and a centred toast is shown instead.
                import_update_list = GalleryActivity.import_update_list = true;

                AsyncImport asyncImport = new AsyncImport(videosPaths, importDirectoryName);
                asyncImport.execute();
            } else {
                @SuppressLint("ShowToast") Toast toast = Toast.makeText(VideosNew.this, getResources().getString(R.string.select_one), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void parseVideoList() {
        String selectedImportPath = selectedDirectoryRootPath;
        System.out.println("selected path name : " + selectedImportPath);
        // listFiles with the filter keeps only regular files, so subfolders are not scanned.
        File dir = new File(selectedImportPath);
        String selectedDirectoryFullPath = dir.getAbsolutePath();
        System.out.println("directory full path : " + selectedDirectoryFullPath);
        String mime;
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile();
            }
        };
        File[] listOfFiles = dir.listFiles(fileFilter);
        // When the directory cannot be listed, listFiles returns null, no adapter is set and the
        // progress bar stays visible.
        if (listOfFiles != null) {
            // Files are sorted by last-modified time, oldest first.
            Arrays.sort(listOfFiles, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
            for (File newFile : listOfFiles) {
                String path = newFile.getAbsolutePath();
                mime = getMimeType(path);
                // Only files whose extension maps to a MIME type containing "video" are kept:
                // "clip.mp4" gives "video/mp4" and is added, while a name with no dot gives
                // "unknown" and an unmapped extension gives null, and both are skipped.
                if (mime != null && mime.contains("video")) {
                    String name = newFile.getName();
                    long size1 = newFile.length();
                    dataProvider = new AddVideoDataProvider();
                    dataProvider.setChecked(false);
                    dataProvider.setVideoPath(path);
                    dataProvider.setVideoSize(size1);
                    dataProvider.setVideoTitle(name);
                    data.add(dataProvider);
                }
            }
            displayVideoList();
        }
    }

    public static String getMimeType(String url) {
        // The path is cut at its last dot before the lookup, so "/x/clip.mp4" is reduced to ".mp4"
        // and then to the extension "mp4". A path with no dot at all returns "unknown" instead of
        // null.
        if (url.contains(".")) {
            String shortUrl = url.substring(url.lastIndexOf("."));
            String extension = MimeTypeMap.getFileExtensionFromUrl(shortUrl);
            System.out.println("MimeType Extension : " + extension);
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } else {
            return "unknown";
        }
    }

    private void displayVideoList() {
        // Both adapters are created on every call, but only the view matching listgrid is made
        // visible.
        progress_bar.setVisibility(View.INVISIBLE);
        adapter = new VideoListAdapter();
        videoList.setAdapter(adapter);
        adaptergrid = new VideoListGridAdapter();
        gridview.setAdapter(adaptergrid);
        if (listgrid == 0) {
            gridview.setVisibility(View.VISIBLE);
        } else {
            videoList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same position indexes data for the list and the grid, so both adapters are notified
        // to keep their checkboxes in step.
        data.get(position).setChecked(!data.get(position).isChecked());
        if (adapter != null && adaptergrid != null) {
            adapter.notifyDataSetChanged();
            adaptergrid.notifyDataSetChanged();
        }
    }

    /**
     * Picks the largest unit whose value is above 1. For example, 5,242,880 bytes gives 5120 KB
     * and 5.0 MB, so the result is "5.00 MB". Because the comparison is strict, exactly 1024 bytes
     * gives KB = 1.0, which falls through to "1024.00 Bytes".
     */
    private static String formatFileSize(long size) {
        double TB, GB, MB, KB, bytes;
        bytes = size;
        KB = bytes / 1024;
        MB = KB / 1024;
        GB = MB / 1024;
        TB = GB / 1024;
        DecimalFormat dec = new DecimalFormat("0.00");
        if (TB > 1) {
            return dec.format(TB).concat(" TB");
        } else if (GB > 1) {
            return dec.format(GB).concat(" GB");
        } else if (MB > 1) {
            return dec.format(MB).concat(" MB");
        } else if (KB > 1) {
            return dec.format(KB).concat(" KB");
        } else {
            return dec.format(bytes).concat(" Bytes");
        }
    }

    @Override
    public void onBackPressed() {
        // Writing "videosnew" = 1 and clearing "cleartasknew" keeps the onStop that follows from
        // treating this as leaving the app; the folder screen is then reopened with the same
        // folder name.
        super.onBackPressed();
        lyfeCycleState = 1;
        final SharedPreferences pref = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("videosnew", 1);
        editor.putBoolean("cleartasknew", false);
        editor.apply();
        Intent intent = new Intent(VideosNew.this, AddVideoFolderNew.class);
        intent.putExtra("foldr", importDirectoryName);
        this.finish();
        startActivity(intent);
    }

    /**
     * Moves each selected file into the chosen folder one at a time in the background, shows
     * progress in a dialog and finishes the activity when all moves have been attempted.
     */
    private class AsyncImport extends AsyncTask<Void, Void, Void> {
        List<String> pathSelectedForMove;
        ProgressDialog progress;
        String moveToDirectoryName;
        int totalProgressTime;

        public AsyncImport(List<String> pathSelectedForMove,
                           String moveToDirectoryName) {
            this.pathSelectedForMove = pathSelectedForMove;
            this.moveToDirectoryName = moveToDirectoryName;
            // The dialog's maximum is the number of selected paths.
            totalProgressTime = pathSelectedForMove.size();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(VideosNew.this);
            progress.setMessage(getResources().getString(R.string.import_video));
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(true);
            progress.setProgress(0);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // With no stored value, the default "false1" does not equal "true1", so the normal
            // videos tree is chosen.
            if (fake_state1 == null) {
                SharedPreferences fake_state_pref = getSharedPreferences("FakePassword", MODE_PRIVATE);
                fake_state1 = fake_state_pref.getString("checkfake", "false1");
            }
            // When the stored path still equals the default sentinel, mainDirectory is left as it
            // was.
            if (mainDirectory == null) {
                SharedPreferences currentDirectoryPreferences = getSharedPreferences("currentDirectory", MODE_PRIVATE);
                String currentDirectoryPath = currentDirectoryPreferences.getString("currentDirectory", "santosh");
                if (!currentDirectoryPath.contains("santosh")) {
                    mainDirectory = new File(currentDirectoryPath);
                }
            }
            // The folder is chosen from the stored flag: "true1" picks the "VideosFake" tree and
            // any other value picks "Videos" (dot-prefixed up to API 29, as the album screens
            // read them), so imports land beside whichever set of videos is active.
            String appendVideosFolder = (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/Videos" : "/.Videos") + (fake_state1.equals("true1") ? "Fake" : "");
            // For example, with main directory "/storage/emulated/0/App", API 30, flag "false1"
            // and folder "Trip", files are moved into "/storage/emulated/0/App/Videos/Trip".
            String moveToDirectoryNameFullPath = mainDirectory + appendVideosFolder + File.separator + moveToDirectoryName;
            progress.setMax(totalProgressTime);
            for (int i = 0; i < pathSelectedForMove.size(); i++) {
                File sourceImportFile = new File(pathSelectedForMove.get(i));
                String sourceImportFileName = pathSelectedForMove.get(i);
                // Takes the file name after the last slash, so the file keeps its name in the
                // destination folder.
                sourceImportFileName = sourceImportFileName.substring(sourceImportFileName.lastIndexOf("/") + 1, sourceImportFileName.length());
                File destinationImportFile = new File(moveToDirectoryNameFullPath + File.separator + sourceImportFileName);
                try {
                    // commons-io moveFile renames the file, or copies it and deletes the source,
                    // and throws an IOException if the destination already exists. The exception
                    // is caught for each file separately, so the remaining files are still
                    // attempted.
                    FileUtils.moveFile(sourceImportFile, destinationImportFile);

                } catch (IOException e) {
                    e.fillInStackTrace();
                }
                // Progress counts attempted moves, including any that failed.
                progress.setProgress(i + 1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed only while the activity is still alive; "videosnew" is then
            // set to 1 so that the finish below does not arm "cleartasknew".
            if (!isFinishing() && progress != null) {
                progress.dismiss();
            }
            lyfeCycleState = 1;
            getSharedPreferences("finish", MODE_PRIVATE).edit().putInt("videosnew", 1).apply();
            VideosNew.this.finish();
        }
    }

    /**
     * Row adapter for the list view, with a title, size and extension, an asynchronously loaded
     * duration, a thumbnail and a checkbox bound to the shared data entry.
     */
    private class VideoListAdapter extends BaseAdapter {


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

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.video_preview_without_checkbox, parent, false);
                holder.videoThumbnail = convertView.findViewById(R.id.image_preview1);
                holder.videoTitle = convertView.findViewById(R.id.file_name1);
                holder.videoSize = convertView.findViewById(R.id.added_size1);
                holder.videoDuration = convertView.findViewById(R.id.duration1);
                holder.checkBox = convertView.findViewById(R.id.checkBox_video);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.videoTitle.setText(data.get(position).getVideoTitle());
            String formatted = formatFileSize(data.get(position).getVideoSize());
            String videoPath = data.get(position).getVideoPath();
            String pattern = "\\.";
            // The extension is the last piece of the path split on dots, for example
            // "trip.final.mp4" gives "mp4".
            String[] pathParts = videoPath.split(pattern);
            String extension = pathParts[pathParts.length - 1];
            String sizeType = getResources().getString(R.string.size_type);
            String videoSizeText = sizeType + " " + formatted + " | " + extension;
            holder.videoSize.setText(videoSizeText);
            videoPath = data.get(position).getVideoPath();
            // A new duration task is started on every bind, including binds of recycled rows.
            getVideoDurationAsync async = new getVideoDurationAsync(holder.videoDuration, videoPath);
            async.execute();
            videoPath = data.get(position).getVideoPath();
            File originalImageFile = new File(videoPath);
            Uri uri = Uri.fromFile(originalImageFile);
            Glide.with(VideosNew.this).load(uri).into(holder.videoThumbnail);
            holder.checkBox.setChecked(data.get(position).isChecked());
            // A new listener is set on every bind, so it always toggles the entry at the row's
            // current position.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.get(position).setChecked(!data.get(position).isChecked());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            ImageView videoThumbnail;
            TextView videoTitle;
            TextView videoSize, videoDuration;
            CheckBox checkBox;
        }

    }

    /**
     * Tile adapter for the grid view: it shows the size and duration only, and a checked tile also
     * shows the click_effect_new overlay.
     */
    private class VideoListGridAdapter extends BaseAdapter {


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

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.video_new_row, parent, false);
                holder.videoThumbnail = convertView.findViewById(R.id.image_preview1);
                holder.videoSize = convertView.findViewById(R.id.added_size1);
                holder.videoDuration = convertView.findViewById(R.id.duration1);
                holder.checkBox = convertView.findViewById(R.id.checkBox_video);
                holder.RelativeLayout1 = convertView.findViewById(R.id.RelativeLayout1);
                holder.click_effect_new = convertView.findViewById(R.id.click_effect_new);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String formatted = formatFileSize(data.get(position).getVideoSize());
            String fileName = data.get(position).getVideoPath();
            String pattern = "\\.";
            String[] pathParts = fileName.split(pattern);
            String extension = pathParts[pathParts.length - 1];
            String sizeType = getResources().getString(R.string.size_type);
            String videoSizeText = formatted;
            holder.videoSize.setText(videoSizeText);
            String videoPath = data.get(position).getVideoPath();
            getVideoDurationAsync async = new getVideoDurationAsync(holder.videoDuration, videoPath);
            async.execute();
            videoPath = data.get(position).getVideoPath();
            File originalImageFile = new File(videoPath);
            Uri uri = Uri.fromFile(originalImageFile);
            Glide.with(VideosNew.this).load(uri).into(holder.videoThumbnail);
            holder.checkBox.setChecked(data.get(position).isChecked());

            // The overlay is visible only for checked entries and is hidden again when the entry
            // is unticked.
            if (data.get(position).isChecked()) {
                holder.click_effect_new.setVisibility(View.VISIBLE);
            } else {
                holder.click_effect_new.setVisibility(View.GONE);
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.get(position).isChecked()) {
                        data.get(position).setChecked(false);
                    } else {
                        data.get(position).setChecked(true);
                    }
                    if (adapter != null && adaptergrid != null) {
                        adaptergrid.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            // Tapping anywhere on the tile toggles the entry and refreshes both adapters, which
            // redraws the overlay.
            holder.RelativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.get(position).isChecked()) {
                        data.get(position).setChecked(false);
                    } else {
                        data.get(position).setChecked(true);
                    }
                    if (adapter != null && adaptergrid != null) {
                        adaptergrid.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }

                    if (adapter != null && adaptergrid != null) {
                        adapter.notifyDataSetChanged();
                        adaptergrid.notifyDataSetChanged();
                    }
                }
            });

            // While the overlay covers the tile it receives the tap, so it toggles the entry back
            // off in the same way.
            holder.click_effect_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("click value position" + data.get(position).isChecked());

                    data.get(position).setChecked(!data.get(position).isChecked());
                    if (adapter != null && adaptergrid != null) {
                        adaptergrid.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }

                    if (adapter != null && adaptergrid != null) {
                        adapter.notifyDataSetChanged();
                        adaptergrid.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            ImageView videoThumbnail;
            TextView videoSize, videoDuration;
            CheckBox checkBox;
            ImageView click_effect_new;
            RelativeLayout RelativeLayout1;
        }

    }

    /**
     * Reads a video's length in the background and writes it as HH:MM:SS into the TextView it was
     * created with.
     */
    @SuppressLint("StaticFieldLeak")
    private class getVideoDurationAsync extends AsyncTask<Void, Void, Void> {
        TextView videoDuration;
        String videoPath;
        int duration;

        public getVideoDurationAsync(TextView videoDuration,
                                     String videoPath) {
            this.videoDuration = videoDuration;
            this.videoPath = videoPath;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // MediaPlayer.create returns null when the file cannot be prepared; duration then
            // stays 0 and shows as "00:00:00".
            MediaPlayer player = MediaPlayer.create(VideosNew.this, Uri.parse(videoPath));

            if (player != null) {
                duration = player.getDuration();
                // The player is used only to read the length and is released straight away.
                player.release();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            String duration1 = getResources().getString(R.string.duration);
            String videoDurationString = getFileDuration(duration);
            videoDuration.setText(videoDurationString);
        }

        /**
         * Converts milliseconds to hours, minutes and seconds by subtracting the whole units
         * already counted. For example, 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 -
         * 3720 = 5 seconds, which is formatted as "01:02:05".
         */
        private String getFileDuration(int duration) {
            return String.format(
                    "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration)
                            - TimeUnit.HOURS
                            .toMinutes(TimeUnit.MILLISECONDS
                                    .toHours(duration)),
                    TimeUnit.MILLISECONDS.toSeconds(duration)
                            - TimeUnit.MINUTES
                            .toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes(duration)));
        }
    }

}
