package com.fenletia.videolocker;

import java.util.Locale;

public class TimeUtils {

    /** Formats milliseconds as "m:ss", or "h:mm:ss" from one hour up; e.g. 125000 gives "2:05". */
    public static String toFormattedTime(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
