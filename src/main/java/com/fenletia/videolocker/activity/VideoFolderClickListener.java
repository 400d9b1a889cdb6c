/*
 * Sends a click on the VideoFolderClassNew screen to one of its helpers, using the code given at
 * construction: 0 calls callOpenSettings, 1 calls callOpenMarketPage, 2 calls callShareApp, and
 * any other code calls callOpenDeveloperPageLink.
 */
package com.fenletia.videolocker.activity;

import android.view.View;

public final class VideoFolderClickListener implements View.OnClickListener {
    public final int action;
    public final VideoFolderClassNew folder;

    public VideoFolderClickListener(VideoFolderClassNew videoFolderClassNew, int action) {
        this.action = action;
        this.folder = videoFolderClassNew;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes above 2, and negative codes, all fall through to the developer-page call.
        switch (this.action) {
            case 0:
                VideoFolderClassNew.callOpenSettings(this.folder, view);
                return;
            case 1:
                VideoFolderClassNew.callOpenMarketPage(this.folder, view);
                return;
            case 2:
                VideoFolderClassNew.callShareApp(this.folder, view);
                return;
            default:
                VideoFolderClassNew.callOpenDeveloperPageLink(this.folder, view);
                return;
        }
    }
}
