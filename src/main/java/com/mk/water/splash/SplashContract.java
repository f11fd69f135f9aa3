/*
 * Callbacks SplashPresenter uses to send the user onward or to sign-in.
 */
package com.mk.water.splash;

public final class SplashContract {
    public interface SplashView {
        void showNextScreen();
        void showAuthentication();
    }
}
