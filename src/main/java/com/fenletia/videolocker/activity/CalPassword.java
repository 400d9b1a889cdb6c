/*
 * Hooks every keypad key to a click listener and keeps all calculator state in the display text.
 * onButtonClick edits that text, and on "=" tries unlock first and calculate only after that.
 * calculate reads the text as numbers joined by + − × ÷, and a long press offers to copy it.
 */
package com.fenletia.videolocker.activity;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.StatusBarUtil;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.Utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The calculator disguise of the lock screen (icon choice 1). It calculates; the PIN (or the decoy
 * PIN) followed by "=" opens the vault instead.
 */
public class CalPassword extends AppCompatActivity {
    /**
     * These are the Unicode minus, times and division signs, not ASCII; an ASCII '-' is read only
     * as the sign of a number, as in a result such as "-3" that is typed on.
     */
    private static final String OPERATORS = "+−×÷";
    private static final Pattern TOKEN = Pattern.compile("-?[0-9.]+|[+−×÷]");

    private CalculatorDisplay display;
    private HorizontalScrollView scrollView;
    private AlertDialog editDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, because it sets the theme and, through
        // initFullScreen, the content view.
        setThemValue();
        Utils.langInit(this);
        getSharedPreferences("finish", MODE_PRIVATE).edit().putBoolean("cleartasknew", false).apply();
        display = findViewById(R.id.cal_display);
        scrollView = findViewById(R.id.cal_scroll);
        display.setOnLongClickListener(v -> showEditDialog());
        ViewGroup keypad = findViewById(R.id.cal_keypad);
        // Treats the keypad's children as rows and each row's children as keys; every key gets the
        // same kind of listener.
        for (int r = 0; r < keypad.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keypad.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                row.getChildAt(k).setOnClickListener(new ActionClickListener(this, 0));
            }
        }
    }

    public static CalculatorDisplay getDisplay(CalPassword calPassword) {
        return calPassword.display;
    }

    public static HorizontalScrollView getScrollView(CalPassword calPassword) {
        return calPassword.scrollView;
    }

    /** One key of the keypad: digits and operators are typed, "=" unlocks or calculates. */
    public static void onButtonClick(CalPassword calPassword, View view) {
        String key = ((TextView) view).getText().toString();
        String text = calPassword.display.getText().toString();
        // True for text such as "12+"; decides whether "=" drops the last character and whether a
        // new operator replaces it.
        boolean endsWithOperator = !text.isEmpty() && OPERATORS.indexOf(text.charAt(text.length() - 1)) >= 0;
        switch (key) {
            case "C":
                // "C" leaves the text unchanged here and only starts a fade of the display from
                // opaque to transparent.
                ObjectAnimator fade = ObjectAnimator.ofFloat(calPassword.display, "alpha", 1f, 0f);
                fade.addListener(new CalPasswordAnimatorListener(calPassword));
                fade.start();
                return;
            case "⌫":
                calPassword.show(text.isEmpty() ? text : text.substring(0, text.length() - 1), 1);
                return;
            case "=":
                // Unlock is tried first on the raw text, so a PIN such as "1234" opens the vault
                // instead of being shown as a result; otherwise a trailing operator is dropped,
                // "12+" being calculated as "12".
                if (!calPassword.unlock(text) && !text.isEmpty()) {
                    calPassword.show(calculate(calPassword, endsWithOperator ? text.substring(0, text.length() - 1) : text), 0);
                }
                return;
            default:
                if (OPERATORS.contains(key)) {
                    // An operator on an empty display is ignored, and one after another replaces
                    // it: "5+" then "×" gives "5×".
                    if (text.isEmpty()) return;
                    if (endsWithOperator) text = text.substring(0, text.length() - 1);
                }
                calPassword.show(text + key, 1);
        }
    }

    /** Copies the display text chosen in the long-press dialog. */
    public static void handleEditDialogClick(CalPassword calPassword, String text, View view) {
        ClipboardManager clipboard = (ClipboardManager) calPassword.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(calPassword.getString(R.string.app_name), text));
        calPassword.editDialog.dismiss();
    }

    private boolean showEditDialog() {
        TextView copy = new TextView(this);
        copy.setText(R.string.cal_copy);
        copy.setTextSize(18);
        copy.setPadding(48, 36, 48, 36);
        copy.setOnClickListener(new ClickRouter(this, display.getText().toString(), 0));
        // Kept so that handleEditDialogClick can dismiss it after copying.
        editDialog = new AlertDialog.Builder(this).setView(copy).show();
        return true;
    }

    /** Shows the text and, once laid out, scrolls the display to its start (0) or its end (1). */
    private void show(String text, int scrollKind) {
        display.setDisplayText(text);
        // The listener is registered after the text changes, so it runs on the layout pass the new
        // text causes.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, scrollKind));
    }

    /** The same PINs as PassWordEntry: "Password"/pass opens the vault, "Password"/fakepass the decoy. */
    private boolean unlock(String text) {
        SharedPreferences passwordPrefs = getSharedPreferences("Password", MODE_PRIVATE);
        String mainPassword = passwordPrefs.getString("pass", "");
        String fakePassword = passwordPrefs.getString("fakepass", "");
        // An empty decoy PIN never matches, not even an empty display; when both PINs are equal
        // the decoy wins.
        boolean isFake = !fakePassword.isEmpty() && text.equals(fakePassword);
        // Example: with pass "1234" and no decoy, "1234" opens the vault with isFake false, and
        // "123" returns false so the text is calculated.
        if (!isFake && (mainPassword.isEmpty() || !text.equals(mainPassword))) {
            return false;
        }
        Intent intent = new Intent(this, VideoFolderClassNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("isFake", isFake);
        startActivity(intent);
        // Finishing removes the calculator, so Back from the vault does not return to it.
        finish();
        return true;
    }

    /** Numbers and operators in turn; × and ÷ bind before + and −. */
    private static String calculate(CalPassword calPassword, String expression) {
        try {
            Matcher matcher = TOKEN.matcher(expression);
            BigDecimal sum = BigDecimal.ZERO;
            BigDecimal term = null;
            char addOperator = '+';
            char mulOperator = '×';
            // Example "2+3×4−6÷4": term 2; "+" adds it, sum 2; 3×4 makes term 12; "−" adds it, sum
            // 14, next sign minus; 6÷4 makes term 1.5; the final step subtracts it, giving 12.5.
            while (matcher.find()) {
                String token = matcher.group();
                if (token.length() == 1 && OPERATORS.contains(token)) {
                    if (token.equals("×") || token.equals("÷")) {
                        // Only the operator is stored; it is applied when the next number arrives.
                        mulOperator = token.charAt(0);
                    } else {
                        sum = addOperator == '+' ? sum.add(term) : sum.subtract(term);
                        addOperator = token.charAt(0);
                        term = null;
                    }
                } else {
                    BigDecimal number = new BigDecimal(token);
                    term = term == null ? number
                            : mulOperator == '×' ? term.multiply(number) : term.divide(number, MathContext.DECIMAL64);
                }
            }
            sum = addOperator == '+' ? sum.add(term) : sum.subtract(term);
            // stripTrailingZeros turns 2.50 into 2.5 but 10 into 1E+1, which toPlainString writes
            // back as 10.
            return sum.stripTrailingZeros().toPlainString();
        } catch (ArithmeticException | NumberFormatException e) {
            return calPassword.getString(R.string.cal_error);
        }
    }

    /**
     * Same theme rule as the other screens: 1 means dark, 0 follows the system night mode, any
     * other value means light.
     */
    private void setThemValue() {
        int theme = getSharedPreferences("finish", MODE_PRIVATE).getInt("themevalue", 0);
        boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (theme == 1 || (theme == 0 && night)) {
            setTheme(R.style.myAppThemedark);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            initFullScreen(false);
        } else {
            setTheme(R.style.myAppTheme);
            getWindow().setStatusBarColor(Splash1.getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
            initFullScreen(true);
        }
    }

    private void initFullScreen(boolean isLightStatusBar) {
        // Edge-to-edge is enabled before the layout is set, and the insets listener below pads the
        // root by the system bar sizes so content is not drawn under them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.calpassword);
        StatusBarUtil.setLightStatusBar(this, isLightStatusBar);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_cal_password), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Consuming the insets stops child views from padding for the same bars again.
            return WindowInsetsCompat.CONSUMED;
        });
        // These setters exist from Android 10; turning contrast off stops the system from drawing
        // a scrim behind the transparent bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setStatusBarContrastEnforced(false);
            getWindow().setNavigationBarContrastEnforced(false);
        }
    }
}
