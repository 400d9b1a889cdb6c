/*
 * Masks a text field by wrapping its text in a sequence that keeps the length but reports '*' for
 * every character, so cursor and selection positions stay in step with the real text.
 */
package com.fenletia.videolocker;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/** Shows every character of the field as '*'. */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new AsteriskCharSequence(source);
    }

    private static class AsteriskCharSequence implements CharSequence {
        private final CharSequence source;

        AsteriskCharSequence(CharSequence source) {
            this.source = source;
        }

        public char charAt(int index) {
            return '*';
        }

        public int length() {
            return source.length();
        }

        public CharSequence subSequence(int start, int end) {
            return new AsteriskCharSequence(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            // A new char array is all '\0', so replacing that gives length() stars; "abc" becomes
            // "***".
            return new String(new char[length()]).replace('\0', '*');
        }
    }
}
