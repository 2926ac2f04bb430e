/*
 * Binds latest-recipe rows from row_latest_item with image, category, time, title, formatted view
 * count and star rating, and sends a row tap to IntentHelper.openRecipe with the recipe id. Counts
 * and rating come from strings on Recipe and are parsed on every bind, so non-numeric values fail
 * while binding. No favourite store is involved; the adapter only reads the list it is given.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import app.recipe.model.Recipe;
import jaltetor.github.ornolfr.ratingview.RatingView;
import jaltetor.recipe.util.IntentHelper;
import jaltetor.recipe.util.NetworkUtils;
import jaltetor.recipeWeb.recipeBox.R;

public class LatestRecipeAdapter extends RecyclerView.Adapter<LatestRecipeAdapter.LatestRecipeViewHolder> {

    private ArrayList<Recipe> recipes;
    private Context context;

    public LatestRecipeAdapter(Context context, ArrayList<Recipe> recipes) {
        this.recipes = recipes;
        // The context is kept only for opening a recipe from the click listener.
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return recipes != null ? recipes.size() : 0;
    }

    @Override
    public void onBindViewHolder(LatestRecipeViewHolder holder, final int position) {
        // final so the click listener captures this position's recipe; a rebind of a recycled
        // holder installs a new listener.
        final Recipe recipe = recipes.get(position);
        RequestCreator creator = Picasso.get().load(recipe.getImage());
        // place_holder_big shows until Picasso finishes loading the image.
        creator.placeholder(R.drawable.place_holder_big);
        creator.into(holder.image);
        holder.categoryName.setText(recipe.getCategoryName());
        holder.time.setText(recipe.getTime());
        holder.recipeName.setText(recipe.getTitle());
        // The views string is parsed as an int before formatting: "1500" becomes 1500, while a
        // blank or non-integer value throws NumberFormatException, as does one beyond the int
        // range.
        holder.viewCount.setText(NetworkUtils.formatCount(Integer.parseInt(recipe.getViews())));
        // The rating string, such as "4.0", is parsed to a float for the star view.
        holder.ratingView.setRating(Float.parseFloat(recipe.getRating()));
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.openRecipe(context, recipe.getId());
            }
        });
    }

    @Override
    public LatestRecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_latest_item, parent, false);
        return new LatestRecipeViewHolder(view);
    }

    public class LatestRecipeViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        private LinearLayout rootLayout;
        private TextView categoryName, recipeName, viewCount, time;
        private RatingView ratingView;

        /**
         * Views are found once per holder; of the three images looked up, only the recipe image is
         * kept in a field.
         */
        private LatestRecipeViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_recipe);
            ImageView favouriteImage = (ImageView) itemView.findViewById(R.id.img_fav_list);
            ImageView shareImage = (ImageView) itemView.findViewById(R.id.img_share);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            categoryName = (TextView) itemView.findViewById(R.id.text_cat_name);
            recipeName = (TextView) itemView.findViewById(R.id.text_recipe_name);
            viewCount = (TextView) itemView.findViewById(R.id.text_view);
            time = (TextView) itemView.findViewById(R.id.text_time);
            ratingView = (RatingView) itemView.findViewById(R.id.ratingView);
        }
    }
}
