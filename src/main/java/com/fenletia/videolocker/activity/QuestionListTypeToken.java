/*
 * Carries the ArrayList<SecurityQuestion> generic type so Gson can read saved question lists.
 */
package com.fenletia.videolocker.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.SecurityQuestion;

class QuestionListTypeToken extends TypeToken<ArrayList<SecurityQuestion>> {
    public QuestionListTypeToken() {}
}
