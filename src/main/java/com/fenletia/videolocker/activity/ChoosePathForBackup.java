/*
 * Lets the user browse the file system and returns either a chosen directory or a chosen file to
 * the calling activity through setResult. onCreate applies the theme, inflates the layout, reads
 * the intent action and extras, then picks a start directory and lists it. The current location is
 * kept in two places that must move together: path, and pathDirsList holding its components split
 * on "/". A click on a folder pushes a component and the Up menu item pops one. fileList backs the
 * ArrayAdapter directly, so every reload clears and refills it and then calls
 * notifyDataSetChanged.
 */
package com.fenletia.videolocker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenletia.videolocker.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ChoosePathForBackup extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Any action other than SELECT_FILE_ACTION (compared ignoring case) leaves the activity in
     * directory mode.
     */
    public static final String INTENT_ACTION_SELECT_DIR = "com.fenletia.videolocker.activity.SELECT_DIRECTORY_ACTION";
    public static final String INTENT_ACTION_SELECT_FILE = "com.fenletia.videolocker.activity.SELECT_FILE_ACTION";
    /**
     * Extra keys: the start directory to open, the return keys for the chosen directory or file,
     * whether unreadable entries are listed, and a file-name suffix filter.
     */
    public static final String startDirectoryParameter = "com.fenletia.videolocker.activity.directoryPath";
    public static final String returnDirectoryParameter = "com.fenletia.videolocker.activity.directoryPathRet";
    public static final String returnFileParameter = "com.fenletia.videolocker.activity.filePathRet";
    public static final String showCannotReadParameter = "com.fenletia.videolocker.activity.showCannotRead";
    public static final String filterExtension = "com.fenletia.videolocker.activity.filterExtension";

    private static final int SELECT_DIRECTORY = 1;
    private static final int SELECT_FILE = 2;

    private static final String LOGTAG = "F_PATH";
    private String chosenFile;
    ArrayAdapter<Item> adapter;
    ListView listView;

    /**
     * Static, so all instances share it; parseIntent resets it on every onCreate.
     */
    private static int currentAction = -1;
    /**
     * Components of path split on "/"; an absolute path gives an empty first element, so
     * "/storage/emulated/0" gives "", "storage", "emulated", "0".
     */
    ArrayList<String> pathDirsList = new ArrayList<String>();

    /**
     * The same list instance the adapter wraps; it is cleared and refilled in place, never
     * replaced.
     */
    private final List<Item> fileList = new ArrayList<Item>();
    private File path = null;
    private boolean showHiddenFilesAndDirs = true;
    /**
     * Set when only the placeholder row is shown, so clicking that row returns nothing.
     */
    private boolean directoryShownIsEmpty = false;
    private String filterFileExtension = null;


    private static final String TAG = "FileBrowserActivity";
    /**
     * True only when setThemValue picks the dark theme.
     */
    boolean iddark = false;
    /** The listing filter of getList, also reached through DirectoryFilter kind 0. */
    FilenameFilter filter;

    public static boolean acceptFile(ChoosePathForBackup ctx, File dir, String filename) {
        return ctx.filter.accept(dir, filename);
    }

    public static void onListItemClick(ChoosePathForBackup ctx, AdapterView<?> parent, View view, int position, long id) {
        ctx.listView.getOnItemClickListener().onItemClick(parent, view, position, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView inflates the layout.
        setThemValue();
        setContentView(R.layout.file_browser);
        setupToolbar();
        // parseIntent must run before setUpFileBrowser, because the listing filter reads
        // currentAction and filterFileExtension.
        parseIntent();
        initializeViews();
        setUpFileBrowser();
    }

    private void parseIntent() {
        Intent thisInt = this.getIntent();
        currentAction = SELECT_DIRECTORY;


        // requireNonNull throws when the intent carries no action.
        if (Objects.requireNonNull(thisInt.getAction()).equalsIgnoreCase(INTENT_ACTION_SELECT_FILE)) {
            Log.d(LOGTAG, "SELECT ACTION - SELECT FILE");
            currentAction = SELECT_FILE;

        }
        // Defaults to true, which lists entries even when they cannot be read.
        showHiddenFilesAndDirs = thisInt.getBooleanExtra(showCannotReadParameter, true);
        filterFileExtension = thisInt.getStringExtra(filterExtension);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        String toolbarTitle = getResources().getString(R.string.app_name);
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was just given the toolbar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void initializeViews() {
        listView = findViewById(R.id.list);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.v(TAG, "onScrollStateChanged: " + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.v(TAG, "onScroll: firstVisibleItem: " + firstVisibleItem + " visibleItemCount: " + visibleItemCount + " totalItemCount: " + totalItemCount);
            }
        });
    }

    private void setUpFileBrowser() {
        // Order matters: pathDirsList is derived from path, the listing needs path, and the
        // adapter must exist before the list view receives it.
        setInitialDirectory();
        parseDirectoryPath();
        loadFileList();
        this.createFileListAdapter();
        this.initializeFileListView();
        updateCurrentDirectoryTextView();
        Log.d(LOGTAG, path.getAbsolutePath());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_browser_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_up) {
            // loadDirectoryUp changes only path and pathDirsList, so the reload, notify and text
            // update must follow it.
            loadDirectoryUp();
            loadFileList();
            adapter.notifyDataSetChanged();
            updateCurrentDirectoryTextView();

        } else if (item.getItemId() == R.id.menu_select && currentAction == SELECT_DIRECTORY) {
            returnDirectoryFinishActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setInitialDirectory() {
        String preferredStartDir = getIntent().getStringExtra(startDirectoryParameter);
        // The requested start directory is used only if it exists as a directory; otherwise
        // external storage is used when readable, else the root.
        if (preferredStartDir != null && !preferredStartDir.isEmpty()) {
            File startDir = new File(preferredStartDir);
            if (startDir.isDirectory()) {
                path = startDir;
            }
        }
        if (path == null) {
            if (Environment.getExternalStorageDirectory().isDirectory() && Environment.getExternalStorageDirectory().canRead()) {
                path = Environment.getExternalStorageDirectory();
            } else {
                path = new File("/");
            }
        }

    }

    private void parseDirectoryPath() {
        pathDirsList.clear();
        String pathString = path.getAbsolutePath();
        // split drops trailing empty strings, so "/" gives an empty array and pathDirsList stays
        // empty, which updateCurrentDirectoryTextView maps back to "/".
        String[] parts = pathString.split("/");
        int i = 0;
        while (i < parts.length) {
            pathDirsList.add(parts[i]);
            i++;
        }
    }

    private void loadFileList() {
        try {
            // Creates path if it is missing; a SecurityException is only logged and listing goes
            // on.
            path.mkdirs();
        } catch (SecurityException e) {
            Log.e(LOGTAG, "unable to write on the sd card ");
        }
        // Cleared before the readability check, so an unreadable path leaves the list empty with
        // no placeholder row.
        fileList.clear();
        if (path.exists() && path.canRead()) {
            String[] fList = getList();
            directoryShownIsEmpty = false;

            // File.list returns null on an I/O error, which requireNonNull turns into a
            // NullPointerException.
            for (int i = 0; i < Objects.requireNonNull(fList).length; i++) {
                File sel = new File(path, fList[i]);
                Log.d(LOGTAG, "File:" + fList[i] + " readable:" + Boolean.toString(sel.canRead()));
                int drawableID = R.drawable.file_icon_new;
                boolean canRead = sel.canRead();

                if (sel.isDirectory()) {
                    // Unreadable folders get the light folder icon; anything that is not a
                    // directory gets the file icon.
                    drawableID = canRead ? R.mipmap.folder_icon : R.mipmap.folder_icon_light;
                }
                Item item = new Item(fList[i], drawableID, canRead);
                fileList.add(i, item);
            }
            if (fileList.isEmpty()) {
                Objects.requireNonNull(getSupportActionBar()).show();
                directoryShownIsEmpty = true;
                // Placeholder row with icon -1, which the adapter draws without an icon.
                this.fileList.add(0, new Item(getResources().getString(R.string.empty_directory), -1, true));

            } else {
                // Case-insensitive sort by name in the default locale; folders and files are
                // mixed, not grouped.
                Collections.sort(fileList, new ItemFileNameComparator());


            }
        } else {
            Log.e(LOGTAG, "path does not exist or cannot be read");
        }
    }

    private String[] getList() {

        filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                File sel = new File(dir, filename);
                // When showHiddenFilesAndDirs is true, every entry counts as readable.
                boolean fileReadable = showHiddenFilesAndDirs || sel.canRead();
                if (currentAction == SELECT_DIRECTORY) {
                    return sel.isDirectory() && fileReadable;
                }
                if (currentAction == SELECT_FILE) {
                    boolean endsWith = filterFileExtension == null || filename.endsWith(filterFileExtension);

                    // With a filter set, files must end with it (case-sensitive); directories, and
                    // all files when no filter is set, need only be readable, so folders stay
                    // browsable.
                    if (sel.isFile() && filterFileExtension != null) {
                        return (endsWith && fileReadable);
                    } else {
                        return (fileReadable);
                    }

                }
                // Reached only when currentAction is neither mode.
                return true;
            }
        };
        return path.list(filter);
    }

    private void createFileListAdapter() {
        // select_dialog_item shows Item.toString, the file name, in text1.
        adapter = new ArrayAdapter<Item>(this, android.R.layout.select_dialog_item, android.R.id.text1, fileList) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setTextSize(16);

                // -1 maps to 0, which sets no drawable.
                int iconResId = fileList.get(position).icon != -1 ? fileList.get(position).icon : 0;
                textView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);

                textView.setEllipsize(null);
                final float scale = getResources().getDisplayMetrics().density;
                // Converts 5 dp to pixels with rounding: at density 2.0, 5 × 2 + 0.5 = 10.5,
                // truncated to 10 px.
                int dpAsPixels = (int) (5 * scale + 0.5f);
                textView.setCompoundDrawablePadding(dpAsPixels);

                textView.setTextColor(iddark ? Color.WHITE : Color.BLACK);
                return view;
            }
        };
    }

    private void loadDirectoryUp() {
        if (!pathDirsList.isEmpty()) {
            // Pops the last component and cuts path at its last occurrence: "/storage/emulated/0"
            // with "0" becomes "/storage/emulated/", which File normalizes to "/storage/emulated".
            // At "/" with only "" left, lastIndexOf("") is the string length, so path stays "/"
            // and the list empties.
            String last = pathDirsList.remove(pathDirsList.size() - 1);
            String tempPath = path.toString();
            path = new File(tempPath.substring(0, tempPath.lastIndexOf(last)));
            System.out.println("loadDirectoryUp : " + path);
            fileList.clear();
        } else {
            return;
        }
    }

    private void returnDirectoryFinishActivity() {
        Intent retIntent = new Intent();
        retIntent.putExtra(returnDirectoryParameter, path.getAbsolutePath());
        this.setResult(RESULT_OK, retIntent);
        this.finish();
    }

    private void updateCurrentDirectoryTextView() {
        // Rebuilds the path from its components with a trailing slash, so "", "storage" gives
        // "/storage/".
        int i = 0;
        String curDirString = "";
        while (i < pathDirsList.size()) {
            curDirString += pathDirsList.get(i) + "/";
            i++;
        }
        if (pathDirsList.isEmpty()) {
            curDirString = "/";
        }

        long maxFreeSpace = getFreeSpace(curDirString);
        formatBytes(maxFreeSpace);

        if (maxFreeSpace == 0) {
            Log.d(LOGTAG, "NO FREE SPACE");
            File sel = new File(curDirString);
            if (!sel.canWrite()) {
                getResources().getString(R.string.not_writable);
            }
        }
    }


    public static long getFreeSpace(String path) {

        StatFs stat = new StatFs(path);


        // Both factors are cast to long before multiplying, so large volumes do not overflow int.
        long availSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();

        return availSize;
    }

    /**
     * Splits a size into 1024-based GB, MB and KB parts; 1610612736 gives "1GB 512MB 0 bytes". The
     * comparisons are strict, so exactly 1024 gives "1024 bytes", and the KB part drops the
     * leftover bytes.
     */
    public static String formatBytes(long bytes) {
        String retStr = "";

        if (bytes > (1024 * 1024 * 1024)) { //Add GB
            long gbs = bytes / (1024 * 1024 * 1024);
            retStr += (Long.toString(gbs) + "GB ");
            bytes = bytes - (gbs * 1024 * 1024 * 1024);
        }

        if (bytes > 1024 * 1024) { //Add MB
            long mbs = bytes / (1024 * 1024);
            retStr += (Long.toString(mbs) + "MB ");
            bytes = bytes - (mbs * 1024 * 1024);

        }
        if (bytes > 1024) {
            long kbs = bytes / (1024);
            retStr += (Long.toString(kbs) + "KB");
        } else {
            retStr += (Long.toString(bytes) + " bytes");
        }
        return retStr;
    }

    private void showToast(String message) {
        Toast msg = Toast.makeText(this, message, Toast.LENGTH_LONG);
        msg.show();
    }


    private void initializeFileListView() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chosenFile = fileList.get(position).file;
                // Built from the current path and the clicked name, so it follows whatever path
                // holds at click time.
                File sel = new File(path + "/" + chosenFile);
                Log.d(LOGTAG, "Clicked:" + chosenFile);
                if (sel.isDirectory()) {
                    if (sel.canRead()) {
                        // Name and path are updated together so pathDirsList stays in step for the
                        // Up item.
                        pathDirsList.add(chosenFile);
                        path = new File(sel + "");
                        Log.d(LOGTAG, "Just reloading the list");
                        loadFileList();
                        adapter.notifyDataSetChanged();
                        updateCurrentDirectoryTextView();
                        Log.d(LOGTAG, path.getAbsolutePath());
                    } else {
                        // An unreadable folder only shows a toast and the listing stays where it
                        // is.
                        String msg = getResources().getString(R.string.path_not_exist);
                        showToast(msg);
                    }
                } else {
                    Log.d(LOGTAG, "item clicked");
                    // Directory mode lists only folders and the placeholder, so this returns a
                    // file only in file mode; the placeholder row is skipped through
                    // directoryShownIsEmpty.
                    if (!directoryShownIsEmpty) {
                        Log.d(LOGTAG, "File selected:" + chosenFile);
                        returnFileFinishActivity(sel.getAbsolutePath());
                    }
                }
            }
        });
    }

    private void returnFileFinishActivity(String filePath) {

        Intent retIntent = new Intent();

        // The absolute file path goes back under returnFileParameter.
        retIntent.putExtra(returnFileParameter, filePath);
        this.setResult(RESULT_OK, retIntent);
        this.finish();
    }

    /**
     * One list row: the entry name and a drawable id, or -1 for no icon.
     */
    private static class Item {
        public String file;
        public int icon;

        public Item(String fileName, Integer icon, boolean canRead) {
            file = fileName;
            this.icon = icon;
        }

        @NonNull
        @Override
        public String toString() {
            return file;
        }
    }

    private static class ItemFileNameComparator implements Comparator<Item> {
        @Override
        public int compare(Item lhs, Item rhs) {
            return lhs.file.toLowerCase(Locale.getDefault()).compareTo(rhs.file.toLowerCase(Locale.getDefault()));
        }
    }

    /**
     * Uses the same selection rule as at startup, 0 following system night mode, 1 dark, other
     * values light, but leaves setContentView to onCreate and records the dark case in iddark.
     */
    private void setThemValue() {
        SharedPreferences sharedPreferences = getSharedPreferences("finish", Context.MODE_PRIVATE);
        int themevalue = sharedPreferences.getInt("themevalue", 0);
        if (themevalue == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {

                case Configuration.UI_MODE_NIGHT_YES:
                    iddark = true;
                    setTheme(R.style.myAppThemedark);
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));

                    break;

                // Falls through, so "not night" and "unknown" both get the light theme.
                case Configuration.UI_MODE_NIGHT_NO:


                case Configuration.UI_MODE_NIGHT_UNDEFINED:

                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    int color = getColorByThemeAttr(this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6"));
                    getWindow().setStatusBarColor(color);


                    break;
            }

        } else if (themevalue == 1) {
            iddark = true;
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));

        } else {
            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            int color = getColorByThemeAttr(this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6"));
            getWindow().setStatusBarColor(color);


        }
    }

    /**
     * Returns the resolved attribute data, following references, or def when the theme lacks attr.
     */
    public static int getColorByThemeAttr(Context context, int attr, int def) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue.data;
        }
        return def;
    }


}
