/*
 * Launch screen that applies the saved theme, starts a SplashTimer and asks the application object
 * to load an app-open ad. It then routes to one of two lock screens: startApp chooses CalPassword
 * or PassWordEntry from the iconvalue preference, and runStartApp exposes that choice to other
 * classes. showOpenAd asks the application to show the loaded ad, passing a
 * ConfigureSecurityListener for this activity. setThemValue must run before anything that needs
 * views, because it reaches initFullScreen, which sets the content view.
 */
package com.fenletia.videolocker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.activity.EdgeToEdge;
import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.fenletia.videolocker.R;
import com.fenletia.videolocker.app.XCSApps;

import java.util.concurrent.atomic.AtomicBoolean;

public class Splash1 extends AppCompatActivity {

  /**
   * The timer duration in milliseconds. It is package-private, so other classes in this package
   * can read it.
   */
  static final long COUNTER_TIME_MILLISECONDS = 1000;

  private static final String LOG_TAG = "Splash1";

  /**
   * Guards initializeMobileAdsSdk so that loadAd is requested at most once per activity instance,
   * even if the method is reached again.
   */
  private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setThemValue();

    createTimer();

    initializeMobileAdsSdk();
  }

  private void createTimer() {
    SplashTimer timer = new SplashTimer(this);
    timer.start();
  }

  /**
   * Static entry point for the private startApp, letting code outside this class trigger it with
   * the splash instance.
   */
  public static void runStartApp(Splash1 splash1) {
    splash1.startApp();
  }

  private void startApp() {
    SharedPreferences pref = getSharedPreferences("finish", MODE_PRIVATE);
    // iconvalue 1 routes to CalPassword. Any other value, including the default 0 when unset,
    // routes to PassWordEntry.
    int icon = pref.getInt("iconvalue", 0);
    Intent intent;
    if (icon == 1) {
      intent = new Intent(Splash1.this, CalPassword.class);
    } else {
      intent = new Intent(Splash1.this, PassWordEntry.class);
    }

    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    overridePendingTransition(0, 0);
  }


  /**
   * Resolves colorAttr against the context's current theme, following references, and returns
   * defaultColor when the theme lacks the attribute. It is called after setTheme, so it reads the
   * chosen theme.
   */
  public static int getColorByThemeAttr(Context context, int colorAttr,
                                        @ColorInt int defaultColor) {
    TypedValue value = new TypedValue();
    if (context.getTheme().resolveAttribute(colorAttr, value, true)) {
      return value.data;
    }
    return defaultColor;
  }


  /**
   * Sets the content view, so it must run after setTheme. When isLightStatusBar is true, dark status bar icons
   * are used for a light theme.
   */
  private void initFullScreen(boolean isLightStatusBar) {
    EdgeToEdge.enable(this);

    setContentView(R.layout.splash1);

    if (isLightStatusBar) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowInsetsController insetsController = getWindow().getInsetsController();
        if (insetsController != null) {
          insetsController.setSystemBarsAppearance(
                  WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                  WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
      } else {
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
      }
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowInsetsController insetsController = getWindow().getInsetsController();
        if (insetsController != null) {
          insetsController.setSystemBarsAppearance(0,
                  WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
      } else {
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
      }
    }

    View currentViewedLayout = findViewById(R.id.root_splash_1);

    // Only the left and right are padded, with top and bottom set to 0, so the splash layout runs
    // under the status and navigation bars. Returning CONSUMED stops the insets from reaching
    // child views.
    ViewCompat.setOnApplyWindowInsetsListener(currentViewedLayout, (view, windowInsets) -> {
      Insets inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
      view.setPadding(inset.left, 0,
                      inset.right, 0);
      return WindowInsetsCompat.CONSUMED;
    });

    Window window = getWindow();

    // Both contrast setters need API 29, and any throwable from them is swallowed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      try {
        window.setStatusBarContrastEnforced(false);
      } catch (Throwable ignored) {
      }
      try {
        window.setNavigationBarContrastEnforced(false);
      } catch (Throwable ignored) {
      }
    }
  }

  private void initializeMobileAdsSdk() {
    // getAndSet returns the previous value, so the first call sees false and proceeds while later
    // calls return immediately.
    if (isMobileAdsInitializeCalled.getAndSet(true)) {
      return;
    }

    XCSApps xcsApps = (XCSApps) getApplication();

    xcsApps.loadAd(this);
  }

  private void setThemValue() {
    SharedPreferences sharedPreferences = getSharedPreferences("finish", MODE_PRIVATE);
    // themevalue 1 forces dark, and 0 or unset follows the system night mode with UNDEFINED
    // treated as light. Any other value uses the light theme. setTheme runs before initFullScreen,
    // so the layout inflates with the chosen theme.
    int theme = sharedPreferences.getInt("themevalue", 0);
    switch (theme) {
      case 1:
        setTheme(R.style.myAppThemedark);
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        initFullScreen(false);
        break;
      case 0:
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
          case Configuration.UI_MODE_NIGHT_YES:
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);
            break;
          case Configuration.UI_MODE_NIGHT_NO:
          case Configuration.UI_MODE_NIGHT_UNDEFINED:
            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
            initFullScreen(true);
            break;

        }
        break;
      default:
        setTheme(R.style.myAppTheme);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
        initFullScreen(true);
        break;

    }
  }

  void showOpenAd() {
    XCSApps xcsApps = (XCSApps) getApplication();
    xcsApps.showAdIfAvailable(Splash1.this,
            new ConfigureSecurityListener(this));
  }


}
