package jaltetor.recipeWeb.recipeBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class StartupTest extends AppTest {

    @Test
    public void j01_appStartRegistersHandlerSetsFontAndOpensSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("myfonts/ms.ttf", CalligraphyConfig.get().getFontPath());
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        await();
        assertTrue(!splash.get().isFinishing());
    }
}
