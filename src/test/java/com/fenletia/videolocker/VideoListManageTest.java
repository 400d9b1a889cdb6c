/*
 * Robolectric tests drive the folder's video list (VideoListNew) and the manage screen
 * (ManageVideoNew) through their real views, menus and dialogs, then check both the rows and the
 * files on disk. setUp gives every test the same three videos, with sizes and modification times
 * chosen so that the time, name and size orders each give a different sequence. Rows and durations
 * are produced on a background pool, so the helpers alternate idling the main looper with short
 * sleeps until a condition holds. pool() and settle() let the two race tests wait for that pool to
 * finish without running the looper.
 */
package com.fenletia.videolocker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenletia.videolocker.activity.ManageVideoNew;
import com.fenletia.videolocker.activity.VideoListNew;
import com.fenletia.videolocker.app.XCSApps;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Videos of a folder (activity.VideoListNew) and the manage screen (activity.ManageVideoNew). */
@RunWith(RobolectricTestRunner.class)
public class VideoListManageTest {

    private Application app;
    /**
     * Holds the three videos that setUp writes; tests assert on its files directly, not only on
     * the rows.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider caches its roots per authority; each test has a new files dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, hence setAccessible and the null receiver passed to get.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The share test expects video/mp4, which comes from this mapping in Robolectric's
        // MimeTypeMap.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        ((XCSApps) app).setMain_dir(app.getFilesDir());
        ((XCSApps) app).setFake("false1");
        // the folder screen's "Videos" folder: <main>/Videos/<foldr> on API > 29
        folder = new File(app.getFilesDir(), "Videos/Videos");
        folder.mkdirs();
        // The values give distinct orders: by time ascending b (1000), c (2000), a (3000); by name
        // a, b, c; by size descending b (300), c (200), a (100).
        video("b.mp4", 300, 1000);
        video("a.mp4", 100, 3000);
        video("c.mp4", 200, 2000);
    }

    /**
     * Writes size zero bytes, so the list shows the size as given (100 gives "100.00 Bytes"), then
     * sets the modification time in milliseconds that the time sort uses.
     */
    private void video(String name, int size, long modified) throws IOException {
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        f.setLastModified(modified);
    }

    /**
     * Polls at most 300 times, idling the main looper and sleeping 10 ms between checks, so
     * background work gets about three seconds. It never fails on a timeout and leaves the
     * caller's assertion to report it; the closing idle runs anything posted after the last check.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Started as the folder screen starts it, with extra "foldr"; waits for the first batch of rows. */
    private ActivityController<VideoListNew> open() {
        // setup() takes the activity through create, start and resume, but the rows are filled in
        // later, so names() and option() can see them only after the wait for three rows.
        ActivityController<VideoListNew> c = Robolectric.buildActivity(VideoListNew.class,
                new Intent(app, VideoListNew.class).putExtra("foldr", "Videos")).setup();
        ListView list = c.get().findViewById(R.id.listView_video);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return c;
    }

    private static String[] names(VideoListNew a) {
        ListView list = a.findViewById(R.id.listView_video);
        // Each row is built anew from the adapter with no recycled view, so the result is the
        // adapter's order, whatever the ListView has laid out.
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            names[i] = ((TextView) row.findViewById(R.id.list_video_name_id)).getText().toString();
        }
        return names;
    }

    private static void menu(VideoListNew a, int id) {
        BottomAppBar bar = a.findViewById(R.id.bottomAppBar);
        // The menu action runs directly, without a view click; the idle then lets dialogs or
        // activity starts posted by the handler take effect.
        bar.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the per-video bottom sheet of row pos and taps one of its options. */
    private static void option(VideoListNew a, int pos, int optionId) {
        ListView list = a.findViewById(R.id.listView_video);
        // Clicking the menu button of a freshly built row opens that row's bottom sheet. After the
        // idle, the sheet is the latest dialog, so optionId must be a view inside that sheet.
        list.getAdapter().getView(pos, null, list).findViewById(R.id.list_video_menu_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(optionId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MaterialDialog materialDialog() {
        // The idle comes first, so a dialog that the click only posted is already showing when the
        // latest one is fetched; the cast fails if the latest dialog is not a MaterialDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void sort(VideoListNew a, int type, int direction) {
        // Opens the sort sheet, checks one type radio button and one direction radio button, then
        // applies, for example R.id.sort_name with R.id.sort_asc.
        menu(a, R.id.short_key);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(type)).setChecked(true);
        ((RadioButton) sheet.findViewById(direction)).setChecked(true);
        sheet.findViewById(R.id.apply_view).performClick();
        ListView list = a.findViewById(R.id.listView_video);
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void listsTheFolderVideosWithNameAndSize() {
        VideoListNew a = open().get();
        ListView list = a.findViewById(R.id.listView_video);
        // default order: by time, oldest first
        assertArrayEquals(new String[]{"b.mp4", "c.mp4", "a.mp4"}, names(a));
        // Row 2 in the default order is a.mp4, written with 100 bytes.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("100.00 Bytes", ((TextView) row.findViewById(R.id.list_video_size_id)).getText().toString());
    }

    @Test
    public void listGridToggleIsKept() {
        VideoListNew a = open().get();
        // manage_key switches from list to grid. The second open() builds a new activity that
        // starts in grid view, which shows the choice outlives the instance; pressing the key
        // again returns to the list.
        menu(a, R.id.manage_key);
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_grid).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listView_video).getVisibility());
        assertEquals(3, ((android.widget.GridView) a.findViewById(R.id.video_grid)).getAdapter().getCount());
        VideoListNew again = open().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.video_grid).getVisibility());
        menu(again, R.id.manage_key);
        assertEquals(View.VISIBLE, again.findViewById(R.id.listView_video).getVisibility());
    }

    @Test
    public void sortByNameAndBySizeIsKeptAfterReopening() {
        ActivityController<VideoListNew> c = open();
        // Name ascending gives a, b, c; size descending then gives b (300), c (200), a (100).
        sort(c.get(), R.id.sort_name, R.id.sort_asc);
        assertArrayEquals(new String[]{"a.mp4", "b.mp4", "c.mp4"}, names(c.get()));
        sort(c.get(), R.id.sort_size, R.id.sort_desc);
        assertArrayEquals(new String[]{"b.mp4", "c.mp4", "a.mp4"}, names(c.get()));
        // The first activity is fully destroyed before reopening, so the order the new one shows
        // comes from the stored choice, not the old instance.
        c.pause().stop().destroy();
        assertArrayEquals(new String[]{"b.mp4", "c.mp4", "a.mp4"}, names(open().get()));
    }

    @Test
    public void renameKeepsTheExtensionAndTheSavedOrder() {
        VideoListNew a = open().get();
        // Sorting by name first puts a.mp4 at row 0, so the rename targets it. The new name "z"
        // keeps the old .mp4 extension, and the list, still sorted by name, moves z.mp4 last.
        sort(a, R.id.sort_name, R.id.sort_asc);
        option(a, 0, R.id.option_rename);
        MaterialDialog d = materialDialog();
        ((TextView) d.getCustomView().findViewById(R.id.editText_Folder_name1)).setText("z");
        // The rename runs on the positive button; the wait then lets the list reload to three rows
        // before the file checks.
        d.getActionButton(DialogAction.POSITIVE).performClick();
        ListView list = a.findViewById(R.id.listView_video);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(new File(folder, "z.mp4").exists());
        assertFalse(new File(folder, "a.mp4").exists());
        assertArrayEquals(new String[]{"b.mp4", "c.mp4", "z.mp4"}, names(a));
    }

    @Test
    public void deleteRemovesTheFileOnlyWhenConfirmed() {
        VideoListNew a = open().get();
        // Row 0 in the default order is b.mp4. The negative button must leave it on disk, and only
        // the second, confirmed delete removes it, leaving c then a by time.
        option(a, 0, R.id.option_delete);
        materialDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(new File(folder, "b.mp4").exists());
        option(a, 0, R.id.option_delete);
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        ListView list = a.findViewById(R.id.listView_video);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertFalse(new File(folder, "b.mp4").exists());
        assertArrayEquals(new String[]{"c.mp4", "a.mp4"}, names(a));
    }

    @Test
    public void playSendsViewWithTheFileProviderUri() {
        VideoListNew a = open().get();
        // Row 0 is b.mp4. Robolectric records started activities instead of launching them, so the
        // VIEW intent is read back from the shadow.
        option(a, 0, R.id.option_play);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // FileProvider builds the content URI from the app's authority and the file's path under
        // the files dir, Videos/Videos/b.mp4. The read grant flag lets the receiving player open
        // it.
        assertEquals("content://com.fenletia.videolocker.provider/files/Videos/Videos/b.mp4", view.getData().toString());
        assertEquals("video/*", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareSendsTheVideo() {
        VideoListNew a = open().get();
        // Row 2 in the default order is a.mp4. The started intent is a chooser that wraps the
        // ACTION_SEND intent in EXTRA_INTENT, and its video/mp4 type comes from the mapping added
        // in setUp.
        option(a, 2, R.id.option_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals("content://com.fenletia.videolocker.provider/files/Videos/Videos/a.mp4",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void shareSendsAnMkvWithItsVideoType() throws IOException {
        // dive.mkv replaces a.mp4 with the same time, 3000, so it stays at row 2. The expected
        // type shows that the type comes from the extension lookup, not a fixed video/mp4.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mkv", "video/x-matroska");
        new File(folder, "a.mp4").delete();
        video("dive.mkv", 100, 3000);
        VideoListNew a = open().get();
        option(a, 2, R.id.option_share);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/x-matroska", send.getType());
    }

    /** Opens the manage screen from the list's bottom bar, with the rows handed over as "VIDEO_LIST". */
    private ManageVideoNew manage(VideoListNew a) {
        // The unlock_id action only records the start of ManageVideoNew, so this builds the
        // activity from that recorded intent, which carries the rows.
        menu(a, R.id.unlock_id);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ManageVideoNew.class.getName(), intent.getComponent().getClassName());
        ManageVideoNew m = Robolectric.buildActivity(ManageVideoNew.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    private static void tick(ManageVideoNew m, int pos) {
        ListView list = m.findViewById(R.id.listView_manage_video);
        // Position and id are both pos, and a freshly built row view stands in for the clicked
        // child.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    @Test
    public void manageDeletesOnlyTheSelectedVideos() {
        ManageVideoNew m = manage(open().get());
        ListView list = m.findViewById(R.id.listView_manage_video);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("b.mp4", ((TextView) row.findViewById(R.id.file_name1)).getText().toString());
        // Row 0 here follows the list's default time order, so it is b.mp4, with 300 bytes and its
        // extension as the type.
        assertEquals("Size | Type: 300.00 Bytes | mp4", ((TextView) row.findViewById(R.id.added_size1)).getText().toString());
        shadowOf(m).clickMenuItem(R.id.button_video_delete1);
        // Deleting with nothing ticked only shows the select_one toast; no dialog opens and no
        // file changes.
        assertEquals(app.getString(R.string.select_one), ShadowToast.getTextOfLatestToast());
        tick(m, 0);
        // Rows 0 and 2 are b.mp4 and a.mp4 in time order, so only c.mp4 should remain. After
        // confirming, the activity finishes and the static restore_delete_update_list flag is set.
        tick(m, 2);
        shadowOf(m).clickMenuItem(R.id.button_video_delete1);
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(m::isFinishing);
        assertTrue(m.isFinishing());
        assertFalse(new File(folder, "b.mp4").exists());
        assertFalse(new File(folder, "a.mp4").exists());
        assertTrue(new File(folder, "c.mp4").exists());
        assertTrue(ManageVideoNew.restore_delete_update_list);
    }

    @Test
    public void manageRestoresTheSelectedVideoToPublicStorage() {
        ManageVideoNew m = manage(open().get());
        // Row 1 in time order is c.mp4, the one expected to move out of the vault.
        tick(m, 1);
        shadowOf(m).clickMenuItem(R.id.button_video_restore1);
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the folder chooser: keep the folder it opens at
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The folder chooser may be a MaterialDialog or a plain AlertDialog, so the positive
        // button is found either way; pressing it keeps the folder the chooser opens at.
        if (chooser instanceof MaterialDialog) {
            ((MaterialDialog) chooser).getActionButton(DialogAction.POSITIVE).performClick();
        } else {
            ((AlertDialog) chooser).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor(m::isFinishing);
        // The restore toast reads "Restored to: " followed by the target folder, so stripping that
        // prefix gives the path to check under external storage.
        String target = ShadowToast.getTextOfLatestToast().toString().replace("Restored to: ", "");
        assertTrue(target.startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertTrue(new File(target, "c.mp4").exists());
        assertFalse(new File(folder, "c.mp4").exists());
        assertTrue(new File(folder, "a.mp4").exists());
    }

    /** The pool that builds the rows and reads the durations; a test waits on it without running the main looper. */
    private static ThreadPoolExecutor pool() throws Exception {
        // durationExecutor is private and static and is read with a null receiver, so it is the
        // one pool shared by every VideoListNew in this test run.
        Field f = VideoListNew.class.getDeclaredField("durationExecutor");
        f.setAccessible(true);
        return (ThreadPoolExecutor) f.get(null);
    }

    private static void settle(ThreadPoolExecutor pool) throws InterruptedException {
        // Waits at most 300 rounds of 10 ms, until no task runs and none is queued; getActiveCount
        // is only approximate by its contract, hence the short extra sleep. The main looper is not
        // idled, so results the tasks post stay pending.
        for (int i = 0; i < 300 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(20);
    }

    // A sort chosen while the first rows are still on their way shows only the new order
    @Test
    public void sortChosenWhileRowsAreLoadingShowsTheNewOrder() throws Exception {
        ThreadPoolExecutor pool = pool();
        CountDownLatch busy = new CountDownLatch(1);
        // Two tasks that wait on the latch enter the pool before the activity is built, so the
        // activity's first row-building work waits behind them until countDown.
        for (int i = 0; i < 2; i++) {
            pool.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        // Built directly rather than with open(), so nothing idles the looper or waits for the
        // first rows.
        VideoListNew a = Robolectric.buildActivity(VideoListNew.class,
                new Intent(app, VideoListNew.class).putExtra("foldr", "Videos")).setup().get();
        menu(a, R.id.short_key);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.sort_name)).setChecked(true);
        ((RadioButton) sheet.findViewById(R.id.sort_asc)).setChecked(true);
        // the rows in time order are built now, but not yet shown
        busy.countDown();
        // After settle, the time-ordered rows are built and posted, but the main looper has not
        // run them yet. Applying the sort lets both that stale result and the new sort run inside
        // waitFor, and only a, b, c by name may show.
        settle(pool);
        sheet.findViewById(R.id.apply_view).performClick();
        ListView list = a.findViewById(R.id.listView_video);
        // The wait is for at least three rows, not exactly three, so that stale rows added on top
        // still end the wait and then fail the names check.
        waitFor(() -> list.getAdapter().getCount() >= 3);
        assertArrayEquals(new String[]{"a.mp4", "b.mp4", "c.mp4"}, names(a));
    }

    // A row view reused for another video shows that video's duration, not a late one of the earlier video
    @Test
    public void aReusedRowShowsTheDurationOfItsOwnVideo() throws Exception {
        VideoListNew a = open().get();
        // The first duration reads finish before the media info is registered, so they cannot
        // supply the values checked below.
        settle(pool());
        // ShadowMediaPlayer answers these durations in milliseconds for the two file URIs: 5000
        // for b.mp4, shown as 00:00:05, and 7000 for c.mp4, shown as 00:00:07.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(folder, "b.mp4"))),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(folder, "c.mp4"))),
                new ShadowMediaPlayer.MediaInfo(7000, 0));
        ListView list = a.findViewById(R.id.listView_video);
        View row = list.getAdapter().getView(0, null, list);
        TextView duration = row.findViewById(R.id.list_video_duration_id);
        waitFor(() -> "00:00:05".equals(duration.getText().toString()));
        assertEquals("00:00:05", duration.getText().toString());
        // scrolled: the view shows c.mp4, whose duration is read in the background, then b.mp4 again
        list.getAdapter().getView(1, row, list);
        list.getAdapter().getView(0, row, list);
        // Letting the pool finish and then running the looper delivers c.mp4's 7000 ms result
        // late; the row, bound to b.mp4 again, must still read 00:00:05.
        settle(pool());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:05", duration.getText().toString());
    }
}
