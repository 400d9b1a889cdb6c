/*
 * Unpacks a zip archive from a path into a target directory, one entry at a time, streaming each
 * file's bytes to disk. The archive is opened first; only if that succeeds does the loop read
 * entries. Each entry's resolved path is checked against the target before anything is written.
 * Directories are created on demand, and existing files with the same path are overwritten.
 */
package com.fenletia.videolocker.dataprovider;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipManager {

    private static final int BUFFER_SIZE = 6 * 1024;

    /**
     * Extracts every entry of zipFile under location, creating directories as needed; failures are
     * logged and thrown as IOException, so callers can tell a failed or partial extract.
     */
    public static void unzip(String zipFile, String location) throws IOException {

        ZipInputStream zin;
        try {
            File destinationDir = new File(location);
            if (!destinationDir.isDirectory()) {
                destinationDir.mkdirs();
            }
            System.out.println("Zip file : " + zipFile + "\nlocation : " + location);

            // Both branches open the same file. Files.newInputStream and Paths are only available
            // from API 26, so older devices use FileInputStream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Android Oreo and above
                zin = new ZipInputStream(Files.newInputStream(Paths.get(zipFile)));
            } else {
                //Below Android Oreo
                zin = new ZipInputStream(new FileInputStream(zipFile));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            Log.e("exception ", "Unzip exception", e);
            // If the archive cannot be opened, nothing is extracted and the caller gets the error.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }

        try {
            try {
                ZipEntry ze;
                // Canonical paths resolve "..", "." and symlinks, so the comparison below is
                // between real locations, not raw strings.
                String destinationPath = new File(location).getCanonicalPath();
                while ((ze = zin.getNextEntry()) != null) {
                    String path = location + File.separator + ze.getName();
                    String entryPath = new File(path).getCanonicalPath();
                    // Rejects any entry that resolves outside the target. With location "/a/b", an
                    // entry "../c" becomes "/a/c" and throws. Adding the separator stops "/a/bc"
                    // from passing as a prefix match of "/a/b".
                    if (!entryPath.equals(destinationPath)
                            && !entryPath.startsWith(destinationPath + File.separator)) {
                        throw new IOException("Zip entry is outside the target dir: " + ze.getName());
                    }
                    // Parent folders are made even for file entries, because archives may list a
                    // file before, or without, an entry for its directory.
                    String parentDir = new File(path).getParent();
                    File file = new File(parentDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    System.out.println("VIdeo Parent path :" + file.getAbsolutePath());
                    if (ze.isDirectory()) {
                        File unzipFile = new File(path);
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {

                        // Opened with append false, so a file already at that path is replaced.
                        // The entry's bytes are copied until read returns -1 at the end of that
                        // entry.
                        try (FileOutputStream fout = new FileOutputStream(path, false)) {
                            for (int c = zin.read(); c != -1; c = zin.read()) {
                                fout.write(c);
                            }
                            zin.closeEntry();

                        }
                    }
                }
            } finally {
                zin.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            Log.e("exception ", "Unzip exception", e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }

    }
}
