/*
 * Tests the settings screen and the privacy, about and offline paths under Robolectric.
 * startedAction turns each started intent into one comparable string, either the target class or
 * the action and data. This lets each settings row be checked in turn after a click. The other
 * tests read the HTML handed to each WebView, and check that screens built while offline queue no
 * request and show their network message or no dialog at all.
 */
package jaltetor.recipeWeb.recipeBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    private static String startedAction(ActivityMain activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent gives its class name. Any other gives the action, a space, and the
        // data or nothing, so the chooser compares as ACTION_CHOOSER followed by a single space.
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + (intent.getData() != null ? intent.getData() : "");
    }

    @Test
    public void settingsSwitchAndRowsStartTheirIntents() {
        ActivityMain activity = main();
        navigate(activity, R.id.nav_setting);
        View settings = shown(activity).getView();
        SwitchCompat notifications = settings.findViewById(R.id.switch_notification);
        // The switch starts on. One click turns off both the app setting and the OneSignal
        // subscription, and a second click subscribes again.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertFalse(MyApplication.getInstance().isNotificationEnabled());
        assertFalse(OneSignal.isSubscribed());
        notifications.performClick();
        assertTrue(OneSignal.isSubscribed());

        // The market and web rating links both end with this suffix.
        String store = "details?id=" + activity.getPackageName();
        settings.findViewById(R.id.lytShareApp).performClick();
        assertEquals(Intent.ACTION_CHOOSER + " ", startedAction(activity));
        settings.findViewById(R.id.lytRateApp).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://" + store, startedAction(activity));
        settings.findViewById(R.id.lytMoreApp).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + activity.getString(R.string.more_app_url), startedAction(activity));
        settings.findViewById(R.id.lytAbout).performClick();
        assertEquals(AboutUsActivity.class.getName(), startedAction(activity));
        settings.findViewById(R.id.lytPrivacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), startedAction(activity));

        // Without a market app, rating falls back to the store's web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + store));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        settings.findViewById(R.id.lytRateApp).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + web.getData(), startedAction(activity));
    }

    private static String webPage(WebView webView) {
        // data is the HTML most recently passed to loadDataWithBaseURL.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void privacyPolicyInTheWebViewWithTheBundledFont() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        await();
        String page = webPage(activity.findViewById(R.id.webView));
        assertTrue(page, page.contains("<p>We store your name, email and phone only to run your account.</p>"));
        // The page pulls its font from the app's assets folder, so it uses the bundled font rather
        // than a downloaded one.
        assertTrue(page, page.contains("file:///android_asset/fonts/ms.ttf"));
    }

    @Test
    public void aboutShowsTheAppDetails() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        await();
        // The name, version, email and contact fields are all filled in by the time await returns.
        assertEquals("Recipe Box", ((TextView) activity.findViewById(R.id.text_app_name)).getText().toString());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.text_app_version)).getText().toString());
        assertEquals("hello@recipeserver.example", ((TextView) activity.findViewById(R.id.text_app_email)).getText().toString());
        assertEquals("+1 555 0100", ((TextView) activity.findViewById(R.id.text_app_contact)).getText().toString());
        assertTrue(webPage(activity.findViewById(R.id.webView)).contains("Recipes for every day"));
    }

    @Test
    public void offlineScreensSendNoRequestAndGiveTheirMessage() {
        // goOffline comes before any activity is built, so no screen in this test ever sees a
        // connection.
        goOffline();
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        navigate(activity, R.id.nav_latest);
        assertFalse(requestPending());
        // The latest list shows no rows because no request went out.
        assertEquals(0, list(shown(activity).getView(), R.id.vertical_courses_list).getChildCount());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.editText_email_login)).setText("demo@recipeserver.example");
        ((EditText) signIn.findViewById(R.id.editText_password_login)).setText("secret1");
        signIn.findViewById(R.id.button_login).performClick();
        // The sign-in attempt queues no request and shows the network_msg toast instead.
        assertFalse(requestPending());
        assertEquals(signIn.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(RecipeDetailsActivity.class, new Intent().putExtra("Id", "1")).setup();
        Robolectric.buildActivity(PrivacyActivity.class).setup();
        Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("search", "soup")).setup();
        // The details, privacy and search screens are all built offline, and together they must
        // neither queue a request nor open a dialog.
        assertFalse(requestPending());
        assertNull(dialog());
    }
}
