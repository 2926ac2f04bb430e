/*
 * Stand-in for the OneSignal push notification SDK, which no registry serves here. It keeps the
 * names the app calls, holds the handler that start-up registers and the subscription flag, and
 * plays the push service's part through deliverOpened.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    /**
     * How a notification shows while the app is in front.
     */
    public enum OSInFocusDisplayOption {
        Notification
    }

    /**
     * Told when the user opens a notification.
     */
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /**
     * Start-up settings, from OneSignal.startInit(context).
     */
    public static class Builder {
        private NotificationOpenedHandler handler;

        /**
         * The handler for opened notifications.
         */
        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * The in-focus display option; the stand-in shows nothing, so it is not kept.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        /**
         * Starts the service with these settings.
         */
        public void init() {
            openedHandler = handler;
        }
    }

    private static NotificationOpenedHandler openedHandler;
    private static boolean subscribed = true;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Turns the device's push subscription on or off.
     */
    public static void setSubscription(boolean subscribe) {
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
            openedHandler.notificationOpened(new OSNotificationOpenResult(additionalData));
        }
    }
}
