package com.fenletia.videolocker.activity;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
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

import com.fenletia.videolocker.R;
import com.fenletia.videolocker.Utils;
import com.fenletia.videolocker.app.XCSApps;

import java.io.File;
import java.util.Objects;

import utils.ShakeListener;

public class IntruderImageview extends AppCompatActivity {
    Toolbar toolbar;
    ImageView intruder_image_view;
    TextView intruder_details;
    int userExited=0;
    private ShakeListener mSensorListener;
    private SensorManager mSensorManager;
    boolean shake_state;
    AppCompatTextView issapp;
    AppCompatImageView imgFreeApp;
    AppCompatTextView txtFreeApp,txtFreeAppcat,txtFreeAppdesc;
    XCSApps myapp;
    private RelativeLayout adContainer;
    private AdView adView;
    private boolean initialLayoutComplete = false;
    CardView card_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setThemValue();

        Utils.langInit(this);
        myapp = (XCSApps)getApplicationContext();

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        setUpAdsNew();

        toolbar = findViewById(R.id.toolbar);
        String Title = getResources().getString(R.string.app_name);
        toolbar.setTitle(Title);

        String Subtitle = getResources().getString(R.string.hide);
        toolbar.setSubtitle(Subtitle);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        shake_state = myapp.isShake_state();
        if(shake_state){
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            mSensorListener
                    .setOnShakeListener(new ShakeListener.OnShakeListener() {
                        public void onShake() {
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startActivity(startMain);
                        }
                    });

        }

        intruder_image_view = findViewById(R.id.imageView_intruder_photo);
        intruder_details = findViewById(R.id.textview_intruder_details);

        int position = getIntent().getIntExtra("clicked_position", 0);

        Glide.with(this)
                .load(Uri.fromFile(new File(Objects.requireNonNull(IntruderActivity.intruder_image_paths.get(position).getPath()))))
                .into(intruder_image_view);

        intruder_details.setText(IntruderActivity.intruder_image_details.get(position));
    }

    // Bridges for AdFailureListener 1, LayoutListener 1 and IntruderImageviewListener.
    static void onAdLoadFailed(IntruderImageview a) { a.showAdaptiveAds(); }

    static void handleGlobalLayout(IntruderImageview a) {
        if (!a.initialLayoutComplete) {
            a.initialLayoutComplete = true;
            a.loadAdaptiveBanner();
        }
    }

    static void goHome(IntruderImageview a) {
        a.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    }

    static void onNativeAdLoaded(IntruderImageview a, NativeAd nativeAd) {
        View adView = a.getLayoutInflater().inflate(R.layout.ad_app_install, null);
        a.populateNativeBannerAdView(nativeAd, adView.findViewById(R.id.nativeAdView));
        a.adContainer.removeAllViews();
        a.adContainer.addView(adView);
    }

    static WindowInsetsCompat applyWindowInsets(IntruderImageview a, View v, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = insets.bottom;
        v.setLayoutParams(layoutParams);
        TypedValue typedValue = new TypedValue();
        a.getTheme().resolveAttribute(R.attr.toolbar_color, typedValue, true);
        v.setBackgroundColor(typedValue.data);
        return windowInsetsCompat;
    }

    private void setUpAdsNew() {
        adContainer = findViewById(R.id.ad_layout);
        String ad_unit_id = getResources().getString(R.string.native_ads_unit_id);

        AdLoader adLoader = new AdLoader.Builder(this, ad_unit_id)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // Show the ad.
                        @SuppressLint("InflateParams") View adView = getLayoutInflater().inflate(R.layout.ad_app_install, null);
                        NativeAdView nativeAdView =  adView.findViewById(R.id.nativeAdView);
                        populateNativeBannerAdView(unifiedNativeAd, nativeAdView);

                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        showAdaptiveAds();
                    }

                    @Override
                    public void onAdClicked() {}
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateNativeBannerAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        // Some assets are guaranteed to be in every UnifiedNativeAd.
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
            System.out.println("callActionText : " + nativeAd.getCallToAction());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
        }
        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
        }
        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        }
        adView.setNativeAd(nativeAd);

    }

    private void showAdaptiveAds() {
        adView = new AdView(this);
        adContainer = findViewById(R.id.ad_layout);
        adContainer.addView(adView);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;
                    loadAdaptiveBanner();
                }
            }
        });
    }

    private void loadAdaptiveBanner() {
        String ad_unit_id = getResources().getString(R.string.adaptive_banner_ads_id);
        adView.setAdUnitId(ad_unit_id);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();

            Rect bounds = windowMetrics.getBounds();

            float widthPixels = adContainer.getWidth();

            // If the ad hasn't been laid out, default to the full screen width.
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }

            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;
            int adWidth = (int) (outMetrics.widthPixels / density);

            System.out.println("adWidth : " + adWidth);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home)
        {
            userExited=1;
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onStop() {
        super.onStop();

        PowerManager powerManager = (PowerManager)
                getSystemService(Context.POWER_SERVICE);

        boolean isScreenOn = powerManager.isScreenOn();

        if(!isScreenOn){
            Intent intent = new Intent(this, Splash1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        if(userExited==0){
            SharedPreferences.Editor editor = getSharedPreferences(
                    "finish", MODE_PRIVATE).edit();
            editor.putBoolean("cleartasknew", true);
            editor.apply();
        }

    }

    protected void onResume() {
        super.onResume();
        if(shake_state){
            mSensorManager.registerListener(mSensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    protected void onPause() {
        if(shake_state){
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        userExited = 1;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            userExited=1;
            finish();
        }
        return false;
    }


    // Applies the saved theme, or the system one when none is saved.
    private void setThemValue() {

        SharedPreferences preferences = getSharedPreferences("finish", MODE_PRIVATE);
        int themval = preferences.getInt("themevalue", 0);

        if(themval==0){
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getColorByThemeAttr(this, androidx.appcompat.R.attr.colorPrimary,Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.myAppThemedark);
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);
                    break;
            }
        }else if(themval==1){
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);
        }else{
            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColorByThemeAttr(this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
            initFullScreen(true);
        }
    }

    private void initFullScreen(boolean lightmode) {
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_intruder_imageview);

        if (lightmode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11 and later
                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                // Older versions
                @SuppressLint("WrongConstant") int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        } else {
            // Darkmode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11 and later
                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                // Older versions
                @SuppressLint("WrongConstant") int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }

        // Pad the root view for the system bars, leaving its bottom padding as it is.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_intruder_imageview), (v, windowInsetsCompat) -> {
            Insets statusBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(statusBarInsets.left, statusBarInsets.top, statusBarInsets.right, v.getPaddingBottom());

            return windowInsetsCompat;
        });

        // Support for setting edge-to-edge (no contrast).
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable t) {
            }
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable t) {
            }
        }

        // Size the bottom inset view to the bottom system bar and give it the toolbar color.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottom_inset_view), (v, windowInsetsCompat) -> {
            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = insets.bottom;
            v.setLayoutParams(layoutParams);

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.toolbar_color, typedValue, true);
            v.setBackgroundColor(typedValue.data);

            return windowInsetsCompat;
        });
    }

    public static int getColorByThemeAttr(Context ctx, int themeAttrId, int fallBackColor) {
        TypedValue tv = new TypedValue();
        if (ctx.getTheme().resolveAttribute(themeAttrId, tv, true)) {
            fallBackColor = tv.data;
        }
        return fallBackColor;
    }
}
