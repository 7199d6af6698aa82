// Stand-in for Google Sign-In's GoogleSignInClient, with the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Activity activity) {
        context = activity.getApplicationContext();
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    // succeeds only for an account that signed in before
    public Task<GoogleSignInAccount> silentSignIn() {
        // Only a stored name is checked here; the real client asks Play services.
        String name = GoogleSignIn.storage(context).getString("account", null);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignIn.SIGN_IN_REQUIRED, "Sign in required")));
        }
        return Tasks.forResult(new GoogleSignInAccount(name));
    }

    public Task<Void> signOut() {
        GoogleSignIn.storage(context).edit().remove("account").commit();
        return Tasks.forResult(null);
    }
}
