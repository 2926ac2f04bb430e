/*
 * Fills home-screen recipe cards from row_home_item with image, title, time, bracketed rating
 * count, star rating and a favourite heart. A tap on the card opens the recipe by id through
 * IntentHelper. The heart reflects FavoriteStore.isFavourite at bind time. Tapping it checks the
 * store again, then either deletes the favourite or inserts the recipe's id, title, image, time
 * and category, swaps the icon and shows a toast. The recipes list is only read, never changed.
 */
package app.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import app.recipe.db.FavoriteStore;
import app.recipe.model.Recipe;
import jaltetor.github.ornolfr.ratingview.RatingView;
import jaltetor.recipe.util.IntentHelper;
import jaltetor.recipeWeb.recipeBox.R;

public class HomeRecipeAdapter extends RecyclerView.Adapter<HomeRecipeAdapter.HomeRecipeViewHolder> {

    private ArrayList<Recipe> recipes;
    private FavoriteStore favouriteStore;
    private Context context;

    public HomeRecipeAdapter(Context context, ArrayList<Recipe> recipes) {
        this.recipes = recipes;
        this.context = context;
        // A single store instance serves all rows and clicks of this adapter.
        this.favouriteStore = new FavoriteStore(context);
    }

    @Override
    public int getItemCount() {
        return recipes != null ? recipes.size() : 0;
    }

    @Override
    public void onBindViewHolder(HomeRecipeViewHolder holder, final int position) {
        // final lets the listeners below capture this row's recipe; a rebind replaces them, so
        // clicks always use the recipe last bound to the holder.
        final Recipe recipe = recipes.get(position);
        RequestCreator creator = Picasso.get().load(recipe.getImage());
        creator.placeholder(R.drawable.place_holder_small);
        creator.into(holder.image);
        holder.title.setText(recipe.getTitle());
        holder.time.setText(recipe.getTime());
        // The count is shown only as text inside brackets, for example 7 gives "(7)".
        holder.averageRating.setText("(" + recipe.getRatingCount() + ")");
        // Converts the rating string, so "3.0" gives 3.0f; a value that is not numeric throws
        // NumberFormatException while the list scrolls.
        holder.ratingView.setRating(Float.parseFloat(recipe.getRating()));
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.openRecipe(context, recipe.getId());
            }
        });

        // The icon is set in both branches so a reused holder never keeps another recipe's heart.
        if (this.favouriteStore.isFavourite(recipe.getId()))
            holder.favouriteImage.setImageResource(R.drawable.favorite);
        else holder.favouriteImage.setImageResource(R.drawable.unfav);

        holder.favouriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues favValues = new ContentValues();
                // Looking the state up again when tapped keeps alternating taps in step with what
                // the store holds.
                if (favouriteStore.isFavourite(recipe.getId())) {
                    favouriteStore.removeFavourite(recipe.getId());
                    holder.favouriteImage
                            .setImageResource(R.drawable.unfav);
                    Toast.makeText(context,
                            context.getString(R.string.favourite_remove),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Fields stored for the favourite; the id is the value that isFavourite and
                    // removeFavourite later receive.
                    favValues.put("id", recipe.getId());
                    favValues.put("title", recipe.getTitle());
                    favValues.put("image", recipe.getImage());
                    favValues.put("time", recipe.getTime());
                    favValues.put("cat", recipe.getCategoryName());
                    favouriteStore.insert("favourite", favValues,
                                       null);

                    // The icon and toast update without checking the insert's outcome.
                    holder.favouriteImage.setImageResource(R.drawable.favorite);
                    Toast.makeText(context,
                            context.getString(R.string.favourite_add),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public HomeRecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_item, parent, false);
        return new HomeRecipeViewHolder(view);
    }

    public class HomeRecipeViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, favouriteImage;
        private RelativeLayout rootLayout;
        private TextView time, title, averageRating;
        private RatingView ratingView;

        /**
         * Views are found once per holder and reused on each bind.
         */
        private HomeRecipeViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rootLayout);
            favouriteImage = (ImageView) itemView.findViewById(R.id.image_list_fav);
            time = (TextView) itemView.findViewById(R.id.text_time);
            title = (TextView) itemView.findViewById(R.id.text_title);
            averageRating = (TextView) itemView.findViewById(R.id.textAvg);
            ratingView = (RatingView) itemView.findViewById(R.id.ratingView);
        }
    }
}
