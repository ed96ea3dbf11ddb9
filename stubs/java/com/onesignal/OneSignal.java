// Stand-in for com.onesignal.OneSignal (OneSignal push SDK 3.x, not served here). Nothing is
// registered with a push service; init() keeps the NotificationOpenedHandler so that a run can
// deliver a notification tap: OneSignal.getNotificationOpenedHandler().notificationOpened(result).
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private static NotificationOpenedHandler notificationOpenedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** The handler the app registered with init(), or null before that. */
    public static NotificationOpenedHandler getNotificationOpenedHandler() {
        return notificationOpenedHandler;
    }

    public static class Builder {

        private NotificationOpenedHandler handler;

        private Builder() {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * The flag is ignored here; the real SDK may prompt for location.
         */
        public Builder autoPromptLocation(boolean enable) {
            return this;
        }

        public void init() {
            notificationOpenedHandler = handler;
        }
    }
}
