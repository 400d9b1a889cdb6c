/*
 * Shows the image files kept in the app's intruder folder as a selectable list. From there the
 * user can delete the checked files, select or clear all, open one in a viewer, see a native ad or
 * adaptive banner, and shake the device to go to the home screen. onCreate applies the theme,
 * which also sets the layout, then handles a pending clear-task flag, starts the native ad
 * request, and loads the files into three parallel lists plus a checkbox array. The lifecycle
 * methods share the "intruderact" and "cleartasknew" entries in the "finish" preferences. Static
 * bridge methods give helper classes in the package access to private members.
 */
package com.fenletia.videolocker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowMetrics;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.app.XCSApps;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import utils.ShakeListener;

public class IntruderActivity extends AppCompatActivity {
    /**
     * Absolute path strings of the listed files, in the same order as intruder_image_paths and
     * intruder_image_details.
     */
    private ArrayList<String> intruder_image_file;
    XCSApps myapp;
    Toolbar toolbar;
    File mainDirectory;
    /**
     * Toggles between 0 and 1 on each select-all tap. It does not track the real checkbox values,
     * so after manual changes a tap may fill the array with the same value it nearly held.
     */
    int selectAllState = 0;
    int intruder_count;  // number of files(images) in the private directory.
    private IntruderAdapter Iadapter;
    private ListView intruder_list;
    /**
     * One flag per listed file, all false when created. It stays null when the folder is missing
     * or empty, and then the delete item does nothing.
     */
    private boolean[] checkbox_status;
    private ShakeListener mSensorListener;
    private SensorManager mSensorManager;
    /**
     * Static, so these lists outlive this instance and any class can read them. onCreate replaces
     * both with new empty lists before filling them.
     */
    public static ArrayList <String> intruder_image_details;
    public static ArrayList<Uri> intruder_image_paths;
    private MaterialDialog progressDialog;
    private RelativeLayout adContainer;
    private AdView adView;
    /**
     * Read once in onCreate. onPause and onResume rely on it to unregister and register the
     * listener in pairs, and mSensorManager is only set when it is true.
     */
    boolean shake_state;
    /**
     * Set by the first onLayoutReady call, so the banner is requested only once even though global
     * layout callbacks keep firing.
     */
    private boolean initialLayoutComplete = false;

    // Bridges for the activity-package helpers (IntruderDeleteTask, ActionClickListener 2, AdFailureListener 0,
    // LayoutListener 0, IntruderAdListener, ItemClickDispatcher) to this screen's members.
    static boolean[] getCheckboxStatus(IntruderActivity a) { return a.checkbox_status; }
    static boolean[] getCheckedStates(IntruderActivity a) { return a.checkbox_status; }
    static ArrayList<String> getIntruderImageFile(IntruderActivity a) { return a.intruder_image_file; }
    static MaterialDialog getProgressDialog(IntruderActivity a) { return a.progressDialog; }
    static void reloadFiles(IntruderActivity a) { a.Pickfiles(); }
    static IntruderAdapter getIadapter(IntruderActivity a) { return a.Iadapter; }
    static void setIadapter(IntruderActivity a, IntruderAdapter adapter) { a.Iadapter = adapter; }
    static ListView getIntruderList(IntruderActivity a) { return a.intruder_list; }
    static void showAdaptiveAdsNow(IntruderActivity a) { a.showAdaptiveAds(); }
    static void loadAdaptiveBannerOnce(IntruderActivity a) { a.onLayoutReady(); }
    static void onItemClick(IntruderActivity a, AdapterView parent, View view, int i, long l) { a.openImageViewer(parent, view, i, l); }
    static void onNativeAdLoaded(IntruderActivity a, NativeAd nativeAd) { a.showNativeAd(nativeAd); }
    static void goHome(IntruderActivity a) { a.sendHomeIntent(); }
    /**
     * Lets an insets listener elsewhere resize a view to the bottom system-bar inset through
     * setToolbarHeight.
     */
    static WindowInsetsCompat applyToolbarInsets(IntruderActivity a, View v, WindowInsetsCompat insets) { return a.setToolbarHeight(v, insets); }

    private void initBackPressed() {
        // The handler is tied to this activity's lifecycle, so it is removed automatically when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ActivityBackPressHandler(this, 4));
    }
    /**
     * Appends each file in the intruder folder to the three lists and sizes checkbox_status to the
     * resulting list size. The lists are not cleared here, so callers get one entry per file per
     * call on top of what the lists already hold.
     */
    private void Pickfiles()
    {
        File intruderDirectory;
        File [] intruderpaths;

        // Above API 29 the folder is "Intruder" under mainDirectory; otherwise it is ".Intruder".
        // For example, a main directory "/a" gives "/a/Intruder" or "/a/.Intruder".
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
        {
            intruderDirectory=new File(this.mainDirectory.toString()+"/Intruder");
            intruderpaths=intruderDirectory.listFiles();
        }
        else
        {
            intruderDirectory=new File(this.mainDirectory.toString()+"/.Intruder");
            intruderpaths=intruderDirectory.listFiles();
        }

        // Each file's last-modified time becomes its detail text as day-month-year and 24-hour
        // time.
        Format dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String file_details;
        // listFiles returns null when the folder does not exist or cannot be read. In that case,
        // and for an empty folder, intruder_count and checkbox_status keep their previous values.
        if (intruderpaths != null && intruderpaths.length>0) {
            System.out.println("File length is>>>>>>>>>>>>>>> "+intruderpaths.length);
            for (File filePath: intruderpaths){
                System.out.println("Content Inside File : "+filePath.toString());

                file_details = dateFormat.format(filePath.lastModified());
                System.out.println(" File Details: "+file_details);

                intruder_image_file.add(filePath.toString());
                intruder_image_paths.add(Uri.fromFile(filePath));
                intruder_image_details.add(file_details);
            }
            // Counted from the Uri list, so it includes any entries already in that list.
            intruder_count = intruder_image_paths.size();
            checkbox_status = new boolean[intruder_count];
            System.out.println("no. of images : "+intruder_count);
        }
    }

    /**
     * Sets the content view, so callers must apply their theme before calling it. With isEnabled
     * true the status bar uses dark icons for a light background; with false the light-status-bar
     * flag is cleared.
     */
    private void initFullScreen(boolean isEnabled) {
        androidx.activity.EdgeToEdge.enable(this);
        setContentView(R.layout.activity_intruder);
        if (!isEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    // A value of 0 with the light-status-bar mask clears only that appearance bit
                    // and leaves the others unchanged.
                    insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                // Before API 30 the same effect comes from masking the flag out of the decor
                // view's system UI visibility bits.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        View rootView = findViewById(R.id.root_intruder_activity);
        // The root takes the left, top and right system-bar insets as padding. The bottom inset is
        // handled separately by bottom_inset_view.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, IntruderActivity::setHorizontalPadding);

        final Window window = getWindow();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Each call has its own try block, so a failure on the status bar call still lets the
            // navigation bar call run. Any Throwable is dropped.
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable ignore) {}

            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable ignore) {}
        }

        // bottom_inset_view is resized to the bottom system-bar height and painted with the
        // toolbar colour, which fills the area behind the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottom_inset_view), this::setToolbarHeight);
    }

    /**
     * If an earlier onStop left cleartasknew set, this instance resets the flag, marks intruderact
     * 1 so its own stop is not treated as leaving, finishes, and opens Splash1. onCreate keeps
     * running afterwards, because there is no return here.
     */
    private void checkClearTask() {
        SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        boolean clear_task = myPrefs.getBoolean("cleartasknew", false);
        if (clear_task) {
            Intent main=new Intent (IntruderActivity.this, Splash1.class);
            prefsEditor.putBoolean("cleartasknew",false);
            prefsEditor.putInt("intruderact", 1);
            prefsEditor.apply();
            finish();
            startActivity(main);

        }
        else {
            prefsEditor.putInt("intruderact", 0);
            // commit writes synchronously, so the 0 is stored before the rest of onCreate reads or
            // writes these preferences.
            prefsEditor.commit();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come first because it calls setTheme and then setContentView through
        // initFullScreen. Every findViewById below depends on that layout.
        setThemValue();
        com.fenletia.videolocker.Utils.langInit(IntruderActivity.this);
        myapp = (XCSApps) getApplicationContext();

        checkClearTask();
        // Needs adContainer from the layout set above. On success showNativeAd fills the
        // container; failures go to AdFailureListener.
        setUpAdsNew();
        toolbar = findViewById(R.id.toolbar);
        String app_name =getResources().getString(R.string.app_name);
        toolbar.setTitle(app_name);
        String subtitle =getResources().getString(R.string.Intrud);
        toolbar.setSubtitle(subtitle);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        mainDirectory = myapp.getMain_dir();
        shake_state = myapp.isShake_state();
        if (shake_state){
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            // A shake sends the user to the home screen. The resulting onStop, with intruderact
            // still 0, then finishes this screen.
            mSensorListener.onShakeListener = () -> sendHomeIntent();

        }
        SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        // 0 marks the activity as in the foreground. Stopping in this state is treated as leaving
        // the app. An instance that checkClearTask finished keeps its 1.
        prefsEditor.putInt("intruderact", isFinishing() ? 1 : 0);
        prefsEditor.apply();
        intruder_list = findViewById(R.id.intruder_listView);
        TextView intruder_text = findViewById(R.id.intruder_textview);
        intruder_image_paths= new ArrayList<>();
        intruder_image_details = new ArrayList<>();
        intruder_image_file = new ArrayList<>();
        // Must run after the three lists are created, since it appends to them.
        Pickfiles();
        // With no files only the empty-state text is shown and no adapter is set, so Iadapter
        // stays null and select-all is ignored.
        if (intruder_count == 0) {
            intruder_text.setVisibility(View.VISIBLE);
        }
        else{
            intruder_text.setVisibility(View.GONE);
            Iadapter = new IntruderAdapter(this,intruder_count);
            intruder_list.setAdapter(Iadapter);

        }

        // The click listener is set even when the list has no adapter, but clicks can only happen
        // once rows exist.
        intruder_list.setOnItemClickListener(this::openImageViewer);

        initBackPressed();



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.intruder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_delete){

            // Only the first checked entry starts a task, followed by break. One background delete
            // therefore handles the whole selection, not one task per checked file.
            if(checkbox_status != null) {
                boolean selected = false;
                for(boolean val : checkbox_status) {
                    if(val) {
                        // Atleast one item is selected then perform delete.
                        selected = true;

                        IntruderWorker worker = new IntruderWorker(this);
                        // The dialog is stored in a field so helpers can reach it through
                        // getProgressDialog. It cannot be cancelled by the user while the task
                        // runs.
                        progressDialog = new MaterialDialog.Builder(this)
                                .content("Deleting...").progress(true, 0)
                                .progressIndeterminateStyle(false)
                                .cancelable(false).build();

                        progressDialog.show();
                        IntruderDeleteTask task = new IntruderDeleteTask(worker, 0);
                        worker.executor.execute(task);

                        break;

                    }
                }
                if (!selected) {
                    String text = getResources().getString(R.string.select_one);
                    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (item.getItemId() == android.R.id.home){
            // Marks the move as deliberate, so onStop does not set cleartasknew when this screen
            // finishes.
            SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putInt("intruderact", 1);
            prefsEditor.apply();
            finish();
        }
        else if(item.getItemId() == R.id.item_select_all_checkbox) {
            if(Iadapter != null) {
                if(selectAllState == 0) {
                    // Checks or clears every row, then refreshes the adapter so each row redraws
                    // its checkbox from the array.
                    Arrays.fill(checkbox_status,true);
                    selectAllState = 1;
                    Iadapter.notifyDataSetChanged();
                } else {
                    Arrays.fill(checkbox_status,false);
                    selectAllState = 0;
                    Iadapter.notifyDataSetChanged();
                }
            }
        }

        // Returns the superclass result for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop(){
        super.onStop();
        SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
        // Defaults to 2 when the key is missing, which matches neither branch below.
        int intruder_act = myPrefs.getInt("intruderact", 2);
        PowerManager powerMgr = (PowerManager) getSystemService(POWER_SERVICE);
        // With the screen off, the whole task is cleared and restarted at Splash1. This runs
        // independently of the intruderact check that follows, so both can happen on the same
        // stop.
        if (!powerMgr.isInteractive()) {
            Intent intent=new Intent(this,Splash1.class);  // the screen is off: restart from the splash screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // A 0 here means no in-app navigation set the flag. The screen finishes and leaves
        // cleartasknew set, so a later onCreate of this screen sends the user back to Splash1.
        if (intruder_act == 0) {
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putBoolean("cleartasknew", true);
            prefsEditor.putInt("intruderact", 1);
            prefsEditor.apply();
            finish();

        }
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause so no shake callback arrives while the screen is
        // paused.
        if (shake_state){
            mSensorManager.unregisterListener(mSensorListener);
        }

        super.onPause();
    }

    @Override
    public void onRestart() {
        // Coming back from the image viewer, where intruderact was set to 1, marks this screen as
        // in front again. It also drops any pending clear-task request.
        super.onRestart();
        SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putInt("intruderact", 0);
        prefsEditor.putBoolean("cleartasknew", false);
        prefsEditor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The accelerometer is registered at UI rate only while the screen is resumed, which pairs
        // with the unregister call in onPause.
        if (shake_state) {
            mSensorManager.registerListener(mSensorListener, mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }








    /**
     * Starts the launcher's home screen without finishing this activity. Finishing is left to
     * onStop.
     */
    private void sendHomeIntent() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
    }

    /**
     * Gives the view a height equal to the bottom system-bar inset and paints it with the theme's
     * toolbar_color. For example, a 48-pixel navigation bar makes the view 48 pixels tall. The
     * insets are returned unconsumed, so other listeners still receive them.
     */
    private WindowInsetsCompat setToolbarHeight(View v, WindowInsetsCompat insets) {
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = barInsets.bottom;
        v.setLayoutParams(layoutParams);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.toolbar_color, typedValue, true);
        v.setBackgroundColor(typedValue.data);
        return insets;
    }



    /**
     * Registers each asset view with the ad view and fills it from the ad. Missing headline, body
     * or call-to-action assets become INVISIBLE and keep their space, while a missing icon becomes
     * GONE. Price and store are always hidden and the star rating is always invisible.
     */
    private void populateNativeBannerAdView(NativeAd nativeAd,
                                            NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(
                adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        }else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        }else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction()== null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        }else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            System.out.println("callActionText : " + nativeAd.getCallToAction());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon()== null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView()))
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);

        Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);

        Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Returns the resolved attribute data as a colour, or fallbackColor when the theme does not
     * define attr.
     */
    public static int getColorByThemeAttr(Context ctx, int attr, int fallbackColor) {
        TypedValue tv = new TypedValue();
        return ctx.getTheme().resolveAttribute(attr, tv, true) ? tv.data : fallbackColor;
    }

    /**
     * themevalue 0 follows the system night mode, 1 forces the dark theme, and any other value
     * forces the light theme. Each handled branch ends in initFullScreen, which sets the layout.
     */
    private void setThemValue() {

        SharedPreferences pref = getSharedPreferences("finish", MODE_PRIVATE);
        int them_value = pref.getInt("themevalue", 0);

        if (them_value == 0){
            // Masks uiMode down to its night bits so the switch compares only the night state.
            switch (getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) {

                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme

                    setTheme(R.style.myAppThemedark);

                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);

                    break;

                // An undefined night state is treated as light.
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme

                    setTheme(R.style.myAppTheme);
                    // This replaces the whole system UI visibility value, not just one bit.
                    // initFullScreen(true) then sets the light status bar again through the path
                    // for the current API level.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // The status bar takes the theme's colorPrimary, or the fixed grey fallback
                    // when that attribute is not resolved.
                    getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);

                    break;

                // This branch sets no theme and no layout.
                default:

                    break;
            }

        }else if (them_value == 1){
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);
        }else {
            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
            initFullScreen(true);
        }

    }

    /**
     * Static so it can be used as a method reference without an instance. It keeps the view's
     * existing bottom padding and returns the insets unconsumed.
     */
    private static WindowInsetsCompat setHorizontalPadding(View layout, WindowInsetsCompat insets) {
        Insets padding = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        layout.setPadding(padding.left, padding.top, padding.right, layout.getPaddingBottom());
        return insets;
    }

    /**
     * Replaces adContainer with the view from the layout and adds a new banner view to it. The
     * size-dependent load is deferred until the container has been laid out.
     */
    private void showAdaptiveAds() {
        adView = new AdView(this);
        adContainer = findViewById(R.id.ad_layout);
        adContainer.addView(adView);
        // Since we're loading the banner based on the ad container size, we need to wait until this
        // view is laid out before we can get the width.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                this::onLayoutReady);

    }


    private void setUpAdsNew() {
        adContainer = findViewById(R.id.ad_layout);
        // The native ad unit id comes from resources, so builds can change it without code
        // changes.
        final String ADMOB_AD_UNIT_ID = getResources().getString(R.string.native_ads_unit_id);
        AdLoader adLoader = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID)
                .forNativeAd(this::showNativeAd)
                .withAdListener(new AdFailureListener(this, 0))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sets intruderact to 1 before starting the viewer so that this screen's onStop does not
     * finish it. The viewer receives the tapped row index as "clicked_position".
     */
    private void openImageViewer(AdapterView adapter, View view, int i, long l){
        SharedPreferences myPrefs = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putInt("intruderact", 1);
        prefsEditor.apply();
        Intent imageviewer = new Intent (IntruderActivity.this, IntruderImageview.class);
        imageviewer.putExtra("clicked_position",i);
        startActivity(imageviewer);

    }

    /**
     * Turns the available width in pixels into density-independent pixels for an adaptive banner.
     * For example, 1080 pixels at density 2.75 gives 392.7, which truncates to 392.
     */
    private AdSize getAdSize() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Determine the screen width (less decorations) to use for the ad width.
            WindowMetrics windowMetrics = this.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            float widthPixels = adContainer.getWidth();
            // Before the first layout the container width is 0, so the full window width is used
            // instead.
            if(widthPixels == 0){
                widthPixels = bounds.width();
            }
            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (widthPixels / density);
            // Get Adaptive ad size
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    this, adWidth);
        }else{
            // Before API 30 the width comes from the default display's metrics, which do not
            // account for the container's own size.
            Display display = this.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            System.out.println("adWidth : "+adWidth);
            // Get Adaptive ad size
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
        }

    }





    /**
     * Relies on adView created in showAdaptiveAds. The unit id and size are set before loadAd,
     * which is the order the banner view needs.
     */
    private void loadAdaptiveBanner() {
        String ADAPTIVE_BANNER_AD_UNIT_ID = getResources().getString(R.string.adaptive_banner_ads_id);
        adView.setAdUnitId(ADAPTIVE_BANNER_AD_UNIT_ID);

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
    }

    /**
     * The layout is inflated without a parent, and then placed in adContainer. removeAllViews
     * first drops whatever the container held, such as an earlier banner.
     */
    private void showNativeAd(NativeAd nativeAd) {
        LayoutInflater inflater = getLayoutInflater();

        View adLayout = inflater
                .inflate(R.layout.ad_app_install, null);
        populateNativeBannerAdView(nativeAd, (NativeAdView) adLayout.findViewById(R.id.nativeAdView));
        adContainer.removeAllViews();
        adContainer.addView(adLayout);
    }


    /**
     * Runs on each global layout pass, but the flag lets only the first pass request the banner.
     */
    private void onLayoutReady() {
        if (!initialLayoutComplete) {
            initialLayoutComplete = true;

            // Layout is complete and laid out here
            loadAdaptiveBanner();
        }
    }
}
