/*
 * Robolectric tests for the settings screens: theme and launcher-icon choice, the shake switch,
 * the decoy PIN, and backup and restore of the vault folder. Each test builds SettingsPrefActivity
 * or another screen, clicks a preference through its fragment, and answers any intent started for
 * a result with receiveResult. The nested Documents provider serves the tree URI returned from the
 * system folder picker. It maps each document id to a file under its static root, so a backup
 * written through the document API ends up as a plain file the test can open with ZipFile. Before
 * each test, a three-byte video is created in the vault and paused AsyncTasks are made to run on
 * the calling thread. As a result, a backup or restore has finished once the main looper is idled.
 */
package com.fenletia.videolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.fenletia.videolocker.activity.ChangePassword;
import com.fenletia.videolocker.activity.ChoosePathForBackup;
import com.fenletia.videolocker.activity.FileBrowserActivity;
import com.fenletia.videolocker.activity.VideoFolderClassNew;
import com.fenletia.videolocker.app.XCSApps;
import com.fenletia.videolocker.settings.SettingFakePrefActivity;
import com.fenletia.videolocker.settings.SettingsClickHandler;
import com.fenletia.videolocker.settings.SettingsPrefActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest {
    /**
     * The authority the Documents provider is registered under. Tree URIs built with it resolve to
     * that provider.
     */
    private static final String DOCS = "com.fenletia.videolocker.test.documents";
    private final XCSApps app = (XCSApps) RuntimeEnvironment.getApplication();
    /**
     * The clip every test starts with. Restore tests delete or overwrite it, then check that it
     * comes back.
     */
    private File video;

    /** The document tree the system picker hands back: document ids are paths under root. */
    public static class Documents extends ContentProvider {
        /**
         * The folder that document ids are resolved against. It is static because
         * setupContentProvider creates the provider instance itself, so tests set the root on the
         * class before any write.
         */
        static File root;

        /**
         * Answers every call, whatever the method name, as the creation of a document. The new id
         * is the parent's id plus "/" plus the requested display name: parent "primary:Backups"
         * with name "VideoLockerBackup.zip" gives "primary:Backups/VideoLockerBackup.zip". No file
         * is made here; openFile creates it on the first write.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            String id = DocumentsContract.getDocumentId(parent) + "/" + extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, id));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Dropping "primary:" turns that id into Backups/VideoLockerBackup.zip under root, the
            // path backUp returns. Parent folders are made first because nothing else creates
            // them.
            File file = new File(root, DocumentsContract.getDocumentId(uri).replace("primary:", ""));
            file.getParentFile().mkdirs();
            // The caller's mode string, such as "w" or "r", becomes the open flags of the returned
            // descriptor.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * The remaining provider methods are not used by these tests and return empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void vault() throws Exception {
        File vault = new File(app.getFilesDir(), "vault");
        // The video sits under Videos/ so that the backup's entry name can be checked as a
        // relative path.
        video = new File(vault, "Videos/clip.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        app.setMain_dir(vault);
        // AsyncTask work now runs on the thread that executes it, so a backup or restore started
        // by a click finishes before the looper idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void click(FragmentActivity screen, String key) {
        // The preferences live in a PreferenceFragmentCompat held in the containor_ciew container.
        // After the click, idling the main looper runs posted work such as dialogs and result
        // handling.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.containor_ciew);
        ((Preference) fragment.findPreference(key)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingsPrefActivity settings() {
        return Robolectric.buildActivity(SettingsPrefActivity.class).setup().get();
    }

    /** Picks the radio at index in the bottom sheet that the clicked preference opened. */
    private static void choose(int index) {
        // getLatestDialog is the bottom sheet the previous click opened. The index follows the
        // child order of its radio group.
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.datatype);
        group.getChildAt(index).performClick();
    }

    /**
     * Runs a backup through the system folder picker and returns the file where the zip should
     * land under Documents.root. It checks that an open-document-tree intent was started and
     * answers it with a tree URI for primary:Backups carrying read, write and persistable grants.
     */
    private File backUp(SettingsPrefActivity screen) {
        Documents.root = new File(app.getCacheDir(), "sdcard");
        Robolectric.setupContentProvider(Documents.class, DOCS);
        // Every test that clicks the backup preference registers this same mounted, primary,
        // emulated volume before the click.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        click(screen, "databackup");
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Intent chosen = new Intent().setData(DocumentsContract.buildTreeDocumentUri(DOCS, "primary:Backups"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // Delivers the chosen tree as the picker's result; idling then lets the backup run to the
        // end.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        shadowOf(Looper.getMainLooper()).idle();
        return new File(Documents.root, "Backups/VideoLockerBackup.zip");
    }

    // The folder screen's panel opens the settings
    @Test
    public void folderPanelOpensSettings() {
        // The folder screen's prefrence_key view starts SettingsPrefActivity, and the settings
        // screen is then built with that same intent.
        VideoFolderClassNew folders = Robolectric.buildActivity(VideoFolderClassNew.class).setup().get();
        folders.findViewById(R.id.prefrence_key).performClick();
        Intent next = shadowOf(folders).getNextStartedActivity();
        assertEquals(SettingsPrefActivity.class.getName(), next.getComponent().getClassName());
        SettingsPrefActivity screen = Robolectric.buildActivity(SettingsPrefActivity.class, next).setup().get();
        click(screen, "ChangePassword");
        Intent change = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangePassword.class.getName(), change.getComponent().getClassName());
        // The default is true, so the extra must be present and false when the real PIN is
        // changed.
        assertFalse(change.getBooleanExtra("isFake", true));
    }

    // Theme
    @Test
    public void darkThemeIsUsedByTheNextScreens() {
        SettingsPrefActivity screen = settings();
        click(screen, "theme_key");
        // Index 1 is stored as themevalue 1 under "finish". The screen then finishes and restarts
        // at Splash1.
        choose(1);
        assertEquals(1, prefs("finish").getInt("themevalue", 0));
        assertTrue(screen.isFinishing());
        assertEquals("com.fenletia.videolocker.activity.Splash1", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A new settings screen and the restore picker both start with the dark style, so each
        // screen reads themevalue when it is created.
        assertEquals(R.style.myAppThemedark, (int) shadowOf(settings()).callGetThemeResId());
        Activity picker = Robolectric.buildActivity(ChoosePathForBackup.class,
                new Intent(ChoosePathForBackup.INTENT_ACTION_SELECT_FILE)).setup().get();
        assertEquals(R.style.myAppThemedark, (int) shadowOf(picker).callGetThemeResId());
    }

    // App icon disguise
    @Test
    public void iconChoiceEnablesOnlyItsLauncherAlias() {
        PackageManager pm = app.getPackageManager();
        // The launcher intent is limited to this package, so the query lists only this app's
        // launcher entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String[] labels = {"Video Locker", "Calculator", "Messages", "Camera"};
        int[] icons = {R.drawable.ic_launcher, R.drawable.ic_launcher_setting, R.drawable.ic_launcher_message, R.drawable.ic_launcher_camera};
        SettingsPrefActivity screen = settings();
        // a fresh install, then each choice in turn, back to the first
        for (int i : new int[]{-1, 1, 2, 3, 0}) {
            if (i >= 0) {
                click(screen, "change_key");
                choose(i);
                assertEquals(i, prefs("finish").getInt("iconvalue", -1));
            }
            List<ResolveInfo> entries = pm.queryIntentActivities(launcher, 0);
            assertEquals(1, entries.size());
            assertEquals(labels[Math.max(i, 0)], entries.get(0).loadLabel(pm).toString());
            assertEquals(icons[Math.max(i, 0)], entries.get(0).getIconResource());
        }
    }

    // Shake-to-hide switch
    @Test
    public void shakeSwitchIsReadByTheFolderScreen() {
        // The shake switch is stored in the default preference file (package name plus
        // "_preferences"). Building the folder screen copies the value into the application.
        click(settings(), "shake");
        assertTrue(prefs(app.getPackageName() + "_preferences").getBoolean("shake", false));
        Robolectric.buildActivity(VideoFolderClassNew.class).setup();
        assertTrue(app.isShake_state());
    }

    // Backup into the chosen folder
    @Test
    public void backupWritesTheVaultIntoTheChosenFolder() throws Exception {
        File zip = backUp(settings());
        // The toast text is also the assertion's failure message, so a mismatch shows what was
        // actually reported.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast())
                .matches("Your data backup path is .*/VideoLockerBackup\\.zip"));
        try (ZipFile file = new ZipFile(zip)) {
            List<String> names = new ArrayList<>();
            Collections.list(file.entries()).forEach(e -> names.add(e.getName()));
            // Entry names are relative to the vault root: vault/Videos/clip.mp4 is stored as
            // "Videos/clip.mp4".
            assertTrue(names.toString(), names.contains("Videos/clip.mp4"));
        }
    }

    // Restore from the chosen zip
    @Test
    public void restoreBringsADeletedVideoBack() throws Exception {
        SettingsPrefActivity screen = settings();
        File zip = backUp(screen);
        // The video is deleted after the backup; restoring from the zip chosen in
        // ChoosePathForBackup must bring it back with its three bytes.
        assertTrue(video.delete());
        click(screen, "dataimport");
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChoosePathForBackup.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(ChoosePathForBackup.returnFileParameter, zip.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.exists());
        assertEquals(3, video.length());
    }

    /**
     * Clicks restore and answers the started picker with the given path, without checking which
     * screen was started.
     */
    private void restoreFrom(SettingsPrefActivity screen, File chosen) {
        click(screen, "dataimport");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ChoosePathForBackup.returnFileParameter, chosen.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void restoreRefusesOtherFilesAndEntriesOutsideTheVault() throws Exception {
        SettingsPrefActivity screen = settings();
        // A file that is not a zip gives the no_backup_selected toast.
        File notes = new File(app.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), new byte[]{1});
        restoreFrom(screen, notes);
        assertEquals(screen.getString(R.string.no_backup_selected), ShadowToast.getTextOfLatestToast());

        // Relative to files/vault, the entry "../escaped.txt" would land at files/escaped.txt. The
        // assertion checks that this file is not created.
        File zip = new File(app.getCacheDir(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(7);
        }
        restoreFrom(screen, zip);
        assertFalse(new File(app.getFilesDir(), "escaped.txt").exists());
    }

    @Test
    public void cancelledFolderPickerBacksNothingUp() {
        SettingsPrefActivity screen = settings();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        click(screen, "databackup");
        // A cancelled picker with no data gives the file_browser_error toast.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(screen.getString(R.string.file_browser_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the first row whose item's toString equals name, and does nothing if no row matches.
     * A null view is passed because the click is dispatched by position.
     */
    private static void tap(Activity picker, String name) {
        ListView list = picker.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
    }

    // the in-app pickers: a folder for the backup (before Android 10), a zip for the restore
    @Test
    public void pickersReturnTheChosenFolderAndZip() throws Exception {
        // The start folder holds Movies/VideoLockerBackup.zip, so both pickers can walk into
        // Movies.
        File start = new File(app.getCacheDir(), "start");
        new File(start, "Movies").mkdirs();
        Files.write(new File(start, "Movies/VideoLockerBackup.zip").toPath(), new byte[]{1});
        Intent open = new Intent(FileBrowserActivity.INTENT_ACTION_SELECT_DIR)
                .putExtra(FileBrowserActivity.startDirectoryParameter, start.getAbsolutePath());
        // In folder mode, tapping Movies and pressing select returns the Movies path in
        // returnDirectoryParameter.
        FileBrowserActivity folders = Robolectric.buildActivity(FileBrowserActivity.class, open).setup().get();
        tap(folders, "Movies");
        shadowOf(folders).clickMenuItem(R.id.menu_select);
        assertEquals(new File(start, "Movies").getAbsolutePath(),
                shadowOf(folders).getResultIntent().getStringExtra(FileBrowserActivity.returnDirectoryParameter));

        // The same intent, switched to the file action, opens ChoosePathForBackup. Tapping Movies
        // enters it, and tapping the zip returns the zip's absolute path.
        ChoosePathForBackup files = Robolectric.buildActivity(ChoosePathForBackup.class,
                open.setAction(ChoosePathForBackup.INTENT_ACTION_SELECT_FILE)).setup().get();
        tap(files, "Movies");
        tap(files, "VideoLockerBackup.zip");
        assertEquals(new File(start, "Movies/VideoLockerBackup.zip").getAbsolutePath(),
                shadowOf(files).getResultIntent().getStringExtra(ChoosePathForBackup.returnFileParameter));
    }

    // Settings -> Restore's picker in the light theme
    @Test
    public void restorePickerRowsAreReadableInTheLightTheme() throws Exception {
        // themevalue 2 is set before any screen is built. A zip is placed in external storage so
        // that the restore picker lists at least one row.
        prefs("finish").edit().putInt("themevalue", 2).commit();
        Files.write(new File(Environment.getExternalStorageDirectory(), "VideoLockerBackup.zip").toPath(), new byte[]{1});
        SettingsPrefActivity screen = settings();
        click(screen, "dataimport");
        Activity picker = Robolectric.buildActivity(ChoosePathForBackup.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ListView list = picker.findViewById(R.id.list);
        TextView row = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        // The row's text colour must differ from the plain background colour of the list's parent.
        // The cast requires that background to be a ColorDrawable.
        assertNotEquals(((ColorDrawable) ((View) list.getParent()).getBackground()).getColor(), row.getCurrentTextColor());
    }

    // The decoy PIN from the fake-vault settings
    @Test
    public void fakeSettingsChangeTheDecoyPin() {
        // The fake settings screen starts ChangePassword with isFake true. Calling correct on that
        // screen must store the new PIN under "fakepass".
        SettingFakePrefActivity screen = Robolectric.buildActivity(SettingFakePrefActivity.class).setup().get();
        click(screen, "ChangePassword");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isFake", false));
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class, next).setup().get();
        change.correct("5678");
        assertEquals("5678", prefs("Password").getString("fakepass", ""));
    }

    // A backup that cannot be written is not reported at a path
    @Test
    public void failedBackupIsNotReportedAsWritten() throws Exception {
        SettingsPrefActivity screen = settings();
        Documents.root = new File(app.getCacheDir(), "sdcard");
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        // the picked folder's provider cannot create the zip document
        click(screen, "databackup");
        // No provider is registered for the picked authority, so the zip document cannot be
        // created or opened. The toast must then not claim a backup path.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("com.fenletia.videolocker.test.gone", "primary:Backups"))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing toast into "null", so the check does not fail on null
        // when no toast was shown.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your data backup path is"));

        // the in-app folder picker (before Android 10) returns a folder that cannot hold the zip
        File notAFolder = new File(app.getCacheDir(), "notes.txt");
        Files.write(notAFolder.toPath(), new byte[]{1});
        SettingsPrefActivity.SettingsPrefFragment fragment = (SettingsPrefActivity.SettingsPrefFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.containor_ciew);
        // Calls the click handler's result callback directly, with a regular file returned as the
        // chosen folder. No zip can be created inside it, so no backup path may be reported.
        new SettingsClickHandler(fragment, 2).onActivityResult(new ActivityResult(Activity.RESULT_OK,
                new Intent().putExtra(FileBrowserActivity.returnDirectoryParameter, notAFolder.getAbsolutePath())));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your data backup path is"));
    }

    // A truncated or missing backup zip is not reported as restored
    @Test
    public void brokenBackupIsNotReportedAsRestored() throws Exception {
        // The random bytes come from a fixed seed, so every run is the same. Random data barely
        // compresses, so the zip is about as large as the video, and halving it cuts into the
        // entry data and drops the central directory at the end of the file.
        byte[] data = new byte[64 * 1024];
        new Random(1).nextBytes(data);
        Files.write(video.toPath(), data);
        SettingsPrefActivity screen = settings();
        File zip = backUp(screen);
        try (RandomAccessFile file = new RandomAccessFile(zip, "rw")) {
            file.setLength(zip.length() / 2);
        }
        restoreFrom(screen, zip);
        // The truncated zip must not produce the restoewtoast success message.
        assertNotEquals(screen.getString(R.string.restoewtoast), ShadowToast.getTextOfLatestToast());

        // The toast record is reset so that a toast from the first restore cannot satisfy the
        // second check.
        ShadowToast.reset();
        // A path that does not exist must not be reported as restored either.
        restoreFrom(screen, new File(zip.getParentFile(), "Old/VideoLockerBackup.zip"));
        assertNotEquals(screen.getString(R.string.restoewtoast), ShadowToast.getTextOfLatestToast());
    }
}
