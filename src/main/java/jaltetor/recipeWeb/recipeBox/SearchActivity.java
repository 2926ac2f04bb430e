/*
 * Shows the recipes that match a search string passed in the launching intent under the "search"
 * extra. onCreate sets up the views, builds a JSON request from the base ApiRequest fields plus a
 * method name and the search text, encodes it, and starts SearchTask only when a network is
 * available. SearchTask posts the request off the main thread, then parses the response into
 * Recipe objects appended to the shared recipes list and rebuilds the adapter. setLoading and
 * refreshAdapter both drive the progress bar, list and not-found views, so onCreate must bind
 * those views before the task starts.
 */
package jaltetor.recipeWeb.recipeBox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.adapter.LatestRecipeAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.recipe.model.Recipe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jaltetor.recipe.util.ApiRequest;
import jaltetor.recipe.util.AppSettings;
import jaltetor.recipe.util.NetworkUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchActivity extends AppCompatActivity {

    public RecyclerView coursesList;
    private ProgressBar progressBar;
    private LinearLayout notFoundLayout;
    LinearLayout adView;
    String searchText;
    NetworkUtils util;
    ArrayList<Recipe> recipes ;
    LatestRecipeAdapter adapter;

    /**
     * True shows only the progress bar; false hides it and shows the list but leaves the not-found
     * layout untouched, so refreshAdapter or the caller decides it.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            coursesList.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            coursesList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh adapter over the whole recipes list on each call, then shows the not-found
     * layout exactly when the list is empty; a response holding only a status element adds no
     * recipes, so the count of 0 shows it.
     */
    private void refreshAdapter() {
        adapter = new LatestRecipeAdapter(this, recipes);
        coursesList.setAdapter(adapter);
        notFoundLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy before the activity uses it, so views inflated
        // later go through that wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        NetworkUtils.setupActivity(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.search);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        util = new NetworkUtils(this);
        util.setupWindow(getWindow());
        searchText = getIntent().getStringExtra("search");
        recipes = new ArrayList<>();

        notFoundLayout = (LinearLayout) findViewById(R.id.lyt_not_found);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        coursesList = (RecyclerView) findViewById(R.id.vertical_courses_list);
        coursesList.setHasFixedSize(true);
        // A span count of 1 lays the results out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        coursesList.setLayoutManager(mLayoutManager);
        coursesList.setFocusable(false);
        coursesList.setNestedScrollingEnabled(false);

        adView = (LinearLayout) findViewById(R.id.adview);
        NetworkUtils.loadAd(this, adView);

        // Build the search request body from the base API fields plus the query
        Gson gson = new Gson();
        // The ApiRequest fields are serialized into a JsonObject first, so the two properties
        // below are added alongside them; the cast needs ApiRequest to serialize to a JSON object.
        JsonObject request = (JsonObject) gson.toJsonTree(new ApiRequest());
        request.addProperty("method_name", "get_search_recipe");
        request.addProperty("search_text", searchText);

        if (NetworkUtils.isNetworkAvailable(this)) {
            // The encoded body is kept by the task, while the URL is the execute argument read
            // back as strings[0].
            new SearchTask(ApiRequest.encode(request.toString())).execute(AppSettings.apiUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner class, so its callbacks can reach the activity's views, the recipes list and its
     * helper methods.
     */
    @SuppressLint("StaticFieldLeak")
    private class SearchTask extends AsyncTask<String, Void, String> {

        String request;

        private SearchTask(String request) {
            this.request = request;
        }

        @Override
        protected String doInBackground(String... strings) {
            String postUrl = strings[0];
            // Runs on a worker thread; the returned string is handed to onPostExecute on the main
            // thread.
            return NetworkUtils.postRequest(postUrl, request);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is cleared first, whatever the outcome.
            setLoading(false);
            if (result != null && result.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray("RECIPE_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        // An element with a "status" key marks no results, but refreshAdapter
                        // later recomputes the not-found visibility from the item count anyway.
                        if (objJson.has("status")) {
                            notFoundLayout.setVisibility(View.VISIBLE);
                        } else {
                            Recipe objItem = new Recipe();
                            // getString throws JSONException when a key is missing; the catch then
                            // ends the loop, keeping the recipes already added, and refreshAdapter
                            // still runs.
                            objItem.setRecipeId(objJson.getString("id"));
                            objItem.setRecipeName(objJson.getString("recipe_name"));
                            objItem.setRecipeType(objJson.getString("recipe_type"));
                            objItem.setVideoId(objJson.getString("video_id"));
                            objItem.setRecipeImageSmall(objJson.getString("recipe_image_s"));
                            objItem.setRecipeImageBig(objJson.getString("recipe_image_b"));
                            objItem.setRecipeViews(objJson.getString("recipe_views"));
                            objItem.setRecipeTime(objJson.getString("recipe_time"));
                            objItem.setCategoryName(objJson.getString("category_name"));
                            objItem.setTotalRate(objJson.getString("total_rate"));
                            objItem.setRateAvg(objJson.getString("rate_avg"));
                            objItem.setRecipeDirection(objJson.getString("recipe_direction"));
                            objItem.setRecipeIngredients(objJson.getString("recipe_ingredients"));
                            recipes.add(objItem);
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                refreshAdapter();
            } else {
                // A null or empty result, as postRequest may return when the request fails, shows
                // the not-found layout without creating an adapter.
                notFoundLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, hiding the list and the not-found
            // layout while the request is in flight.
            setLoading(true);
        }
    }
}
