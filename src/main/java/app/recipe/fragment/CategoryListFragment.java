/*
 * Shows the top-level recipe categories in a two-column grid and opens a sub-category screen when
 * one is tapped. onCreateView builds the views, posts a "cat_list" request through the inner
 * CategoryLoadTask and attaches the tap listener. The task's onPostExecute parses the reply into
 * the shared categories list and then calls refreshAdapter. The tap handlers read that same list
 * by position. setLoading switches between spinner and list around the request, and onDestroyView
 * cancels a pending task. A tap may first go through an interstitial ad, counted across taps in
 * AppSettings, before the same hide-and-add fragment transaction runs.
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.CategoryAdapter;
import app.recipe.model.Category;
import jaltetor.recipe.util.ApiRequest;
import jaltetor.recipe.util.AppSettings;
import jaltetor.recipe.util.NetworkUtils;
import jaltetor.recipe.util.RecyclerItemClickListener;
import jaltetor.recipeWeb.recipeBox.ActivityMain;
import jaltetor.recipeWeb.recipeBox.R;

public class CategoryListFragment extends Fragment  {

    public RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    CategoryAdapter adapter;
    /**
     * Filled only by CategoryLoadTask.onPostExecute and read by the tap handlers by position; it
     * is recreated empty in each onCreateView.
     */
    ArrayList<Category> categories;
    /**
     * Kept so onDestroyView can cancel the request; it stays null when no network was available at
     * view creation.
     */
    AsyncTask<String, Void, String> loadTask;

    public CategoryListFragment() {
    }

    /**
     * Builds a new adapter from the whole categories list, so call it only after parsing has
     * finished. Nothing happens while getContext() returns null.
     */
    private void refreshAdapter()
    {
        if(getContext() != null)
        {
            adapter = new CategoryAdapter(getContext(), categories);
            recyclerView.setAdapter(adapter);
            emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true shows only the spinner, hiding both the list and the empty message. false shows the
     * list but leaves emptyLayout alone, so the caller decides whether the empty message appears
     * afterwards.
     */
    private void setLoading(boolean loading)
    {
        if(loading)
        {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
        else
        {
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
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view starts a request of its own, so this one's answer must not reach it.
        if (loadTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so the parse and refreshAdapter never
            // touch the views of the destroyed layout; passing true also interrupts the thread
            // running postRequest.
            loadTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category, container, false);
        // A fresh list per view, so a rebuilt view does not keep items from an earlier response
        // while its own request refills it.
        categories = new ArrayList<>();

        emptyLayout = (LinearLayout) view.findViewById(R.id.lyt_not_found);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.vertical_courses_list);
        recyclerView.setHasFixedSize(true);
        // Two columns here, while the other two fragments use the same layout file with one
        // column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        //Inserting Categories in the recyclerview
        JsonObject request = (JsonObject) new Gson().toJsonTree(new ApiRequest());
        // The ApiRequest fields are turned into a JSON tree so method_name can be added. The
        // finished JSON text goes through ApiRequest.encode and becomes the POST body, while the
        // URL goes in as the task's single execute argument.
        request.addProperty("method_name", "cat_list");
        // Without a network no task starts, so loadTask stays null and neither the spinner nor the
        // empty message is changed here.
        if(NetworkUtils.isNetworkAvailable(getActivity()))
        {
            loadTask = new CategoryListFragment.CategoryLoadTask(ApiRequest.encode(request.toString())).execute(AppSettings.apiUrl);
        }


        // Taps are handled here rather than in CategoryAdapter. Every branch below calls
        // categories.get(position), so position must index the same list that refreshAdapter
        // handed to the adapter.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Both settings are strings. interstitialEnabled must equal "true" exactly, and interstitialClickInterval
                // must parse as an int or Integer.parseInt throws here.
                if(AppSettings.interstitialEnabled.equals("true")) {
                    // The counter lives in AppSettings, not in this fragment. For example, with
                    // interstitialClickInterval "3", clicks 1 and 2 navigate at once, and click 3 resets the
                    // counter to 0 and goes through the interstitial.
                    AppSettings.interstitialClickCount++;
                    if(AppSettings.interstitialClickCount == Integer.parseInt(AppSettings.interstitialClickInterval)) {
                        AppSettings.interstitialClickCount=0;
                        // A new ad object is made for each tap that reaches the interval and is
                        // referenced only by this listener.
                        final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
                        interstitialAd.setAdUnitId(AppSettings.interstitialAdUnitId);
                        AdRequest adRequest ;
                        // When personalizedAds is false, the AdMob network extra npa=1 is added,
                        // which asks for non-personalized ads; when it is true, a plain request is
                        // sent.
                        if(NetworkUtils.personalizedAds) {
                            adRequest = new AdRequest.Builder()
                                    .build();
                        }else{
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                        }
                        // Navigation waits on the listener: onAdLoaded shows the ad, and the
                        // category opens only when the ad is closed or fails to load.
                        interstitialAd.loadAd(adRequest);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Same navigation as the failure callback and the no-ad branches
                                // below; keep all four in step. position indexes categories, so
                                // the list must not change between the click and this callback.
                                String subCategoryName = categories.get(position).getName();
                                Bundle data = new Bundle();
                                // The arguments carry the name under "name" and the cid under
                                // "Id", the same keys RecipeListFragment reads.
                                data.putString("name",subCategoryName);
                                data.putString("Id",categories.get(position).getId());

                                FragmentManager fm = getFragmentManager();
                                Fragment SubCategoryListFragment =  new SubCategoryFragment();
                                SubCategoryListFragment.setArguments(data);
                                FragmentTransaction ts = fm.beginTransaction();
                                // Hiding rather than replacing keeps this fragment and its grid
                                // alive under the new one. The back stack entry named after the
                                // category lets Back pop the sub-category screen and show this
                                // grid again.
                                ts.hide(CategoryListFragment.this);
                                ts.add(R.id.fragment1, SubCategoryListFragment, subCategoryName);
                                ts.addToBackStack(subCategoryName);
                                // After commit the title follows the category through the host,
                                // which must be an ActivityMain for the cast to succeed.
                                ts.commit();
                                ((ActivityMain)getActivity()).updateTitle(subCategoryName);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                // A failed load still opens the category, the same way as after a
                                // closed ad.
                                String subCategoryName = categories.get(position).getName();
                                Bundle data = new Bundle();
                                data.putString("name",subCategoryName);
                                data.putString("Id",categories.get(position).getId());

                                FragmentManager fm = getFragmentManager();
                                Fragment SubCategoryListFragment =  new SubCategoryFragment();
                                SubCategoryListFragment.setArguments(data);
                                FragmentTransaction ts = fm.beginTransaction();
                                ts.hide(CategoryListFragment.this);
                                ts.add(R.id.fragment1, SubCategoryListFragment, subCategoryName);
                                ts.addToBackStack(subCategoryName);
                                ts.commit();
                                ((ActivityMain)getActivity()).updateTitle(subCategoryName);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The ad is shown only when isLoaded() is true, and closing it
                                // leads to onAdClosed, which does the navigation.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }

                        });
                    }else{
                        // Taps that do not reach the interval navigate at once and leave the
                        // counter at its increased value.
                        String subCategoryName = categories.get(position).getName();
                        Bundle data = new Bundle();
                        data.putString("name",subCategoryName);
                        data.putString("Id",categories.get(position).getId());

                        FragmentManager fm = getFragmentManager();
                        Fragment SubCategoryListFragment =  new SubCategoryFragment();
                        SubCategoryListFragment.setArguments(data);
                        FragmentTransaction ts = fm.beginTransaction();
                        ts.hide(CategoryListFragment.this);
                        ts.add(R.id.fragment1, SubCategoryListFragment, subCategoryName);
                        ts.addToBackStack(subCategoryName);
                        ts.commit();
                        ((ActivityMain)getActivity()).updateTitle(subCategoryName);
                    }
                } else {
                    // With interstitials off, every tap opens the category at once.
                    String subCategoryName = categories.get(position).getName();
                    Bundle data = new Bundle();
                    data.putString("name",subCategoryName);
                    data.putString("Id",categories.get(position).getId());

                    FragmentManager fm = getFragmentManager();
                    Fragment SubCategoryListFragment =  new SubCategoryFragment();
                    SubCategoryListFragment.setArguments(data);
                    FragmentTransaction ts = fm.beginTransaction();
                    ts.hide(CategoryListFragment.this);
                    ts.add(R.id.fragment1, SubCategoryListFragment, subCategoryName);
                    ts.addToBackStack(subCategoryName);
                    ts.commit();
                    ((ActivityMain)getActivity()).updateTitle(subCategoryName);
                }
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        setHasOptionsMenu(true);
        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private class CategoryLoadTask extends AsyncTask<String, Void, String> {

        /**
         * The encoded body built in onCreateView; the URL arrives separately as execute's
         * argument.
         */
        String requestBody;

        private CategoryLoadTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread, and its result goes unchanged to onPostExecute, which
            // treats null and empty the same.
            return NetworkUtils.postRequest(strings[0], requestBody);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner goes away before parsing in every outcome; emptyLayout is then set by
            // the branches below.
            setLoading(false);

            if (s != null && s.length() != 0) {
                try {
                    //Getting whole json object and array
                    JSONObject mainJson = new JSONObject(s);
                    // The reply must be an object holding a RECIPE_APP array. If it is not,
                    // JSONException jumps to the catch and refreshAdapter runs with whatever
                    // categories already holds.
                    JSONArray jsonArray = mainJson.getJSONArray("RECIPE_APP");


                    //Getting the object in RECIPE_APP json array
                    //Checking a status message inside json object
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // An element with a status key marks no data and shows the empty message.
                        // refreshAdapter then sets that visibility again from the item count, so
                        // the message stays only if no category was parsed.
                        if (jsonObject.has("status")) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                        else{

                            Category category = new Category();
                            // getString throws on a missing key, which ends the whole loop. For
                            // example, in a three-element reply whose second element lacks cid,
                            // only the first category is kept and shown. category_image_thumb
                            // feeds both imageThumb and thumbnail.
                            category.setId(jsonObject.getString("cid"));
                            category.setName(jsonObject.getString("category_name"));
                            category.setImageThumb(jsonObject.getString("category_image_thumb"));
                            category.setImage(jsonObject.getString("category_image"));
                            category.setThumbnail(jsonObject.getString("category_image_thumb"));
                            category.setIcon(jsonObject.getString("category_image_icon"));

                            categories.add(category);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after success and after a parse error alike, so a partial list is still
                // shown.
                refreshAdapter();
            }
            else
            {
                // A null or empty reply shows the empty message without setting an adapter.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner shows while the
            // request is in flight.
            setLoading(true);
        }
    }

}
