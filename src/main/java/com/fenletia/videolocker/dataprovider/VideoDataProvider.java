package com.fenletia.videolocker.dataprovider;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video row, sent between screens as a Parcelable ("VIDEO_LIST"). The fields keep the
 * list screen's layout: name is the absolute path, path the file name, duration the byte size
 * and thumbnailPath that size as text. The older screens reach the same fields through the
 * videoPath, videoName, videoSize and sizeString accessors.
 */
public class VideoDataProvider implements Parcelable {
    public String name, path, thumbnailPath;
    public long duration;

    public VideoDataProvider() {
    }

    protected VideoDataProvider(Parcel in) {
        name = in.readString();
        path = in.readString();
        thumbnailPath = in.readString();
        duration = in.readLong();
    }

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(thumbnailPath);
        dest.writeLong(duration);
    }

    public String getVideoPath() {
        return name;
    }

    public void setVideoPath(String videoPath) {
        name = videoPath;
    }

    public String getVideoName() {
        return path;
    }

    public void setVideoName(String videoName) {
        path = videoName;
    }

    public long getVideoSize() {
        return duration;
    }

    public void setVideoSize(long videoSize) {
        duration = videoSize;
    }

    public void setSizeString(String sizeString) {
        thumbnailPath = sizeString;
    }
}
