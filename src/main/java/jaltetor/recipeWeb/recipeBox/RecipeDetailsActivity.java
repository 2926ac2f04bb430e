/*
 * Loads one recipe from the API by the intent's id and fills the screen with it. onCreate binds
 * the views and, if the network is up, starts RecipeTask with an encoded get_single_recipe
 * request; otherwise only a toast appears. RecipeTask hides the scroll view behind the progress
 * bar and posts the request off the main thread. On the main thread it hands the first RECIPE_APP
 * entry to showRecipe. An empty, status-only or unparseable reply ends in a no_data toast, with
 * the scroll view left hidden.
 */
package jaltetor.recipeWeb.recipeBox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ReviewListAdapter;
import app.model.Review;
import app.recipe.fragment.IngredientFragment;
import jaltetor.github.ornolfr.ratingview.RatingView;
import jaltetor.recipe.util.ApiRequest;
import jaltetor.recipe.util.AppSettings;
import jaltetor.recipe.util.NetworkUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one recipe, given by the extra "Id": its fields, its ingredients through
 * IngredientFragment and its reviews through ReviewListAdapter.
 */
public class RecipeDetailsActivity extends AppCompatActivity {

    NetworkUtils statusBarHelper;
    Toolbar toolbar;
    ProgressBar progressBar;
    ScrollView scrollView;
    ImageView image;
    TextView title, category, time, views, directions;
    RatingView ratingView;
    RecyclerView reviewList;

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_details);

        NetworkUtils.setupActivity(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        statusBarHelper = new NetworkUtils(this);
        statusBarHelper.setupWindow(getWindow());

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.text_title);
        category = (TextView) findViewById(R.id.text_cat_name);
        time = (TextView) findViewById(R.id.text_time);
        views = (TextView) findViewById(R.id.text_view);
        directions = (TextView) findViewById(R.id.text_direction);
        ratingView = (RatingView) findViewById(R.id.ratingView);
        reviewList = (RecyclerView) findViewById(R.id.rv_review);
        reviewList.setLayoutManager(new LinearLayoutManager(this));
        // The list sits inside the ScrollView, so its own nested scrolling is off and the reviews
        // scroll with the rest of the page.
        reviewList.setNestedScrollingEnabled(false);

        // Gson turns a default ApiRequest into a JSON object tree, so the method name and recipe
        // id can be added beside its fields before the whole body is encoded.
        JsonObject request = (JsonObject) new Gson().toJsonTree(new ApiRequest());
        request.addProperty("method_name", "get_single_recipe");
        request.addProperty("recipe_id", getIntent().getStringExtra("Id"));

        if (NetworkUtils.isNetworkAvailable(this)) {
            // The encoded body goes to the task's constructor and the URL to execute, where
            // doInBackground receives it as params[0].
            new RecipeTask(ApiRequest.encode(request.toString())).execute(AppSettings.apiUrl);
        } else {
            showToast(getString(R.string.network_msg));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from RecipeTask.onPostExecute with one RECIPE_APP entry. A missing field makes
     * getString throw JSONException, which the caller turns into the no_data toast, possibly after
     * some views were already filled.
     */
    private void showRecipe(JSONObject recipe) throws JSONException {
        toolbar.setTitle(recipe.getString("recipe_name"));
        title.setText(recipe.getString("recipe_name"));
        category.setText(recipe.getString("category_name"));
        time.setText(recipe.getString("recipe_time"));
        // recipe_views arrives as a string, so it is parsed to an int before
        // NetworkUtils.formatCount formats it.
        views.setText(NetworkUtils.formatCount(Integer.parseInt(recipe.getString("recipe_views"))));
        ratingView.setRating(Float.parseFloat(recipe.getString("rate_avg")));
        // The directions are HTML and are rendered as styled text rather than shown with their
        // tags.
        directions.setText(Html.fromHtml(recipe.getString("recipe_direction")));
        Picasso.get().load(recipe.getString("recipe_image_b")).placeholder(R.drawable.place_holder_big).into(image);

        // One ingredient a line.
        ArrayList<String> ingredients = new ArrayList<>();
        // Each line is trimmed and blank ones are dropped, so "2 eggs\n\n  1 cup flour \n" gives
        // ["2 eggs", "1 cup flour"].
        for (String line : recipe.getString("recipe_ingredients").split("\n")) {
            if (line.trim().length() != 0) {
                ingredients.add(line.trim());
            }
        }
        // replace rather than add, so the container keeps a single IngredientFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ingredient_container, IngredientFragment.newInstance(ingredients))
                .commit();

        ArrayList<Review> reviews = new ArrayList<>();
        // optJSONArray gives null when user_review is missing or not an array; the loop condition
        // then stops at once and the adapter gets an empty list.
        JSONArray reviewArray = recipe.optJSONArray("user_review");
        for (int i = 0; reviewArray != null && i < reviewArray.length(); i++) {
            JSONObject reviewJson = reviewArray.getJSONObject(i);
            Review review = new Review();
            review.setUserName(reviewJson.getString("user_name"));
            review.setReview(reviewJson.getString("user_review"));
            review.setRating(reviewJson.getString("rate"));
            reviews.add(review);
        }
        reviewList.setAdapter(new ReviewListAdapter(this, reviews));
    }

    /**
     * An inner class, so its callbacks reach the activity's views directly; lint's warning about
     * that reference is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class RecipeTask extends AsyncTask<String, Void, String> {
        String requestBody;

        private RecipeTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            return NetworkUtils.postRequest(params[0], requestBody);
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            progressBar.setVisibility(View.GONE);
            try {
                // A null or empty reply skips parsing. Otherwise optJSONObject(0) gives null for
                // an empty RECIPE_APP array, and a missing RECIPE_APP key throws into the catch
                // below.
                JSONObject recipe = output == null || output.length() == 0 ? null
                        : new JSONObject(output).getJSONArray("RECIPE_APP").optJSONObject(0);
                // An entry carrying status is a reply without recipe data, and it is treated like
                // no entry at all.
                if (recipe == null || recipe.has("status")) {
                    showToast(getString(R.string.no_data));
                    return;
                }
                showRecipe(recipe);
                // Reached only when showRecipe set every field without throwing.
                scrollView.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(getString(R.string.no_data));
            }
        }
    }
}
