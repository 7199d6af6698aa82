// Stand-in for Google Sign-In (play-services-auth), with the members the app calls; sign-in services are
// not rebuilt. The signed-in account is kept on the device, as Google Play services keeps it; the user signs in through
// internal.SignInHubActivity. Tasks come from the real play-services-tasks.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    public static SharedPreferences storage(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_signin_standin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Activity activity) {
        String name = storage(activity).getString("account", null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    // a games sign-in grants the games scope
    public static boolean hasPermissions(GoogleSignInAccount account, Scope[] scopes) {
        // The scopes are ignored here, while the library checks them against the account's granted
        // scopes.
        return account != null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in cancelled")));
        }
        return Tasks.forResult(new GoogleSignInAccount(name));
    }
}
