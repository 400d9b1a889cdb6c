package com.fenletia.videolocker.dataprovider;

/**
 * Plain holder for one device folder that holds videos: its name, the path of one video used as
 * thumbnail, and the count label.
 */
public class AddVideoDirectoryDataProvider {
    String folderName, thumbnail, noOfVideos;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getNoOfVideos() {
        return noOfVideos;
    }

    public void setNoOfVideos(String noOfVideos) {
        this.noOfVideos = noOfVideos;
    }
}
