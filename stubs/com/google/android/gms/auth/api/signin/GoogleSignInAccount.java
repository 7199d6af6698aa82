// Stand-in for Google Sign-In's GoogleSignInAccount, with the short member names the app calls.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    // getId
    public String g2() {
        return id;
    }

    // getServerAuthCode: the app's sign-in options request none
    public String k2() {
        return null;
    }
}
