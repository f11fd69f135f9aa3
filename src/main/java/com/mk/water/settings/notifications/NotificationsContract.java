/*
 * Empty view contract for the notification settings screen's presenter.
 */
package com.mk.water.settings.notifications;

public final class NotificationsContract {
    public interface View {
    }
}
