package com.fenletia.gdrive;

import android.content.Context;

import com.ammarptn.gdriverest.DriveAppFolder;
import com.ammarptn.gdriverest.GoogleDriveFileHolder;
import com.fenletia.videolocker.app.XCSApps;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the backup screen's Drive calls on one background thread and hands their results back as
 * Tasks, whose listeners run on the main thread. Upload and download progress go to the
 * listeners registered on XCSApps.
 */
public class DriveServiceHelper {
    public static final String EXPORT_TYPE_HTML_ZIPPED = "application/zip";
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final XCSApps app;
    private final DriveAppFolder mDriveService;

    public DriveServiceHelper(Context context, DriveAppFolder driveService) {
        this.app = (XCSApps) context.getApplicationContext();
        this.mDriveService = driveService;
    }

    // The app folder of the signed-in account; appName is not needed by the local service.
    public static DriveAppFolder getGoogleDriveService(Context context, GoogleSignInAccount account, String appName) {
        return new DriveAppFolder(context, account.getEmail());
    }

    public Task<List<GoogleDriveFileHolder>> queryFiles() {
        return Tasks.call(mExecutor, mDriveService::list);
    }

    // The file goes into the app folder (folderId is always null here) under the given name.
    public Task<GoogleDriveFileHolder> uploadFile(File localFile, String mimeType, String folderId, String name) {
        return Tasks.call(mExecutor, () -> mDriveService.create(localFile, mimeType, name,
                progress -> app.getgDriveUploadProgressListener().uploadProgress(progress)));
    }

    public Task<Void> downloadFile(File targetFile, String fileId) {
        return Tasks.call(mExecutor, () -> {
            mDriveService.download(fileId, targetFile,
                    progress -> app.getgDriveDownloadProgressListener().downloadProgress(progress));
            return null;
        });
    }

    public Task<Void> deleteFolderFile(String fileId) {
        return Tasks.call(mExecutor, () -> {
            mDriveService.delete(fileId);
            return null;
        });
    }
}
