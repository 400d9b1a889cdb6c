/* Stand-in for Google sign-in (a sign-in service is not rebuilt): signs in one local account, kept in SharedPreferences. */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /** The local account has no photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}
