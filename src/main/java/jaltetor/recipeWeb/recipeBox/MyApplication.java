/*
 * Holds the app's process-wide state and startup setup. It keeps a static instance and stores user
 * details and setting flags in the "app" SharedPreferences file. It also starts OneSignal push
 * notifications and sets Calligraphy's default font. Activities reach it through getInstance,
 * because the constructor sets instance when the platform creates the Application. When a
 * notification is opened, NotificationOpenedHandler reads its extra data, writes
 * AppSettings.recipeId and opens the recipe screen, a browser or the splash screen.
 */
package jaltetor.recipeWeb.recipeBox;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import jaltetor.recipe.util.AppSettings;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {

    /**
     * Set in the constructor. The platform creates the Application once per process, so every
     * caller of getInstance gets this object.
     */
    public static MyApplication instance;
    public SharedPreferences preferences;
    public String prefsName = "app";

    public MyApplication() {
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void saveUserDetails(String id, String name, String email) {

        // Mode 0 is MODE_PRIVATE. Each accessor fetches the preferences again and caches them in
        // the field. apply writes to disk in the background, but a read right after it already
        // sees the new value in memory.
        preferences = this.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_id", id);
        editor.putString("user_name", name);
        editor.putString("email", email);
        editor.apply();
    }

    public void setLoggedIn(boolean isLoggedIn) {
        preferences = this.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsLoggedIn", isLoggedIn);
        editor.apply();
    }

    /**
     * Defaults to false when nothing was saved, so a fresh install counts as logged out.
     */
    public boolean isLoggedIn() {
        preferences = this.getSharedPreferences(prefsName, 0);
        return preferences.getBoolean("IsLoggedIn", false);
    }

    public void setNotificationEnabled(boolean isNotification) {
        preferences = this.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsNotification", isNotification);
        editor.apply();
    }

    /**
     * Defaults to true, so notifications count as on until setNotificationEnabled(false) is saved.
     */
    public boolean isNotificationEnabled() {
        preferences = this.getSharedPreferences(prefsName, 0);
        return preferences.getBoolean("IsNotification", true);
    }

    /**
     * Returns an empty string when no user id was saved.
     */
    public String getSavedUserId() {
        preferences = this.getSharedPreferences(prefsName, 0);
        return preferences.getString("user_id", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The opened handler and the in-focus option are set on the builder before init starts
        // OneSignal with them.
        OneSignal.Builder oneSignal = OneSignal.startInit(this);
        oneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler());

        // With the Notification option, a push that arrives while the app is in front still shows
        // in the notification bar.
        oneSignal.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);

        oneSignal.init();

        // Simple Custom Font initialization
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("myfonts/ms.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            builder.detectFileUriExposure();

    }

    /**
     * Opens the recipe, the external link or the splash screen when a notification is opened.
     *
     * @param result An object that contains the contents of the notification
     */
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject additionalData = result.notification.payload.additionalData;
            if (additionalData != null) {

                // optString with a null fallback gives null when the key is missing, so the
                // recipe_id check below ignores notifications without one. The value is also kept
                // in the shared AppSettings.recipeId.
                AppSettings.recipeId = additionalData.optString("recipe_id", null);
                String externalLink = additionalData.optString("external_link", null);
                String recipeId = AppSettings.recipeId;

                if (recipeId != null) {

                    Intent intent;
                    //if recipeId is non-zero, then open new activity for details page
                    if (!recipeId.equals("0")) {
                        // For example, recipe_id "12" opens ActivityMain with extra Id "12" and
                        // isNotification true.
                        intent = new Intent(MyApplication.this, ActivityMain.class);
                        intent.putExtra("Id", AppSettings.recipeId);
                        intent.putExtra("isNotification", true);
                    } else {
                        //if external link has value, open it in browser
                        if (externalLink != null && !externalLink.equals("false")) {
                            // A missing external_link, or one equal to "false", counts as no link;
                            // any other value is parsed as a URI. NEW_TASK is required because the
                            // activity is started from the Application context. return skips the
                            // shared start at the end.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalLink));
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(browserIntent);
                            return;
                        } else {
                            //else open splash screen
                            intent = new Intent(MyApplication.this, ActivitySplash.class);
                        }
                    }
                    // The recipe intent and the splash intent are both started here, and they need
                    // NEW_TASK for the same reason.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        }
    }
}
