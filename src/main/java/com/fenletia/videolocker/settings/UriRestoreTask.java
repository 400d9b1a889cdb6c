package com.fenletia.videolocker.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.Gravity;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.fenletia.videolocker.R;
import com.fenletia.videolocker.Zipunzip;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

/**
 * Writes VideoLockerBackup.zip into the document tree picked at grantedUri, filled from
 * settingsFragment.directory. A progress dialog is shown from onPreExecute until onPostExecute.
 */
public final class UriRestoreTask extends AsyncTask<Void, Void, Void> {
    public String backupPath;
    public final SettingsPrefActivity.SettingsPrefFragment settingsFragment;
    public final Uri grantedUri;

    public UriRestoreTask(SettingsPrefActivity.SettingsPrefFragment settingsPrefFragment, Uri uri) {
        this.settingsFragment = settingsPrefFragment;
        this.grantedUri = uri;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        // backupPath is used only in the toast in onPostExecute. It is built from backupDir, not
        // from the document created below.
        this.backupPath = new File(this.settingsFragment.backupDir, "VideoLockerBackup.zip").getAbsolutePath();
        DocumentFile treeDocument = DocumentFile.fromTreeUri(this.settingsFragment.getActivity(), this.grantedUri);
        Context context = this.settingsFragment.getActivity();
        Uri treeUri = treeDocument.getUri();
        Uri uri;
        try {
            uri = DocumentsContract.createDocument(context.getContentResolver(), treeUri, "application/zip", "VideoLockerBackup.zip");
        } catch (Exception unused) {
            uri = null;
        }
        Uri documentUri = uri != null ? DocumentFile.fromSingleUri(context, uri).getUri() : null;

        // The descriptor is opened in "w" mode. Any failure while creating, opening or zipping is
        // reported as a toast rather than thrown.
        try {
            ParcelFileDescriptor openFileDescriptor = this.settingsFragment.getActivity().getContentResolver().openFileDescriptor(documentUri, "w");
            if (openFileDescriptor != null) {
                FileOutputStream fileOutputStream = new FileOutputStream(openFileDescriptor.getFileDescriptor());
                File file = new File(this.settingsFragment.directory);
                ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
                Zipunzip.zipFiles(file, file, zipOutputStream, false);
                // Closing the zip stream also closes the FileOutputStream it wraps, but not the
                // descriptor under it.
                zipOutputStream.close();
                openFileDescriptor.close();
            }
        } catch (Exception e) {
            backupPath = null;
            // Toasts must be shown on the UI thread, and doInBackground runs off it.
            this.settingsFragment.getActivity().runOnUiThread(new BackupErrorToastRunnable(this, e));
        }

        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The activity may be gone or finishing when the background work ends. In that case
        // nothing is dismissed or shown.
        if (this.settingsFragment.getActivity() != null && !this.settingsFragment.getActivity().isFinishing() && this.settingsFragment.progressDialog != null) {
            this.settingsFragment.progressDialog.dismiss();
            // backupPath is null when the backup failed; its error was shown instead.
            if (this.backupPath == null) return;
            Toast toast = Toast.makeText(this.settingsFragment.getActivity(), "Your data backup path is " + this.backupPath, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.settingsFragment.progressDialog = new ProgressDialog(this.settingsFragment.getActivity());
        this.settingsFragment.progressDialog.setMessage(this.settingsFragment.getActivity().getResources().getString(R.string.backup));
        this.settingsFragment.progressDialog.setIndeterminate(true);
        // The dialog cannot be dismissed by the user, so it stays until onPostExecute dismisses
        // it.
        this.settingsFragment.progressDialog.setCancelable(false);
        if (this.settingsFragment.getActivity() != null && !this.settingsFragment.getActivity().isFinishing()) {
            this.settingsFragment.progressDialog.show();
        }
    }
}
