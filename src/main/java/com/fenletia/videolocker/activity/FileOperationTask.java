/*
 * Runs one of three jobs chosen by mode. Mode 0 relocates the files listed in a
 * FileOperationContext into a folder under the activity's mainDirectory, posting per-item progress
 * and follow-up UI actions to the context's main-looper handler. Mode 1, which mode 0 posts last,
 * dismisses the progress dialog; any other mode hands a VideoGalleryIntent to its runPostedAction.
 * Mode 0 picks its method by Android version: R and above copy and then ask the user to approve
 * deletion, Q copies and deletes each original directly, and older versions move files on disk.
 * The two copy branches pair paths with uris by index.
 */
package com.fenletia.videolocker.activity;

import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.result.IntentSenderRequest;

import com.afollestad.materialdialogs.MaterialDialog;

import app.dispatch.ActionRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public final class FileOperationTask implements Runnable {
    public final int mode;
    /**
     * A FileOperationContext for modes 0 and 1 and a VideoGalleryIntent otherwise; the cast in run
     * throws ClassCastException on a mismatch.
     */
    public final Object target;

    public FileOperationTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                FileOperationContext fileOperationContext = (FileOperationContext) target;
                Handler handler = fileOperationContext.handler;
                // Fields are read once into locals; the context's lists are only read here, never
                // modified.
                String folderName = fileOperationContext.folderName;
                ArrayList uris = fileOperationContext.uris;
                ArrayList paths = fileOperationContext.paths;
                GalleryActivity activity = fileOperationContext.activity;
                // The fake-mode flag and the main directory are loaded lazily from
                // SharedPreferences and cached on the activity, so later runs skip the reads. A
                // missing checkfake key gives "false1", which selects the normal folder below.
                if (activity.fake_state1 == null) {
                    activity.fake_state1 = activity.getSharedPreferences("FakePassword", Context.MODE_PRIVATE).getString("checkfake", "false1");
                }
                if (activity.mainDirectory == null) {
                    // When the key is missing, getString returns "marlowe", which passes the
                    // contains check, so mainDirectory is left unset. Any stored value without
                    // that text becomes the directory.
                    String savedDirectory = activity.getSharedPreferences("currentDirectory", Context.MODE_PRIVATE).getString("currentDirectory", "marlowe");
                    if (!savedDirectory.contains("marlowe")) {
                        activity.mainDirectory = new File(savedDirectory);
                    }
                }
                String baseDirectory;
                // Only the exact value "true1" selects the VideosFake tree. Above Q the folder
                // names are plain, and on Q and below they start with a dot. For example, with
                // mainDirectory /m, normal mode and SDK 30 the base is "/m/Videos/", while on SDK
                // 29 it is "/m/.Videos/".
                if (activity.fake_state1.equals("true1")) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        baseDirectory = activity.mainDirectory + "/VideosFake" + File.separator;
                    } else {
                        baseDirectory = activity.mainDirectory + "/.VideosFake" + File.separator;
                    }
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    baseDirectory = activity.mainDirectory + "/Videos" + File.separator;
                } else {
                    baseDirectory = activity.mainDirectory + "/.Videos" + File.separator;
                }
                // baseDirectory already ends in a separator, so this is just base plus folderName.
                String targetDirectory = baseDirectory + folderName;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (paths.size() != uris.size()) {
                        Log.e("GalleryActivity", "doInBackground: List size mismatch - pathSelectedForMove: " + paths.size() + ", selectedPhotoContentUriList: " + uris.size());
                    }
                    ArrayList copied = new ArrayList();
                    for (int i = 0; i < paths.size(); i++) {
                        // i runs over paths. When uris is shorter, the extra paths are logged and
                        // skipped; when it is longer, the extra URIs are ignored. A size mismatch
                        // is only logged, never fatal.
                        if (i >= uris.size()) {
                            Log.e("GalleryActivity", "doInBackground: Index out of bounds at position " + i);
                        } else {
                            String path = (String) paths.get(i);
                            // The file name is the text after the last '/'. A path with no slash
                            // keeps the whole string, because lastIndexOf returns -1 and the
                            // substring starts at 0.
                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                            File source = new File(path);
                            File destination = new File(targetDirectory + File.separator + fileName);
                            // A hidden video of the same name is kept; this one stays public.
                            if (destination.exists()) {
                                continue;
                            }
                            try {
                                Uri uri = (Uri) uris.get(i);
                                if (uri == null) {
                                    Log.e("GalleryActivity", "doInBackground: Content URI is null at position " + i);
                                } else {
                                    InputStream inputStream;
                                    // The content URI is tried first. On a SecurityException or a
                                    // FileNotFoundException the code falls back to reading the raw
                                    // path, and skips the item when that file is missing,
                                    // unreadable or cannot be opened.
                                    try {
                                        inputStream = activity.getContentResolver().openInputStream(uri);
                                    } catch (SecurityException e) {
                                        Log.e("GalleryActivity", "doInBackground: SecurityException opening URI, trying file path: " + e.getMessage());
                                        if (!source.exists() || !source.canRead()) {
                                            Log.e("GalleryActivity", "doInBackground: Cannot access file: " + path);
                                            continue;
                                        }
                                        try {
                                            inputStream = new FileInputStream(source);
                                        } catch (FileNotFoundException notFound) {
                                            Log.e("GalleryActivity", "doInBackground: File not found: " + path);
                                            continue;
                                        }
                                    } catch (FileNotFoundException e) {
                                        Log.e("GalleryActivity", "doInBackground: FileNotFoundException for URI: " + uri);
                                        if (!source.exists() || !source.canRead()) {
                                            continue;
                                        }
                                        try {
                                            inputStream = new FileInputStream(source);
                                        } catch (FileNotFoundException notFound) {
                                            Log.e("GalleryActivity", "doInBackground: File not found: " + path);
                                            continue;
                                        }
                                    }
                                    // openInputStream can return null; that case is logged and
                                    // leaves the item uncopied.
                                    if (inputStream != null) {
                                        // When read or write throws, neither stream is closed on
                                        // that path.
                                        OutputStream outputStream = new FileOutputStream(destination);
                                        // Copies in 8 KB chunks until read returns -1, writing
                                        // only the bytes read into the buffer each time.
                                        byte[] buffer = new byte[8192];
                                        while (true) {
                                            int read = inputStream.read(buffer);
                                            if (read == -1) {
                                                break;
                                            }
                                            outputStream.write(buffer, 0, read);
                                        }
                                        IOUtils.closeQuietly(inputStream);
                                        IOUtils.closeQuietly(outputStream);
                                        copied.add(uri);
                                        // Progress carries the index plus one, not a count of
                                        // copies. With three items where the second is skipped,
                                        // the posts are 1 and 3.
                                        handler.post(new ActionRunnable(4, fileOperationContext, new Integer[]{i + 1}));
                                    } else {
                                        Log.e("GalleryActivity", "doInBackground: inputStream is null for: " + path);
                                    }
                                }
                            } catch (IOException e) {
                                // A copy error ends only this item, and the loop moves on to the
                                // next index.
                                Log.e("GalleryActivity", "doInBackground: IOException copying file: " + e.getMessage());
                                e.fillInStackTrace();
                            } catch (Exception e) {
                                Log.e("GalleryActivity", "doInBackground: Unexpected error: " + e.getMessage());
                                e.fillInStackTrace();
                            }
                        }
                    }
                    // The delete request covers only the URIs whose copy finished. The user
                    // confirms it on the main thread through ActionRunnable mode 3.
                    if (!copied.isEmpty()) {
                        // createDeleteRequest exists only from API 30, which this branch
                        // guarantees. It deletes nothing by itself; it yields an IntentSender for
                        // the system's confirmation screen.
                        IntentSender intentSender = MediaStore.createDeleteRequest(activity.getContentResolver(), copied).getIntentSender();
                        IntentSenderRequest request = new IntentSenderRequest.Builder(intentSender).build();
                        handler.post(new ActionRunnable(3, fileOperationContext, request));
                    } else {
                        Log.w("GalleryActivity", "doInBackground: No URIs to delete");
                    }
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    if (paths.size() != uris.size()) {
                        Log.e("GalleryActivity", "doInBackground: List size mismatch - pathSelectedForMove: " + paths.size() + ", selectedPhotoContentUriList: " + uris.size());
                    }
                    for (int i = 0; i < paths.size(); i++) {
                        if (i >= uris.size()) {
                            Log.e("GalleryActivity", "doInBackground: Index out of bounds at position " + i);
                        } else {
                            String path = (String) paths.get(i);
                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                            File source = new File(path);
                            File destination = new File(targetDirectory + File.separator + fileName);
                            if (destination.exists()) {
                                continue;
                            }
                            try {
                                Uri uri = (Uri) uris.get(i);
                                if (uri == null) {
                                    Log.e("GalleryActivity", "doInBackground: Content URI is null at position " + i);
                                    continue;
                                }
                                InputStream inputStream;
                                try {
                                    inputStream = activity.getContentResolver().openInputStream(uri);
                                } catch (SecurityException e) {
                                    Log.e("GalleryActivity", "doInBackground: SecurityException opening URI, trying file path: " + e.getMessage());
                                    if (!source.exists() || !source.canRead()) {
                                        Log.e("GalleryActivity", "doInBackground: Cannot access file: " + path);
                                        continue;
                                    }
                                    try {
                                        inputStream = new FileInputStream(source);
                                    } catch (FileNotFoundException notFound) {
                                        Log.e("GalleryActivity", "doInBackground: File not found: " + path);
                                        continue;
                                    }
                                } catch (FileNotFoundException e) {
                                    Log.e("GalleryActivity", "doInBackground: FileNotFoundException for URI: " + uri);
                                    if (!source.exists() || !source.canRead()) {
                                        continue;
                                    }
                                    try {
                                        inputStream = new FileInputStream(source);
                                    } catch (FileNotFoundException notFound) {
                                        Log.e("GalleryActivity", "doInBackground: File not found: " + path);
                                        continue;
                                    }
                                }
                                if (inputStream == null) {
                                    Log.e("GalleryActivity", "doInBackground: inputStream is null for: " + path);
                                    continue;
                                }
                                OutputStream outputStream = new FileOutputStream(destination);
                                byte[] buffer = new byte[8192];
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    outputStream.write(buffer, 0, read);
                                }
                                // The delete uses the same URI as the read. A SecurityException on
                                // delete is only logged, and then the copy stays alongside the
                                // original.
                                try {
                                    Uri contentUri = (Uri) uris.get(i);
                                    if (contentUri != null) {
                                        try {
                                            int deleted = activity.getContentResolver().delete(contentUri, null, null);
                                            System.out.println("Imported File Deleted From External Storage : " + deleted);
                                        } catch (SecurityException e) {
                                            Log.e("GalleryActivity", "doInBackground: SecurityException deleting URI: " + e.getMessage());
                                        }
                                    }
                                    // Progress is posted only after both the copy and the delete
                                    // attempt, again as the index plus one.
                                    Integer[] progress = {i + 1};
                                    handler.post(new ActionRunnable(4, fileOperationContext, progress));
                                    IOUtils.closeQuietly(inputStream);
                                    IOUtils.closeQuietly(outputStream);
                                } catch (Exception e) {
                                    Log.e("GalleryActivity", "doInBackground: Error in cleanup: " + e.getMessage());
                                    IOUtils.closeQuietly(inputStream);
                                    e.fillInStackTrace();
                                }
                            } catch (IOException e) {
                                Log.e("GalleryActivity", "doInBackground: IOException copying file: " + e.getMessage());
                                e.fillInStackTrace();
                            } catch (Exception e) {
                                Log.e("GalleryActivity", "doInBackground: Unexpected error: " + e.getMessage());
                                e.fillInStackTrace();
                            }
                        }
                    }
                    // Before finishing, lifeCycleConstants is set to 1 and the "finish"
                    // preferences get advideofoldernew = 1 and cleartasknew = false. apply writes
                    // them asynchronously.
                    activity.lifeCycleConstants = 1;
                    SharedPreferences.Editor editor = activity.getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                    editor.putInt("advideofoldernew", 1);
                    editor.putBoolean("cleartasknew", false);
                    editor.apply();
                    activity.finish();
                } else {
                    // Below Q each file is moved on disk. A failed move is swallowed, and the scan
                    // and the progress post still run for that index.
                    int index = 0;
                    while (index < paths.size()) {
                        File source = new File((String) paths.get(index));
                        String path = (String) paths.get(index);
                        String fileName = path.substring(path.lastIndexOf("/") + 1);
                        File destination = new File(targetDirectory + File.separator + fileName);
                        try {
                            // FileUtils.moveFile throws when the destination already exists. A
                            // same-named file in the target is then left as is, and the source
                            // stays where it was.
                            FileUtils.moveFile(source, destination);
                        } catch (IOException e) {
                            e.fillInStackTrace();
                        }
                        // The scan is given the source path, not the destination, and its
                        // callback, ScanCompletedListener mode 0, does nothing with the result.
                        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{source.getAbsolutePath()}, null, new ScanCompletedListener(0));
                        handler.post(new ActionRunnable(4, fileOperationContext, new Integer[]{index + 1}));
                        index++;
                    }
                    // These are the same completion steps as in the Q branch.
                    activity.lifeCycleConstants = 1;
                    SharedPreferences.Editor editor = activity.getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                    editor.putInt("advideofoldernew", 1);
                    editor.putBoolean("cleartasknew", false);
                    editor.apply();
                    activity.finish();
                }
                // Posted last. The handler runs posts in order, so this runs on the main thread
                // after every progress and delete-request post from this run.
                handler.post(new FileOperationTask(fileOperationContext, 1));
                return;
            }
            case 1: {
                FileOperationContext fileOperationContext = (FileOperationContext) target;
                // The dismiss happens only while the activity is not finishing. The Q and older
                // paths have already called finish() when this runs, so on those paths the dialog
                // is not dismissed here.
                if (!fileOperationContext.activity.isFinishing()) {
                    MaterialDialog materialDialog = fileOperationContext.dialog;
                    if (materialDialog != null) {
                        materialDialog.dismiss();
                    }
                }
                return;
            }
            default:
                // Any other mode expects a VideoGalleryIntent and defers entirely to its
                // runPostedAction.
                VideoGalleryIntent.runPostedAction((VideoGalleryIntent) target);
                return;
        }
    }
}
