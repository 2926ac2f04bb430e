/*
 * Tests ActivityMain's drawer, home screen and toolbar profile menu under Robolectric. The first
 * test walks every drawer item, checking the fragment class, the toolbar title and which drawer
 * item is checked, then shows that a drawer pick clears the back stack. The second fills the home
 * rows, pager, buttons and search field. The third switches the profile menu between the sign-in
 * prompt and the profile editor by changing the stored login state.
 */
package jaltetor.recipeWeb.recipeBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import app.recipe.fragment.CategoryListFragment;
import app.recipe.fragment.FavoriteListFragment;
import app.recipe.fragment.HomeFragment;
import app.recipe.fragment.LatestRecipesFragment;
import app.recipe.fragment.PopularRecipesFragment;
import app.recipe.fragment.SettingsFragment;
import app.recipe.fragment.SubCategoryFragment;

public class MainScreenTest extends AppTest {

    /**
     * index is a position in the NavigationView menu, not a resource id.
     */
    private static boolean checked(ActivityMain activity, int index) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().getItem(index).isChecked();
    }

    @Test
    public void mainScreenNavigationShowsEachFragmentWithItsTitle() {
        ActivityMain activity = main();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());

        // These items are the drawer order rotated by one. Home is at menu index 0, and Latest
        // through Settings are at 1 to 5.
        int[] items = {R.id.nav_latest, R.id.nav_category, R.id.nav_most, R.id.nav_favourite, R.id.nav_setting, R.id.nav_home};
        Class<?>[] fragments = {LatestRecipesFragment.class, CategoryListFragment.class, PopularRecipesFragment.class,
                FavoriteListFragment.class, SettingsFragment.class, HomeFragment.class};
        String[] titles = {"Latest", "Categories", "Most viewed", "Favourites", "Settings", "Home"};
        for (int i = 0; i < items.length; i++) {
            navigate(activity, items[i]);
            assertEquals(fragments[i], shown(activity).getClass());
            assertEquals(titles[i], activity.getSupportActionBar().getTitle().toString());
            // Item i sits at menu index i+1, and the last, nav_home, wraps to 0: for i = 5, (5 +
            // 1) % 6 = 0.
            assertTrue(checked(activity, (i + 1) % 6));
        }
        // Called directly, checkMenuItem and updateTitle set the drawer check and the toolbar
        // title without any navigation.
        activity.checkMenuItem(4);
        assertTrue(checked(activity, 4));
        activity.updateTitle("Soups");
        assertEquals("Soups", activity.getSupportActionBar().getTitle().toString());

        // A drawer pick starts a new root screen: the steps before it are gone, and Back leaves.
        navigate(activity, R.id.nav_home);
        // Home's row 1 opens a subcategory, so there is a step behind the next drawer pick. Back
        // after picking Categories must finish the activity rather than return to it.
        tapRow(list(shown(activity).getView(), R.id.rv_latest_cat), 1);
        await();
        assertTrue(shown(activity) instanceof SubCategoryFragment);
        navigate(activity, R.id.nav_category);
        assertTrue(shown(activity) instanceof CategoryListFragment);
        assertEquals("Categories", activity.getSupportActionBar().getTitle().toString());
        activity.onBackPressed();
        await();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeFillsItsRowsAndItsButtonsOpenTheirLists() {
        ActivityMain activity = main();
        View home = shown(activity).getView();
        // Home fills three pager slides, three latest categories and eight latest recipes, and its
        // popular row starts with Beef Stew.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(3, list(home, R.id.rv_latest_cat).getAdapter().getItemCount());
        RecyclerView latest = list(home, R.id.rv_latest_recipe);
        assertEquals(8, latest.getAdapter().getItemCount());
        assertEquals("Roast Lamb", rowText(latest, 0, R.id.text_title));
        assertEquals("Beef Stew", rowText(list(home, R.id.rv_latest_recipe_popular), 0, R.id.text_title));

        int[] buttons = {R.id.btn_latest_recipe, R.id.btn_latest_cat, R.id.btn_latest_recipe_most};
        Class<?>[] fragments = {LatestRecipesFragment.class, CategoryListFragment.class, PopularRecipesFragment.class};
        // These are drawer menu indexes for Latest, Categories and Most viewed, so each home
        // button must also move the drawer check.
        int[] items = {1, 2, 3};
        for (int i = 0; i < buttons.length; i++) {
            navigate(activity, R.id.nav_home);
            shown(activity).getView().findViewById(buttons[i]).performClick();
            await();
            assertEquals(fragments[i], shown(activity).getClass());
            assertTrue(checked(activity, items[i]));
        }

        navigate(activity, R.id.nav_home);
        // Row 1 of the latest categories is Lunch, opened with Id "2", and it sets the title.
        tapRow(list(shown(activity).getView(), R.id.rv_latest_cat), 1);
        await();
        Fragment sub = shown(activity);
        assertTrue(sub instanceof SubCategoryFragment);
        assertEquals("2", sub.getArguments().getString("Id"));
        assertEquals("Lunch", activity.getSupportActionBar().getTitle().toString());

        navigate(activity, R.id.nav_home);
        EditText search = shown(activity).getView().findViewById(R.id.edt_search);
        search.setText("soup");
        // The search action starts SearchActivity with the text in the "search" extra and leaves
        // the field empty.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("soup", intent.getStringExtra("search"));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void profileMenuOpensProfileWhenSignedInElseAsksForSignIn() {
        ActivityMain activity = main();
        // Signed out, the profile item opens a dialog with the login_require message, and
        // clickDialogButton(0) then starts SignInActivity.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_profile));
        assertEquals(activity.getString(R.string.login_require), dialogMessage());
        clickDialogButton(0);
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Both the saved details and the logged-in flag are set before the second click, which now
        // starts ProfileEditActivity.
        MyApplication.getInstance().saveUserDetails("1", "Demo Cook", "demo@recipeserver.example");
        MyApplication.getInstance().setLoggedIn(true);
        shadowOf(activity).clickMenuItem(R.id.menu_profile);
        assertEquals(ProfileEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
