/*
 * Gson type token describing an ArrayList of SecurityQuestion, used for parsing the stored
 * question list.
 */
package com.fenletia.videolocker.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.SecurityQuestion;

class SecurityQuestionListToken extends TypeToken<ArrayList<SecurityQuestion>> {
    public SecurityQuestionListToken() {
    }
}
