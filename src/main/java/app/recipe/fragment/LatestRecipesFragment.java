/*
 * Fetches the latest recipes from the app's API and shows them as a one-column list, with a
 * progress bar while loading and a not-found layout when nothing comes back. onCreateView
 * serializes an ApiRequest with Gson, adds method_name "get_latest", and starts FetchRecipesTask
 * only if a network is available. The task's onPreExecute and onPostExecute run on the main thread
 * and drive setLoading, while onPostExecute fills the shared recipes list from the response's
 * RECIPE_APP array and hands it to showRecipes. onDestroyView cancels the task so its result does
 * not land on a discarded view.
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

public class LatestRecipesFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Created empty in each onCreateView, filled only by onPostExecute, and passed by reference to
     * the adapter in showRecipes.
     */
    ArrayList<Recipe> recipes;
    RecipeListAdapter adapter;
    /**
     * Stays null when no network was found, which is why onDestroyView checks it before
     * cancelling.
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
        // A span count of 1 gives a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);


        ApiRequest apiRequest = new ApiRequest();
        // Turning the request object into a tree lets method_name be added to its serialized
        // fields; the cast holds only if ApiRequest serializes to a JSON object.
        JsonObject jsonRequest = (JsonObject) new com.google.gson.Gson().toJsonTree(apiRequest);

        jsonRequest.addProperty("method_name", "get_latest");

        String json = jsonRequest.toString();
        // With no network no task is started, so the progress bar and not-found layout keep
        // whatever state the layout file gives them.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The constructor takes the encoded request body and execute takes the endpoint.
            // doInBackground hands them to postRequest in that order.
            loadTask = new FetchRecipesTask(ApiRequest.encode(json))
                    .execute(AppSettings.apiUrl);
        }
        // Without this call onCreateOptionsMenu is not invoked for this fragment.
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
     * An inner class so the callbacks can reach the fragment's views and list; the lint check for
     * holding the outer instance is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchRecipesTask extends AsyncTask<String, Void, String> {
        String url;

        private FetchRecipesTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.postRequest(strings[0], url);
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // Loading ends before any parsing, so the spinner is hidden even when the response is
            // empty or malformed.
            setLoading(false);
            if (data != null && data.length() != 0) {
                try {
                    JSONObject json = new JSONObject(data);

                    JSONArray jsonArray = json.getJSONArray("RECIPE_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        // An element with a status key means no results; showRecipes later resets
                        // the not-found layout from the item count, so it stays visible only if no
                        // recipe was added.
                        if (objJson.has("status")) {
                            notFoundLayout.setVisibility(View.VISIBLE);
                        } else {
                            Recipe objItem = new Recipe();
                            // getString throws when a key is missing, which leaves the loop at
                            // that element; recipes added before it are kept and still shown.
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
                    // Parse errors are only logged, and control continues to showRecipes with
                    // whatever was collected.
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
        // When getContext() returns null, no adapter is set and notFoundLayout keeps its current state.
        if (getContext() != null) {
            adapter = new RecipeListAdapter(getContext(), recipes);
            recyclerView.setAdapter(adapter);

            // For example, a response holding just a status element gives zero items and shows the
            // not-found layout.
            notFoundLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
         }
    }

    /**
     * The false branch leaves notFoundLayout untouched because onPostExecute sets it right after.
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
