/* Stand-in for Google sign-in (a sign-in service is not rebuilt): signs in one local account, kept in SharedPreferences. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Opens SignInHubActivity, which signs the local account in and answers with it. */
    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    public Task<Void> signOut() {
        context.getSharedPreferences(GoogleSignIn.PREFS, Context.MODE_PRIVATE).edit().remove(GoogleSignIn.EMAIL).commit();
        return Tasks.forResult(null);
    }
}
