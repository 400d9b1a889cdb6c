package com.fenletia.videolocker.dataprovider;

/**
 * Plain holder for one device video offered for import: its path, title, size in bytes and
 * whether the user ticked it.
 */
public class AddVideoDataProvider {
    boolean checked;
    String videoPath, videoTitle;
    long videoSize;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
