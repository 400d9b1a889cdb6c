/*
 * Text input field that keeps its own list of added text watchers so all of them can be removed at
 * once. It also reads the hint by reflection on some older devices, and absorbs three exception
 * types thrown while handling a finger lift. addTextChangedListener and removeTextChangedListener
 * keep that list in step with the watchers registered on the superclass.
 */
package com.fenletia.videolocker;

import android.content.Context;
import android.os.Build;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public class ExtendedEditText extends TextInputEditText {

    /**
     * Null until the first watcher is added, and set back to null by clearTextChangedListeners.
     */
    private ArrayList<TextWatcher> textWatchers = null;

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context) {
        super(context);
    }
    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads TextView's private hint field directly; getHint falls back to super.getHint if the
     * field is missing or not accessible.
     */
    private CharSequence getSuperHintHack() throws NoSuchFieldException, IllegalAccessException {
        Field hintField = TextView.class.getDeclaredField("mHint");
        hintField.setAccessible(true);
        return (CharSequence) hintField.get(this);
    }

    public void clearTextChangedListeners() {
        if (this.textWatchers != null) {
            Iterator<TextWatcher> it = this.textWatchers.iterator();
            while (it.hasNext()) {
                // Calls super rather than this class's remove method, so the list is not changed
                // during iteration; it is cleared afterwards.
                super.removeTextChangedListener(it.next());
            }
            this.textWatchers.clear();
            this.textWatchers = null;
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        if (this.textWatchers == null) {
            this.textWatchers = new ArrayList();
        }
        this.textWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    public CharSequence getHint() {
        // Reflection is used only for the matched manufacturer on SDK versions below P.
        if (Build.MANUFACTURER.toUpperCase().contains("MEIZU") && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                return getSuperHintHack();
            } catch (Exception e) {
                return super.getHint();
            }
        }
        return super.getHint();
    }
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Only ACTION_UP is wrapped.
        if (action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // On a finger lift, these exceptions clear focus and report the event as consumed instead
        // of propagating.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            clearFocus();
            return true;
        } catch (IndexOutOfBoundsException e2) {
            clearFocus();
            return true;
        } catch (NullPointerException e3) {
            clearFocus();
            return true;
        }
    }

    public void removeTextChangedListener(TextWatcher watcher) {
        if (this.textWatchers != null) {
            // Only the first equal entry is removed, and the superclass is asked to remove the
            // watcher even if it was never listed.
            int i = this.textWatchers.indexOf(watcher);
            if (i >= 0) {
                this.textWatchers.remove(i);
            }
        }
        super.removeTextChangedListener(watcher);
    }

}
