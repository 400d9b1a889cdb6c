/*
 * Robolectric tests drive the Google Drive backup screen and the password-recovery mail screens
 * through their views, dialogs and toasts. Drive and mail work finishes in the background, so each
 * click is followed by await, which sleeps and drains the main looper until a view or file
 * condition holds. Sign-in is answered by building SignInHubActivity from the intent the screen
 * started and handing its result back as RESULT_OK. Backups are checked on disk under the app's
 * "gdrive_appfolder" directory, which has one folder per account email. Mail tests store a
 * MailRelay's url under "relay" in the "Email" preferences and read back what that relay received.
 */
package com.fenletia.videolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenletia.gdrive.GDriveBackupActivity;
import com.google.android.gms.auth.api.signin.SignInHubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import mailrelay.MailRelay;

@RunWith(RobolectricTestRunner.class)
public class GDriveMailTest {

    /**
     * Robolectric's application context; preferences written through it are the ones the
     * activities under test open.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Lets background Drive / mail work finish and its main-thread callbacks run. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep, so roughly five seconds at most. Each round idles the
        // main looper so callbacks posted by background work run. The assert after the loop fails
        // the test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView list(Activity a) {
        // RecyclerView creates no child rows until it is measured and laid out, so each call
        // forces an exact 800x1200 pass; calling it again after the adapter changes makes
        // getChildAt return the current rows.
        RecyclerView rv = a.findViewById(R.id.recentBackupRecyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1200);
        return rv;
    }

    private static void confirmLatestDialog() {
        // The confirm dialogs of these screens are MaterialDialogs; clicking POSITIVE acts as
        // pressing OK on whichever dialog opened last.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    // Sign in, back the vault up to the Drive app folder, restore a deleted file, delete the backup
    @Test
    public void gdriveSignInBackupRestoreDelete() throws Exception {
        // A three-byte vault file under a Holiday folder; currentDirectory points at filesDir, and
        // the backup zip checked below contains clip.mp4.
        File vaultFile = new File(app.getFilesDir(), "Holiday/clip.mp4");
        vaultFile.getParentFile().mkdirs();
        Files.write(vaultFile.toPath(), new byte[]{1, 2, 3});
        app.getSharedPreferences("currentDirectory", 0).edit().putString("currentDirectory", app.getFilesDir().getPath()).commit();
        GDriveBackupActivity screen = Robolectric.buildActivity(GDriveBackupActivity.class).setup().get();

        // No account yet: only the sign-in panel shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gdriveHomeContainer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.driveContainer).getVisibility());
        screen.findViewById(R.id.gDriveLogin).performClick();
        // The login click started sign-in for a result; the hub built from that intent supplies
        // the result intent that the screen receives.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).create().get();
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, shadowOf(hub).getResultIntent());
        // Sign-in completes asynchronously, so the test waits for the Drive panel to become
        // visible.
        await(() -> screen.findViewById(R.id.driveContainer).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) screen.findViewById(R.id.userEmailTV)).getText().toString().matches("Signed in as: .*@localhost"));

        // A name with "/" is refused, and Back up now still works afterwards.
        screen.findViewById(R.id.gdriveBackupBtn).performClick();
        // The refused dialog is kept so that the next Back up click can be shown to open a new
        // dialog.
        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) refused.getCustomView().findViewById(R.id.editText_Folder_name)).setText("a/b");
        confirmLatestDialog();
        assertEquals("The name may not contain /", ShadowToast.getTextOfLatestToast());
        // Backup with videos, named "daily": a zip of the vault lands in the local Drive folder and is listed with its date.
        ((SwitchCompat) screen.findViewById(R.id.includeVideoSwitch)).setChecked(true);
        screen.findViewById(R.id.gdriveBackupBtn).performClick();
        // A different latest dialog shows that the refusal left the button usable.
        assertNotSame(refused, ShadowDialog.getLatestDialog());
        ((EditText) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.editText_Folder_name)).setText("daily");
        confirmLatestDialog();
        // The adapter can be null until the first listing arrives, which is why both checks are
        // made.
        await(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == 1);
        // The app folder holds one account folder here, and that folder holds one entry per
        // backup; the entry contains a file named after the backup, "daily", which is opened as a
        // zip.
        File[] stored = app.getDir("gdrive_appfolder", 0).listFiles()[0].listFiles();
        assertEquals(1, stored.length);
        try (ZipFile zip = new ZipFile(new File(stored[0], "daily"))) {
            assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("clip.mp4")));
        }
        View row = list(screen).getChildAt(0);
        assertEquals("daily", ((TextView) row.findViewById(R.id.backupDescription)).getText().toString());
        // The row's date text is expected to contain " , " between its parts.
        assertTrue(((TextView) row.findViewById(R.id.backupDate)).getText().toString().contains(" , "));

        // Restore brings the deleted vault file back.
        assertTrue(vaultFile.delete());
        // Clicking the row asks for confirmation before the restore starts.
        row.findViewById(R.id.recentBackupRowContainer).performClick();
        confirmLatestDialog();
        await(vaultFile::exists);
        assertEquals("Your backup is successfully restored.", ShadowToast.getTextOfLatestToast());

        // Delete removes it from the Drive folder and the list.
        list(screen).getChildAt(0).findViewById(R.id.deleteBackup).performClick();
        confirmLatestDialog();
        await(() -> list(screen).getAdapter().getItemCount() == 0);
        // stored[0] is the backup's entry as listed before the delete; it must be gone from disk,
        // not only from the list.
        assertFalse(stored[0].exists());
    }

    // The address stored by ConfigureMail is sent with the PIN to the relay by Mail
    @Test
    public void recoveryMailSendsStoredAddressAndPin() throws Exception {
        // The relay's url goes into the "Email" preferences and the PIN "4321" into the "Password"
        // preferences; the mail is expected to carry both.
        MailRelay relay = new MailRelay(0);
        try {
            app.getSharedPreferences("Email", 0).edit().putString("relay", relay.url()).commit();
            app.getSharedPreferences("Password", 0).edit().putString("pass", "4321").commit();
            ConfigureMail configure = Robolectric.buildActivity(ConfigureMail.class).setup().get();
            ((EditText) configure.findViewById(R.id.email_text1)).setText("me@example.com");
            configure.findViewById(R.id.submit_button1).performClick();
            // A valid address makes ConfigureMail finish; Mail then shows the same address
            // prefilled, which shows that ConfigureMail stored it.
            assertTrue(configure.isFinishing());

            Mail mail = Robolectric.buildActivity(Mail.class).setup().get();
            assertEquals("me@example.com", ((EditText) mail.findViewById(R.id.email_text)).getText().toString());
            // The checkbox is ticked and then submit is clicked, as a user would do.
            mail.findViewById(R.id.checkBox).performClick();
            mail.findViewById(R.id.submit_button).performClick();
            // Mail finishes only after the send completes, so the test waits for that before
            // reading the relay.
            await(() -> mail.isFinishing());
            // The relay records each request as a map from field name to value; the first request
            // is checked.
            Map<String, String> got = relay.received.get(0);
            assertEquals("me@example.com", got.get("email"));
            assertEquals("4321", got.get("password"));
            assertEquals(mail.getString(R.string.password_sent), ShadowToast.getTextOfLatestToast());
            // After a successful send, Mail starts a further activity.
            assertNotNull(shadowOf(mail).getNextStartedActivity());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the relay running.
            relay.stop();
        }
    }

    // Without a valid address nothing is sent
    @Test
    public void recoveryMailRefusesWithoutAddress() throws Exception {
        // No address is stored here, so Mail opens with an empty address field.
        MailRelay relay = new MailRelay(0);
        try {
            app.getSharedPreferences("Email", 0).edit().putString("relay", relay.url()).commit();
            Mail mail = Robolectric.buildActivity(Mail.class).setup().get();
            mail.findViewById(R.id.checkBox).performClick();
            mail.findViewById(R.id.submit_button).performClick();
            // The refusal is checked right after the click without await, so it happens on the
            // main thread. Nothing reaches the relay and the screen stays open.
            assertEquals(mail.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast());
            assertFalse(mail.isFinishing());
            assertTrue(relay.received.isEmpty());
        } finally {
            relay.stop();
        }
    }

    /**
     * Prepares the same currentDirectory preference as the first test and returns a screen already
     * signed in with the local account.
     */
    private GDriveBackupActivity signedInDriveScreen() throws Exception {
        app.getSharedPreferences("currentDirectory", 0).edit().putString("currentDirectory", app.getFilesDir().getPath()).commit();
        GDriveBackupActivity screen = Robolectric.buildActivity(GDriveBackupActivity.class).setup().get();
        screen.findViewById(R.id.gDriveLogin).performClick();
        signIn(screen, null);
        return screen;
    }

    /** Answers the sign-in the screen asked for; email names another account than the local one. */
    private void signIn(GDriveBackupActivity screen, String email) throws Exception {
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).create().get();
        Intent result = shadowOf(hub).getResultIntent();
        // For another account, the email is written to the "gms_signin_standin" preferences, and
        // the hub's result is replaced by an intent carrying it as the "email" extra.
        if (email != null) {
            app.getSharedPreferences("gms_signin_standin", 0).edit().putString("email", email).commit();
            result = new Intent().putExtra("email", email);
        }
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, result);
        await(() -> screen.findViewById(R.id.driveContainer).getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the name dialog, types the name and confirms. It does not wait for the upload to
     * finish.
     */
    private static void backUpAs(Activity screen, String name) {
        screen.findViewById(R.id.gdriveBackupBtn).performClick();
        ((EditText) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.editText_Folder_name)).setText(name);
        confirmLatestDialog();
    }

    // A failed upload, download or unpack frees the screen and is not reported as done
    @Test
    public void gdriveFailuresFreeTheScreen() throws Exception {
        File vaultFile = new File(app.getFilesDir(), "Holiday/clip.mp4");
        vaultFile.getParentFile().mkdirs();
        // 64 KiB of seeded random bytes, the same on every run. Random data barely compresses, so
        // halving the stored zip later cuts away real content.
        byte[] data = new byte[64 * 1024];
        new Random(1).nextBytes(data);
        Files.write(vaultFile.toPath(), data);
        GDriveBackupActivity screen = signedInDriveScreen();
        // The folder of the default account, named after its email.
        File account = new File(app.getDir("gdrive_appfolder", 0), "local.account@localhost");
        ((SwitchCompat) screen.findViewById(R.id.includeVideoSwitch)).setChecked(true);

        // Drive refuses the upload; after signing in again the backup is sent
        account.delete();
        // A plain file where the account folder should be makes the upload fail.
        assertTrue(account.createNewFile());
        backUpAs(screen, "daily");
        // The failed upload is expected to make the screen start sign-in again.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // With the blocking file removed and sign-in answered, the upload is retried and the
        // backup is listed.
        assertTrue(account.delete());
        signIn(screen, null);
        await(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == 1);
        assertEquals("Backup successfully uploaded to Google Drive.", ShadowToast.getTextOfLatestToast());

        // a corrupt backup on Drive is not reported as restored
        File stored = account.listFiles()[0].listFiles()[0];
        try (RandomAccessFile file = new RandomAccessFile(stored, "rw")) {
            // Truncating the zip to half its length makes unpacking it fail.
            file.setLength(stored.length() / 2);
        }
        list(screen).getChildAt(0).findViewById(R.id.recentBackupRowContainer).performClick();
        confirmLatestDialog();
        // The latest toast still reads as the upload success until the restore reports something
        // else; any toast that does not start with "Backup" ends the wait.
        await(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().startsWith("Backup"));
        assertNotEquals("Your backup is successfully restored.", ShadowToast.getTextOfLatestToast());

        // a backup gone from Drive cannot be downloaded; Back up now works afterwards
        assertTrue(stored.delete());
        list(screen).getChildAt(0).findViewById(R.id.recentBackupRowContainer).performClick();
        confirmLatestDialog();
        await(() -> screen.findViewById(R.id.progressContainer).getVisibility() == View.GONE);
        backUpAs(screen, "second");
        // A second upload working after the failure gives two rows.
        await(() -> list(screen).getAdapter().getItemCount() == 2);
    }

    // Signing out and in with another account shows and uses that account's Drive folder
    @Test
    public void gdriveAnotherAccountUsesItsOwnFolder() throws Exception {
        GDriveBackupActivity screen = signedInDriveScreen();
        backUpAs(screen, "daily");
        await(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == 1);

        // Signing out brings back the sign-in panel.
        screen.findViewById(R.id.driveLogout).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gdriveHomeContainer).getVisibility());
        screen.findViewById(R.id.gDriveLogin).performClick();
        signIn(screen, "other@localhost");
        // The new account has no backups, so the empty-list text appears and the list is missing
        // or empty.
        await(() -> screen.findViewById(R.id.noRecentBackupTV).getVisibility() == View.VISIBLE);
        assertTrue(list(screen).getAdapter() == null || list(screen).getAdapter().getItemCount() == 0);
        backUpAs(screen, "mine");
        await(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == 1);
        // Exactly one entry in the other account's folder shows that "mine" went there and not
        // into the local account's folder.
        assertEquals(1, new File(app.getDir("gdrive_appfolder", 0), "other@localhost").listFiles().length);
    }

    // A relay that cannot be reached is reported, and the screen stays for another try
    @Test
    public void recoveryMailReportsAnUnreachableRelay() throws Exception {
        // The url of a relay that has already been stopped, so the send cannot reach it.
        MailRelay relay = new MailRelay(0);
        String url = relay.url();
        relay.stop();
        // The address is written straight under "mail", so Mail has it without going through
        // ConfigureMail.
        app.getSharedPreferences("Email", 0).edit().putString("relay", url).putString("mail", "me@example.com").commit();
        app.getSharedPreferences("Password", 0).edit().putString("pass", "4321").commit();
        Mail mail = Robolectric.buildActivity(Mail.class).setup().get();
        mail.findViewById(R.id.checkBox).performClick();
        mail.findViewById(R.id.submit_button).performClick();
        // Mail first shows the sending toast, and the test waits until another toast replaces it.
        String sending = mail.getString(R.string.Sending_Message);
        await(() -> !sending.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mail.getString(R.string.password_not_sent), ShadowToast.getTextOfLatestToast());
        // After the failure, the screen stays open for another try.
        assertFalse(mail.isFinishing());
    }
}
