/*
 * Shows a four-digit PIN lock screen and routes the user by which stored PIN the entry matches.
 * The main PIN opens the video folder screen normally, and the decoy PIN opens it with the
 * "isFake" extra set to true. An entry made while no main PIN is stored becomes the main PIN and
 * leads to the security questions. onCreate runs the setup in a fixed order: it loads preferences
 * and passwords, applies the theme and inflates the layout, looks up views, prepares the camera
 * surface and folder, and configures the lock view. Meanwhile the SurfaceHolder callbacks open a
 * front camera preview, so that repeated wrong PINs can take a picture through photoCallback; the
 * camera is released on surface loss, pause, stop and destroy.
 */
package com.fenletia.videolocker.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenletia.pinView.BlurLockView;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.app.XCSApps;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import com.bumptech.glide.StatusBarUtil;
import lockview.LeftButtonClickListener;
import lockview.PasswordInputListener;
import lockview.PasswordType;
import model.SecurityQuestion;

public class PassWordEntry extends AppCompatActivity implements View.OnClickListener, LeftButtonClickListener, PasswordInputListener, SurfaceHolder.Callback {

    // --- Constants ---
    private static final String PREFS_NAME = "Password";
    /**
     * Preference file that holds the "themevalue" choice and the "cleartasknew" flag.
     */
    private static final String PREFS_FINISH = "finish";
    /**
     * Preference file that holds the security question JSON and the answered and skipped flags.
     */
    private static final String PREFS_SECURITY_QUESTIONS = "SECURITY_QUESTIONS";

    // --- UI & State Variables ---
    private BlurLockView blurLockView;
    /**
     * Each login path sets this before navigating, and navigateToMainActivity passes it on as the
     * "isFake" extra.
     */
    private boolean isFake = false;
    /**
     * Both PINs load with "" as the default, so an empty string means that PIN has not been set.
     */
    private String mainPassword;
    private String fakePassword;

    // --- Video Evidence (Intruder Selfie) Variables ---
    private static final int INTRUDER_PHOTO_THRESHOLD = 2; // Number of wrong attempts before taking a photo
    private static final int JPEG_QUALITY = 85;
    /**
     * The callbacks registered on this holder (surfaceCreated, surfaceChanged, surfaceDestroyed)
     * drive the opening and release of mCamera.
     */
    private SurfaceHolder sHolder;
    /**
     * Holds the open front camera or null; every release path sets it back to null, so other
     * methods test it before use.
     */
    private Camera mCamera;
    /**
     * Counts wrong entries for this activity instance and is never reset, so every wrong entry
     * from the threshold on takes a photo: the 1st wrong entry gives 1 (no photo), the 2nd gives 2
     * (photo), the 3rd gives 3 (photo).
     */
    private int intruderCounter = 0;
    private File mainDirectory;
    /**
     * A single background thread that onDestroy shuts down; other classes reach it through
     * getBitmapExecutor.
     */
    private final ExecutorService bitmapExecutor = Executors.newSingleThreadExecutor();
    /**
     * Built with this activity and passed to takePicture, which receives the captured image
     * asynchronously.
     */
    Camera.PictureCallback photoCallback = new PhotoTakenCallback(this);


    // --- Shared Preferences ---
    private SharedPreferences passwordPrefs;
    private SharedPreferences finishPrefs;
    private SharedPreferences securityQuestionsPrefs;
    /**
     * Computed per instance from the runtime class name, so it reads "PassWordEntry" unless the
     * class is subclassed.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * The order of these calls matters: setThemValue calls setContentView, and before that
     * findViewById returns null, so getIdView and setUpIntrudorAndPath must come after it;
     * setValueInPassVIew comes last because it needs both blurLockView and the loaded passwords.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreference();
        setThemValue();
        getIdView();
        setUpIntrudorAndPath();
        setValueInPassVIew();
    }

    // =================================================================
    // SECTION: SETUP & INITIALIZATION (preferences, UI, theming)
    // =================================================================

    /**
     * Opens the preference files and loads the stored passwords.
     */
    private void initPreference() {
        passwordPrefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        finishPrefs = getSharedPreferences(PREFS_FINISH, Context.MODE_PRIVATE);
        securityQuestionsPrefs = getSharedPreferences(PREFS_SECURITY_QUESTIONS, Context.MODE_PRIVATE);
        // Passwords are loaded before any view exists, so setValueInPassVIew can choose between
        // the create title and the enter title.
        loadPasswordValues();
    }

    /**
     * Loads passwords from SharedPreferences into member variables.
     */
    private void loadPasswordValues() {
        if (passwordPrefs != null) {
            mainPassword = passwordPrefs.getString("pass", "");
            fakePassword = passwordPrefs.getString("fakepass", "");
        }
    }

    /**
     * Applies the user's selected theme (Dark, Light, or System) and full-screen settings.
     */
    private void setThemValue() {
        // Fallback in case this method runs before initPreference has opened the file.
        if (finishPrefs == null) {
            finishPrefs = getSharedPreferences(PREFS_FINISH, Context.MODE_PRIVATE);
        }
        // A stored 0 means follow the system, 1 means dark, and any other value falls to default,
        // which is the light theme.
        int themeValue = finishPrefs != null ? finishPrefs.getInt("themevalue", 0) : 0;

        // The order of cases has no effect in an arrow switch: 0 still reaches its own branch, and
        // only values other than 0 and 1 take default (for example, 2 gives the light theme).
        switch (themeValue) {
            case 1 -> { // Dark Theme
                // setTheme runs before initFullScreen inflates the layout, so the views are
                // created with this theme.
                setTheme(R.style.myAppThemedark);
                getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                initFullScreen(false);
            }
            default -> { // Light Theme
                setTheme(R.style.myAppTheme);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // Colors the status bar with the theme's colorPrimary, or with the fallback color
                // when that attribute does not resolve.
                getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                initFullScreen(true);
            }
            case 0 -> { // System Theme
                // Reads only the night-mode bits of the configuration; an undefined mode is
                // treated as light.
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_UNDEFINED, Configuration.UI_MODE_NIGHT_NO -> {
                        setTheme(R.style.myAppTheme);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                        initFullScreen(true);
                    }
                    case Configuration.UI_MODE_NIGHT_YES -> {
                        setTheme(R.style.myAppThemedark);
                        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                        initFullScreen(false);
                    }
                }
            }
        }
    }

    /**
     * Configures the activity to be full-screen-like by setting window flags.
     *
     * @param isLightStatusBar true when the light theme is applied.
     */
    private void initFullScreen(boolean isLightStatusBar) {
        // Every theme branch inflates the layout here, after its setTheme call.
        setContentView(R.layout.pass);
        // Lets content draw behind the system bars; the listener below pads only the left and
        // right edges, so the top and bottom stay under the status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        StatusBarUtil.setLightStatusBar(this, isLightStatusBar);

        final var root = findViewById(R.id.root_password_entry);
        // Pad the sides by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, 0, bars.right, 0);
            // Returning CONSUMED keeps these insets from being passed on to child views.
            return WindowInsetsCompat.CONSUMED;
        });

        final var window = getWindow();
        // The contrast-enforcement setters exist from API 29; each one has its own try block, so a
        // failure in one does not skip the other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turn off the system bar contrast scrims
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }
        }
    }
    private void getIdView(){
        blurLockView = findViewById(R.id.blurlockview);
        // The forgot-password button is shown from the start; handleWrongPassword makes it visible
        // again after wrong entries.
        blurLockView.getLeftButton().setVisibility(View.VISIBLE);
    }

    private void setValueInPassVIew(){
        // A null password becomes "", so the check below shows the create-password title.
        final String actualPassword = (mainPassword == null) ? "" : mainPassword;
        // correct and incorrect later re-check the entry against both stored PINs rather than
        // trusting which callback fired.
        blurLockView.setCorrectPassword(actualPassword);
        blurLockView.setPasswordType(getPasswordType());
        blurLockView.setOnLeftButtonClickListener(this);
        blurLockView.setOnPasswordInputListener(this);
        blurLockView.setRightButton("Clear");
        blurLockView.setLeftButton(getResources().getString(R.string.forgtorpass));
        blurLockView.setPasswordLength(4);
        if (actualPassword.isEmpty()) {
            blurLockView.setTitle(getResources().getString(R.string.createpass));
        } else {
            blurLockView.setTitle(getResources().getString(R.string.enterpass));
        }
        blurLockView.setTypeface(getTypeface());
    }

    private void setUpIntrudorAndPath(){
        final var app = XCSApps.get(getApplication());
        SurfaceView mCameraPreview = findViewById(R.id.front_surface_camera);
        sHolder = mCameraPreview.getHolder();
        sHolder.addCallback(this);
        // Push-buffer surfaces are deprecated, and this setting has no effect on API 11 and later.
        sHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The folder is resolved in order: the application's folder, then the saved path, then a
        // storage fallback; it can stay null.
        mainDirectory = app.getMain_dir();
        // The vault folder of the last unlock, as the vault screen saved it (the intruder list reads it there)
        String savedDirectory = getSharedPreferences("currentDirectory", MODE_PRIVATE).getString("currentDirectory", null);
        // The saved path is used only when the application provides no folder.
        if (mainDirectory == null && savedDirectory != null) {
            mainDirectory = new File(savedDirectory);
        }
        // The last-resort folder is chosen only when storage or media permission is granted;
        // otherwise mainDirectory stays null.
        if (mainDirectory == null) {
            final boolean permitted;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and later, READ_MEDIA_VIDEO takes the place of the storage permission
                // check.
                permitted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            } else {
                permitted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
            if (permitted) {
                // Above API 30, the app's internal files folder is used; at API 30 or below, a
                // hidden folder on external storage is used. For example, API 30 takes the
                // external branch.
                if(Build.VERSION.SDK_INT> Build.VERSION_CODES.R) {
                    mainDirectory = getFilesDir();
                }
                else {
                    mainDirectory = new File(Environment.getExternalStorageDirectory() + "/.AndroidPackage");
                }
            }
        }
        app.isShake_state();
        if (finishPrefs != null) {
            // Resets the "cleartasknew" flag to false each time this screen is created.
            finishPrefs.edit().putBoolean("cleartasknew", false).apply();
        }

        // Reloads the PINs from preferences, giving the same values that initPreference read.
        loadPasswordValues();

    }

    // =================================================================
    // SECTION: PASSWORD LOGIC & AUTHENTICATION
    // =================================================================

    @Override
    public void onClick(View view) {
    }

    /**
     * Handles the forgot-password button from LeftButtonClickListener: it opens
     * SecurityAnswerActivity only after the questions have been answered, and otherwise shows a
     * toast and stays on this screen.
     */
    @Override
    public void onClick() {
        if (securityQuestionsPrefs != null && securityQuestionsPrefs.getBoolean("IS_QUESTIONS_ANSWERED", false)) {
            Intent i = new Intent(this, SecurityAnswerActivity.class);
            startActivity(i);
            return;
        }
        Toast.makeText(this, getResources().getString(R.string.not_answered), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void input(String password) {
    }


    /**
     * Takes a picture only when a camera is open and both the storage or media permission and the
     * camera permission are granted; otherwise it does nothing and reports nothing.
     */
    public void ClickPhoto() {
        if (mCamera != null) {
            boolean isNoPermission = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                    isNoPermission = true;
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    isNoPermission = true;
                }
            }


            // The camera permission is checked on its own, in addition to the storage or media
            // check above.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                isNoPermission = true;
            }


            if (!isNoPermission) {
                try {
                    if (mCamera != null) {
                        // The picture arrives later in photoCallback; takePicture needs a running
                        // preview, which surfaceChanged starts.
                        mCamera.takePicture(null, null, photoCallback);
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "Camera runtime error taking picture: " + e.getMessage());
                    releaseCameraAndPreview();
                } catch (Exception e) {
                    Log.e(TAG, "Error taking picture: " + e.getMessage());
                    e.fillInStackTrace();
                }
            }
        }
    }


    // =================================================================
    // SECTION: PASSWORD VALIDATION CALLBACKS
    // =================================================================

    @Override
    public void correct(String inputPin) {
        // The checks run in order: main PIN, then decoy PIN, then an empty main PIN, so a matching
        // main PIN wins even if the decoy is identical. With both PINs empty, an entry of "1234"
        // takes the third branch and is saved as "pass".
        if (mainPassword != null && !mainPassword.isEmpty() && inputPin.equals(mainPassword)) {
            handleMainPasswordLogin();
        } else if (fakePassword != null && !fakePassword.isEmpty() && inputPin.equals(fakePassword)) {
            handleFakePasswordLogin();
        } else if (mainPassword == null || mainPassword.isEmpty()) {
            handleNewPasswordCreation(inputPin);
        } else {
            // The callback named correct can still end here, because the stored PINs decide the
            // outcome.
            handleWrongPassword();
        }
    }


    @Override
    public void incorrect(String pinFailed) {
        // An entry equal to the decoy PIN is handled here, since it differs from the password set
        // on the view; every other entry counts as a wrong attempt.
        if (fakePassword != null && !fakePassword.isEmpty() && pinFailed.equals(fakePassword)) {
            // This path writes back the same decoy value it just matched and then opens the app in
            // decoy mode.
            handleFakePasswordDuringCreation(pinFailed);
        } else {
            handleWrongPassword();
        }
    }



    private void handleMainPasswordLogin() {
        isFake = false;
        navigateToMainActivity();
    }

    private void handleFakePasswordLogin() {
        isFake = true;
        navigateToMainActivity();
    }

    private void handleNewPasswordCreation(String newPassword) {
        isFake = false;
        // apply writes the new PIN asynchronously, so mainPassword is also updated in memory for
        // this instance.
        setPreference(this, "pass", newPassword);

        mainPassword = newPassword;
        // Goes straight to the security questions, without the questions check in
        // navigateToMainActivity.
        navigateToSecurityQuestions();
    }

    private void handleFakePasswordDuringCreation(String newFakePassword) {
        isFake = true;
        setPreference(this, "fakepass", newFakePassword);
        fakePassword = newFakePassword;
        navigateToMainActivity();
    }

    private void handleWrongPassword() {
        // Switches the title to the try-again prompt, which stays until the screen is recreated.
        blurLockView.setTitle(getResources().getString(R.string.tryagain));
        var toast = Toast.makeText(this, R.string.passwrong, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        intruderCounter++;
        // At 2 and above, every wrong entry triggers a photo attempt.
        if(intruderCounter >= INTRUDER_PHOTO_THRESHOLD){
            blurLockView.getLeftButton().setVisibility(View.VISIBLE);
            ClickPhoto();
        }
    }

    // =================================================================
    // SECTION: NAVIGATION
    // =================================================================

    /**
     * Opens the video folder screen once security questions are set or skipped;
     * otherwise asks for the security questions first.
     */
    private void navigateToMainActivity() {
        // The skipped flag defaults to false when it is missing or when the preference file is
        // null.
        final boolean isSkipped = (securityQuestionsPrefs != null && securityQuestionsPrefs.getBoolean("IS_SECURITY_QUESTIONS_SKIPPED", false));

        String json = (securityQuestionsPrefs != null) ? securityQuestionsPrefs.getString("SECURITY_QUESTIONS_DATA", null) : null;
        // The type token makes Gson build a list of SecurityQuestion; fromJson can return null
        // (for example, on empty JSON text), which is why the check below tests for null.
        List<SecurityQuestion> questions = (json != null)
                ? new Gson().fromJson(json, new SecurityQuestionListToken().getType())
                : new ArrayList<>();

        // && binds tighter than ||, so the user proceeds when the list is non-empty or when the
        // questions were skipped: an empty list with skipped set to true still opens the folder
        // screen.
        if (questions != null && !questions.isEmpty() || isSkipped) {
            Intent intent = new Intent(this, VideoFolderClassNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("isFake", isFake);
            startActivity(intent);
            // finish removes this screen, so Back from the folder screen does not return to the
            // PIN entry.
            finish();
        } else {
            navigateToSecurityQuestions();
        }
    }

    /**
     * Navigate to the SecurityQuestionsActivity (e.g., if no questions are set yet).
     */
    private void navigateToSecurityQuestions() {
        Intent intent = new Intent(this, SecurityQuestionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // This screen also finishes here, so Back from the security questions does not return to
        // PIN entry.
        finish();
    }

    /**
     * Navigate to the device's home screen (launcher).
     */
    private void launchHomeScreen() {
        // The launcher starts on top without this activity finishing, so the activity stays in the
        // back stack.
        var home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    // =================================================================
    // SECTION: SURFACE CALLBACK METHODS
    // =================================================================

    @Override
    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    public void surfaceCreated(SurfaceHolder holder) {
        // Check for camera hardware feature
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Picks the first front-facing camera; cameraId stays -1 when there is none, and then
            // no camera is opened.
            int numberOfCameras = Camera.getNumberOfCameras();
            int cameraId = -1;

            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }

            if (cameraId >= 0) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Any camera this instance still holds is released before opening another,
                    // since Camera.open fails while the device is in use.
                    releaseCameraAndPreview();
                    try {
                        mCamera = Camera.open(cameraId);
                        if (mCamera == null) {
                            Log.e(TAG, "Failed to open camera with ID: " + cameraId);
                        }
                    } catch (RuntimeException e) {
                        Log.e(TAG, "Error opening camera: " + e.getMessage());
                        mCamera = null; // Ensure mCamera is null if opening failed
                    } catch (Exception e) {
                        Log.e(TAG, "Unexpected error opening camera: " + e.getMessage());
                        mCamera = null;
                    }
                }
            }
        }

        // Attach the preview display to the surface
        try {
            if (mCamera != null) { // Always try to set display if camera is open
                mCamera.setPreviewDisplay(sHolder);
                // Rotates the preview by 90 degrees for portrait; the preview itself starts in
                // surfaceChanged.
                mCamera.setDisplayOrientation(90);
            }
        } catch (IOException e) {
            Log.e(TAG, "Error setting camera preview display: " + e.getMessage());
            releaseCameraAndPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera runtime error in surfaceCreated: " + e.getMessage());
            releaseCameraAndPreview();
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error in surfaceCreated: " + e.getMessage());
            releaseCameraAndPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Runs the same permission checks as ClickPhoto; without the permissions, or without a
        // camera, no preview is started.
        boolean isNoPermission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                isNoPermission = true;
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isNoPermission = true;
            }
        }


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            isNoPermission = true;
        }
        if (isNoPermission || mCamera == null) {
            return;
        }
        if (sHolder.getSurface() == null) {
            return;
        }

        try {
            // The parameters are read first, and the preview is stopped before its size changes,
            // because the preview size cannot change while it runs.
            Camera.Parameters parameters = mCamera.getParameters();
            mCamera.stopPreview();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                // Takes the last entry of the supported list, whose order depends on the device:
                // for the list [1920x1080, 640x480, 320x240], the result is 320x240.
                parameters.setPreviewSize(sizes.get(sizes.size() - 1).width, sizes.get(sizes.size() - 1).height);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(sHolder);
            // Starting the preview here is what lets takePicture in ClickPhoto succeed later.
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Error setting camera preview in surfaceChanged: " + e.getMessage());
            releaseCameraAndPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera runtime error in surfaceChanged: " + e.getMessage());
            releaseCameraAndPreview();
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error in surfaceChanged: " + e.getMessage());
            releaseCameraAndPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCameraAndPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Can be called repeatedly: after the first call mCamera is null and later calls do nothing.
     * stopPreview and release each have their own try block, so a failing stopPreview still lets
     * release run, and mCamera ends null either way.
     */
    private void releaseCameraAndPreview() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                e.getMessage();
            }
            try {
                mCamera.release();
            } catch (Exception e) {
            e.getMessage();

            }

            mCamera = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on pause and reopens only when surfaceCreated runs again.
        releaseCameraAndPreview();
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseCameraAndPreview(); // Ensure camera is released on stop
        // When the device is not interactive at stop, for example with the screen off, the
        // activity finishes instead of staying in the background.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isInteractive()) {
             finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCameraAndPreview(); // Final camera release

        // shutdown lets queued tasks finish but rejects new ones; the field is final and set at
        // construction.
        if (bitmapExecutor != null && !bitmapExecutor.isShutdown()) {
            bitmapExecutor.shutdown();
        }
    }

    // =================================================================
    // SECTION: HELPER METHODS & UTILITIES
    // =================================================================

    /**
     * Helper to get a resolved color from the current theme.
     */
    public static int getColorByThemeAttr(Context context, int attr, int defaultValue) {
        // Resolves the attribute with references followed and returns its data; the caller's
        // default applies only when the attribute does not resolve in the current theme.
        var typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue.data;
        }
        return defaultValue;
    }

    private PasswordType getPasswordType() {
        // Entry is always numeric; this matches the fixed length of 4 set in setValueInPassVIew.
        return PasswordType.NUMBER;

    }

    private Typeface getTypeface() {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    /**
     * These static accessors expose the tag, folder and executor of a given instance; the folder
     * can be null.
     */
    public static String getTag(PassWordEntry passWordEntry) {
        return passWordEntry.TAG;
    }

    public static File getMainDirectory(PassWordEntry passWordEntry) {
        return passWordEntry.mainDirectory;
    }

    static ExecutorService getBitmapExecutor(PassWordEntry passWordEntry) {
        return passWordEntry.bitmapExecutor;
    }

    /**
     * Retrieves a string value from the "Password" SharedPreferences.
     */
    public static String getPreference(Context c, String key) {
        // Reads from the same "Password" file as loadPasswordValues; a missing key yields "".
        final var prefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * Sets a string value in the "Password" SharedPreferences.
     */
    public void setPreference(Context c, String key, String value) {
        // apply writes asynchronously, so a read made at once through another path may still see
        // the old value.
        var prefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        var editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
