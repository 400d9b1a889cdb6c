/*
 * Robolectric tests that drive the security-question, forgot-PIN and intruder-photo screens
 * through their views. They check the results through started intents, toasts, shown text and
 * shared preferences. Each test builds its activities fresh with setup(), clicks buttons or menu
 * items, and reads the next started activity from the activity shadow. State passes between
 * screens through the application's preference files ("SECURITY_QUESTIONS", "Password", "finish")
 * and through files under the vault folder. Several tests therefore first call answerFirstRun or
 * intruderDir to seed that state, and only then build the screen under test.
 */
package com.fenletia.videolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletia.videolocker.activity.IntruderActivity;
import com.fenletia.videolocker.activity.IntruderImageview;
import com.fenletia.videolocker.activity.SecurityAnswerActivity;
import com.fenletia.videolocker.activity.SecurityQuestionsActivity;
import com.fenletia.videolocker.activity.SelectableItemHolder;
import com.fenletia.videolocker.activity.VideoFolderClassNew;
import com.fenletia.videolocker.app.XCSApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class SecurityIntruderTest {

    /**
     * Cast to XCSApps so that intruderDir can point the app's main directory at a folder inside
     * the test's files directory.
     */
    private final XCSApps app = (XCSApps) RuntimeEnvironment.getApplication();

    /**
     * Tests use the same private preference file both to seed values before a screen starts and to
     * read what a screen saved.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** First run: answers the first question on the questions screen and submits. */
    private SecurityQuestionsActivity answerFirstRun(String pet) {
        // setup() runs create, start and resume, so the views exist before text is typed. Only
        // question1 is filled and the other questions stay empty; the first test shows that submit
        // accepts that.
        SecurityQuestionsActivity screen = Robolectric.buildActivity(SecurityQuestionsActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.question1)).setText(pet);
        screen.findViewById(R.id.submit).performClick();
        return screen;
    }

    /**
     * EditText extends TextView, so this one helper reads both typed answers and plain labels.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // The questions step after the first PIN
    @Test
    public void answeringTheQuestionsOpensTheVault() {
        SecurityQuestionsActivity screen = answerFirstRun("Rex");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoFolderClassNew.class.getName(), next.getComponent().getClassName());
        // The default is false, so this passes only if the screen wrote true.
        assertTrue(prefs("SECURITY_QUESTIONS").getBoolean("IS_QUESTIONS_ANSWERED", false));
    }

    @Test
    public void emptySubmitIsRefusedButSkipOpensTheVault() {
        // With every field empty, submit must start nothing and show the please_answer toast
        // instead.
        SecurityQuestionsActivity screen = Robolectric.buildActivity(SecurityQuestionsActivity.class).setup().get();
        screen.findViewById(R.id.submit).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.please_answer), ShadowToast.getTextOfLatestToast());

        // Skip works even with empty answers: it opens the vault, marks the questions as skipped,
        // and leaves IS_QUESTIONS_ANSWERED false.
        screen.findViewById(R.id.skip).performClick();
        assertEquals(VideoFolderClassNew.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs("SECURITY_QUESTIONS").getBoolean("IS_SECURITY_QUESTIONS_SKIPPED", false));
        // The default here is true, so a missing key would fail; the screen must store the flag as
        // false.
        assertFalse(prefs("SECURITY_QUESTIONS").getBoolean("IS_QUESTIONS_ANSWERED", true));
    }

    // Forgot PIN, with the question saved on first run
    @Test
    public void forgotPinShowsThePinOnlyForTheRightAnswer() {
        answerFirstRun("Rex");
        // commit() writes synchronously, so the forgot-PIN screen built next reads the PIN "1234"
        // from "Password"/"pass".
        prefs("Password").edit().putString("pass", "1234").commit();
        SecurityAnswerActivity forgot = Robolectric.buildActivity(SecurityAnswerActivity.class).setup().get();
        // The saved first question is shown with a "Q. " prefix.
        assertEquals("Q. What is the name of your first pet?", text(forgot, R.id.question));

        ((EditText) forgot.findViewById(R.id.answer)).setText("Cat");
        forgot.findViewById(R.id.unlock).performClick();
        // A wrong answer replaces the password text with the incorrect_answer string.
        assertEquals(forgot.getString(R.string.incorrect_answer), text(forgot, R.id.password));

        ((EditText) forgot.findViewById(R.id.answer)).setText("rex");
        forgot.findViewById(R.id.unlock).performClick();
        // On success, the shown text ends with a space followed by the stored PIN.
        assertTrue(text(forgot, R.id.password).endsWith(" 1234"));
    }

    // Security questions: both configure screens show the saved answers; an edit is saved
    @Test
    public void configureShowsSavedAnswersAndSavesAnEdit() {
        answerFirstRun("Rex");
        // Two screens share this simple name: this fully qualified one in the activity package,
        // and the one in the test's own package used further down. Both must show the same saved
        // answers.
        com.fenletia.videolocker.activity.ConfigureSecurityQuestionsActivity configure = Robolectric
                .buildActivity(com.fenletia.videolocker.activity.ConfigureSecurityQuestionsActivity.class).setup().get();
        assertEquals("Rex", text(configure, R.id.question1));
        ((EditText) configure.findViewById(R.id.question2)).setText("Civic");
        configure.findViewById(R.id.submit).performClick();
        // Submitting the edited answers closes the configure screen.
        assertTrue(configure.isFinishing());

        // Built after the edit, the package-level screen reads both the first-run answer and the
        // new second answer.
        ConfigureSecurityQuestionsActivity older = Robolectric.buildActivity(ConfigureSecurityQuestionsActivity.class).setup().get();
        assertEquals("Rex", text(older, R.id.question1));
        assertEquals("Civic", text(older, R.id.question2));
    }

    // After editing the pet answer, "Forgot?" takes the new answer, not the old one
    @Test
    public void forgotPinAcceptsOnlyTheEditedAnswer() {
        // The pet answer "rex" is saved, then replaced by "max" on the configure screen. The
        // forgot-PIN screen must read the edited value.
        answerFirstRun("rex");
        prefs("Password").edit().putString("pass", "1234").commit();
        com.fenletia.videolocker.activity.ConfigureSecurityQuestionsActivity configure = Robolectric
                .buildActivity(com.fenletia.videolocker.activity.ConfigureSecurityQuestionsActivity.class).setup().get();
        ((EditText) configure.findViewById(R.id.question1)).setText("max");
        configure.findViewById(R.id.submit).performClick();

        SecurityAnswerActivity forgot = Robolectric.buildActivity(SecurityAnswerActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.answer)).setText("rex");
        forgot.findViewById(R.id.unlock).performClick();
        // The old answer is now rejected.
        assertEquals(forgot.getString(R.string.incorrect_answer), text(forgot, R.id.password));
        ((EditText) forgot.findViewById(R.id.answer)).setText("max");
        forgot.findViewById(R.id.unlock).performClick();
        assertTrue(text(forgot, R.id.password).endsWith(" 1234"));
    }

    private File intruderDir() {
        File main = new File(app.getFilesDir(), "vault");
        // The app's main directory must be set before IntruderActivity is built, because the test
        // puts its photos in the Intruder subfolder. mkdirs leaves an existing folder as it is.
        app.setMain_dir(main);
        File dir = new File(main, "Intruder");
        dir.mkdirs();
        return dir;
    }

    // The intruder screen lists a photo with its date, opens it, deletes it when selected
    @Test
    public void intruderPhotoIsListedOpenedAndDeleted() throws Exception {
        // The same millisecond value is used in the file name and as the modification time. The
        // expected date is therefore the same whichever of the two the screen formats.
        File photo = new File(intruderDir(), "1614780300000intruder.jpg");
        // These bytes are written only so that the file exists with some content.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        photo.setLastModified(1614780300000L);
        // The expected date uses the default locale and time zone, the same ones the test's
        // Robolectric environment gives the screen.
        String date = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(1614780300000L);

        IntruderActivity screen = Robolectric.buildActivity(IntruderActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.intruder_listView);
        // One file in the folder gives exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        // The row is built directly from the adapter with no recycled view. Its tag holds the
        // row's holder, whose checkbox is used later.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(date, ((TextView) row.findViewById(R.id.intruder_date)).getText().toString());

        // A row click starts IntruderImageview. Built with that same intent, that screen shows the
        // same date in its details text.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(IntruderImageview.class.getName(), open.getComponent().getClassName());
        IntruderImageview full = Robolectric.buildActivity(IntruderImageview.class, open).setup().get();
        assertEquals(date, text(full, R.id.textview_intruder_details));

        // Delete with nothing checked shows select_one and leaves the file in place.
        shadowOf(screen).clickMenuItem(R.id.item_delete);
        assertEquals(screen.getString(R.string.select_one), ShadowToast.getTextOfLatestToast());
        assertTrue(photo.exists());

        ((SelectableItemHolder) row.getTag()).checkBox.performClick();
        shadowOf(screen).clickMenuItem(R.id.item_delete);
        // Deletion completes after the click returns. The loop idles the main looper every 10 ms
        // until the list is empty, giving up after 200 rounds (about 2 seconds); the assertions
        // below then report the failure.
        for (int i = 0; i < 200 && list.getAdapter().getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(photo.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void noPhotosShowsTheEmptyText() {
        // An empty Intruder folder makes the empty-state text visible.
        intruderDir();
        IntruderActivity screen = Robolectric.buildActivity(IntruderActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.intruder_textview).getVisibility());
    }

    // Back is an in-app exit (no re-lock); leaving otherwise (Home) re-locks at the next start
    @Test
    public void intruderBackDoesNotRelockButLeavingDoes() {
        intruderDir();
        // Back goes through the OnBackPressedDispatcher, which finishes the screen. Stopping it
        // afterwards must leave "cleartasknew" unset.
        ActivityController<IntruderActivity> back = Robolectric.buildActivity(IntruderActivity.class).setup();
        back.get().getOnBackPressedDispatcher().onBackPressed();
        back.pause().stop();
        assertTrue(back.get().isFinishing());
        assertFalse(prefs("finish").getBoolean("cleartasknew", false));

        // Stopping a screen that is not finishing, as when leaving with Home, sets "cleartasknew"
        // in the "finish" preferences.
        Robolectric.buildActivity(IntruderActivity.class).setup().pause().stop();
        assertTrue(prefs("finish").getBoolean("cleartasknew", false));
    }

    // "Forgot?" when no questions were ever saved: unlock shows nothing and does not crash
    @Test
    public void forgotPinUnlockWithNoSavedQuestionsKeepsTheScreen() {
        // No questions were saved in this test, so unlock must leave the password text exactly as
        // first shown.
        SecurityAnswerActivity forgot = Robolectric.buildActivity(SecurityAnswerActivity.class).setup().get();
        String shown = text(forgot, R.id.password);
        ((EditText) forgot.findViewById(R.id.answer)).setText("rex");
        forgot.findViewById(R.id.unlock).performClick();
        assertEquals(shown, text(forgot, R.id.password));
    }

    // After leaving, the intruder screen sends the next open to the splash once, not again after that
    @Test
    public void intruderRelocksOnceAfterLeaving() {
        intruderDir();
        // With "cleartasknew" already set, the next start finishes at once and opens Splash1.
        prefs("finish").edit().putBoolean("cleartasknew", true).commit();
        ActivityController<IntruderActivity> relocked = Robolectric.buildActivity(IntruderActivity.class).setup();
        assertTrue(relocked.get().isFinishing());
        assertEquals(com.fenletia.videolocker.activity.Splash1.class.getName(),
                shadowOf(relocked.get()).getNextStartedActivity().getComponent().getClassName());
        // Stopping that finishing screen clears the flag, so the screen built next stays open.
        relocked.pause().stop();
        assertFalse(prefs("finish").getBoolean("cleartasknew", false));
        assertFalse(Robolectric.buildActivity(IntruderActivity.class).setup().get().isFinishing());
    }
}
