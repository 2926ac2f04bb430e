/*
 * Shows recipes as favourite rows, each with image, category, time and title, plus a heart icon
 * that switches the recipe's stored favourite state through FavoriteStore. onBindViewHolder fills
 * a holder built from row_fav_item, sends a row tap to IntentHelper.openRecipe with the recipe id,
 * and sets the heart from isFavourite. A heart tap checks the store again, then removes the recipe
 * or inserts its fields, swaps the icon and shows a toast. The favourites list is never changed
 * here, so a removed recipe stays listed until new data arrives.
 */
package app.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import app.recipe.db.FavoriteStore;
import app.recipe.model.Recipe;
import jaltetor.recipe.util.IntentHelper;
import jaltetor.recipeWeb.recipeBox.R;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.FavouriteViewHolder> {

    private ArrayList<Recipe> favourites;
    private FavoriteStore favouriteStore;
    private Context context;

    public FavouriteAdapter(Context context, ArrayList<Recipe> recipes) {
        this.favourites = recipes;
        this.context = context;
        // One store per adapter, built from the given context and shared by every row's click
        // handler.
        this.favouriteStore = new FavoriteStore(this.context);
    }

    @Override
    public int getItemCount() {
        return favourites != null ? favourites.size() : 0;
    }

    @Override
    public void onBindViewHolder(FavouriteViewHolder holder, final int position) {
        // Declared final so the listeners below can capture this row's recipe; every bind installs
        // new listeners, so a recycled holder acts on its newest recipe.
        final Recipe recipe = favourites.get(position);
        RequestCreator creator = Picasso.get().load(recipe.getImage());
        creator.placeholder(R.drawable.place_holder_big);
        creator.into(holder.image);
        holder.categoryName.setText(recipe.getCategoryName());
        holder.time.setText(recipe.getTime());
        holder.recipeName.setText(recipe.getTitle());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id is passed on, so the opened screen gets no other recipe data from
                // this row.
                IntentHelper.openRecipe(context, recipe.getId());
            }
        });
        // Both branches set an icon because a recycled holder may still show the previous row's
        // heart.
        if (this.favouriteStore.isFavourite(recipe.getId()))
            holder.favouriteImage.setImageResource(R.drawable.favorite);
        else holder.favouriteImage.setImageResource(R.drawable.unfav);

        holder.favouriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues favValues = new ContentValues();
                // The state is read at click time, not taken from the bind, so repeated taps
                // alternate between remove and insert.
                if (favouriteStore.isFavourite(recipe.getId())) {
                    favouriteStore.removeFavourite(recipe.getId());
                    holder.favouriteImage
                            .setImageResource(R.drawable.unfav);
                    Toast.makeText(context,
                            context.getString(R.string.favourite_remove),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // These five keys make up the stored favourite row; the same id is what
                    // isFavourite and removeFavourite receive.
                    favValues.put("id", recipe.getId());
                    favValues.put("title", recipe.getTitle());
                    favValues.put("image", recipe.getImage());
                    favValues.put("time", recipe.getTime());
                    favValues.put("cat", recipe.getCategoryName());
                    favouriteStore.insert("favourite", favValues,null);

                    // The icon and toast change at once and do not wait for a reread of the store.
                    holder.favouriteImage.setImageResource(R.drawable.favorite);
                    Toast.makeText(context,
                            context.getString(R.string.favourite_add),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_fav_item, parent, false);
        return new FavouriteViewHolder(view);
    }

    public class FavouriteViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, favouriteImage;
        private LinearLayout rootLayout;
        private TextView categoryName, recipeName, time;

        private FavouriteViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_recipe);
            favouriteImage = (ImageView) itemView.findViewById(R.id.img_fav_list);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            categoryName = (TextView) itemView.findViewById(R.id.text_cat_name);
            recipeName = (TextView) itemView.findViewById(R.id.text_recipe_name);
            time = (TextView) itemView.findViewById(R.id.text_time);
        }
    }
}
