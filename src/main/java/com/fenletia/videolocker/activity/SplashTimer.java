package com.fenletia.videolocker.activity;

import android.os.CountDownTimer;

/** Runs the splash delay, then shows the app-open ad (or starts the app when there is none). */
public class SplashTimer extends CountDownTimer {
    private final Splash1 splash;

    public SplashTimer(Splash1 splash) {
        super(Splash1.COUNTER_TIME_MILLISECONDS, Splash1.COUNTER_TIME_MILLISECONDS);
        this.splash = splash;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        splash.showOpenAd();
    }
}
