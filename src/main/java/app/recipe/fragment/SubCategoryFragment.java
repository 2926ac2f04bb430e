/*
 * Lists the sub categories of one category in a two-column grid and opens a recipe list for the
 * one tapped. onCreateView reads the category id from the arguments, posts a get_sub_cat request
 * carrying it through FetchSubCategoriesTask, and the task parses the response's RECIPE_APP array
 * into Category objects in subCategories, which showSubCategories hands to the adapter. When
 * interstitials are enabled, a tap bumps a counter shared through AppSettings that decides whether
 * an ad is loaded first. Each path ends by adding a RecipeListFragment over this one with the sub
 * category's name and id, pushing it on the back stack and updating the activity title; on the ad
 * path that happens once the ad is closed or fails to load.
 */
package app.recipe.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.adapter.SubCategoryAdapter;
import app.recipe.model.Category;

import com.google.gson.JsonObject;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jaltetor.recipe.util.ApiRequest;
import jaltetor.recipe.util.AppSettings;
import jaltetor.recipe.util.NetworkUtils;
import jaltetor.recipe.util.RecyclerItemClickListener;
import jaltetor.recipeWeb.recipeBox.ActivityMain;
import jaltetor.recipeWeb.recipeBox.R;

public class SubCategoryFragment extends Fragment {

    public RecyclerView recyclerView;
    ArrayList<Category> subCategories;
    SubCategoryAdapter adapter;
    /**
     * Read from the "Id" argument and sent as cat_id; it stays null when the fragment has no
     * arguments.
     */
    String categoryId;
    AsyncTask<String, Void, String> loadTask;
    private ProgressBar progressBar;
    private LinearLayout notFoundLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_category, container, false);

        if (getArguments() != null) {
            categoryId = getArguments().getString("Id");
            String mTitle = getArguments().getString("name");
        }

        // Filled by the fetch task and indexed by tap position in the click listener, so positions
        // match the adapter built over the same list.
        subCategories = new ArrayList<>();

        notFoundLayout = (LinearLayout) rootView.findViewById(R.id.lyt_not_found);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.vertical_courses_list);
        recyclerView.setHasFixedSize(true);
        // Two spans lay the sub categories out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        ApiRequest apiRequest = new ApiRequest();
        JsonObject jsonRequest = (JsonObject) new com.google.gson.Gson().toJsonTree(apiRequest);

        jsonRequest.addProperty("method_name", "get_sub_cat");
        // cat_id ties the get_sub_cat request to the category read from the arguments.
        jsonRequest.addProperty("cat_id", categoryId);

        String json = jsonRequest.toString();
        // No network means no task, so loadTask stays null and onDestroyView skips cancelling.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadTask = new FetchSubCategoriesTask(ApiRequest.encode(json))
                    .execute(AppSettings.apiUrl);
        }

        // Taps are handled by one listener on the RecyclerView; position is used directly as an
        // index into subCategories.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // The flag is compared as a string, so any value other than exactly "true" takes
                // the no-ad branch.
                if (AppSettings.interstitialEnabled.equals("true")) {
                    // Every n-th click shows an interstitial before the sub category opens
                    AppSettings.interstitialClickCount++;

                    // interstitialClickCount lives in AppSettings, so it is shared rather than kept per
                    // fragment. With an interval of "3", taps one and two open directly, and the
                    // third shows the ad and resets the count. A non-numeric interval throws
                    // NumberFormatException here.
                    if (AppSettings.interstitialClickCount == Integer.parseInt(AppSettings.interstitialClickInterval)) {
                        // Resetting before the ad loads means the next cycle counts from zero
                        // whether or not this ad loads.
                        AppSettings.interstitialClickCount = 0;

                        // A fresh interstitial is built for each qualifying tap and is shown only
                        // from onAdLoaded.
                        final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
                        interstitialAd.setAdUnitId(AppSettings.interstitialAdUnitId);
                        AdRequest adRequest;
                        // The NetworkUtils.personalizedAds flag picks between a plain request and
                        // one carrying the non-personalized extra.
                        if (NetworkUtils.personalizedAds) {
                            adRequest = new AdRequest.Builder().build();
                        } else {
                            // Request non-personalized ads
                            Bundle extras = new Bundle();
                            // "npa" set to "1" in the AdMob network extras is what marks the
                            // request as non-personalized.
                            extras.putString("npa", "1");
                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                        }

                        interstitialAd.loadAd(adRequest);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // isLoaded is checked again so show is only called on a loaded ad.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                // Both this callback and onAdFailedToLoad open the sub category,
                                // so navigation still happens when the ad cannot load. All four
                                // navigation blocks must be kept the same.
                                String name = subCategories.get(position).getName();
                                // The new fragment receives the sub category under the same "name"
                                // and "Id" keys this fragment reads from its own arguments.
                                Bundle args = new Bundle();
                                args.putString("name", name);
                                args.putString("Id", subCategories.get(position).getId());
                                FragmentManager fm = getFragmentManager();
                                Fragment fragment = new RecipeListFragment();
                                fragment.setArguments(args);
                                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                // Hiding this fragment and adding the new one, instead of
                                // replacing, keeps this fragment and its loaded list in memory;
                                // popping the back stack reverses the transaction and shows it
                                // again.
                                fragmentTransaction.hide(SubCategoryFragment.this);
                                // The sub category name serves as both the fragment tag and the
                                // back stack entry name.
                                fragmentTransaction.add(R.id.fragment1, fragment, name);
                                fragmentTransaction.addToBackStack(name);
                                fragmentTransaction.commit();
                                ((ActivityMain)getActivity()).updateTitle(name);

                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // errorCode is not inspected, so any load failure navigates the
                                // same way as closing a shown ad.
                                String name = subCategories.get(position).getName();
                                Bundle args = new Bundle();
                                args.putString("name", name);
                                args.putString("Id", subCategories.get(position).getId());
                                FragmentManager fm = getFragmentManager();
                                Fragment fragment = new RecipeListFragment();
                                fragment.setArguments(args);
                                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                fragmentTransaction.hide(SubCategoryFragment.this);
                                fragmentTransaction.add(R.id.fragment1, fragment, name);
                                fragmentTransaction.addToBackStack(name);
                                fragmentTransaction.commit();
                                ((ActivityMain)getActivity()).updateTitle(name);
                            }
                        });

                    } else {

                        // Opens the tapped sub category at once. The cast after the transaction
                        // requires getActivity() to return an ActivityMain.
                        String name = subCategories.get(position).getName();
                        Bundle args = new Bundle();
                        args.putString("name", name);
                        args.putString("Id", subCategories.get(position).getId());
                        // getFragmentManager is the manager hosting this fragment, so the recipe
                        // list is added to the same fragment1 container this fragment is hidden
                        // from.
                        FragmentManager fm = getFragmentManager();
                        Fragment fragment = new RecipeListFragment();
                        fragment.setArguments(args);
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.hide(SubCategoryFragment.this);
                        fragmentTransaction.add(R.id.fragment1, fragment, name);
                        fragmentTransaction.addToBackStack(name);
                        fragmentTransaction.commit();
                        ((ActivityMain)getActivity()).updateTitle(name);

                    }
                } else {
                    // With interstitials off, every tap opens the sub category at once.
                    String name = subCategories.get(position).getName();
                    Bundle args = new Bundle();
                    args.putString("name", name);
                    args.putString("Id", subCategories.get(position).getId());
                    FragmentManager fm = getFragmentManager();
                    Fragment fragment = new RecipeListFragment();
                    fragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.hide(SubCategoryFragment.this);
                    fragmentTransaction.add(R.id.fragment1, fragment, name);
                    fragmentTransaction.addToBackStack(name);
                    fragmentTransaction.commit();
                    ((ActivityMain)getActivity()).updateTitle(name);
                }

            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int i) {

            }
        }));


        // Lets this fragment add menu_main through onCreateOptionsMenu.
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
     * Inner class so the callbacks can update this fragment's views and subCategories; the lint
     * warning about holding the outer instance is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchSubCategoriesTask extends AsyncTask<String, Void, String> {
        String url;

        private FetchSubCategoriesTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is the endpoint passed to execute and url is the encoded body passed to
            // the constructor.
            return NetworkUtils.postRequest(strings[0], url);
        }

        @Override

        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // Hides the progress bar and shows the grid before parsing, so loading ends even for
            // an empty or malformed answer.
            setLoading(false);
            if (data != null && data.length() != 0) {

                try {
                    JSONObject json = new JSONObject(data);

                    JSONArray jsonArray = json.getJSONArray("RECIPE_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        // A status element stands for no results; showSubCategories resets the
                        // not-found layout from the item count, so it remains only when nothing
                        // was added.
                        if (objJson.has("status")) {
                            notFoundLayout.setVisibility(View.VISIBLE);

                        } else {
                            Category objItem = new Category();
                            // Sub categories use the keys sid, sub_cat_name and sub_cat_image; a
                            // missing key throws and stops parsing at that element, keeping
                            // earlier items.
                            objItem.setId(objJson.getString("sid"));
                            objItem.setName(objJson.getString("sub_cat_name"));
                            objItem.setImage(objJson.getString("sub_cat_image"));

                            subCategories.add(objItem);
                        }
                    }

                } catch (JSONException e) {
                    // Errors are only logged; showSubCategories still runs with the items parsed
                    // so far.
                    e.printStackTrace();
                }
                showSubCategories();
            } else {
                // A null or empty answer shows not-found and sets no adapter.
                notFoundLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading(true);
        }

    }

    private void showSubCategories() {
        // When getContext() returns null, no adapter is set and notFoundLayout keeps its state.
        if (getContext() != null) {
            adapter = new SubCategoryAdapter(getContext(), subCategories);
            recyclerView.setAdapter(adapter);

            // Zero items, for example after a failure on the first element, shows the not-found
            // layout; otherwise it is hidden.
            notFoundLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

         }
    }

    /**
     * Loading hides the grid and not-found layout; finishing only swaps the spinner for the grid
     * and leaves not-found to the caller.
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
