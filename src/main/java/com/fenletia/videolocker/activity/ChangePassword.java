/*
 * Shows a BlurLockView set up for a four-digit numeric PIN and saves the entered PIN in the
 * "Password" preferences file. The key is "fakepass" when the launching intent carries isFake=true
 * and "pass" otherwise. onCreate first applies a theme, chosen from a stored value or from system
 * night mode; that step also inflates the layout. It then finds the lock view and configures it.
 * The lock view calls back through PasswordInputListener: correct saves the PIN and finishes with
 * RESULT_OK, incorrect only retitles the screen, and the left-button callback finishes without
 * saving.
 */
package com.fenletia.videolocker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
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
import com.fenletia.videolocker.R;

import lockview.LeftButtonClickListener;
import lockview.PasswordInputListener;
import lockview.PasswordType;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener, LeftButtonClickListener, PasswordInputListener {
    /**
     * setPreference writes to this file, and setValueInPassVIew reads the same file through its
     * literal name.
     */
    private static final String PREFS_NAME_MAIN = "Password";
    SharedPreferences prefs;
    /**
     * Set from the intent in onCreate before the lock view is configured. It chooses the key that
     * correct writes and whether the lock view receives the main password.
     */
    boolean isFake = false;
    private BlurLockView blurLockView;


    /**
     * Returns RESULT_OK to the caller with no data and closes the screen. Only correct calls this,
     * after the PIN has been stored.
     */
    private void callLogActivity() {
        Intent intent = new Intent();
        intent.putExtra("oldt", 12);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The true argument makes resolveAttribute follow references to the final value. If the theme
     * does not define the attribute, defaultColor is returned instead.
     */
    public static int getColorByThemeAttr(Context context, int themeAttr, int defaultColor) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(themeAttr, typedValue, true)) {
            return typedValue.data;
        } else {
            return defaultColor;
        }
    }

    private void getIdView() {
        blurLockView = findViewById(R.id.blurlockview);
        blurLockView.getLeftButton().setVisibility(View.INVISIBLE);
    }

    private PasswordType getPasswordType() {
        PasswordType type = PasswordType.NUMBER;


        return type;
    }

    private Typeface getTypeface() {
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        return typeface;
    }

    /**
     * Must run after setTheme, because setContentView here inflates the layout with the current
     * theme. true requests dark status-bar icons for a light background
     * (APPEARANCE_LIGHT_STATUS_BARS on API 30+, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR before that);
     * false clears that flag.
     */
    private void initFullScreen(boolean isFullScreen) {
        EdgeToEdge.enable(this);
        setContentView(R.layout.pass);
        if (isFullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                View decor = getWindow().getDecorView();
                int ui = decor.getSystemUiVisibility();
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(ui);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    // A value of 0 under that mask clears only the light-status-bar bit and leaves
                    // the other appearance bits as they were.
                    insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                View decor = getWindow().getDecorView();
                int ui = decor.getSystemUiVisibility();
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(ui);
            }
        }

        View layout = findViewById(R.id.root_password_entry);
        // pad the root view horizontally by the window insets and consume them
        ViewCompat.setOnApplyWindowInsetsListener(layout, (v, windowInsets) -> {
            Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarInsets.left, 0, systemBarInsets.right, 0);
            // Returning CONSUMED keeps child views from receiving and applying the same insets
            // again.
            return WindowInsetsCompat.CONSUMED;
        });
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // These setters exist from API 29. Any throwable is swallowed so that the screen still
            // opens.
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable throwable) {
            }
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable throwable) {

            }
        }
    }

    /**
     * apply() makes the value visible to readers of this file at once and commits it to disk in
     * the background.
     */
    public static void setPreference(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME_MAIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * themevalue 0 follows system night mode, 1 forces the dark theme, and any other value forces
     * the light theme; for example, 2 takes the last branch. Each branch calls setTheme before
     * initFullScreen inflates the layout.
     */
    private void setThemValue() {
        SharedPreferences sharedPreferences = getSharedPreferences("finish", Context.MODE_PRIVATE);
        int themeValue = sharedPreferences.getInt("themevalue", 0);

        if (themeValue == 0) {
            // Masking uiMode keeps only the night bits, so the other bits of the mode do not
            // affect the choice of branch.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // If the theme defines no colorPrimary, the grey fallback is used as the
                    // status-bar colour.
                    getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.myAppThemedark);
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
            }
        } else if (themeValue == 1) {
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);
        } else {
            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
            initFullScreen(true);
        }
    }

    private void setValueInPassVIew() {

        // Holds the stored main PIN, or an empty string if none has been saved. It is passed on
        // only in fake mode.
        String prefValue = getSharedPreferences("Password", Context.MODE_PRIVATE).getString("pass", "");
        System.out.println(" prefvalue : ");
        blurLockView.setCorrectPassword("");
        if (isFake) {
            blurLockView.setIsFake(true);
            blurLockView.setMainPassword(prefValue);
        }
        blurLockView.setPasswordType(getPasswordType());
        blurLockView.setOnLeftButtonClickListener(this);
        blurLockView.setOnPasswordInputListener(this);
        blurLockView.setRightButton("Clear");
        blurLockView.setLeftButton("Cancel");
        // Four digits, which matches the NUMBER type set above.
        blurLockView.setPasswordLength(4);
        blurLockView.setTitle("Create Password");
        blurLockView.setTypeface(getTypeface());
    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void correct(String inputPassword) {
        if (isFake) {
            setPreference(this, "fakepass", inputPassword);
        } else {
            setPreference(this, "pass", inputPassword);
        }
        System.out.println("inputPassword :");
        callLogActivity();
    }

    /**
     * Only changes the title; the entered value is neither stored nor acted on.
     */
    @Override
    public void incorrect(String inputPassword) {
        blurLockView.setTitle("Confirm Password");

    }

    @Override
    public void input(String inputPassword) {

    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before getIdView, because the lock view can only be looked up once
        // initFullScreen has set the content view.
        setThemValue();
        prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        // Defaults to false, so a plain launch stores the PIN under "pass".
        isFake = getIntent().getBooleanExtra("isFake", false);
        getIdView();
        setValueInPassVIew();

    }
}
