/*
 * Tests recipe search, favourites, sharing and the recipe details screen under Robolectric. search
 * builds SearchActivity with the query in the "search" extra and runs it through setup, then calls
 * await before rows are read. icon reports which drawable resource an ImageView was set from,
 * which lets the heart test tell the favourite icon from the plain one. The details test also
 * rebuilds its screen after another recipe's request, to check that the ingredients stay its own.
 */
package jaltetor.recipeWeb.recipeBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.recipe.db.FavoriteStore;

public class RecipeTest extends AppTest {

    private SearchActivity search(String text) {
        Intent intent = new Intent().putExtra("search", text);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        await();
        return activity;
    }

    private static boolean notFoundShows(View root) {
        return root.findViewById(R.id.lyt_not_found).getVisibility() == View.VISIBLE;
    }

    @Test
    public void searchListsMatchesOrNotFoundAndFillsTheBanner() {
        // "SOUP" in capitals must still list Tomato Soup, so the match does not depend on case.
        SearchActivity activity = search("SOUP");
        View root = activity.findViewById(android.R.id.content);
        RecyclerView list = list(root, R.id.vertical_courses_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Tomato Soup", rowText(list, 0, R.id.text_recipe_name));
        assertTrue(!notFoundShows(root));
        // The banner holder's first child must be an AdView whose own first child is a TextView
        // reading "Ad".
        ViewGroup banner = activity.findViewById(R.id.adview);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("Ad", ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getText().toString());

        activity = search("caviar");
        assertEquals(0, list(activity.findViewById(android.R.id.content), R.id.vertical_courses_list).getAdapter().getItemCount());
        assertTrue(notFoundShows(activity.findViewById(android.R.id.content)));
    }

    private static int icon(View row, int id) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, compared here
        // against R.drawable.unfav and R.drawable.favorite.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void heartStoresAndRemovesFavouritesThatTheFavouritesScreenLists() {
        ActivityMain activity = main();
        navigate(activity, R.id.nav_latest);
        // Row 0 of the latest list is Roast Lamb, so the store check below uses its id "8".
        View row = list(shown(activity).getView(), R.id.vertical_courses_list).getLayoutManager().findViewByPosition(0);
        assertEquals(R.drawable.unfav, icon(row, R.id.img_fav_list));
        row.findViewById(R.id.img_fav_list).performClick();
        assertEquals(activity.getString(R.string.favourite_add), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite, icon(row, R.id.img_fav_list));
        assertTrue(new FavoriteStore(activity).isFavourite("8"));

        navigate(activity, R.id.nav_favourite);
        RecyclerView favourites = list(shown(activity).getView(), R.id.vertical_courses_list);
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("Roast Lamb", rowText(favourites, 0, R.id.text_recipe_name));
        // A favourite row also shows its category name, Dinner.
        assertEquals("Dinner", rowText(favourites, 0, R.id.text_cat_name));

        favourites.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_fav_list).performClick();
        assertEquals(activity.getString(R.string.favourite_remove), ShadowToast.getTextOfLatestToast());
        // The favourites screen is opened again after the removal, and the reloaded list must be
        // empty, with not-found and the no_fav_found text shown.
        navigate(activity, R.id.nav_favourite);
        View screen = shown(activity).getView();
        assertEquals(0, list(screen, R.id.vertical_courses_list).getAdapter().getItemCount());
        assertTrue(notFoundShows(screen));
        assertEquals(activity.getString(R.string.no_fav_found), ((TextView) screen.findViewById(R.id.no_fav)).getText().toString());
    }

    @Test
    public void shareSavesTheImageAndOpensAChooserWithTheRecipe() {
        ActivityMain activity = main();
        navigate(activity, R.id.nav_most);
        View row = list(shown(activity).getView(), R.id.vertical_courses_list).getLayoutManager().findViewByPosition(0);
        // Row 0 of the most viewed list is Beef Stew. The await lets the image be saved before the
        // chooser is read.
        row.findViewById(R.id.img_share).performClick();
        await();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the share_recipe_title string followed directly by the name and a
        // newline. It carries the ingredients, directions and video link, and ends with the store
        // page for this package.
        assertTrue(text, text.startsWith(activity.getString(R.string.share_recipe_title) + "Beef Stew\n"));
        assertTrue(text, text.contains("800 g beef"));
        assertTrue(text, text.contains("Brown the beef"));
        assertTrue(text, text.contains("https://www.youtube.com/watch?v=f6g7h8i9j0k"));
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The EXTRA_STREAM uri points to the saved image, which must be a non-empty file.
        assertTrue(new File(image.getPath()).length() > 0);
    }

    @Test
    public void recipeDetailsShowTheRecipeItsIngredientsAndReviews() {
        SearchActivity search = search("wrap");
        list(search.findViewById(android.R.id.content), R.id.vertical_courses_list)
                .getLayoutManager().findViewByPosition(0).findViewById(R.id.rootLayout).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(RecipeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("Id"));

        // The controller is kept so this same screen can be recreated later in the test.
        ActivityController<RecipeDetailsActivity> controller = Robolectric.buildActivity(RecipeDetailsActivity.class, intent).setup();
        RecipeDetailsActivity details = controller.get();
        await();
        View root = details.findViewById(android.R.id.content);
        assertEquals("Chicken Salad Wrap", ((TextView) details.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Lunch", ((TextView) details.findViewById(R.id.text_cat_name)).getText().toString());
        assertEquals("15 min", ((TextView) details.findViewById(R.id.text_time)).getText().toString());
        // The stand-in counted this view: 95 before.
        assertEquals("96", ((TextView) details.findViewById(R.id.text_view)).getText().toString());
        assertEquals(3.5f, ((RatingBar) details.findViewById(R.id.ratingView)).getRating(), 0.01);
        assertTrue(((TextView) details.findViewById(R.id.text_direction)).getText().toString().contains("Mix chicken"));
        // The ingredients reuse the vertical_courses_list id, so the lookup is limited to
        // ingredient_container. Row 2 is the third of four ingredients.
        RecyclerView ingredients = list(details.findViewById(R.id.ingredient_container), R.id.vertical_courses_list);
        assertEquals(4, ingredients.getAdapter().getItemCount());
        assertEquals("3 tbsp yoghurt", rowText(ingredients, 2, R.id.textIngredient));
        RecyclerView reviews = list(root, R.id.rv_review);
        assertEquals(2, reviews.getAdapter().getItemCount());
        assertEquals("Kim", rowText(reviews, 0, R.id.text_user_name));

        // Another recipe's details, then this screen rebuilt before its request answers: the
        // ingredients it shows are still its own.
        Robolectric.buildActivity(RecipeDetailsActivity.class, new Intent().putExtra("Id", "3")).setup();
        await();
        // The recreate comes after recipe 3's screen has run its request. Row 2 must still be this
        // recipe's yoghurt line and not recipe 3's.
        controller.recreate();
        ingredients = list(controller.get().findViewById(R.id.ingredient_container), R.id.vertical_courses_list);
        assertEquals("3 tbsp yoghurt", rowText(ingredients, 2, R.id.textIngredient));

        ActivityMain main = main();
        // Home's pager slides carry the tag ENCHANTED_VIEWPAGER_POSITION plus their index. Slide 1
        // opens details with Id "3".
        View slide = shown(main).getView().findViewById(R.id.viewPager).findViewWithTag("ENCHANTED_VIEWPAGER_POSITION1");
        slide.findViewById(R.id.rootLayout).performClick();
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("Id"));
    }
}
