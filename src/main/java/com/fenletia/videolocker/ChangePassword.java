/*
 * Shows a four-digit numeric pin screen that saves a new password and then closes with RESULT_OK.
 * onCreate applies the saved or system theme, which also inflates the layout. It then reads the
 * isFake extra and configures the BlurLockView with listeners, labels and an empty correct
 * password. The view reports entries through input, correct and incorrect: incorrect only retitles
 * the screen for confirmation, while correct writes the entry into the "Password" preferences file
 * and finishes. The left-button callback finishes without saving.
 */
package com.fenletia.videolocker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.fenletia.pinView.BlurLockView;

import lockview.LeftButtonClickListener;
import lockview.PasswordInputListener;
import lockview.PasswordType;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener, PasswordInputListener,
        LeftButtonClickListener {


    /**
     * Name of the private preferences file that holds the passwords; setPreference and
     * getPreference hard-code the same name, so all three must stay in sync.
     */
    private static final String PREFS_NAME_MAIN = "Password";
    private BlurLockView blurLockView;

    /**
     * Default shared preferences, loaded in onCreate; password reads and writes go to the separate
     * "Password" file, not here.
     */
    SharedPreferences prefs;
    /**
     * True when the caller passed isFake; it selects the "fakepass" key in correct and switches
     * the view into fake mode.
     */
    boolean isFake = false;


    @Override
    @SuppressWarnings({"deprecation", "unused", "Convert2Lambda"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById, because every branch of setThemValue ends in
        // initFullScreen, which calls setContentView; the theme must also be set before that
        // inflation to take effect.
        setThemValue();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        isFake = getIntent().getBooleanExtra("isFake", false);

        // getIdView needs the layout inflated by setThemValue, and setValueInPassVIew needs
        // blurLockView to be found first.
        getIdView();
        setValueInPassVIew();
    }

    private void getIdView() {
        blurLockView = findViewById(R.id.blurlockview);
        // The left button is hidden, so the "Cancel" label set later stays invisible unless this
        // visibility changes.
        blurLockView.getLeftButton().setVisibility(View.INVISIBLE);
    }

    private void setValueInPassVIew() {

        // Stored main password, or the empty string when none is saved; it is handed to the view
        // only in fake mode.
        String old_pass = getSharedPreferences(PREFS_NAME_MAIN, Context.MODE_PRIVATE).getString("pass", "");
        System.out.println(" prefvalue : ");
        // The expected password starts empty; results come back only through the correct and
        // incorrect callbacks registered below.
        blurLockView.setCorrectPassword("");
        if (isFake) {
            blurLockView.setIsFake(true);
            blurLockView.setMainPassword(old_pass);
        }
        blurLockView.setPasswordType(getPasswordType());
        blurLockView.setOnLeftButtonClickListener(this);
        blurLockView.setOnPasswordInputListener(this);
        blurLockView.setRightButton("Clear");
        blurLockView.setLeftButton("Cancel");
        // Four digits, matching the NUMBER type returned by getPasswordType.
        blurLockView.setPasswordLength(4);
        blurLockView.setTitle("Create Password");
        blurLockView.setTypeface(getTypeface());
    }

    private Typeface getTypeface() {
        // Loads the font from the app assets on every call; createFromAsset throws if the file is
        // not under assets.
        return Typeface.createFromAsset(getAssets(), "newFont.ttf");
    }


    private PasswordType getPasswordType() {
        return PasswordType.NUMBER;
    }

    @Override
    public void input(String inputPassword) {


    }


    @Override
    public void correct(String inputPassword) {


        // Fake mode writes its own key, so the main "pass" value stays untouched.
        if (isFake) {
            setPreference(ChangePassword.this, "fakepass", inputPassword);
        } else {
            setPreference(ChangePassword.this, "pass", inputPassword);
        }
        System.out.println("inputPassword :");
        callLogActivity();
    }

    private void callLogActivity() {
        Intent logOutIntent = new Intent();
        logOutIntent.putExtra("oldt", 12);
        // Callers get RESULT_OK with no result data, because setResult is called without an
        // intent.
        setResult(RESULT_OK);
        finish();


    }

    @Override
    public void incorrect(String inputPassword) {

        // Only retitles the screen; stored passwords change only in correct.
        blurLockView.setTitle("Confirm Password");

    }

    @Override
    public void onClick() {

        // Finishes without saving, so the caller sees the default RESULT_CANCELED.
        finish();


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a later
     * getPreference in the same process sees the new value.
     */
    public static void setPreference(Context context, String key, String value) {
        SharedPreferences.Editor editorShare = context.getSharedPreferences("Password", Context.MODE_PRIVATE).edit();
        editorShare.putString(key, value);
        editorShare.apply();
    }

    public static String getPreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("Password", Context.MODE_PRIVATE);

        // Returns the empty string for a missing key, so callers cannot tell an unset key from an
        // empty stored value.
        return settings.getString(key, "");

    }


    private void setThemValue() {
        SharedPreferences sharedPreferences = getSharedPreferences("finish", Context.MODE_PRIVATE);
        // Read from the "finish" file: 0 (the default) follows the system night mode, 1 forces
        // dark, and any other value forces light.
        int themevalue = sharedPreferences.getInt("themevalue", 0);

        if (themevalue == 0) {
            // Masking leaves exactly one of the three night-mode constants, so one case always
            // runs and initFullScreen is always called.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {

                case Configuration.UI_MODE_NIGHT_YES:

                    setTheme(R.style.myAppThemedark);
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);

                    break;

                // Falls through to the undefined case, so both "not night" and "unknown" get the
                // light theme.
                case Configuration.UI_MODE_NIGHT_NO:


                case Configuration.UI_MODE_NIGHT_UNDEFINED:

                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // Colors the status bar with the theme's colorPrimary, or a gray fallback when
                    // the attribute does not resolve.
                    int color = getColorByThemeAttr(this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6"));
                    getWindow().setStatusBarColor(color);
                    initFullScreen(true);

                    break;
            }

        } else if (themevalue == 1) {

            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);

        } else {

            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            int color = getColorByThemeAttr(this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6"));
            getWindow().setStatusBarColor(color);
            initFullScreen(true);


        }
    }

    /**
     * isTrue asks for dark status-bar icons on a light background and false clears that look; the
     * method also inflates the layout.
     */
    private void initFullScreen(boolean isTrue) {
        // Edge-to-edge is enabled before setContentView so the layout is drawn under the system
        // bars.
        EdgeToEdge.enable(this);
        setContentView(R.layout.pass);
        if (isTrue) {
            // API 30 and up use WindowInsetsController; older versions set the same look through
            // the legacy visibility flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController windowInsetsController = getWindow().getInsetsController();
                if (windowInsetsController != null) {
                    // Value and mask are the same flag, so only the light-status-bar appearance is
                    // turned on and other appearance bits stay as they were.
                    windowInsetsController.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                }
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController windowInsetsController = getWindow().getInsetsController();
                if (windowInsetsController != null) {
                    // A value of 0 with the flag as mask clears only that appearance bit.
                    windowInsetsController.setSystemBarsAppearance(
                            0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                }

            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                // Clears only the light-status-bar bit and keeps every other flag.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }

        }
        View rootView = findViewById(R.id.root_password_entry);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Only the side insets become padding; top and bottom stay 0 so content runs under the
            // status and navigation bars. Returning CONSUMED stops child views from also receiving
            // the insets.
            v.setPadding(systemBars.left, 0, systemBars.right, 0);
            return WindowInsetsCompat.CONSUMED;
        });

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turns off system contrast scrims behind the bars; each call is wrapped on its own so
            // a failure in one neither skips the other nor stops the activity.
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }

            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }
        }

    }

    /**
     * resolveAttribute with true follows references, and typedValue.data then holds the color for
     * a color value; def is returned when the theme lacks attr.
     */
    public static int getColorByThemeAttr(Context context, int attr, int def) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue.data;
        }
        return def;
    }

}
