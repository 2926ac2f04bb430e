/*
 * Shows the recipes kept in FavoriteStore in a single column. onCreateView only wires the views
 * and the store. Each onResume reads the store again and calls refreshAdapter, which swaps in a
 * new adapter and toggles the empty message, so changes made on other screens appear on return.
 */
package app.recipe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.adapter.FavouriteAdapter;
import app.recipe.db.FavoriteStore;
import app.recipe.model.Recipe;
import jaltetor.recipeWeb.recipeBox.R;

/**
 * Lists recipes saved in FavoriteStore. The list is filled in onResume(), not when the view is created.
 */
public class FavoriteListFragment extends Fragment {

    public RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    FavouriteAdapter adapter;
    ArrayList<Recipe> favorites;
    FavoriteStore favoriteStore;
    TextView emptyText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category, container, false);
        favorites = new ArrayList<>();
        // Created with the view's context. It is used only in onResume, which runs after
        // onCreateView, so the store and recyclerView already exist there.
        favoriteStore = new FavoriteStore(getContext());

        emptyLayout = (LinearLayout) view.findViewById(R.id.lyt_not_found);
        recyclerView = view.findViewById(R.id.vertical_courses_list);
        emptyText = (TextView) view.findViewById(R.id.no_fav);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
        recyclerView.setFocusable(false);

        return view;
    }

    private void refreshAdapter()
    {
        adapter = new FavouriteAdapter(getContext(), favorites);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            // The no_fav text is set only here, when the store is empty.
            emptyText.setText(getString(R.string.no_fav_found));
        }
        else{
            emptyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // getAll's result replaces the list rather than being appended, so repeated resumes never
        // duplicate entries.
        favorites = favoriteStore.getAll();
        refreshAdapter();
    }
}
