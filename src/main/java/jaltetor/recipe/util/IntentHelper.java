package jaltetor.recipe.util;

import android.content.Context;
import android.content.Intent;

import jaltetor.recipeWeb.recipeBox.RecipeDetailsActivity;

public class IntentHelper {

    /**
     * Opens the details screen of the recipe with the given id.
     */
    public static void openRecipe(Context context, String id) {
        Intent intent = new Intent(context, RecipeDetailsActivity.class);
        intent.putExtra("Id", id);
        context.startActivity(intent);
    }
}
