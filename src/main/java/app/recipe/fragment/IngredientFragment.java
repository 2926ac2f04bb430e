/*
 * Shows a vertical list of ingredient strings. `newInstance` puts the list into the fragment's
 * arguments, and `onCreateView` reads it back from there, so the fragment must be created through
 * `newInstance` for the arguments to exist.
 */
package app.recipe.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.IngredientAdapter;

import java.util.ArrayList;

import jaltetor.recipeWeb.recipeBox.R;

public class IngredientFragment extends android.support.v4.app.Fragment {

    public RecyclerView ingredientList;
    IngredientAdapter ingredientAdapter;
    /**
     * Each instance's own list, kept in its arguments so that a recreated fragment gets it back.
     */
    ArrayList<String> ingredients;

    /**
     * Stores the given list under the key `ingredients`, the same key `onCreateView` reads.
     */
    public static IngredientFragment newInstance(ArrayList<String> ingredientsList) {
        IngredientFragment fragment = new IngredientFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("ingredients", ingredientsList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ingredient, container, false);

        ingredientList = (RecyclerView) view.findViewById(R.id.vertical_courses_list);

        // Nested scrolling is off, so the list does not scroll on its own and its enclosing
        // container handles scrolling.
        ingredientList.setHasFixedSize(true);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ingredientList.setLayoutManager(verticalLayoutManager);
        ingredientList.setFocusable(false);
        ingredientList.setNestedScrollingEnabled(false);

        // Reads the list back from the arguments on every view creation; this fails if the
        // fragment was made without `newInstance`.
        ingredients = getArguments().getStringArrayList("ingredients");
        ingredientAdapter = new IngredientAdapter(getContext(), ingredients);
        ingredientList.setAdapter(ingredientAdapter);

        return view;
    }
}
