/*
 * Restores a backup by unzipping a chosen archive into the app's data directory, using the same
 * three-step AsyncTask flow as the backup. onPreExecute creates the dialog on the fragment,
 * doInBackground extracts, and onPostExecute dismisses the dialog. The fragment's zipPath and
 * directory must be set before execute; SettingsClickHandler sets zipPath just before starting
 * this task.
 */
package com.fenletia.videolocker.settings;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.fenletia.videolocker.R;
import com.fenletia.videolocker.Zipunzip;

import java.io.File;
import java.io.IOException;

/**
 * Extracts the chosen zip at zipPath into directory in the background behind a non-cancelable
 * progress dialog.
 */
public final class RestoreBackupTask extends AsyncTask<Void, Void, Void> {

    public final SettingsPrefActivity.SettingsPrefFragment owner;
    // Set when the extraction fails; onPostExecute then shows no success toast.
    public boolean failed;

    public RestoreBackupTask(SettingsPrefActivity.SettingsPrefFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final Void doInBackground(Void[] voids) {
        try {
            try {
                Zipunzip.unzip(new File(owner.zipPath), new File(owner.directory));
            } catch (IOException ioException) {
                ioException.fillInStackTrace();
                // Rethrown so the outer handler treats IO failures like any other exception.
                throw ioException;
            }
        } catch (Exception e) {
            failed = true;
            // The error toast is posted to the UI thread because this method runs on a worker
            // thread.
            this.owner.getActivity().runOnUiThread(new RestoreErrorToastRunnable(this, e));
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // When the activity is gone or finishing, neither the dialog nor any toast is touched.
        if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
            this.owner.progressDialog.dismiss();
            if (failed) return;
            Toast toast = Toast.makeText(this.owner.getActivity(), this.owner.getResources().getString(R.string.restoewtoast), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.owner.progressDialog = new ProgressDialog(this.owner.getActivity());
        this.owner.progressDialog.setMessage(this.owner.getResources().getString(R.string.restoewtdialog));
        this.owner.progressDialog.setIndeterminate(true);
        this.owner.progressDialog.setCancelable(false);
        if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) this.owner.progressDialog.show();
    }
}
