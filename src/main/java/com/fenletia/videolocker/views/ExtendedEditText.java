/*
 * Text field that records its text watchers in its own list alongside the superclass registration.
 * On MEIZU devices below Android P it reads the hint from TextView's private field. It also
 * absorbs three kinds of exception thrown while handling a touch release.
 */
package com.fenletia.videolocker.views;

import android.content.Context;
import android.os.Build;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ExtendedEditText extends com.fenletia.videolocker.ExtendedEditText {
    /**
     * Created on the first add; holds watchers in add order, with duplicates kept.
     */
    public ArrayList watchers = null;

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CharSequence getSuperHintHack() throws IllegalAccessException, NoSuchFieldException {
        // Reflection reads TextView's own mHint field directly, bypassing any getHint override.
        Field declaredField = TextView.class.getDeclaredField("mHint");
        declaredField.setAccessible(true);
        return (CharSequence) declaredField.get(this);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (this.watchers == null) {
            this.watchers = new ArrayList();
        }
        this.watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public CharSequence getHint() {
        // Any other manufacturer, or API 28 and up, takes the normal path; the manufacturer check
        // ignores case.
        if (!Build.MANUFACTURER.toUpperCase().contains("MEIZU") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return super.getHint();
        }
        try {
            return getSuperHintHack();
        } catch (Exception e) {
            return super.getHint();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is wrapped; other actions pass straight through.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // On these exceptions the field loses focus and the event counts as consumed.
            clearFocus();
            return true;
        } catch (IndexOutOfBoundsException e) {
            clearFocus();
            return true;
        }catch (NullPointerException e) {
            clearFocus();
            return true;
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (this.watchers != null) {
            // indexOf matches by equals, and only the first match is removed; the superclass
            // removal runs even when the watcher was never listed.
            int indexOf = this.watchers.indexOf(watcher);
            if (indexOf >= 0) {
                this.watchers.remove(indexOf);
            }
        }
        super.removeTextChangedListener(watcher);
    }
}
