package com.fenletia.pinView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenletia.videolocker.R;

public class Indicator extends LinearLayout {
    public Dot[] dots;
    public int currentIndex = 0;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void clearSelection() {
        currentIndex = 0;
        for (Dot dot : dots) dot.setSelected(false);
    }

    /**
     * Sets and draws pin count that should be shown in indicator.
     *
     * @param passwordLength Count of pin dots to be shown in indicator.
     */
    public void setPasswordLength(int passwordLength) {
        removeAllViews();
        dots = new Dot[passwordLength];
        for (int i = 0; i < passwordLength; i++) {
            Dot dot = new Dot(getContext(), null);
            dot.setBackgroundResource(R.drawable.indicator_background);
            LayoutParams layoutParams = new LayoutParams(50, 50);
            layoutParams.setMargins(30, 20, 30, 20);
            addView(dot, layoutParams);
            dots[i] = dot;
        }
    }


}
