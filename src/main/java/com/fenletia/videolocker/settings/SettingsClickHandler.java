/*
 * Routes settings preference clicks and picker results for the password, security questions,
 * backup, restore, theme and launcher icon. A click either starts a screen directly or launches a
 * picker through one of the fragment's result launchers. When an instance is the result callback,
 * onActivityResult stores the chosen path on the fragment and starts UriRestoreTask, BackupTask or
 * RestoreBackupTask. The fragment fields backupDir and zipPath carry the chosen path from this
 * class to those tasks, and many branches write flags to the "finish" shared preferences before
 * leaving the screen.
 */
package com.fenletia.videolocker.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.activity.ChangePassword;
import com.fenletia.videolocker.activity.ChoosePathForBackup;
import com.fenletia.videolocker.activity.ConfigureSecurityQuestionsActivity;
import com.fenletia.videolocker.activity.FileBrowserActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Objects;

/**
 * One handler serves several preferences and activity results, chosen by action; the same number
 * means different things in handleClick and onActivityResult.
 */
public final class SettingsClickHandler implements Preference.OnPreferenceClickListener, ActivityResultCallback<ActivityResult> {
    /**
     * Selects the branch in both methods. In onActivityResult, 1 is a granted document tree, 2 a
     * backup destination folder, and any other value a chosen backup zip. In handleClick, 0, 4, 5,
     * 6, 7, 8, 9 and 10 each have a case, and any other value opens the launcher icon sheet.
     */
    public final int action;

    public final SettingsPrefActivity.SettingsPrefFragment fragment;

    public SettingsClickHandler(SettingsPrefActivity.SettingsPrefFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (action) {
            case 1:
                // result of the document tree picker
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final Intent intent = result.getData();
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri == null) {
                            Log.e("SettingsPrefActivity", "handleSelectFolderPermissionResult: grantedUri is null");
                            return;
                        }
                        System.out.println("grantedUri : " + uri);
                        // mode keeps just the read and write bits. For example, flags of 0x43
                        // (read 0x1, write 0x2, persistable 0x40) give hasPersistFlag true and
                        // mode 3.
                        final int flags = intent.getFlags();
                        final boolean hasPersistFlag = (flags & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0;
                        final int mode = flags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        try {
                            // Every grant persisted so far is released with the new mode before
                            // the new one is taken, so grants from earlier picks are given up. A
                            // failure on one URI is logged and the loop moves on.
                            UriPermission[] uriPermissionArray = fragment.getActivity()
                                    .getContentResolver().getPersistedUriPermissions().toArray(new UriPermission[0]);
                            int length = uriPermissionArray.length;
                            for (int i = 0; i < length; i++) {
                                Uri persistedUri = uriPermissionArray[i].getUri();
                                try {
                                    fragment.getActivity().getContentResolver().releasePersistableUriPermission(persistedUri, mode);
                                } catch (SecurityException e) {
                                    Log.w("SettingsPrefActivity", "Error releasing persistable permission: " + e.getMessage());
                                }
                            }

                        } catch (Exception e) {
                            Log.w("SettingsPrefActivity", "Error getting persisted URI permissions: " + e.getMessage());
                        }
                        // Taking a persistable grant needs the persistable flag and at least one
                        // of read or write; otherwise only a warning is logged.
                        if (hasPersistFlag && mode != 0) {
                            try {
                                fragment.getActivity().getContentResolver().takePersistableUriPermission(uri, mode);
                            } catch (SecurityException e) {
                                Log.e("SettingsPrefActivity", "Error taking persistable URI permission: " + e.getMessage());
                            }
                        } else {
                            Log.w("SettingsPrefActivity", "Cannot take persistable permission - " +
                                    "flag not set or no permissions granted");
                        }

                        try {
                            // turn the tree URI into a file system path
                            String name = URLDecoder.decode(uri.toString(), "UTF-8");
                            final String extractedName = name.substring(name.lastIndexOf(":") + 1);
                            String sourcePath = null;
                            String tag = name.substring(0, name.lastIndexOf(":"));
                            if (tag.substring(tag.lastIndexOf("/") + 1).contains("primary")) {
                                sourcePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + File.separator + extractedName;
                                System.out.println("PATH : " + sourcePath);
                            } else {
                                // Non-primary trees are resolved only when the device reports
                                // exactly two storage volumes, using the second volume's root;
                                // with any other count sourcePath stays null.
                                StorageManager storageManager = fragment.getActivity().getSystemService(StorageManager.class);
                                List<StorageVolume> volumes = storageManager.getStorageVolumes();
                                if (volumes.size() == 2) {
                                    StorageVolume vol = volumes.get(1);
                                    String basePath;
                                    // StorageVolume.getDirectory exists from API 30, so older
                                    // releases fall back to SettingsPrefActivity.getStoragePath.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                        File directory = vol.getDirectory();
                                        Objects.requireNonNull(directory);
                                        basePath = directory.getAbsolutePath();
                                    } else {
                                        basePath = SettingsPrefActivity.getStoragePath(fragment.getActivity());
                                    }
                                    sourcePath = basePath + File.separator + extractedName;
                                    System.out.println("PATH : " + sourcePath);
                                }
                            }
                            // backupDir may be null here and UriRestoreTask still runs with it.
                            fragment.backupDir = sourcePath;

                            // The task receives the tree URI itself as well as the fragment, whose
                            // backupDir was just set.
                            new UriRestoreTask(fragment, uri).execute(new Void[0]);

                        } catch (UnsupportedEncodingException e) {
                            // A decoding failure ends the handling with no path stored and no task
                            // started.
                            e.fillInStackTrace();
                            return;
                        }

                        return;
                    }
                }
                // Cancelling the picker shows a long error toast; any other non-OK code, or an OK
                // result without data, ends silently.
                if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    Toast toast = Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.file_browser_error), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }
                return;
            case 2:
                // The chosen folder arrives as the directoryPathRet string extra; if that extra is
                // missing, backupDir becomes null and the backup still runs.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        // The backup task reads backupDir as the target folder, so it must be set
                        // before execute.
                        fragment.backupDir = intent.getStringExtra("com.fenletia.videolocker.activity.directoryPathRet");
                        // execute calls onPreExecute on this thread straight away, so the progress
                        // dialog exists before this method returns.
                        new BackupTask(fragment).execute();
                        return;
                    }
                }
                if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    Toast toast = Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.file_browser_error), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }
                return;
            default:
                // Only an OK result with data is handled here; cancelling this picker shows no
                // toast, unlike the two cases above.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        fragment.zipPath = intent.getStringExtra("com.fenletia.videolocker.activity.filePathRet");
                        // The check is a substring match, so any path containing ".zip", such as
                        // "/sdcard/a.zip.old", starts the restore; a null or non-matching path
                        // shows a short toast instead.
                        if (fragment.zipPath != null && fragment.zipPath.contains(".zip")) {
                            new RestoreBackupTask(fragment).execute();
                            return;
                        } else {
                            Toast toast = Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.no_backup_selected), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Always returns true, so the click counts as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        handleClick(preference);
        return true;
    }

    /**
     * Most branches set appsett to 1 in the "finish" preferences before starting another screen,
     * and some also set cleartask or cleartasknew. Case 7 and the two bottom-sheet cases write
     * nothing before acting.
     */
    public void handleClick(Preference preference) {
        Intent intent;
        switch (this.action) {
            case 0:
                SharedPreferences.Editor ed = fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                ed.putInt("appsett", 1);
                ed.apply();
                intent = new Intent(fragment.getActivity(), ChangePassword.class);
                intent.putExtra("isFake", false);
                fragment.startActivity(intent);
                return;
            case 4:
                SharedPreferences.Editor ed1 = fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                ed1.putInt("appsett", 1);
                ed1.putBoolean("cleartasknew", true);
                ed1.apply();
                // Security question setup is started directly, not through a launcher, so no
                // result comes back to this handler.
                fragment.startActivity(new Intent(fragment.getActivity(), ConfigureSecurityQuestionsActivity.class));

                return;
            case 5:
                // On Android Q and later, the system folder picker opens on the first storage
                // volume and its result goes to pickDirLauncher. Older releases use the in-app
                // FileBrowserActivity in directory mode, starting at the external storage root,
                // through pickFileLauncher.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    SharedPreferences.Editor ed5 = fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                    ed5.putInt("appsett", 1);
                    ed5.putBoolean("cleartask", true);
                    ed5.apply();
                    StorageManager storageManager = fragment.getActivity().getSystemService(StorageManager.class);
                    List<StorageVolume> volumes = storageManager.getStorageVolumes();
                    StorageVolume vol = volumes.get(0);
                    intent = vol.createOpenDocumentTreeIntent();
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    fragment.pickDirLauncher.launch(intent);
                } else {
                    SharedPreferences.Editor ed3 = fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                    ed3.putInt("appsett", 1);
                    ed3.putBoolean("cleartask", true);
                    ed3.apply();
                    intent = new Intent(fragment.getActivity(), FileBrowserActivity.class);
                    intent.setAction("com.fenletia.videolocker.activity.SELECT_DIRECTORY_ACTION");
                    intent.putExtra("com.fenletia.videolocker.activity.directoryPath", Environment.getExternalStorageDirectory().getAbsolutePath());
                    fragment.pickFileLauncher.launch(intent);
                }
                return;
            case 6:
                SharedPreferences.Editor ed2 = fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                ed2.putInt("appsett", 1);
                ed2.putBoolean("cleartasknew", true);
                ed2.apply();
                intent = new Intent(fragment.getActivity(), ChoosePathForBackup.class);
                intent.setAction("com.fenletia.videolocker.activity.SELECT_FILE_ACTION");
                // The start path travels under the same key name that the default branch of
                // onActivityResult reads the chosen file from.
                intent.putExtra("com.fenletia.videolocker.activity.filePathRet",
                        Environment.getExternalStorageDirectory().getAbsolutePath());
                fragment.pickBackupLauncher.launch(intent);
                return;
            case 7:
                // Shows only a toast; nothing is stored or started.
                Toast toast7 = Toast.makeText(fragment.getActivity(), "Restart the app to use this feature",
                        Toast.LENGTH_SHORT);
                toast7.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast7.show();
                return;
            case 8:
                SharedPreferences.Editor ed6 = fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                ed6.putInt("appsett", 1);
                ed6.apply();
                intent = new Intent(fragment.getActivity(), ChangePassword.class);
                intent.putExtra("isFake", true);
                fragment.startActivity(intent);
                return;
            case 9:
                SharedPreferences.Editor ed8 = fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                ed8.putInt("appsett", 1);
                ed8.putBoolean("cleartasknew", true);
                ed8.apply();
                try {
                    // Same store-listing launch as the fake settings screen; if no app handles
                    // market:, a long toast is shown instead.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" +
                            fragment.getActivity().getPackageName()));
                    fragment.startActivity(i);
                } catch (Exception e) {
                    Toast toast8 = Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.google_play), Toast.LENGTH_LONG);
                    toast8.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast8.show();
                }
                return;
            case 10:
                // The theme and icon sheets share one flow: inflate the layout, preselect the
                // radio child at the stored index, then attach the listener.
                View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.theme_filter, null);
                BottomSheetDialog dialog = new BottomSheetDialog(fragment.getActivity(), R.style.BaseBottomSheetDialog);
                dialog.setContentView(view);
                RadioGroup themeGroup = dialog.findViewById(R.id.datatype);
                // The stored themevalue is a child position, not a view id, so it must be below
                // the group's child count; 0 selects the first button when nothing is stored.
                RadioButton button = (RadioButton) themeGroup.getChildAt(fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).getInt("themevalue", 0));
                button.setChecked(true);
                // The listener is attached after setChecked, so the preselection does not itself
                // trigger a change; mode 1 selects the theme branch.
                themeGroup.setOnCheckedChangeListener(new ThemeIconCheckListener(fragment, dialog, 1));
                dialog.show();
                return;
            default:
                View view2 = fragment.getActivity().getLayoutInflater().inflate(R.layout.change_appicon, null);
                BottomSheetDialog dialog2 = new BottomSheetDialog(fragment.getActivity(), R.style.BaseBottomSheetDialog);
                dialog2.setContentView(view2);
                RadioGroup iconGroup = dialog2.findViewById(R.id.datatype);
                // iconvalue is the position written by ThemeIconCheckListener in mode 0, read back
                // here the same way; this sheet's listener uses mode 0.
                RadioButton button2 = (RadioButton) iconGroup.getChildAt(fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).getInt("iconvalue", 0));
                button2.setChecked(true);
                iconGroup.setOnCheckedChangeListener(new ThemeIconCheckListener(fragment, dialog2, 0));
                dialog2.show();
                return;
        }
    }
}
