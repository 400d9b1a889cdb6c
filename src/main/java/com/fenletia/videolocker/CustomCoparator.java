/*
 * Orders videos by name, with null entries or null names sorted first.
 */
package com.fenletia.videolocker;

import com.fenletia.videolocker.dataprovider.VideoDataProvider;

import java.util.Comparator;

public class CustomCoparator implements Comparator<VideoDataProvider> {

    public int compare(VideoDataProvider u1, VideoDataProvider u2) {
        if (u1 == null || u1.getVideoName() == null) {
            return (u2 != null && u2.getVideoName() != null) ? -1 : 0;
        } else if (u2 == null || u2.getVideoName() == null) {
            return 1;
        } else {
            // Case-sensitive String order, so uppercase ASCII letters sort before lowercase.
            return u1.getVideoName().compareTo(u2.getVideoName());
        }
    }
}
