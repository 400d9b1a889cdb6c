/*
 * Robolectric tests that drive the app's older activities and its outgoing-call receiver through
 * clicks, key events, menu items, sensor events and activity results, then check the files,
 * preferences, started intents, toasts and dialogs that result. Before each test, setUp makes
 * AsyncTask background work run inline and fixes two MainClass statics: the fake-mode flag and the
 * vault root under external storage. The private helpers write small files, read adapter row text,
 * press keypad buttons by label and click preferences. The nested Media providers answer "media"
 * queries with one fixed video row, so AddVideoFolder and Videos see a single device video.
 * Several tests set further statics (Media.path, RotatingMedia.midScan, MainClass.shake_state)
 * before building the activity that reads them.
 */
package com.fenletia.videolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenletia.videolocker.activity.ChoosePathForBackup;
import com.fenletia.videolocker.activity.ManageVideoNew;
import com.fenletia.videolocker.activity.PassWordEntry;
import com.fenletia.videolocker.app.XCSApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The old screens and the dial code. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Application context used for preferences, broadcasts and string lookups; tests cast it to
     * Application for its shadow and to XCSApps to set the vault directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's external storage root; every vault, DCIM and backup path in these tests is
     * built under it.
     */
    private final File ext = Environment.getExternalStorageDirectory();

    /**
     * Runs before every test, so each activity built later sees the same executor and the same
     * static MainClass state.
     */
    @Before
    public void setUp() {
        // the screens' AsyncTasks run their background part at once; results arrive on the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The same string the "checkfake" preference takes for the real tree in
        // mainClassDeletesAFolderWithMissingThumbnails, where "true1" maps to .VideosFake.
        MainClass.fake_check = "false1";
        // Vault root; the tests address hidden trees beneath it, for example
        // .Videos/Trip/beach.mp4 and .Videosthumb/Trip/beach.mp4.jpg.
        MainClass.currentDirectory = new File(ext, "vault");
    }

    /**
     * Opens a named preferences file in private mode; the tests use "Password", "FakePassword" and
     * "finish".
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Creates the parent directories, then writes exactly three bytes, which is why later checks
     * expect a length of 3 and the size text "3.00 Bytes". Callers always pass a path that has a
     * parent.
     */
    private static File file(File f) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    /**
     * Asks the adapter for a fresh row view, with no recycled view and no parent, and reads one
     * TextView from it, so the text is what the adapter would draw for that position.
     */
    private static String text(Adapter adapter, int position, int id) {
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    /**
     * Pops the next queued started intent from the activity's shadow; each call consumes one, so a
     * second call returns null when only one activity was started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Presses the keys of a CreatePassword / Fake_activity keypad by their labels. */
    private static void keys(Activity a, String... labels) {
        // For each label, every child button of grid3 is scanned and every match is clicked, so
        // labels are pressed in the order given. The grid's children exist once setup() has laid
        // the screen out.
        GridView pad = a.findViewById(R.id.grid3);
        for (String label : labels) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                Button key = (Button) pad.getChildAt(i);
                if (key.getText().toString().equals(label)) {
                    key.performClick();
                }
            }
        }
    }

    /**
     * Finds the preference's row by identity in the root adapter and clicks that list row, which
     * is how a PreferenceActivity routes a click to the preference.
     */
    private static void clickPref(PreferenceActivity a, String key) {
        ListAdapter adapter = a.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == a.findPreference(key)) {
                a.getListView().performItemClick(null, i, adapter.getItemId(i));
            }
        }
    }

    // ---- dial code ----

    private void dial(String number) {
        // The number goes both into the extra and into the initial result data of an ordered
        // broadcast with RESULT_OK, as an outgoing call delivers it.
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        app.sendOrderedBroadcast(call, null, null, null, Activity.RESULT_OK, number, null);
        // Broadcast delivery is posted to the main looper, so idling it makes the receivers run
        // before the caller checks for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With PIN 1234 stored, "*9999" starts nothing and "*1234" starts PassWordEntry; the start is
     * made from the application context, so the application's shadow holds the intent.
     */
    @Test
    public void dialingStarAndPinOpensTheLockScreenOtherNumbersDoNot() {
        prefs("Password").edit().putString("pass", "1234").commit();
        dial("*9999");
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
        dial("*1234");
        Intent lock = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(PassWordEntry.class.getName(), lock.getComponent().getClassName());
    }

    // ---- Splash, CreatePassword, Fake_activity ----

    @Test
    public void splashWelcomesToPinCreationOrGoesToTheLockScreen() {
        // With no PIN stored, button1 on the first Splash leads to CreatePassword.
        Splash first = Robolectric.buildActivity(Splash.class).setup().get();
        first.findViewById(R.id.button1).performClick();
        assertEquals(CreatePassword.class.getName(), next(first).getComponent().getClassName());

        prefs("Password").edit().putString("pass", "1234").commit();
        // Once "pass" exists, Splash goes straight to PassWordEntry and finishes itself.
        Splash later = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(PassWordEntry.class.getName(), next(later).getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void createPasswordStoresOnlyAConfirmedPin() {
        CreatePassword screen = Robolectric.buildActivity(CreatePassword.class).setup().get();
        // Three digits and Ok are rejected with the R.string.min toast.
        keys(screen, "1", "2", "3", "Ok");
        assertEquals(app.getString(R.string.min), ShadowToast.getTextOfLatestToast());

        // For the prompt to read Password_Wrong, the digits 1, 2, 3 and 4 must form the first PIN
        // and 5678 the confirmation that does not match it; nothing is saved after the mismatch.
        keys(screen, "4", "Ok", "5", "6", "7", "8", "Ok");
        TextView prompt = screen.findViewById(R.id.register_tv_pin_create_password);
        assertEquals(app.getString(R.string.Password_Wrong), prompt.getText().toString());
        assertFalse(prefs("Password").contains("pass"));

        // The same PIN entered twice is stored under "pass" and the screen finishes.
        keys(screen, "1", "2", "3", "4", "Ok", "1", "2", "3", "4", "Ok");
        assertEquals("1234", prefs("Password").getString("pass", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fakeActivityStoresADecoyPinThatDiffersFromTheRealOne() {
        prefs("Password").edit().putString("pass", "1234").commit();
        Fake_activity screen = Robolectric.buildActivity(Fake_activity.class).setup().get();
        // A decoy PIN equal to the real one is refused with the same_password toast and not
        // stored.
        keys(screen, "1", "2", "3", "4", "Ok", "1", "2", "3", "4", "Ok");
        assertEquals(app.getString(R.string.same_password), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("Password").contains("fakepass"));

        // A different PIN, entered twice, is stored under "fakepass" in the same "Password" file.
        keys(screen, "5", "5", "5", "5", "Ok", "5", "5", "5", "5", "Ok");
        assertEquals("5555", prefs("Password").getString("fakepass", null));
        assertTrue(screen.isFinishing());
    }

    // ---- MainClass, VideoList ----

    @Test
    public void mainClassSetsUpTheVaultListsCreatesAndOpensFolders() {
        // A fresh vault shows one folder, "Videos", and the action bar subtitle R.string.hide.
        MainClass main = Robolectric.buildActivity(MainClass.class).setup().get();
        assertEquals(app.getString(R.string.hide), main.getSupportActionBar().getSubtitle());
        GridView grid = main.findViewById(R.id.gridView1);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Videos", text(grid.getAdapter(), 0, R.id.folder_name));

        // The newfolder menu item opens a dialog; isShown checks that the ok button is visible
        // before it is clicked.
        shadowOf(main).clickMenuItem(R.id.newfolder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_Folder_name)).setText("Trip");
        assertTrue(dialog.findViewById(R.id.button_ok).isShown());
        dialog.findViewById(R.id.button_ok).performClick();
        // The folder is created under .Videos and the grid gains a second entry.
        assertTrue(new File(MainClass.currentDirectory, ".Videos/Trip").isDirectory());
        assertEquals(2, grid.getAdapter().getCount());

        // The order of the two folders is not fixed by the test, so Trip's position is read from
        // row 0: if row 0 is not Trip, it is row 1.
        int trip = text(grid.getAdapter(), 0, R.id.folder_name).equals("Trip") ? 0 : 1;
        grid.performItemClick(null, trip, 0);
        Intent open = next(main);
        assertEquals(VideoList.class.getName(), open.getComponent().getClassName());
        // The folder name travels to VideoList in the "foldr" extra.
        assertEquals("Trip", open.getStringExtra("foldr"));
    }

    @Test
    public void mainClassProtectsTheRootFolder() {
        // Position 0 of a fresh vault is the root "Videos" folder; the long press is consumed
        // (returns true) and shows an AlertDialog whose message is R.string.Root.
        MainClass main = Robolectric.buildActivity(MainClass.class).setup().get();
        GridView grid = main.findViewById(R.id.gridView1);
        AdapterView.OnItemLongClickListener longPress = grid.getOnItemLongClickListener();
        assertTrue(longPress.onItemLongClick(grid, null, 0, 0));
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.Root), shadowOf(refusal).getMessage().toString());
    }

    @Test
    public void videoListListsTheFolderAndPlaysAVideo() throws IOException {
        // One three-byte video in Trip gives the list exactly one row.
        file(new File(MainClass.currentDirectory, ".Videos/Trip/beach.mp4"));
        VideoList list = Robolectric.buildActivity(VideoList.class,
                new Intent(app, VideoList.class).putExtra("foldr", "Trip")).setup().get();
        ListView rows = list.findViewById(R.id.listView_video);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("beach.mp4", text(rows.getAdapter(), 0, R.id.file_name1));
        assertEquals(View.VISIBLE, list.findViewById(R.id.textView2).getVisibility());

        rows.performItemClick(null, 0, 0);
        Intent play = next(list);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("content", play.getData().getScheme());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void videoListLongPressOpensTheManageScreenWithItsVideos() throws IOException {
        file(new File(MainClass.currentDirectory, ".Videos/Trip/beach.mp4"));
        VideoList list = Robolectric.buildActivity(VideoList.class,
                new Intent(app, VideoList.class).putExtra("foldr", "Trip")).setup().get();
        ListView rows = list.findViewById(R.id.listView_video);
        // The long press returns true and starts ManageVideoNew; the started intent is then used
        // to build that activity.
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0));
        ManageVideoNew manage = Robolectric.buildActivity(ManageVideoNew.class, next(list)).setup().get();
        ListView manageRows = manage.findViewById(R.id.listView_manage_video);
        assertEquals(1, manageRows.getAdapter().getCount());
    }

    /** The old VideoList of folder "Trip" long-pressed: the manage screen on its rows. */
    private ManageVideoNew oldManage() {
        VideoList list = Robolectric.buildActivity(VideoList.class,
                new Intent(app, VideoList.class).putExtra("foldr", "Trip")).setup().get();
        ListView rows = list.findViewById(R.id.listView_video);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        return Robolectric.buildActivity(ManageVideoNew.class, next(list)).setup().get();
    }

    @Test
    public void oldManageScreenShowsTheVideoSizeNotTheThumbnails() throws IOException {
        file(new File(MainClass.currentDirectory, ".Videos/Trip/beach.mp4"));
        ListView rows = oldManage().findViewById(R.id.listView_manage_video);
        // The size text comes from the three-byte file written by file(), and "mp4" from its
        // extension.
        assertEquals("Size | Type: 3.00 Bytes | mp4", text(rows.getAdapter(), 0, R.id.added_size1));
    }

    @Test
    public void oldManageDeleteRemovesTheVideoAndItsThumbnail() throws IOException, InterruptedException {
        // The thumbnail path mirrors the video under .Videosthumb with ".jpg" appended to the
        // video's name.
        File video = file(new File(MainClass.currentDirectory, ".Videos/Trip/beach.mp4"));
        ManageVideoNew manage = oldManage();
        // made once the old list is drawn: the host cannot decode it as that list's row image
        File thumb = file(new File(MainClass.currentDirectory, ".Videosthumb/Trip/beach.mp4.jpg"));
        ((ListView) manage.findViewById(R.id.listView_manage_video)).performItemClick(null, 0, 0);
        // The row is selected first, then the delete menu item opens a MaterialDialog whose
        // positive button confirms.
        shadowOf(manage).clickMenuItem(R.id.button_video_delete1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Polls up to 300 times at 10 ms, about 3 seconds, idling the main looper each time until
        // the manage screen finishes; the file checks run whether or not it did.
        for (int i = 0; i < 300 && !manage.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(video.exists());
        assertFalse(thumb.exists());
    }

    // ---- AddVideoFolder, Videos: import from the device's media ----

    /** The device's media store with one video in the "Camera" album. */
    public static class Media extends ContentProvider {
        /**
         * Static so a test can set it before the provider is queried; it is returned as the _data
         * column, the video's file path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    // The same 7 appears in the name vl7_clip.mp4 that
                    // videosImportKeepsAHiddenVideoOfTheSameName expects.
                    case "_id": row[i] = 7; break;
                    case "_data": row[i] = path; break;
                    case "bucket_display_name": row[i] = "Camera"; break;
                    case "_display_name": row[i] = "clip.mp4"; break;
                    case "_size": row[i] = 3; break;
                    // 61000 ms is 61 seconds, which Videos shows as "Duration: 1:01".
                    case "duration": row[i] = 61000; break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing: no type, no inserted URI and zero rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens AddVideoFolder for vault folder "Trip" over a device holding DCIM/clip.mp4. */
    private AddVideoFolder albums() throws IOException {
        // The file must exist, since importing moves it; registering under the "media" authority
        // makes MediaStore URIs resolve to this provider. AddVideoFolder gets the target vault
        // folder in "give".
        Media.path = file(new File(ext, "DCIM/clip.mp4")).getPath();
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Media.class));
        return Robolectric.buildActivity(AddVideoFolder.class,
                new Intent(app, AddVideoFolder.class).putExtra("give", "Trip")).setup().get();
    }

    @Test
    public void addVideoFolderListsTheDeviceAlbumsAndOpensOne() throws IOException {
        AddVideoFolder screen = albums();
        ListView rows = screen.findViewById(R.id.listView_video);
        // The single row makes one album, "Camera", labelled "1 video".
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Camera", text(rows.getAdapter(), 0, R.id.file_name1));
        assertEquals("1 video", text(rows.getAdapter(), 0, R.id.added_size1));

        rows.performItemClick(null, 0, 0);
        Intent open = next(screen);
        assertEquals(Videos.class.getName(), open.getComponent().getClassName());
        // Videos receives the album's index in "pos" and the vault folder in "give1".
        assertEquals(0, open.getIntExtra("pos", -1));
        assertEquals("Trip", open.getStringExtra("give1"));
    }

    @Test
    public void videosImportsThePickedVideoIntoTheVaultFolder() throws IOException {
        AddVideoFolder folders = albums();
        ((ListView) folders.findViewById(R.id.listView_video)).performItemClick(null, 0, 0);
        Videos screen = Robolectric.buildActivity(Videos.class, next(folders)).setup().get();
        ListView rows = screen.findViewById(R.id.PhoneVideoList);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals("clip.mp4", text(rows.getAdapter(), 0, R.id.file_name1));
        assertEquals("Duration: 1:01", text(rows.getAdapter(), 0, R.id.duration1));

        // Importing with nothing selected only shows the R.string.select_one toast.
        shadowOf(screen).clickMenuItem(R.id.item_edit1);
        assertEquals(app.getString(R.string.select_one), ShadowToast.getTextOfLatestToast());

        rows.performItemClick(null, 0, 0);
        shadowOf(screen).clickMenuItem(R.id.item_edit1);
        // The import's result is posted to the main looper, so idling lets it finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The picked video is moved into the vault folder, its source file is gone, the static
        // import_update_list flag is set and the screen finishes.
        assertTrue(new File(MainClass.currentDirectory, ".Videos/Trip/clip.mp4").exists());
        assertFalse(new File(Media.path).exists());
        assertTrue(Videos.import_update_list);
        assertTrue(screen.isFinishing());
    }

    // ---- Setting, Settingfake ----

    @Test
    public void settingOpensThePinAndMailScreens() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        clickPref(setting, "ChangePassword");
        Intent pin = next(setting);
        assertEquals(ChangePassword.class.getName(), pin.getComponent().getClassName());
        // The defaults passed to getBooleanExtra are the opposite of the expected value, so a
        // missing extra fails the check.
        assertFalse(pin.getBooleanExtra("isFake", true));
        clickPref(setting, "fakePassword");
        assertTrue(next(setting).getBooleanExtra("isFake", false));
        clickPref(setting, "Email");
        assertEquals(ConfigureMail.class.getName(), next(setting).getComponent().getClassName());
    }

    @Test
    public void settingBacksUpTheVaultIntoThePickedFolder() throws IOException {
        // The vault must hold a file and be known to XCSApps; the primary volume is registered so
        // the tree URI's "primary" volume id resolves to the external storage root.
        File vault = new File(ext, "vault");
        file(new File(vault, "notes.txt"));
        ((XCSApps) app).setMain_dir(vault);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", ext, "Internal", Process.myUserHandle(), "mounted")
                        .setIsPrimary(true).build());
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Opening the folder picker sets "appsett" in "finish" to 1 before the app leaves for it.
        clickPref(setting, "databackup");
        // the picker is an in-app hop: leaving for it must not re-lock the app
        assertEquals(1, prefs("finish").getInt("appsett", 0));

        // %3A encodes ':', so the tree's document id is primary:Backups, which maps to the Backups
        // folder on the primary volume.
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ABackups");
        shadowOf(setting).receiveResult(next(setting), Activity.RESULT_OK, new Intent().setData(picked)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        shadowOf(Looper.getMainLooper()).idle();
        // The zip is written two levels below the picked folder, in
        // VideoLockerBackup/VideoLockerBackup.zip.
        assertTrue(new File(ext, "Backups/VideoLockerBackup/VideoLockerBackup.zip").length() > 0);
    }

    @Test
    public void settingRestoresThePickedBackupZip() throws IOException, InterruptedException {
        File vault = new File(ext, "vault");
        ((XCSApps) app).setMain_dir(vault);
        File zip = new File(ext, "VideoLockerBackup.zip");
        // A zip with one three-byte entry placed under .Videos/Trip, relative to the vault.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(".Videos/Trip/beach.mp4"));
            out.write(new byte[]{1, 2, 3});
        }
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        clickPref(setting, "dataimport");
        // For restore, the picker returns a plain file path under
        // ChoosePathForBackup.returnFileParameter instead of a URI.
        shadowOf(setting).receiveResult(next(setting), Activity.RESULT_OK,
                new Intent().putExtra(ChoosePathForBackup.returnFileParameter, zip.getPath()));
        File restored = new File(vault, ".Videos/Trip/beach.mp4");
        // Waits up to about 3 seconds for the restored file to reach the three bytes written
        // above; the looper is not idled here.
        for (int i = 0; i < 300 && restored.length() < 3; i++) {
            Thread.sleep(10);
        }
        assertEquals(3, restored.length());
    }

    @Test
    public void settingfakeReloadsForANewLanguageWithoutLockingTheApp() {
        ActivityController<Settingfake> controller = Robolectric.buildActivity(Settingfake.class).setup();
        Settingfake setting = controller.get();
        // what the language list calls when "en" is picked
        setting.onPreferenceChange(setting.findPreference("lang"), "en");
        assertEquals(Settingfake.class.getName(), next(setting).getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // After pause and stop no further intent is queued, so leaving for the reload starts no
        // other activity.
        controller.pause().stop();
        assertNull(next(setting));
    }

    @Test
    public void settingfakeChangesTheDecoyPin() {
        Settingfake setting = Robolectric.buildActivity(Settingfake.class).setup().get();
        clickPref(setting, "ChangePassword");
        Intent pin = next(setting);
        assertEquals(ChangePassword.class.getName(), pin.getComponent().getClassName());
        // From Settingfake, ChangePassword is opened with isFake true.
        assertTrue(pin.getBooleanExtra("isFake", false));
    }

    // ---- mends of issue 29 ----

    /** The media store holding DCIM/clip.mp4 twice in "Camera"; midScan runs once, as the scan reads on. */
    public static class RotatingMedia extends Media {
        /**
         * Run at most once: the field is cleared before the hook runs, so a scan started inside
         * the hook, which queries this same provider, finds it null and reads its own cursor
         * straight through.
         */
        static Runnable midScan;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Two copies of the one-row cursor yield the same video twice in the Camera album.
            Cursor twice = new MergeCursor(new Cursor[]{super.query(uri, projection, selection, args, order),
                    super.query(uri, projection, selection, args, order)});
            return new CursorWrapper(twice) {
                @Override
                public boolean moveToNext() {
                    // Fires on the first moveToNext of the outer scan, before its first row is
                    // read.
                    Runnable run = midScan;
                    midScan = null;
                    if (run != null) {
                        run.run();
                    }
                    return super.moveToNext();
                }
            };
        }
    }

    @Test
    public void addVideoFolderRecreatedDuringItsScanListsEachVideoOnce() throws IOException {
        Media.path = file(new File(ext, "DCIM/clip.mp4")).getPath();
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(RotatingMedia.class));
        Intent open = new Intent(app, AddVideoFolder.class).putExtra("give", "Trip");
        // A one-element array holds the recreated activity, since the lambda may only capture
        // effectively final locals.
        AddVideoFolder[] recreated = new AddVideoFolder[1];
        // the device turns while the first scan is on its first video
        RotatingMedia.midScan = () -> recreated[0] = Robolectric.buildActivity(AddVideoFolder.class, open).setup().get();
        // The first activity's scan triggers midScan, which builds and fully sets up the second
        // activity with the same intent.
        Robolectric.buildActivity(AddVideoFolder.class, open).setup();
        // Idling delivers the results both scans posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) recreated[0].findViewById(R.id.listView_video)).getAdapter().getCount());
        // Each scan reads two rows, so two paths in the static albumList means it holds one scan's
        // results and not both scans' results together.
        assertEquals(2, AddVideoFolder.albumList.get(0).getVideopathList().size());
    }

    @Test
    public void mainClassDeletesAFolderWithMissingThumbnails() throws IOException {
        Robolectric.buildActivity(MainClass.class).setup();
        File vault = MainClass.currentDirectory;
        file(new File(vault, ".Videos/Trip/a.mp4"));
        file(new File(vault, ".VideosFake/Trip/a.mp4"));
        // Runs once for the real tree (.Videos) and once for the decoy tree (.VideosFake), picked
        // through the "checkfake" preference.
        for (String mode : new String[]{"false1", "true1"}) {
            prefs("FakePassword").edit().putString("checkfake", mode).commit();
            MainClass main = Robolectric.buildActivity(MainClass.class).setup().get();
            File folder = new File(vault, (mode.equals("true1") ? ".VideosFake" : ".Videos") + "/Trip");
            // a video with no thumbnail made for it yet
            file(new File(folder, "b.mp4"));
            GridView grid = main.findViewById(R.id.gridView1);
            // Finds Trip's grid position by name, as in the folder-creation test.
            int trip = text(grid.getAdapter(), 0, R.id.folder_name).equals("Trip") ? 0 : 1;
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, trip, 0);
            main.onContextItemSelected(new RoboMenuItem(4)); // the context menu's Delete
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The mode string labels the failure, showing which tree's folder remained.
            assertFalse(mode, folder.exists());
            // Only the root folder is left in the grid.
            assertEquals(1, grid.getAdapter().getCount());
        }
    }

    @Test
    public void mainClassBackAsksOnceBeforeLeaving() {
        MainClass main = Robolectric.buildActivity(MainClass.class).setup().get();
        // A full press and release of Back, as the system delivers it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        int prompts = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Progress dialogs the screen may show are not counted; exactly one other prompt must
            // appear.
            if (!(d instanceof android.app.ProgressDialog)) {
                prompts++;
            }
        }
        assertEquals(1, prompts);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirmation's effect is posted to the main looper, so idling lets the activity
        // finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void videoAlbumWithThumbnailsCanBeWrittenToAStream() throws IOException {
        VideoAlbumClass album = new VideoAlbumClass();
        album.setAlbumName("Camera");
        // One 1x1 bitmap serves both as the album cover and as the single video thumbnail.
        Bitmap thumb = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        album.setBitMap(thumb);
        album.setVideo_bitmap_list(new ArrayList<>(Collections.singletonList(thumb)));
        album.setVideopathList(new ArrayList<>(Collections.singletonList("DCIM/clip.mp4")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeObject throws NotSerializableException for any non-serializable field it reaches;
        // the test passes when none is thrown and some bytes were written.
        new ObjectOutputStream(bytes).writeObject(album);
        assertTrue(bytes.size() > 0);
    }

    /** The Videos screen of the device's "Camera" album, opened for vault folder "Trip". */
    private Videos cameraVideos() throws IOException {
        // Same steps as the import test: albums of the one-video device, then a tap on the Camera
        // album.
        AddVideoFolder folders = albums();
        ((ListView) folders.findViewById(R.id.listView_video)).performItemClick(null, 0, 0);
        return Robolectric.buildActivity(Videos.class, next(folders)).setup().get();
    }

    @Test
    public void videosLeavesOnceOnBackAndStaysOnOtherKeys() throws IOException {
        Videos screen = cameraVideos();
        // Volume Up neither finishes the screen nor starts an activity.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(screen.isFinishing());
        assertNull(next(screen));

        // Back finishes Videos and starts AddVideoFolder again for the same vault folder.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        Intent back = next(screen);
        assertEquals(AddVideoFolder.class.getName(), back.getComponent().getClassName());
        assertEquals("Trip", back.getStringExtra("give"));
        // A second null shows that Back started exactly one activity.
        assertNull(next(screen));
    }

    @Test
    public void videosImportKeepsAHiddenVideoOfTheSameName() throws IOException {
        File hidden = new File(MainClass.currentDirectory, ".Videos/Trip/clip.mp4");
        hidden.getParentFile().mkdirs();
        // A one-byte file already in the vault under the picked video's name.
        Files.write(hidden.toPath(), new byte[]{9});
        Videos screen = cameraVideos();
        ((ListView) screen.findViewById(R.id.PhoneVideoList)).performItemClick(null, 0, 0);
        shadowOf(screen).clickMenuItem(R.id.item_edit1);
        shadowOf(Looper.getMainLooper()).idle();
        // The existing file keeps its one byte, and the three-byte import lands beside it as
        // vl7_clip.mp4.
        assertEquals(1, hidden.length());
        assertEquals(3, new File(MainClass.currentDirectory, ".Videos/Trip/vl7_clip.mp4").length());
    }

    @Test
    public void settingShakeGoesToTheHomeScreen() {
        SensorManager sm = app.getSystemService(SensorManager.class);
        // An accelerometer must be registered with the SensorManager shadow for the screen to get
        // shake events.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        // Static switch the screen reads when created; the finally block clears it so later tests
        // are unaffected.
        MainClass.shake_state = true;
        try {
            Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
            // x = 40 m/s², far beyond the 9.8 of gravity on z, counts as a shake and sends the
            // user to the home screen.
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{40f, 0f, 9.8f}).setTimestamp(1).build());
            Intent home = next(setting);
            assertEquals(Intent.ACTION_MAIN, home.getAction());
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        } finally {
            MainClass.shake_state = false;
        }
    }

    /** Setting backs up into the folder picked on the volume of the tree URI. */
    private Setting backUpTo(String tree) {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        clickPref(setting, "databackup");
        shadowOf(setting).receiveResult(next(setting), Activity.RESULT_OK, new Intent().setData(Uri.parse(tree))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // Idling delivers the backup task's result to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    @Test
    public void settingBacksUpToTheCardPickedAmongThreeVolumes() throws IOException {
        File vault = new File(ext, "vault");
        file(new File(vault, "notes.txt"));
        ((XCSApps) app).setMain_dir(vault);
        // Directories under the app's files folder give the SD card and USB volumes their own
        // roots.
        File card = new File(app.getFilesDir(), "card");
        File usb = new File(app.getFilesDir(), "usb");
        StorageManager storage = app.getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", ext, "Internal", Process.myUserHandle(), "mounted")
                .setIsPrimary(true).build());
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("public:179,1", card, "SD card", Process.myUserHandle(), "mounted")
                .setIsRemovable(true).setFsUuid("1234-ABCD").build());
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("public:8,1", usb, "USB drive", Process.myUserHandle(), "mounted")
                .setIsRemovable(true).setFsUuid("5678-EF01").build());
        // The document id 1234-ABCD:Backups names the volume with that file-system UUID, so the
        // zip must land on the SD card, not on the primary or USB volume.
        backUpTo("content://com.android.externalstorage.documents/tree/1234-ABCD%3ABackups");
        assertTrue(new File(card, "Backups/VideoLockerBackup/VideoLockerBackup.zip").length() > 0);
    }

    @Test
    public void settingReportsAFailedBackupAsFailed() {
        // no vault folder is known yet, so there is nothing to zip
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", ext, "Internal", Process.myUserHandle(), "mounted")
                        .setIsPrimary(true).build());
        // The primary volume resolves, but the backup cannot succeed, and the last toast must read
        // R.string.backup_failed.
        backUpTo("content://com.android.externalstorage.documents/tree/primary%3ABackups");
        assertEquals(app.getString(R.string.backup_failed), ShadowToast.getTextOfLatestToast());
    }
}
