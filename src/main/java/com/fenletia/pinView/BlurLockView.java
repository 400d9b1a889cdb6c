/*
 * Builds its views in code, collects tapped digits in a buffer mirrored by the indicator's dots,
 * and, once the buffer holds as many digits as there are dots, hands a copy to check. check either
 * compares with the stored password or runs the two-step new-PIN flow. The static state, shared by
 * every instance, and the title show which step of a new PIN is running. setCorrectPassword
 * restarts that flow.
 */
package com.fenletia.pinView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletia.videolocker.R;

import java.util.ArrayList;
import java.util.List;

import lockview.LeftButtonClickListener;
import lockview.PasswordInputListener;
import lockview.PasswordType;

/**
 * The PIN pad: a title, the dot indicator and a keypad (1-9, left button, 0, right button "clear").
 * A full entry is reported as correct or incorrect against the correct password. With an empty
 * correct password a new PIN is made: after the first entry the pad asks to confirm it, the same
 * entry again is reported as correct, another one as incorrect. In fake mode the main PIN is
 * refused as a new PIN.
 */
public class BlurLockView extends LinearLayout implements View.OnClickListener {
    /** 0 while a new PIN is entered the first time, 1 while it is confirmed. */
    public static int state;

    private final TextView title;
    private final Indicator indicator;
    private final Button leftButton;
    private final Button rightButton;
    /**
     * The twelve keypad buttons in reading order; indices 9 and 11 are the two unlabelled ones
     * used as the left and right buttons.
     */
    private final List<Button> keys = new ArrayList<>();
    private final StringBuilder entry = new StringBuilder();
    /**
     * An empty value selects the new-PIN flow in check.
     */
    private String correctPassword = "";
    /**
     * First entry of a new PIN awaiting confirmation; null when none is pending.
     */
    private String firstEntry;
    private String mainPassword;
    private boolean isFake;
    private PasswordType passwordType = PasswordType.NUMBER;
    private PasswordInputListener onPasswordInputListener;
    private LeftButtonClickListener onLeftButtonClickListener;

    public BlurLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        addView(title);
        indicator = new Indicator(context, null);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator);
        LinearLayout row = null;
        for (String label : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""}) {
            // A new row starts every third key, so the twelve labels make four rows of three.
            if (keys.size() % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            key.setText(label);
            key.setTag(label);
            key.setOnClickListener(this);
            // Zero width with weight 1 shares each row's width equally among its three keys.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            keys.add(key);
        }
        leftButton = keys.get(9);
        rightButton = keys.get(11);
        // Clearing the tags keeps the two extra buttons from carrying a digit; onClick tells them
        // apart by identity anyway.
        leftButton.setTag(null);
        rightButton.setTag(null);
    }

    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            if (onLeftButtonClickListener != null) onLeftButtonClickListener.onClick();
        } else if (view == rightButton) {
            clearEntry();
        } else if (entry.length() < indicator.dots.length) {
            entry.append(view.getTag());
            indicator.dots[indicator.currentIndex++].setSelected(true);
            onPasswordInputListener.input(entry.toString());
            if (entry.length() == indicator.dots.length) {
                // The entry is copied before clearEntry empties it, and the pad is cleared before
                // check, so any listener callback or title change meets an empty pad.
                String pin = entry.toString();
                clearEntry();
                check(pin);
            }
        }
    }

    private void check(String pin) {
        // A stored password turns the pad into a plain comparison; the new-PIN steps below run
        // only when it is empty.
        if (!correctPassword.isEmpty()) {
            if (pin.equals(correctPassword)) onPasswordInputListener.correct(pin);
            else onPasswordInputListener.incorrect(pin);
        } else if (isFake && pin.equals(mainPassword)) {
            firstEntry = null;
            state = 0;
            setTitle(getContext().getString(R.string.fake_same_as_main));
        } else if (firstEntry == null) {
            firstEntry = pin;
            state = 1;
            setTitle(getContext().getString(R.string.confirmpass));
        } else if (pin.equals(firstEntry)) {
            firstEntry = null;
            state = 0;
            onPasswordInputListener.correct(pin);
        } else {
            onPasswordInputListener.incorrect(pin);
        }
    }

    private void clearEntry() {
        entry.setLength(0);
        indicator.clearSelection();
    }

    public View getLeftButton() {
        return leftButton;
    }

    public void setCorrectPassword(String correctPassword) {
        // Null is stored as empty, which selects the new-PIN flow; any pending first entry is
        // dropped.
        this.correctPassword = correctPassword == null ? "" : correctPassword;
        firstEntry = null;
        state = 0;
    }

    public void setPasswordType(PasswordType passwordType) {
        this.passwordType = passwordType;
    }

    public void setOnLeftButtonClickListener(LeftButtonClickListener listener) {
        onLeftButtonClickListener = listener;
    }

    public void setOnPasswordInputListener(PasswordInputListener listener) {
        onPasswordInputListener = listener;
    }

    public void setLeftButton(String text) {
        leftButton.setText(text);
    }

    public void setRightButton(String text) {
        rightButton.setText(text);
    }

    /** Keeps the correct password; only the entry and the dots start again. */
    public void setPasswordLength(int passwordLength) {
        indicator.setPasswordLength(passwordLength);
        entry.setLength(0);
        // currentIndex is reset here directly so the next digit marks the first dot.
        indicator.currentIndex = 0;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTypeface(Typeface typeface) {
        title.setTypeface(typeface);
        for (Button key : keys) key.setTypeface(typeface);
    }

    public void setIsFake(boolean isFake) {
        this.isFake = isFake;
    }

    public void setMainPassword(String mainPassword) {
        this.mainPassword = mainPassword;
    }
}
