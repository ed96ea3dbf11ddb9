// Stand-in for com.onesignal.OSNotificationPayload (OneSignal push SDK 3.x, not served here).
package com.onesignal;

public class OSNotificationPayload {

    /**
     * The real payload also carries title, body and other fields.
     */
    public String launchURL;
}
