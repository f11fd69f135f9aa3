/*
 * Screen callbacks: refreshSwitches after a Fit success status, disableGoogleFit after a failure.
 */
package com.mk.water.settings.google_fit;

public final class GoogleFitContract {

    public interface View {
        void refreshSwitches();
        void disableGoogleFit();
    }

}
