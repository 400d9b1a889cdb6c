/*
 * Backs the reduced settings screen built from R.xml.settingsfake, which offers only the
 * fake-password change, the store rating link and the language choice. It follows the same
 * "finish" preferences protocol as Setting: onCreate and onRestart set appsett to 0, and each
 * in-app hop sets it to 1. onStop starts Splash1 in a cleared task when the screen is off or the
 * flag is still 0, unless a language change is reloading the screen.
 */
package com.fenletia.videolocker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import java.util.Locale;

import com.fenletia.videolocker.activity.Splash1;

@SuppressWarnings("deprecation")
public class Settingfake extends PreferenceActivity implements
        OnPreferenceChangeListener, OnClickListener, OnCheckedChangeListener {

    public static String PREFS_NAME = "com.fenletia.videolocker_preferences";
    /**
     * Static handle loaded in onCreate and read by onPreferenceChange, detectFirstLaunch and
     * detectSysDefLang, so those require onCreate to have run.
     */
    public static SharedPreferences settingsfake;
    ProgressDialog pDialog;
    SharedPreferences preferences;
    Dialog dialog;
    CheckBox checkBox;
    /**
     * Starts false on every new instance and is flipped by onCheckedChanged.
     */
    Boolean helpKey = false;
    Button button;
    String model;
    String product;
    int sdkVersion;
    boolean tablet;
    ConnectionDetector cd;
    String mVersionNumber;
    /** Cleared when a language change reloads the screen, so that onStop does not lock the app. */
    boolean language_change = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first, because the language listener attached at the end of onCreate reads it.
        settingsfake = getSharedPreferences(Settingfake.PREFS_NAME, MODE_PRIVATE);
        Utils.langInit(this);
        addPreferencesFromResource(R.xml.settingsfake);
        Preference lang = findPreference("lang");
        cd = new ConnectionDetector(getApplicationContext());

        Preference changepassword = findPreference("ChangePassword");
        Preference rate = findPreference("Rate");
        // The version name falls back to "?" if this package cannot be found.
        try {
            String pName = getPackageName();
            PackageInfo pInfo = getPackageManager().getPackageInfo(pName, 0);
            mVersionNumber = pInfo.versionName;
        } catch (NameNotFoundException e2) {
            mVersionNumber = "?";
        }


        // Device details are read into fields and printed to standard output.
        String manufacturer = Build.MANUFACTURER;
        System.out.println("Manufacturer of the product : " + manufacturer);

        model = Build.MODEL;
        System.out.println("Product Name : " + model);

        product = Build.PRODUCT;
        System.out.println("Model Number of the product : " + product);

        sdkVersion = android.os.Build.VERSION.SDK_INT;
        System.out.println("Os installed on a phone : " + sdkVersion);

        tablet = isTablet(this);

        // appsett=0 marks the screen as active, so an onStop without a tracked hop starts Splash1.
        SharedPreferences sp = this.getSharedPreferences("finish", MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("appsett", 0);
        editor.apply();


        // Always opens ChangePassword in fake mode (isFake true), after setting appsett to 1 so
        // that onStop does not start Splash1.
        changepassword.setOnPreferenceClickListener(new OnPreferenceClickListener() {


            @Override
            public boolean onPreferenceClick(Preference arg0) {
                SharedPreferences sp = Settingfake.this.getSharedPreferences(
                        "finish", 0);
                Editor editor = sp.edit();

                editor.putInt("appsett", 1);
                editor.apply();

                Intent changepassword = new Intent(Settingfake.this,
                        ChangePassword.class);
                changepassword.putExtra("isFake", true);
                startActivity(changepassword);
                return true;
            }

        });


        // Sets the in-app-hop flags and cleartask before leaving for the store, so this exit is
        // not treated as an untracked one.
        rate.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference arg0) {

                SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putInt("appsett", 1);
                editor.putBoolean("cleartask", true);
                editor.apply();

                // startActivity throws when nothing handles the market: URI, and the catch shows
                // the google_play string.
                try {
                    Intent androidMarketIntent = new Intent(
                            Intent.ACTION_VIEW);
                    androidMarketIntent.setData(Uri
                            .parse("market://details?id="
                                    + getPackageName()));

                    startActivity(androidMarketIntent);
                } catch (Exception e) {
                    // nothing left the screen: its next stop is again a leaving
                    getSharedPreferences("finish", MODE_PRIVATE).edit().putInt("appsett", 0).putBoolean("cleartask", false).apply();
                    Toast.makeText(
                            Settingfake.this,
                            Settingfake.this.getResources().getString(
                                    R.string.google_play),
                            Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });


        // Only the language preference reports changes here.
        lang.setOnPreferenceChangeListener(Settingfake.this);

    }// end of OnCreate

    /**
     * Returning resets appsett to 0 and clears cleartask, so the next untracked exit again starts
     * Splash1.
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
     * Writes appsett=1 before the activity stops, so onStop treats back as a tracked exit.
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
     * A back press sets the exit flag and finishes, and returning false reports every key as not
     * handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putInt("appsett", 1);
            editor.apply();
            this.finish();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * appsett defaults to 2 when absent, which starts nothing. The screen-off case and the
     * flag-still-0 case each start Splash1 on their own, so both can fire in one call.
     */
    protected void onStop() {
        super.onStop();

        SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
        int result = sp.getInt("appsett", 2);

        PowerManager localPowerManager = (PowerManager) getSystemService(POWER_SERVICE);

        if (!localPowerManager.isScreenOn()) {
            Intent i = new Intent(Settingfake.this, Splash1.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        // Example: after pressing home, appsett is still 0, so cleartasknew is saved and Splash1
        // opens in a fresh task.
        if (result == 0 && language_change) {
            Editor editor = sp.edit();
            editor.putBoolean("cleartasknew", true);
            editor.apply();
            Intent i = new Intent(Settingfake.this, Splash1.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

    }

    /**
     * Tests the screenLayout size bits against large (3), so large and xlarge screens count as
     * tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Reloads only when the new value differs from the stored "lang" (default "default"), and
     * returns true so the choice is saved.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences pref = settingsfake;
        if (!pref.getString("lang", "default").equals(newValue)) {
            newValue.toString();
            language_change = false;
            Utils.reload(Settingfake.this);
        }

        return true;
    }

    /**
     * Reads first_launch (true when absent) and stores false once.
     */
    private void detectFirstLaunch() {
        boolean firstLaunch = settingsfake.getBoolean("first_launch", true);
        if (firstLaunch) {
            settingsfake.edit().putBoolean("first_launch", false).apply();
        }
    }

    /**
     * Records the device's default language under DEF_LANG only if nothing is stored yet.
     */
    private void detectSysDefLang() {
        final String key = "DEF_LANG";
        final String language = settingsfake.getString(key, "");
        if (language.isEmpty()) {
            String lang = java.util.Locale.getDefault().getLanguage();
            settingsfake.edit().putString(key, lang).apply();
        }
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (helpKey == false) {
            helpKey = true;
            SharedPreferences checkBoxPreference = this.getSharedPreferences(
                    "help", 0);
            Editor editor = checkBoxPreference.edit();
            editor.putBoolean("key", helpKey);
            editor.apply();
        } else if (helpKey == true) {
            helpKey = false;
            SharedPreferences checkBoxPreference = this.getSharedPreferences(
                    "help", 0);
            Editor editor = checkBoxPreference.edit();
            editor.putBoolean("key", helpKey);
            editor.apply();
        }

    }


}
