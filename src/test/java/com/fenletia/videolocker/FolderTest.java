/*
 * Robolectric tests that drive VideoFolderClassNew through its grid, its bottom bar and its
 * MaterialDialog prompts, then check both the grid rows and the directories under filesDir/Videos.
 * Before each test, setUp stores a PIN, grants video read access and maps mp4 to video/mp4. The
 * helpers find grid cells by name, type into the latest dialog and pick option rows. The
 * vault-move tests build an old external folder and serve it through the ExternalStorage provider
 * declared below.
 */
package com.fenletia.videolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenletia.gdrive.GDriveBackupActivity;
import com.fenletia.videolocker.activity.Splash1;
import com.fenletia.videolocker.activity.VideoFolderClassNew;
import com.fenletia.videolocker.activity.VideoListNew;
import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/** Folders, auto-lock and shake, moving the old external vault (activity.VideoFolderClassNew). */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the PIN is in place before the activity starts.
        app.getSharedPreferences("Password", Context.MODE_PRIVATE).edit().putString("pass", "1234").commit();
        // Granted up front so every test runs with video read access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // Robolectric's MimeTypeMap has no mapping until one is added, so without this an mp4 file
        // would get no video MIME type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
    }

    /** Started as PassWordEntry starts it after the PIN. */
    private ActivityController<VideoFolderClassNew> start(boolean fake) {
        Intent intent = new Intent(app, VideoFolderClassNew.class)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra("isFake", fake);
        // setup runs create, start, postCreate, resume and visible, so the grid exists when a test
        // reads it.
        return Robolectric.buildActivity(VideoFolderClassNew.class, intent).setup();
    }

    /**
     * Builds each cell afresh from the adapter, with no reused view, and returns the first whose
     * file_name1 text equals name. It returns null when none matches, so callers that chain
     * findViewById fail with NullPointerException on a missing folder.
     */
    private static View cell(Activity a, String name) {
        GridView grid = a.findViewById(R.id.Folder_grid);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, grid);
            if (name.equals(((TextView) v.findViewById(R.id.file_name1)).getText().toString())) return v;
        }
        return null;
    }

    /** Folder name -> the count line of its grid cell. */
    private static Map<String, String> rows(Activity a) {
        GridView grid = a.findViewById(R.id.Folder_grid);
        Map<String, String> rows = new LinkedHashMap<>();
        // Rows come from the adapter, not from laid-out grid children. If two cells share a name,
        // the later one overwrites the earlier in the map.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            rows.put(((TextView) v.findViewById(R.id.file_name1)).getText().toString(),
                    ((TextView) v.findViewById(R.id.added_size1)).getText().toString());
        }
        return rows;
    }

    private static MaterialDialog dialog() {
        // Idling the main looper first runs any posted work, so a dialog that a posted task shows
        // is already the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(String text) {
        MaterialDialog d = dialog();
        // Fills the input and presses the positive button as a user would, so the screen's own
        // dialog callback acts on the text.
        d.getInputEditText().setText(text);
        d.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Opens the folder's options (Rename 0, Delete 1) and picks one. */
    private static void option(Activity a, String folder, int which) {
        cell(a, folder).findViewById(R.id.folder_option).performClick();
        MaterialDialog d = dialog();
        d.getRecyclerView().findViewHolderForAdapterPosition(which).itemView.performClick();
    }

    private static void addFolder(Activity a) {
        BottomAppBar bar = a.findViewById(R.id.bottomAppBar);
        // Fires the bottom-bar menu item as if it were tapped, with flags 0.
        bar.getMenu().performIdentifierAction(R.id.add_folder, 0);
    }

    private File videos() {
        // Root for the normal vault. The decoy vault uses VideosFake beside it, as
        // decoyVaultShowsOnlyItsOwnFolders checks.
        return new File(app.getFilesDir(), "Videos");
    }

    @Test
    public void foldersAreListedCreatedRenamedAndDeleted() throws IOException {
        // The default Videos folder is made beforehand with one empty mp4, so its row reads "1
        // video".
        assertTrue(new File(videos(), "Videos").mkdirs());
        assertTrue(new File(videos(), "Videos/clip.mp4").createNewFile());
        Activity a = start(false).get();
        assertEquals("1 video", rows(a).get("Videos"));

        addFolder(a);
        type("Trips");
        assertTrue(new File(videos(), "Trips").isDirectory());
        // A new empty folder reads "0 video", singular even at zero.
        assertEquals("0 video", rows(a).get("Trips"));

        option(a, "Trips", 0);
        type("Travel");
        // The rename must move the directory on disk, not just change the grid label.
        assertFalse(new File(videos(), "Trips").exists());
        assertTrue(new File(videos(), "Travel").isDirectory());
        assertTrue(rows(a).containsKey("Travel"));

        option(a, "Travel", 1);
        // Delete first asks for confirmation. Its positive button removes both the directory and
        // the row.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(new File(videos(), "Travel").exists());
        assertFalse(rows(a).containsKey("Travel"));
    }

    @Test
    public void defaultFolderCannotBeRenamedOrDeleted() {
        Activity a = start(false).get();
        option(a, "Videos", 0);
        // For the default folder, both Rename and Delete show a message instead of acting, and the
        // directory stays on disk.
        assertEquals(a.getString(R.string.root_foder_rename), dialog().getContentView().getText().toString());
        option(a, "Videos", 1);
        assertEquals(a.getString(R.string.Root_folder), dialog().getContentView().getText().toString());
        assertTrue(new File(videos(), "Videos").isDirectory());
    }

    @Test
    public void emptyFolderNameIsRefused() {
        Activity a = start(false).get();
        addFolder(a);
        type("");
        assertEquals(a.getString(R.string.blank_folder), ShadowToast.getTextOfLatestToast());
        // Exactly one row and one directory remain, the default Videos folder made on start.
        assertEquals(1, rows(a).size());
        assertEquals(1, videos().list().length);
    }

    @Test
    public void openingAFolderStartsTheVideoList() {
        Activity a = start(false).get();
        cell(a, "Videos").findViewById(R.id.linearLayout1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoListNew.class.getName(), next.getComponent().getClassName());
        // The folder name goes to the list screen in the "foldr" extra.
        assertEquals("Videos", next.getStringExtra("foldr"));
    }

    // The Cloud item opens the Drive backup screen, and the vault stays open behind it
    @Test
    public void cloudItemOpensTheDriveBackupScreen() {
        ActivityController<VideoFolderClassNew> c = start(false);
        ((BottomAppBar) c.get().findViewById(R.id.bottomAppBar)).getMenu().performIdentifierAction(R.id.cloud, 0);
        assertEquals(GDriveBackupActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // Unlike leavingTheAppClosesTheVault, stopping after the screen has launched one of its
        // own screens does not finish it.
        c.pause().stop();
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void decoyVaultShowsOnlyItsOwnFolders() {
        // Trips is made only in the normal vault, so start(true) must not list it.
        assertTrue(new File(videos(), "Trips").mkdirs());
        Activity a = start(true).get();
        assertEquals(1, rows(a).size());
        assertTrue(rows(a).containsKey("Videos"));
        // On first start the decoy vault gets its own default folder under VideosFake.
        assertTrue(new File(app.getFilesDir(), "VideosFake/Videos").isDirectory());
    }

    @Test
    public void leavingTheAppClosesTheVault() {
        ActivityController<VideoFolderClassNew> c = start(false);
        // With no other screen started, stop counts as leaving the app and finishes the vault.
        c.pause().stop();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void comingBackFromAFolderAfterLeavingLandsOnTheLockScreen() {
        ActivityController<VideoFolderClassNew> c = start(false);
        Activity a = c.get();
        cell(a, "Videos").findViewById(R.id.linearLayout1).performClick();
        // Consumes the VideoListNew launch so the later check sees only the Splash1 one.
        shadowOf(a).getNextStartedActivity();
        c.pause().stop();
        // After a folder was opened, the vault is still alive through stop.
        assertFalse(a.isFinishing());
        // the folder's video list, left with Home, asks the screens below to re-lock
        a.getSharedPreferences("finish", Context.MODE_PRIVATE).edit().putBoolean("cleartasknew", true).commit();
        // restart runs onRestart, onStart and onResume. With the flag set, the vault is expected
        // to finish and launch Splash1.
        c.restart();
        assertTrue(a.isFinishing());
        assertEquals(Splash1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenOffClosesTheVaultEvenFromAFolder() {
        ActivityController<VideoFolderClassNew> c = start(false);
        cell(c.get(), "Videos").findViewById(R.id.linearLayout1).performClick();
        // A non-interactive PowerManager means the screen is off. Then stop finishes the vault
        // even though a folder was opened.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        c.pause().stop();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void shakeGoesToTheHomeScreen() {
        // The shake option is kept in the default SharedPreferences file, named after the package
        // with "_preferences" added.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("shake", true).commit();
        SensorManager sm = app.getSystemService(SensorManager.class);
        // The accelerometer is added before the activity starts so the screen can find it and
        // register a listener on it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        Activity a = start(false).get();
        // For (40, 0, 9.8) the magnitude is sqrt(1600 + 96.04) ≈ 41.18, which less gravity 9.81 is
        // ≈ 31.4, above 2.7 × 9.81 ≈ 26.5. The one-second gap is counted from wall-clock time, not
        // the event timestamp, so the first event passes it.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{40f, 0f, 9.8f}).setTimestamp(1).build());
        Intent home = shadowOf(a).getNextStartedActivity();
        // Going home is an ACTION_MAIN intent with CATEGORY_HOME.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void oldExternalVaultIsMovedIntoAppStorage() throws Exception {
        // The old vault folder is the MD5 of the bytes of "28" in lower-case hex. BigInteger drops
        // leading zeros, so the loop pads the result to 32 digits.
        String hash = new BigInteger(1, MessageDigest.getInstance("MD5").digest("28".getBytes())).toString(16);
        while (hash.length() < 32) hash = "0" + hash;
        // The old vault layout under external storage is
        // .AndroidPackage/<hash>/.Videos/<folder>/<video>.
        File old = new File(Environment.getExternalStorageDirectory(), ".AndroidPackage/" + hash + "/.Videos/Trips");
        assertTrue(old.mkdirs());
        java.nio.file.Files.write(new File(old, "beach.mp4").toPath(), new byte[]{1, 2, 3});
        // Registers a mounted, primary, emulated volume at the external storage directory, with
        // the id "primary" that the document ids below use.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build());
        // Attaches ExternalStorage under the authority of the tree URI below, so reads of that
        // tree reach the local files.
        Robolectric.buildContentProvider(ExternalStorage.class).create("com.android.externalstorage.documents");

        Activity a = start(false).get();
        MaterialDialog offer = dialog();
        assertEquals(a.getString(R.string.backup_title), offer.getTitleView().getText().toString());
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        // The tree id "primary:.AndroidPackage/<hash>" is URL-encoded here, and ExternalStorage
        // maps it to that folder.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A.AndroidPackage%2F" + hash);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        GridView grid = a.findViewById(R.id.Folder_grid);
        // The move finishes asynchronously. This polls up to 100 times, 20 ms apart (about 2 s),
        // idling the looper until the grid has an adapter.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new File(videos(), "Trips/beach.mp4").isFile());
        assertEquals("1 video", rows(a).get("Trips"));
        // A completed move sets BACKUP_DONE in the BACKUP_PREVIOUS preferences.
        assertTrue(app.getSharedPreferences("BACKUP_PREVIOUS", Context.MODE_PRIVATE).getBoolean("BACKUP_DONE", false));
    }

    /** The system's external-storage documents provider, over this machine's external storage folder. */
    public static class ExternalStorage extends ContentProvider {
        private static File file(String id) {
            // Maps a document id to a local file from the text after the first colon, so
            // "primary:a/b" becomes <external storage>/a/b. With no colon, indexOf gives -1 and
            // the whole id is used.
            return new File(Environment.getExternalStorageDirectory(), id.substring(id.indexOf(':') + 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A URI ending in "children" yields one row per entry of the folder. Any other URI
            // yields one row for the document itself.
            String id = DocumentsContract.getDocumentId(uri);
            MatrixCursor c = new MatrixCursor(projection);
            boolean children = "children".equals(uri.getLastPathSegment());
            // The one-element {null} array makes the same loop emit the document's own row.
            for (String child : children ? file(id).list() : new String[]{null}) {
                String docId = child == null ? id : id + "/" + child;
                File f = file(docId);
                // Every entry that is not a directory is reported as video/mp4, whatever its name.
                c.newRow().add(Document.COLUMN_DOCUMENT_ID, docId).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                        .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "video/mp4");
            }
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file is opened read-only, so writes through this provider fail.
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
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

    // A folder other than the old vault brings the offer back, and cancelling it opens the vault
    @Test
    public void pickingAnotherFolderOffersTheVaultMoveAgain() throws Exception {
        // Same old-vault path as above, but with no video in it and no provider registered for the
        // tree.
        String hash = new BigInteger(1, MessageDigest.getInstance("MD5").digest("28".getBytes())).toString(16);
        while (hash.length() < 32) hash = "0" + hash;
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".AndroidPackage/" + hash + "/.Videos/Trips").mkdirs());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build());

        Activity a = start(false).get();
        MaterialDialog offer = dialog();
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // Download is a different tree from the old vault's, so the screen is expected to refuse
        // it.
        Uri other = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload");
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(other));
        MaterialDialog again = dialog();
        // The offer comes back as a new dialog, not the first one left on top.
        assertNotSame(offer, again);
        assertEquals(a.getString(R.string.backup_title), again.getTitleView().getText().toString());
        // The negative button dismisses the offer. The grid then shows Videos and BACKUP_DONE
        // stays false.
        again.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(rows(a).containsKey("Videos"));
        assertFalse(app.getSharedPreferences("BACKUP_PREVIOUS", Context.MODE_PRIVATE).getBoolean("BACKUP_DONE", false));
    }
}
