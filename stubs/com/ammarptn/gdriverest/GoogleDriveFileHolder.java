/* Stand-in for the GDrive-Rest-Android library (not served): a file of the Drive app folder, as the listing returns it. */
package com.ammarptn.gdriverest;

import com.google.api.client.util.DateTime;

public class GoogleDriveFileHolder {
    private String id;
    private String name;
    private DateTime modifiedTime;
    private long size;
    private DateTime createdTime;
    private String mimeType;

    GoogleDriveFileHolder(String id, String name, DateTime createdTime, DateTime modifiedTime, long size, String mimeType) {
        this.id = id;
        this.name = name;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.size = size;
        this.mimeType = mimeType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DateTime getCreatedTime() {
        return createdTime;
    }
}
