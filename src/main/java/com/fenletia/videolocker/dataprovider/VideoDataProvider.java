/*
 * Carries one video's path, name, size and size label between screens. writeToParcel and the
 * Parcel constructor must handle the four fields in the same order, path, name, size text and then
 * the long size, or the rebuilt rows get shifted values.
 */
package com.fenletia.videolocker.dataprovider;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video row, sent between screens as a Parcelable ("VIDEO_LIST"): the absolute path, the
 * file name, the byte size and that size as text. The older screens reach the same fields
 * through accessors.
 */
public class VideoDataProvider implements Parcelable {
    public String videoPath, videoName, sizeString;
    public long videoSize;

    public VideoDataProvider() {
    }

    /**
     * Used only by CREATOR. If a field is added to this constructor or to writeToParcel but not
     * the other, every later value is misread.
     */
    protected VideoDataProvider(Parcel in) {
        videoPath = in.readString();
        videoName = in.readString();
        sizeString = in.readString();
        videoSize = in.readLong();
    }

    /**
     * Android uses this to rebuild rows from a Parcel, for example a list of rows put in an Intent
     * extra. newArray only sizes the array, and its slots start null.
     */
    public static final Creator<VideoDataProvider> CREATOR = new Creator<VideoDataProvider>() {
        @Override
        public VideoDataProvider createFromParcel(Parcel in) {
            return new VideoDataProvider(in);
        }

        @Override
        public VideoDataProvider[] newArray(int size) {
            return new VideoDataProvider[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoPath);
        dest.writeString(videoName);
        dest.writeString(sizeString);
        dest.writeLong(videoSize);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * sizeString has a setter but no getter, so readers use the public field.
     */
    public void setSizeString(String sizeString) {
        this.sizeString = sizeString;
    }
}
