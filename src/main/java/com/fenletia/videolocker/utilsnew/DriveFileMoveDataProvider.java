/*
 * A plain holder for one file move, with a file name, local from/to locations and separate drive
 * from/to locations, each read and written through its own getter and setter.
 */
package com.fenletia.videolocker.utilsnew;

public class DriveFileMoveDataProvider {
    /**
     * All five values are Strings with no checks; any of them stays null until its setter is
     * called.
     */
    String fileMoveFrom, fileMoveTo, fileName,driveFileMoveFrom,driveFileMoveTo;

    public String getFileMoveFrom() {
        return fileMoveFrom;
    }

    public void setFileMoveFrom(String fileMoveFrom) {
        this.fileMoveFrom = fileMoveFrom;
    }

    public String getFileMoveTo() {
        return fileMoveTo;
    }

    public void setFileMoveTo(String fileMoveTo) {
        this.fileMoveTo = fileMoveTo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDriveFileMoveFrom() {
        return driveFileMoveFrom;
    }

    public String getDriveFileMoveTo() {
        return driveFileMoveTo;
    }

    public void setDriveFileMoveFrom(String driveFileMoveFrom) {
        this.driveFileMoveFrom = driveFileMoveFrom;
    }

    public void setDriveFileMoveTo(String driveFileMoveTo) {
        this.driveFileMoveTo = driveFileMoveTo;
    }
}
