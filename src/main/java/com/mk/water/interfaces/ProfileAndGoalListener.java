/*
 * Single no-argument callback that implementers receive once loading has finished.
 */
package com.mk.water.interfaces;

public interface ProfileAndGoalListener {
    void onFinishedLoading();
}
