// Stand-in for Play Games' AchievementsClient, with the short member names the app calls: unlocked achievements
// are kept on the device for the signed-in account, and the achievements screen's intent lists them.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AchievementsClient {
    public static final String EXTRA_UNLOCKED = "unlocked_achievements";
    private final SharedPreferences prefs;
    private final String key;

    AchievementsClient(Activity activity, GoogleSignInAccount account) {
        prefs = activity.getApplicationContext().getSharedPreferences("play_games_standin", Activity.MODE_PRIVATE);
        key = "achievements_" + (account == null ? "" : account.getId());
    }

    // getAchievementsIntent
    public Task<Intent> a() {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").setPackage("com.google.android.play.games");
        return Tasks.forResult(intent.putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(prefs.getStringSet(key, new HashSet<>()))));
    }

    // unlock
    public void f(String id) {
        Set<String> unlocked = new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
        unlocked.add(id);
        // Kept only in local preferences; the real unlock reports to Play Games servers.
        prefs.edit().putStringSet(key, unlocked).apply();
    }
}
