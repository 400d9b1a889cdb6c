/*
 * Lists the video files of one folder, named by the "foldr" extra, as a list or a grid, and offers
 * play, share, rename, delete, sort, import and manage actions on them. onCreate reads the intent,
 * applies the theme (which also sets the content view), binds the views and then loads the folder
 * in the saved sort order. Each parse method fills allVideoFiles, and loadVideoBatch turns it into
 * rows of data twenty at a time on a shared two-thread pool, which also reads durations into a
 * cache. The "finish" preferences hold a marker and a clear-task flag that decide when leaving or
 * returning goes to Splash1.
 */
package com.fenletia.videolocker.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.StatusBarUtil;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.Utils;
import com.fenletia.videolocker.app.XCSApps;
import com.fenletia.videolocker.dataprovider.VideoDataProvider;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;
import org.apache.commons.io.comparator.SizeFileComparator;

import utils.HomeWatcher;
import utils.ShakeListener;

/**
 * State lives in fields shared by the UI thread and the pool tasks. The pool sees allVideoFiles
 * and data only through copies and references taken on the UI thread, and its results come back
 * through runOnUiThread before they touch data, the adapters or any view.
 */
public class VideoListNew extends AppCompatActivity {


    private static final String TAG = "VideoListNew";
    BottomAppBar bottomAppBar;
    GridView video_grid;
    TextView textView1, textView2, textView3;
    ImageView imageView;
    /**
     * The third bottom-bar item, whose icon shows the mode a tap switches to; it is null until
     * setupBottomNavigation runs, which is why onResume checks it.
     */
    MenuItem itemmenu;
    ListView listView;
    /**
     * data holds the rows both adapters draw and grows by appended batches. Each parse swaps in a
     * new list, and datatemp is then pointed at that same list object.
     */
    List<VideoDataProvider> data, datatemp;
    VideoListAdapter adapter;
    VideoGridAdapter adaptergrid;
    /**
     * A fake_state equal to "true1", ignoring case, selects the VideosFake folder tree. folderName
     * comes from the "foldr" extra and is the last part of the listed folder's path.
     */
    String fake_state, folderName;
    /**
     * Root under which the Videos or VideosFake tree lies. It is taken from the application
     * object, or else read from the currentDirectory preference by the parse methods.
     */
    File mainDirectory;
    /**
     * Boxed and set in onCreate, then unboxed in onPause and onResume, which use the sensor fields
     * only when it is true.
     */
    Boolean shake_state;
    XCSApps myapp;
    Toolbar toolbar;
    /**
     * Sent unchanged as the listgrid extra when ManageVideoNew is opened.
     */
    int listgrid = 0;
    // Sorting preferences - default sort by time ascending
    boolean isAsc = true;
    
    /**
     * Rows per background batch. Half of it, 10, is also the largest look-ahead the scroll
     * listeners use.
     */
    private static final int BATCH_SIZE = 20;
    /**
     * Static, so every instance of this screen shares the same two threads. Batch building and
     * MediaPlayer duration reads queue on them together, so a batch can wait behind several
     * duration reads.
     */
    private static final ExecutorService durationExecutor = Executors.newFixedThreadPool(2);
    /**
     * Every video file of the folder, in sorted order; loadedCount is how many of its first
     * entries have been turned into rows in data.
     */
    private final List<File> allVideoFiles = new ArrayList<>();
    private int loadedCount = 0;
    /**
     * True from the moment a batch is scheduled until it is appended, so scroll events cannot
     * schedule the same range twice.
     */
    private boolean isLoadingMore = false;


    /**
     * Null when shake detection is off; it is only touched when shake_state is true.
     */
    private SensorManager mSensorManager;
    private ShakeListener mSensorListener;

    /**
     * Call order matters. getPreviousActivityIntent sets myapp and folderName, which are used
     * later. setThemValue must run before any findViewById, because its initFullScreen calls
     * setContentView. initializeViews must bind listView and video_grid before
     * setupBottomNavigation sets their visibility.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPreviousActivityIntent can finish this activity and start Splash1, but finish() does
        // not return early, so the rest of onCreate still runs.
        getPreviousActivityIntent();
        setThemValue();
        Utils.langInit(this);
        setUpToolbarConstants();
        initializeViews();
        setupBottomNavigation();
        checkAndInitializeShakeListener();
        // Builds the first rows. The empty-state views it toggles were bound by initializeViews
        // above.
        loadSavedSortPreferences();
        homePressdetrec();
        initBackPressed();
    }
    
    /**
     * durationCache belongs to this instance. Duration reads already queued on the static pool
     * still run and may write to it, but their UI post is skipped once isDestroyed is true.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clear the duration cache
        durationCache.clear();
    }

    //Shake Listener Will be Open on Resume
    @Override
    public void onPause() {
        // Unregisters only when the listener was created, matching the registration in onResume.
        if (shake_state) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }

    /**
     * Reads the shake setting once per creation. When it is off, mSensorManager and
     * mSensorListener stay null and onPause and onResume skip them.
     */
    private void checkAndInitializeShakeListener() {
        shake_state = myapp.isShake_state();
        if (shake_state) {
            // ShakeDetector initialization
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            mSensorListener.onShakeListener = () -> {
                // A shake sends the user to the home screen without finishing this activity, so
                // onStop then runs with whatever marker is stored.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            };
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true keeps the options menu enabled. The toolbar carries
        // only the Up arrow, and the actions sit on the bottom bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up stores marker 1 and clears the clear-task flag before finishing, so the onStop that
        // follows does not take its marker-0 branch.
        if (item.getItemId() == android.R.id.home) {
            SharedPreferences prefmv1 = getSharedPreferences("finish", MODE_PRIVATE);
            SharedPreferences.Editor editmv1 = prefmv1.edit();
            editmv1.putInt("videolistnew", 1);
            editmv1.putBoolean("cleartasknew", false);
            editmv1.apply();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            // Hide the bars while in picture-in-picture mode
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            if (bottomAppBar != null) {
                bottomAppBar.setVisibility(View.GONE);
            }
        } else {
            // Both bars come back when picture-in-picture ends. The null checks cover a mode
            // change before the views are bound.
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
            if (bottomAppBar != null) {
                bottomAppBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads sort preferences from SharedPreferences and parses videos accordingly
     * Default sort: By time, ascending
     */
    private void loadSavedSortPreferences() {
        // sort_type 0 is name, 1 size, 2 date, and anything else (including the default 3) is the
        // time order. A sort_direction of 0 means ascending and any other value descending. With
        // neither key saved, parseVideoList runs in ascending order.
        SharedPreferences sharedpref = getSharedPreferences("finish", MODE_PRIVATE);
        int savedSortType = sharedpref.getInt("sort_type", 3); // 3 = time (default)
        int savedSortDirection = sharedpref.getInt("sort_direction", 0); // 0 = ascending (default)
        
        // Set isAsc based on saved preference
        isAsc = (savedSortDirection == 0);
        
        System.out.println("savedSortType : "+savedSortType);
        System.out.println("savedSortDirection : "+savedSortDirection);
        System.out.println("isAsc : "+isAsc);
        
        // Call appropriate parse method based on saved sort type
        if (savedSortType == 0) {
            // Sort by name
            parseVideoListName();
        } else if (savedSortType == 1) {
            // Sort by size
            parseVideoListSize();
        } else if (savedSortType == 2) {
            // Sort by date
            parseVideoListDate();
        } else {
            // Default: Sort by time (type 3)
            parseVideoList();
        }
    }

    /**
     * Time order: sorts the raw listing by last-modified time and then drops entries that are not
     * videos. This yields the same order as parseVideoListDate, which filters first and sorts
     * after. The other three parse methods follow the same steps, each with its own comparator.
     */
    private void parseVideoList() {
        // data is replaced before any early return. The existing adapters read the field on each
        // call, so they show the new empty list on their next refresh.
        data = new ArrayList<>();
        datatemp = new ArrayList<>();
        // Falls back to the FakePassword preference only when the application gave no value. A
        // missing key yields "false1", which selects the normal tree.
        if (fake_state == null) {
            SharedPreferences settingPfreneceActivityPref =
                    getSharedPreferences("FakePassword", MODE_PRIVATE);
            fake_state = settingPfreneceActivityPref.getString("checkfake", "false1");
        }

        // Without a root from the application or from the currentDirectory preference, the method
        // returns and leaves the views and listeners as they were.
        if (mainDirectory == null) {
            SharedPreferences settingPfreneceActivityPref =
                    getSharedPreferences("currentDirectory", MODE_PRIVATE);
            String mPath = settingPfreneceActivityPref.getString("currentDirectory", null);
            if (mPath == null) {
                return;
            }
            mainDirectory = new File(mPath);
        }
        String path;

        // API levels above Q (30 and up) use the plain Videos or VideosFake folder, and older ones
        // the dot-prefixed name. For example, root /r with folder Trip in normal mode on API 33
        // gives /r/Videos/Trip.
        if (fake_state != null && fake_state.equalsIgnoreCase("true1")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                path = mainDirectory + "/VideosFake" + File.separator + folderName;
            } else {
                path = mainDirectory + "/.VideosFake" + File.separator + folderName;
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                path = mainDirectory + "/Videos" + File.separator + folderName;
            } else {
                path = mainDirectory + "/.Videos" + File.separator + folderName;
            }
        }

        File folder = new File(path);
        File[] files = folder.listFiles();
        // listFiles returns null when the path is not a readable directory. In that case only the
        // empty-state views are shown, and no adapters or listeners are set.
        if (files != null) {
            int len = files.length;
            // The empty state is judged on all entries before the video filter, so a folder that
            // holds only non-video files hides it while listing no rows.
            if (len > 0) {
                imageView.setVisibility(View.INVISIBLE);
                textView1.setVisibility(View.INVISIBLE);
                textView3.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
            }

            // Arrays.sort on objects is stable, so files with equal times keep the order listFiles
            // returned.
            if (files.length > 1) {
                if (isAsc)
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                else
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            }

            // Parse all video files into allVideoFiles list
            allVideoFiles.clear();
            for (File file : files) {
                String path1 = file.getAbsolutePath();
                String mime = getMimeType(path1);
                // getMimeType gives null for unknown extensions and "unknown" for names without an
                // extension. Neither contains "video", so such files are skipped.
                if (mime != null && mime.contains("video")) {
                    allVideoFiles.add(file);
                }
            }
            
            // Load first batch
            loadedCount = 0;
            isLoadingMore = false;
            // This only schedules work on the pool. data is still empty when the adapters are
            // attached below, and the rows appear when appendVideoBatch runs on the UI thread.
            loadVideoBatch();
            
            // Points datatemp at the same list object as data, not at a copy.
            datatemp = data;
            
            // Create adapters and attach to views
            adaptergrid = new VideoGridAdapter(VideoListNew.this);
            adapter = new VideoListAdapter(VideoListNew.this);
            listView.setAdapter(adapter);
            video_grid.setAdapter(adaptergrid);
            
            // Setup scroll listeners to load further batches
            setupScrollListeners();

        } else {
            imageView.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Date order: the same steps as parseVideoList, except that the video filter runs first and
     * the filtered list is then sorted by last-modified time, which gives the same order. Here a
     * missing root is detected through a placeholder default string rather than null, so a stored
     * path that contains that text also ends the method.
     */
    private void parseVideoListDate() {
        data = new ArrayList<>();
        datatemp = new ArrayList<>();
        if (fake_state == null) {
            SharedPreferences settingPfreneceActivityPref =
                    getSharedPreferences("FakePassword", MODE_PRIVATE);
            fake_state = settingPfreneceActivityPref.getString("checkfake", "false1");
        }

        String path;
        if (mainDirectory == null) {
            SharedPreferences settingPfreneceActivityPref =
                    getSharedPreferences("currentDirectory", MODE_PRIVATE);
            String mPath = settingPfreneceActivityPref.getString("currentDirectory", "jdoe");
            if (mPath.contains("jdoe")) {
                return;
            }
            mainDirectory = new File(mPath);
        }

        if (fake_state != null && fake_state.equalsIgnoreCase("true1")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                path = mainDirectory + "/VideosFake" + File.separator + folderName;
            } else {
                path = mainDirectory + "/.VideosFake" + File.separator + folderName;
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                path = mainDirectory + "/Videos" + File.separator + folderName;
            } else {
                path = mainDirectory + "/.Videos" + File.separator + folderName;
            }
        }

        File folder = new File(path);
        File[] files = folder.listFiles();
        if (files != null) {
            int len = files.length;
            if (len > 0) {
                imageView.setVisibility(View.INVISIBLE);
                textView1.setVisibility(View.INVISIBLE);
                textView3.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
            }

            // Parse all video files into allVideoFiles list
            allVideoFiles.clear();
            for (File file : files) {
                String path1 = file.getAbsolutePath();
                String mime = getMimeType(path1);
                if (mime != null && mime.contains("video")) {
                    allVideoFiles.add(file);
                }
            }
            
            // Sort the video files by date if needed
            if (allVideoFiles.size() > 1) {
                if (isAsc)
                    allVideoFiles.sort(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                else
                    allVideoFiles.sort(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            }
            
            // Load first batch
            loadedCount = 0;
            isLoadingMore = false;
            loadVideoBatch();
            
            datatemp = data;
            
            // Create adapters and attach to views
            adaptergrid = new VideoGridAdapter(VideoListNew.this);
            adapter = new VideoListAdapter(VideoListNew.this);
            listView.setAdapter(adapter);
            video_grid.setAdapter(adaptergrid);
            
            // Setup scroll listeners to load further batches
            setupScrollListeners();
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Name order: filters to videos, then sorts with NameFileComparator, which compares
     * case-sensitively. Ascending therefore puts Zoo.mp4 before apple.mp4, because uppercase
     * letters sort before lowercase.
     */
    private void parseVideoListName() {
        data = new ArrayList<>();
        datatemp = new ArrayList<>();
        if (fake_state == null) {
            SharedPreferences settingPfreneceActivityPref =
                    getSharedPreferences("FakePassword", MODE_PRIVATE);
            fake_state = settingPfreneceActivityPref.getString("checkfake", "false1");
        }

        String path;
        if (mainDirectory == null) {
            SharedPreferences settingPfreneceActivityPref =
                    getSharedPreferences("currentDirectory", MODE_PRIVATE);
            String mPath = settingPfreneceActivityPref.getString("currentDirectory", "jdoe");
            if (mPath.contains("jdoe")) {
                return;
            }
            mainDirectory = new File(mPath);
        }

        if (fake_state != null && fake_state.equalsIgnoreCase("true1")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                path = mainDirectory + "/VideosFake" + File.separator + folderName;
            } else {
                path = mainDirectory + "/.VideosFake" + File.separator + folderName;
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                path = mainDirectory + "/Videos" + File.separator + folderName;
            } else {
                path = mainDirectory + "/.Videos" + File.separator + folderName;
            }
        }

        File folder = new File(path);
        File[] files = folder.listFiles();
        if (files != null) {
            int len = files.length;
            if (len > 0) {
                imageView.setVisibility(View.INVISIBLE);
                textView1.setVisibility(View.INVISIBLE);
                textView3.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
            }

            // Parse all video files into allVideoFiles list
            allVideoFiles.clear();
            for (File file : files) {
                String path1 = file.getAbsolutePath();
                String mime = getMimeType(path1);
                if (mime != null && mime.contains("video")) {
                    allVideoFiles.add(file);
                }
            }
            
            // Sort the video files by name if needed
            if (allVideoFiles.size() > 1) {
                if (isAsc)
                    allVideoFiles.sort(NameFileComparator.NAME_COMPARATOR);
                else
                    allVideoFiles.sort(NameFileComparator.NAME_REVERSE);
            }
            
            // Load first batch
            loadedCount = 0;
            isLoadingMore = false;
            loadVideoBatch();
            
            datatemp = data;
            
            // Create adapters and attach to views
            adaptergrid = new VideoGridAdapter(VideoListNew.this);
            adapter = new VideoListAdapter(VideoListNew.this);
            listView.setAdapter(adapter);
            video_grid.setAdapter(adaptergrid);
            
            // Setup scroll listeners to load further batches
            setupScrollListeners();
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Size order: filters to videos and sorts by File.length. The sort is stable, so equal sizes
     * keep the order listFiles returned.
     */
    private void parseVideoListSize() {
        data = new ArrayList<>();
        datatemp = new ArrayList<>();
        if (fake_state == null) {
            SharedPreferences settingPfreneceActivityPref =
                    getSharedPreferences("FakePassword", MODE_PRIVATE);
            fake_state = settingPfreneceActivityPref.getString("checkfake", "false1");
        }

        String path;
        if (mainDirectory == null) {
            SharedPreferences settingPfreneceActivityPref =
                    getSharedPreferences("currentDirectory", MODE_PRIVATE);
            String mPath = settingPfreneceActivityPref.getString("currentDirectory", "jdoe");
            if (mPath.contains("jdoe")) {
                return;
            }
            mainDirectory = new File(mPath);
        }

        if (fake_state != null && fake_state.equalsIgnoreCase("true1")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                path = mainDirectory + "/VideosFake" + File.separator + folderName;
            } else {
                path = mainDirectory + "/.VideosFake" + File.separator + folderName;
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                path = mainDirectory + "/Videos" + File.separator + folderName;
            } else {
                path = mainDirectory + "/.Videos" + File.separator + folderName;
            }
        }

        File folder = new File(path);
        File[] files = folder.listFiles();
        if (files != null) {
            int len = files.length;
            if (len > 0) {
                imageView.setVisibility(View.INVISIBLE);
                textView1.setVisibility(View.INVISIBLE);
                textView3.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
            }

            // Parse all video files into allVideoFiles list
            allVideoFiles.clear();
            for (File file : files) {
                String path1 = file.getAbsolutePath();
                String mime = getMimeType(path1);
                if (mime != null && mime.contains("video")) {
                    allVideoFiles.add(file);
                }
            }
            
            // Sort the video files by size if needed
            if (allVideoFiles.size() > 1) {
                if (isAsc)
                    allVideoFiles.sort(SizeFileComparator.SIZE_COMPARATOR);
                else
                    allVideoFiles.sort(SizeFileComparator.SIZE_REVERSE);
            }
            
            System.out.println("allVideoFiles.size() : "+allVideoFiles.size());
            
            // Load first batch
            loadedCount = 0;
            isLoadingMore = false;
            loadVideoBatch();
            
            datatemp = data;
            
            // Create adapters and attach to views
            adaptergrid = new VideoGridAdapter(VideoListNew.this);
            adapter = new VideoListAdapter(VideoListNew.this);
            listView.setAdapter(adapter);
            video_grid.setAdapter(adaptergrid);
            
            // Setup scroll listeners to load further batches
            setupScrollListeners();
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs two independent checks. If the screen is no longer interactive, the app restarts at
     * Splash1 in a cleared task. If the stored marker is 0, cleartasknew is set and the screen
     * finishes. The marker is 1 or 3 while this screen has opened the gallery, ManageVideoNew or a
     * player, so those departures skip the second branch.
     */
    @Override
    public void onStop() {
        super.onStop();
        SharedPreferences prefm1 = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editm1 = prefm1.edit();
        // The default 2 applies when the key was never written. It matches neither the marker-0
        // branch here nor the one in the back handler.
        int marker = prefm1.getInt("videolistnew", 2);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isInteractive();
        System.out.println("isScreenOn of no : " + isScreenOn);

        if (!isScreenOn) {
            Intent i = new Intent(this, Splash1.class);
            // NEW_TASK with CLEAR_TASK removes this screen and the rest of the task before Splash1
            // opens.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(i);
        }

        System.out.println("checkClearTask : videolistnew on stop");

        if (marker == 0) {
            System.out.println("checkClearTask : videolistnew on stop 1");
            System.out.println("f ==0 ");
            // The flag is read by onRestart and getPreviousActivityIntent, which then send the
            // user to Splash1 instead of the list.
            editm1.putBoolean("cleartasknew", true);
            editm1.apply();

            finish();
        }
    }

    /**
     * On return, this screen either ends in favour of Splash1, when onStop set the flag, or resets
     * the marker to 0 so the next stop without in-app navigation is caught again. After that, a
     * pending change from the import or manage screens reloads the list.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        SharedPreferences prefm = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editm = prefm.edit();

        // Check if activity should clear task and return to Splash1
        if (prefm.getBoolean("cleartasknew", false)) {
            Intent i = new Intent(this, Splash1.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            editm.putBoolean("cleartasknew", false);
            editm.putInt("videolistnew", 1);
            editm.apply();
            System.out.println("checkClearTask : videolistnew ");
            startActivity(i);
            finish();
        } else {
            System.out.println("checkClearTask : videolistnew hello");
            editm.putInt("videolistnew", 0);
            // commit blocks until the value is written, unlike the apply calls used elsewhere.
            editm.commit();
        }

        // Check if there are pending import or delete/restore updates
        if (GalleryActivity.import_update_list || ManageVideoNew.restore_delete_update_list) {
            // Reset update flags
            GalleryActivity.import_update_list = false;
            ManageVideoNew.restore_delete_update_list = false;

            // Clear existing data and adapters
            if (data != null) {
                data.clear();
            }
            // The adapters are dropped before the reload builds new ones. If the reload returns
            // early they stay null, and appendVideoBatch skips them.
            adaptergrid = null;
            adapter = null;

            // Refresh the video list from storage
            loadSavedSortPreferences();
        }
    }

    /**
     * Re-registers the shake sensor and re-applies list or grid mode from grid_value on every
     * resume, so the saved mode is shown whenever this screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Open ShakeListener
        if (shake_state) {
            // Registered here and unregistered in onPause, so the accelerometer is watched only
            // while the screen is in front.
            mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(
                    Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
        
        // Always refresh the video list view to reflect current preference
        SharedPreferences prefm1 = getSharedPreferences("finish", MODE_PRIVATE);
        boolean gridMode = prefm1.getBoolean("grid_value", false);
        System.out.println("onResume - video list grid : " + gridMode);
        
        if (gridMode) {
            // Grid mode
            if (itemmenu != null) {
                itemmenu.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list_new));
            }
            video_grid.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            System.out.println("onResume - Showing GRID view");
        } else {
            // List mode
            video_grid.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (itemmenu != null) {
                itemmenu.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_new));
            }
            System.out.println("onResume - Showing LIST view");
        }
    }

    //Bottom AppBar  Navigation View Process
    private void setupBottomNavigation() {
        bottomAppBar = findViewById(R.id.bottomAppBar);
        bottomAppBar.replaceMenu(R.menu.video_list_bottom);
        itemmenu = bottomAppBar.getMenu().getItem(2);
        
        // Initialize list view based on saved preference
        SharedPreferences prefm = getSharedPreferences("finish", MODE_PRIVATE);
        boolean gridMode = prefm.getBoolean("grid_value", false);
        System.out.println("onCreate - video list grid : " + gridMode);
        
        if (gridMode) {
            // User previously selected GRID view
            itemmenu.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list_new));
            video_grid.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            // User previously selected LIST view (or default)
            itemmenu.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_new));
            video_grid.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        
        bottomAppBar.setOnMenuItemClickListener(item -> {
            // Handle menu item selection
            if(item.getItemId() == R.id.add_video)
            {
                // Marker 1 keeps onStop from finishing this screen while the gallery is in front.
                // The folder name goes along as "foldr".
                SharedPreferences prefmv = getSharedPreferences("finish", MODE_PRIVATE);
                SharedPreferences.Editor editmv = prefmv.edit();
                editmv.putInt("videolistnew", 1);
                editmv.apply();
                Intent intent = new Intent(VideoListNew.this, GalleryActivity.class);
                intent.putExtra("foldr", folderName);
                startActivity(intent);
            }
            else if(item.getItemId() == R.id.unlock_id)
            {

                SharedPreferences prefm1 = getSharedPreferences("finish", MODE_PRIVATE);
                SharedPreferences.Editor editorm = prefm1.edit();
                {
                    // data holds only the batches loaded so far, so ManageVideoNew receives those
                    // rows: with 45 videos and one batch appended, it gets 20. The list is copied
                    // into a new ArrayList for the extra.
                    if (data != null && !data.isEmpty()) {
                        {
                            editorm.putInt("videolistnew", 1);
                            editorm.apply();
                            try {
                                Intent intent = new Intent(VideoListNew.this, ManageVideoNew.class);
                                intent.putParcelableArrayListExtra("VIDEO_LIST", new ArrayList<>(data));
                                intent.putExtra("listgrid", listgrid);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.fillInStackTrace();
                                Toast.makeText(VideoListNew.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        final Toast toast = Toast.makeText(VideoListNew.this, getResources().getString(R.string.select_one_video_atleast), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }
            else if (item.getItemId()==R.id.manage_key)
            {
                // Flips grid_value and swaps the icon and visibility at once. onResume reads the
                // same key to restore the mode.
                SharedPreferences prefmv1 = getSharedPreferences("finish", MODE_PRIVATE);
                SharedPreferences.Editor editmv1 = prefmv1.edit();
                boolean gridFlag = prefmv1.getBoolean("grid_value", false);
                System.out.println("Toggle clicked - current grid_value: " + gridFlag);

                if (gridFlag) {
                    // Currently in GRID mode, switch to LIST mode
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_new));
                    editmv1.putBoolean("grid_value", false);
                    boolean saved = editmv1.commit();
                    System.out.println("Switching to LIST - grid_value saved as FALSE: " + saved);
                    System.out.println("Switching to LIST - grid_value saved as : " + prefmv1.getBoolean("grid_value", false));
                    listView.setVisibility(View.VISIBLE);
                    video_grid.setVisibility(View.GONE);
                } else {
                    // Currently in LIST mode, switch to GRID mode
                    editmv1.putBoolean("grid_value", true);
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list_new));
                    boolean saved = editmv1.commit();
                    System.out.println("Switching to GRID - grid_value saved as TRUE: " + saved);
                    System.out.println("Switching to GRID - grid_value saved as : " + prefmv1.getBoolean("grid_value", false));
                    video_grid.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
            else if (item.getItemId()==R.id.short_key)
            {
                // Opens the sort sheet; the chosen order is applied in loadFilter.
                loadfilterBottomSheet();
            }
            return false;
        });
    }


    /**
     * A tap and a long press on a grid cell both open the same options sheet for that position.
     */
    private void listGridClick(int pos) {
        showMyDialogNew(pos);
    }

    private void listgridlongClick(int pos) {
        showMyDialogNew(pos);
    }

    //Showing My dialog On Click
    public void showMyDialogNew(int pos) {
        try {
            // Create bottom sheet dialog
            BottomSheetDialog bottomSheetDialog =
                new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
            
            // Inflate custom layout
            View view = getLayoutInflater().inflate(R.layout.bottom_sheet_video_options, null);
            bottomSheetDialog.setContentView(view);
            
            // Initialize views
            View playOption = view.findViewById(R.id.option_play);
            View shareOption = view.findViewById(R.id.option_share);
            View renameOption = view.findViewById(R.id.option_rename);
            View deleteOption = view.findViewById(R.id.option_delete);
            View cancelOption = view.findViewById(R.id.option_cancel);
            
            // Set click listeners
            playOption.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                SharedPreferences prefmv = getSharedPreferences("finish", MODE_PRIVATE);
                SharedPreferences.Editor editmv = prefmv.edit();
                // Marker 3 is not 0, so the onStop caused by the player opening neither finishes
                // this screen nor sets the clear-task flag.
                editmv.putInt("videolistnew", 3);
                editmv.putBoolean("cleartasknew", false);
                editmv.apply();
                playVideoFile(data.get(pos).videoPath);
            });
            
            shareOption.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                shareMedia(data.get(pos).videoPath);
            });
            
            renameOption.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                renameVideo(pos);
            });
            
            deleteOption.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                deleteClickedVideo(data.get(pos).videoPath);
            });
            
            cancelOption.setOnClickListener(new ActionClickListener(bottomSheetDialog, 3));
            
            // Show the bottom sheet
            bottomSheetDialog.show();
        }catch (Exception e) {
            Log.e(TAG, "Error showing video options dialog: " + e.getMessage(), e);
        }
    }


    //Share Video or Gif
    private void shareMedia(String path) {
        String type = getMimeType(path);

        File file = new File(path);
        String shareBody = "Share Video via " + getResources().getString(R.string.app_name);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, shareBody));
    }

    private void playVideoFile(String videoPath) {
        if (videoPath == null) {
            Toast.makeText(this, "Error: Video path is null", Toast.LENGTH_SHORT).show();
            return;
        }
        
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            Toast.makeText(this, "Error: Video file does not exist", Toast.LENGTH_SHORT).show();
            return;
        }
        
        try {
            // Create intent to play the video
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri videoUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", videoFile);
            // Add flags to grant temporary read permission to the URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(videoUri, "video/*");
            // NEW_TASK opens the player outside this screen's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            // Try to start the video player
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no app can handle video playback, show a chooser
                Intent chooser = Intent.createChooser(intent, "Play Video with");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error playing video: " + e.getMessage(), e);
            Toast.makeText(this, "Error playing video: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    //Delete Selected Video From Video List
    private void deleteClickedVideo(String absolutePath) {
        final MaterialDialog dialog;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.del1)).content(R.string.Are_u_sure_to_delete_video, true)
                .negativeText(getResources().getString(R.string.can1))
                .negativeColorAttr(R.attr.tint_color)
                .positiveText(getResources().getString(R.string.ok1))
                .positiveColorAttr(R.attr.tint_color);

        dialog = builder.build();
        // The file is deleted first. The list is then reloaded from disk in the saved order, so a
        // failed delete still leaves rows that match the folder.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new ConfirmClickListener(this, dialog, absolutePath, 2));

        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new DialogClickListener(dialog, 9));
        dialog.show();
    }

    /**
     * Closes the dialog, then deletes with FileUtils.forceDelete, which throws IOException when
     * the file is missing or cannot be removed. The message is toasted, and the list is reloaded
     * either way. The adapter notifications run before the reload replaces data.
     */
    void confirmDeleteVideo(MaterialDialog dialog, String absolutePath) {
            dialog.cancel();
            try {
                FileUtils.forceDelete(FileUtils.getFile(absolutePath));
            } catch (IOException e) {
                e.fillInStackTrace();
                final Toast toast = Toast.makeText(VideoListNew.this, e.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
            adapter.notifyDataSetChanged();
            adaptergrid.notifyDataSetChanged();
            loadSavedSortPreferences();
    }

    /**
     * The field shows the current name without its last four characters, so clip.mp4 appears as
     * clip. On OK the new name keeps the old extension (the text after the last dot) unless the
     * typed text already contains ".mp4". Typing holiday for clip.mkv gives holiday.mkv, while
     * typing holiday.mp4 keeps that name. The file stays in its folder.
     */
    private void renameVideo(int pos) {

        final MaterialDialog dialog;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.Rename))
                .customView(R.layout.rename_dialog, true)
                .positiveText(R.string.ok1)
                .positiveColorAttr(R.attr.tint_color)
                .negativeText(android.R.string.cancel)
                .negativeColorAttr(R.attr.tint_color);
        dialog = builder.build();
        TextInputEditText textInputEditText1 = dialog.getCustomView().findViewById(R.id.editText_Folder_name1);
        String pathd = data.get(pos).videoName;
        int len = pathd.length();
        textInputEditText1.setText(pathd.substring(0, len - 4));
        textInputEditText1.setSelectAllOnFocus(true);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(button -> {
            dialog.cancel();
            File fin = new File(data.get(pos).videoPath);
            String[] path = data.get(pos).videoName.split("\\.");
            int len1 = path.length;
            String ext = path[len1 - 1];
            // Empty text renames nothing, but the list is still reloaded.
            if (textInputEditText1.length() != 0) {
                Editable text = textInputEditText1.getText();
                Objects.requireNonNull(text);
                String value = text.toString();
                if (!value.contains(".mp4")) {
                    value = value + "." + ext;
                }
                // renameTo reports failure only through its result, which is printed. On failure,
                // the reload shows the old name.
                boolean isRenamed = new File(data.get(pos).videoPath).renameTo(new File(fin.getParent() + File.separator + value));
                System.out.println("isRenamed : " + isRenamed);
            }
            adapter.notifyDataSetChanged();
            adaptergrid.notifyDataSetChanged();
            loadSavedSortPreferences();

        });
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new DialogClickListener(dialog, 10));
        // Focus, select-all and the soft keyboard are requested once the dialog is on screen, so
        // the old name can be typed over right away.
        dialog.setOnShowListener(shownDialog -> {
            textInputEditText1.requestFocus();
            textInputEditText1.selectAll();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(textInputEditText1, InputMethodManager.SHOW_IMPLICIT);
        });
        dialog.show();
    }


    /**
     * Picks the largest unit whose value is strictly above 1 and prints two decimals. 1536 bytes
     * gives k = 1.5 and "1.50 KB", while exactly 1024 bytes gives k = 1.0, which is not above 1,
     * so the result is "1024.00 Bytes". Units step by 1024, and DecimalFormat follows the default
     * locale, so the decimal mark may be a comma.
     */
    static String formatFileSize(long size) {
        double k = size / 1024.0;
        double m = k / 1024.0;
        double g = m / 1024.0;
        double t = g / 1024.0;

        NumberFormat df = new DecimalFormat("0.00");
        if (t > 1) {
            return df.format(t).concat(" TB");
        } else if (g > 1) {
            return df.format(g).concat(" GB");
        } else if (m > 1) {
            return df.format(m).concat(" MB");
        } else if (k > 1) {
            return df.format(k).concat(" KB");
        } else {
            return df.format(size).concat(" Bytes");
        }

    }

    /**
     * Takes the text after the last dot of the whole string and looks it up, lowercased, in
     * MimeTypeMap, so clip.MP4 gives video/mp4. A string with no dot after its first character
     * gives "unknown", and an extension the map does not know gives null. Because the dot is
     * searched over the whole path, a file name without a dot inside a dotted folder such as
     * .Videos yields the text after that folder's dot, which maps to no type.
     */
    public static String getMimeType(String url) {
        int dotIndex = url.lastIndexOf('.');
        String extension = "";
        if (dotIndex > 0) {
            extension = url.substring(dotIndex + 1);
        }
        String type = "unknown";
        if (!extension.isEmpty()) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }

    /**
     * themevalue 0 follows the system night mode, 1 forces the dark theme, and any other value
     * gives the light theme. Each branch calls setTheme before initFullScreen sets the content
     * view, because a theme set after inflation does not reach views already made. The light
     * branches also ask for dark status-bar icons and colour the status bar from colorPrimary,
     * falling back to a fixed grey.
     */
    private void setThemValue() {
        SharedPreferences prefm1 = getSharedPreferences("finish", MODE_PRIVATE);
        int theme_value = prefm1.getInt("themevalue", 0);
        if (theme_value == 0) {
            // Check the current system theme
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // Apply dark theme
                    setTheme(R.style.myAppThemedark);
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    // Apply light theme
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getColorByThemeAttr(VideoListNew.this,R.attr.colorPrimary,Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    // Default to light theme if undefined
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getColorByThemeAttr(VideoListNew.this,R.attr.colorPrimary,Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
            }
        } else if (theme_value == 1) {
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);
        } else {
            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColorByThemeAttr(VideoListNew.this,R.attr.colorPrimary,Color.parseColor("#c6c6c6")));
            initFullScreen(true);
        }
    }
    /**
     * Resolves a theme attribute, following references, and returns its data field; for a colour
     * attribute that is the ARGB colour itself. The third argument is a colour value used when the
     * attribute is absent; callers pass Color.parseColor results.
     */
    public static int getColorByThemeAttr(Context mContext,int id, int fallbackColorId) {
        TypedValue typedValue = new TypedValue();
        int color = fallbackColorId;
        if (mContext.getTheme().resolveAttribute(id, typedValue, true)) {
            color = typedValue.data;
        }
        return color;
    }
    /**
     * Back with marker 0 finishes and opens Splash1 with CLEAR_TOP and SINGLE_TOP. The two are
     * added, which equals OR-ing them since they are separate bits. Any other marker, including
     * the default 2, only finishes.
     */
    private void initBackPressed() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SharedPreferences prefVideoListNew = getSharedPreferences("finish", MODE_PRIVATE);
                int marker = prefVideoListNew.getInt("videolistnew", 2);

                if (marker == 0) {
                    Intent intent = new Intent(VideoListNew.this, Splash1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    finish();
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * Runs first in onCreate: it stores the application object in myapp and reads folderName from
     * the "foldr" extra. If an earlier onStop set cleartasknew, the flag is reset with marker 0,
     * and this screen finishes and opens Splash1. Otherwise the marker is set to 0 with commit, so
     * the next onStop without an in-app screen change finishes this one.
     */
    private void getPreviousActivityIntent() {

        // The application object must be an XCSApps, or the cast throws ClassCastException.
        myapp = (XCSApps) getApplicationContext();
        folderName = getIntent().getStringExtra("foldr");
        SharedPreferences prefmv1 = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editmv1 = prefmv1.edit();
        if (prefmv1.getBoolean("cleartasknew", false)) {
            Intent i = new Intent(VideoListNew.this, Splash1.class);
            editmv1.putBoolean("cleartasknew", false);
            editmv1.putInt("videolistnew", 0);
            editmv1.apply();
            finish();
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.fillInStackTrace();
            }
        } else {
            editmv1.putInt("videolistnew", 0);
            editmv1.commit();
        }
    }

    /**
     * The title is the app name and the subtitle the folder. Up is enabled here and handled in
     * onOptionsItemSelected.
     */
    private void setUpToolbarConstants() {
        toolbar = findViewById(R.id.toolbar);
        String title = getResources().getString(R.string.app_name);
        toolbar.setTitle(title);
        toolbar.setSubtitle(folderName);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Besides binding views, seeds mainDirectory and fake_state from the application object. When
     * either is null, the parse methods read it from preferences instead.
     */
    private void initializeViews() {
        listView = findViewById(R.id.listView_video);
        video_grid = findViewById(R.id.video_grid);
        mainDirectory = myapp.getMain_dir();
        fake_state = myapp.getFake();
        imageView = findViewById(R.id.imm);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView5);
    }

    /**
     * HomeWatcher is started only on API 33 and above. Its listener sends the user to the home
     * screen, as a shake does.
     */
    private void homePressdetrec() {
        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(() -> {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mHomeWatcher.startWatch();
        }
    }

    /**
     * Draws the layout edge to edge and sets the content view, so it runs once per creation, from
     * setThemValue. The root gets the side and top system-bar insets as padding while keeping its
     * own bottom padding. bottom_inset_view is sized to the bottom inset and painted with
     * toolbar_color, so it fills the area behind the navigation bar.
     */
    private void initFullScreen(boolean statusBarIconColor) {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_video_list);

        StatusBarUtil.setLightStatusBar(this, statusBarIconColor);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_video_list), (v, insets) -> {
            // System bar insets
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, v.getPaddingBottom());
            return insets;
        });
        Window window = getWindow();
        // The contrast-enforcement switches exist from API 29. Each call is wrapped separately, so
        // one failing call does not skip the other.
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
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottom_inset_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Set the height of the view to the bottom system bar height
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // The height is set on each inset pass, so the view follows inset changes such as
            // those after rotation.
            layoutParams.height = systemBars.bottom;
            v.setLayoutParams(layoutParams);
            // Fetch ?attr/toolbar_color from the current theme
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.toolbar_color, typedValue, true);
            // Parse the color from the resolved attribute
            int toolbarColor = typedValue.data;
            v.setBackgroundColor(toolbarColor);
            return insets;
        });
    }

    /**
     * Loads a 200 by 200 centre-cropped frame, with a 20 by 20 request as a quick thumbnail.
     * Glide.with on a destroyed activity throws IllegalArgumentException, so a finishing or
     * destroyed activity uses the application context. The catch repeats the load that way if the
     * state changes between the check and the call.
     */
    void loadImageWithGlide(ImageView imageView, Uri uri) {
        if (imageView == null || uri == null) return;
        
        try {
            // Check if activity is still in a valid state
            if (isFinishing() || isDestroyed()) {
                // Use application context if activity is destroyed
                Glide.with(getApplicationContext())
                        .load(uri)
                        .thumbnail(Glide.with(getApplicationContext()).load(uri).override(20, 20).centerCrop())
                        .override(200, 200)
                        .centerCrop()
                        .into(imageView);
            } else {
                // Use activity context when activity is valid
                Glide.with(this)
                        .load(uri)
                        .thumbnail(Glide.with(this).load(uri).override(20, 20).centerCrop())
                        .override(200, 200)
                        .centerCrop()
                        .into(imageView);
            }
        } catch (IllegalArgumentException e) {
            // Fallback to application context
            Log.w(TAG, "Activity destroyed, using application context for Glide: " + e.getMessage());
            try {
                Glide.with(getApplicationContext())
                        .load(uri)
                        .thumbnail(Glide.with(getApplicationContext()).load(uri).override(20, 20).centerCrop())
                        .override(200, 200)
                        .centerCrop()
                        .into(imageView);
            } catch (Exception ex) {
                Log.e(TAG, "Error loading image with application context: " + ex.getMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading image: " + e.getMessage());
        }
    }



    /**
     * Reads the activity's data field on each call, so a list swapped in by a parse is seen after
     * the next notify. Cells load their frame through a file URI, while the list rows use a
     * FileProvider URI.
     */
    class VideoGridAdapter extends BaseAdapter {
        private final Context context;

        VideoGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public VideoDataProvider getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuse existing view if available
            if (convertView == null) {
                // Recycled cells get new click listeners and a new duration tag on every bind, so
                // an old position or video does not stick to them.
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_video, parent, false);
            }
            
            // Get current video data
            VideoDataProvider video = getItem(position);
            File file = new File(video.videoPath);
            ImageView imageView = convertView.findViewById(R.id.imageh1);
            TextView txt = convertView.findViewById(R.id.text_video);
            TextView duration = convertView.findViewById(R.id.duration1);
            
            // Fetch the duration in the background
            getDurationAsync(duration, video.videoPath);
            
            txt.setText(video.videoName);
            
            // Load thumbnail with Glide
            loadImageWithGlide(imageView, Uri.fromFile(file));
            
            // Set click listeners
            convertView.setOnClickListener(v -> listGridClick(position));
            convertView.setOnLongClickListener(v -> {
                listgridlongClick(position);
                return true;
            });
            
            return convertView;
        }
    }

    /**
     * Rows show the name, the formatted size and the duration. The size is read from disk with
     * File.length on the UI thread at each bind. Only the menu dots, the thumbnail and the name
     * open the options sheet; the rest of the row has no click listener.
     */
    class VideoListAdapter extends BaseAdapter {

        private final Context context;

        VideoListAdapter(Context c) {
            this.context = c;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public VideoDataProvider getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuse existing view if available
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.video_list_item_new, parent, false);
            }
            
            // Get current video data
            VideoDataProvider videoProvider = getItem(position);
            ImageView imageView = convertView.findViewById(R.id.list_image1);
            TextView txt_name = convertView.findViewById(R.id.list_video_name_id);
            TextView txt_size = convertView.findViewById(R.id.list_video_size_id);
            TextView txt_duration = convertView.findViewById(R.id.list_video_duration_id);
            TextView txt_dots = convertView.findViewById(R.id.list_video_menu_id);
            
            // Fetch the duration in the background
            getDurationAsync(txt_duration, videoProvider.videoPath);
            
            File viewfile1 = new File(data.get(position).videoPath);
            txt_size.setText(formatFileSize(viewfile1.length()));
            txt_name.setText(videoProvider.videoName);
            
            // Load thumbnail with Glide
            loadImageWithGlide(imageView, FileProvider.getUriForFile(VideoListNew.this, getPackageName() + ".provider", viewfile1));
            
            // Set click listeners
            txt_dots.setOnClickListener(v -> showMyDialogNew(position));
            imageView.setOnClickListener(v -> showMyDialogNew(position));
            txt_name.setOnClickListener(v -> showMyDialogNew(position));
            
            return convertView;
        }
    }

    /**
     * Loads the next batch of videos asynchronously
     */
    private void loadVideoBatch() {
        if (isLoadingMore || loadedCount >= allVideoFiles.size()) {
            return;
        }
        
        isLoadingMore = true;
        int end = Math.min(loadedCount + BATCH_SIZE, allVideoFiles.size());
        // The files of the range and the list they are for are taken here too, because a new
        // sort clears allVideoFiles and replaces data while this batch is being built.
        List<File> files = new ArrayList<>(allVideoFiles.subList(loadedCount, end));
        List<VideoDataProvider> target = data;
        
        durationExecutor.execute(() -> {
            ArrayList<VideoDataProvider> batch = new ArrayList<>();
            
            for (File file : files) {
                String path = file.getAbsolutePath();
                String name = file.getName();
                // File.length runs here on the pool, off the UI thread, and returns 0 for a file
                // removed in the meantime.
                long size = file.length();
                
                VideoDataProvider videoProvider = new VideoDataProvider();
                videoProvider.videoPath = path;
                videoProvider.videoName = name;
                videoProvider.videoSize = size;
                // sizeString holds the raw byte count as text, such as "2048", not the formatted
                // size.
                videoProvider.sizeString = String.valueOf(size);
                
                batch.add(videoProvider);
            }
            
            runOnUiThread(() -> {
                // data and loadedCount are only changed on the UI thread, which the adapters read
                // from. A batch for a list that a new sort has replaced is dropped.
                if (target == data) appendVideoBatch(batch, end);
            });
        });
    }
    
    /**
     * Appends a batch of videos to the adapter
     */
    void appendVideoBatch(ArrayList<VideoDataProvider> batch, int newLoadedCount) {
        data.addAll(batch);
        loadedCount = newLoadedCount;
        isLoadingMore = false;
        
        // Notify adapters of new data
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adaptergrid != null) {
            adaptergrid.notifyDataSetChanged();
        }
    }

    
    // Duration cache to avoid repeated MediaPlayer instantiation
    // Written by the pool threads and read and cleared on the UI thread, so it is a concurrent map.
    private final Map<String, Integer> durationCache = new ConcurrentHashMap<>();

    /**
     * Fetches video duration asynchronously and updates the TextView when available
     */
    void getDurationAsync(TextView textView, String videoPath) {
        if (videoPath == null || videoPath.isEmpty() || textView == null) {
            return;
        }
        
        // The view remembers the video it was last bound to, so a read for a recycled row is not
        // shown on it.
        textView.setTag(videoPath);
        // Check cache first
        Integer cachedDuration = durationCache.get(videoPath);
        // A cache hit is shown at once. A miss clears the text of the row's earlier video and
        // schedules a MediaPlayer read on the shared pool.
        if (cachedDuration != null) {
            textView.setText(getFileDuration(cachedDuration));
            return;
        }
        textView.setText("");
        
        // Execute in background thread
        durationExecutor.execute(() -> fetchDurationForView(textView, VideoListNew.this, videoPath));
    }
    
    /**
     * Formats duration in milliseconds to HH:mm:ss format
     */
    @SuppressLint("DefaultLocale")
    private String getFileDuration(int duration) {
        if (duration <= 0) {
            return "--:--:--";
        }

        String vidTime = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                (TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration))),
                (TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)))
        );
        return vidTime;
    }



    /**
     * Sets up scroll listeners that load more videos when scrolling
     */
    private void setupScrollListeners() {
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            private int lastFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // Check if scrolling down
                    boolean scrollingDown = view.getFirstVisiblePosition() >= lastFirstVisibleItem;
                    if (scrollingDown && loadedCount < allVideoFiles.size() && !isLoadingMore) {
                        int threshold = Math.max(1, BATCH_SIZE / 2);
                        // With the look-ahead of 10, 20 rows loaded and row 12 the last visible,
                        // 12 + 10 >= 20 asks for the next batch.
                        if (view.getLastVisiblePosition() + threshold >= data.size()) {
                            loadVideoBatch();
                        }
                    }
                    lastFirstVisibleItem = view.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Check if we need to load more items
                if (loadedCount < allVideoFiles.size() && !isLoadingMore) {
                    // Calculate threshold based on visible items and batch size
                    int threshold = Math.max(1, Math.min(visibleItemCount * 2, BATCH_SIZE / 2));
                    
                    // Load more items when user scrolls near the end
                    if (firstVisibleItem + visibleItemCount + threshold >= totalItemCount) {
                        loadVideoBatch();
                    }
                }
            }
        });
        
        // Same logic as the list listener, kept in a separate instance so each view tracks its own
        // last first position.
        video_grid.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            private int lastFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // Check if scrolling down
                    boolean scrollingDown = view.getFirstVisiblePosition() >= lastFirstVisibleItem;
                    if (scrollingDown && loadedCount < allVideoFiles.size() && !isLoadingMore) {
                        int threshold = Math.max(1, BATCH_SIZE / 2);
                        if (view.getLastVisiblePosition() + threshold >= data.size()) {
                            loadVideoBatch();
                        }
                    }
                    lastFirstVisibleItem = view.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Check if we need to load more items
                if (loadedCount < allVideoFiles.size() && !isLoadingMore) {
                    // Calculate threshold based on visible items and batch size
                    int threshold = Math.max(1, Math.min(visibleItemCount * 2, BATCH_SIZE / 2));
                    
                    // Load more items when user scrolls near the end
                    if (firstVisibleItem + visibleItemCount + threshold >= totalItemCount) {
                        loadVideoBatch();
                    }
                }
            }
        });
    }

    /**
     * Reads the duration using MediaPlayer, caches it and shows it on the UI thread
     */
    private void fetchDurationForView(TextView view, VideoListNew context, String videoPath) {
        int duration = 0;
        MediaPlayer mp = null;
        try {
            Uri targetUri;
            if (videoPath.startsWith("content://") || videoPath.startsWith("file://")) {
                targetUri = Uri.parse(videoPath);
            } else {
                File file = new File(videoPath);
                if (!file.exists() || !file.canRead()) {
                    return;
                }
                targetUri = Uri.fromFile(file);
            }
            mp = MediaPlayer.create(context, targetUri);
            if (mp != null) {
                duration = mp.getDuration();
                if (duration < 0) duration = 0;
                // Cache the result
                durationCache.put(videoPath, duration);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting duration: " + e.getMessage());
        } finally {
            if (mp != null) {
                try {
                    mp.release();
                } catch (Exception e) {
                    Log.e(TAG, "Error releasing MediaPlayer: " + e.getMessage());
                }
            }
        }
        final int finalDuration = duration;
        // Update UI on main thread, unless the view has since been bound to another video
        if (finalDuration > 0 && !context.isFinishing() && !context.isDestroyed()) {
            context.runOnUiThread(() -> {
                if (videoPath.equals(view.getTag())) context.showDurationOnUi(finalDuration, view);
            });
        }
    }

    /**
     * Shows the duration on UI thread
     */
    void showDurationOnUi(int duration, TextView view) {
        view.setText(getFileDuration(duration));
    }



    /**
     * Pre-selects the radio buttons whose child index equals the saved sort_type and
     * sort_direction, skipping values outside the group's child count. On Apply, the index of the
     * checked child in each group becomes the new sort type and direction. If a group has nothing
     * checked, getCheckedRadioButtonId gives -1, findViewById finds no view and indexOfChild
     * returns -1. A type of -1 then falls to the time order, and a direction of -1 to descending.
     */
    private void loadfilterBottomSheet() {
        // Create the bottom sheet dialog
        View view = getLayoutInflater().inflate(R.layout.filter_section, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BaseBottomSheetDialog);
        bottomSheetDialog.setContentView(view);
        // Get references to the Views
        RadioGroup dataTypeRadioGroup = bottomSheetDialog.findViewById(R.id.datatype);
        RadioGroup sortDirectionRadioGroup = bottomSheetDialog.findViewById(R.id.direction);
        AppCompatButton applyButton = bottomSheetDialog.findViewById(R.id.apply_view);

        // Load saved sort preferences
        SharedPreferences prefFinish = getSharedPreferences("finish", MODE_PRIVATE);
        int savedSortType = prefFinish.getInt("sort_type", 3); // Default to 3 (Time)
        int savedSortDirection = prefFinish.getInt("sort_direction", 0); // Default to 0 (Ascending)

        // Apply saved preferences to RadioGroups
        if (dataTypeRadioGroup != null && savedSortType >= 0 && savedSortType < dataTypeRadioGroup.getChildCount()) {
            View radioChild = dataTypeRadioGroup.getChildAt(savedSortType);
            if (radioChild != null) {
                ((RadioButton) radioChild).setChecked(true);
            }
        }

        if (sortDirectionRadioGroup != null && savedSortDirection >= 0 && savedSortDirection < sortDirectionRadioGroup.getChildCount()) {
            View radioChild = sortDirectionRadioGroup.getChildAt(savedSortDirection);
            if (radioChild != null) {
                ((RadioButton) radioChild).setChecked(true);
            }
        }

        applyButton.setOnClickListener(v -> {
            // Get the selected radio button IDs
            int checkedDataTypeId = dataTypeRadioGroup.getCheckedRadioButtonId();
            int checkedDirectionId = sortDirectionRadioGroup.getCheckedRadioButtonId();

            // Get the selected options by determining their position in the radio group
            RadioButton selectedDataType = dataTypeRadioGroup.findViewById(checkedDataTypeId);
            RadioButton selectedSortDirection = sortDirectionRadioGroup.findViewById(checkedDirectionId);

            // Find the index of the selected radio buttons within their respective radio groups
            int datatype = dataTypeRadioGroup.indexOfChild(selectedDataType);
            int sequence = sortDirectionRadioGroup.indexOfChild(selectedSortDirection);

            // Save sort direction to the global variable
            isAsc = sequence == 0;

            // Dismiss the dialog
            bottomSheetDialog.cancel();

            // Call the loadFilter method with the selected values
            loadFilter(datatype, sequence);
        });

        // Show the bottom sheet dialog
        bottomSheetDialog.show();
    }

    /**
     * Saves the choice and reloads right away. isAsc is set before the parse because the parse
     * methods read the field, not the stored preference. apply writes in the background, but later
     * reads in this process see the new values at once. Type values other than 0, 1 and 2, such as
     * 3 or -1, use the time order.
     */
    private void loadFilter(int datatype, int sequence) {
        // Save sort direction to the instance variable
        isAsc = (sequence == 0); // 0 for ascending, 1 for descending
        // Save preferences to SharedPreferences
        SharedPreferences prefFinish = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefFinish.edit();
        editor.putInt("sort_type", datatype);
        editor.putInt("sort_direction", sequence);
        editor.apply();
        
        // Use the selected options to determine the sorting method
        // datatype: 0 = Name, 1 = Size, 2 = Date
        // sequence: 0 = Ascending, 1 = Descending
        if (datatype == 0) {
            // Sort by name
            parseVideoListName();
        } else if (datatype == 1) {
            // Sort by size
            parseVideoListSize();
        } else if (datatype == 2) {
            parseVideoListDate();
        } else {
            // Sort by time
            parseVideoList();
        }
    }
}
