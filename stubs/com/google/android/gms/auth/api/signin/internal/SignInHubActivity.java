// Stand-in for Google Sign-In's account chooser (the activity play-services-auth declares in its manifest).
// The user picks the device's Google account: the first one AccountManager lists. With none, the sign-in is cancelled.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            GoogleSignIn.storage(this).edit().putString("account", accounts[0].name).commit();
            setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, accounts[0].name));
        }
        finish();
    }
}
