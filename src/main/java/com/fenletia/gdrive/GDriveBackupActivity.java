/*
 * Lets a signed-in Google account back up a local directory to Google Drive as a zip, and restore
 * or delete earlier backups listed from Drive. onCreate applies the theme, checks a pending
 * task-clear flag and binds views. It then shows either the sign-in screen or the Drive screen;
 * the Drive screen builds a DriveServiceHelper, registers this activity with XCSApps for progress
 * callbacks and loads the backup list. A backup runs button, name dialog, zip in the cache
 * directory, upload; a restore runs row tap, confirmation, download, unzip, copy.
 * GDRIVE_BACKUP_EXECUTED and IS_DOWNLOADING_STARTED keep these from overlapping, and the "finish"
 * preferences carry gdriveMode and cleartasknew across lifecycle callbacks.
 */
package com.fenletia.gdrive;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ammarptn.gdriverest.GoogleDriveFileHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.util.DateTime;
import com.google.gson.Gson;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.activity.Splash1;
import com.fenletia.videolocker.Utils;
import com.fenletia.videolocker.app.XCSApps;
import com.fenletia.videolocker.Zipunzip;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

import utils.ShakeListener;

/**
 * Acts as the click listener for the login, logout and backup buttons. It receives upload and
 * download progress through the two listener interfaces once checkUserLoggedInOrNot or a click
 * handler has registered it with XCSApps.
 */
@SuppressLint({"RestrictedApi","WrongConstant"})
public class GDriveBackupActivity extends AppCompatActivity implements View.OnClickListener, GDriveUploadProgressListener, GDriveDownloadProgressListener {

    Button gDriveLogin;
    LinearLayout driveContainer,gdriveHomeContainer;
    private TextView userEmailTV;
    CircleImageViewNew profileImage;
    ImageView driveLogout;
    private LinearLayout logoutContiner;
    private LinearLayout progressContainer;
    private SeekBar progressSeekBar;
    private TextView progressPercentageTV;
    private TextView noRecentBackupTV;
    private RecyclerView recentBackupRecyclerView;
    private Button gdriveLogoutBtn;
    XCSApps myapp;
    private Button gdriveBackupBtn;
    private TextView backup_restore_label;
    // Root directory that every backup zips; set once in initPreferences from the
    // "currentDirectory" preference.
    private File mainDirectory;
    private ShakeListener mSensorListener;
    private SensorManager mSensorManager;
    // Copied from XCSApps in initViews; onResume and onPause unbox it, so initViews must run in
    // onCreate before either of them.
    Boolean shake_state;
    // Name typed in the backup dialog; passed to uploadFile as the backup's name, and later shown
    // as the row description.
    private String backupName;
    // True from a backup button tap until the upload succeeds, the name is refused, the name
    // dialog is cancelled, zipping fails or the sign-in after a failed upload is cancelled; while
    // set, the backup button, restore rows and delete icons only show a "backup in progress" toast.
    private boolean GDRIVE_BACKUP_EXECUTED = false;
    // Set when an upload fails, cleared when one succeeds. Meanwhile executeGDriveBackup skips
    // the name dialog and prepareBackupFiles skips re-zipping, reusing the zip and name in place.
    private boolean IS_USER_RECOVERABLE_AUTH_ERROR = false;
    // True from confirming a restore until the download fails or its zip has been unpacked;
    // blocks new backups, restores and deletes in the same way as GDRIVE_BACKUP_EXECUTED.
    private boolean IS_DOWNLOADING_STARTED = false;
    private ProgressBar progress_bar;

    // Request code for the sign-in intent; onActivityResult only reacts to results carrying this
    // code.
    private static final int REQUEST_CODE_SIGN_IN = 555;
    private GoogleSignInClient mGoogleSignInClient;
    // Built on the first pass through a signed-in branch and reused for all later Drive calls
    // until logout drops it; every Drive method returns early while it is still null.
    private DriveServiceHelper mDriveServiceHelper;
    private SwitchCompat includeVideoSwitch;
    // Assigned each time a non-empty backup list loads; an upload success prepends its file here,
    // or reloads the whole list if no adapter exists yet.
    RecentBackupAdapter recentBackupAdapter;
    Toolbar toolbar;
    // Set when the dark theme is applied in setThemValue.
    boolean iddark = false;
    // Starts listening to the accelerometer for shakes at UI rate while in the foreground; onPause
    // removes the listener. mSensorManager only exists when shake_state is true, which is why both
    // methods test it first.
    @Override
    protected void onResume() {
        super.onResume();
        if (shake_state) {
            mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView inflates the layout, or the views would
        // use the manifest theme.
        setThemValue();
        checkClearTask();
        // Runs before setContentView so the layout is inflated with the chosen language applied.
        Utils.langInit(this);
        setContentView(R.layout.enable_n_sync);

        initPreferences();
        setUpToolbar();
        // initViews reads shake_state from XCSApps, so it must come before
        // checkAndInitializeShakeListener, which branches on that value.
        initViews();
        checkAndInitializeShakeListener();
        // Picks the sign-in or Drive view and, when signed in, starts loading the backup list.
        checkUserLoggedInOrNot();

    }

    // Restarts from the splash screen if a previous stop asked for the task to be cleared
    private void checkClearTask() {

        // Mode 0 is MODE_PRIVATE. cleartasknew was written true by onStop when this screen was
        // left other than through back or up.
        SharedPreferences preferences = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clears the flag first so the restart from Splash1 happens once, then finishes this
        // instance and starts the splash screen instead.
        if (preferences.getBoolean("cleartasknew", false)) {
            Intent intent = new Intent(this, Splash1.class);
            editor.putBoolean("cleartasknew", false);
            editor.apply();
            finish();
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.fillInStackTrace();
            }
        }
        // gdriveMode 0 marks the user as still inside this screen, so a later onStop treats
        // leaving as unplanned. commit writes synchronously, so the value is stored before onStop
        // can read it.
        editor.putInt("gdriveMode", 0);
        editor.commit();
    }

    // Shows the app name as title and the backup and restore label as subtitle. requireNonNull
    // throws if the theme provides no action bar once the toolbar is installed.
    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);

            String tool_name = getResources().getString(R.string.app_name);
            toolbar.setTitle(tool_name);
            String sub = getResources().getString(R.string.back_n_restore);
            toolbar.setSubtitle(sub);


        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up arrow: gdriveMode 1 tells onStop that the user left deliberately, so no cleartasknew
        // flag is written.
        if (item.getItemId() == android.R.id.home) {

            SharedPreferences preferences = getSharedPreferences("finish", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("gdriveMode", 1);
            editor.apply();
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Only builds the listener when shaking is enabled. A shake finishes this screen and starts
    // Splash1 with NEED_TO_CLOSE_APP in a cleared new task, so no activity of the task stays on
    // the back stack.
    private void checkAndInitializeShakeListener() {
        if (shake_state) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            mSensorListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    Intent intent = new Intent(GDriveBackupActivity.this, Splash1.class);
                    intent.putExtra("NEED_TO_CLOSE_APP", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    GDriveBackupActivity.this.finish();
                    GDriveBackupActivity.this.startActivity(intent);
                }
            });
        }
    }

    // Runs two independent checks. With the screen off, it restarts at Splash1 in a cleared task.
    // With gdriveMode still 0, meaning stopped without back or up (for example the Home button),
    // it sets cleartasknew so the next onCreate goes to the splash screen, and finishes. The
    // default 2 applies when the key is absent and matches neither branch.
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences preferences = getSharedPreferences("finish", MODE_PRIVATE);
        int gdrvMode = preferences.getInt("gdriveMode", 2);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Screen-off test: locking the device while here sends the app back through Splash1 with
        // NEED_TO_CLOSE_APP.
        if (!powerManager.isScreenOn()) {
            Intent intent = new Intent(this, Splash1.class);
            intent.putExtra("NEED_TO_CLOSE_APP", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            startActivity(intent);
        }
        if (gdrvMode == 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("cleartasknew", true);
            editor.apply();
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        if (shake_state) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();

    }

    // Coming back from stopped puts gdriveMode back to 0, so leaving again is judged afresh by
    // onStop.
    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences pref = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("gdriveMode", 0);
        editor.apply();
    }

    // Precondition: the "currentDirectory" preference must already hold a path, since new
    // File(null) throws NullPointerException.
    private void initPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("currentDirectory", MODE_PRIVATE);
        String dir = sharedPreferences.getString("currentDirectory", null);
        mainDirectory = new File(dir);
    }

    private void initViews() {
        // The cast requires the application class to be XCSApps; the other methods use myapp for
        // shake_state and progress listener registration.
        myapp = (XCSApps) getApplicationContext();
        shake_state = myapp.isShake_state();
        gdriveHomeContainer = findViewById(R.id.gdriveHomeContainer);
        gDriveLogin = findViewById(R.id.gDriveLogin);
        driveContainer = findViewById(R.id.driveContainer);
        userEmailTV = findViewById(R.id.userEmailTV);
        profileImage = findViewById(R.id.profileImage);
        progressContainer = findViewById(R.id.progressContainer);
        driveLogout = findViewById(R.id.driveLogout);
        noRecentBackupTV = findViewById(R.id.noRecentBackupTV);
        recentBackupRecyclerView = findViewById(R.id.recentBackupRecyclerView);
        // Vertical list with divider lines between backup rows; the adapter is attached later,
        // when queryFiles returns.
        recentBackupRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recentBackupRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recentBackupRecyclerView.addItemDecoration(dividerItemDecoration);
        gdriveBackupBtn = findViewById(R.id.gdriveBackupBtn);
        progressContainer = findViewById(R.id.progressContainer);
        progressSeekBar = findViewById(R.id.progressSeekBar);
        progressPercentageTV = findViewById(R.id.progressPercentageTV);
        includeVideoSwitch = findViewById(R.id.includeVideoSwitch);
        progress_bar = findViewById(R.id.progress_bar);
        backup_restore_label = findViewById(R.id.backup_restore_label);
    }

    // Switches between the sign-in container and the Drive container according to the last
    // signed-in account. With an account, it creates the DriveServiceHelper once, shows the email
    // and profile photo, wires logout and backup clicks, registers for progress and loads the
    // backup list, or retries a backup whose upload failed. It is also the refresh step after
    // login and logout.
    private void checkUserLoggedInOrNot() {


        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getApplicationContext());

        if (account == null) {
            gdriveHomeContainer.setVisibility(View.VISIBLE);
            driveContainer.setVisibility(View.GONE);
            // Only the login button is wired when signed out; the logout and backup buttons get
            // listeners only on the signed-in branch.
            gDriveLogin.setOnClickListener(this);
        } else {
            driveContainer.setVisibility(View.VISIBLE);
            gdriveHomeContainer.setVisibility(View.GONE);
            if (mDriveServiceHelper == null) {
                String app_name = getResources().getString(R.string.app_name);
                mDriveServiceHelper = new DriveServiceHelper(this, DriveServiceHelper.getGoogleDriveService(getApplicationContext(), account, app_name));
            }
            String login_drive_abc = getResources().getString(R.string.logged_in_msg) + account.getEmail();
            userEmailTV.setText(login_drive_abc);

            Uri profileUrl = account.getPhotoUrl();
            System.out.println("profileUrl : " + profileUrl);
            // Stays empty when the account has no photo; placeholder and error both use
            // ic_profile, covering the image while loading and when a load fails.
            String profileUrlString = "";
            if (profileUrl != null) {
                profileUrlString = Objects.requireNonNull(account.getPhotoUrl()).toString();
            }
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ic_profile)
                    .error(R.mipmap.ic_profile);
            Glide.with(this)
                    .load(profileUrlString)
                    .apply(options)
                    .into(profileImage);

            driveLogout.setOnClickListener(this);
            gdriveBackupBtn.setOnClickListener(this);

            // XCSApps forwards upload and download progress to these listeners, which drive the
            // progress bar through uploadProgress and downloadProgress.
            if (myapp != null) {
                myapp.setgDriveUploadProgressListener(this);
                myapp.setgDriveDownloadProgressListener(this);
            }
            if (GDRIVE_BACKUP_EXECUTED) executeGDriveBackup(); else displayRecentBackupIfAny();
        }


    }

    // Builds a fresh sign-in client and launches its intent; the result comes back in
    // onActivityResult under REQUEST_CODE_SIGN_IN.
    private void logIn() {
        mGoogleSignInClient = buildGoogleSignInClient();
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    // Signs out through a fresh client, drops the helper and list of that account, then re-runs
    // checkUserLoggedInOrNot to redraw the screen from the last signed-in account.
    private void logOut() {
        mGoogleSignInClient = buildGoogleSignInClient();
        mGoogleSignInClient.signOut();
        mDriveServiceHelper = null;
        recentBackupAdapter = null;
        recentBackupRecyclerView.setAdapter(null);
        checkUserLoggedInOrNot();
    }

    // Requests the Drive app-folder scope together with the email address; the email feeds the
    // "logged in" label.
    private GoogleSignInClient buildGoogleSignInClient() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(getApplicationContext(), signInOptions);
    }

    // On success, a toast is shown and checkUserLoggedInOrNot switches to the Drive view and loads
    // the list; on failure, only a toast with the exception message is shown.
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        Toast toast = Toast.makeText(GDriveBackupActivity.this, "GDrive Login Successfull", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        checkUserLoggedInOrNot();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        String failureMSg = "Unable to sign in." + e.getMessage();
                        Toast toast = Toast.makeText(GDriveBackupActivity.this, failureMSg, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                });
    }

    // Asks Drive for the backup files. A non-empty result replaces the adapter with a new one over
    // that list; a null or empty result shows the "no recent backup" label. A failure leaves the
    // screen unchanged.
    private void displayRecentBackupIfAny() {
        if (mDriveServiceHelper == null) return;
        mDriveServiceHelper.queryFiles()
                .addOnSuccessListener(new OnSuccessListener<List<GoogleDriveFileHolder>>() {
                    @Override
                    public void onSuccess(List<GoogleDriveFileHolder> googleDriveFileHolders) {
                        String json = new Gson().toJson(googleDriveFileHolders);
                        System.out.println("onSuccess: " + json);
                        if (googleDriveFileHolders != null && !googleDriveFileHolders.isEmpty()) {
                            noRecentBackupTV.setVisibility(View.INVISIBLE);
                            recentBackupAdapter = new RecentBackupAdapter(googleDriveFileHolders);
                            recentBackupRecyclerView.setAdapter(recentBackupAdapter);
                        } else {
                            noRecentBackupTV.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });

    }

    private void checkLogin() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getApplicationContext());
        if (account == null) {
            logoutContiner.setVisibility(View.INVISIBLE);
            noRecentBackupTV.setVisibility(View.VISIBLE);
            if (GDRIVE_BACKUP_EXECUTED) {
                logIn();
            }
        } else {

            logoutContiner.setVisibility(View.VISIBLE);
            noRecentBackupTV.setVisibility(View.INVISIBLE);
            String myMail = "Login as : " + account.getEmail();
            userEmailTV.setText(myMail);

            if (mDriveServiceHelper == null) {
                String app_name = getResources().getString(R.string.app_name);
                mDriveServiceHelper = new DriveServiceHelper(this, DriveServiceHelper.getGoogleDriveService(getApplicationContext(), account, app_name));
            }
            System.out.println("handleSignInResult: " + mDriveServiceHelper);
            if (myapp != null) {
                myapp.setgDriveUploadProgressListener(this);
                myapp.setgDriveDownloadProgressListener(this);
            }
            if (GDRIVE_BACKUP_EXECUTED) {
                executeGDriveBackup();
            } else {
                System.out.println("showRecentBackups");
                showRecentBackups();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three buttons; the view id decides which action runs.
        if (v.getId() == R.id.gDriveLogin) {
            logIn();
        } else if (v.getId() == R.id.driveLogout) {
            logOut();
        } else if (v.getId() == R.id.gdriveBackupBtn) {

            // The flag is set before the name dialog opens, so a second tap while naming or
            // uploading only shows the "in progress" toast. Cancelling the dialog clears it again.
            if (!GDRIVE_BACKUP_EXECUTED && !IS_DOWNLOADING_STARTED) {

                GDRIVE_BACKUP_EXECUTED = true;
                if (myapp != null) {
                    myapp.setgDriveUploadProgressListener(this);
                }
                executeGDriveBackup();
            } else {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.backup_in_progress), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
            }
        }
    }

    // After an auth error the already built zip is uploaded again without asking for a name
    private void executeGDriveBackup() {

        if (!IS_USER_RECOVERABLE_AUTH_ERROR) {
            showBacknameDialog();
        } else {
            prepareBackupFiles();
        }
    }

    // Asks for a backup name. OK accepts only a non-empty name without File.separator, for example
    // "daily" but not "a/b", and then starts zipping and uploading. Cancel clears
    // GDRIVE_BACKUP_EXECUTED and reloads the list. The keyboard is requested once the dialog
    // shows.
    private void showBacknameDialog() {


            View view = getLayoutInflater().inflate(R.layout.dialog_gdrive_backup_name, null);

            final EditText et_name = view.findViewById(R.id.editText_Folder_name);

            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.gdrive_backup_name_etv))
                    .customView(view, true)
                    .positiveText(R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .build();

            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Empty input skips the dialog cancel and leaves the dialog open with a toast,
                    // so the user can type again.
                    if (et_name.getText().length() > 0) {
                        hideKeyboard(et_name);
                        dialog.cancel();
                        backupName = et_name.getText().toString();
                        if (backupName.isEmpty()) {
                            GDRIVE_BACKUP_EXECUTED = false;
                            Toast toast = Toast.makeText(GDriveBackupActivity.this, getResources().getString(R.string.blank_folder), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        } else if (backupName.contains(File.separator)) {
                            GDRIVE_BACKUP_EXECUTED = false;
                            Toast toast = Toast.makeText(GDriveBackupActivity.this, getResources().getString(R.string.folder_not) + File.separator, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        } else {
                            prepareBackupFiles();
                        }
                    } else {
                        Toast toast = Toast.makeText(GDriveBackupActivity.this, getResources().getString(R.string.blank_folder), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            });

            // Cancelling ends this backup attempt: the flag is cleared so the button works again,
            // and the list is refreshed.
            dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    GDRIVE_BACKUP_EXECUTED = false;
                    showRecentBackups();
                }
            });
            // The keyboard is requested in the show callback, after the dialog is on screen,
            // aiming at the name field.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    InputMethodManager inputManager = (InputMethodManager) GDriveBackupActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_name, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            dialog.show();


    }

    // Shows the progress area with the backup label, ensures the backup cache subdirectory exists
    // and builds the zip there. Zipping is skipped after an upload failure, so the retry sends the
    // file left from the earlier attempt. An IOException while zipping ends the backup without an
    // upload.
    private void prepareBackupFiles() {
        progressContainer.setVisibility(View.VISIBLE);
        String backup_progress_label = getResources().getString(R.string.backup_progress_label);
        backup_restore_label.setText(backup_progress_label);
        backup_restore_label.setVisibility(View.VISIBLE);
        String backupDirectory
                = getCacheDir().getAbsolutePath() + File.separator + "PicLockBackup";
        File backupDir = new File(backupDirectory);
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
        final File backup = new File(backupDir, "PicLockBackup.zip");
        if (!IS_USER_RECOVERABLE_AUTH_ERROR) {
            // The switch only chooses the boolean passed to Zipunzip.zipDirectory: checked passes
            // false, unchecked passes true.
            if (includeVideoSwitch.isChecked()) {
                try {
                    backup.createNewFile();
                    Zipunzip.zipDirectory(mainDirectory, backup, false);
                } catch (IOException e) {

                    e.fillInStackTrace();
                    zipFailed(e);
                    return;
                }
            } else {
                try {
                    backup.createNewFile();
                    Zipunzip.zipDirectory(mainDirectory, backup, true);
                } catch (IOException e) {

                    e.fillInStackTrace();
                    zipFailed(e);
                    return;
                }
            }
        }

        // Runs unless zipping threw, so the upload callbacks are what finally end the backup
        // state.
        UploadingFileToGoogleDrive(backup);
    }

    // Ends a backup whose zip could not be built: nothing is uploaded, the screen is freed and
    // the error is shown.
    private void zipFailed(IOException e) {
        GDRIVE_BACKUP_EXECUTED = false;
        progressContainer.setVisibility(View.GONE);
        backup_restore_label.setVisibility(View.GONE);
        Toast toast = Toast.makeText(this, "Unable to back up. " + e.getMessage(), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    // Uploads the zip under backupName. On success it clears GDRIVE_BACKUP_EXECUTED and
    // IS_USER_RECOVERABLE_AUTH_ERROR, deletes the local zip and adds the new file to the list. On
    // failure it hides the progress area, sets IS_USER_RECOVERABLE_AUTH_ERROR and starts sign-in,
    // after which checkUserLoggedInOrNot retries. The zip is kept, since it is deleted only on
    // success.
    private void UploadingFileToGoogleDrive(final File backup) {
        if (mDriveServiceHelper == null) return;
        mDriveServiceHelper.uploadFile(backup, DriveServiceHelper.EXPORT_TYPE_HTML_ZIPPED, null, backupName)
                .addOnSuccessListener(new OnSuccessListener<GoogleDriveFileHolder>() {
                    @Override
                    public void onSuccess(GoogleDriveFileHolder googleDriveFileHolder) {
                        String json = new Gson().toJson(googleDriveFileHolder);
                        System.out.println("onSuccess: " + json);
                        // Clearing this first re-enables the backup button and the row actions;
                        // the next backup asks for a name and zips again.
                        GDRIVE_BACKUP_EXECUTED = false;
                        IS_USER_RECOVERABLE_AUTH_ERROR = false;
                        Toast toast = Toast.makeText(GDriveBackupActivity.this, "Backup successfully uploaded to Google Drive.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        try {
                            // The local zip is only needed until the upload succeeds; forceDelete
                            // throws if the file cannot be removed, and that is swallowed here.
                            FileUtils.forceDelete(backup);
                        } catch (IOException e) {

                            e.fillInStackTrace();
                        }
                        // With a list already shown, the new backup goes to the top without
                        // another query; otherwise the list is fetched from Drive.
                        if (recentBackupAdapter != null) {
                            recentBackupAdapter.updateItem(googleDriveFileHolder);
                        } else {
                            displayRecentBackupIfAny();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        System.out.println("onFailure: " + e.toString());
                        progressContainer.setVisibility(View.GONE);
                        backup_restore_label.setVisibility(View.GONE);
                        // Makes the next backup reuse the existing zip and name instead of asking
                        // again.
                        IS_USER_RECOVERABLE_AUTH_ERROR = true;
                        logIn();
                    }
                });
    }


    // Same query and display as displayRecentBackupIfAny; called after the name dialog is
    // cancelled to refresh the rows.
    private void showRecentBackups() {
        if (mDriveServiceHelper == null) return;
        mDriveServiceHelper.queryFiles()
                .addOnSuccessListener(new OnSuccessListener<List<GoogleDriveFileHolder>>() {
                    @Override
                    public void onSuccess(List<GoogleDriveFileHolder> googleDriveFileHolders) {
                        String json = new Gson().toJson(googleDriveFileHolders);
                        System.out.println("onSuccess: " + json);
                        if (googleDriveFileHolders != null && !googleDriveFileHolders.isEmpty()) {
                            noRecentBackupTV.setVisibility(View.INVISIBLE);
                            recentBackupAdapter = new RecentBackupAdapter(googleDriveFileHolders);
                            recentBackupRecyclerView.setAdapter(recentBackupAdapter);
                        } else {
                            noRecentBackupTV.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });

    }

    // Shows the spinner until Drive answers. On success, the row at position is removed from
    // whatever adapter the RecyclerView holds; requireNonNull throws if none is set. On failure,
    // only the spinner is hidden.
    private void deleteBackup(String fileId, final int position) {
        if (mDriveServiceHelper == null) return;
        progress_bar.setVisibility(View.VISIBLE);
        mDriveServiceHelper.deleteFolderFile(fileId)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        progress_bar.setVisibility(View.INVISIBLE);
                        ((RecentBackupAdapter) Objects.requireNonNull(recentBackupRecyclerView.getAdapter())).removeItem(position);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progress_bar.setVisibility(View.INVISIBLE);
                    }
                });
    }

    // Confirms a restore. It shows the backup's creation time in the same format as the list rows
    // and its name as the description. The restore button sets IS_DOWNLOADING_STARTED and starts
    // the download; cancel just closes the dialog.
    private void executeBackupDownload(final String fileId, DateTime createTime, final String description) {
        View view = getLayoutInflater().inflate(R.layout.dialog_restore_gdrive_backup, null);
        TextView backupDateTV = view.findViewById(R.id.backupDate);
        TextView backupDes = view.findViewById(R.id.backupDescription);

        if (createTime != null) {
            Date date = new Date();
            date.setTime(createTime.getValue());

            // Builds the text as "HH:mm aa , EEEE , dd<suffix> MMM , yyyy" from separately
            // formatted fields, in the device locale.
            CharSequence hour = DateFormat.format("HH", date);
            CharSequence minute = DateFormat.format("mm", date);
            CharSequence amPmAfix = DateFormat.format("aa", date);

            CharSequence day_name = DateFormat.format("EEEE", date);
            CharSequence day_of_month = DateFormat.format("dd", date);
            CharSequence month_in_short = DateFormat.format("MMM", date);
            CharSequence month_in_digits = DateFormat.format("MM", date);
            CharSequence year_digits = DateFormat.format("yyyy", date);

            // "dd" is zero-padded, so "03" parses to 3. For 3, the last digit 3 gives "rd".
            int i_day_of_month = Integer.parseInt(day_of_month.toString());
            int last_digit = i_day_of_month % 10;

            // 11, 12 and 13 are caught first and get "th". Otherwise the last digit decides: 21
            // gives "st", 22 gives "nd", 23 gives "rd", and 30 gives "th".
            String dayAfix = (i_day_of_month >= 11 && i_day_of_month <= 13) ? "th" : last_digit == 1 ? "st" : last_digit == 2 ? "nd" : last_digit == 3 ? "rd" : "th";

            String combo = hour + ":" + minute + " " + amPmAfix + " , " + day_name + " , " + day_of_month + dayAfix + " " + month_in_short + " , " + year_digits;

            backupDateTV.setText(combo);
        }
        backupDes.setText(description);

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(view, true)
                .positiveText(R.string.gdrive_restore_backup)
                .negativeText(android.R.string.cancel)
                .build();
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // Set before the download starts, so every row and the backup button refuse new
                // work until a failed download or the unzip step clears it.
                IS_DOWNLOADING_STARTED = true;
                downloadBackup(fileId);
            }
        });
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    // Downloads the chosen file into the backup cache subdirectory as a restore zip, with the
    // progress area showing the restore label. On success it unpacks the zip into a sibling
    // folder, copies that folder's contents into the app's files directory and deletes both
    // temporary copies.
    private void downloadBackup(final String fileId) {
        if (mDriveServiceHelper == null) return;
        String backupDirectory
                = getCacheDir().getAbsolutePath() + File.separator + "PicLockBackup";
        File backupDir = new File(backupDirectory);
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
        final File restoreFile = new File(backupDir, "PicLockRestore.zip");
        progressContainer.setVisibility(View.VISIBLE);
        String restore_progress_label = getResources().getString(R.string.restore_progress_label);
        backup_restore_label.setText(restore_progress_label);
        backup_restore_label.setVisibility(View.VISIBLE);
        mDriveServiceHelper.downloadFile(restoreFile, fileId)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Extraction target inside the same cache subdirectory; it is removed
                        // again after the copy.
                        String extractDirPath = getCacheDir().getAbsolutePath() + File.separator + "PicLockBackup" + File.separator + "PicLockRestore";
                        File extractDir = new File(extractDirPath);
                        if (!extractDir.exists()) extractDir.mkdirs();
                        String restoreMessage = "Your backup is successfully restored.";
                        try {
                            restoreFile.createNewFile();
                            Zipunzip.unzip(restoreFile, extractDir);
                            // Restored content is copied into the app's private files directory
                            File destFile = getFilesDir();
                            System.out.println("destFile : " + destFile.getAbsolutePath());
                            // copyDirectory merges into the destination, so files already there
                            // stay unless the backup contains a file of the same name, which is
                            // overwritten.
                            FileUtils.copyDirectory(extractDir, destFile);
                            FileUtils.forceDelete(restoreFile);
                            FileUtils.deleteDirectory(extractDir);
                        } catch (IOException e) {

                            e.fillInStackTrace();
                            restoreMessage = "Unable to restore the backup. " + e.getMessage();
                        }
                        // This line sits outside the try, so the flag is cleared and the toast
                        // shown once the download itself succeeded; if unzipping or copying threw,
                        // the toast gives the error.
                        IS_DOWNLOADING_STARTED = false;
                        Toast toast = Toast.makeText(GDriveBackupActivity.this, restoreMessage, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed download hides the progress area and frees the screen.
                        IS_DOWNLOADING_STARTED = false;
                        progressContainer.setVisibility(View.GONE);
                        backup_restore_label.setVisibility(View.GONE);
                    }
                });
    }

    // Closes the soft keyboard through the window token of the given view; used before the name
    // dialog is dismissed.
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Only the sign-in request is handled. A non-OK result or missing data is printed and ends a
    // backup waiting for it, and the "Drive Signing Callback" toast appears for every sign-in
    // result.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                if (resultCode == RESULT_OK && data != null) {
                    handleSignInResult(data);
                } else {
                    System.out.println("GDRIVE : " + resultCode);
                    System.out.println("GDRIVE : " + data);
                    GDRIVE_BACKUP_EXECUTED = false;
                }
                Toast toast = Toast.makeText(this, "Drive Signing Callback", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // May be called from any thread, so the view changes are posted to the UI thread. 100 hides
    // the progress area; any other value shows it, for example 42 gives seekbar 42 and "42 %".
    @Override
    public void downloadProgress(final int progress) {
        System.out.println("downloadProgress : " + progress);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress == 100) {
                    progressContainer.setVisibility(View.GONE);
                    backup_restore_label.setVisibility(View.GONE);
                } else {
                    progressContainer.setVisibility(View.VISIBLE);
                    String txt_restore_progress = getResources().getString(R.string.restore_progress_label);
                    backup_restore_label.setText(txt_restore_progress);
                    backup_restore_label.setVisibility(View.VISIBLE);
                    progressSeekBar.setProgress(progress);
                    String progressSeekbarTXT = String.valueOf(progress) + " %";
                    progressPercentageTV.setText(progressSeekbarTXT);
                }
            }
        });

    }

    // Same handling as downloadProgress with the backup label. The upload success listener does
    // not hide the progress area, so after a successful upload it disappears only through the
    // value 100 arriving here.
    @Override
    public void uploadProgress(final int progress) {
        System.out.println("uploadProgress : " + progress);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress == 100) {
                    progressContainer.setVisibility(View.GONE);
                    backup_restore_label.setVisibility(View.GONE);
                } else {
                    progressContainer.setVisibility(View.VISIBLE);
                    String backup_progress_label = getResources().getString(R.string.backup_progress_label);
                    backup_restore_label.setText(backup_progress_label);
                    backup_restore_label.setVisibility(View.VISIBLE);
                    progressSeekBar.setProgress(progress);
                    String progressSeekbarTXT = String.valueOf(progress) + " %";
                    progressPercentageTV.setText(progressSeekbarTXT);
                }
            }
        });

    }

    // Lists the backup files returned by queryFiles, newest additions prepended. Row positions
    // index straight into this list for display, restore and delete.
    private class RecentBackupAdapter extends RecyclerView.Adapter<RecentBackupAdapter.ViewHolder> {

        List<GoogleDriveFileHolder> googleDriveFileHolders;

        public RecentBackupAdapter(List<GoogleDriveFileHolder> googleDriveFileHolders) {
            this.googleDriveFileHolders = googleDriveFileHolders;
        }

        /**
         * The position must be within 0 to size-1, or List.remove throws
         * IndexOutOfBoundsException. A full refresh follows the removal notice, so all positions
         * are rebound.
         */
        public void removeItem(int removedItemPosition) {
            System.out.println("removedItemPosition : " + removedItemPosition);
            googleDriveFileHolders.remove(removedItemPosition);
            notifyItemRemoved(removedItemPosition);
            notifyDataSetChanged();
        }

        /**
         * Puts a just-uploaded file at index 0 so it appears at the top, then redraws every row.
         */
        public void updateItem(GoogleDriveFileHolder holder) {
            googleDriveFileHolders.add(0, holder);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows inflate against the parent without attaching, as RecyclerView requires.
            View view = getLayoutInflater().inflate(R.layout.recent_gdrive_row, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DateTime createdTime = googleDriveFileHolders.get(position).getCreatedTime();

            if (createdTime != null) {
                Date date = new Date();
                date.setTime(createdTime.getValue());

                CharSequence hour = DateFormat.format("HH", date);
                CharSequence minute = DateFormat.format("mm", date);
                CharSequence amPmAfix = DateFormat.format("aa", date);

                CharSequence day_name = DateFormat.format("EEEE", date);
                CharSequence day_of_month = DateFormat.format("dd", date);
                CharSequence month_in_short = DateFormat.format("MMM", date);
                CharSequence month_in_digits = DateFormat.format("MM", date);
                CharSequence year_digits = DateFormat.format("yyyy", date);

                int i_day_of_month = Integer.parseInt(day_of_month.toString());
                int last_digit = i_day_of_month % 10;

                String dayAfix = (i_day_of_month >= 11 && i_day_of_month <= 13) ? "th" : last_digit == 1 ? "st" : last_digit == 2 ? "nd" : last_digit == 3 ? "rd" : "th";

                String combo = hour + ":" + minute + " " + amPmAfix + " , " + day_name + " , " + day_of_month + dayAfix + " " + month_in_short + " , " + year_digits;

                holder.backupDate.setText(combo);
            }
            String description = googleDriveFileHolders.get(position).getName();
            holder.backupDescription.setText(description);

            holder.recentBackupRowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Registers for download progress before the dialog, so progress reaches this
                    // screen once the restore is confirmed.
                    if (!IS_DOWNLOADING_STARTED && !GDRIVE_BACKUP_EXECUTED) {
                        if (myapp != null) {
                            myapp.setgDriveDownloadProgressListener(GDriveBackupActivity.this);
                        }
                        String id = googleDriveFileHolders.get(position).getId();
                        DateTime createTime = googleDriveFileHolders.get(position).getCreatedTime();
                        String description = googleDriveFileHolders.get(position).getName();
                        executeBackupDownload(id, createTime, description);
                    } else {
                        String backup_in_progress = getResources().getString(R.string.backup_in_progress);
                        Toast toast = Toast.makeText(GDriveBackupActivity.this, backup_in_progress, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                    }
                }
            });
            holder.deleteBackup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the same idle check as restore, so a file cannot be deleted while a
                    // backup or restore is running.
                    if (!IS_DOWNLOADING_STARTED && !GDRIVE_BACKUP_EXECUTED) {
                        final MaterialDialog dialog = new MaterialDialog.Builder(GDriveBackupActivity.this)
                                .title(R.string.gdrive_backup_delete_title)
                                .titleGravity(GravityEnum.CENTER)
                                .content(R.string.gdrive_backup_delete_msg)
                                .positiveText(R.string.gdrive_backup_delete_title)
                                .negativeText(android.R.string.cancel)
                                .build();

                        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                                // The id is read at confirm time from the position captured when
                                // this row was bound.
                                String id = googleDriveFileHolders.get(position).getId();
                                deleteBackup(id, position);
                            }
                        });

                        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });

                        dialog.show();
                    } else {
                        String backup_in_progress = getResources().getString(R.string.backup_in_progress);
                        Toast toast = Toast.makeText(GDriveBackupActivity.this, backup_in_progress, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                    }
                }
            });
        }

        /**
         * Row count follows the backing list, so it changes with removeItem and updateItem.
         */
        @Override
        public int getItemCount() {
            return googleDriveFileHolders.size();
        }

        /**
         * Holds the date and name labels, the clickable row container and the delete icon from
         * recent_gdrive_row.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView backupDate;
            TextView backupDescription;
            LinearLayout recentBackupRowContainer;
            ImageView deleteBackup;

            public ViewHolder(View itemView) {
                super(itemView);
                backupDate = itemView.findViewById(R.id.backupDate);
                backupDescription = itemView.findViewById(R.id.backupDescription);
                recentBackupRowContainer = itemView.findViewById(R.id.recentBackupRowContainer);
                deleteBackup = itemView.findViewById(R.id.deleteBackup);
            }
        }
    }

    // Back button: gdriveMode 1 marks a deliberate exit, so onStop does not set cleartasknew.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences preferences = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("gdriveMode", 1);
        editor.apply();
        this.finish();
    }

    // themevalue 0 follows the system night mode, 1 forces dark, and any other value forces light.
    // For example, 0 with night mode on applies myAppThemedark with a black navigation bar and
    // sets iddark.
    private void setThemValue(){
        SharedPreferences sharedPreferences = getSharedPreferences("finish", MODE_PRIVATE);
        int value = sharedPreferences.getInt("themevalue",0);
        if(value == 0){
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    iddark = true;
                    setTheme(R.style.myAppThemedark);
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.myAppTheme);
                    // The light theme uses dark status bar icons and takes the status bar colour
                    // from colorPrimary, with a fixed fallback colour if the attribute does not
                    // resolve.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow()
                            .setStatusBarColor(getColorByThemeAttr(GDriveBackupActivity.this,androidx.appcompat.R.attr.colorPrimary,Color.parseColor("#c6c6c6")));
                    break;
                // An undefined night mode is handled exactly like day mode.
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow()
                            .setStatusBarColor(getColorByThemeAttr(GDriveBackupActivity.this,androidx.appcompat.R.attr.colorPrimary,Color.parseColor("#c6c6c6")));
                    break;
            }

        }else if(value == 1){
            iddark = true;
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }else {
            setTheme(R.style.myAppTheme);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow()
                    .setStatusBarColor(getColorByThemeAttr(GDriveBackupActivity.this,androidx.appcompat.R.attr.colorPrimary,Color.parseColor("#c6c6c6")));
        }
    }

    // Resolves the attribute against the context's current theme, following references, and
    // returns its data as the colour; if the attribute does not resolve, defaultColor is returned.
    public static int getColorByThemeAttr(Context context, int attrColor, int defaultColor) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attrColor, value, true) ? value.data : defaultColor;

    }
}
