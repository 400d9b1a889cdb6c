/* Stand-in for Google sign-in (a sign-in service is not rebuilt): signs in one local account, kept in SharedPreferences. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String PREFS = "gms_signin_standin";
    static final String EMAIL = "email";

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(EMAIL, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EMAIL);
        if (email == null) {
            return Tasks.forException(new IllegalStateException("Sign-in was cancelled."));
        }
        return Tasks.forResult(new GoogleSignInAccount(email));
    }
}
