// Stand-in for com.onesignal.OSNotificationOpenResult (OneSignal push SDK 3.x, not served here).
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification = new OSNotification();
}
