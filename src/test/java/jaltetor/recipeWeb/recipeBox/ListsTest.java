/*
 * Tests the recipe list screens of ActivityMain under Robolectric. These include the drawer lists,
 * fragments opened directly with an "Id" argument, the category to subcategory to recipe
 * drill-down with its back stack and titles, the shared tap count that routes some taps through an
 * interstitial, views rebuilt mid-request, and answers that yield no rows. shownList,
 * notFoundShows and columns all read from whichever fragment shown() returns, so each check
 * follows a navigate, tap or commit. Tests that change static AppSettings fields put them back
 * afterwards, so later tests see the usual values.
 */
package jaltetor.recipeWeb.recipeBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import app.recipe.fragment.PopularRecipesFragment;
import app.recipe.fragment.RecipeListFragment;
import app.recipe.fragment.SubCategoryFragment;
import jaltetor.recipe.util.AppSettings;

public class ListsTest extends AppTest {

    /**
     * The latest, most viewed, category, subcategory and recipe list screens all use the
     * vertical_courses_list id, so this one lookup serves each of them.
     */
    private static RecyclerView shownList(ActivityMain activity) {
        return list(shown(activity).getView(), R.id.vertical_courses_list);
    }

    /**
     * The lists show lyt_not_found instead of rows when an answer gives nothing to list.
     */
    private static boolean notFoundShows(ActivityMain activity) {
        return shown(activity).getView().findViewById(R.id.lyt_not_found).getVisibility() == View.VISIBLE;
    }

    /**
     * The cast assumes a GridLayoutManager: a span count of 1 is the single recipe column, and 2
     * is the category grid.
     */
    private static int columns(RecyclerView list) {
        return ((GridLayoutManager) list.getLayoutManager()).getSpanCount();
    }

    /**
     * The arguments must be set before the replace, so the fragment can read "Id" when it is
     * created. commitNow makes it the shown fragment at once, and await() follows before any rows
     * are read.
     */
    private ActivityMain open(Fragment fragment, String id) {
        ActivityMain activity = main();
        Bundle args = new Bundle();
        args.putString("Id", id);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment1, fragment).commitNow();
        await();
        return activity;
    }

    @Test
    public void latestRecipesNewestFirstInOneColumn() {
        ActivityMain activity = main();
        navigate(activity, R.id.nav_latest);
        RecyclerView list = shownList(activity);
        assertEquals(1, columns(list));
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Roast Lamb", rowText(list, 0, R.id.text_recipe_name));
        assertEquals("Banana Waffles", rowText(list, 1, R.id.text_recipe_name));
        // text_view shows the row's view count in short form, here "1.2K" for the first row.
        assertEquals("1.2K", rowText(list, 0, R.id.text_view));
        assertFalse(notFoundShows(activity));
    }

    @Test
    public void listsShowNotFoundForAStatusEntryOrABrokenAnswer() throws Exception {
        // There are three answers: a status entry with a message, JSON cut off inside an object,
        // and an empty body. Each one must leave every one of the three drawer lists empty with
        // not-found visible, giving nine cases.
        String[] answers = {"{\"RECIPE_APP\":[{\"status\":\"0\",\"msg\":\"none\"}]}", "{\"RECIPE_APP\":[{\"id\":", ""};
        int[] items = {R.id.nav_latest, R.id.nav_most, R.id.nav_category};
        for (String answer : answers) {
            for (int item : items) {
                // A fresh activity for each pair keeps rows from an earlier answer from carrying
                // over.
                ActivityMain activity = main();
                AppSettings.apiUrl = serve(answer);
                navigate(activity, item);
                // A list that never got an adapter counts as zero rows, the same as an empty one.
                assertEquals(0, shownList(activity).getAdapter() == null ? 0 : shownList(activity).getAdapter().getItemCount());
                assertTrue(answer + " " + item, notFoundShows(activity));
                // apiUrl is restored inside the loop, so the next pair's fresh activity reads the
                // normal server until serve replaces it again.
                AppSettings.apiUrl = server.url();
            }
        }
    }

    @Test
    public void mostViewedFirstInOneColumn() {
        ActivityMain activity = main();
        navigate(activity, R.id.nav_most);
        RecyclerView list = shownList(activity);
        assertEquals(1, columns(list));
        // Rows 0 to 2 are Beef Stew, Spinach Omelette and Roast Lamb. Roast Lamb heads the latest
        // list but comes third here, so this list is not in the latest order.
        assertEquals("Beef Stew", rowText(list, 0, R.id.text_recipe_name));
        assertEquals("Spinach Omelette", rowText(list, 1, R.id.text_recipe_name));
        assertEquals("Roast Lamb", rowText(list, 2, R.id.text_recipe_name));
    }

    @Test
    public void categoriesInTwoColumnsOpenTheirSubCategories() {
        ActivityMain activity = main();
        navigate(activity, R.id.nav_category);
        Fragment categories = shown(activity);
        RecyclerView list = shownList(activity);
        assertEquals(2, columns(list));
        assertEquals("Dinner", rowText(list, 2, R.id.text_cat));

        // Row 2, Dinner, must hand SubCategoryFragment the Id "3" and the name "Dinner", and the
        // name also becomes the toolbar title.
        tapRow(list, 2);
        await();
        Fragment sub = shown(activity);
        assertTrue(sub instanceof SubCategoryFragment);
        // The category fragment is hidden, not removed, so Back can return the very same instance,
        // as the == checks below require.
        assertTrue(categories.isHidden());
        assertEquals("3", sub.getArguments().getString("Id"));
        assertEquals("Dinner", sub.getArguments().getString("name"));
        assertEquals("Dinner", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Meat", rowText(shownList(activity), 0, R.id.text_cat));
        // Tapping Meat goes one level deeper and the title becomes "Meat". This gives Back two
        // steps to undo.
        tapRow(shownList(activity), 0);
        await();
        assertEquals("Meat", activity.getSupportActionBar().getTitle().toString());

        // Back pops one step off the back stack at a time, and the title follows it.
        activity.onBackPressed();
        await();
        assertTrue(shown(activity) == sub);
        assertEquals("Dinner", activity.getSupportActionBar().getTitle().toString());
        activity.onBackPressed();
        await();
        assertTrue(shown(activity) == categories);
        assertEquals("Categories", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void subCategoriesOpenTheirRecipes() {
        // Subcategory 1 has two rows. Its row 1, Eggs, opens a RecipeListFragment with Id "2",
        // whose first recipe is Spinach Omelette.
        ActivityMain activity = open(new SubCategoryFragment(), "1");
        RecyclerView list = shownList(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Eggs", rowText(list, 1, R.id.text_cat));

        tapRow(list, 1);
        await();
        Fragment recipes = shown(activity);
        assertTrue(recipes instanceof RecipeListFragment);
        assertEquals("2", recipes.getArguments().getString("Id"));
        assertEquals("Eggs", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Spinach Omelette", rowText(shownList(activity), 0, R.id.text_recipe_name));
    }

    @Test
    public void recipesOfASubCategory() {
        // A RecipeListFragment opened with Id "1" lists two recipes, Fluffy Pancakes first.
        ActivityMain activity = open(new RecipeListFragment(), "1");
        RecyclerView list = shownList(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fluffy Pancakes", rowText(list, 0, R.id.text_recipe_name));
        assertEquals("Banana Waffles", rowText(list, 1, R.id.text_recipe_name));
    }

    /**
     * One tap on each screen; the third goes through the interstitial, so its screen comes only
     * once the ad has answered.
     */
    private void tapThrough(ActivityMain activity) {
        navigate(activity, R.id.nav_home);
        // The first tap in the run comes from home's latest-category row and must open its
        // SubCategoryFragment without waiting.
        tapRow(list(shown(activity).getView(), R.id.rv_latest_cat), 0);
        assertTrue(opensAtOnce(activity) instanceof SubCategoryFragment);
        navigate(activity, R.id.nav_category);
        // The second tap, from the category grid, is also immediate. The await after it lets the
        // subcategory rows arrive before the third tap.
        tapRow(shownList(activity), 0);
        assertTrue(opensAtOnce(activity) instanceof SubCategoryFragment);
        await();
        tapRow(shownList(activity), 0);
        // Right after the third tap the subcategory is still shown, because the RecipeListFragment
        // is held back for the ad. The tap count reading 0 shows it went 1, 2, then back to 0 on
        // the third tap.
        assertTrue(opensAtOnce(activity) instanceof SubCategoryFragment);
        assertEquals(0, AppSettings.interstitialClickCount);
        // Only after await has the ad answered, and the recipe list becomes the shown fragment.
        await();
        assertTrue(shown(activity) instanceof RecipeListFragment);
    }

    private static Fragment opensAtOnce(ActivityMain activity) {
        // This runs only transactions that are already queued, so a fragment appears here only if
        // the tap committed it without waiting for an ad.
        activity.getSupportFragmentManager().executePendingTransactions();
        return shown(activity);
    }

    @Test
    public void everyThirdTapSharedByTheScreensGoesThroughAnInterstitial() {
        tapThrough(main());
    }

    @Test
    public void interstitialsSwitchedOffOpenEveryTapAtOnce() {
        // The flag is a String. The finally block sets it back to "true", so later tests keep
        // interstitials on.
        AppSettings.interstitialEnabled = "false";
        try {
            ActivityMain activity = main();
            // Three rounds of two taps make six taps, past the third tap that would otherwise wait
            // for an ad. Each tap must still open its screen at once, and the count stays 0.
            for (int tap = 0; tap < 3; tap++) {
                navigate(activity, R.id.nav_category);
                tapRow(shownList(activity), 0);
                assertTrue(opensAtOnce(activity) instanceof SubCategoryFragment);
                await();
                tapRow(shownList(activity), 0);
                assertTrue(opensAtOnce(activity) instanceof RecipeListFragment);
            }
            assertEquals(0, AppSettings.interstitialClickCount);
        } finally {
            AppSettings.interstitialEnabled = "true";
        }
    }

    /**
     * A list's view rebuilt while its first request still runs shows each answer's rows once.
     */
    @Test
    public void aRebuiltViewListsItsRecipesOnce() {
        Fragment[] fragments = {new PopularRecipesFragment(), new RecipeListFragment()};
        // The expected rows are 8 for PopularRecipesFragment and 2 for RecipeListFragment with Id
        // "1". Each must hold exactly one answer's rows even though two views asked.
        int[] rows = {8, 2};
        for (int i = 0; i < fragments.length; i++) {
            ActivityMain activity = main();
            Fragment fragment = fragments[i];
            Bundle args = new Bundle();
            args.putString("Id", "1");
            fragment.setArguments(args);
            FragmentManager manager = activity.getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.fragment1, fragment).commitNow();
            // Detach and then attach destroy and rebuild the fragment's view before await, so the
            // first view's request is still outstanding when the second view is made.
            manager.beginTransaction().detach(fragment).commitNow();
            manager.beginTransaction().attach(fragment).commitNow();
            await();
            assertEquals(rows[i], shownList(activity).getAdapter().getItemCount());
        }
    }

    @Test
    public void interstitialThatFailsToLoadStillNavigates() {
        String adUnitId = AppSettings.interstitialAdUnitId;
        // The ad unit id is emptied, yet tapThrough's checks must still pass: the third tap
        // reaches the recipe list. The finally block restores the saved id.
        AppSettings.interstitialAdUnitId = "";
        try {
            tapThrough(main());
        } finally {
            AppSettings.interstitialAdUnitId = adUnitId;
        }
    }
}
