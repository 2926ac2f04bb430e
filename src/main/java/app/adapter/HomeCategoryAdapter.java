/*
 * Binds category tiles for the home screen from row_home_cat_item: each holder keeps the image and
 * name views, and onBindViewHolder loads the category image with Picasso and sets the name. The
 * row count and the content both come from the list given to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import app.recipe.model.Category;
import jaltetor.recipeWeb.recipeBox.R;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.HomeCategoryViewHolder> {

    private ArrayList<Category> categories;

    public HomeCategoryAdapter(Context context, ArrayList<Category> categories) {
        // The list is held by reference, so its order and contents at bind time are what show.
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty grid instead of throwing.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(HomeCategoryViewHolder holder, int position) {
        Category category = categories.get(position);
        // place_holder_small stays visible until Picasso has loaded the image in the background.
        RequestCreator creator = Picasso.get().load(category.getImage());
        creator.placeholder(R.drawable.place_holder_small);
        creator.into(holder.image);
        holder.categoryName.setText(category.getName());
    }

    @Override
    public HomeCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_cat_item, parent, false);
        return new HomeCategoryViewHolder(view);
    }

    public class HomeCategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        private TextView categoryName;

        /**
         * recipe_image and text_cat are resolved once here and reused on every bind.
         */
        private HomeCategoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.recipe_image);
            RelativeLayout rootLayout = (RelativeLayout) itemView.findViewById(R.id.rootLayout);
            categoryName = (TextView) itemView.findViewById(R.id.text_cat);

        }
    }
}
