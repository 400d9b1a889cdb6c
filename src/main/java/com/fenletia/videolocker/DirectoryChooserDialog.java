/*
 * Each step of the walk builds a fresh AlertDialog through chooseDirectory: tapping an item, or
 * making a new folder, calls chooseDirectory again with the next path, while OK passes the current
 * path to the listener.
 */
package com.fenletia.videolocker;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A folder picker: a list of the sub-folders of the folder shown (".." goes up), OK hands the
 * folder shown to the listener.
 */
public class DirectoryChooserDialog {
    private final Context context;
    private final ChosenDirectoryListener listener;
    private boolean newFolderEnabled = true;

    public interface ChosenDirectoryListener {
        void onChosenDir(String chosenDir);
    }

    public DirectoryChooserDialog(Context context, ChosenDirectoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Whether the dialog offers a button that makes a new sub-folder. */
    public void setNewFolderEnabled(boolean newFolderEnabled) {
        this.newFolderEnabled = newFolderEnabled;
    }

    /** Opens the picker at dir; an empty or missing dir starts at the external storage root. */
    public void chooseDirectory(String dir) {
        File start = dir == null ? null : new File(dir);
        // A null dir, a missing path or a plain file all fall back to the external storage root.
        final File shown = start != null && start.isDirectory() ? start : Environment.getExternalStorageDirectory();
        final List<String> names = new ArrayList<>();
        // listFiles returns null when the folder cannot be read, which leaves the list empty.
        File[] subdirs = shown.listFiles(File::isDirectory);
        if (subdirs != null) {
            for (File f : subdirs) {
                names.add(f.getName());
            }
        }
        Collections.sort(names);
        // ".." is inserted after sorting so it stays first, and only when there is a parent; the
        // item handler checks the same condition, so index 0 means up only then. Example: in
        // /sdcard/Movies with sub-folders b and a the items are "..", "a", "b", and item 1 opens
        // /sdcard/Movies/a.
        if (shown.getParentFile() != null) {
            names.add(0, "..");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(shown.getAbsolutePath())
                .setItems(names.toArray(new String[0]), (d, which) -> chooseDirectory(which == 0 && shown.getParentFile() != null
                        ? shown.getParent() : new File(shown, names.get(which)).getPath()))
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onChosenDir(shown.getAbsolutePath()))
                .setNegativeButton(android.R.string.cancel, null);
        if (newFolderEnabled) {
            builder.setNeutralButton(R.string.new_folder, (d, which) -> {
                EditText name = new EditText(context);
                new AlertDialog.Builder(context).setTitle(R.string.new_folder).setView(name)
                        .setPositiveButton(android.R.string.ok, (d2, w2) -> {
                            File made = new File(shown, name.getText().toString());
                            // If mkdirs fails, the path is not a directory and the reopened picker
                            // falls back to the storage root.
                            made.mkdirs();
                            chooseDirectory(made.getPath());
                        }).show();
            });
        }
        builder.show();
    }
}
