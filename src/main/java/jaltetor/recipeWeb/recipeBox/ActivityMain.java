package jaltetor.recipeWeb.recipeBox;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.recipe.fragment.CategoryListFragment;
import app.recipe.fragment.FavoriteListFragment;
import app.recipe.fragment.HomeFragment;
import app.recipe.fragment.LatestRecipesFragment;
import app.recipe.fragment.PopularRecipesFragment;
import app.recipe.fragment.SettingsFragment;
import jaltetor.recipe.util.IntentHelper;
import jaltetor.recipe.util.NetworkUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The main screen: a toolbar, a navigation drawer and the fragment1 container that every list
 * screen is shown in.
 */
public class ActivityMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    DrawerLayout drawer;
    NavigationView navigationView;
    NetworkUtils statusBarHelper;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        NetworkUtils.setupActivity(this);
        statusBarHelper = new NetworkUtils(this);
        statusBarHelper.setupWindow(getWindow());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Back: the title of the step now on top, or of the root screen once the back stack is empty.
        final FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = fm.getBackStackEntryCount();
                updateTitle(count > 0 ? fm.getBackStackEntryAt(count - 1).getName()
                        : navigationView.getCheckedItem().getTitle().toString());
            }
        });

        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().getItem(0));
        }

        // A notification with a recipe id opens that recipe above the home screen.
        if (getIntent().getBooleanExtra("isNotification", false)) {
            IntentHelper.openRecipe(this, getIntent().getStringExtra("Id"));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_latest:
                fragment = new LatestRecipesFragment();
                break;
            case R.id.nav_category:
                fragment = new CategoryListFragment();
                break;
            case R.id.nav_most:
                fragment = new PopularRecipesFragment();
                break;
            case R.id.nav_favourite:
                fragment = new FavoriteListFragment();
                break;
            case R.id.nav_setting:
                fragment = new SettingsFragment();
                break;
            default:
                fragment = new HomeFragment();
        }
        String title = item.getTitle().toString();
        // A drawer pick starts a new root screen: the steps taken before it are dropped.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment1, fragment, title).commit();
        item.setChecked(true);
        updateTitle(title);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sets the toolbar's title through the activity, which puts it on the toolbar again when
     * start-up does.
     */
    public void updateTitle(String title) {
        setTitle(title);
    }

    /**
     * Checks the navigation item at this index: 0 home, 1 latest, 2 categories, 3 most viewed,
     * 4 favourites, 5 settings.
     */
    public void checkMenuItem(int index) {
        navigationView.getMenu().getItem(index).setChecked(true);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
