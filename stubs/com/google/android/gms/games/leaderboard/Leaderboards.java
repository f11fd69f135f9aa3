// Stand-in for Play Games' Leaderboards (not served): instead of the game server, the best score
// submitted per leaderboard is kept in memory for the life of the process. The leaderboards screen
// is a plain Intent (action "com.google.android.gms.games.VIEW_LEADERBOARDS") that no activity
// here handles; it carries each leaderboard's best score as a long extra named by its id.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
    private final Map<String, Long> bestScores = new HashMap<>();

    public Leaderboards() {
    }

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    public synchronized Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        for (Map.Entry<String, Long> e : bestScores.entrySet()) {
            intent.putExtra(e.getKey(), (long) e.getValue());
        }
        return intent;
    }
}
