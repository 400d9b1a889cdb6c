/* Stand-in for Google Mobile Ads (not rebuilt): every load answers "no fill". */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
