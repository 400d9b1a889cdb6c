/*
 * Backs the main settings screen built from R.xml.settings. Each preference's click listener
 * either opens another screen (password change, mail setup, restore picker, store page) or starts
 * a backup, and the language preference reloads the activity. Before every screen hop the code
 * writes appsett=1 into the "finish" preferences, and onCreate and onRestart reset it to 0. onStop
 * reads the flag back and treats a 0 as leaving some other way, so it starts Splash1 in a cleared
 * task. The backup folder choice comes back through onActivityResult, which turns it into a file
 * path in m_chosenDir and runs Videobackup to zip _targetLocation there.
 */
package com.fenletia.videolocker;

import com.fenletia.videolocker.activity.ChoosePathForBackup;
import com.fenletia.videolocker.activity.FileBrowserActivity;
import com.fenletia.videolocker.activity.Splash1;
import com.fenletia.videolocker.app.XCSApps;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import utils.ShakeListener;

@SuppressWarnings("deprecation")
public class Setting extends PreferenceActivity implements OnPreferenceChangeListener, OnClickListener, OnCheckedChangeListener {

    /**
     * Name of the preferences file that holds the preference keys such as "lang"; onCreate opens
     * it into the static settings field.
     */
    public static String PREFS_NAME = "com.fenletia.videolocker_preferences";
    /**
     * Static handle reassigned on every onCreate; onPreferenceChange, detectFirstLaunch and
     * detectSysDefLang read it, so they depend on onCreate having run first.
     */
    public static SharedPreferences settings;
    ProgressDialog pDialog;
    SharedPreferences preferences;
    Dialog dialog;
    CheckBox checkBox;
    /**
     * In-memory toggle flipped by onCheckedChanged and mirrored to the "help" preferences; it
     * starts false on every new instance, whatever was stored before.
     */
    Boolean helpKey = false;
    Button button;
    String model;
    String product;
    int sdkVersion;
    boolean tablet;
    ConnectionDetector cd;
    /**
     * Destination folder for Videobackup, set in onActivityResult just before the task starts; the
     * backup folder is created beneath it.
     */
    String m_chosenDir = "";
    /**
     * Request code for the system folder picker used on Android 10 and later; onActivityResult
     * matches on it.
     */
    int SELECT_FOLDER_PERMISSION = 9954;
    String mVersionNumber, password;
    /**
     * Request code for FileBrowserActivity, the folder picker used below Android 10.
     */
    int REQUEST_PICK_DIRECTORY = 111;
    /**
     * _targetLocation is the folder that Videobackup zips and a restore unzips into; it is filled
     * in onCreate and stays null if neither source gives a value.
     */
    String _zipFile, _targetLocation;
    XCSApps myapp;
    /**
     * Set true in onCreate and cleared by onPreferenceChange when the language changes, so the
     * Splash1 relaunch in onStop is skipped during a language reload.
     */
    boolean language_change;
    /** The shake detector, listened to from onResume to onPause while MainClass.shake_state. */
    private SensorManager mSensorManager;
    private ShakeListener mSensorListener;

    @SuppressLint("NewApi")
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before any listener is attached, because onPreferenceChange reads the static
        // settings field.
        settings = getSharedPreferences(Setting.PREFS_NAME, MODE_PRIVATE);
        myapp = (XCSApps) getApplicationContext();
        // The folder to back up comes from the application's main directory first; the
        // "currentDirectory" preference is only a fallback.
        if (myapp != null) {
            final File main = myapp.getMain_dir();
            if (main != null) {
                _targetLocation = main.toString();
            } else {
                // Fallback path saved under the "currentDirectory" key; when it is also missing,
                // _targetLocation stays null.
                final SharedPreferences sp = getSharedPreferences("currentDirectory", MODE_PRIVATE);
                String dir = sp.getString("currentDirectory", null);
                if (dir != null) {
                    _targetLocation = dir;
                }
            }
        }
        Utils.langInit(this);
        // Resetting to true on every create means a reload after a language change restores the
        // normal onStop behaviour.
        language_change = true;
        addPreferencesFromResource(R.xml.settings);
        CheckBoxPreference SHAKE = (CheckBoxPreference) findPreference("shake");
        Preference lang = findPreference("lang");
        cd = new ConnectionDetector(getApplicationContext());
        Preference changepassword = findPreference("ChangePassword");
        Preference email = findPreference("Email");
        Preference rate = findPreference("Rate");
        Preference importData = findPreference("dataimport");
        Preference fakeChange = findPreference("fakePassword");
        Preference backup = findPreference("databackup");

        // The version name falls back to "?" when the package manager cannot find this package.
        try {
            String pName = getPackageName();
            PackageInfo pInfo = getPackageManager().getPackageInfo(pName, 0);
            mVersionNumber = pInfo.versionName;
        } catch (NameNotFoundException e2) {
            mVersionNumber = "?";
        }

        String manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        product = Build.PRODUCT;
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        tablet = isTablet(this);

        // Marks the activity as active (appsett=0). If onStop sees this value unchanged, the user
        // left without a tracked in-app hop.
        SharedPreferences sp = this.getSharedPreferences("finish", MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("appsett", 0);
        editor.apply();

        // Stored password, or "0" when none has been saved.
        SharedPreferences passwordPrefs = this.getSharedPreferences("Password", MODE_PRIVATE);
        password = passwordPrefs.getString("pass", "0");

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The shake callback sends a home-screen intent, which puts the launcher in front of this
        // activity.
        mSensorListener = new ShakeListener();
        mSensorListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });

        // Opens ChangePassword for the real password (isFake false), after setting appsett to 1 so
        // that onStop does not start Splash1.
        changepassword.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putInt("appsett", 1);
                editor.apply();
                Intent changepassword = new Intent(Setting.this, ChangePassword.class);
                changepassword.putExtra("isFake", false);
                startActivity(changepassword);
                return true;
            }

        });

        // Sets the in-app-hop flag plus cleartask, then opens the mail settings screen.
        email.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences sp = Setting.this.getSharedPreferences("finish", MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putInt("appsett", 1);
                editor.putBoolean("cleartask", true);
                editor.apply();
                Intent email = new Intent(Setting.this, ConfigureMail.class);
                startActivity(email);
                return true;
            }
        });

        // Backup entry point. The branch depends on the API level because storage access differs,
        // and both branches finish in onActivityResult.
        backup.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                // On Android 10+ the system tree picker is opened on the first storage volume,
                // asking for write access to the chosen folder; the result comes back under
                // SELECT_FOLDER_PERMISSION.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // the picker is an in-app hop too: without appsett=1, onStop would restart
                    // the task at Splash1 and the picked folder would never come back
                    getSharedPreferences("finish", MODE_PRIVATE).edit().putInt("appsett", 1).apply();
                    final StorageManager storageManager = Setting.this.getSystemService(StorageManager.class);
                    final List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
                    StorageVolume storageVolume = storageVolumes.get(0);
                    Intent intent = storageVolume.createOpenDocumentTreeIntent();
                    int grantFlags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    intent.addFlags(grantFlags);
                    startActivityForResult(intent, SELECT_FOLDER_PERMISSION);
                } else {
                    SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                    Editor editor = sp.edit();
                    editor.putInt("appsett", 1);
                    editor.putBoolean("cleartask", true);
                    editor.apply();
                    Intent intent = new Intent(Setting.this, FileBrowserActivity.class);
                    intent.setAction("com.fenletia.videolocker.activity.SELECT_DIRECTORY_ACTION");
                    intent.putExtra("com.fenletia.videolocker.activity.directoryPath", Environment.getExternalStorageDirectory().getAbsolutePath());
                    startActivityForResult(intent, REQUEST_PICK_DIRECTORY);
                }
                return true;
            }
        });

        // Restore entry point: ChoosePathForBackup is started at the external storage root with
        // request code 7 after the in-app-hop flags are set.
        importData.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putInt("appsett", 1);
                editor.putBoolean("cleartask", true);
                editor.apply();
                Intent ii = new Intent(Setting.this, ChoosePathForBackup.class);
                ii.setAction("com.fenletia.videolocker.activity.SELECT_FILE_ACTION");
                ii.putExtra("com.fenletia.videolocker.activity.filePathRet", Environment.getExternalStorageDirectory().getAbsolutePath());
                startActivityForResult(ii, 7);
                return true;
            }
        });

        // The toast only tells the user a restart is needed; the checkbox state itself is still
        // stored by the preference framework.
        SHAKE.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Toast toast = Toast.makeText(Setting.this, "Restart the app to use this feature", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return true;
            }
        });

        fakeChange.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                SharedPreferences sp = Setting.this.getSharedPreferences("finish", MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putInt("appsett", 1);
                editor.apply();
                Intent changepassword = new Intent(Setting.this, ChangePassword.class);
                changepassword.putExtra("isFake", true);
                startActivity(changepassword);
                return true;
            }
        });

        // Opens the store page for this package; the flags are written first so leaving for the
        // store is treated as an in-app hop.
        rate.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putInt("appsett", 1);
                editor.putBoolean("cleartask", true);
                editor.apply();
                // If no app handles the market: URI, startActivity throws, and the catch shows the
                // google_play string instead.
                try {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    rateIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(rateIntent);
                } catch (Exception e) {
                    // nothing left the screen: its next stop is again a leaving
                    getSharedPreferences("finish", MODE_PRIVATE).edit().putInt("appsett", 0).putBoolean("cleartask", false).apply();
                    Toast toast = Toast.makeText(Setting.this, Setting.this.getResources().getString(R.string.google_play), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                return true;
            }
        });
        // Only the language preference reports changes to this activity, via onPreferenceChange.
        lang.setOnPreferenceChangeListener(Setting.this);

    }// end of OnCreate

    @Override
    protected void onResume() {
        super.onResume();
        if (MainClass.shake_state) {
            mSensorManager.registerListener(mSensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        if (MainClass.shake_state) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }

    /**
     * Coming back to the screen resets appsett to 0 and clears cleartask, so the next onStop again
     * checks whether the user left without a tracked hop.
     */
    protected void onRestart() {
        super.onRestart();
        SharedPreferences sp = this.getSharedPreferences("finish", MODE_PRIVATE);

        Editor editor = sp.edit();
        editor.putInt("appsett", 0);
        editor.putBoolean("cleartask", false);
        editor.apply();
    }

    /**
     * appsett is set to 1 before the activity stops, so onStop sees a tracked exit and does not
     * start Splash1.
     */
    public void onBackPressed() {
        super.onBackPressed();

        SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("appsett", 1);
        editor.apply();
        this.finish();
    }

    /**
     * Returns true for every key, so the base class never handles key presses; a back press sets
     * the exit flag and finishes here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putInt("appsett", 1);
            editor.apply();
            this.finish();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Two independent checks. The screen being off always starts Splash1. A still-zero flag also
     * starts it, unless a language reload is in progress. appsett defaults to 2 when absent, which
     * never triggers the second branch.
     */
    protected void onStop() {
        super.onStop();

        SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
        int result = sp.getInt("appsett", 2);

        // isScreenOn is false when the device went to sleep while this screen was showing.
        PowerManager localPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (!localPowerManager.isScreenOn()) {
            Intent i = new Intent(Setting.this, Splash1.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

        // Example: if the user presses the home button, appsett is still 0 and language_change is
        // true, so cleartasknew is stored and Splash1 opens in a fresh task.
        if (result == 0 && language_change) {
            Editor editor = sp.edit();
            editor.putBoolean("cleartasknew", true);
            editor.apply();
            Intent i = new Intent(Setting.this, Splash1.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    /**
     * Masks the size bits of screenLayout. A large (3) or xlarge (4) screen gives true, and a
     * normal (2) screen gives false.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Compares the new value with the stored "lang" (default "default") and reloads only on a real
     * change; clearing language_change first keeps onStop from starting Splash1 during that
     * reload. Returning true lets the preference save the new value.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences pref = settings;
        if (!pref.getString("lang", "default").equals(newValue)) {
            language_change = false;
            Utils.reload(Setting.this);
        }

        return true;
    }

    /**
     * Reads first_launch (true when absent) and stores false the first time, so later calls find
     * false.
     */
    private void detectFirstLaunch() {
        boolean firstLaunch = settings.getBoolean("first_launch", true);
        if (firstLaunch) {
            settings.edit().putBoolean("first_launch", false).apply();
        }
    }

    /**
     * Stores the device's default language under DEF_LANG only when nothing is stored yet, so the
     * first recorded value is kept.
     */
    private void detectSysDefLang() {
        final String key = "DEF_LANG";
        final String language = settings.getString(key, "");
        if (language.isEmpty()) {
            String lang = Locale.getDefault().getLanguage();
            settings.edit().putString(key, lang).apply();
        }
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    /**
     * Ignores isChecked and flips helpKey itself, then saves the new value under "key" in the
     * "help" preferences; two changes in a row return it to its start value.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (helpKey == false) {
            helpKey = true;
            SharedPreferences checkBoxPreference = this.getSharedPreferences("help", MODE_PRIVATE);
            Editor editor = checkBoxPreference.edit();
            editor.putBoolean("key", helpKey);
            editor.apply();
        } else if (helpKey == true) {
            helpKey = false;
            SharedPreferences checkBoxPreference = this.getSharedPreferences("help", MODE_PRIVATE);
            Editor editor = checkBoxPreference.edit();
            editor.putBoolean("key", helpKey);
            editor.apply();
        }

    }

    /**
     * Both branches translate a picked folder into a plain file path in m_chosenDir before
     * starting Videobackup; a cancel shows the file_browser_error toast instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FOLDER_PERMISSION) {
                // Only the read and write grant bits of the result are kept, because persisting a
                // permission accepts just those flags.
                int takeFlags = data.getFlags();
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Uri grantedUri = data.getData();
                String des_sdcard_path = null;
                System.out.println("grantedUri : " + grantedUri);
                List<UriPermission> permissions =
                        getContentResolver().getPersistedUriPermissions();
                // Release every previously persisted permission before taking the new one.
                for (UriPermission permission : permissions) {
                    Uri needle = permission.getUri();
                    getContentResolver().releasePersistableUriPermission(needle,
                            takeFlags);
                }
                getContentResolver().takePersistableUriPermission(grantedUri, takeFlags);
                // Example: a tree URI ending in "tree/primary%3AMovies" decodes to
                // "…tree/primary:Movies", giving folder_value "Movies" and sdcard_dir
                // "…tree/primary".
                try {
                    String path = URLDecoder.decode(grantedUri.toString(), "UTF-8");
                    String folder_value = path.substring(path.lastIndexOf(":") + 1);
                    String sdcard_dir = path.substring(0, path.lastIndexOf(":"));

                    String file_separator = File.separator;
                    // A last segment containing "primary" means the internal shared storage, so
                    // the folder is resolved under the external storage directory.
                    if (sdcard_dir.substring(sdcard_dir.lastIndexOf("/") + 1).contains("primary")) {
                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            des_sdcard_path = Environment.getExternalStorageDirectory().getAbsolutePath() + file_separator + folder_value;
                            System.out.println("PATH : " + des_sdcard_path);
                        } else {
                            des_sdcard_path = Environment.getExternalStorageDirectory().getAbsolutePath() + file_separator + folder_value;
                            System.out.println("PATH : " + des_sdcard_path);
                        }
                    } else {
                        // Any other volume is a removable one, named in the tree by its uuid
                        // ("…tree/1234-ABCD"); when no reported volume has it, des_sdcard_path
                        // stays null.
                        StorageManager storageManager = getSystemService(StorageManager.class);
                        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
                        StorageVolume picked = null;
                        for (StorageVolume volume : storageVolumes) {
                            if (sdcard_dir.endsWith("/" + volume.getUuid())) picked = volume;
                        }
                        if (picked != null) {
                            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                // Above API 29, StorageVolume.getDirectory gives the picked
                                // volume's mount path directly.
                                String value = Objects.requireNonNull(picked.getDirectory()).getAbsolutePath();
                                des_sdcard_path = value + file_separator + folder_value;
                                System.out.println("PATH : " + des_sdcard_path);
                            } else {
                                // On API 29 the removable volume's path comes from the reflective
                                // lookup below, which may find none.
                                String value = getExternalStoragePath(this, true);
                                des_sdcard_path = value == null ? null : value + file_separator + folder_value;
                                System.out.println("PATH : " + des_sdcard_path);
                            }
                        }
                    }
                    // A folder whose volume is not found is not backed up to.
                    if (des_sdcard_path == null) {
                        Toast.makeText(Setting.this, getResources().getString(R.string.path_not_exist), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Sets the in-app-hop flags before the backup starts, so its progress dialog
                    // and toast run without onStop treating the screen as left.
                    SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                    Editor editor = sp.edit();
                    editor.putInt("appsett", 1);
                    editor.putBoolean("cleartask", true);
                    editor.apply();
                    m_chosenDir = des_sdcard_path;
                    new Videobackup().execute();
                } catch (UnsupportedEncodingException e) {
                    e.fillInStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == SELECT_FOLDER_PERMISSION) {
                Toast toast = Toast.makeText(Setting.this, Setting.this.getResources().getString(R.string.file_browser_error), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        } else {
            // The older picker returns the chosen folder as a path string in the directoryPathRet
            // extra, so no URI decoding is needed.
            if (requestCode == REQUEST_PICK_DIRECTORY && resultCode == RESULT_OK) {
                // Get the chosen directory path
                m_chosenDir = data.getStringExtra("com.fenletia.videolocker.activity.directoryPathRet");
                new Videobackup().execute();
            } else if (requestCode == REQUEST_PICK_DIRECTORY && resultCode == Activity.RESULT_CANCELED) {
                Toast toast = Toast.makeText(Setting.this, Setting.this.getResources().getString(R.string.file_browser_error), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        }
        // Restore (request 7): a picked zip is unzipped over _targetLocation off the main thread
        if (requestCode == 7 && resultCode == RESULT_OK) {
            _zipFile = data.getStringExtra("com.fenletia.videolocker.activity.filePathRet");
            if (_zipFile.contains(".zip")) {
                AsyncTask.execute(() -> {
                    try {
                        Zipunzip.unzip(new File(_zipFile), new File(_targetLocation));
                    } catch (IOException e) {
                        e.fillInStackTrace();
                    }
                });
            } else {
                Toast.makeText(Setting.this, getResources().getString(R.string.no_backup_selected), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Calls the hidden getVolumeList through reflection and returns the path of the first volume
     * whose isRemovable equals is_removable; null when none matches or reflection fails.
     */
    private static String getExternalStoragePath(Context mContext, boolean is_removable) {
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);

            // The volume list comes back as an array object, so java.lang.reflect.Array is used to
            // read its length and elements.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (is_removable == removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.fillInStackTrace();
        }
        // Reached both when the loop finds no matching volume and after a reflection exception.
        return null;
    }

    /**
     * Runs the zip off the main thread and uses the shared pDialog field to block the screen until
     * it finishes.
     */
    private class Videobackup extends AsyncTask<Void, Void, Void> {
        File zip;
        /** Set when zipping threw; no backup path is reported then. */
        boolean failed;

        /**
         * The dialog cannot be cancelled, so the user waits for onPostExecute, and it is skipped
         * if the activity is already finishing.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Setting.this);
            pDialog.setMessage(Setting.this.getResources().getString(R.string.backup));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            if (!Setting.this.isFinishing())
                pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The backup always goes into a VideoLockerBackup subfolder of m_chosenDir, and mkdirs
            // creates any missing parents.
            zip = new File(m_chosenDir + "/VideoLockerBackup");
            if (!zip.exists()) {
                zip.mkdirs();
            }
            File to = new File(zip, "VideoLockerBackup.zip");
            try {
                to.createNewFile();

                // Zips the whole _targetLocation folder into VideoLockerBackup.zip; createNewFile
                // leaves an existing file in place.
                Zipunzip.zipDirectory(new File(_targetLocation), to, true);

            } catch (Exception e) {
                failed = true;
                // Toasts must be shown on the main thread, so the error message is posted there,
                // and only when it is non-null.
                Setting.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (e.getMessage() != null) {
                            Toast toast = Toast.makeText(Setting.this, e.getMessage(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    }
                });
            }
            return null;
        }

        /**
         * Returns early if the activity is finishing; otherwise it dismisses the dialog and
         * reports the backup folder, or that the backup failed.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (Setting.this.isFinishing())
                return;
            if (pDialog != null) {
                pDialog.dismiss();
                Toast toast = Toast.makeText(Setting.this, failed ? getResources().getString(R.string.backup_failed) : "Your data backup path is " + zip.toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }

        }
    }
}
