package jaltetor.recipeWeb.recipeBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jaltetor.recipe.util.AppSettings;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class StartupTest extends AppTest {

    @Test
    public void appStart() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The application sets this font path at creation, before any activity exists.
        assertEquals("myfonts/ms.ttf", CalligraphyConfig.get().getFontPath());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivitySplash.class.getName(), launcher.getComponent().getClassName());
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launcher).setup().get();
        assertFalse(splash.isFinishing());
    }

    @Test
    public void splashLicenceCheckStaysWhenThePackageIsNotRegistered() {
        // This test serves no answer of its own. The splash must stay open, start nothing and show
        // no dialog.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        await();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(dialog());
    }

    @Test
    public void splashStatusEntryShowsErrorDialogWhoseButtonsCloseTheApp() throws Exception {
        // The answer is a single RECIPE_APP entry with status "0". The splash treats it as an
        // error and shows the dialog titled dialog_error.
        AppSettings.apiUrl = serve("{\"RECIPE_APP\":[{\"status\":\"0\",\"msg\":\"closed\"}]}");
        // Two passes, each with a fresh splash: pass 0 taps the dialog's icon and pass 1 taps its
        // first button. Both taps must finish the activity and close the dialog.
        for (int button = 0; button < 2; button++) {
            ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            await();
            assertEquals(splash.getString(R.string.dialog_error), dialogTitle());
            if (button == 0) {
                dialog().findViewById(R.id.iv_icon).performClick();
            } else {
                clickDialogButton(0);
            }
            assertTrue(splash.isFinishing());
            assertFalse(dialog().isShowing());
        }
    }

    @Test
    public void splashOfflineOrEmptyAnswerOnlyToasts() throws Exception {
        // An empty body must give the no_data_found toast and nothing more.
        AppSettings.apiUrl = serve("");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        await();
        assertEquals(splash.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());

        // With the network gone, the toast becomes network_msg and the splash still does not
        // finish.
        goOffline();
        splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        await();
        assertEquals(splash.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void notificationWithRecipeOpensItsDetailsThroughActivityMain() throws Exception {
        // deliverOpened reaches the handler that start-up registered through init(). Recipe "5"
        // must be carried to ActivityMain as the Id extra, with isNotification set to true.
        OneSignal.deliverOpened(new JSONObject().put("recipe_id", "5"));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        assertEquals("5", main.getStringExtra("Id"));
        assertTrue(main.getBooleanExtra("isNotification", false));

        // Built with that intent, ActivityMain at once starts RecipeDetailsActivity for the same
        // Id.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, main).setup().get();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra("Id"));
    }

    @Test
    public void notificationWithoutRecipeOpensLinkSplashOrNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A recipe_id of "0" together with an external_link opens the link in an ACTION_VIEW
        // intent.
        OneSignal.deliverOpened(new JSONObject().put("recipe_id", "0").put("external_link", "https://example.org/offer"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/offer", browser.getDataString());

        // A recipe_id of "0" with no link falls back to the splash.
        OneSignal.deliverOpened(new JSONObject().put("recipe_id", "0"));
        assertEquals(ActivitySplash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Without any recipe_id, nothing is started, even though a link is given.
        OneSignal.deliverOpened(new JSONObject().put("external_link", "https://example.org/offer"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
