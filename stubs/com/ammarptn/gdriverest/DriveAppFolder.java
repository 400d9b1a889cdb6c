/*
 * Stand-in for the Google Drive service (a server that can't be had here): an account's "Drive app
 * folder" is a local directory outside the vault, <data>/app_gdrive_appfolder/<account>/<id>/<name>.
 * Files are really stored, listed (newest first, with their time), copied back and deleted there.
 */
package com.ammarptn.gdriverest;

import android.content.Context;

import com.google.api.client.util.DateTime;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.IntConsumer;

public class DriveAppFolder {
    private final File root;

    public DriveAppFolder(Context context, String account) {
        root = new File(context.getDir("gdrive_appfolder", Context.MODE_PRIVATE), account);
    }

    public List<GoogleDriveFileHolder> list() {
        List<GoogleDriveFileHolder> files = new ArrayList<>();
        File[] dirs = root.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                File[] content = dir.listFiles();
                if (content != null && content.length == 1) {
                    files.add(holder(dir.getName(), content[0], null));
                }
            }
        }
        files.sort(Comparator.comparingLong((GoogleDriveFileHolder f) -> f.getCreatedTime().getValue()).reversed());
        return files;
    }

    /** Stores a copy of content under name; progress gets 0..100 while it copies. */
    public GoogleDriveFileHolder create(File content, String mimeType, String name, IntConsumer progress) throws IOException {
        File dir = new File(root, UUID.randomUUID().toString());
        if (!dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File stored = new File(dir, name);
        copy(content, stored, progress);
        return holder(dir.getName(), stored, mimeType);
    }

    public void download(String id, File target, IntConsumer progress) throws IOException {
        copy(file(id), target, progress);
    }

    public void delete(String id) throws IOException {
        FileUtils.deleteDirectory(file(id).getParentFile());
    }

    private File file(String id) throws FileNotFoundException {
        File[] content = new File(root, id).listFiles();
        if (content == null || content.length != 1) {
            throw new FileNotFoundException("No file " + id);
        }
        return content[0];
    }

    private static GoogleDriveFileHolder holder(String id, File file, String mimeType) {
        // Both times come from the stored file's lastModified, so here the created time equals the
        // modified time, unlike Drive, which keeps a file's createdTime and modifiedTime
        // separately; list() sorts on this value.
        DateTime time = new DateTime(file.lastModified());
        return new GoogleDriveFileHolder(id, file.getName(), time, time, file.length(), mimeType);
    }

    private static void copy(File from, File to, IntConsumer progress) throws IOException {
        long total = from.length();
        long done = 0;
        int last = -1;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                int percent = (int) (done * 100 / total);
                if (percent != last) {
                    progress.accept(last = percent);
                }
            }
        }
        if (last != 100) {
            progress.accept(100);
        }
    }
}
