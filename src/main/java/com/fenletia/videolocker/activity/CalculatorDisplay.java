package com.fenletia.videolocker.activity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The calculator's one-line display. */
public class CalculatorDisplay extends AppCompatTextView {
    public CalculatorDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text, fully visible again after the clear animation faded it out. */
    public void setDisplayText(String text) {
        setAlpha(1f);
        setText(text);
    }
}
