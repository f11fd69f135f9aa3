// Stand-in for Play Games' Achievements (not served): the achievements screen is a plain Intent
// (action "com.google.android.gms.games.VIEW_ACHIEVEMENTS") that no activity here handles.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Achievements {
    public Achievements() {
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
