/*
 * Fetches the popular recipes from the app's API and lists them in one column, showing a progress
 * bar during the request and a not-found layout when nothing usable arrives. onCreateView builds
 * the request from ApiRequest's serialized fields plus method_name "get_popular_recipe" and starts
 * FetchPopularTask only when a network is available. onPreExecute hides the list, onPostExecute
 * parses the RECIPE_APP array into the shared recipes list and calls showRecipes, which attaches a
 * fresh adapter. onDestroyView cancels the running task.
 */
package app.recipe.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.adapter.RecipeListAdapter;
import app.recipe.model.Recipe;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jaltetor.recipe.util.ApiRequest;
import jaltetor.recipe.util.AppSettings;
import jaltetor.recipe.util.NetworkUtils;
import jaltetor.recipeWeb.recipeBox.R;

public class PopularRecipesFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Recreated empty on each onCreateView; only onPostExecute adds to it, and showRecipes gives
     * the same list object to the adapter.
     */
    ArrayList<Recipe> recipes;
    RecipeListAdapter adapter;
    /**
     * Null when no request was started, hence the null check before cancel in onDestroyView.
     */
    AsyncTask<String, Void, String> loadTask;

    private ProgressBar progressBar;
    private LinearLayout notFoundLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category,
                container, false);

        recipes = new ArrayList<>();

        notFoundLayout = (LinearLayout) rootView.findViewById(R.id.lyt_not_found);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.vertical_courses_list);
        recyclerView.setHasFixedSize(true);
        // One span lays the recipes out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        ApiRequest apiRequest = new ApiRequest();
        // The tree form allows extra properties on top of ApiRequest's own fields; the cast
        // requires that they serialize to a JSON object.
        JsonObject jsonRequest = (JsonObject) new com.google.gson.Gson().toJsonTree(apiRequest);

        jsonRequest.addProperty("method_name", "get_popular_recipe");

        String json = jsonRequest.toString();
        // Without a network nothing is fetched and setLoading is never called, so neither the list
        // nor the not-found layout is changed here.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The encoded request body goes to the constructor and the endpoint to execute.
            // doInBackground passes both to postRequest in that order.
            loadTask = new FetchPopularTask(ApiRequest.encode(json)).execute(AppSettings.apiUrl);
        }

        // Required for this fragment's onCreateOptionsMenu to be called.
        setHasOptionsMenu(true);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view starts a request of its own, so this one's answer must not reach it.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
    }



    /**
     * Being an inner class gives the callbacks access to the fragment's views and list; the lint
     * warning about holding the outer instance is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchPopularTask extends AsyncTask<String, Void, String> {
        String url;

        private FetchPopularTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.postRequest(strings[0], url);
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // Called first so the spinner disappears whether the response parses or not.
            setLoading(false);

            if (data != null && data.length() != 0) {
                try {
                    JSONObject json = new JSONObject(data);

                    JSONArray jsonArray = json.getJSONArray("RECIPE_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        // A status element marks an empty result; since showRecipes then sets the
                        // not-found layout from the item count, it remains visible only when no
                        // recipe was parsed.
                        if (objJson.has("status")) {
                            notFoundLayout.setVisibility(View.VISIBLE);
                        } else {
                            Recipe objItem = new Recipe();
                            // Every key is read with getString, which throws on a missing key and
                            // ends parsing there; items already added stay in the list.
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

                } catch (JSONException e) {
                    // The exception is only logged, so showRecipes still runs with the recipes
                    // parsed before it.
                    e.printStackTrace();
                }
                showRecipes();
            } else {
                notFoundLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading(true);
        }

    }

    private void showRecipes() {
        // If getContext() returns null, no adapter is attached and notFoundLayout is left unchanged.
        if (getContext() != null) {
            adapter = new RecipeListAdapter(getContext(), recipes);
            recyclerView.setAdapter(adapter);

            // Zero items, for instance when the first element fails to parse, shows the not-found
            // layout; any item hides it.
            notFoundLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

         }
    }

    /**
     * Finishing does not touch notFoundLayout, leaving that decision to onPostExecute.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

}
