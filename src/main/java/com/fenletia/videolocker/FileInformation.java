package com.fenletia.videolocker;

import java.io.File;

/** One hidden video as the old list shows it: its labels, its path and its thumbnail file. */
public class FileInformation {
    private String title;
    private String duration;
    private String size;
    /** Null when the video has no thumbnail file. */
    private File thumb_path;
    /** Length in bytes of the thumbnail file, 0 when there is none. */
    private long length;
    private String video_path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public File getthumb_path() {
        return thumb_path;
    }

    public void setthumb_path(File thumb_path) {
        this.thumb_path = thumb_path;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
