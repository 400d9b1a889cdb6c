/*
 * Drives the lock screens under Robolectric: the splash that routes to the PIN pad or the
 * calculator, first-run PIN setup, real and decoy PIN entry, both PIN-change screens, the intruder
 * photo save and the calculator disguise. Tests that need saved state write SharedPreferences with
 * commit before building an activity, so the values are already stored when the screen is created.
 * Helpers press keys by tag or by label. next pops the intent an activity last started, so a later
 * call only sees a later start. Main-looper time is advanced explicitly wherever a screen works on
 * a delay.
 */
package com.fenletia.videolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fenletia.videolocker.activity.CalPassword;
import com.fenletia.videolocker.activity.ChangePassword;
import com.fenletia.videolocker.activity.PassWordEntry;
import com.fenletia.videolocker.activity.PhotoTakenCallback;
import com.fenletia.videolocker.activity.SecurityQuestionsActivity;
import com.fenletia.videolocker.activity.Splash1;
import com.fenletia.videolocker.activity.VideoFolderClassNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * Robolectric builds a fresh application for each test, so the preferences and files written
     * here start empty in every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void savedPins(String pass, String fakepass) {
        // commit writes synchronously, so a PassWordEntry or ChangePassword built right afterwards
        // reads these keys at creation.
        prefs("Password").edit().putString("pass", pass).putString("fakepass", fakepass).commit();
        // Marks the question step as skipped along with the PINs, the state of an install that is
        // past its first run.
        prefs("SECURITY_QUESTIONS").edit().putBoolean("IS_SECURITY_QUESTIONS_SKIPPED", true).commit();
    }

    /** Starts the launcher screen and lets the splash delay run out. */
    private Splash1 splash() {
        Splash1 splash = Robolectric.buildActivity(Splash1.class).setup().get();
        // Robolectric's main looper is paused, so the splash's delayed work runs only when its
        // clock is moved forward; two seconds covers that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    private static String next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so this yields null when nothing
        // was started since the last call, and each started screen is seen once.
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Types on the PIN pad (keys carry their digit as tag). */
    private static void typePin(Activity a, String pin) {
        View pad = a.findViewById(R.id.blurlockview);
        // findViewWithTag compares tags with equals, so each digit key must carry its digit as a
        // one-character String; a character with no key makes performClick throw
        // NullPointerException.
        for (char c : pin.toCharArray()) pad.findViewWithTag(String.valueOf(c)).performClick();
    }

    /** Presses calculator keys by their labels. */
    private static void press(CalPassword cal, String keys) {
        for (char c : keys.toCharArray()) {
            ArrayList<View> found = new ArrayList<>();
            // The text search matches any view whose text contains the character, ignoring case,
            // so get(0) takes the first such view in layout order; an unmatched key throws
            // IndexOutOfBoundsException.
            cal.findViewById(R.id.cal_keypad).findViewsWithText(found, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
    }

    private static String display(CalPassword cal) {
        return ((TextView) cal.findViewById(R.id.cal_display)).getText().toString();
    }

    // Fresh install, no app-open ad -> the PIN screen
    @Test
    public void startLandsOnThePinScreen() {
        assertEquals(PassWordEntry.class.getName(), next(splash()));
    }

    // The splash keeps no place in the task, so coming back after the vault closed starts it anew
    @Test
    public void splashLeavesNoHistoryBehindTheScreensItStarts() throws Exception {
        ActivityInfo splash = app.getPackageManager().getActivityInfo(new ComponentName(app, Splash1.class), 0);
        // The flag is read from the manifest entry of Splash1, not from runtime intent flags.
        assertTrue((splash.flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
    }

    @Test
    public void startWithIconChoiceOneLandsOnTheCalculator() {
        // iconvalue 1 in the finish preferences selects the calculator as the screen the splash
        // opens.
        prefs("finish").edit().putInt("iconvalue", 1).commit();
        assertEquals(CalPassword.class.getName(), next(splash()));
    }

    @Test
    public void splashUsesTheDarkThemeWhenChosen() {
        prefs("finish").edit().putInt("themevalue", 1).commit();
        TypedValue background = new TypedValue();
        splash().getTheme().resolveAttribute(R.attr.backgroudn_color, background, true);
        // themevalue 1 must resolve the theme attribute backgroudn_color to the colour 0xFF121212.
        assertEquals(Color.parseColor("#121212"), background.data);
    }

    // First run, the PIN is typed twice, then the security questions come
    @Test
    public void firstRunSetsThePinThenAsksTheQuestions() {
        PassWordEntry entry = Robolectric.buildActivity(PassWordEntry.class).setup().get();
        typePin(entry, "1234");
        // After the first entry nothing starts, no toast appears and pass is still empty: the PIN
        // is only held until it is typed a second time.
        assertNull(next(entry));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("", prefs("Password").getString("pass", ""));
        typePin(entry, "1234");
        assertEquals(SecurityQuestionsActivity.class.getName(), next(entry));
        assertEquals("1234", prefs("Password").getString("pass", ""));
    }

    // A wrong PIN is refused, the right one opens the real vault
    @Test
    public void wrongPinIsRefusedAndRightPinOpensTheVault() {
        savedPins("1234", "");
        PassWordEntry entry = Robolectric.buildActivity(PassWordEntry.class).setup().get();
        typePin(entry, "1111");
        assertNull(next(entry));
        // The refusal shows the passwrong toast and starts nothing, and the pad then accepts a
        // fresh entry.
        assertEquals(entry.getString(R.string.passwrong), ShadowToast.getTextOfLatestToast());
        typePin(entry, "1234");
        Intent vault = shadowOf(entry).getNextStartedActivity();
        assertEquals(VideoFolderClassNew.class.getName(), vault.getComponent().getClassName());
        // The default of true makes the assertion fail if the isFake extra is missing.
        assertFalse(vault.getBooleanExtra("isFake", true));
    }

    // The decoy PIN is set through ChangePassword (the main PIN is refused there) and opens the fake vault
    @Test
    public void decoyPinOpensTheFakeVault() {
        savedPins("1234", "");
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class,
                new Intent(app, ChangePassword.class).putExtra("isFake", true)).setup().get();
        // Entering the main PIN twice as the decoy is refused and the screen stays open; a
        // different PIN confirmed twice is stored as fakepass, leaves pass at 1234 and finishes
        // the screen.
        typePin(change, "1234");
        typePin(change, "1234");
        assertFalse(change.isFinishing());
        typePin(change, "5678");
        typePin(change, "5678");
        assertTrue(change.isFinishing());
        assertEquals("5678", prefs("Password").getString("fakepass", ""));
        assertEquals("1234", prefs("Password").getString("pass", ""));

        PassWordEntry entry = Robolectric.buildActivity(PassWordEntry.class).setup().get();
        typePin(entry, "5678");
        assertTrue(shadowOf(entry).getNextStartedActivity().getBooleanExtra("isFake", false));
    }

    // The older ChangePassword (its own font) sets a new main PIN
    @Test
    public void olderChangePasswordSetsTheMainPin() {
        savedPins("1234", "");
        // Fully qualified because a class with the same simple name from the activity package is
        // imported above; this one is in the root package.
        Activity change = Robolectric.buildActivity(com.fenletia.videolocker.ChangePassword.class).setup().get();
        typePin(change, "4321");
        typePin(change, "4321");
        assertTrue(change.isFinishing());
        assertEquals("4321", prefs("Password").getString("pass", ""));
    }

    // Save side: the intruder photo lands in the vault folder the intruder screen lists
    @Test
    public void intruderPhotoIsSavedInTheVaultFolder() throws Exception {
        File vault = new File(app.getFilesDir(), "vault");
        // currentDirectory points the save at a folder under filesDir, and the photo is expected
        // in its Intruder subfolder.
        prefs("currentDirectory").edit().putString("currentDirectory", vault.getAbsolutePath()).commit();
        PassWordEntry entry = Robolectric.buildActivity(PassWordEntry.class).setup().get();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 8×4 RGB JPEG is encoded with ImageIO on the JVM, so the callback receives
        // decodable bytes.
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        new PhotoTakenCallback(entry).onPictureTaken(jpeg.toByteArray(), android.hardware.Camera.open(0));
        File dir = new File(vault, "Intruder");
        // Polls up to 200 times at 10 ms, about two seconds, until Intruder holds a file, since
        // the save may finish after onPictureTaken returns; dir.list() is null while the folder
        // does not exist.
        for (int i = 0; i < 200 && (dir.list() == null || dir.list().length == 0); i++) Thread.sleep(10);
        assertTrue(dir.list()[0].endsWith("intruder.jpg"));
    }

    // The calculator calculates and opens nothing
    @Test
    public void calculatorCalculatesAndOpensNothing() {
        savedPins("1234", "5678");
        CalPassword cal = Robolectric.buildActivity(CalPassword.class).setup().get();
        // 12+30= gives 42; with 1234 and 5678 saved as PINs, an ordinary result starts nothing.
        press(cal, "12+30=");
        assertEquals("42", display(cal));
        assertNull(next(cal));
        press(cal, "C");
        // Moves the main looper's clock one second after clearing, so any work the clear key
        // posted or delayed has run before the next expression is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Checks operator precedence: 3×4 and 6÷4 are done first, so 2 + 12 − 1.5 gives 12.5.
        press(cal, "2+3×4−6÷4=");
        assertEquals("12.5", display(cal));
        press(cal, "÷0=");
        assertEquals(cal.getString(R.string.cal_error), display(cal));
    }

    @Test
    public void calculatorPinThenEqualsOpensTheVaultAndTheDecoyTheFakeOne() {
        savedPins("1234", "5678");
        CalPassword cal = Robolectric.buildActivity(CalPassword.class).setup().get();
        // A saved PIN followed by equals opens the vault instead of showing the number; the main
        // PIN sends isFake false.
        press(cal, "1234=");
        Intent vault = shadowOf(cal).getNextStartedActivity();
        assertEquals(VideoFolderClassNew.class.getName(), vault.getComponent().getClassName());
        assertFalse(vault.getBooleanExtra("isFake", true));

        // A second calculator is built because the first one has already started the vault.
        CalPassword decoy = Robolectric.buildActivity(CalPassword.class).setup().get();
        press(decoy, "5678=");
        assertTrue(shadowOf(decoy).getNextStartedActivity().getBooleanExtra("isFake", false));
    }

    @Test
    public void longPressOnTheDisplayCopiesIt() {
        CalPassword cal = Robolectric.buildActivity(CalPassword.class).setup().get();
        press(cal, "7×6=");
        // The long press opens a dialog; its copy button is found through the cal_copy text in the
        // dialog window and clicked.
        cal.findViewById(R.id.cal_display).performLongClick();
        ArrayList<View> copy = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(copy, cal.getString(R.string.cal_copy), View.FIND_VIEWS_WITH_TEXT);
        copy.get(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // 7×6 leaves 42 on the display, and that text has to become the first item of the clip.
        assertEquals("42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
