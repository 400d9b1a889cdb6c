/*
 * A text view used as a button: it always gets the rounded_button drawable as its background and
 * black text, whatever the XML sets.
 */
package com.fenletia.videolocker.utilsnew;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenletia.videolocker.R;

public class CustomButton extends androidx.appcompat.widget.AppCompatTextView {


    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(getResources().getDrawable(R.drawable.rounded_button));
        setTextColor(Color.BLACK);
    }
}
