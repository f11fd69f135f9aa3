package com.mk.water.settings;

public final class SettingsOthersContract {

    /**
     * These callbacks are driven by SettingsOthersPresenter. showUserEmail also receives the unit
     * system name.
     */
    public interface View2 {
        void showUserEmail(String name);
        void showSignedIn();
        void showSignedOut();
        void onClientConnected();
        void onClientSuspended();
    }

}
