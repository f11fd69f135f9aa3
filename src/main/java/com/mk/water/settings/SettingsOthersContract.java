/*
 * Callbacks the other-settings presenter makes: the unit system's display name, the Google Fit
 * signed-in or signed-out state, and sign-in client connection changes.
 */
package com.mk.water.settings;

public final class SettingsOthersContract {

    /**
     * These callbacks are driven by SettingsOthersPresenter.
     */
    public interface View {
        void showUnitSystem(String unitSystem);
        void showSignedIn();
        void showSignedOut();
        void onClientConnected();
        void onClientSuspended();
    }

}
