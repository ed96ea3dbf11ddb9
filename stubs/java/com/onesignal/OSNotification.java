// Stand-in for com.onesignal.OSNotification (OneSignal push SDK 3.x, not served here).
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload = new OSNotificationPayload();
}
