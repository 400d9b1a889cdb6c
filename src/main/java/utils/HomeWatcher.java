/*
 * Turns the system close-dialogs broadcast into Home or recent-apps callbacks, using its reason
 * extra. setOnHomePressedListener must come before startWatch, because it creates the receiver and
 * startWatch does nothing without one. stopWatch unregisters that receiver. The receiver reads the
 * public listener field on each broadcast.
 */
package utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Tells its listener when the Home key (or, long, the recent-apps key) closes the system dialogs. */
public class HomeWatcher {

    private final Context context;
    /**
     * Only ACTION_CLOSE_SYSTEM_DIALOGS is matched. The reason extra tells which key sent it.
     */
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    public OnHomePressedListener onHomePressedListener;
    private BroadcastReceiver receiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        default void onHomeLongPressed() {
        }
    }

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        onHomePressedListener = listener;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason, or that arrive with no listener set, are ignored.
                if (reason == null || onHomePressedListener == null) {
                    return;
                }
                // Any other reason value is dropped. Only "homekey" and "recentapps" reach the
                // listener.
                if (reason.equals("homekey")) {
                    onHomePressedListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    onHomePressedListener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        if (receiver == null) {
            return;
        }
        // From API 33 a runtime receiver must say whether it is exported. RECEIVER_EXPORTED lets
        // broadcasts from outside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example when stopWatch runs without startWatch or runs twice. That
            // exception is swallowed here.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
        }
    }
}
