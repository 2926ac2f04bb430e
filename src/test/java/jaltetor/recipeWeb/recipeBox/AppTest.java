package jaltetor.recipeWeb.recipeBox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jaltetor.recipe.util.AppSettings;
import recipeapi.RecipeApiServer;

/**
 * Starts the API stand-in on a loopback port for each test, points the app at it, and lets a
 * test wait until the screens' requests have been answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected RecipeApiServer server;
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        server = RecipeApiServer.start();
        AppSettings.apiUrl = server.url();
        // The app's statics outlive a test here; a new start has none of the taps counted.
        AppSettings.interstitialClickCount = 0;
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // A device creates the manifest's providers before the app runs; Robolectric waits to be
        // asked.
        Robolectric.setupContentProvider(PicassoProvider.class, "jaltetor.recipeWeb.recipeBox.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A server of the test's own that answers every request with this body, for the answers
     * the stand-in never gives (a broken response, a status entry where it has data).
     */
    protected String serve(String body) throws IOException {
        HttpServer fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
        return "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
    }

    /**
     * Turns the network off, as the screens see it.
     */
    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Whether a screen has started a request that await() has not run yet.
     */
    protected boolean requestPending() {
        return tasks.hasQueuedTasks();
    }

    /**
     * The title, message and buttons of the dialog on screen.
     */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogTitle() {
        return ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString();
    }

    protected static String dialogMessage() {
        return ((TextView) dialog().findViewById(R.id.tv_message)).getText().toString();
    }

    protected static void clickDialogButton(int index) {
        ((LinearLayout) dialog().findViewById(R.id.ll_buttons)).getChildAt(index).performClick();
    }

    /**
     * The main screen, with its home screen loaded.
     */
    protected ActivityMain main() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        await();
        return activity;
    }

    /**
     * Chooses a navigation drawer entry as a tap on it does.
     */
    protected void navigate(ActivityMain activity, int item) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        await();
    }

    protected static Fragment shown(ActivityMain activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    protected static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Lays the rows out, as a frame would.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * The text of a view in a row of a list.
     */
    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /**
     * A finger's tap on a row, as RecyclerItemClickListener sees it.
     */
    protected void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Runs every started request and what the main thread does with its answer, until both are
     * done.
     */
    protected void await() {
        do {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.hasQueuedTasks());
    }
}
