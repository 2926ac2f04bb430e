/*
 * Stand-in for the OneSignal push notification SDK, which no registry serves here. It keeps the
 * names the app calls, holds the handler that start-up registers and the subscription flag, and
 * plays the push service's part through deliverOpened.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class n0 {

    /**
     * How a notification shows while the app is in front.
     */
    public enum y {
        Notification
    }

    /**
     * Told when the user opens a notification.
     */
    public interface w {
        void a(g0 result);
    }

    /**
     * Start-up settings, from n0.n(context).
     */
    public static class n {
        private w handler;

        /**
         * The handler for opened notifications.
         */
        public n a(w handler) {
            this.handler = handler;
            return this;
        }

        /**
         * The in-focus display option; the stand-in shows nothing, so it is not kept.
         */
        public n a(y displayOption) {
            return this;
        }

        /**
         * Starts the service with these settings.
         */
        public void a() {
            openedHandler = handler;
        }
    }

    private static w openedHandler;
    private static boolean subscribed = true;

    public static n n(Context context) {
        return new n();
    }

    /**
     * Turns the device's push subscription on or off.
     */
    public static void f(boolean subscribe) {
        subscribed = subscribe;
    }

    public static boolean isSubscribed() {
        return subscribed;
    }

    /**
     * The push service's part: the user opened a notification carrying this additional data, and
     * the registered handler is told, as on a device.
     */
    public static void deliverOpened(JSONObject additionalData) {
        if (openedHandler != null) {
            openedHandler.a(new g0(additionalData));
        }
    }
}
