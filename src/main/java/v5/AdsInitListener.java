/*
 * Completion callback for Mobile Ads SDK initialisation. It ignores the status and only writes a
 * debug log under the tag XCSApps.
 */
package v5;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Logs that the Mobile Ads SDK is ready. */
public class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Log.d("XCSApps", "Mobile Ads initialized");
    }
}
