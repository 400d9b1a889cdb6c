package t5;

/** Told when the app-open ad is over (shown and closed, failed, or there was none). */
public interface AppOpenAdShowCallback {
    void onShowAdComplete();
}
