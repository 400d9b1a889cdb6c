/* Stand-in for Google sign-in (a sign-in service is not rebuilt): signs in one local account, kept in SharedPreferences. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Signs in the one local account at once and returns it to the caller. */
public class SignInHubActivity extends Activity {
    static final String LOCAL_ACCOUNT = "local.account@localhost";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences(GoogleSignIn.PREFS, MODE_PRIVATE).edit().putString(GoogleSignIn.EMAIL, LOCAL_ACCOUNT).commit();
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EMAIL, LOCAL_ACCOUNT));
        finish();
    }
}
