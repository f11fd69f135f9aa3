/*
 * Callbacks that the Google Play Games settings screen gives its presenter.
 */
package com.mk.water.settings.google_games;

public final class GoogleGamesContract {
    public interface View {
        void refreshState();
        void disableGames();

    }
}
