// Stand-in for Play Games' LeaderboardsClient, with the short member names the app calls (the leaderboard screens' intents).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    // getAllLeaderboardsIntent
    public Task<Intent> e() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").setPackage("com.google.android.play.games"));
    }

    // getLeaderboardIntent
    public Task<Intent> g(String leaderboardId) {
        return Tasks.forResult(e().getResult().putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }
}
