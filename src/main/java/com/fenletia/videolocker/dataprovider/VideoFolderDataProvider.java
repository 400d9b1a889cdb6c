/*
 * A plain holder for one folder entry in a video list: its name, a thumbnail string and its video
 * count, each set and read through its own setter and getter.
 */
package com.fenletia.videolocker.dataprovider;

public class VideoFolderDataProvider {
    /**
     * The count is kept as a String, so callers format it before storing and get text back, not a
     * number.
     */
    String folderName, folderThumbnail,noOfVideo;

    public String getNoOfVideo() {
        return noOfVideo;
    }

    public void setNoOfVideo(String noOfVideo) {
        this.noOfVideo = noOfVideo;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderThumbnail() {
        return folderThumbnail;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderThumbnail(String folderThumbnail) {
        this.folderThumbnail = folderThumbnail;
    }
}
