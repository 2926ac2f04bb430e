/*
 * Boots the app the way the Android launcher would, inside Robolectric, and prints what ends up on
 * screen. It looks up the launcher activity, builds it through setup(), and waits with await(). It
 * then prints the screen the run ended on, every visible text, the latest toast and any open
 * dialog. The API address printed first comes from the server field that AppTest provides.
 */
package jaltetor.recipeWeb.recipeBox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command, not a test (mvn -q test -Dtest=Start): starts the app as its host
 * does, against the API stand-in, and prints the screen it ends on.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("API stand-in: " + server.url());
        System.out.println("Application: " + app.getClass().getName());
        // The screen comes from the manifest's launcher entry rather than a fixed class, so
        // changing the launcher activity changes what this run starts. getLaunchIntentForPackage
        // gives null when the package has no launcher activity, and the next line would then
        // throw.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        await();
        // Robolectric only records an activity started this way and does not create it. If the
        // splash hands over to, say, ActivityMain, that class is reported, but the texts below
        // still come from the first activity's window.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Ends on: " + (next != null ? next.getComponent().getClassName() : activity.getClass().getName()));
        printTexts(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The dialog is printed only while it is still showing, so a dialog that was already
        // dismissed prints nothing.
        if (dialog() != null && dialog().isShowing()) {
            System.out.println("Dialog: " + dialogTitle() + ": " + dialogMessage());
        }
    }

    /**
     * Walks the tree depth first and prints each TextView in layout order. isShown() is false when
     * the view or any of its ancestors is not visible, so hidden branches print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("Shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
