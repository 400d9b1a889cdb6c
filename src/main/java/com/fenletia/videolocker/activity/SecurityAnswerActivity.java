/*
 * Lets the user page through stored security questions, type an answer, and, if it matches the
 * stored answer, see the stored password. onCreate runs in a fixed order: the theme step inflates
 * the layout, and every later step looks up views in it. The questions are parsed from JSON in
 * SharedPreferences into data, and counter picks the current question. Unless the in-app flag is
 * set, a native ad is requested; if it fails, an adaptive banner is created and loaded once after
 * the first layout pass. If shake is enabled, the accelerometer listener is registered in onResume
 * and removed in onPause, and a shake sends the user to the home screen.
 */
package com.fenletia.videolocker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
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
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.app.XCSApps;
import com.fenletia.videolocker.views.ExtendedEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utils.HomeWatcher;

import model.SecurityQuestion;

import utils.ShakeListener;

/**
 * One screen whose view fields are bound in initViews; data, counter and the ad fields are shared
 * between the click, ad and lifecycle callbacks.
 */
public class SecurityAnswerActivity extends AppCompatActivity implements View.OnClickListener {
    XCSApps myApp;
    private SensorManager mSensorManager;
    private ShakeListener mSensorListener;
    HomeWatcher mHomeWatcher;
    MaterialCardView unlock, next;
    ExtendedEditText answer;
    TextView password, question;
    List<SecurityQuestion> data;
    /**
     * Index into data of the question shown. displayView resets it to 0 and the Next button wraps
     * it back to 0 after the last entry.
     */
    int counter = 0;
    /**
     * Read once from the application in setupShakeEvent; mSensorManager and mSensorListener exist
     * only when it is true.
     */
    boolean shakeState;
    private RelativeLayout rlv;
    private AdView adView;
    /**
     * Set on the first global layout callback so the banner is requested only once, even though
     * the layout listener keeps firing.
     */
    private boolean initialLayoutComplete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it calls setTheme and then setContentView through initFullScreen, so the
        // toolbar, ad container and input views looked up below all depend on it.
        setThemValue();
        com.fenletia.videolocker.Utils.langInit(this);
        setupToolbar();
        setupShakeEvent();
        setupHomeWatcher();
        setupAds();
        // Parsing comes before displayView, which reads data, and initViews comes before it too,
        // because displayView writes into question.
        parseSecurityQuestionsData();
        initViews();
        displayView();
    }

    /**
     * The "themevalue" preference picks the theme: 0 follows the system night mode, 1 forces dark,
     * and any other value, e.g. 2, falls to the light branch.
     */
    private void setThemValue() {
        SharedPreferences prefs = getSharedPreferences("finish", Context.MODE_PRIVATE);
        int theme = prefs.getInt("themevalue", 0);

        if (theme == 0) {
            // Masking uiMode keeps only the night-mode bits, so the switch compares against the
            // three night constants alone.
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {

                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.myAppThemedark);
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;

                // An undefined night mode is treated exactly like day mode.
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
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
            getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
            initFullScreen(true);
        }
    }

    /**
     * Resolves the attribute against the context's theme, following references; if the theme does
     * not define it, defaultColor is returned instead.
     */
    public int getColorByThemeAttr(Context context, int colorAttr, int defaultColor) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        return theme.resolveAttribute(colorAttr, typedValue, true) ? typedValue.data : defaultColor;
    }

    /**
     * color true asks for dark status bar icons suited to a light bar, and false clears that flag;
     * the layout is inflated here, after setTheme, so it picks up the chosen theme.
     */
    private void initFullScreen(boolean color) {
        androidx.activity.EdgeToEdge.enable(this);
        setContentView(R.layout.activity_security_answer);

        if (color) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController windowInsetsController = getWindow().getInsetsController();
                if (windowInsetsController != null) {
                    // The second argument is the mask, so only the light-status-bar bit is changed
                    // and other appearance bits are left alone.
                    windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                // OR-ing into the current flags keeps any other system UI flags already set.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController windowInsetsController = getWindow().getInsetsController();
                if (windowInsetsController != null) {
                    // Passing 0 with the same mask clears the light-status-bar bit, giving light
                    // icons on the dark theme.
                    windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        View rootView = findViewById(R.id.root_security_answer);
        // The root gets the left, top and right system bar insets as padding but keeps its own
        // bottom padding; the bottom inset is handled by a separate view.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, SecurityAnswerActivity::applyPadding);

        Window window = getWindow();
        // Contrast enforcement is turned off on Q and later so the system does not draw scrims
        // behind the bars; any throwable is ignored so this step cannot stop setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable throwable) {
            }
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable throwable) {
            }
        }

        // The bottom_inset_view is sized to the bottom system bar inset so content stays clear of
        // the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottom_inset_view), this::applyFullScreen);
    }

    private void initViews() {
        question = findViewById(R.id.question);
        password = findViewById(R.id.password);
        answer = findViewById(R.id.answer);
        unlock = findViewById(R.id.unlock);
        unlock.setOnClickListener(this);
        next = findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The answer is compared case-insensitively with the current question's answer, e.g.
        // stored "Paris" and typed "paris" match. On a match the "pass" value from the "Password"
        // preferences is shown in green, or "0" if none is stored.
        if (v.getId() == R.id.unlock) {
            if (answer != null && answer.getText() != null && data != null && !data.isEmpty()) {
                String userAnswer = answer.getText().toString();
                String securityAnswer = data.get(counter).answer;

                if (userAnswer.equalsIgnoreCase(securityAnswer)) {
                    SharedPreferences prefs = getSharedPreferences("Password", Context.MODE_PRIVATE);
                    String correctPassword = prefs.getString("pass", "0");
                    password.setTextColor(Color.parseColor("#00ff00"));
                    password.setText(getResources().getString(R.string.correct_password) + " " + correctPassword);
                } else {
                    password.setTextColor(Color.parseColor("#ff0000"));
                    password.setText(getResources().getString(R.string.incorrect_answer));
                }
            }
        } else if (v.getId() == R.id.next) {
            if (data != null && !data.isEmpty()) {
                // With 3 questions and counter 2, counter becomes 3, which is not less than the
                // size, so it wraps to 0.
                counter++;
                if (counter >= data.size()) {
                    counter = 0;
                }
                // Moving on clears the typed answer and hides the password again so a result never
                // sits beside a different question.
                Objects.requireNonNull(answer.getText()).clear();
                password.setText("* * * *");
                question.setText("Q. " + data.get(counter).question);
            }
        }
    }

    /**
     * The insets are returned unconsumed so child views can still receive them.
     */
    private static WindowInsetsCompat applyPadding(View view, WindowInsetsCompat windowInsets) {
        Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, view.getPaddingBottom());
        return windowInsets;
    }

    /**
     * Sets the view's height to the bottom bar inset, e.g. a 48px navigation bar gives a 48px
     * strip, and colours it from the theme's backgroudn_color attribute.
     */
    private WindowInsetsCompat applyFullScreen(View view, WindowInsetsCompat windowInsets) {
        Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

        ViewGroup.LayoutParams layoutParamsHeader = view.getLayoutParams();
        layoutParamsHeader.height = systemBarInsets.bottom;
        view.setLayoutParams(layoutParamsHeader);

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.backgroudn_color, typedValue, true);
        view.setBackgroundColor(typedValue.data);

        return windowInsets;
    }


    /**
     * Inflates a fresh ad layout, fills it, then replaces whatever rlv held; rlv was set in
     * setupAds before the load was started.
     */
    private void showNativeAd(NativeAd nativeAd) {
        View unifiedNativeLayoutView = getLayoutInflater()
                .inflate(R.layout.ad_app_install, null);
        populateNativeBannerAdView(nativeAd, (NativeAdView) unifiedNativeLayoutView.findViewById(R.id.nativeAdView));

        rlv.removeAllViews();
        rlv.addView(unifiedNativeLayoutView);
    }

    /**
     * Starts the launcher; leaving the screen triggers onStop, which finishes this activity.
     */
    private void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // Guarded because mSensorManager and mSensorListener are created only when shake is
        // enabled.
        if (shakeState) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeState) {
            // Re-registers the accelerometer listener at UI rate each time the screen returns,
            // pairing with the removal in onPause.
            mSensorManager.registerListener(mSensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow, enabled in setupToolbar, closes the screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The activity finishes whenever it stops, so after leaving it the screen has to be
        // launched again and the questions start over at the first.
        finish();
    }

    /**
     * Adaptive banners take a width in dp, so the pixel width is divided by density, e.g. 1080px
     * at density 2.75 gives 392dp. From R on, the container's width is used if it has been laid
     * out, otherwise the window bounds; older versions use the display width.
     */
    private AdSize getAdSize() {
        AdSize adSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            float widthPx = rlv.getWidth();
            if (widthPx == 0) {
                widthPx = bounds.width();
            }

            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (widthPx / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            int widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            System.out.println("adWidth : " + adWidth);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        return adSize;
    }

    private void loadAdaptiveBannerIfNeeded() {
        // The global layout listener is never removed, so this flag is what keeps later layout
        // passes from reloading the banner.
        if (!initialLayoutComplete) {
            initialLayoutComplete = true;
            loadAdaptiveBanner();
        }
    }

    /**
     * Unit id and size are set before loadAd, and the size is computed here, after layout, so rlv
     * has a real width.
     */
    private void loadAdaptiveBanner() {
        String VIDEO_SHOW_ADAPTIVE_ID = getResources().getString(R.string.adaptive_banner_ads_id);
        adView.setAdUnitId(VIDEO_SHOW_ADAPTIVE_ID);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * With no stored JSON, data becomes an empty list, so the click handler and displayView skip
     * their work instead of indexing into it.
     */
    private void parseSecurityQuestionsData() {
        SharedPreferences prefs = getSharedPreferences("SECURITY_QUESTIONS", MODE_PRIVATE);
        String json = prefs.getString("SECURITY_QUESTIONS_DATA", null);

        if (json != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<SecurityQuestion>>() {
            }.getType();
            data = gson.fromJson(json, type);
        } else {
            data = new ArrayList<>();
        }
    }

    /**
     * Each asset view is registered with the ad view, then shown or hidden by whether the ad
     * supplies it. Headline, body and button use INVISIBLE to keep their space, while a missing
     * icon uses GONE. setNativeAd is called last, after all views are registered.
     */
    private void populateNativeBannerAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            String callActionText = nativeAd.getCallToAction();
            System.out.println("callActionText : " + callActionText);
            ((Button) adView.getCallToActionView()).setText(callActionText);
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price and store are always hidden and the star rating is made invisible, whatever the ad
        // contains.
        Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
        Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
        Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        adView.setNativeAd(nativeAd);
    }

    private void displayView() {
        // Always starts from the first question; with empty data the question view keeps its
        // layout text.
        counter = 0;
        if (data != null && !data.isEmpty()) {
            question.setText("Q. " + data.get(counter).question);
        }
    }

    private void setupAds() {
        myApp = (XCSApps) getApplicationContext();
        // When the application's in-app flag is true, no ad is requested and rlv stays unset.
        boolean inApp = myApp.isIn_app();
        System.out.println("myApp.isIn_app() : " + myApp.isIn_app());
        if (!inApp) {
            rlv = findViewById(R.id.ad_layout);
            String AD_ID = getResources().getString(R.string.native_ads_unit_id);
            new AdLoader.Builder(this, AD_ID)
                    .forNativeAd(this::showNativeAd)
                    .withAdListener(new AdListener() {
                        // Falls back to an adaptive banner when the native ad is not available
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            showAdaptiveAds();
                        }
                    })
                    .build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The home-press callback is empty, and watching starts only on Tiramisu and later.
     */
    private void setupHomeWatcher() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(() -> {
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            mHomeWatcher.startWatch();
    }

    private void setupShakeEvent() {
        // The shake flag is read into shakeState, which onResume and onPause check before touching
        // the sensor fields.
        XCSApps myApp = (XCSApps) getApplicationContext();
        shakeState = myApp.isShake_state();
        if (shakeState) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            // A detected shake runs goHome, which leaves the screen.
            mSensorListener.onShakeListener = SecurityAnswerActivity.this::goHome;
        }
    }

    private void setupToolbar() {
        // Needs the layout inflated by setThemValue, or the toolbar lookup fails.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setSubtitle(getResources().getString(R.string.security_answers_label));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
    }

    // Bridges for AdFailureListener and LayoutListener (their default kind).
    static void triggerAdaptiveAds(SecurityAnswerActivity activity) { activity.showAdaptiveAds(); }
    /**
     * Shares its name with the instance method but takes the activity as a parameter, so the two
     * are told apart by their argument lists.
     */
    static void loadAdaptiveBannerIfNeeded(SecurityAnswerActivity activity) { activity.loadAdaptiveBannerIfNeeded(); }

    /**
     * Adds a new banner view to the ad container. Loading waits for the first global layout so
     * getAdSize can read the container's measured width.
     */
    private void showAdaptiveAds() {
        adView = new AdView(this);
        rlv = findViewById(R.id.ad_layout);
        rlv.addView(adView);
        ViewTreeObserver viewTreeObserver = rlv.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this::loadAdaptiveBannerIfNeeded);
    }
}
