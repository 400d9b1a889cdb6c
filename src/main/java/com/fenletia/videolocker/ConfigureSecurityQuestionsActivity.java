/*
 * Shows five answer fields for security questions, pre-fills them from a JSON list kept in
 * SharedPreferences, and on submit writes the non-empty answers back as a new list with an
 * answered flag. onCreate must apply the theme first, because setThemValue calls setTheme and then
 * inflates the layout through initFullScreen, and every later setup step looks up views in that
 * layout. Around the form it sets up edge-to-edge insets, an optional shake-to-home listener
 * registered between onResume and onPause, a home-key watcher, and either a native ad or an
 * adaptive banner fallback. exitFlag is set on back press or a successful save and decides whether
 * onStop writes the cleartasknew preference.
 */
package com.fenletia.videolocker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenletia.videolocker.activity.PassWordEntry;
import com.fenletia.videolocker.app.XCSApps;

import model.SecurityQuestion;
import utils.HomeWatcher;
import utils.ShakeListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConfigureSecurityQuestionsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each field's hint is the question text that initViews matches against stored entries, so the
     * layout hints and the strings written in saveSecurityQuestionsAndContinue must agree for
     * answers to be pre-filled.
     */
    ExtendedEditText question1,question2,question3,question4,question5;
    MaterialCardView submit,skip;
    
    /**
     * Question and answer pairs, loaded in parseSecurityQuestionsData, read by initViews, replaced
     * on submit, and serialized as they are by skipSecurityQuestions.
     */
    List<SecurityQuestion> data;
    private SensorManager mSensorManager;
    private ShakeListener mSensorListener;
    /**
     * Read once in setupShakeEvent; mSensorManager and mSensorListener are created only when it is
     * true, so onResume and onPause check it before touching them.
     */
    boolean shakeState;
    HomeWatcher mHomeWatcher;
    XCSApps myApp;
    View spaceBtn;
    private AdView adView;
    private RelativeLayout adLayout;
    /**
     * Makes loadAdaptiveBanner run once, since the global layout listener is never removed and
     * fires on every layout pass.
     */
    private boolean initialLayoutComplete = false;
    /**
     * Stays 0 until the user backs out or saves successfully; while it is 0, onStop sets
     * cleartasknew in the finish preferences.
     */
    int exitFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before anything that looks up views: it calls setTheme before initFullScreen
        // inflates the layout, and a theme applied after setContentView would not restyle views
        // already inflated.
        setThemValue();
        // Resizes the window for the keyboard and asks for the keyboard on entry, so the answer
        // fields stay reachable above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Utils.langInit(ConfigureSecurityQuestionsActivity.this);
        setupToolbar();
        setupShakeEvent();
        setupHomeWatcher();
        setupAds();
        //check if its already answered
        parseSecurityQuestionsData();
        // Runs after parseSecurityQuestionsData because it pre-fills the fields from data.
        initViews();
    }

    /**
     * Picks the theme from the themevalue preference in the finish file: 0 follows the system
     * night mode, 1 forces dark, and any other value forces light. Dark branches pass false to
     * initFullScreen and light branches pass true, which gives dark status bar icons on the light
     * background. For example, themevalue 0 with the system in night mode gives myAppThemedark and
     * light icons.
     */
    private void setThemValue() {
        SharedPreferences themeShaPref = getSharedPreferences("finish", MODE_PRIVATE);
        int currentTheme = themeShaPref.getInt("themevalue", 0);

        if (currentTheme == 0) {
            // Masks uiMode down to its night bits so only the night state is compared; the
            // undefined state is handled like day.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.myAppThemedark);
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    );
                    // Falls back to the given gray when colorPrimary does not resolve in the theme
                    // just set.
                    getWindow().setStatusBarColor(getColorByThemeAttr(this,
                            androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    );
                    getWindow().setStatusBarColor(getColorByThemeAttr(this,
                            androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
            }
        } else if (currentTheme == 1) {
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);
        } else {
            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
            getWindow().setStatusBarColor(getColorByThemeAttr(this,
                    androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
            initFullScreen(true);
        }
    }

    /**
     * Enables edge-to-edge and inflates the layout, then sets or clears the light status bar
     * appearance. On API 30 and above it does this through WindowInsetsController; below that it
     * edits the decor view's system UI flags with OR or AND-NOT, so the other flags are kept.
     */
    private void initFullScreen(boolean isSetLightStatus) {
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_security_questions);
        if (isSetLightStatus){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags = flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }
        // SET ACTIVITY MARGIN
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_security_question), (v, insets) -> {
            // Pads the root on the left, top and right by the system bar insets but keeps its own
            // bottom padding, because the bottom inset is taken by bottom_inset_view instead.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, v.getPaddingBottom());
            // Returns the insets unconsumed so they still reach the children, including
            // bottom_inset_view.
            return insets;
        });
        // END SET ACTIVITY MARGIN

        // disable the system bar contrast enforcement
        Window window = getWindow();
        // Both setters exist from API 29; each is wrapped separately so a failure in one still
        // lets the other run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable ignore) {}
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable ignore) {}
        }

        // add listener on the inset's change to update the bottom view
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottom_inset_view), (v, insets) -> {
            Insets navigationInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Set height as the bottom inset (system navigation bar height)
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Height equals the bottom system bar inset, so content above this spacer ends where
            // the navigation bar begins; for example, a 48-pixel bar gives a 48-pixel spacer.
            layoutParams.height = navigationInsets.bottom;
            v.setLayoutParams(layoutParams);

            TypedValue typedValue = new TypedValue();
            // Colors the spacer from the current theme's backgroudn_color attribute, so it follows
            // whichever theme setThemValue applied.
            getTheme().resolveAttribute(R.attr.backgroudn_color, typedValue, true);
            v.setBackgroundColor(typedValue.data);
            return insets;
        });
    }

    /**
     * Resolves a color attribute against the context's theme, following references, and returns
     * the resolved data or colorDefault when the attribute does not resolve.
     */
    public int getColorByThemeAttr(Context context, @AttrRes int colorAttr, @ColorInt int colorDefault) {
        TypedValue typedValue = new TypedValue();
        boolean isResolved = context.getTheme().resolveAttribute(colorAttr, typedValue, true);
        return isResolved ? typedValue.data : colorDefault;
    }

    private void setupToolbar() {
        // setSupportActionBar must have run for the action bar to exist; requireNonNull turns its
        // absence into an immediate exception. The up arrow enabled here is handled in
        // onOptionsItemSelected.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void setupShakeEvent() {
        // Comes from the application object and is read once per creation, so a change applies
        // only when the activity is created again.
        shakeState = ((XCSApps) getApplicationContext()).isShake_state();
        if (shakeState) { // if true then shaking sends the user to the home screen

            // ShakeListener initialisation
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            mSensorListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    // ACTION_MAIN with CATEGORY_HOME opens the launcher, which sends the app to
                    // the background.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startActivity(startMain);
                }
            });
            //end shake
        }
    }

    private void setupHomeWatcher() {
        mHomeWatcher = new HomeWatcher(this);
        // Both callbacks are empty, so home presses lead to no action in this activity.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {

            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        // Watching starts only on API 33 and above; onDestroy calls stopWatch whenever the watcher
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mHomeWatcher.startWatch();
        }
    }

    private void setupAds() {
        //------------------------------------*Ads Code Start*-----------------------------------------//
        myApp = (XCSApps)getApplicationContext();
        // The completion callback does nothing, and the ad request below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        System.out.println("myApp.isIn_app() : "+myApp.isIn_app());
        // Ads load only when isIn_app is false.
        if (!myApp.isIn_app()){
            // Load a native ad, falling back to an adaptive banner on failure
            adLayout = findViewById(R.id.ad_layout);
            String nBannerAdsId = getResources().getString(R.string.native_ads_unit_id);
            // Requests a native ad; on success it replaces anything in ad_layout, and on failure
            // the listener falls back to showAdaptiveAds.
            AdLoader adLoader = new AdLoader.Builder(this, nBannerAdsId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                    View view = getLayoutInflater().inflate(R.layout.ad_app_install,null);
                    NativeAdView nativeAdView = view.findViewById(R.id.nativeAdView);
                    // Assets are bound before the view is attached, and removeAllViews keeps a
                    // single ad in the container.
                    populateNativeBannerAdView(nativeAd, nativeAdView);
                    adLayout.removeAllViews();
                    adLayout.addView(view);
                    System.out.println("Native Ads Loaded");
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    System.out.println("Native Ads Failed : "+loadAdError.toString());
                    showAdaptiveAds();
                }
                @Override
                public void onAdClicked() {
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
        //------------------------------------*Ads Code End*-------------------------------------------//
    }

    /**
     * Registers each asset view with the NativeAdView, fills the assets that are present and hides
     * the rest. A missing headline, body or call to action becomes INVISIBLE and keeps its space,
     * while a missing icon becomes GONE. Price and store are GONE and star rating is INVISIBLE
     * whether present or not. setNativeAd comes last, after every view is registered.
     */
    private void populateNativeBannerAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        if (nativeAd.getHeadline() == null){
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAd.getBody() == null){
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null){
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            System.out.println("callActionText : "+nativeAd.getCallToAction());
            ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null){
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null){
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
        }

        if (nativeAd.getStore() == null){
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
        }

        if (nativeAd.getStarRating() == null){
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Adds an empty AdView to ad_layout and defers loading until the first global layout, when the
     * container has a measured width for getAdSize.
     */
    private void showAdaptiveAds() {
        adView = new AdView(this);
        adLayout = findViewById(R.id.ad_layout);
        adLayout.addView(adView);
        ViewTreeObserver viewTreeObserver = adLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;
                    loadAdaptiveBanner();
                }
            }
        });
    }

    /**
     * Unit id and size are set before loadAd; getAdSize reads adLayout's width, so this runs only
     * from the layout callback.
     */
    private void loadAdaptiveBanner(){
        String bannerAdsId = getResources().getString(R.string.adaptive_banner_ads_id);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is large enough before loading the banner.
        adView.setAdUnitId(bannerAdsId);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the ad width from pixels to dp, the unit the adaptive size call takes. On API 30
     * and above it uses the laid-out container width, or the window bounds width if the container
     * is still 0 wide; below that it uses the full display width. Example: 1080 pixels at density
     * 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        AdSize adSize = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Determine the screen width (less decorations) to use for the ad width.
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            float adWidthPixels = adLayout.getWidth();
            // If the ad hasn't been laid out, default to the full screen width
            if (adWidthPixels == 0) {
                adWidthPixels = bounds.width();
            }
            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (adWidthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ConfigureSecurityQuestionsActivity.this, adWidth);
        } else {
            // Get the device display
            Display display = getWindowManager().getDefaultDisplay();
            // Create a DisplayMetrics object
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Use the full screen width in dp as the ad width
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            System.out.println("adWidth : " + adWidth);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ConfigureSecurityQuestionsActivity.this, adWidth);
        }
        return adSize;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so the accelerometer is not sampled in the background;
        // mSensorManager is null unless shakeState is true.
        if (shakeState) {
            mSensorManager.registerListener(mSensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }

    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, pairing with the registration in onResume.
        if (shakeState) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // If the screen has turned off, PassWordEntry is started as a new task.
        if (!powerManager.isScreenOn())
        {
            Intent intent = new Intent(ConfigureSecurityQuestionsActivity.this, PassWordEntry.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // When stopping follows anything other than back press or a successful save, such as the
        // up arrow, skip or leaving the app, this writes cleartasknew as true to the finish file,
        // the same file that holds themevalue.
        if (exitFlag == 0) {
            SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("cleartasknew", true);
            editor.apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onStop runs later on the main thread, so setting the flag here still lets leaving by
        // back skip the cleartasknew write.
        exitFlag = 1;
        finish();
    }

    //menu items====================
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow finishes without setting exitFlag, so unlike back press it lets onStop
        // write cleartasknew.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the saved JSON list from the SECURITY_QUESTIONS file; with no saved value, data
     * becomes an empty list and nothing is pre-filled. The TypeToken lets Gson build
     * SecurityQuestion elements rather than generic maps.
     */
    private void parseSecurityQuestionsData() {
        SharedPreferences preferences = getSharedPreferences("SECURITY_QUESTIONS", MODE_PRIVATE);
        String questionsJson = preferences.getString("SECURITY_QUESTIONS_DATA",null);
        if (questionsJson != null){
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<SecurityQuestion>>(){}.getType();
            data = gson.fromJson(questionsJson,listType);
        }else {
            data = new ArrayList<>();
        }
    }

    private void initViews() {
        question1 = findViewById(R.id.question1);
        question2 = findViewById(R.id.question2);
        question3 = findViewById(R.id.question3);
        question4 = findViewById(R.id.question4);
        question5 = findViewById(R.id.question5);

        // Matches each stored question, ignoring case, against all five hints. An entry can fill
        // more than one field, and when two entries carry the same question the later one wins.
        // Fields with no matching entry stay empty, and a field without a hint throws at
        // requireNonNull.
        if (data != null && !data.isEmpty()) {
            String hintvalue1 = Objects.requireNonNull(question1.getHint()).toString();
            String hintvalue2 = Objects.requireNonNull(question2.getHint()).toString();
            String hintvalue3 = Objects.requireNonNull(question3.getHint()).toString();
            String hintvalue4 = Objects.requireNonNull(question4.getHint()).toString();
            String hintvalue5 = Objects.requireNonNull(question5.getHint()).toString();
            for (int j = 0; j < data.size(); j++) {
                String question =  data.get(j).getQuestion();
                if (question.equalsIgnoreCase(hintvalue1)){
                    String ans =  data.get(j).getAnswer();
                    question1.setText(ans);
                }
                if (question.equalsIgnoreCase(hintvalue2)){
                    String ans =  data.get(j).getAnswer();
                    question2.setText(ans);
                }
                if (question.equalsIgnoreCase(hintvalue3)){
                    String ans =  data.get(j).getAnswer();
                    question3.setText(ans);
                }
                if (question.equalsIgnoreCase(hintvalue4)){
                    String ans =  data.get(j).getAnswer();
                    question4.setText(ans);
                }
                if (question.equalsIgnoreCase(hintvalue5)){
                    String ans =  data.get(j).getAnswer();
                    question5.setText(ans);
                }
            }
        }

        // Only submit gets this activity as its listener; skip and the spacer beside it are
        // hidden.
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        skip = findViewById(R.id.skip);
        skip.setVisibility(View.GONE);
        spaceBtn = findViewById(R.id.spaceBtn);
        spaceBtn.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit){
            saveSecurityQuestionsAndContinue();
        }else if (v.getId() == R.id.skip){
            skipSecurityQuestions();
        }
    }

    /**
     * Writes the current data back unchanged, with IS_QUESTIONS_ANSWERED false, then finishes;
     * exitFlag stays 0, so onStop still sets cleartasknew.
     */
    private void skipSecurityQuestions() {
        String questionsJson;
        Gson gson = new Gson();
        questionsJson = gson.toJson(data);
        System.out.println(questionsJson);
        SharedPreferences sharedpreferences = getSharedPreferences("SECURITY_QUESTIONS", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedpreferences.edit();
        edit.putBoolean("IS_QUESTIONS_ANSWERED",false);
        edit.putString("SECURITY_QUESTIONS_DATA", questionsJson);
        edit.apply();
        finish();
    }

    /**
     * The non-empty answers (the fields are pre-filled from the loaded entries) replace data, so
     * resubmitting an edited answer replaces the old one.
     */
    private void saveSecurityQuestionsAndContinue() {
        // Starting from an empty list drops stored entries that are not entered again. Each
        // non-empty field adds one entry with its fixed question text, which initViews later
        // compares with the hints.
        data = new ArrayList<>();
        if (question1.getText() != null && !question1.getText().toString().isEmpty()){
            SecurityQuestion securityQuestionsDataProvider;
            String ans1 = question1.getText().toString();
            securityQuestionsDataProvider = new SecurityQuestion();
            securityQuestionsDataProvider.setQuestion("What is the name of your first pet?");
            securityQuestionsDataProvider.setAnswer(ans1);
            data.add(securityQuestionsDataProvider);
        }
        if (question2.getText() != null && !question2.getText().toString().isEmpty()){
            SecurityQuestion securityQuestionsDataProvider;
            String ans2 = question2.getText().toString();
            securityQuestionsDataProvider = new SecurityQuestion();
            securityQuestionsDataProvider.setQuestion("What was your first car?");
            securityQuestionsDataProvider.setAnswer(ans2);
            data.add(securityQuestionsDataProvider);
        }
        if (question3.getText() != null && !question3.getText().toString().isEmpty()){
            SecurityQuestion securityQuestionsDataProvider;
            String ans3 = question3.getText().toString();
            securityQuestionsDataProvider = new SecurityQuestion();
            securityQuestionsDataProvider.setQuestion("What elementary school did you attend?");
            securityQuestionsDataProvider.setAnswer(ans3);
            data.add(securityQuestionsDataProvider);
        }
        if (question4.getText() != null && !question4.getText().toString().isEmpty()){
            SecurityQuestion securityQuestionsDataProvider;
            String ans4 = question4.getText().toString();
            securityQuestionsDataProvider = new SecurityQuestion();
            securityQuestionsDataProvider.setQuestion("What is your mother's maiden name?");
            securityQuestionsDataProvider.setAnswer(ans4);
            data.add(securityQuestionsDataProvider);
        }
        if (question5.getText() != null && !question5.getText().toString().isEmpty()){
            SecurityQuestion securityQuestionsDataProvider;
            String ans5 = question5.getText().toString();
            securityQuestionsDataProvider = new SecurityQuestion();
            securityQuestionsDataProvider.setQuestion("Name of the town where you were born?");
            securityQuestionsDataProvider.setAnswer(ans5);
            data.add(securityQuestionsDataProvider);
        }
        // Example: answers only in fields 1 and 3 give a two-entry list, saved with
        // IS_QUESTIONS_ANSWERED true. With every field empty nothing is written and the activity
        // stays open after the toast, though data is now empty.
        if (data != null && !data.isEmpty()) {
            String questionsJson;
            Gson gson = new Gson();
            questionsJson = gson.toJson(data);
            System.out.println(questionsJson);
            SharedPreferences sharedpreferences = getSharedPreferences("SECURITY_QUESTIONS", MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedpreferences.edit();
            edit.putBoolean("IS_QUESTIONS_ANSWERED",true);
            edit.putString("SECURITY_QUESTIONS_DATA", questionsJson);
            edit.apply();
            // Set before finish so the onStop that follows skips the cleartasknew write.
            exitFlag = 1;
            finish();
        }
        else {
            Toast.makeText(ConfigureSecurityQuestionsActivity.this,getResources().getString(R.string.please_answer),Toast.LENGTH_SHORT).show();
        }
    }
}
