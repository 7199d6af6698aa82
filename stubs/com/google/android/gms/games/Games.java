// Stand-in for Google Play Games services v1 (play-services-games), with the short member names the app calls.
// Achievements are kept on the device per signed-in account; the games UIs are the Play Games app's intents.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public class Games {
    // SCOPE_GAMES_LITE
    public static final Scope d = new Scope("https://www.googleapis.com/auth/games_lite");

    // getAchievementsClient
    public static AchievementsClient a(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(activity, account);
    }

    // getLeaderboardsClient
    public static LeaderboardsClient b(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    // getPlayersClient
    public static PlayersClient c(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }

    // getSnapshotsClient
    public static SnapshotsClient d(Activity activity, GoogleSignInAccount account) {
        return new SnapshotsClient();
    }
}
