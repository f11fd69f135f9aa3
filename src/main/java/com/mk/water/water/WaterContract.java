/*
 * Empty view contract that WaterPresenter is typed against.
 */
package com.mk.water.water;

public final class WaterContract {
    public interface WaterView {
    }
}
