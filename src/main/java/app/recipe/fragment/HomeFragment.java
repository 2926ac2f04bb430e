/*
 * Loads the home screen from one `get_home` POST request and fills a featured slider plus three
 * horizontal lists: latest recipes, most viewed recipes and categories. `onCreateView` wires the
 * views and starts `LoadHomeTask` when a network is available. The task posts the encoded request
 * in the background, then parses the `RECIPE_APP` object into four shared lists in order:
 * featured, categories, latest, most viewed. It then calls `bindAdapters`, which hands those same
 * list instances to the adapters. Category taps may pass through an interstitial ad before opening
 * a sub-category; the buttons, search field and profile menu item lead to other screens.
 */
package app.recipe.fragment;

import android.support.v4.view.PagerAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.FeaturedRecipeAdapter;
import app.adapter.HomeCategoryAdapter;
import app.adapter.HomeRecipeAdapter;

import com.google.gson.JsonObject;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jaltetor.recipe.util.ApiRequest;
import jaltetor.recipe.util.AppSettings;
import jaltetor.recipe.util.EnchantedViewPager;
import jaltetor.recipe.util.IntentHelper;
import jaltetor.recipe.util.NetworkUtils;
import jaltetor.recipe.util.RecyclerItemClickListener;
import jaltetor.recipeWeb.recipeBox.ActivityMain;
import jaltetor.recipeWeb.recipeBox.MyApplication;
import jaltetor.recipeWeb.recipeBox.ProfileEditActivity;
import jaltetor.recipeWeb.recipeBox.R;
import jaltetor.recipeWeb.recipeBox.SearchActivity;
import jaltetor.recipeWeb.recipeBox.SignInActivity;

import app.recipe.model.Category;
import app.recipe.model.Recipe;

public class HomeFragment extends android.support.v4.app.Fragment {

    /**
     * Swapped by `LoadHomeTask`: the bar shows and the scroll view hides while the request runs,
     * and the reverse happens once it returns.
     */
    ProgressBar progressBar;
    ScrollView scrollView;

    RecyclerView latestRecycler, popularRecycler, categoryRecycler;
    HomeSliderAdapter sliderAdapter;
    HomeRecipeAdapter recipeAdapter;
    FeaturedRecipeAdapter popularAdapter;
    HomeCategoryAdapter categoryAdapter;

    /**
     * These four lists are filled in place by `LoadHomeTask.onPostExecute`; the adapters and
     * `HomeSliderAdapter` read these same instances, so nothing is copied.
     */
    ArrayList<Recipe> featuredRecipes;
    ArrayList<Recipe> latestRecipes;
    ArrayList<Recipe> mostViewedRecipes;
    ArrayList<Category> categories;

    Button latestButton, mostViewedButton, categoryButton;
    EnchantedViewPager sliderPager;
    EditText searchField;

    MyApplication app;
    /**
     * Kept only so `onDestroyView` can cancel it; it stays null when no network was available at
     * creation.
     */
    AsyncTask<String, Void, String> loadTask;

    /**
     * Runs once the home request has finished. The adapters wrap the lists filled by LoadHomeTask,
     * so whatever parsed before a failure still shows and later sections show empty. Returns with
     * no adapters bound if getContext() is null.
     */
    private void bindAdapters(){
        if(getContext() == null) return;
        recipeAdapter = new HomeRecipeAdapter(getContext(), latestRecipes);
        latestRecycler.setAdapter(recipeAdapter);

        popularAdapter = new FeaturedRecipeAdapter(getContext(), mostViewedRecipes);
        popularRecycler.setAdapter(popularAdapter);

        categoryAdapter = new HomeCategoryAdapter(getContext(), categories);
        categoryRecycler.setAdapter(categoryAdapter);

        if(!featuredRecipes.isEmpty()) {
            sliderPager.setAdapter(sliderAdapter);
            if(featuredRecipes.size()>=3) sliderPager.setCurrentItem(1);
        }
    }

    /**
     * Builds the view, creates empty lists and starts the request, then installs the click, button
     * and search listeners. Adapters are not bound here but later by `bindAdapters`.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        categoryRecycler = (RecyclerView) view.findViewById(R.id.rv_latest_cat);
        latestRecycler = (RecyclerView) view.findViewById(R.id.rv_latest_recipe);
        categoryButton = (Button) view.findViewById(R.id.btn_latest_cat);
        latestButton = (Button) view.findViewById(R.id.btn_latest_recipe);
        sliderPager = (EnchantedViewPager) view.findViewById(R.id.viewPager);
        popularRecycler = (RecyclerView) view.findViewById(R.id.rv_latest_recipe_popular);
        mostViewedButton = (Button) view.findViewById(R.id.btn_latest_recipe_most);

        sliderPager.useScale();
        sliderPager.useAlpha();

        app = MyApplication.getInstance();

        // Created before `sliderAdapter` and before the task starts, so `getCount` and the parser
        // never meet a null list; each rebuilt view starts with fresh empty lists.
        featuredRecipes = new ArrayList<>();
        latestRecipes = new ArrayList<>();
        categories = new ArrayList<>();
        sliderAdapter = new HomeSliderAdapter();
        mostViewedRecipes = new ArrayList<>();

        // Each of the three lists scrolls horizontally with nested scrolling off, so vertical
        // drags go to the enclosing `ScrollView`.
        categoryRecycler.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(horizontalLayoutManagaer);
        categoryRecycler.setFocusable(false);
        categoryRecycler.setNestedScrollingEnabled(false);

        latestRecycler.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManagaer1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        latestRecycler.setLayoutManager(horizontalLayoutManagaer1);
        latestRecycler.setFocusable(false);
        latestRecycler.setNestedScrollingEnabled(false);

        popularRecycler.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManagaer2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        popularRecycler.setLayoutManager(horizontalLayoutManagaer2);
        popularRecycler.setFocusable(false);
        popularRecycler.setNestedScrollingEnabled(false);

        searchField = (EditText) view.findViewById(R.id.edt_search);

        // Gson turns the fields of a new `ApiRequest` into a JSON object, `method_name` is added,
        // and the encoded text becomes the POST body sent to `AppSettings.apiUrl`.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        JsonObject request = (JsonObject) gson.toJsonTree(new ApiRequest());
        request.addProperty("method_name", "get_home");

        // Without a network no task runs and `loadTask` stays null; the lists stay empty and
        // `bindAdapters` is never called, so the screen shows no data.
        if(NetworkUtils.isNetworkAvailable(getActivity())) {
            loadTask = new LoadHomeTask(ApiRequest.encode(request.toString())).execute(AppSettings.apiUrl);
            Log.e("daa", ""+ApiRequest.encode(request.toString()));
        }

        // A tap opens the tapped category's sub-category screen; whether an interstitial comes
        // first depends on `AppSettings`.
        categoryRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), categoryRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                // The switch is a string compared with "true", so any other value, including
                // "True", skips ads.
                if(AppSettings.interstitialEnabled.equals("true")) {
                    AppSettings.interstitialClickCount++;

                    // Every N-th tap shows an interstitial before opening the category
                    if (AppSettings.interstitialClickCount == Integer.parseInt(AppSettings.interstitialClickInterval)) {
                        // Example with interval "3": taps one and two open the category at once,
                        // and the third resets the count to 0 and goes through the ad. The count
                        // lives in `AppSettings`, not this fragment, so it outlives a rebuilt
                        // view; a non-numeric interval makes `parseInt` throw.
                        AppSettings.interstitialClickCount = 0;

                        final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(getActivity());
                        interstitial.setAdUnitId(AppSettings.interstitialAdUnitId);
                        com.google.android.gms.ads.AdRequest adRequest;

                        // When personalized ads are off, the AdMob network extras carry `npa` =
                        // "1" to ask for non-personalized ads.
                        if (NetworkUtils.personalizedAds) {
                            adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                        } else {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            com.google.android.gms.ads.AdRequest.Builder requestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
                            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                            adRequest = requestBuilder.build();
                        }

                        // Loading is asynchronous, so navigation waits for the listener: it
                        // happens either after the ad is closed or after it fails to load.
                        interstitial.loadAd(adRequest);
                        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // Shows the ad only once it reports loaded.
                                if (interstitial.isLoaded())
                                    interstitial.show();
                            }

                            @Override
                            public void onAdClosed() {
                                // Opens the category after the user dismisses the ad; `position`
                                // is the index tapped in `categories`.
                                String title = categories.get(position).getName();
                                Bundle args = new Bundle();
                                args.putString("name", title);
                                args.putString("Id", categories.get(position).getId());
                                android.support.v4.app.Fragment fragment = new SubCategoryFragment();
                                fragment.setArguments(args);
                                // Hiding and adding on the back stack keeps this fragment's view
                                // alive, so Back returns to the loaded home screen without a new
                                // request. The category title serves as both the fragment tag and
                                // the back stack name.
                                FragmentTransaction ft = HomeFragment.this.getFragmentManager().beginTransaction();
                                ft.hide(HomeFragment.this);
                                ft.add(R.id.fragment1, fragment, title);
                                ft.addToBackStack(title);
                                ft.commit();

                                ((ActivityMain) HomeFragment.this.getActivity()).updateTitle(title);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A failed ad still opens the category, so the tap is not lost.
                                String title = categories.get(position).getName();
                                Bundle args = new Bundle();
                                args.putString("name", title);
                                args.putString("Id", categories.get(position).getId());
                                android.support.v4.app.Fragment fragment = new SubCategoryFragment();
                                fragment.setArguments(args);
                                FragmentTransaction ft = HomeFragment.this.getFragmentManager().beginTransaction();
                                ft.hide(HomeFragment.this);
                                ft.add(R.id.fragment1, fragment, title);
                                ft.addToBackStack(title);
                                ft.commit();

                                ((ActivityMain) HomeFragment.this.getActivity()).updateTitle(title);
                            }
                        });
                    } else {
                        // Taps that do not hit the interval navigate straight away, using the same
                        // hide/add/back-stack steps.
                        String title = categories.get(position).getName();
                        Bundle args = new Bundle();
                        args.putString("name", title);
                        args.putString("Id", categories.get(position).getId());
                        android.support.v4.app.Fragment fragment = new SubCategoryFragment();
                        fragment.setArguments(args);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.hide(HomeFragment.this);
                        ft.add(R.id.fragment1, fragment, title);
                        ft.addToBackStack(title);
                        ft.commit();

                        ((ActivityMain) getActivity()).updateTitle(title);
                    }
                } else {
                    // With interstitials disabled every tap navigates directly.
                    String title = categories.get(position).getName();
                    Bundle args = new Bundle();
                    args.putString("name", title);
                    args.putString("Id", categories.get(position).getId());
                    android.support.v4.app.Fragment fragment = new SubCategoryFragment();
                    fragment.setArguments(args);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.hide(HomeFragment.this);
                    ft.add(R.id.fragment1, fragment, title);
                    ft.addToBackStack(title);
                    ft.commit();

                    ((ActivityMain) getActivity()).updateTitle(title);
                }
            }

            @Override public void onItemLongClick(View view, int position) {}
        }));

        // Unlike category taps, the three buttons replace this fragment without a back stack
        // entry. Its view is destroyed, so `onDestroyView` cancels any pending request.
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) getActivity()).checkMenuItem(2);
                // The number passed to `checkMenuItem` differs per button: 2 here, 1 for latest, 3
                // for most viewed.
                String title = getString(R.string.home_category);
                android.support.v4.app.Fragment fragment = new CategoryListFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.fragment1, fragment, title);
                ft.commit();

                ((ActivityMain) getActivity()).updateTitle(title);
            }
        });

        latestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) getActivity()).checkMenuItem(1);
                // Opens the full latest-recipes list in place of the home screen.
                String title = getString(R.string.home_latest);
                android.support.v4.app.Fragment fragment = new LatestRecipesFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.fragment1, fragment, title);
                ft.commit();

                ((ActivityMain) getActivity()).updateTitle(title);
            }
        });

        mostViewedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) getActivity()).checkMenuItem(3);
                // Opens the full most-viewed list in place of the home screen.
                String title = getString(R.string.menu_most);
                android.support.v4.app.Fragment fragment = new PopularRecipesFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.fragment1, fragment, title);
                ft.commit();

                ((ActivityMain) getActivity()).updateTitle(title);
            }
        });

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Reacts only to the keyboard's search action. An empty field still launches
                // `SearchActivity` with an empty `search` extra; the field is cleared after the
                // launch.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String constraint = searchField.getText().toString();
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    intent.putExtra("search", constraint);
                    startActivity(intent);
                    searchField.getText().clear();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        // Without this call the fragment's `onCreateOptionsMenu` and `onOptionsItemSelected` are
        // not invoked.
        setHasOptionsMenu(true);
        return view;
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
        // Adds the profile item to the host's options menu.
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the profile item is handled here; other items go to the superclass.
        switch (item.getItemId()){
            case R.id.menu_profile:

                // Logged-in users go straight to profile editing; others get a dialog asking them
                // to sign in.
                if (app.isLoggedIn()){

                    Intent intent = new Intent(getContext(), ProfileEditActivity.class);
                    startActivity(intent);

                } else {

                    // Title and message colors, the close icon and both buttons are set before
                    // `show`. Each button and the icon dismiss the dialog themselves.
                    final PrettyDialog dialog = new PrettyDialog(getActivity());
                    dialog.setTitle(getString(R.string.dialog_warning));
                    dialog.setTitleColor(R.color.dialog_text);
                    dialog.setMessage(getString(R.string.login_require));
                    dialog.setMessageColor(R.color.dialog_text);
                    dialog.setAnimationEnabled(false);
                    dialog.setIcon(R.drawable.pdlg_icon_close, R.color.dialog_color, new libs.mjn.prettydialog.PrettyDialogCallback() {

                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            });
                    dialog.addButton(getString(R.string.dialog_ok),
                                    R.color.dialog_white_text,
                                    R.color.dialog_color,
                                    new libs.mjn.prettydialog.PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();
                                            Intent intent = new Intent(HomeFragment.this.getContext(), SignInActivity.class);
                                            // `CLEAR_TOP` brings an existing `SignInActivity`
                                            // forward and finishes the activities above it rather
                                            // than stacking a second copy.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            HomeFragment.this.startActivity(intent);
                                        }
                                    });
                    dialog.addButton(getString(R.string.dialog_no),
                                    R.color.dialog_white_text,
                                    R.color.dialog_color,
                                    new libs.mjn.prettydialog.PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();
                                        }
                                    });
                    // Not cancelable, so Back or an outside tap do nothing; only the icon and
                    // buttons close it.
                    dialog.setCancelable(false);
                    dialog.show();
                }

                break;
            // Unhandled items return the superclass result; handled ones fall through to true.
            default: return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Runs the home request: `onPreExecute` shows the progress bar, `doInBackground` posts the
     * body, and `onPostExecute` parses the reply on the main thread. A call to `cancel(true)`
     * makes `AsyncTask` call `onCancelled` instead of `onPostExecute`, so a cancelled task never
     * touches the lists.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadHomeTask extends AsyncTask<String, Void, String>{

        /**
         * The already encoded request text, set once by the constructor.
         */
        String requestBody;

        private LoadHomeTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected String doInBackground(String... params) {
            // `params[0]` is the URL passed to `execute`; the reply may be null or empty, which
            // `onPostExecute` treats as no data.
            String response = NetworkUtils.postRequest(params[0], requestBody);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the content while loading, so partly bound lists are never seen.
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Visibility is restored before any check, so the content area reappears on empty or
            // failed replies too.
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            // On a null or empty reply a toast is shown and the method returns before
            // `bindAdapters`, so no adapter is set.
            if(result == null || result.length() == 0){
                showToast(getString(R.string.no_data));
                return;
            }

            // Parsing runs section by section. Any missing key or wrong type throws and stops the
            // remaining sections; for example, a category without `cid` leaves the featured list
            // filled but categories partly filled, and latest and most viewed empty.
            try {

                JSONObject mainJson = new JSONObject(result);
                // All four arrays sit under the `RECIPE_APP` object; if it is missing nothing is
                // parsed.
                JSONObject jsonObject = mainJson.getJSONObject("RECIPE_APP");

                JSONArray featuredJsonArray = jsonObject.getJSONArray("featured_recipe");

                for(int i = 0; i<featuredJsonArray.length(); i++){

                    JSONObject fJson = featuredJsonArray.getJSONObject(i);

                    Recipe recipe = new Recipe();
                    // Featured entries carry only id, type, category, name, both images and video
                    // id; views, time and ratings stay unset.
                    recipe.setRecipeId(fJson.getString("id"));
                    recipe.setRecipeType(fJson.getString("recipe_type"));
                    recipe.setCategoryName(fJson.getString("category_name"));
                    recipe.setRecipeName(fJson.getString("recipe_name"));
                    recipe.setRecipeImageBig(fJson.getString("recipe_image_b"));
                    recipe.setRecipeImageSmall(fJson.getString("recipe_image_s"));
                    recipe.setVideoId(fJson.getString("video_id"));
                    featuredRecipes.add(recipe);
                }

                JSONArray categoryJsonArray = jsonObject.getJSONArray("category_list");

                for(int i = 0; i<categoryJsonArray.length(); i++){

                    JSONObject cjson = categoryJsonArray.getJSONObject(i);

                    Category category = new Category();
                    category.setId(cjson.getString("cid"));
                    category.setName(cjson.getString("category_name"));
                    category.setImage(cjson.getString("category_image"));
                    category.setImageThumb(cjson.getString("category_image_thumb"));
                    categories.add(category);
                }

                // Latest and most-viewed entries carry the full field set, including views, time,
                // average rate and total rate.
                JSONArray latestJsonArray = jsonObject.getJSONArray("latest_recipe");

                for(int i = 0; i<latestJsonArray.length(); i++){

                    JSONObject ojson = latestJsonArray.getJSONObject(i);

                    Recipe recipe = new Recipe();
                    recipe.setRecipeId(ojson.getString("id"));
                    recipe.setRecipeName(ojson.getString("recipe_name"));
                    recipe.setRecipeType(ojson.getString("recipe_type"));
                    recipe.setVideoId(ojson.getString("video_id"));
                    recipe.setRecipeImageSmall(ojson.getString("recipe_image_s"));
                    recipe.setRecipeImageBig(ojson.getString("recipe_image_b"));
                    recipe.setRecipeViews(ojson.getString("recipe_views"));
                    recipe.setRecipeTime(ojson.getString("recipe_time"));
                    recipe.setRateAvg(ojson.getString("rate_avg"));
                    recipe.setTotalRate(ojson.getString("total_rate"));
                    recipe.setCategoryName(ojson.getString("category_name"));
                    latestRecipes.add(recipe);
                }

                JSONArray mostViewJsonArray = jsonObject.getJSONArray("most_view_recipe");

                for(int i = 0; i<mostViewJsonArray.length(); i++){

                    JSONObject ojson = mostViewJsonArray.getJSONObject(i);

                    Recipe recipe = new Recipe();
                    recipe.setRecipeId(ojson.getString("id"));
                    recipe.setRecipeName(ojson.getString("recipe_name"));
                    recipe.setRecipeType(ojson.getString("recipe_type"));
                    recipe.setVideoId(ojson.getString("video_id"));
                    recipe.setRecipeImageSmall(ojson.getString("recipe_image_s"));
                    recipe.setRecipeImageBig(ojson.getString("recipe_image_b"));
                    recipe.setRecipeViews(ojson.getString("recipe_views"));
                    recipe.setRecipeTime(ojson.getString("recipe_time"));
                    recipe.setRateAvg(ojson.getString("rate_avg"));
                    recipe.setTotalRate(ojson.getString("total_rate"));
                    recipe.setCategoryName(ojson.getString("category_name"));
                    mostViewedRecipes.add(recipe);
                }

            } catch (JSONException e) {
                // The exception is only printed; execution continues to `bindAdapters` with
                // whatever was parsed.
                e.printStackTrace();
            }

            // Runs after full success and after a parse failure alike.
            bindAdapters();
        }
    }

    /**
     * Pages the featured recipes for the slider. Each page's view doubles as its key object, so
     * `isViewFromObject` and `destroyItem` work on the view itself.
     */
    private class HomeSliderAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        HomeSliderAdapter() {
            // Reads the inflater from the activity, so the adapter must be built while the
            // fragment is attached, as `onCreateView` does.
            inflater = HomeFragment.this.getActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            // Counts the shared list live, which is why `bindAdapters` sets this adapter on the
            // pager only after parsing and only when the list is not empty.
            return featuredRecipes.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.row_slider_item, container, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView title = (TextView) view.findViewById(R.id.text_title);
            TextView category = (TextView) view.findViewById(R.id.text_cat_title);
            LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);

            title.setText(featuredRecipes.get(position).getTitle());
            category.setText(featuredRecipes.get(position).getCategoryName());
            // Picasso loads the image asynchronously into the page's `ImageView`.
            Picasso.get().load(featuredRecipes.get(position).getImage()).into(imageView);

            // The tag is the fixed prefix plus the index; for example, position 2 is tagged
            // `ENCHANTED_VIEWPAGER_POSITION2`.
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // Opens the recipe at this page's captured position.
                    IntentHelper.openRecipe(HomeFragment.this.getContext(), featuredRecipes.get(position).getId());
                }
            });

            // The page is inserted at child index 0 of the container and returned as its own key.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that `instantiateItem` returned for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    public void showToast(String message){
        // Uses a long display duration; called for an empty server reply.
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

}
