/*
 * Stand-in for the OneSignal SDK's opened-notification result (see OneSignal): the notification,
 * its payload, and that payload's additional data.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {

    public static class Payload {
        public final JSONObject additionalData;

        Payload(JSONObject additionalData) {
            this.additionalData = additionalData;
        }
    }

    public static class Notification {
        public final Payload payload;

        Notification(Payload payload) {
            this.payload = payload;
        }
    }

    public final Notification notification;

    OSNotificationOpenResult(JSONObject additionalData) {
        notification = new Notification(new Payload(additionalData));
    }
}
