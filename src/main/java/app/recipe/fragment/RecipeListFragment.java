/*
 * Lists the recipes of one sub-category in a single column. onCreateView reads the sub-category id
 * from the fragment arguments, posts a get_recipe_by_sub_cat request through the inner
 * RecipeLoadTask, and returns. The task's onPostExecute then parses the reply into recipes and
 * calls refreshAdapter. setLoading brackets the request with the spinner, and onDestroyView
 * cancels a request whose view is gone. Unlike CategoryListFragment, no tap handling is attached
 * here.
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.LatestRecipeAdapter;
import app.recipe.model.Recipe;
import jaltetor.recipe.util.ApiRequest;
import jaltetor.recipe.util.AppSettings;
import jaltetor.recipe.util.NetworkUtils;
import jaltetor.recipeWeb.recipeBox.R;

public class RecipeListFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Set from the "Id" argument; it stays null when the fragment has no arguments.
     */
    String categoryId;
    /**
     * Recreated empty in every onCreateView and filled only by RecipeLoadTask.
     */
    ArrayList <Recipe> recipes;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    LatestRecipeAdapter adapter;
    AsyncTask<String, Void, String> loadTask;


    public RecipeListFragment(){

    }


    /**
     * Skipped while the fragment has no context. Otherwise the adapter is rebuilt from the full
     * recipes list and the empty message follows its item count.
     */
    private void refreshAdapter() {
        if(getContext() != null) {
            adapter = new LatestRecipeAdapter(getContext(),recipes);
            recyclerView.setAdapter(adapter);
            emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE: View.GONE);
        }
    }

    /**
     * false leaves emptyLayout as it is, so onPostExecute decides whether the empty message shows.
     */
    private void setLoading(boolean loading) {
        if(loading) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
        else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Runs only because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        // The arguments are expected under the "Id" and "name" keys that CategoryListFragment also
        // writes.
        if (getArguments() != null)
        {
            categoryId = getArguments().getString("Id");
            String recipeTitle = getArguments().getString("name");

        }
        recipes = new ArrayList<>();

        emptyLayout = (LinearLayout) view.findViewById(R.id.lyt_not_found);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.vertical_courses_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        //Requesting the recipes of the selected sub category
        JsonObject request = (JsonObject) new Gson().toJsonTree(new ApiRequest());
        request.addProperty("method_name", "get_recipe_by_sub_cat");
        // The Gson tree of ApiRequest gets method_name and sub_cat_id before ApiRequest.encode
        // turns its text into the POST body.
        request.addProperty("sub_cat_id", categoryId);

        // When offline no task runs and loadTask stays null, which onDestroyView checks for.
        if(NetworkUtils.isNetworkAvailable(getActivity())) {
            loadTask = new RecipeListFragment.RecipeLoadTask(ApiRequest.encode(request.toString())).execute(AppSettings.apiUrl);
        }

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view starts a request of its own, so this one's answer must not reach it.
        if (loadTask != null) {
            // Cancelling stops onPostExecute from running against the discarded views.
            loadTask.cancel(true);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RecipeLoadTask extends AsyncTask<String, Void, String> {

        String requestBody;

        private RecipeLoadTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected String doInBackground(String... strings) {

            // strings[0] is AppSettings.apiUrl from execute, and the result, null or empty
            // included, goes to onPostExecute.
            return NetworkUtils.postRequest(strings[0], requestBody);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            setLoading(false);

            if (s != null && s.length() != 0) {
                try {
                    //Getting whole json object and array
                    JSONObject mainJson = new JSONObject(s);
                    // A missing RECIPE_APP array, or any missing field below, throws JSONException
                    // and ends parsing. Recipes added before it are kept, and refreshAdapter still
                    // shows them.
                    JSONArray jsonArray = mainJson.getJSONArray("RECIPE_APP");


                    //Getting the object in RECIPE_APP json array
                    //Checking a status message inside json object
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // A status element shows the empty message, but refreshAdapter hides it
                        // again if any recipe was parsed.
                        if (jsonObject.has("status")) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                        else{

                            Recipe recipe = new Recipe();
                            recipe.setRecipeId(jsonObject.getString("id"));
                            recipe.setRecipeName(jsonObject.getString("recipe_name"));
                            recipe.setRecipeType(jsonObject.getString("recipe_type"));
                            recipe.setVideoId(jsonObject.getString("video_id"));
                            recipe.setRecipeImageSmall(jsonObject.getString("recipe_image_s"));
                            recipe.setRecipeImageBig(jsonObject.getString("recipe_image_b"));
                            recipe.setRecipeViews(jsonObject.getString("recipe_views"));
                            recipe.setRecipeTime(jsonObject.getString("recipe_time"));
                            // The sub-category name is stored as the recipe's category name.
                            recipe.setCategoryName(jsonObject.getString("sub_cat_name"));
                            recipe.setTotalRate(jsonObject.getString("total_rate"));
                            recipe.setRateAvg(jsonObject.getString("rate_avg"));

                            recipes.add(recipe);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                refreshAdapter();
            }

            else
            {
                // A null or empty reply shows the empty message and sets no adapter.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the list and the empty message while the request runs.
            setLoading(true);
        }
    }
}
