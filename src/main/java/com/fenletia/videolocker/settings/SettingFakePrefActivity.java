/*
 * Shows a settings screen whose password change is launched with isFake set, and sends the user
 * back through Splash1 when they leave it without using one of its own actions. The activity
 * applies a theme saved in the "finish" preferences and inflates its layout while doing so, then
 * places FakePrefFragment in the container. An integer "appsett" in the same file tracks state: 0
 * while the screen is in front, 1 just before a deliberate exit such as changing the password,
 * opening the store, the home arrow or back. onStop reads it and, when it is 0 or the screen is
 * off, starts Splash1 in a new cleared task.
 */
package com.fenletia.videolocker.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceFragmentCompat;

import com.fenletia.videolocker.ChangePassword;
import com.fenletia.videolocker.ConnectionDetector;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.activity.Splash1;

public class SettingFakePrefActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setThemValue must run before the toolbar lookup because setContentView happens inside it
        // (through initFullScreen), after setTheme; looking the toolbar up earlier would find no
        // view.
        setThemValue();

        toolbar = findViewById(R.id.toolbar);
        String title = getResources().getString(R.string.app_name);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // replace rather than add, so a recreated activity gets one fresh FakePrefFragment in the
        // container instead of stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.containor_ciew, new FakePrefFragment()).commit();
    }

    // Large or extra large screens count as tablets
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Framework PreferenceFragment variant that builds the same settingsfake screen, wires its two
     * clicks with inline listeners and also gathers the app version and device details into
     * fields.
     */
    public static class MainPreferenceFragment extends PreferenceFragment {
        /**
         * Static, so it holds the preferences of whichever fragment ran onCreate last.
         */
        public static SharedPreferences settingsfake;
        /**
         * Follows the "<package>_preferences" naming that PreferenceManager uses for a package's
         * default preferences.
         */
        public static String PREFS_NAME = "com.fenletia.videolocker_preferences";

        Button button;
        CheckBox checkBox;
        ConnectionDetector cd;


        String mVersionNumber;
        String model;
        String product;
        boolean tablet;
        int os;

        Boolean h2 = false;

        ProgressDialog pDialog;
        SharedPreferences prefs;
        Dialog dialog;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.settingsfake);
            settingsfake = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            cd = new ConnectionDetector(getActivity());

            Preference changePass = findPreference("ChangePassword");
            Preference ratePref = findPreference("Rate");
            try {
                String packageName = getActivity().getPackageName();
                PackageInfo info = getActivity().getPackageManager().getPackageInfo(packageName, 0);
                mVersionNumber = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // The version falls back to "?" when the package lookup fails, so mVersionNumber
                // is never left null after onCreate.
                mVersionNumber = "?";
            }


            String manufacturer = android.os.Build.MANUFACTURER;
            System.out.println("Manufacturer of the product : " + manufacturer);
            model = android.os.Build.MODEL;
            System.out.println("Product Name : " + model);
            product = android.os.Build.PRODUCT;
            System.out.println("Model Number of the product : " + product);
            // SDK_INT is the platform API level as an integer, logged and kept in os.
            os = Build.VERSION.SDK_INT;
            System.out.println("Os installed on a phone : " + os);
            tablet = isTablet(getActivity());

            //----> check settings activity <------
            SharedPreferences splashscrnPref = getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = splashscrnPref.edit();
            // 0 marks the settings screen as in front, so a later stop of the activity with no
            // deliberate exit relaunches Splash1.
            editor.putInt("appsett", 0);
            editor.apply();
            //----> check settings activity end <------

            changePass.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    //----> check settings activity <------
                    SharedPreferences splashscrnPref = getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = splashscrnPref.edit();
                    // Set to 1 before launching ChangePassword, so when this activity stops behind
                    // it onStop skips the Splash1 relaunch; onRestart puts 0 back when the user
                    // returns.
                    editor.putInt("appsett", 1);
                    editor.apply();
                    //----> check settings activity end <------
                    Intent i = new Intent(getActivity(), ChangePassword.class);
                    i.putExtra("isFake", true);
                    startActivity(i);
                    return true;
                }
            });
            ratePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    //----> check settings activity <------
                    SharedPreferences splashscrnPref = getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = splashscrnPref.edit();
                    editor.putInt("appsett", 1);
                    // The "cleartask" flag is written here but never read by this class.
                    editor.putBoolean("cleartask", true);
                    editor.apply();
                    //----> check settings activity end <------

                    try {
                        // With no app to handle the market URI, startActivity throws
                        // ActivityNotFoundException, which the catch turns into a toast; appsett
                        // stays 1 in that case.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.google_play), Toast.LENGTH_LONG);
                        toast.show();
                    }
                    return true;
                }
            });
        }


    }


    /**
     * The fake-vault settings as the app shows them: both clicks run through FakePrefClickListener
     * (0 changes the decoy PIN, 1 opens the store page).
     */
    public static class FakePrefFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settingsfake, rootKey);
            // Same in-front marker as the framework variant, written each time the preference
            // screen is built, for example after a rotation.
            requireActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit().putInt("appsett", 0).apply();
            findPreference("ChangePassword").setOnPreferenceClickListener(new FakePrefClickListener(this, 0));
            findPreference("Rate").setOnPreferenceClickListener(new FakePrefClickListener(this, 1));
        }
    }

    private void setThemValue() {
        SharedPreferences splashscrnPref = getSharedPreferences("finish", MODE_PRIVATE);

        // With nothing saved the default 0 selects the system theme.
        int theme = splashscrnPref.getInt("themevalue", 0);

        // 0 - System Theme
        // 1 - Dark Theme
        // 2 - Light Theme
        if (theme == 0) {
            int themeClor = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (themeClor) {
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.myAppThemedark);
                    // The dark path blackens only the navigation bar and leaves the status bar
                    // color to the theme.
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.myAppTheme);
                    // This replaces all system UI visibility flags with the light-status-bar flag
                    // alone; initFullScreen then adjusts that bit again.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // colorPrimary is read from the theme just set by setTheme, with the given
                    // literal color used when the theme does not define it.
                    getWindow().setStatusBarColor(getColorByThemeAttr(this,
                            androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getColorByThemeAttr(this,
                            androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
            }
        } else if (theme == 1) {
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);
        } else {
            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColorByThemeAttr(this,
                    androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
            initFullScreen(true);
        }
    }


    /**
     * isClear true asks for dark status-bar icons suited to a light bar; false removes that
     * request.
     */
    private void initFullScreen(boolean isClear) {
        // Edge-to-edge is enabled before inflation so content draws behind the system bars; the
        // inset listeners below give that space back.
        EdgeToEdge.enable(this);
        setContentView(R.layout.settingtoolbar);

        if (isClear) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowInsetsController controller = getWindow().getInsetsController();
                // Passing the flag as both value and mask turns on only that appearance bit and
                // leaves the others untouched.
                if (controller != null)
                    controller.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
            } else {
                // Before API 30 the legacy flag is ORed into the existing flags instead of
                // replacing them.
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null)
                    controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                // Masking with the complement clears just this bit, for example turning flags that
                // hold only the light-status-bar bit into 0.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }

        View mainView = findViewById(R.id.root_settings_main);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Pad the view by the system bar insets on the left, top and right,
            // keeping its own bottom padding.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, view.getPaddingBottom());

            // Return CONSUMED if you don't want the window insets to keep passing
            // down to descendant views.
            return insets;
        });

        final Window window = getWindow();
        // The contrast setters exist from API 29, and each call is wrapped separately so a failure
        // in one still lets the other and the rest of setup run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }
        }

        final View bottom_inset_view = findViewById(R.id.bottom_inset_view);
        // The spacer's height follows the bottom system-bar inset, for example 0 with no
        // navigation bar, so it fills exactly the area under the bar; its color is resolved from
        // toolbar_color in the current theme on each inset pass.
        ViewCompat.setOnApplyWindowInsetsListener(bottom_inset_view, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = systemBars.bottom;
            view.setLayoutParams(params);

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.toolbar_color, typedValue, true);
            view.setBackgroundColor(typedValue.data);

            return insets;
        });

    }

    /**
     * Resolves the attribute through the context's theme, following references, and returns the
     * resolved data, which for a color attribute is the packed ARGB value; when the attribute is
     * not found the third argument is returned unchanged, and callers here pass a parsed color
     * rather than a resource id.
     */
    public static int getColorByThemeAttr(@NonNull Context context, int colorAttr, int defaultColorRes) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();

        if (theme.resolveAttribute(colorAttr, typedValue, true)) {

            return typedValue.data;
        }
        return defaultColorRes;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow counts as a deliberate exit, so appsett becomes 1 before finish and
        // onStop then skips the relaunch; super is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            //----> check settings activity <------
            SharedPreferences splashscrnPref = getSharedPreferences("finish", MODE_PRIVATE);
            SharedPreferences.Editor editor = splashscrnPref.edit();
            editor.putInt("appsett", 1);
            editor.putBoolean("cleartasknew", false);
            editor.apply();
            //----> check settings activity end <------
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        // Coming back after ChangePassword or the store page sets appsett to 0 again and clears
        // cleartasknew, re-arming the relaunch for the next time the activity stops without a
        // deliberate exit.
        super.onRestart();
        System.out.println(" called view robin : onRestart ");
        SharedPreferences splashscrnPref = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = splashscrnPref.edit();
        editor.putInt("appsett", 0);
        editor.putBoolean("cleartasknew", false);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; apply updates the in-memory value at
        // once, so onStop, which runs later, reads 1.
        super.onBackPressed();
        SharedPreferences splashscrnPref = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = splashscrnPref.edit();
        editor.putInt("appsett", 1);
        editor.apply();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

        System.out.println(" called view robin : onStop ");
        SharedPreferences splashscrnPref = getSharedPreferences("finish", MODE_PRIVATE);
        // The default 2 applies only when appsett was never written, and it skips the appsett
        // branch just like 1 does.
        int appsett = splashscrnPref.getInt("appsett", 2);
        System.out.println("called view : " + appsett);

        //----> check settings activity <------

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // This check ignores appsett: with the screen off Splash1 is started even after a
        // deliberate exit that set appsett to 1.
        if (!powerManager.isScreenOn()) {
            //----> check settings activity <------
            final Intent i = new Intent(SettingFakePrefActivity.this, Splash1.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

        // Only 0 relaunches Splash1 with a cleared task. Leaving any other way, such as the home
        // button, lands here and sends the user back through Splash1 on return. "cleartasknew" is
        // written first so it is already set by the time Splash1 starts; with the screen off
        // Splash1 was already started above.
        if (appsett == 0) {
            SharedPreferences.Editor editor = splashscrnPref.edit();
            editor.putBoolean("cleartasknew", true);
            editor.apply();

            //----> check settings activity <------
            final Intent i = new Intent(SettingFakePrefActivity.this, Splash1.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // For appsett 0 with the screen on, this is the only start; with the screen off
            // cleartasknew is still set true while the single start comes from the block above.
            if (powerManager.isScreenOn()) startActivity(i);
        }
    }
}
