/*
 * Empty view contract for the other-settings screen's presenter.
 */
package com.mk.water.settings.others;

public final class OthersContract {
    public interface View {
    }
}
