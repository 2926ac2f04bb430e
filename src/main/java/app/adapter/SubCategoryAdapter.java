/*
 * Shows sub-categories in a RecyclerView, one image and name per row. Each row's image is loaded
 * through Picasso with a medium placeholder, and its name comes from the Category.
 * SubCategoryViewHolder looks up the row's views once, and onBindViewHolder fills them in.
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

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {
    /**
     * Held by reference, so later changes to the caller's list show up here once the adapter is
     * notified.
     */
    private ArrayList<Category> items;
    /**
     * A separate list holding the same elements items had at construction; adding to or removing
     * from items later does not change it.
     */
    private ArrayList<Category> itemsCopy;

    public SubCategoryAdapter(Context context, ArrayList<Category> items) {
        this.items = items;
        this.itemsCopy = new ArrayList<>();
        // addAll reads the passed list, so the constructor needs a non-null list even though
        // getItemCount treats a null list as zero rows.
        this.itemsCopy.addAll(items);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sub_cat_item, parent, false);
        return new SubCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, final int position) {
        final Category category = items.get(position);

        // The placeholder shows until the download finishes, and a new load into a recycled row's
        // ImageView replaces the earlier one.
        RequestCreator requestCreator = Picasso.get().load(category.getImage());
        requestCreator.placeholder(R.drawable.place_holder_medium);
        requestCreator.into(holder.categoryImage);

        holder.categoryName.setText(category.getName());
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView categoryImage;
        private TextView categoryName;

        private SubCategoryViewHolder(View itemView) {
            super(itemView);
            categoryImage = itemView.findViewById(R.id.image);
            RelativeLayout rootLayout = itemView.findViewById(R.id.rootLayout);

            categoryName = itemView.findViewById(R.id.text_cat);
        }
    }
}
