/*
 * Reacts to the lifecycle of the interstitial ad shown before a folder opens. When the ad is
 * dismissed, it drops the stored ad and sets isInterstitialAdsShown. It then opens the folder at
 * position with the same preference writes and intent that FolderItemClickListener uses when no ad
 * is shown. On API levels up to S it hides the system bars while the ad is up and makes them
 * visible again afterwards. If the ad fails to show, it only drops the stored ad.
 */
package com.fenletia.videolocker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAdCallback extends FullScreenContentCallback {
        public final FolderGridAdapter adapter;
        /**
         * Index into folder.data of the folder to open after the ad, fixed at the moment of the
         * tap.
         */
        public final int position;

        public InterstitialAdCallback(FolderGridAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad.
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when ad is dismissed.
            VideoFolderClassNew folder = adapter.folder;
            VideoFolderClassNew.setInterstitialAd(folder, null);
            // Setting this flag sends later taps down the direct-open branch in
            // FolderItemClickListener.
            folder.isInterstitialAdsShown = true;
            SharedPreferences sharedPreferencesClear = folder.getSharedPreferences("finish", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorClear = sharedPreferencesClear.edit();
            editorClear.putInt("videofolderclassnew", 1);
            editorClear.putBoolean("cleartasknew", false);
            editorClear.apply();
            String folderName = folder.data.get(position).name;
            VideoFolderClassNew.callGetDirectory(folder, folderName);
            Intent intent = new Intent(folder, VideoListNew.class);
            intent.putExtra("foldr", folderName);
            folder.startActivity(intent);
            // Undoes the system UI flags set in onAdShowedFullScreenContent; above S neither call
            // runs.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                folder.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when ad fails to show.
            VideoFolderClassNew.setInterstitialAd(adapter.folder, null);
        }

        @Override
        public void onAdImpression() {
            // Called when an impression is recorded for an ad.
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when ad is shown.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                adapter.folder.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }
