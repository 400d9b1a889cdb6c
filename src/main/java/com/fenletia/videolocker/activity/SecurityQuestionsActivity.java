/*
 * Collects up to five security-question answers and stores them as a JSON list in the
 * SECURITY_QUESTIONS preferences, or records that the user skipped, then opens
 * VideoFolderClassNew. onCreate must apply the theme first: setThemValue reaches initFullScreen,
 * which sets the content view that the toolbar and field lookups depend on. When the app's shake
 * setting is on, a shake listener registered in onResume and removed in onPause sends the user to
 * the home screen. The activity finishes itself in onStop, so leaving it by any route ends it.
 */
package com.fenletia.videolocker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.app.XCSApps;
import com.fenletia.videolocker.views.ExtendedEditText;

import java.util.ArrayList;
import java.util.List;

import model.SecurityQuestion;

import utils.HomeWatcher;
import utils.ShakeListener;

public class SecurityQuestionsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * question1 to question5 hold the answers to the five questions written in
     * saveSecurityQuestionsAndContinue, in that order.
     */
    ExtendedEditText question1;
    ExtendedEditText question2;
    ExtendedEditText question3;
    ExtendedEditText question4;
    ExtendedEditText question5;

    /**
     * Both buttons are routed through onClick by view id.
     */
    MaterialCardView submit;
    MaterialCardView skip;

    HomeWatcher mHomeWatcher;
    private ShakeListener mSensorListener;
    private SensorManager mSensorManager;
    /**
     * Read once in setupShakeEvent. When it is false, mSensorManager and mSensorListener stay
     * null, so onResume and onPause check it before touching them.
     */
    boolean shakeState;

    /**
     * Reused across button presses. It is cleared on each submit and serialized as it stands when
     * skipping, and it stays null until the first submit or skip.
     */
    List<SecurityQuestion> data;

    /**
     * Builds the shake listener without registering it; registration waits for onResume.
     */
    private void setupShakeEvent() {
        shakeState = ((XCSApps) getApplicationContext()).isShake_state();

        if (shakeState) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            // Shaking the device sends the user to the home screen
            mSensorListener
                    .onShakeListener = () -> {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
            };
        }
    }

    /**
     * Must run after the content view is set because it looks the toolbar up by id. The up arrow
     * it enables is handled in onOptionsItemSelected, which finishes the activity.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // Show the back arrow in the Toolbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupHomeWatcher() {
        mHomeWatcher = new HomeWatcher(this);
        // The registered home-press callback has an empty body.
        mHomeWatcher.setOnHomePressedListener(() -> {
        });

        /*Start receiver if SDK is greater than or equal to Tiramisu on runtime.*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mHomeWatcher.startWatch();
        }
    }

    /**
     * Sets the content view, so it must run after setTheme and before any findViewById. When
     * isLightStatusBar is true, dark status bar icons are used for a light theme. When it is false, light
     * icons are used on a dark theme.
     */
    private void initFullScreen(boolean isLightStatusBar) {

        // Edge-to-edge drawing lets content extend under the system bars, so the inset listeners
        // below supply the padding.
        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_security_questions);
        if (isLightStatusBar) {
            // API 30 and later use WindowInsetsController. Older versions toggle only the
            // light-status-bar bit in the decor view flags and keep the other bits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    // Passing 0 with the light-status-bar mask clears only that appearance bit.
                    insetsController.setSystemBarsAppearance(0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }


        View currentViewedLayout = findViewById(R.id.root_security_question);
        // Pads the root by the system-bar insets on the left, top and right but keeps its existing
        // bottom padding, because bottom_inset_view fills the bottom inset instead. The insets are
        // returned without being consumed.
        ViewCompat.setOnApplyWindowInsetsListener(currentViewedLayout, (view, windowInsets) -> {
            Insets inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(inset.left, inset.top,
                    inset.right, view.getPaddingBottom());
            return windowInsets;
        });
        Window window = getWindow();

        // The contrast-enforcement setters exist from API 29. Any throwable from them is ignored,
        // so the screen still opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable ignored) {
            }
        }


        //Bottom Inset
        View bottomInsetView = findViewById(R.id.bottom_inset_view);
        // Sizes the strip to the bottom system-bar inset and fills it with the color resolved from
        // the theme attribute backgroudn_color. For example, a 48 px navigation bar gives a 48 px
        // strip.
        ViewCompat.setOnApplyWindowInsetsListener(bottomInsetView, (view, windowInsets) -> {
            Insets inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = inset.bottom;
            view.setLayoutParams(params);
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.backgroudn_color, typedValue, true);
            int backgroundColor = typedValue.data;
            view.setBackgroundColor(backgroundColor);

            return windowInsets;
        });
    }

    /**
     * Needs the content view from initFullScreen. Both buttons share this activity as their click
     * listener.
     */
    private void initViews() {
        question1 = findViewById(R.id.question1);
        question2 = findViewById(R.id.question2);
        question3 = findViewById(R.id.question3);
        question4 = findViewById(R.id.question4);
        question5 = findViewById(R.id.question5);

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);

        skip = findViewById(R.id.skip);
        skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Save the questions and answers
            saveSecurityQuestionsAndContinue();
        } else if (v.getId() == R.id.skip) {
            skipSecurityQuestions();
        }
    }

    /**
     * Builds one SecurityQuestion per non-empty field, pairing the fixed question text with the
     * typed answer, so the list holds 0 to 5 entries in field order. The text is not trimmed, so
     * an answer of only spaces counts as non-empty. With entries it saves and navigates; with none
     * it shows a toast and writes nothing. Example: filling fields 1 and 3 gives a two-element
     * list, with the pet question first and the school question second.
     */
    private void saveSecurityQuestionsAndContinue() {
        // Store the answered questions as JSON in shared preferences

        if(data!=null){
            // Clearing keeps a repeated submit from adding the same answers twice.
            data.clear();
        }
        else{
            data=new ArrayList<>();
        }


        // Retrieve the answers
        if (question1.getText() != null && !question1.getText().toString().isEmpty()) {
            String answer1 = question1.getText().toString();
            SecurityQuestion question = new SecurityQuestion();
            question.question = "What is the name of your first pet?";
            question.answer = answer1;
            data.add(question);
        }

        if (question2.getText() != null && !question2.getText().toString().isEmpty()) {
            String answer2 = question2.getText().toString();
            SecurityQuestion question = new SecurityQuestion();
            question.question = "What was your first car?";
            question.answer = answer2;
            data.add(question);
        }

        if (question3.getText() != null && !question3.getText().toString().isEmpty()) {
            String answer3 = question3.getText().toString();
            SecurityQuestion question = new SecurityQuestion();
            question.question = "What elementary school did you attend?";
            question.answer = answer3;
            data.add(question);
        }

        if (question4.getText() != null && !question4.getText().toString().isEmpty()) {
            String answer4 = question4.getText().toString();
            SecurityQuestion question = new SecurityQuestion();
            question.question = "What is your mother's maiden name?";
            question.answer = answer4;
            data.add(question);
        }

        if (question5.getText() != null && !question5.getText().toString().isEmpty()) {
            String answer5 = question5.getText().toString();
            SecurityQuestion question = new SecurityQuestion();
            question.question = "Name of the town where you were born?";
            question.answer = answer5;
            data.add(question);
        }

        if (data != null && !data.isEmpty()) {

            Gson gson = new Gson();
            // Gson turns the list into a JSON array with one element per SecurityQuestion.
            String questionAnswerJson = gson.toJson(data);

            // At least one answer is available, proceed with saving
            SharedPreferences sharedPreferences = getSharedPreferences("SECURITY_QUESTIONS", MODE_PRIVATE);
            // The answered flag, the JSON and a cleared skipped flag go into one editor. apply
            // updates the in-memory preferences at once and writes them to disk in the background.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("IS_QUESTIONS_ANSWERED", true); // Set IS_QUESTIONS_ANSWERED to true
            editor.putString("SECURITY_QUESTIONS_DATA", questionAnswerJson);
            editor.putBoolean("IS_SECURITY_QUESTIONS_SKIPPED", false);
            editor.apply();

            // Open the video folders screen
            Intent intent = new Intent(SecurityQuestionsActivity.this,
                    VideoFolderClassNew.class);
            // The three flags are combined.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TOP removes any activities above an existing VideoFolderClassNew in the task,
            // and overridePendingTransition(0, 0) suppresses the switch animation.
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            // No answers are available, display a toast
            Toast.makeText(this, getResources().getString(R.string.please_answer), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Records a skip by setting the answered flag to false and the skipped flag to true, and
     * writes data as JSON to SECURITY_QUESTIONS_DATA. It then opens VideoFolderClassNew the same
     * way a successful submit does.
     */
    private void skipSecurityQuestions() {
        // Set IS_QUESTIONS_ANSWERED to false and IS_SECURITY_QUESTIONS_SKIPPED to true


        if(data==null){
            // Creating an empty list on a first-time skip makes Gson store "[]" rather than
            // "null".
            data=new ArrayList<>();
        }


        Gson gson = new Gson();
        String questionAnswerJson = gson.toJson(data);

        SharedPreferences sharedPreferences = getSharedPreferences("SECURITY_QUESTIONS", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IS_QUESTIONS_ANSWERED", false); // Set IS_QUESTIONS_ANSWERED to false
        editor.putString("SECURITY_QUESTIONS_DATA", questionAnswerJson);
        editor.putBoolean("IS_SECURITY_QUESTIONS_SKIPPED", true);
        editor.apply();

        // Open the video folders screen
        Intent intent = new Intent(SecurityQuestionsActivity.this,
                VideoFolderClassNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Order matters: setThemValue applies the theme and sets the content view. It must come after
     * super.onCreate and before setupToolbar and initViews, which look up views by id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setThemValue();

        com.fenletia.videolocker.Utils.langInit(this);

        setupToolbar();

        setupShakeEvent();
        setupHomeWatcher();


        initViews();

    }

    // Resolves a color attribute of the given context's theme, or returns the default color
    public int getColorByThemeAttr(Context context, int colorAttr,
                                   @ColorInt int defaultColor) {
        TypedValue value = new TypedValue();
        // Passing resolveRefs true makes resolveAttribute follow references, so value.data holds
        // the final color. If the theme lacks the attribute, the given default is returned, such
        // as #c6c6c6 from setThemValue.
        if (context.getTheme().resolveAttribute(colorAttr, value, true)) {
            return value.data;
        }
        return defaultColor;
    }


    /**
     * Picks the theme from "themevalue" in the "finish" preferences: 1 forces dark, 0 (also the
     * value when unset) follows the system night mode, and any other number uses the light theme.
     * The dark branch sets a black navigation bar with light status-bar icons. The light branch
     * sets the status bar to the theme's colorPrimary with dark icons. Each branch calls setTheme
     * before initFullScreen, so the layout inflates with the chosen theme.
     */
    private void setThemValue() {
        SharedPreferences sharedPreferences = getSharedPreferences("finish", MODE_PRIVATE);
        int theme = sharedPreferences.getInt("themevalue", 0);
        switch (theme) {
            case 1:
                setTheme(R.style.myAppThemedark);
                getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                initFullScreen(false);
                break;
            case 0:
                // Masking uiMode keeps only the night bits, and UNDEFINED is treated as day.
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        setTheme(R.style.myAppThemedark);
                        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                        initFullScreen(false);
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        setTheme(R.style.myAppTheme);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                        initFullScreen(true);
                        break;

                }
                break;
            default:
                setTheme(R.style.myAppTheme);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
                initFullScreen(true);
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar up arrow finishes this screen. The item is still passed to the
            // superclass, and its result is returned.
            case android.R.id.home:

                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Unregistering while paused stops accelerometer updates when the screen is not in front.
        // The shakeState check matches the one that created the sensor objects.
        if (shakeState) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shakeState) {
            // Registered at SENSOR_DELAY_UI each time the screen resumes, paired with the removal
            // in onPause.
            mSensorManager.registerListener(mSensorListener,
                    mSensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Finishing on stop means that navigating away, including pressing Home, ends this screen,
        // so it is not shown again when the task returns.
        finish();

    }

}
