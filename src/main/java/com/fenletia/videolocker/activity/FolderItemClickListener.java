/*
 * Handles taps in the folder grid: kind 0 opens the tapped folder in VideoListNew, and any other
 * kind shows that folder's options. Opening first collapses the secondary expandable layout if it
 * is expanded. It then either goes straight to the folder or shows the interstitial ad, whose
 * InterstitialAdCallback opens the folder when the ad is dismissed. Every path that opens a folder
 * writes the same two "finish" preference values, loads the directory through callGetDirectory,
 * and starts VideoListNew with the folder name under the "foldr" extra.
 */
package com.fenletia.videolocker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fenletia.expandview.ExpandableLayout;

public final class FolderItemClickListener implements View.OnClickListener {
        public final int kind;
        public final FolderGridAdapter adapter;
        /**
         * Index into folder.data, fixed when getView made this listener.
         */
        public final int position;

        public FolderItemClickListener(FolderGridAdapter adapter, int position, int kind) {
            this.kind = kind;
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (kind) {
                case 0:
                    // Open the selected folder, showing the interstitial ad first if it has not been shown yet
                    System.out.println("clicked linearLayout1");
                    VideoFolderClassNew folder = adapter.folder;
                    ExpandableLayout secondryLayout = folder.secondry_layc;
                    if (secondryLayout != null) {
                        if (secondryLayout.isExpanded()) {
                            folder.secondry_layc.setExpanded(false);
                            VideoFolderClassNew.callResetToolbar(folder);
                        }
                    }
                    // InterstitialAdCallback sets this flag when an ad is dismissed, so from then
                    // on taps open the folder without an ad.
                    if (folder.isInterstitialAdsShown) {
                        // Writes videofolderclassnew = 1 and cleartasknew = false before starting
                        // the list screen. The same writes appear in the no-ad branch below and in
                        // InterstitialAdCallback, so a change here must be repeated in all three
                        // places.
                        SharedPreferences sharedPreferencesClear = folder.getSharedPreferences("finish", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorClear = sharedPreferencesClear.edit();
                        editorClear.putInt("videofolderclassnew", 1);
                        editorClear.putBoolean("cleartasknew", false);
                        editorClear.apply();
                        String folderName = folder.data.get(position).name;
                        // The directory is loaded before the activity starts, using the same name
                        // that goes into the "foldr" extra.
                        VideoFolderClassNew.callGetDirectory(folder, folderName);
                        Intent intent = new Intent(folder, VideoListNew.class);
                        intent.putExtra("foldr", folderName);
                        folder.startActivity(intent);
                    } else {
                        if (VideoFolderClassNew.getInterstitialAd(folder) != null) {
                            // The callback keeps the adapter and position so it can open this same
                            // folder once the ad closes; nothing is opened on this path itself.
                            VideoFolderClassNew.getInterstitialAd(folder).setFullScreenContentCallback(new InterstitialAdCallback(adapter, position));
                            VideoFolderClassNew.getInterstitialAd(folder).setImmersiveMode(true);
                            VideoFolderClassNew.getInterstitialAd(folder).show(folder);
                        } else {
                            // No ad is loaded, so the folder opens at once with the same steps as
                            // the already-shown branch.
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
                        }
                    }
                break;
                default:
                    // Show the options for the selected folder
                    System.out.println("clicked folderoption");
                    VideoFolderClassNew.callShowFolderOption(adapter.folder, position);
                break;
            }
        }
    }
