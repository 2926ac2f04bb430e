package jaltetor.recipeWeb.recipeBox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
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
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void stopServer() {
        server.stop();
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
