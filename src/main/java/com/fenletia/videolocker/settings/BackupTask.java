/*
 * Backs up the app's data directory as a zip file while a blocking progress dialog is shown.
 * onPreExecute builds the dialog and stores it on the fragment. doInBackground then writes the
 * archive and records its path, and onPostExecute dismisses the dialog and reports the path. The
 * fragment's backupDir and directory fields must be set before execute, and backupPath serves as
 * the success flag passed from the background thread to the UI thread.
 */
package com.fenletia.videolocker.settings;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.fenletia.videolocker.R;
import com.fenletia.videolocker.Zipunzip;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipOutputStream;

import app.dispatch.ActionRunnable;

/**
 * Zips the whole directory into VideoLockerBackup.zip inside the folder stored in backupDir.
 */
public final class BackupTask extends AsyncTask<Void, Void, Void> {

    /**
     * Absolute path of the written zip, or null once any step of the backup has thrown.
     */
    public String backupPath;

    public final SettingsPrefActivity.SettingsPrefFragment owner;


    public BackupTask(SettingsPrefActivity.SettingsPrefFragment fragment) {
        this.owner = fragment;

    }

    @Override
    public final Void doInBackground(Void[] voids) {
        // backupDir must be set before execute; a null value puts the file in the current
        // directory.
        File file = new File(owner.backupDir, "VideoLockerBackup.zip");

        backupPath = file.getAbsolutePath();
        try {
            file.createNewFile();
            File sourceDir = new File(owner.directory);
            ZipOutputStream zipOutputStream;
            // Both branches open the same file for writing; Files.newOutputStream is only
            // available from Android O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                zipOutputStream = new ZipOutputStream(Files.newOutputStream(file.toPath()));
            } else {
                zipOutputStream = new ZipOutputStream(new FileOutputStream(file));
            }

            Zipunzip.zipFiles(sourceDir, sourceDir, zipOutputStream, false);

            zipOutputStream.close();
        } catch (Exception e) {
            // Clearing the path makes onPostExecute skip the success toast; the exception is
            // handed to the UI thread because doInBackground runs off it.
            backupPath = null;
            owner.getActivity().runOnUiThread(new ActionRunnable(8, this, e));
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The dialog and toast are only touched while the activity still exists and is not
        // finishing.
        if (owner.getActivity() != null && !owner.getActivity().isFinishing() && owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            // backupPath is null when the backup failed; its error was shown instead.
            if (backupPath == null) return;
            Toast toast = Toast.makeText(owner.getActivity(), "Your data backup path is " + backupPath, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        owner.progressDialog = new ProgressDialog(owner.getActivity());
        owner.progressDialog.setMessage(owner.getActivity().getResources().getString(R.string.backup));
        owner.progressDialog.setIndeterminate(true);
        owner.progressDialog.setCancelable(false);
        if (owner.getActivity() != null && !owner.getActivity().isFinishing()) owner.progressDialog.show();
    }
}
