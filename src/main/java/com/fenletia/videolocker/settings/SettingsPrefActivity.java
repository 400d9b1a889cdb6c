package com.fenletia.videolocker.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenletia.videolocker.ChangePassword;
import com.fenletia.videolocker.ConfigureSecurityQuestionsActivity;
import com.fenletia.videolocker.ConnectionDetector;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.Zipunzip;
import com.fenletia.videolocker.activity.ChoosePathForBackup;
import com.fenletia.videolocker.activity.FileBrowserActivity;
import com.fenletia.videolocker.activity.Splash1;
import com.fenletia.videolocker.app.XCSApps;
import com.fenletia.videolocker.utilsnew.AppIconNameChanger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utils.ShakeListener;

public class SettingsPrefActivity extends AppCompatActivity {
    Toolbar toolbar ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setThemValue must run first: it calls setTheme before any view is inflated and, through
        // initFullScreen, calls setContentView, so the toolbar looked up below only exists after
        // it.
        setThemValue();
        toolbar = findViewById(R.id.toolbar);
        String strtext = getResources().getString(R.string.action_settings);
        toolbar.setTitle(strtext);
        setSupportActionBar(toolbar);
        // replace is used without checking savedInstanceState, so after a recreation the restored
        // fragment is swapped for a new SettingsPrefFragment rather than stacked under it.
        getSupportFragmentManager().beginTransaction().replace(R.id.containor_ciew, new SettingsPrefFragment()).commit();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(id== android.R.id.home){
            // The toolbar's up arrow counts as an intended exit: appsett becomes 1 so onStop does
            // not relaunch Splash1, and cleartasknew is reset to false.
            SharedPreferences sharefinish = getSharedPreferences("finish",MODE_PRIVATE);
            SharedPreferences.Editor editfinish = sharefinish.edit();
            editfinish.putInt("appsett", 1);
            editfinish.putBoolean("cleartasknew", false);
            editfinish.apply();
            this.finish();
        }
        // The home case also falls through to the superclass; every other item goes straight
        // there.
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println(" called view dana : onRestart ");
        // Coming back from a screen opened here, which had set appsett to 1, re-arms the check in
        // onStop by writing 0 again, so a later switch to another app still restarts Splash1.
        SharedPreferences sharefinish = getSharedPreferences("finish",MODE_PRIVATE);
        SharedPreferences.Editor editfinish = sharefinish.edit();
        editfinish.putInt("appsett",0);
        editfinish.putBoolean("cleartasknew", false);
        editfinish.apply();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the write below still lands before
        // onStop reads it, because apply updates the in-memory preference map at once and defers
        // only the disk write.
        super.onBackPressed();
        SharedPreferences sharefinish = getSharedPreferences("finish",MODE_PRIVATE);
        SharedPreferences.Editor editfinish = sharefinish.edit();
        editfinish.putInt("appsett",1);
        editfinish.apply();
        this.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences sharefinish = getSharedPreferences("finish",MODE_PRIVATE);
        // Defaults to 2 when nothing was ever written, which is not the 0 tested below, so in that
        // case only the screen-off test can start Splash1.
        int appsett = sharefinish.getInt("appsett",2);
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);

        boolean isScreenOn = powerManager.isScreenOn();// Deprecated API 20 Checks for screen on
        // With the screen off, Splash1 is started in a fresh task whatever appsett holds, so the
        // next time the app is shown the earlier activities are gone.
        if (!isScreenOn){
            Intent openMainActivity = new Intent(this, Splash1.class);
            openMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(openMainActivity);
        }

        // An appsett value of 0 means the user left this screen without going to one of the app's
        // own screens. That value is written in the fragment's onCreate and in onRestart. In that
        // case the task is cleared and Splash1 is started again. Every in-app navigation in this
        // file first sets appsett to 1, so opening those screens does not trigger this relaunch.
        // With the screen off, Splash1 was already started above.
        if(appsett == 0){
            SharedPreferences.Editor editore = sharefinish.edit();
            editore.putBoolean("cleartasknew", true);
            editore.apply();
            Intent openMainActivity = new Intent(this, Splash1.class);
            openMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isScreenOn) startActivity(openMainActivity);
        }
    }

    /**
     * Picks the style from "themevalue": 0 follows the system night mode, 1 forces dark, and every
     * other value, 2 included, forces light. Each of the five branches ends in initFullScreen,
     * which inflates the layout, so setTheme precedes setContentView in all of them.
     */
    private void setThemValue() {
        SharedPreferences sharefinish = getSharedPreferences("finish",MODE_PRIVATE);
        int themevalue = sharefinish.getInt("themevalue",0);
        if(themevalue == 0){
            // Masking uiMode keeps just the night bits, so the value compares directly against
            // UI_MODE_NIGHT_NO, YES and UNDEFINED; a dark system setting, for example, yields
            // UI_MODE_NIGHT_YES and the dark style.
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightMode)  {
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // The status bar takes the theme's colorPrimary, or the grey fallback when the
                    // theme lacks that attribute; the light-status-bar flag gives dark icons on
                    // that light background.
                    getWindow().setStatusBarColor(getColorByThemeAttr(SettingsPrefActivity.this ,androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.myAppThemedark);
                    // The dark style gets a black navigation bar, and initFullScreen(false) asks
                    // for light status-bar icons.
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);
                    break;

                // An undefined night mode is handled exactly like the light case.
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getColorByThemeAttr(SettingsPrefActivity.this ,androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
            }
        }else if(themevalue == 1) {
            // Forced dark, the value written when the second radio button of the theme sheet is
            // picked.
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);
        }else{
            // Value 2, the third radio button, and any unexpected stored value end up here as
            // light.
            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColorByThemeAttr(SettingsPrefActivity.this ,androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
            initFullScreen(true);
        }

    }

    /**
     * Enables edge-to-edge drawing, inflates settingtoolbar, sets the status-bar icon shade and
     * installs two inset listeners. forcedicon true asks for dark status-bar icons for the light
     * themes; false clears that request for the dark theme.
     */
    private void initFullScreen(boolean forcedicon) {
        EdgeToEdge.enable(this);
        setContentView(R.layout.settingtoolbar);
        if(forcedicon){
            // Android 11 and later use WindowInsetsController; older releases OR the flag into the
            // decor view's visibility bits so flags already set are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                }
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    // Passing 0 as the value with APPEARANCE_LIGHT_STATUS_BARS as the mask clears
                    // only that bit and leaves other appearance bits alone.
                    insetsController.setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                }
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // Clear the flag
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }
        // Because the window draws behind the system bars, the root view is padded by the bar
        // insets on the left, top and right, which pushes the toolbar below the status bar; the
        // bottom is left to bottom_inset_view.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_settings_main), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply the insets as padding to the view, keeping the bottom padding.
            v.setPadding(insets.left, insets.top, insets.right, v.getPaddingBottom());
            // The insets are handed back unchanged rather than consumed.
            return windowInsets;
        });

        Window window = getWindow();
        // Contrast enforcement exists from Android 10; turning it off stops the system from adding
        // a scrim behind the transparent bars. Any Throwable from either call is swallowed so it
        // cannot stop the screen from opening.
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

        // bottom_inset_view is sized to the bottom system-bar inset and filled with the theme's
        // toolbar_color, giving a colored strip behind the navigation bar; a 63 px bottom inset,
        // for example, makes the view 63 px tall, and hidden bars make it 0.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottom_inset_view), (v, windowInsets) -> {
            Insets sysBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = sysBars.bottom;
            v.setLayoutParams(lp);
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.toolbar_color, typedValue, true);
            // If toolbar_color is missing from the theme, data stays at the TypedValue's initial
            // 0, which as an ARGB color is fully transparent.
            int resolvedColor = typedValue.data;
            v.setBackgroundColor(resolvedColor);
            return windowInsets;
        });
    }

    /**
     * Resolves a color attribute against the context's theme, following references, and returns
     * the packed ARGB value, or fallBackColor when the theme has no such attribute; here it
     * supplies colorPrimary for the light status bar.
     */
    public static int getColorByThemeAttr(Context context, int attr, int fallBackColor)
    {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, tv, true))
            return tv.data;
        else
            return fallBackColor;
    }


    /**
     * Framework android.preference version of the settings fragment. Its fields are shared by
     * onCreate, the click listeners, onActivityResult and the three AsyncTasks: onActivityResult
     * stores the picked folder or zip path in a field, then starts the task that reads it.
     */
    public static class MainPreferenceFragment extends PreferenceFragment {
        /**
         * targetLocation is the folder that a backup zips and a restore unzips into; it stays null
         * when neither the app nor the stored preference supplies one.
         */
        String targetLocation,model,product,mVersionNumber;
        /**
         * One dialog field serves all three tasks; each onPreExecute replaces it with a new dialog
         * and the matching onPostExecute dismisses it.
         */
        ProgressDialog pDialog;
        XCSApps myapp;
        boolean tablet;
        int osVersion;
        /**
         * Folder picked for a backup, used as the parent of VideoLockerBackup.zip in the path
         * built for it.
         */
        String m_chosenDir = "";
        /**
         * Request codes: 9954 for the Android 10+ tree picker, 111 and 222 for the older folder
         * and zip pickers. onActivityResult tells results apart by these values, so they must stay
         * distinct.
         */
        int SELECT_FOLDER_PERMISSION = 9954;
        /**
         * zipFile holds the backup chosen for a restore; password is read below from the
         * "Password" store with "0" as its default.
         */
        String zipFile,password;
        int REQUEST_PICK_DIRECTORY = 111, REQUEST_RESTORE_BACKUP = 222;
        ConnectionDetector connectionDetector;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            // The app's main directory wins; the "currentDirectory" preference is the fallback.
            myapp = (XCSApps) getActivity().getApplicationContext();
            if (myapp != null) {
                File main_dir = myapp.getMain_dir();
                if(main_dir != null){
                    targetLocation = main_dir.toString();
                }else {
                    SharedPreferences share = getActivity().getSharedPreferences("currentDirectory", MODE_PRIVATE);
                    String main_direut = share.getString("currentDirectory", null);
                    if (main_direut != null) {
                        targetLocation = main_direut;
                    }
                }
            }
            SharedPreferences sharetheme = getActivity().getSharedPreferences("finish", MODE_PRIVATE);
            int currentthemvalue = sharetheme.getInt("themevalue",0);
            System.out.println("themeValue : " + currentthemvalue);
            PreferenceCategory category = (PreferenceCategory)findPreference("local_backup");
            CheckBoxPreference shake = (CheckBoxPreference)findPreference("shake");
            connectionDetector = new ConnectionDetector(getActivity());
            Preference changePass = findPreference("ChangePassword");
            Preference emailPref = findPreference("Email");
            Preference ratePref = findPreference("Rate");
            Preference xcsImport = findPreference("dataimport");
            // dataimport is taken off the local_backup category so it is not shown; its object
            // still gets a click listener below.
            category.removePreference(xcsImport);
            Preference fakePassword = findPreference("fakePassword");
            Preference xcsBackup = findPreference("databackup");
            Preference theme = findPreference("theme_key");
            // The summary follows the same mapping as setThemValue: 1 dark, 2 light, 0 and
            // anything else auto.
            if(currentthemvalue == 0){
                theme.setSummary(getResources().getString(R.string.theme_mode_auto));
            }else if (currentthemvalue == 1){
                theme.setSummary(getResources().getString(R.string.theme_mode_dark));
            }else if (currentthemvalue == 2){
                theme.setSummary(getResources().getString(R.string.theme_mode_light));
            }else {
                theme.setSummary(getResources().getString(R.string.theme_mode_auto));
            }


            Preference change_key = findPreference("change_key");
            // The version name falls back to "?" when the package lookup fails.
            try {
                String pkgName = getActivity().getPackageName();
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(pkgName, 0);
                mVersionNumber = pInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException e) {
                mVersionNumber = "?";
            }

            String manufacturer = Build.MANUFACTURER;
            model = Build.MODEL;
            product = Build.PRODUCT;
            osVersion = Build.VERSION.SDK_INT;
            tablet = isTablet(getActivity());
            SharedPreferences sharefinish = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
            SharedPreferences.Editor editfinish = sharefinish.edit();
            editfinish.putInt("appsett",0);
            editfinish.apply();
            SharedPreferences sharepass = getActivity().getSharedPreferences("Password", MODE_PRIVATE);
            password = sharepass.getString("pass","0");
            SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            // A shake sends the user to the home screen through an ACTION_MAIN intent with
            // CATEGORY_HOME.
            ShakeListener shakeListener = new ShakeListener();
            shakeListener.setOnShakeListener(() -> {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
            });

            // Each listener that opens another screen first writes appsett 1, so the activity's
            // onStop treats the switch as in-app navigation. ChangePassword gets isFake false here
            // and true from the fakePassword entry.
            changePass.setOnPreferenceClickListener(preference -> {
                SharedPreferences sharefinish1 = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
                SharedPreferences.Editor editfinish1 = sharefinish1.edit();
                editfinish1.putInt("appsett", 1);
                editfinish1.apply();
                startActivity(new Intent(getActivity(), ChangePassword.class).putExtra("isFake", false));
                return true;
            });

            emailPref.setOnPreferenceClickListener(preference -> {
                SharedPreferences sharefinish12 = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
                SharedPreferences.Editor editfinish12 = sharefinish12.edit();
                editfinish12.putInt("appsett", 1);
                // This entry also sets cleartasknew to true before opening the security-questions
                // screen.
                editfinish12.putBoolean("cleartasknew", true);
                editfinish12.apply();
                startActivity(new Intent(getActivity(), ConfigureSecurityQuestionsActivity.class));
                return true;
            });

            xcsBackup.setOnPreferenceClickListener(preference -> {
                // Android 10 and later: the storage access framework folder picker opens on the
                // first volume StorageManager lists, with a write grant added to the intent; its
                // result comes back under SELECT_FOLDER_PERMISSION.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    SharedPreferences sharefinish13 = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editfinish13 = sharefinish13.edit();
                    editfinish13.putInt("appsett", 1);
                    // Both backup branches write the "cleartask" key, a separate key from the
                    // "cleartasknew" written by the other entries.
                    editfinish13.putBoolean("cleartask", true);
                    editfinish13.apply();
                    StorageManager sm = (StorageManager) getActivity().getSystemService(STORAGE_SERVICE);
                    StorageVolume volume = sm.getStorageVolumes().get(0);
                    Intent i = volume.createOpenDocumentTreeIntent();
                    int requestCode = SELECT_FOLDER_PERMISSION;
                    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(i, requestCode);
                } else {
                    SharedPreferences sharefinishbackup = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editfinishbackup = sharefinishbackup.edit();
                    editfinishbackup.putInt("appsett", 1);
                    editfinishbackup.putBoolean("cleartask", true);
                    editfinishbackup.apply();
                    // Before Android 10 the app's own FileBrowserActivity picks a directory,
                    // starting at the external storage root, and returns it under directoryPathRet
                    // with REQUEST_PICK_DIRECTORY.
                    Intent  FileBrowserActivityXcs1 = new Intent(getActivity(), FileBrowserActivity.class);
                    FileBrowserActivityXcs1.setAction("com.fenletia.videolocker.activity.SELECT_DIRECTORY_ACTION");
                    FileBrowserActivityXcs1.putExtra("com.fenletia.videolocker.activity.directoryPath", Environment.getExternalStorageDirectory().getAbsolutePath());
                    int requestCode = REQUEST_PICK_DIRECTORY;
                    startActivityForResult(FileBrowserActivityXcs1, requestCode);
                }

                return true;
            });

            xcsImport.setOnPreferenceClickListener(preference -> {
                SharedPreferences sharefinish13 = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
                SharedPreferences.Editor editfinish13 = sharefinish13.edit();
                editfinish13.putInt("appsett", 1);
                editfinish13.putBoolean("cleartasknew", true);
                editfinish13.apply();
                // ChoosePathForBackup returns the selected file under filePathRet with
                // REQUEST_RESTORE_BACKUP; onActivityResult handles that code only on releases
                // before Android 10.
                Intent xcsImport1 = new Intent(getActivity(), ChoosePathForBackup.class);
                xcsImport1.setAction("com.fenletia.videolocker.activity.SELECT_FILE_ACTION");
                xcsImport1.putExtra("com.fenletia.videolocker.activity.filePathRet", Environment.getExternalStorageDirectory().getAbsolutePath());
                int requestCode = REQUEST_RESTORE_BACKUP;
                startActivityForResult(xcsImport1, requestCode);
                return true;
            });

            shake.setOnPreferenceClickListener(preference -> {
                // The shake entry only shows a notice here.
                Toast toast= Toast.makeText(getActivity(),
                        "Restart the app to use this feature", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return true;
            });

            fakePassword.setOnPreferenceClickListener(preference -> {
                SharedPreferences sharefinish1 = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
                SharedPreferences.Editor editfinish1 = sharefinish1.edit();
                editfinish1.putInt("appsett", 1);
                editfinish1.apply();
                Intent chnpss = new Intent(getActivity(), ChangePassword.class);
                startActivity(chnpss.putExtra("isFake", true));
                return true;
            });
            ratePref.setOnPreferenceClickListener(preference -> {
                SharedPreferences sharefinish14 = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
                SharedPreferences.Editor editfinish14 = sharefinish14.edit();
                editfinish14.putInt("appsett", 1);
                editfinish14.putBoolean("cleartasknew", true);
                editfinish14.apply();
                try {
                    // The market: scheme opens the store's listing for this package; if no app
                    // handles it, startActivity throws and a toast is shown instead.
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                    + getActivity().getPackageName()));
                    startActivity(viewIntent);
                } catch (Exception e) {
                    final Toast toast= Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.google_play), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                return true;
            });

            theme.setOnPreferenceClickListener(preference -> {
                // Shows a bottom sheet whose radio buttons map by child index to themevalue: 0
                // auto, 1 dark, 2 light.
                View mvView = getActivity().getLayoutInflater().inflate(R.layout.theme_filter, null);
                final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(),R.style.BaseBottomSheetDialog);
                dialog.setContentView(mvView);
                RadioGroup radio =  dialog.findViewById(R.id.datatype);
                SharedPreferences sharefinish12 = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
                int type = sharefinish12.getInt("themevalue",0);
                // The stored value is used directly as a child index, so the layout's button order
                // must match those values. The button is checked before the listener is attached,
                // so preselecting it does not fire a theme change.
                RadioButton radioButton = (RadioButton) radio.getChildAt(type);
                radioButton.setChecked(true);
                radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton checkedRadioButton = group.findViewById(group.getCheckedRadioButtonId());
                        // The index of the checked child, not its view id, becomes the stored
                        // value; picking the third button, for example, stores 2, which
                        // setThemValue treats as light.
                        int position=group.indexOfChild(checkedRadioButton);
                        dialog.cancel();
                        // setThemeCuurent finishes the activity and restarts the app, so the sheet
                        // is cancelled first.
                        setThemeCuurent(position);

                    }
                });
                dialog.show();

                return true;
            });

            change_key.setOnPreferenceClickListener(preference -> {
                // Same pattern for the launcher icon: the checked button's child index,
                // preselected from "iconvalue", goes to setIconCurrent.
                View mvViewicon = getActivity().getLayoutInflater().inflate(R.layout.change_appicon, null);
                final BottomSheetDialog dialogicon = new BottomSheetDialog(getActivity(),R.style.BaseBottomSheetDialog);
                dialogicon.setContentView(mvViewicon);
                RadioGroup radioicon =  dialogicon.findViewById(R.id.datatype);
                SharedPreferences sharefinish12 = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
                int type = sharefinish12.getInt("iconvalue",0);
                RadioButton radioButtonicon = (RadioButton) radioicon.getChildAt(type);
                radioButtonicon.setChecked(true);
                radioicon.setOnCheckedChangeListener((group, checkedId) -> {
                    RadioButton checkedRadioButtonicon = group.findViewById(group.getCheckedRadioButtonId());
                    int position = group.indexOfChild(checkedRadioButtonicon);
                    dialogicon.cancel();
                    setIconCurrent(position);

                });
                dialogicon.show();

                return true;
            });
        }

        /**
         * Saves the choice and enables one launcher alias while disabling the other three: 0 Main,
         * 1 Setting, 2 Message, 3 Camera. Position 2, for example, enables Splash1Message and
         * disables Main, Setting and Camera.
         */
        private void setIconCurrent(int position) {
            List<String> disableNames = new ArrayList<>();
            SharedPreferences sharefinish = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
            SharedPreferences.Editor setvalue = sharefinish.edit();
            // The index is stored before the switch, so an index outside 0 to 3 is still saved
            // even though the default case changes no alias.
            setvalue.putInt("iconvalue",position);
            setvalue.apply();
            switch (position) {
                case 0:
                    disableNames.add("com.fenletia.videolocker.Splash1Setting");
                    disableNames.add("com.fenletia.videolocker.Splash1Camera");
                    disableNames.add("com.fenletia.videolocker.Splash1Message");
                    setAppIcon("com.fenletia.videolocker.Splash1Main" , disableNames);
                    break;
                case 1:
                    disableNames.add("com.fenletia.videolocker.Splash1Main");
                    disableNames.add("com.fenletia.videolocker.Splash1Camera");
                    disableNames.add("com.fenletia.videolocker.Splash1Message");
                    setAppIcon("com.fenletia.videolocker.Splash1Setting" , disableNames);
                    break;
                case 2:
                    disableNames.add("com.fenletia.videolocker.Splash1Main");
                    disableNames.add("com.fenletia.videolocker.Splash1Setting");
                    disableNames.add("com.fenletia.videolocker.Splash1Camera");
                    setAppIcon("com.fenletia.videolocker.Splash1Message" , disableNames);
                    break;
                case 3:
                    disableNames.add("com.fenletia.videolocker.Splash1Main");
                    disableNames.add("com.fenletia.videolocker.Splash1Setting");
                    disableNames.add("com.fenletia.videolocker.Splash1Message");
                    setAppIcon("com.fenletia.videolocker.Splash1Camera" , disableNames);
                    break;
                default:
                    break;
            }
        }

        /**
         * Hands the alias to enable, the aliases to disable and the package name to
         * AppIconNameChanger, then tells the user the launcher may take a moment to show the new
         * icon.
         */
        public void setAppIcon( String activeName , List<String> disableNames ) {
            new AppIconNameChanger.Builder( getActivity() )
                    .activeName(activeName)
                    .disableNames(disableNames)
                    .packageName( getActivity().getPackageName() )
                    .build()
                    .setNow();
            Toast toast= Toast.makeText(getActivity(),
                    "Please wait for 10 sec to refresh launcher icon", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }

        /**
         * Persists the chosen theme and restarts the app from Splash1 in a cleared task, since a
         * theme is applied only when an activity runs setThemValue in onCreate. Writing appsett 1
         * keeps the finishing activity's onStop from starting Splash1 a second time.
         */
        private void setThemeCuurent(int position) {
            SharedPreferences sharefinish = getActivity().getSharedPreferences("finish",Context.MODE_PRIVATE);
            SharedPreferences.Editor editfinish1 = sharefinish.edit();
            editfinish1.putInt("appsett", 1);
            editfinish1.putBoolean("cleartasknew", true);
            editfinish1.putInt("themevalue",position);
            editfinish1.apply();
            Intent openMainActivity = new Intent(getActivity(), Splash1.class);
            openMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            // The host activity is finished before the new task starts; FLAG_ACTIVITY_CLEAR_TASK
            // removes whatever else remained in the task.
            getActivity().finish();
            startActivity(openMainActivity);
        }

        /**
         * Handles picker results. On Android 10 and later only the tree picker's code is handled;
         * on older releases the folder picker starts a file-based backup and the file picker
         * starts a restore.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                if(resultCode== Activity.RESULT_OK && requestCode == SELECT_FOLDER_PERMISSION) {
                    String path;
                    // Only the read and write grant bits of the result intent are kept, the only
                    // bits takePersistableUriPermission accepts.
                    final int takeFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Uri grantedUri = data.getData();
                    System.out.println("grantedUri : "+grantedUri);
                    List<UriPermission> uriPermissionList = getActivity().getContentResolver().getPersistedUriPermissions();
                    // Every earlier persisted grant is released first, so after the take below the
                    // newly picked tree is the app's single persisted grant.
                    for (UriPermission persistableUri: uriPermissionList) {
                        Uri persistableUripath = persistableUri.getUri();
                        getActivity().getContentResolver().releasePersistableUriPermission(persistableUripath, takeFlags);
                    }
                    getActivity().getContentResolver().takePersistableUriPermission(grantedUri, takeFlags);
                    try {
                        String urldecodedpath = URLDecoder.decode(grantedUri.toString(), "UTF-8");
                        // /tree/primary:0abc => 0abc
                        String folderPath = urldecodedpath.substring(urldecodedpath.lastIndexOf(":") + 1);
                        String urldecodedpathprimarycheck = urldecodedpath.substring(0, urldecodedpath.lastIndexOf(":"));
                        String maintype = urldecodedpathprimarycheck.substring(urldecodedpathprimarycheck.lastIndexOf("/") + 1);
                        // /tree/primary:0abc => primary
                        if (maintype.contains("primary")) {
                            // Primary storage: the folder is appended to the external storage
                            // root, giving for example /storage/emulated/0/Movies/Safe.
                            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderPath;
                            System.out.println("PATH : " + path);
                        } else {
                            StorageManager sm = (StorageManager) getActivity().getSystemService(STORAGE_SERVICE);
                            List volumes = sm.getStorageVolumes();
                            // For another volume a path is built only when exactly two volumes
                            // exist, taking the second as the card; with any other count the path
                            // is null.
                            if (volumes.size() == 2) {
                                // StorageVolume.getDirectory exists from Android 11, so on Android
                                // 10 itself the card path comes from getStoragePath instead.
                                String pathsdcard = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                                        ? Objects.requireNonNull(((StorageVolume) volumes.get(1)).getDirectory()).getAbsolutePath()
                                        : getStoragePath(getActivity());
                                path = pathsdcard + File.separator + folderPath;
                                System.out.println("PATH : " + path);
                            } else {
                                path = null;
                            }
                        }

                        // m_chosenDir only feeds the path shown to the user; the zip itself is
                        // written through grantedUri.
                        m_chosenDir = path;
                        new VideoLockerBackupZipQ(grantedUri).execute();
                    } catch (UnsupportedEncodingException e) {
                        // Every Java runtime must support UTF-8, so this branch is not expected to
                        // run.
                        e.fillInStackTrace();
                    }

                }else if(resultCode ==  Activity.RESULT_CANCELED){
                    // A cancelled tree picker shows the file-browser error text.
                    if(requestCode==SELECT_FOLDER_PERMISSION) {
                        final String filenotselected = getResources().getString(R.string.file_browser_error);
                        Toast toast= Toast.makeText(getActivity(), filenotselected, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }else {
                if(requestCode == REQUEST_PICK_DIRECTORY && resultCode == Activity.RESULT_OK) {
                    // The folder browser returns a plain path string, which the task below uses as
                    // the zip's parent.
                    m_chosenDir = data.getStringExtra("com.fenletia.videolocker.activity.directoryPathRet");
                    new VideoLockerBackupZip().execute();
                }else if(requestCode == REQUEST_PICK_DIRECTORY && resultCode == Activity.RESULT_CANCELED){
                    final String filenotselected = getResources().getString(R.string.file_browser_error);
                    Toast toast= Toast.makeText(getActivity(), filenotselected, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }else if(requestCode == REQUEST_RESTORE_BACKUP && resultCode == Activity.RESULT_OK){
                    zipFile = data.getStringExtra("com.fenletia.videolocker.activity.filePathRet");
                    // contains matches ".zip" anywhere in the path: /sdcard/VideoLockerBackup.zip
                    // starts the restore, while /sdcard/notes.txt gets the no-backup toast.
                    if (zipFile.contains(".zip")) {
                        new ImportZip().execute();
                    } else {
                        String message = getResources().getString(R.string.no_backup_selected);
                        Toast toast1 = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
                        toast1.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast1.show();
                    }
                }
            }

        }

        /**
         * True for LARGE and XLARGE layouts, since the masked size bits compare as ordered values:
         * small 1, normal 2, large 3, xlarge 4.
         */
        public static boolean isTablet(Context context) {
            return (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        /**
         * Writes VideoLockerBackup.zip of targetLocation into the granted document tree. Any
         * exception shows its message on the UI thread, and the success toast is shown afterwards
         * only when the zip was written.
         */
        private class VideoLockerBackupZipQ extends AsyncTask<Void, Void, Void>
        {
            /**
             * Tree grant from the picker; the zip is written only through it.
             */
            Uri grantedUri;
            /**
             * Path text for the success toast, reset to null on failure.
             */
            String backupPath;

            public VideoLockerBackupZipQ(Uri grantedUriq){
               this.grantedUri = grantedUriq;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Replaces the shared pDialog with a non-cancelable one, shown only while the
                // activity is alive.
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage(getActivity().getResources().getString(R.string.backup));
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(false);

                if (getActivity() != null && !getActivity().isFinishing()){
                    pDialog.show();
                }
            }

            @Override
            protected Void doInBackground(Void... voids)
            {
                // backupPath is only display text built from m_chosenDir; the document created
                // through pickedDir is the real target.
                File backupFile = new File(m_chosenDir, "VideoLockerBackup.zip");
                backupPath = backupFile.getAbsolutePath();
                DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity(), grantedUri);
                // createFile may return null if the provider refuses; opening the null Uri then
                // fails inside the try block.
                DocumentFile newFile = pickedDir.createFile("application/zip", "VideoLockerBackup.zip");
                Uri backupUri = newFile != null ? newFile.getUri() : null;
                try {
                    // Opens the new document for writing and streams the zip of targetLocation
                    // into it; the descriptor is closed once the zip call returns.
                    ParcelFileDescriptor pfd = getActivity().getContentResolver().openFileDescriptor(backupUri, "w");
                    if (pfd != null) {
                        FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                        Zipunzip.zipDirectoryQ(new File(targetLocation), fileOutputStream, false);
                        pfd.close();
                    }
                } catch (Exception e) {
                    // Any failure, the null-Uri case noted above included, clears backupPath and
                    // posts the exception message to the UI thread, where the toast has to be
                    // shown.
                    backupPath = null;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(e.getMessage() != null){
                                Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                super.onPostExecute(result);
                // Nothing is dismissed or shown once the activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()){
                    if (pDialog != null)
                    {
                        pDialog.dismiss();
                        // backupPath is null when the backup failed; its error was shown instead.
                        if (backupPath == null) return;
                        Toast toast= Toast.makeText(getActivity(), "Your data backup path is "+backupPath, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }
        }

        /**
         * File-based backup used before Android 10: writes VideoLockerBackup.zip of targetLocation
         * into m_chosenDir and reports the path or the exception message, like the tree-based
         * task.
         */
        private class VideoLockerBackupZip extends AsyncTask<Void, Void, Void>
        {
            String backupPath;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage(getActivity().getResources().getString(R.string.backup));
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(false);

                if (getActivity() != null && !getActivity().isFinishing()){
                    pDialog.show();
                }
            }

            @Override
            protected Void doInBackground(Void... voids)
            {
                File backupFile = new File(m_chosenDir, "VideoLockerBackup.zip");
                backupPath = backupFile.getAbsolutePath();
                try {
                    // createNewFile returns false without error when the file already exists, so
                    // an earlier backup at the same path does not stop the task before
                    // zipDirectory writes to it.
                    backupFile.createNewFile();
                    Zipunzip.zipDirectory(new File(targetLocation), backupFile,false);

                } catch (Exception e) {
                    // Clearing backupPath makes onPostExecute skip the success toast.
                    backupPath = null;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(e.getMessage() != null){
                                Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                super.onPostExecute(result);
                if (getActivity() != null && !getActivity().isFinishing()){
                    if (pDialog != null)
                    {
                        pDialog.dismiss();
                        // backupPath is null when the backup failed; its error was shown instead.
                        if (backupPath == null) return;
                        Toast toast= Toast.makeText(getActivity(), "Your data backup path is "+backupPath, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }
        }

        /**
         * Restores a backup by unzipping zipFile into targetLocation behind a non-cancelable
         * dialog that shares the pDialog field.
         */
        private class ImportZip extends AsyncTask<Void, Void, Void> {
            // Set when the extraction fails; onPostExecute then shows no success toast.
            boolean failed;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage(getResources().getString(R.string.restoewtdialog));
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(false);

                if (getActivity() != null && !getActivity().isFinishing()){
                    pDialog.show();
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // An IOException from unzip is passed on to the outer handler, which shows
                    // its message.
                    try {
                        Zipunzip.unzip(new File(zipFile), new File(targetLocation));
                    } catch (IOException e) {
                        e.fillInStackTrace();
                        throw e;
                    }
                } catch (Exception e) {
                    // failed is set on the worker thread and read in onPostExecute, which
                    // AsyncTask runs on the UI thread after doInBackground returns.
                    failed = true;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(e.getMessage() != null){
                                Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (getActivity() != null && !getActivity().isFinishing()){
                    pDialog.dismiss();
                    if (failed) return;
                    // The success text appears only when unzip finished without an exception.
                    Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.restoewtoast), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
            }
        }

    }

    /**
     * The settings screen as the app shows it: the clicks (action = position in keys) and the
     * picker results run through SettingsClickHandler, the radio choices through
     * ThemeIconCheckListener and the zip work through BackupTask, UriRestoreTask and
     * RestoreBackupTask.
     */
    public static class SettingsPrefFragment extends PreferenceFragmentCompat {
        /**
         * directory is resolved in onCreatePreferences; backupDir, zipPath and progressDialog are
         * not set anywhere in this class.
         */
        String backupDir, directory, zipPath;
        ProgressDialog progressDialog;
        /**
         * The launchers are created in field initializers because registerForActivityResult must
         * be called before the fragment is created; each passes its result to a
         * SettingsClickHandler built with action 1, 2 or 3.
         */
        final ActivityResultLauncher<Intent> pickDirLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsClickHandler(this, 1));
        final ActivityResultLauncher<Intent> pickFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsClickHandler(this, 2));
        final ActivityResultLauncher<Intent> pickBackupLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsClickHandler(this, 3));

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settings, rootKey);
            File mainDir = ((XCSApps) requireActivity().getApplication()).getMain_dir();
            // The app's main directory is preferred; otherwise the stored "currentDirectory" value
            // is used, which may be null.
            directory = mainDir != null ? mainDir.toString() : requireActivity().getSharedPreferences("currentDirectory", MODE_PRIVATE).getString("currentDirectory", null);
            SharedPreferences finish = requireActivity().getSharedPreferences("finish", MODE_PRIVATE);
            int themevalue = finish.getInt("themevalue", 0);
            // Summary mapping: 1 dark, 2 light, anything else auto, the same choice setThemValue
            // makes.
            findPreference("theme_key").setSummary(themevalue == 1 ? R.string.theme_mode_dark : themevalue == 2 ? R.string.theme_mode_light : R.string.theme_mode_auto);
            finish.edit().putInt("appsett", 0).apply();
            // The array index becomes the handler's action, so entries must keep their positions;
            // the null slots at 1 to 3 mean no click handler receives the actions 1, 2 and 3 that
            // the three launchers use.
            String[] keys = {"ChangePassword", null, null, null, "Email", "databackup", "dataimport", "shake", "fakePassword", "Rate", "theme_key", "change_key"};
            for (int i = 0; i < keys.length; i++) {
                // Every non-null key must exist in R.xml.settings, since findPreference's result
                // is used without a check.
                if (keys[i] != null) findPreference(keys[i]).setOnPreferenceClickListener(new SettingsClickHandler(this, i));
            }
        }

        /**
         * Enables the launcher alias activeName, disables the listed aliases and shows the same
         * wait notice as setAppIcon in the framework fragment.
         */
        public void setLauncherAlias(String activeName, List<String> disableNames) {
            new AppIconNameChanger.Builder(getActivity()).activeName(activeName).disableNames(disableNames)
                    .packageName(getActivity().getPackageName()).build().setNow();
            Toast toast = Toast.makeText(getActivity(), "Please wait for 10 sec to refresh launcher icon", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }

    /**
     * Returns the mount path of the first removable volume from StorageManager's getVolumeList,
     * reached through reflection, or null when none is removable or a reflective step fails. It
     * serves as the Android 10 fallback for a tree on a non-primary volume.
     */
    public static String getStoragePath(Context context)
    {
        StorageManager sm = (StorageManager) context.getSystemService(STORAGE_SERVICE);
        String path = null;
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            // getVolumeList returns an array, so it is walked with java.lang.reflect.Array instead
            // of a cast to a known type.
            Object result = getVolumeList.invoke(sm);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String mPath = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                // The first removable volume wins; with internal storage listed first and a card
                // second, for example, the card's path is returned.
                if (removable) {
                    path = mPath;
                    break;
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException  e) {
            // The caught exceptions leave path null, and that null is what the caller receives.
            e.fillInStackTrace();
        }
        return path;
    }

}
