/*
 * Shows the device's video folders, one entry per MediaStore bucket, as a list or a grid, and
 * opens VideosNew for the folder the user taps. onCreate sets up the banner ad, toolbar, views and
 * an optional shake-to-home listener. It then starts a background task that queries MediaStore,
 * counts the video files in each folder's directory and fills the shared data list; both adapters
 * are attached only when that task finishes. The "finish" shared preferences carry two flags,
 * "advideofoldernew" and "cleartasknew", which onStop, onRestart and setUpToolbarConstants use to
 * tell leaving through the app's own navigation from leaving it otherwise, in which case the next
 * return goes through Splash1.
 */
package com.fenletia.videolocker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.fenletia.videolocker.dataprovider.AddVideoDirectoryDataProvider;
import com.fenletia.videolocker.activity.Splash1;
import com.fenletia.videolocker.app.XCSApps;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import utils.ShakeListener;

public class AddVideoFolderNew extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Column order matters: BUCKET_GROUP_BY groups by position 1, the bucket display name, and the
     * background task reads each column by name from the resulting cursor.
     */
    private static final String[] VIDEO_FOLDER_PROJECTION = new String[]{MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA};
    CardView card_view;
    Toolbar toolbar;
    ListView listView;
    GridView gridview;
    VideoDirectoryAdapter adapter;
    VideoDirectoryAdapterGrid adapterGrid;
    ProgressBar progress_bar;
    AddVideoDirectoryDataProvider dataProvider;
    /**
     * Filled by VideoFolderBackgroundTask off the main thread and read by both adapters; the
     * adapters are attached only after the task finishes, so they never see the list while it
     * grows.
     */
    List<AddVideoDirectoryDataProvider> data;
    XCSApps myapp;
    /**
     * Folder name passed in the "foldr" extra; forwarded unchanged to VideosNew as
     * "importDirectory".
     */
    String selectedDirectoryName;
    private SensorManager mSensorManager;
    private ShakeListener mSensorListener;
    /**
     * Copied from the application object in setUpShakeListener; when false the sensor manager and
     * listener stay null, so every use is guarded by this flag.
     */
    boolean shake_state;
    Collection<File> videoFiles;
    /**
     * Passed as the query's selection; once the provider wraps the selection in parentheses it
     * reads as (1) GROUP BY 1,(2), collapsing the rows to one per value of the first projected
     * column, the bucket display name.
     */
    String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
    /**
     * Orders the grouped buckets so that the folder with the most recently taken video comes
     * first.
     */
    String BUCKET_ORDER_BY = "MAX(datetaken) DESC";
    Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    Uri videoExternalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    AdView adView;
    AppCompatImageView imgFreeApp;
    AppCompatTextView txtFreeApp;
    AppCompatTextView issapp;
    AppCompatTextView txtFreeAppcat;
    AppCompatTextView txtFreeAppdesc;
    FrameLayout adsContainor;
    /**
     * 0 while the grid is the shown view and 1 while the list is; toggled by the managevideo menu
     * item and passed on to VideosNew.
     */
    int listgrid = 0;
    Menu menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.langInit(this);
        setContentView(R.layout.activity_addpicfolder);
        //ads add

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // showAdaptiveAds must run before setUpShakeListener, since it is what assigns myapp,
        // which setUpShakeListener reads.
        showAdaptiveAds();
        setUpToolbarConstants();//sets up all context required toolabar constants and actionbar constants
        initializeViews();//init all the views and registers click listeners if any
        setUpShakeListener();//set up the shaker functionality
        // Runs last so the list, grid and progress bar it fills, found in initializeViews, already
        // exist.
        fetchVideoDirectoryList();

    }

    @Override
    protected void onResume() {

        super.onResume();
        // The listener only exists when shaking is enabled; it is registered here and removed in
        // onPause, so the accelerometer is only watched while this screen is in front.
        if (shake_state) {
            mSensorManager.registerListener(mSensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        if (shake_state) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }

    private void setUpNativeBannerAds() {

        myapp = (XCSApps) getApplicationContext();
        setUpAdsNew();
    }

    /**
     * Creates an AdView in code, adds it to the adsContainor frame and loads an adaptive banner;
     * also caches the application object in myapp for later use.
     */
    private void showAdaptiveAds() {
        myapp = (XCSApps) getApplicationContext();
        // Initialize the Ad View.
        adsContainor = (FrameLayout) findViewById(R.id.adsContainor);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ads_banner_id));
        adsContainor.addView(adView);
        // Start loading the ad.
        loadBanner();

    }

    private void loadBanner() {
        //create Ad request.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // Get the ad size with screen width.
        AdSize adSize = getAdSize();
        // The size has to be set on the AdView before loadAd is called.
        adView.setAdSize(adSize);

        // start loading ad.
        adView.loadAd(adRequest);
    }

    /**
     * Works out the banner width in density-independent pixels from the full display width; for
     * example 1080 pixels at density 2.75 gives 392 dp, for which the SDK returns an anchored
     * adaptive size in the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        //return ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    /**
     * Inflates the startupnative layout without a parent and stores its image, text and card views
     * in fields.
     */
    private void setUpAdsNew() {
        RelativeLayout ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        View view = getLayoutInflater().inflate(R.layout.startupnative, null);
        imgFreeApp = (AppCompatImageView) view.findViewById(R.id.imgFreeApp);
        txtFreeApp = (AppCompatTextView) view.findViewById(R.id.txtFreeApp);
        txtFreeAppdesc = (AppCompatTextView) view.findViewById(R.id.txtFreeAppdesc);
        txtFreeAppcat = (AppCompatTextView) view.findViewById(R.id.txtFreeAppcat);
        issapp = (AppCompatTextView) view.findViewById(R.id.issapp);
        card_view = (CardView) view.findViewById(R.id.card_view);
    }

    private void setUpToolbarConstants() {

        toolbar = findViewById(R.id.toolbar);
        String ToolbarHeading = getResources().getString(R.string.app_name);
        toolbar.setTitle(ToolbarHeading);
        String ToolbarSubtitle = getResources().getString(R.string.addVideoFolderNewToolbarSubtitle);
        toolbar.setSubtitle(ToolbarSubtitle);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();

        selectedDirectoryName = intent.getStringExtra("foldr");

        SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        // If the previous stop flagged the task for clearing, this launch is redirected: the flag
        // is reset, advideofoldernew is set to 1 so the coming onStop does not flag again, and
        // Splash1 is started after this screen is finished.
        if (myPrefs.getBoolean("cleartasknew", false)) {
            Intent iot = new Intent(this, Splash1.class);
            editor.putBoolean("cleartasknew", false);
            editor.putInt("advideofoldernew", 1);
            editor.apply();
            AddVideoFolderNew.this.finish();
            try {
                startActivity(iot);//start your activity
            } catch (ActivityNotFoundException ex) {

                ex.fillInStackTrace();
            }

        } else {
            // Otherwise 0 marks the screen as open normally, so a stop not preceded by in-app
            // navigation will set cleartasknew. commit writes synchronously, where the other paths
            // use apply.
            editor.putInt("advideofoldernew", 0);
            editor.commit(); // apply changes
        }
    }

    private void initializeViews() {
        listView = (ListView) findViewById(R.id.Folder_list);
        gridview = (GridView) findViewById(R.id.gridview);
        listView.setOnItemClickListener(this);
        gridview.setOnItemClickListener(this);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        data = new ArrayList<>();
    }

    private void setUpShakeListener() {
        // A shake sends the user to the home screen by starting an ACTION_MAIN intent with
        // CATEGORY_HOME; the listener is created here but attached to the accelerometer only in
        // onResume.
        shake_state = myapp.isShake_state();
        if (shake_state) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

            mSensorListener = new ShakeListener();

            mSensorListener
                    .setOnShakeListener(new ShakeListener.OnShakeListener() {

                        public void onShake() {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            startActivity(intent);
                        }
                    });
        }
    }

    /**
     * The up arrow marks the exit as in-app navigation before finishing. The managevideo item
     * swaps between list and grid, and its icon shows the layout the next tap will switch to. Both
     * handled cases and all others end with the superclass call.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            lifeCycleConstants = 1;
            SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
            SharedPreferences.Editor editor = myPrefs.edit();

            // Writing 1 tells onStop that this stop is expected, so it will not set cleartasknew.
            editor.putInt("advideofoldernew", 1);

            editor.putBoolean("cleartasknew", false);

            editor.apply();
            this.finish();
        } else if (item.getItemId() == R.id.managevideo) {
            if (listgrid == 0) {
                listgrid = 1;
                // menuList is stored by onCreateOptionsMenu, so this relies on the menu having
                // been created; the grid icon now shows because the list is the visible view.
                menuList.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_new));
                gridview.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                listgrid = 0;
                menuList.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list_new));
                listView.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);

            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    int lifeCycleConstants = 0;

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
        // Defaults to 2 when the key was never written, which is not 0, so no flag is set below.
        int value = myPrefs.getInt("advideofoldernew", 2);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // If the stop came from the screen turning off, this screen is closed and Splash1 is
        // started in a new task with the back stack cleared.
        if (!pm.isScreenOn()) {
            Intent intent = new Intent(this, Splash1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            AddVideoFolderNew.this.finish();
            startActivity(intent);
        }
        // 0 means the screen was left without the up arrow, the back key or a folder tap;
        // cleartasknew makes onRestart or the next onCreate route through Splash1, and
        // videolistnew is reset to 0 as well.
        if (value == 0) {
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putBoolean("cleartasknew", true);
            editor.putInt("videolistnew", 0);
            editor.apply();
            AddVideoFolderNew.this.finish();

        }
    }

    private void fetchVideoDirectoryList() {
        VideoFolderBackgroundTask backgroundTask = new VideoFolderBackgroundTask();
        backgroundTask.execute();
    }

    /**
     * Counts the video files in the directory that holds the given file. The file name is cut off
     * at the last slash, so /storage/emulated/0/Movies/a.mp4 gives /storage/emulated/0/Movies.
     * Each plain file in that directory whose MIME type, taken from its extension, contains
     * "video" is counted. Subdirectories are not searched, and a missing or unreadable directory
     * gives 0 because listFiles then returns null.
     */
    private int getVideoCount(String videoFolderBucketPath) {

        String mimeType = null;

        System.out.println("video folder bucket path : " + videoFolderBucketPath);

        int indexPathValue = videoFolderBucketPath.lastIndexOf("/");
        int videoCount = 0;

        String directoryPath = videoFolderBucketPath.substring(0, indexPathValue);
        File videoDirectoryFile = new File(directoryPath);

        File[] videoDirectoryChildFileList = videoDirectoryFile.listFiles(); //lists all the files of selected video item

        if (videoDirectoryChildFileList != null) {

            // folder contains stuff iterate it.
            for (File fileHere : videoDirectoryChildFileList) {

                if (!fileHere.isDirectory()) {

                    // get mime type of the file
                    mimeType = AddVideoFolderNew.getMimeType(fileHere.getAbsolutePath());
                    System.out.println("mimeType : " + mimeType);

                    if (mimeType != null) {

                        // file is a video
                        if (mimeType.contains("video"))
                            videoCount++;
                    }
                }
            }

        }
        return videoCount;
    }

    /**
     * Guesses a MIME type from the text after the last dot; for example, /x/clip.mp4 gives
     * extension mp4 and type video/mp4. A path with no dot returns "unknown", and an extension
     * MimeTypeMap does not know returns null; getVideoCount counts neither.
     */
    public static String getMimeType(String url) {
        String type = null;

        if (url.contains(".")) {

            String extension = MimeTypeMap.getFileExtensionFromUrl(url.substring(url.lastIndexOf(".")));
            System.out.println("MimeType Extension : " + extension);

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);

        } else {
            return "unknown";
        }
        return type;
    }

    /**
     * Called on the main thread once data is complete; each view gets its own adapter over the
     * same list, and onOptionsItemSelected only changes which one is visible.
     */
    private void displayDirectoryFolder() {

        adapter = new VideoDirectoryAdapter();
        listView.setAdapter(adapter);
        adapterGrid = new VideoDirectoryAdapterGrid();
        gridview.setAdapter(adapterGrid);
    }

    /**
     * Backs the ListView with list_row1 rows; each row's views are kept in a ViewHolder stored as
     * the row's tag, so recycled rows skip the lookups.
     */
    private class VideoDirectoryAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                holder = new ViewHolder();
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.list_row1, parent, false);

                holder.thumbnail = (ImageView) convertView.findViewById(R.id.folder_image);
                holder.directoryName = (TextView) convertView.findViewById(R.id.folder_name);
                holder.noOfVideos = (TextView) convertView.findViewById(R.id.folder_image_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.directoryName.setText(data.get(position).getFolderName());
            holder.noOfVideos.setText(data.get(position).getNoOfVideos());

            // The thumbnail is the DATA path of one video from that folder, taken from the
            // bucket's cursor row, and Glide loads it as a file URI.
            String imagePath = data.get(position).getThumbnail();
            Glide.with(AddVideoFolderNew.this).load("file:///" + imagePath).into(holder.thumbnail);

            return convertView;
        }

        private class ViewHolder {

            ImageView thumbnail;
            TextView directoryName;
            TextView noOfVideos;

        }
    }

    /**
     * Same as the list adapter but inflates videofolder_new_value cells for the GridView; both
     * read the shared data list, so position n is the same folder in either view.
     */
    private class VideoDirectoryAdapterGrid extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                holder = new ViewHolder();
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.videofolder_new_value, parent, false);

                holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_preview1);
                holder.directoryName = (TextView) convertView.findViewById(R.id.file_name1);
                holder.noOfVideos = (TextView) convertView.findViewById(R.id.added_size1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.directoryName.setText(data.get(position).getFolderName());
            holder.noOfVideos.setText(data.get(position).getNoOfVideos());

            String imagePath = data.get(position).getThumbnail();
            Glide.with(AddVideoFolderNew.this).load("file:///" + imagePath).into(holder.thumbnail);

            return convertView;
        }

        private class ViewHolder {

            ImageView thumbnail;
            TextView directoryName;
            TextView noOfVideos;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Marks the exit as in-app navigation so onStop leaves cleartasknew false, then opens
        // VideosNew and finishes this screen.
        lifeCycleConstants = 1;
        System.out.println("called lifeCycleConstants click" + lifeCycleConstants);


        SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();

        editor.putInt("advideofoldernew", 1);
        editor.putBoolean("cleartasknew", false);
        editor.apply();
        Intent intent = new Intent(AddVideoFolderNew.this, VideosNew.class);

        File file = new File(data.get(position).getThumbnail());

        // The folder's path comes from the sample video's path: /storage/emulated/0/Movies/a.mp4
        // gives /storage/emulated/0/Movies.
        String selectedDirectoryRootPath = file.getParent();
        intent.putExtra("pos", position);
        intent.putExtra("listgrid", listgrid);
        intent.putExtra("fol", data.get(position).getFolderName());
        intent.putExtra("importDirectory", selectedDirectoryName);
        intent.putExtra("selectedDirectoryRootPath", selectedDirectoryRootPath);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On a return after a stop, a cleartasknew set by the earlier onStop sends the user to
        // Splash1 in a cleared task and resets the flags; otherwise advideofoldernew goes back to
        // 0, ready for the next stop.
        lifeCycleConstants = 0;

        SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        if (myPrefs.getBoolean("cleartasknew", false)) {
            Intent intent = new Intent(this, Splash1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            editor.putBoolean("cleartasknew", false);
            editor.putInt("advideofoldernew", 1);
            editor.apply();
            AddVideoFolderNew.this.finish();
            startActivity(intent);
        } else {
            editor.putInt("advideofoldernew", 0);
            editor.commit(); // apply changes
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the flags below are written in the
        // same call, before onStop can run, so the exit counts as in-app navigation.
        super.onBackPressed();
        lifeCycleConstants = 1;
        System.out.println("called lifeCycleConstants backpress" + lifeCycleConstants);
        SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();

        editor.putInt("advideofoldernew", 1);

        editor.putBoolean("cleartasknew", false);

        editor.apply();
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        getMenuInflater().inflate(R.menu.addvideo_new, m);
        menuList = m;

        // The icon names the layout a tap switches to: the list icon while the grid is shown
        // (listgrid 0), the grid icon otherwise.
        if (listgrid == 0) {
            m.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list_new));
        } else {

            m.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_new));
        }
        return true;
    }

    /**
     * Runs the MediaStore query off the main thread and appends one entry per bucket to data;
     * onPostExecute then hides the progress bar and attaches the adapters on the main thread.
     */
    private class VideoFolderBackgroundTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            Cursor cursor = getContentResolver().query(videoExternalUri, VIDEO_FOLDER_PROJECTION, BUCKET_GROUP_BY, null, BUCKET_ORDER_BY);

            // A null or empty cursor leaves data empty, so both views show nothing; the cursor is
            // closed in every case where it is not null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    String folderId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_ID));
                    String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                    String thumbnailId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                    String thumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));

                    // The grouped query yields one row per bucket, so the count comes from listing
                    // that folder on disk instead.
                    int videoCount = getVideoCount(thumbnailPath);
                    // Label example: 3 gives "3 Videos", while 1 and 0 both take the singular, "1
                    // Video" and "0 Video".
                    String noOfVideos = videoCount + (videoCount > 1 ? " Videos" : " Video");

                    dataProvider = new AddVideoDirectoryDataProvider();
                    dataProvider.setFolderName(folderName);
                    dataProvider.setThumbnail(thumbnailPath);
                    dataProvider.setNoOfVideos(noOfVideos);

                    data.add(dataProvider);

                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress_bar.setVisibility(View.INVISIBLE);

            displayDirectoryFolder();
        }
    }
}
