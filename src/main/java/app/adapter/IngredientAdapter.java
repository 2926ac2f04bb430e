/*
 * Lists ingredient lines, one per row from row_ingredient, each rendered through Html.fromHtml so
 * markup in the string shows as styled text. The list is held by reference, and a null list shows
 * no rows.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jaltetor.recipeWeb.recipeBox.R;

public class IngredientAdapter extends RecyclerView.Adapter<IngredientAdapter.IngredientViewHolder> {

    private ArrayList<String> ingredients;

    public IngredientAdapter(Context context, ArrayList<String> ingredients) {
        this.ingredients = ingredients;
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list.
        return ingredients != null ? ingredients.size() : 0;
    }

    @Override
    public void onBindViewHolder(IngredientViewHolder holder, int position) {
        // Markup is interpreted, not shown as text: "<b>2</b> eggs" shows "2" in bold, followed by
        // " eggs".
        holder.text.setText(Html.fromHtml(ingredients.get(position)));
    }

    @Override
    public IngredientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ingredient, parent, false);
        return new IngredientViewHolder(view);
    }

    public class IngredientViewHolder extends RecyclerView.ViewHolder {
        public TextView text;


        private IngredientViewHolder(View itemView) {
            super(itemView);
            // The single text view is looked up once and reused.
            text = (TextView) itemView.findViewById(R.id.textIngredient);
        }
    }
}
