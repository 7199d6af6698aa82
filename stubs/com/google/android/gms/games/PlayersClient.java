// Stand-in for Play Games' PlayersClient, with the short member names the app calls.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    // the player search screen's intent
    public Task<Intent> c() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.PLAYER_SEARCH").setPackage("com.google.android.play.games"));
    }

    // getCurrentPlayer: the signed-in account's player, who has no profile image here
    public Task<Player> d() {
        return Tasks.forResult(new Player(account.getId(), null));
    }
}
