/*
 * Robolectric tests move videos into the app's vault, either ticked in GalleryActivity's grid or
 * received in a send intent by VideoGalleryIntent. The nested Media provider is registered under
 * the "media" authority and serves video rows backed by files in the public Movies directory. A
 * delete request made through its call method only records the uris, and confirmDelete removes
 * them later. setUp creates vault folders Videos and Trips under filesDir/Videos. The tests then
 * compare file contents in the vault with what is left in Movies and in the provider. Gallery
 * imports end in an intent sender request that allowDelete answers, and share picks folder Videos
 * in the dialog and waits for the screen to finish.
 */
package com.fenletia.videolocker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.VideoAdapter;

import com.fenletia.videolocker.activity.GalleryActivity;
import com.fenletia.videolocker.activity.VideoGalleryIntent;
import com.fenletia.videolocker.app.XCSApps;
import com.yanzhenjie.album.AlbumFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Import from the device's videos (activity.GalleryActivity) and share to the locker (activity.VideoGalleryIntent). */
@RunWith(RobolectricTestRunner.class)
public class GalleryShareTest {

    /** The device's MediaStore, as far as these screens use it: video rows, their files, delete requests. */
    public static class Media extends ContentProvider {
        /**
         * The slot of a deleted row is kept as null rather than removed, so the ids of later rows
         * still map to the same index.
         */
        final List<File> rows = new ArrayList<>();       // id = index + 1; null once deleted
        /**
         * Uris from delete requests, in the order they were asked for; nothing is removed until
         * confirmDelete.
         */
        final List<Uri> deleteAsked = new ArrayList<>();

        /**
         * The id is the new list size: the third video added gets .../video/media/3.
         */
        Uri add(File f) {
            rows.add(f);
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows.size());
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] cols = {"_id", "_data", "_display_name", "bucket_display_name", "mime_type", "date_added", "latitude", "longitude", "_size", "duration"};
            // The requested projection is used if given, otherwise all ten columns.
            MatrixCursor c = new MatrixCursor(projection != null ? projection : cols);
            // A numeric last segment, such as 2 in .../media/2, limits the result to that single
            // row. The plain content uri ends in "media" and returns every row that has not been
            // deleted.
            String last = uri.getLastPathSegment();
            for (int i = 0; i < rows.size(); i++) {
                File f = rows.get(i);
                // A selection argument keeps only the row whose path equals args[0]; only the
                // first argument is compared.
                if (f == null || (last.matches("\\d+") && Long.parseLong(last) != i + 1)
                        || (args != null && !args[0].equals(f.getPath()))) continue;
                Object[] row = new Object[c.getColumnCount()];
                for (int k = 0; k < row.length; k++) {
                    switch (c.getColumnName(k)) {
                        case "_id": row[k] = i + 1; break;
                        case "_data": row[k] = f.getPath(); break;
                        case "_display_name": row[k] = f.getName(); break;
                        case "bucket_display_name": row[k] = f.getParentFile().getName(); break;
                        case "mime_type": row[k] = "video/mp4"; break;
                        // Decreases by row: the first video gets 100, the second 99.
                        case "date_added": row[k] = 100 - i; break;
                        case "_size": row[k] = f.length(); break;
                        case "duration": row[k] = 1000; break;
                        // latitude, longitude and any column not listed get 0.
                        default: row[k] = 0;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Turns the id back into a list index: id 1 opens rows.get(0), read-only.
            return ParcelFileDescriptor.open(rows.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records each uri of the ClipData passed under "clip_data" and answers with an
            // immutable PendingIntent under "result". The gallery's launch of it is what the tests
            // see as an intent sender request.
            ClipData clip = extras.getParcelable("clip_data");
            for (int i = 0; i < clip.getItemCount(); i++) deleteAsked.add(clip.getItemAt(i).getUri());
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        /** What the system does when the user allows the delete request. */
        void confirmDelete() {
            // Deletes every recorded uri through delete below; the list itself is not cleared.
            for (Uri u : deleteAsked) delete(u, null, null);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes the file from disk, nulls the slot so queries skip it, and always reports
            // one row.
            int i = (int) ContentUris.parseId(uri) - 1;
            rows.get(i).delete();
            rows.set(i, null);
            return 1;
        }

        @Override public String getType(Uri uri) { return "video/mp4"; }
        /**
         * Inserts and updates are not used by these screens and change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    private Application app;
    private Media media;
    private File movies, vault;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ((XCSApps) app).setMain_dir(app.getFilesDir());
        ((XCSApps) app).setFake("false1");
        // MediaStore uris use the "media" authority, so the app's video queries, file opens and
        // delete requests reach this provider.
        media = Robolectric.setupContentProvider(Media.class, "media");
        // The public Movies directory holds the device's videos that the tests create.
        movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        // the real vault: <main>/Videos/<folder> on API > 29, with its default folder "Videos"
        vault = new File(app.getFilesDir(), "Videos/Videos");
        vault.mkdirs();
        // Trips gives the share dialog a second folder to list next to Videos.
        new File(app.getFilesDir(), "Videos/Trips").mkdirs();
    }

    private Uri publicVideo(String name, String content) throws IOException {
        File f = new File(movies, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes());
        }
        return media.add(f);
    }

    /**
     * Idles before each sleep and once more after the loop, so callbacks posted during the last
     * sleep run before the final check.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Opens the gallery for vault folder Videos, ticks the named videos and imports them. */
    private GalleryActivity importVideos(String... names) throws Exception {
        // The "foldr" extra names the vault folder to import into.
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app, GalleryActivity.class).putExtra("foldr", "Videos")).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycler_view);
        // Waits until the grid lists as many videos as rows have been added; all of them still
        // exist at this point.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == media.rows.size());
        // Measure and layout create the view holders that the clicks below need.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The adapter's raw list of AlbumFile; each ticked name is matched by path suffix, and
        // clicking its cell selects it.
        List files = ((VideoAdapter) grid.getAdapter()).files;
        for (String name : names) {
            for (int i = 0; i < files.size(); i++) {
                if (((AlbumFile) files.get(i)).getPath().endsWith("/" + name)) {
                    grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                }
            }
        }
        // The menu item starts the import; the test waits until the delete request has been
        // launched.
        shadowOf(a).clickMenuItem(R.id.info_rmation);
        waitFor(() -> shadowOf(a).getLastIntentSenderRequest() != null);
        return a;
    }

    private void allowDelete(GalleryActivity a) {
        ShadowActivity.IntentSenderRequest request = shadowOf(a).getLastIntentSenderRequest();
        // The provider deletes first, then RESULT_OK is sent for the request's code, which is the
        // order the system uses when the user allows the delete.
        media.confirmDelete();
        a.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, null);
    }

    @Test
    public void importMovesTheTickedVideosIntoTheVaultAndOutOfTheGallery() throws Exception {
        publicVideo("a.mp4", "aaa");
        publicVideo("b.mp4", "bbb");
        publicVideo("c.mp4", "ccc");
        GalleryActivity a = importVideos("a.mp4", "c.mp4");
        allowDelete(a);

        // The screen closes, both copies keep their content, only b.mp4 is left in Movies and only
        // one row remains.
        assertTrue(a.isFinishing());
        assertEquals("aaa", new String(Files.readAllBytes(new File(vault, "a.mp4").toPath())));
        assertEquals("ccc", new String(Files.readAllBytes(new File(vault, "c.mp4").toPath())));
        assertArrayEquals(new String[]{"b.mp4"}, movies.list());
        assertEquals(1, media.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void aVideoAlreadyHiddenUnderThatNameIsKeptAndTheOriginalIsNotDeleted() throws Exception {
        // A file of the same name already sits in the vault before the import.
        Files.write(new File(vault, "a.mp4").toPath(), "hidden".getBytes());
        publicVideo("a.mp4", "aaa");
        Uri b = publicVideo("b.mp4", "bbb");
        GalleryActivity a = importVideos("a.mp4", "b.mp4");

        // Only b is put in the delete request, because a was not copied over the hidden file.
        assertEquals(List.of(b), media.deleteAsked);
        allowDelete(a);
        assertEquals("hidden", new String(Files.readAllBytes(new File(vault, "a.mp4").toPath())));
        assertEquals("bbb", new String(Files.readAllBytes(new File(vault, "b.mp4").toPath())));
        // The public a.mp4 stays, since it was not part of the delete request.
        assertArrayEquals(new String[]{"a.mp4"}, movies.list());
    }

    /** Starts the share screen the way the system does and picks vault folder Videos. */
    private VideoGalleryIntent share(Intent send) throws Exception {
        VideoGalleryIntent a = Robolectric.buildActivity(VideoGalleryIntent.class, send).setup().get();
        // The folder dialog opens as the activity is set up.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> folders = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getCount(); i++) folders.add((String) dialog.getListView().getItemAtPosition(i));
        // The folders are sorted before comparing, so the order of the dialog's list does not
        // matter.
        assertEquals(List.of("Trips", "Videos"), folders.stream().sorted().toList());
        shadowOf(dialog).clickOnItem(folders.indexOf("Videos"));
        // Ticking an item only selects it; the positive button confirms the choice.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        return a;
    }

    @Test
    public void aSharedVideoIsMovedIntoThePickedVaultFolder() throws Exception {
        Uri uri = publicVideo("clip.mp4", "clip");
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri);
        // The package manager resolves the send intent to VideoGalleryIntent, which shows its
        // intent filter accepts video/mp4 sends.
        assertEquals(VideoGalleryIntent.class.getName(),
                app.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.name);

        // setClass makes the intent explicit so Robolectric can build the activity from it.
        share(send.setClass(app, VideoGalleryIntent.class));

        assertEquals("clip", new String(Files.readAllBytes(new File(vault, "clip.mp4").toPath())));
        assertFalse(new File(movies, "clip.mp4").exists());
        assertEquals(app.getString(R.string.video_sucessfully_moved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void severalSharedVideosAreAllMovedIntoThePickedVaultFolder() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>(List.of(publicVideo("a.mp4", "aaa"), publicVideo("b.mp4", "bbb")));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/mp4").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        assertEquals(VideoGalleryIntent.class.getName(),
                app.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.name);

        share(send.setClass(app, VideoGalleryIntent.class));

        assertEquals("aaa", new String(Files.readAllBytes(new File(vault, "a.mp4").toPath())));
        assertEquals("bbb", new String(Files.readAllBytes(new File(vault, "b.mp4").toPath())));
        // Both videos left Movies, so the directory is empty.
        assertArrayEquals(new String[0], movies.list());
    }

    @Test
    public void aShareWithoutAVideoMovesNothingAndClaimsNothing() throws Exception {
        // A send without EXTRA_STREAM gives the screen no video to move.
        share(new Intent(app, VideoGalleryIntent.class).setAction(Intent.ACTION_SEND).setType("video/mp4"));

        assertEquals(0, vault.list().length);
        // No toast is shown at all, not even a failure message.
        assertNull(ShadowToast.getLatestToast());
    }

    // A ticked video whose copy fails (its file is gone) is not in the delete request; the copied one is
    @Test
    public void aVideoThatFailsToCopyIsNotAskedToBeDeleted() throws Exception {
        Uri a = publicVideo("a.mp4", "aaa");
        publicVideo("b.mp4", "bbb");
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app, GalleryActivity.class).putExtra("foldr", "Videos")).setup().get();
        RecyclerView grid = g.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The file is deleted after the grid has loaded, so b's cell is still listed but copying
        // it fails.
        assertTrue(new File(movies, "b.mp4").delete());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(g).clickMenuItem(R.id.info_rmation);
        waitFor(() -> shadowOf(g).getLastIntentSenderRequest() != null);

        // Only the video that was copied is asked to be deleted, and b leaves no file in the
        // vault.
        assertEquals(List.of(a), media.deleteAsked);
        assertFalse(new File(vault, "b.mp4").exists());
    }

    // A gallery screen still shows its thumbnails after a second gallery screen was opened and closed
    @Test
    public void aGalleryGridStillBindsAfterAnotherGalleryScreenIsClosed() throws Exception {
        publicVideo("a.mp4", "aaa");
        Intent open = new Intent(app, GalleryActivity.class).putExtra("foldr", "Videos");
        GalleryActivity first = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        RecyclerView grid = first.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // A second screen on the same intent, loaded and then fully destroyed.
        org.robolectric.android.controller.ActivityController<GalleryActivity> second =
                Robolectric.buildActivity(GalleryActivity.class, open).setup();
        RecyclerView secondGrid = second.get().findViewById(R.id.recycler_view);
        waitFor(() -> secondGrid.getAdapter() != null && secondGrid.getAdapter().getItemCount() == 1);
        second.pause().stop().destroy();

        // A holder is created and bound on the first grid after the second screen is gone; the
        // adapter must still point at the first activity.
        RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, 2);
        grid.getAdapter().bindViewHolder(row, 0);
        assertEquals(first, ((VideoAdapter) grid.getAdapter()).activity);
    }

    // A shared video whose name is already hidden in the folder (without a thumbnail) gets a new name
    @Test
    public void aSharedVideoDoesNotOverwriteAHiddenVideoOfTheSameName() throws Exception {
        Files.write(new File(vault, "clip.mp4").toPath(), "hidden".getBytes());
        Uri uri = publicVideo("clip.mp4", "clip");

        share(new Intent(app, VideoGalleryIntent.class).setAction(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri));

        // The hidden file keeps its content, and the vault holds two files, so the shared copy got
        // another name. The public file is still moved out of Movies.
        assertEquals("hidden", new String(Files.readAllBytes(new File(vault, "clip.mp4").toPath())));
        assertEquals(2, vault.list().length);
        assertFalse(new File(movies, "clip.mp4").exists());
    }

    /** A provider whose rows have no file path column, as some sharing apps' providers do. */
    public static class NoPathFiles extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns one row with id 1 and the uri's last segment as display name,
            // and no _data column.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_display_name"});
            c.addRow(new Object[]{1, uri.getLastPathSegment()});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    // Several videos shared from a provider without file paths: nothing is moved or claimed, and the screen closes
    @Test
    public void severalVideosWithoutAFilePathMoveNothingAndClaimNothing() throws Exception {
        // The provider is registered under a test authority, so the uris below resolve to it.
        Robolectric.setupContentProvider(NoPathFiles.class, "com.fenletia.videolocker.test.files");
        ArrayList<Uri> uris = new ArrayList<>(List.of(Uri.parse("content://com.fenletia.videolocker.test.files/a.mp4"),
                Uri.parse("content://com.fenletia.videolocker.test.files/b.mp4")));

        share(new Intent(app, VideoGalleryIntent.class).setAction(Intent.ACTION_SEND_MULTIPLE).setType("video/mp4")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));

        // Neither video reaches the vault, no toast appears, and share still sees the screen
        // finish.
        assertEquals(0, vault.list().length);
        assertNull(ShadowToast.getLatestToast());
    }
}
