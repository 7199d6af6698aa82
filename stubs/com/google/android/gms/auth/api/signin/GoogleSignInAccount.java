// Stand-in for Google Sign-In's GoogleSignInAccount, with the members the app calls.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    // the app's sign-in options request none
    public String getServerAuthCode() {
        return null;
    }
}
