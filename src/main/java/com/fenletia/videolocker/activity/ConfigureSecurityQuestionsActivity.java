/*
 * Lets the user record answers to five fixed security questions, stored as a Gson JSON list under
 * "SECURITY_QUESTIONS_DATA" in the "SECURITY_QUESTIONS" preferences. onCreate first picks the
 * theme, which also sets the layout, then loads the saved list and uses it to pre-fill the fields
 * whose hint matches a stored question. Submit replaces the stored list with the filled fields and
 * closes the screen. While open, an optional accelerometer shake sends the user to the home
 * screen. If the screen stops while the display is off, PassWordEntry is started, and any stop
 * before a successful save sets "cleartasknew" in the "finish" preferences.
 */
package com.fenletia.videolocker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.app.XCSApps;
import com.fenletia.videolocker.views.ExtendedEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import utils.HomeWatcher;
import utils.ShakeListener;
import model.SecurityQuestion;

public class ConfigureSecurityQuestionsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created only when shakeState is true and otherwise left null, so onResume and onPause test
     * shakeState before touching it or mSensorListener.
     */
    private SensorManager mSensorManager;
    private ShakeListener mSensorListener;
    HomeWatcher mHomeWatcher;
    boolean shakeState;
    MaterialCardView submit,skip;
    ExtendedEditText question1,question2,question3,question4,question5;
    /**
     * Loaded by parseSecurityQuestionsData and rebuilt from the fields on submit; initViews still
     * guards against null because Gson can return null for a stored "null" string.
     */
    List<SecurityQuestion>data;
    /**
     * Stays 0 until a save succeeds and then becomes 1; onStop reads it to decide whether to set
     * the "cleartasknew" flag.
     */
    int answersSaved = 0;
    View spaceBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call, because it applies the theme and, through
        // initFullScreen, sets the content view that the later setup steps search.
        setThemValue();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        com.fenletia.videolocker.Utils.langInit(this);
        setupToolbar();
        setupShakeEvent();
        setupHomeWatcher();
        // Runs before initViews, which pre-fills the fields from the loaded list.
        parseSecurityQuestionsData();
        initViews();
        initBackPressed();
    }

    private void initBackPressed() {
        // Binding the callback to this activity's lifecycle removes it automatically once the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ActivityBackPressHandler(this, 0));
    }

    /**
     * A true status gives a light status bar with dark icons, and false clears that look.
     * Edge-to-edge is enabled and the layout inflated before the insets listeners are attached to
     * its views.
     */
    private void initFullScreen(boolean status) {

        androidx.activity.EdgeToEdge.enable(this);
        setContentView(R.layout.activity_security_questions);
        if(status) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }

            } else {
                int currentFlags = getWindow().getDecorView().getSystemUiVisibility();
                // Only the light-status-bar bit is changed, and the other system UI flags already
                // set are kept.
                int newFlags = currentFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(newFlags);
            }
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                WindowInsetsController insetsController = getWindow().getInsetsController();
                if (insetsController != null) {
                    // Passing 0 with the light-status-bar mask clears only that appearance bit.
                    insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }

            } else {
                int currentFlags = getWindow().getDecorView().getSystemUiVisibility();
                int newFlags = currentFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(newFlags);
            }
        }
        View rootView_ = findViewById(R.id.root_security_question);
        // The root takes side and top padding from the system bars but keeps its own bottom
        // padding; the bottom bar is covered by the spacer instead.
        ViewCompat.setOnApplyWindowInsetsListener(rootView_, ConfigureSecurityQuestionsActivity::applyInsetsPadding);
        Window window = getWindow();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Any Throwable from these window calls is swallowed, so creation continues even if
            // the contrast setting cannot be applied.
            try {
                window.setStatusBarContrastEnforced(false);
            } catch (Throwable ignored) {

            }
            try {
                window.setNavigationBarContrastEnforced(false);
            } catch (Throwable ignored) {

            }
        }
        // Spacer for bottom Android nav clearance
        View spacer = findViewById(R.id.bottom_inset_view);
        ViewCompat.setOnApplyWindowInsetsListener(spacer, this::applyInsetsLayout);
    }

    private void initViews() {
        question1 = findViewById(R.id.question1);
        question2 = findViewById(R.id.question2);
        question3 = findViewById(R.id.question3);
        question4 = findViewById(R.id.question4);
        question5 = findViewById(R.id.question5);

        // Each field's hint holds its question text, and a stored entry fills the field whose hint
        // equals its question, ignoring case. For example, a stored "what was your first car?"
        // fills question2 when that hint reads "What was your first car?".
        if (data != null && !data.isEmpty()) {
            // requireNonNull throws if a field has no hint.
            String question1Str = java.util.Objects.requireNonNull(question1.getHint()).toString();
            String question2Str = java.util.Objects.requireNonNull(question2.getHint()).toString();
            String question3Str = java.util.Objects.requireNonNull(question3.getHint()).toString();
            String question4Str = java.util.Objects.requireNonNull(question4.getHint()).toString();
            String question5Str = java.util.Objects.requireNonNull(question5.getHint()).toString();

            // If two stored entries match the same hint, the later one wins, because its setText
            // runs last.
            for (int i = 0; i < data.size(); i++) {
                String questionName = data.get(i).question;
                if (questionName.equalsIgnoreCase(question1Str)) {
                    String ansText = data.get(i).answer;
                    question1.setText(ansText);
                }
                if (questionName.equalsIgnoreCase(question2Str)) {
                    String ansText = data.get(i).answer;
                    question2.setText(ansText);
                }
                if (questionName.equalsIgnoreCase(question3Str)) {
                    String ansText = data.get(i).answer;
                    question3.setText(ansText);
                }
                if (questionName.equalsIgnoreCase(question4Str)) {
                    String ansText = data.get(i).answer;
                    question4.setText(ansText);
                }
                if (questionName.equalsIgnoreCase(question5Str)) {
                    String ansText = data.get(i).answer;
                    question5.setText(ansText);
                }
            }

        }

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        skip = findViewById(R.id.skip);
        // With skip and its spacer hidden, submit is the only visible way to save from this
        // screen.
        skip.setVisibility(View.GONE);
        spaceBtn = findViewById(R.id.spaceBtn);
        spaceBtn.setVisibility(View.GONE);

    }

    /**
     * Returning the insets unconsumed lets the child views, including the spacer's listener, still
     * receive them.
     */
    private static WindowInsetsCompat applyInsetsPadding(View v, WindowInsetsCompat insets) {
        // 7: status, navigation and caption bars
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(
                barInsets.left,
                barInsets.top,
                barInsets.right,
                v.getPaddingBottom()
        );

        return insets;
    }

    /**
     * Sizes the spacer to the bottom system-bar inset, so a 48px navigation bar gives a 48px
     * spacer. It then paints the spacer with the theme's background attribute so it blends with
     * the screen.
     */
    private WindowInsetsCompat applyInsetsLayout(View v, WindowInsetsCompat insets) {
        // 7: status, navigation and caption bars
        var  barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
// update the height of the bottom spacer as soon as insets change
        var layoutParams =
                v.getLayoutParams();
        layoutParams.height = barInsets.bottom;
        v.setLayoutParams(layoutParams);
        final TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.backgroudn_color, typedValue, true);
        int color = typedValue.data;
        v.setBackgroundColor(color);

        return insets;
    }

    /**
     * Brings up the launcher without finishing this activity, which then goes through onPause and
     * onStop.
     */
    private void returnToHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void parseSecurityQuestionsData() {
        SharedPreferences sharedpreferences_ = getSharedPreferences("SECURITY_QUESTIONS", MODE_PRIVATE);
        String data_ = sharedpreferences_.getString("SECURITY_QUESTIONS_DATA",null);
        if(data_!=null){
            Gson gson = new Gson();
            // The TypeToken subclass supplies the generic ArrayList<SecurityQuestion> type that
            // Gson needs to build SecurityQuestion objects instead of maps.
            data = gson.fromJson(data_,new QuestionListTypeToken().getType());
        } else {
            data = new ArrayList<>();
        }

    }

    /**
     * The filled fields (pre-filled from the list loaded at start) replace that list, one entry
     * per filled field, so an edited answer replaces the old one.
     */
    private void saveSecurityQuestionsAndContinue() {
        data = new ArrayList<>();

        // Empty fields add nothing. If only fields 1 and 3 are filled, the saved list has two
        // entries and any earlier answers for the other three are dropped.
        if(question1.getText() != null && !question1.getText().toString().isEmpty()){
            String Answer1 = question1.getText().toString();
            SecurityQuestion q1 = new SecurityQuestion();
            // This fixed text must equal the field's hint, ignoring case, for initViews to
            // pre-fill the answer on the next visit.
            q1.question = "What is the name of your first pet?";
            q1.answer = Answer1;
            data.add(q1);
        }

        if(question2.getText() != null && !question2.getText().toString().isEmpty()){
            String Answer2 = question2.getText().toString();
            SecurityQuestion q2 = new SecurityQuestion();
            q2.question = "What was your first car?";
            q2.answer = Answer2;
            data.add(q2);
        }

        if(question3.getText() != null && !question3.getText().toString().isEmpty()){
            String Answer3 = question3.getText().toString();
            SecurityQuestion q3 = new SecurityQuestion();
            q3.question = "What elementary school did you attend?";
            q3.answer = Answer3;
            data.add(q3);
        }

        if(question4.getText() != null && !question4.getText().toString().isEmpty()){
            String Answer4 = question4.getText().toString();
            SecurityQuestion q4 = new SecurityQuestion();
            q4.question = "What is your mother's maiden name?";
            q4.answer = Answer4;
            data.add(q4);
        }

        if(question5.getText() != null && !question5.getText().toString().isEmpty()){
            String Answer5 = question5.getText().toString();
            SecurityQuestion q5 = new SecurityQuestion();
            q5.question = "Name of the town where you were born?";
            q5.answer = Answer5;
            data.add(q5);
        }

        // Succeeds only if a field is filled. With every field empty, a toast is shown and the
        // screen stays open.
        if(data !=null && !data.isEmpty()){
            Gson gson = new Gson();
            String question = gson.toJson(data);
            SharedPreferences sharedpreferences_ = getSharedPreferences("SECURITY_QUESTIONS", MODE_PRIVATE);
            SharedPreferences.Editor editor_ = sharedpreferences_.edit();
            // Marks setup as answered; apply() writes in the background, so the JSON is in memory
            // at once and reaches disk later.
            editor_.putBoolean("IS_QUESTIONS_ANSWERED",true);
            editor_.putString("SECURITY_QUESTIONS_DATA",question);
            editor_.apply();
            // Set before finish() so the onStop that follows skips the "cleartasknew" flag.
            answersSaved = 1;
            finish();
        } else {
            Toast.makeText(this,getResources().getString(R.string.please_answer), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A "themevalue" of 0 follows the system night mode, 1 forces dark, and any other value forces
     * light. Every branch calls setTheme before initFullScreen inflates the layout, so the views
     * pick up the chosen theme.
     */
    private void setThemValue() {
        SharedPreferences themePrefs = getSharedPreferences("finish", Context.MODE_PRIVATE);
        int themeValue = themePrefs.getInt("themevalue", 0);
        switch (themeValue) {
            case 0: {
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        // The version of used resources in Night mode.
                        setTheme(R.style.myAppThemedark);
                        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                        initFullScreen(false);
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                        // The version of used resources in Day mode.
                        setTheme(R.style.myAppTheme);
                        // This replaces every system UI flag with just the light-status-bar flag
                        // before initFullScreen adjusts it again.
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        getWindow().setStatusBarColor(getColorByThemeAttr(this,R.attr.colorPrimary,Color.parseColor("#c6c6c6")));
                        initFullScreen(true);
                        break;

                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        setTheme(R.style.myAppTheme);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        getWindow().setStatusBarColor(getColorByThemeAttr(this,R.attr.colorPrimary,Color.parseColor("#c6c6c6")));
                        initFullScreen(true);
                        break;
                }
                break;
            }
            case 1: {
                    setTheme(R.style.myAppThemedark);
                    getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                    initFullScreen(false);
                break;
            }
            default: {
                    setTheme(R.style.myAppTheme);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getColorByThemeAttr(this,R.attr.colorPrimary,Color.parseColor("#c6c6c6")));
                    initFullScreen(true);
                break;
            }
        }


    }

    /**
     * Both callbacks do nothing, and watching starts only on API 33 and above; onDestroy stops the
     * watcher whenever it exists.
     */
    private void setupHomeWatcher() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
            }

            @Override
            public void onHomeLongPressed() {
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mHomeWatcher.startWatch();
        }
    }

    private void setupShakeEvent() {
        // The setting is read once at creation, so a change made while this screen is open takes
        // effect only when it is recreated.
        shakeState = ((XCSApps) getApplicationContext()).isShake_state();// reading the state of the shake setting
        if (shakeState) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensorListener = new ShakeListener();
            mSensorListener.setOnShakeListener(this::returnToHome);// register the shake listener
        }
    }

    private void setupToolbar() {
        Toolbar mTopToolbar = findViewById(R.id.toolbar);
        mTopToolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(mTopToolbar);
        // setSupportActionBar has just installed the toolbar, so requireNonNull throws only if no
        // action bar was set.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Writes the list loaded at start back unchanged, with "IS_QUESTIONS_ANSWERED" set to false,
     * then closes the screen.
     */
    private void skipSecurityQuestions() {
        Gson gson = new Gson();
        String question = gson.toJson(data);
        SharedPreferences sharedpreferences_ = getSharedPreferences("SECURITY_QUESTIONS", MODE_PRIVATE);
        SharedPreferences.Editor editor_ = sharedpreferences_.edit();
        editor_.putBoolean("IS_QUESTIONS_ANSWERED",false);
        editor_.putString("SECURITY_QUESTIONS_DATA",question);
        editor_.apply();
        finish();
    }

    /**
     * Returns DefColor when the attribute does not resolve in the given context's theme.
     */
    public int getColorByThemeAttr(final Context context, final int ThemeColor, final int DefColor) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(ThemeColor, typedValue, true))
            return typedValue.data;
        else
            return DefColor;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.submit){
            saveSecurityQuestionsAndContinue();
        } else if (id == R.id.skip) {
            skipSecurityQuestions();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen, and the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeState) {
            // Registering here and unregistering in onPause keeps the accelerometer active only
            // while the screen is in the foreground.
            mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        if (shakeState) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn;
        // isInteractive replaces isScreenOn from API 20 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = pm.isInteractive();
        } else {
            isScreenOn = pm.isScreenOn();
        }
        // When the screen stops because the display turned off, PassWordEntry is started in a new
        // task so it shows when the device wakes.
        if(!isScreenOn){
            Intent intent = new Intent(this, PassWordEntry.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }
        // The flag is set on every stop before a save, including a shake to home, a screen-off and
        // an up-arrow exit.
        if (answersSaved == 0) {
            SharedPreferences.Editor editor = getSharedPreferences("finish", MODE_PRIVATE).edit();
            editor.putBoolean("cleartasknew", true);
            editor.apply();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
    }

}
