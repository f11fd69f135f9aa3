/*
 * The static initializer creates the only instance and stores it in instance; refresh just calls
 * GoogleFit.Companion.requestWeight().
 */
package com.mk.water.services;

public final class FitController {
    public static FitController instance;

    public final void refresh() {
        GoogleFit.Companion.requestWeight();
    }

    private FitController() {
        instance = this;
    }

    static {
        new FitController();
    }
}
