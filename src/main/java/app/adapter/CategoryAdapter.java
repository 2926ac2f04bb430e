/*
 * Feeds a RecyclerView with category rows: onCreateViewHolder inflates row_cat_item and keeps its
 * image and name views in a holder, and onBindViewHolder fills them from the category at the given
 * position. Both the row count and the binding read the categories list passed to the constructor,
 * so that list's contents and order decide what appears.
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

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private ArrayList<Category> filteredCategories;
    private ArrayList<Category> categories;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.categories = categories;
        // A second list starts with the same elements as categories; addAll copies them once, so
        // later changes to categories do not reach it, and a null list throws here.
        filteredCategories = new ArrayList<>();
        this.filteredCategories.addAll(categories);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category category = categories.get(position);
        // Picasso loads the image in the background and shows place_holder_medium in the ImageView
        // until the image arrives.
        RequestCreator creator = Picasso.get().load(category.getImage());
        creator.placeholder(R.drawable.place_holder_medium);
        creator.into(holder.image);
        holder.categoryName.setText(category.getName());
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cat_item, parent, false);
        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        private TextView categoryName;


        /**
         * Views are looked up once per holder, and each later bind reuses them.
         */
        private CategoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            RelativeLayout rootLayout = (RelativeLayout) itemView.findViewById(R.id.rootLayout);
            categoryName = (TextView) itemView.findViewById(R.id.text_cat);

        }
    }
}
