package com.fenletia.videolocker;

import com.fenletia.videolocker.dataprovider.ZipManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backup zips of the vault: every folder and file under the vault, named relative to it, so that
 * unzip over the vault puts them back in place. skipVideos true leaves video files out.
 */
public class Zipunzip {

    public static void zipDirectory(File dir, File zip, boolean skipVideos) throws IOException {
        zipDirectoryQ(dir, new FileOutputStream(zip), skipVideos);
    }

    public static void zipDirectoryQ(File dir, FileOutputStream out, boolean skipVideos) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            zipFiles(dir, dir, zos, skipVideos);
        }
    }

    /** Adds the content of dir, recursively, with entry names relative to root. */
    public static void zipFiles(File root, File dir, ZipOutputStream zos, boolean skipVideos) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File file : files) {
            String name = root.toURI().relativize(file.toURI()).getPath();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (file.isDirectory()) {
                zos.putNextEntry(new ZipEntry(name));
                zos.closeEntry();
                zipFiles(root, file, zos, skipVideos);
            } else if (!skipVideos || type == null || !type.startsWith("video")) {
                zos.putNextEntry(new ZipEntry(name));
                try (FileInputStream in = new FileInputStream(file)) {
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        zos.write(buffer, 0, n);
                    }
                }
                zos.closeEntry();
            }
        }
    }

    public static void unzip(File zip, File dir) throws IOException {
        ZipManager.unzip(zip.getPath(), dir.getPath());
    }
}
