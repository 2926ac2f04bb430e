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
     * Static, so it is shared by every instance. The list given to the most recent newInstance
     * call is what any instance shows when its view is created.
     */
    static ArrayList<String> ingredients;

    public static IngredientFragment newInstance(ArrayList<String> ingredientsList) {
        IngredientFragment fragment = new IngredientFragment();
        ingredients = ingredientsList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ingredient, container, false);

        ingredientList = (RecyclerView) view.findViewById(R.id.vertical_courses_list);

        ingredientList.setHasFixedSize(true);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ingredientList.setLayoutManager(verticalLayoutManager);
        ingredientList.setFocusable(false);
        ingredientList.setNestedScrollingEnabled(false);

        // The adapter is built on whatever list the static field holds right now.
        ingredientAdapter = new IngredientAdapter(getContext(), ingredients);
        ingredientList.setAdapter(ingredientAdapter);

        return view;
    }
}
