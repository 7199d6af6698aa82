// Stand-in for Google Sign-In's GoogleSignInOptions and its builder, with the short member names the app calls.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {
    // DEFAULT_GAMES_SIGN_IN
    public static final GoogleSignInOptions m = new GoogleSignInOptions(new ArrayList<>());

    private final List<Scope> scopes;

    private GoogleSignInOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    // getScopeArray
    public Scope[] e2() {
        return scopes.toArray(new Scope[0]);
    }

    public static class Builder {
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
        }

        // requestScopes
        public Builder d(Scope... more) {
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        // build
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
