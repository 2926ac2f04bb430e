/*
 * Stand-in for the OneSignal SDK's opened-notification result (see n0): result.a is the
 * notification, its a the payload, and that payload's e the additional data.
 */
package com.onesignal;

import org.json.JSONObject;

public class g0 {

    public static class Payload {
        public final JSONObject e;

        Payload(JSONObject additionalData) {
            e = additionalData;
        }
    }

    public static class Notification {
        public final Payload a;

        Notification(Payload payload) {
            a = payload;
        }
    }

    public final Notification a;

    g0(JSONObject additionalData) {
        a = new Notification(new Payload(additionalData));
    }
}
