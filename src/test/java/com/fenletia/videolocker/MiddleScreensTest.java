/*
 * Tests the vault folder grid, the per-folder video list, the device-folder picker and the import
 * screen, plus several dialogs and the root security-question screen. setUp builds the same
 * starting state before each test: video read permission granted, mp4 mapped to video/mp4, no
 * active network, AsyncTask work run inline and a DCIM directory in the cache for device files.
 * Vault content is made as real files under filesDir, and device media is served by DeviceVideos,
 * a ContentProvider over an in-memory SQLite table registered at the media authority. rows reads
 * list or grid adapters back as name-to-count maps.
 */
package com.fenletia.videolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenletia.videolocker.activity.GalleryActivity;
import com.fenletia.videolocker.app.XCSApps;
import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/** Middle generation: the root VideoFolderClassNew and VideoListNew, VideosNew, AddVideoFolderNew. */
@RunWith(RobolectricTestRunner.class)
public class MiddleScreensTest {

    /**
     * The Robolectric application cast to XCSApps; the list and import tests set its main
     * directory and fake value on it before building a screen.
     */
    private XCSApps app;
    /**
     * A DCIM directory under the cache that the import tests fill with device video files.
     */
    private File device;

    /** The device's video index: one row per video, queried with the screen's own selection and order. */
    public static class DeviceVideos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; each test assigns a new
         * in-memory database before registering the provider.
         */
        static SQLiteDatabase db;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the URI and runs the caller's projection, selection, arguments and sort
            // order against the video table, so the screen's own grouping and ordering run as real
            // SQL.
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("video");
            return qb.query(db, projection, selection, args, null, null, sortOrder);
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Only queries are served; the write methods change nothing and report nothing changed.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        app = (XCSApps) RuntimeEnvironment.getApplication();
        // Granted in advance, so any screen that checks for video read permission finds it already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // Robolectric's MimeTypeMap starts empty, so without this .mp4 files would have no video
        // type; .txt stays unmapped in every test.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        // offline: the folder screen's promotion download is not attempted
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // AsyncTask bodies run synchronously on the calling thread, so a load or an import has
        // finished when the call that triggered it returns, except for work posted to the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A static field keeps its value between tests, so it is reset before each test that
        // expects an import to set it to true.
        GalleryActivity.import_update_list = false;
        device = new File(app.getCacheDir(), "DCIM");
    }

    private static File file(File dir, String name) throws IOException {
        // mkdirs creates any missing parents; createNewFile returns false for an existing file, so
        // creating the same name twice fails the test at once.
        dir.mkdirs();
        File f = new File(dir, name);
        assertTrue(f.createNewFile());
        return f;
    }

    /** Label of each row of a list or grid: text of nameId -> text of countId. */
    private static Map<String, String> rows(Activity a, int listId, int nameId, int countId) {
        // Idling first lets adapter updates posted to the main looper arrive before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView list = a.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        Map<String, String> rows = new HashMap<>();
        // A missing adapter yields an empty map. Each row is rebuilt with getView and no recycled
        // view, and countId 0 stores an empty string for screens with no count field. Rows with
        // the same name overwrite each other, so two rows both named a.mp4 give a map of size 1.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            rows.put(((TextView) v.findViewById(nameId)).getText().toString(),
                    countId == 0 ? "" : ((TextView) v.findViewById(countId)).getText().toString());
        }
        return rows;
    }

    @Test
    public void folderScreenListsTheVaultFoldersAndOpensOne() throws IOException {
        file(new File(app.getFilesDir(), "Videos/Holiday"), "clip.mp4");
        // One clip goes into Videos/Holiday; the vault's top folder Videos is listed as a cell of
        // its own.
        Activity a = Robolectric.buildActivity(VideoFolderClassNew.class,
                new Intent(app, VideoFolderClassNew.class).putExtra("isFake", false)).setup().get();

        Map<String, String> rows = rows(a, R.id.Folder_grid, R.id.file_name1, R.id.added_size1);
        String video = a.getString(R.string.video);
        // Videos shows 0 because its only entry is the Holiday folder, which is not a video, while
        // Holiday shows 1.
        assertEquals("0 " + video, rows.get("Videos"));
        assertEquals("1 " + video, rows.get("Holiday"));
        assertEquals(2, rows.size());

        AbsListView grid = a.findViewById(R.id.Folder_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (((TextView) cell.findViewById(R.id.file_name1)).getText().toString().equals("Holiday")) {
                // The click goes to linearLayout1 inside the cell built by getView, which is the
                // view the test expects to open the folder.
                cell.findViewById(R.id.linearLayout1).performClick();
            }
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoListNew.class.getName(), next.getComponent().getClassName());
        // The name of the opened folder is passed in the foldr extra.
        assertEquals("Holiday", next.getStringExtra("foldr"));
    }

    @Test
    public void videoListShowsTheVideosOfAFolder() throws IOException {
        File folder = new File(app.getFilesDir(), "Videos/Holiday");
        file(folder, "a.mp4");
        file(folder, "b.mp4");
        // Three files but two videos: notes.txt has to be left out of both the list and the grid.
        file(folder, "notes.txt");
        // The application's files dir becomes the main directory and false1 the fake value before
        // the list screen is built.
        app.setMain_dir(app.getFilesDir());
        app.setFake("false1");
        Activity a = Robolectric.buildActivity(VideoListNew.class,
                new Intent(app, VideoListNew.class).putExtra("foldr", "Holiday")).setup().get();

        assertEquals(2, rows(a, R.id.listView_video, R.id.file_name1, 0).size());
        assertTrue(rows(a, R.id.listView_video, R.id.file_name1, 0).containsKey("a.mp4"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_grid).getVisibility());
        assertEquals(2, ((AbsListView) a.findViewById(R.id.video_grid)).getAdapter().getCount());
    }

    @Test
    public void videoListSortsByName() throws IOException {
        File folder = new File(app.getFilesDir(), "Videos/Holiday");
        file(folder, "holiday.mp4");
        // a.mp4 gets 100 bytes and holiday.mp4 none, so ascending size would put holiday.mp4
        // first; only ascending name gives a.mp4 and then holiday.mp4.
        Files.write(file(folder, "a.mp4").toPath(), new byte[100]);
        app.setMain_dir(app.getFilesDir());
        app.setFake("false1");
        Activity a = Robolectric.buildActivity(VideoListNew.class,
                new Intent(app, VideoListNew.class).putExtra("foldr", "Holiday")).setup().get();
        ((BottomAppBar) a.findViewById(R.id.bottomAppBar)).getMenu().performIdentifierAction(R.id.short_key, 0);
        // The short_key action opens the sort dialog, in which name and ascending are ticked and
        // then applied.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.sort_name)).setChecked(true);
        ((RadioButton) sheet.findViewById(R.id.sort_asc)).setChecked(true);
        sheet.findViewById(R.id.apply_view).performClick();
        // Idling lets the re-sorted data reach the adapter before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView list = a.findViewById(R.id.listView_video);
        for (int i = 0; i < 2; i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.file_name1);
            assertEquals(i == 0 ? "a.mp4" : "holiday.mp4", name.getText().toString());
        }
    }

    @Test
    public void pickedVideoIsMovedIntoTheVaultFolder() throws IOException {
        File camera = new File(device, "Camera");
        File picked = file(camera, "a.mp4");
        file(camera, "b.mp4");
        file(camera, "notes.txt");
        app.setMain_dir(app.getFilesDir());
        app.setFake("false1");
        // listgrid 1, importDirectory Videos and the Camera directory as root describe which
        // device folder to list and where imports go.
        Activity a = Robolectric.buildActivity(VideosNew.class, new Intent(app, VideosNew.class)
                .putExtra("listgrid", 1).putExtra("importDirectory", "Videos")
                .putExtra("selectedDirectoryRootPath", camera.getAbsolutePath())).setup().get();
        // Two rows out of three files: notes.txt is not offered for import.
        assertEquals(2, rows(a, R.id.PhoneVideoList, R.id.file_name1, 0).size());

        // nothing ticked: refused
        shadowOf(a).clickMenuItem(R.id.item_import);
        assertEquals(a.getString(R.string.select_one), ShadowToast.getTextOfLatestToast());
        assertTrue(picked.exists());

        AbsListView list = a.findViewById(R.id.PhoneVideoList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.file_name1)).getText().toString().equals("a.mp4")) {
                // performItemClick ticks the a.mp4 row; its index is looked up because the test
                // does not assume a listing order.
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(a).clickMenuItem(R.id.item_import);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(picked.exists());
        // The target is the main directory, then Videos, then the importDirectory name, so
        // importDirectory Videos gives Videos/Videos/a.mp4. The source file is gone, b.mp4 stays,
        // the static flag is set and the screen finishes.
        assertTrue(new File(app.getFilesDir(), "Videos/Videos/a.mp4").exists());
        assertTrue(new File(camera, "b.mp4").exists());
        assertTrue(GalleryActivity.import_update_list);
        assertTrue(a.isFinishing());
    }

    @Test
    public void deviceFoldersHoldingVideosAreListedAndOneIsOpened() throws IOException {
        File camera = new File(device, "Camera");
        File movies = new File(device, "Movies");
        // SQLiteDatabase.create(null) opens an in-memory database, so the table starts empty in
        // this test.
        DeviceVideos.db = SQLiteDatabase.create(null);
        DeviceVideos.db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, bucket_display_name TEXT, bucket_id TEXT, _data TEXT, datetaken INTEGER)");
        // Camera holds two videos and Movies one; the datetaken values 1, 3 and 2 interleave the
        // two buckets, and bucket_id is the name's hashCode, so both Camera rows share one id.
        String[][] videos = {{"Camera", file(camera, "a.mp4").getPath(), "1"}, {"Camera", file(camera, "b.mp4").getPath(), "3"},
                {"Movies", file(movies, "c.mp4").getPath(), "2"}};
        // notes.txt exists on disk but has no row in the table.
        file(movies, "notes.txt");
        for (String[] v : videos) {
            DeviceVideos.db.execSQL("INSERT INTO video (bucket_display_name, bucket_id, _data, datetaken) VALUES (?, ?, ?, ?)",
                    new Object[]{v[0], v[0].hashCode(), v[1], v[2]});
        }
        // Registered at the media authority used by MediaStore content URIs, so the screen's
        // device query reaches this provider.
        Robolectric.buildContentProvider(DeviceVideos.class).create("media");

        Activity a = Robolectric.buildActivity(AddVideoFolderNew.class,
                new Intent(app, AddVideoFolderNew.class).putExtra("foldr", "Holiday")).setup().get();
        Map<String, String> rows = rows(a, R.id.gridview, R.id.file_name1, R.id.added_size1);
        assertEquals(2, rows.size());
        // The count label is singular for one video: 2 Videos, but 1 Video.
        assertEquals("2 Videos", rows.get("Camera"));
        assertEquals("1 Video", rows.get("Movies"));

        AbsListView grid = a.findViewById(R.id.gridview);
        // The test does not fix which bucket is listed first, so the index of the Camera cell is
        // read back from the adapter.
        int camIndex = "Camera".equals(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.file_name1)).getText().toString()) ? 0 : 1;
        grid.performItemClick(null, camIndex, camIndex);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideosNew.class.getName(), next.getComponent().getClassName());
        // The picked bucket's directory is passed as the root path, and the foldr extra Holiday is
        // passed on as importDirectory.
        assertEquals(camera.getPath(), next.getStringExtra("selectedDirectoryRootPath"));
        assertEquals("Holiday", next.getStringExtra("importDirectory"));

        // the grid it hands over by default shows alone
        Activity picked = Robolectric.buildActivity(VideosNew.class, next).setup().get();
        assertEquals(View.VISIBLE, picked.findViewById(R.id.gridview).getVisibility());
        assertEquals(View.GONE, picked.findViewById(R.id.PhoneVideoList).getVisibility());
    }

    @Test
    public void newFolderDialogShowsOnlyItsOwnButtons() {
        Activity a = Robolectric.buildActivity(VideoFolderClassNew.class,
                new Intent(app, VideoFolderClassNew.class).putExtra("isFake", false)).setup().get();
        ((BottomAppBar) a.findViewById(R.id.bottomAppBar)).getMenu().performIdentifierAction(R.id.add_folder, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's own positive action button is shown, while the button_ok inside its custom
        // view is hidden.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getActionButton(DialogAction.POSITIVE).isShown());
        assertFalse(dialog.getCustomView().findViewById(R.id.button_ok).isShown());
    }

    @Test
    public void videosNewLeftByUpOrImportOpensAgainWithoutTheSplash() throws IOException {
        File camera = new File(device, "Camera");
        file(camera, "a.mp4");
        app.setMain_dir(app.getFilesDir());
        app.setFake("false1");
        Intent intent = new Intent(app, VideosNew.class).putExtra("listgrid", 1).putExtra("importDirectory", "Videos")
                .putExtra("selectedDirectoryRootPath", camera.getAbsolutePath());
        // The first instance is left through Up, android.R.id.home, then paused and stopped.
        ActivityController<VideosNew> up = Robolectric.buildActivity(VideosNew.class, intent).setup();
        shadowOf(up.get()).clickMenuItem(android.R.id.home);
        up.pause().stop();
        ActivityController<VideosNew> imported = Robolectric.buildActivity(VideosNew.class, intent).setup();
        // A second start with the same intent must stay open.
        assertFalse(imported.get().isFinishing());
        ((AbsListView) imported.get().findViewById(R.id.PhoneVideoList)).performItemClick(null, 0, 0);
        // The second instance ticks its first row, imports it and is then stopped.
        shadowOf(imported.get()).clickMenuItem(R.id.item_import);
        shadowOf(Looper.getMainLooper()).idle();
        imported.pause().stop();
        // After both exits, cleartasknew in the finish preferences is still false, and a third
        // instance also stays open.
        assertFalse(app.getSharedPreferences("finish", Context.MODE_PRIVATE).getBoolean("cleartasknew", false));
        assertFalse(Robolectric.buildActivity(VideosNew.class, intent).setup().get().isFinishing());
    }

    @Test
    public void deviceFolderQueryClosesItsCursor() throws IOException {
        DeviceVideos.db = SQLiteDatabase.create(null);
        DeviceVideos.db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, bucket_display_name TEXT, bucket_id TEXT, _data TEXT, datetaken INTEGER)");
        DeviceVideos.db.execSQL("INSERT INTO video (bucket_display_name, bucket_id, _data, datetaken) VALUES (?, ?, ?, ?)",
                new Object[]{"Camera", "1", file(new File(device, "Camera"), "a.mp4").getPath(), 1});
        Cursor[] given = new Cursor[1];
        // The anonymous subclass stores the cursor it hands to the screen in a one-slot array,
        // which it can write to from inside the overriding method.
        ContentProviderController.of(new DeviceVideos() {
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                return given[0] = super.query(uri, projection, selection, args, sortOrder);
            }
        }).create("media");
        Activity a = Robolectric.buildActivity(AddVideoFolderNew.class,
                new Intent(app, AddVideoFolderNew.class).putExtra("foldr", "Holiday")).setup().get();
        assertEquals(1, rows(a, R.id.gridview, R.id.file_name1, R.id.added_size1).size());
        // The screen must have closed that cursor by the time its grid is built.
        assertTrue(given[0].isClosed());
    }

    @Test
    public void shakeIsNotHeardAfterTheFolderScreenPausesOnceTheVaultPromptIsDeclined() throws Exception {
        // shake is kept in the default preferences file, whose name is the package name followed
        // by _preferences.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("shake", true).commit();
        SensorManager sm = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // A shadow accelerometer is registered, so the screen has a sensor it can listen to.
        shadowOf(sm).addSensor(accelerometer);
        // Hex form of the MD5 digest of a fixed string; BigInteger drops leading zeros, so the
        // loop left-pads the text to 32 characters.
        String hash = new BigInteger(1, MessageDigest.getInstance("MD5").digest("28".getBytes())).toString(16);
        while (hash.length() < 32) hash = "0" + hash;
        // The test relies on this directory in external storage to make the folder screen show the
        // backup prompt checked below.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".AndroidPackage/" + hash).mkdirs());
        ActivityController<VideoFolderClassNew> c = Robolectric.buildActivity(VideoFolderClassNew.class,
                new Intent(app, VideoFolderClassNew.class).putExtra("isFake", false)).setup();
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(c.get().getString(R.string.backup_title), offer.getTitleView().getText().toString());
        offer.getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining, idling and pausing all happen before the event. A reading of 40 on x against
        // 9.8 on z is far above gravity alone, yet the test expects the screen not to finish.
        c.pause();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{40f, 0f, 9.8f}).setTimestamp(1).build());
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void renamingAVideoToAnotherVideosNameKeepsBoth() throws IOException {
        File folder = new File(app.getFilesDir(), "Videos/Holiday");
        File a = file(folder, "a.mp4");
        Files.write(file(folder, "b.mp4").toPath(), new byte[]{1, 2, 3});
        app.setMain_dir(app.getFilesDir());
        app.setFake("false1");
        Activity screen = Robolectric.buildActivity(VideoListNew.class,
                new Intent(app, VideoListNew.class).putExtra("foldr", "Holiday")).setup().get();
        AbsListView list = screen.findViewById(R.id.listView_video);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View cell = list.getAdapter().getView(i, null, list);
            if (((TextView) cell.findViewById(R.id.file_name1)).getText().toString().equals("a.mp4")) {
                cell.findViewById(R.id.linearLayout1).performClick();
            }
        }
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the a.mp4 cell opens a list dialog, and the item at index 2 opens the rename
        // dialog.
        menu.getListView().performItemClick(null, 2, 2);
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) rename.getCustomView().findViewById(R.id.editText_Folder_name1)).setText("b");
        // The typed name b is expected to collide with the existing b.mp4: afterwards a.mp4 must
        // still exist and b.mp4 must keep its 3 bytes.
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.exists());
        assertEquals(3, new File(folder, "b.mp4").length());
    }

    @Test
    public void searchingAMissingFolderDoesNotCrash() {
        app.setMain_dir(app.getFilesDir());
        app.setFake("false1");
        // No folder named Gone exists on disk.
        Activity a = Robolectric.buildActivity(VideoListNew.class,
                new Intent(app, VideoListNew.class).putExtra("foldr", "Gone")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search_new).getActionView();
        // Typing a search query on the screen of the missing folder must not end the activity.
        search.setQuery("a", false);
        assertFalse(a.isFinishing());
    }

    // a high rating on a device without an app store: the rate popup still closes the screen
    @Test
    public void ratePopupWithoutAStoreFinishesTheScreen() {
        Activity a = Robolectric.buildActivity(VideoFolderClassNew.class,
                new Intent(app, VideoFolderClassNew.class).putExtra("isFake", false)).setup().get();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent, as on a device with no store installed.
        shadowOf(app).checkActivities(true);
        // Back opens the rate dialog; a rating of 5 leads to the store launch that cannot resolve,
        // and the test expects the google_play toast and a finishing screen.
        a.onBackPressed();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar1)).setRating(5);
        assertEquals(a.getString(R.string.google_play), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    // The root security-question screen, opened with saved answers, keeps only what its fields hold
    @Test
    public void securityQuestionsResubmittedKeepOnlyTheFieldsAnswers() {
        // Two saved question and answer objects are stored as a JSON array under
        // SECURITY_QUESTIONS_DATA.
        String pet = "{\"question\":\"What is the name of your first pet?\",\"answer\":\"rex\"}";
        String car = "{\"question\":\"What was your first car?\",\"answer\":\"civic\"}";
        android.content.SharedPreferences saved = app.getSharedPreferences("SECURITY_QUESTIONS", 0);
        saved.edit().putString("SECURITY_QUESTIONS_DATA", "[" + pet + "," + car + "]").commit();
        ConfigureSecurityQuestionsActivity screen = Robolectric.buildActivity(ConfigureSecurityQuestionsActivity.class).setup().get();
        ((android.widget.EditText) screen.findViewById(R.id.question2)).setText("");
        // With the second answer field cleared, submitting must rewrite the stored array to hold
        // only the pet entry.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("[" + pet + "]", saved.getString("SECURITY_QUESTIONS_DATA", null));
    }
}
