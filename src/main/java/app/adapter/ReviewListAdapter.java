/*
 * Shows a list of reviews, with each row giving the user name, the review text and its rating on a
 * background that alternates by position. The adapter keeps the list by reference and counts a
 * null list as empty. ReviewViewHolder looks up each row's views once, and onBindViewHolder fills
 * them in.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.Review;
import jaltetor.github.ornolfr.ratingview.RatingView;
import jaltetor.recipeWeb.recipeBox.R;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.ReviewViewHolder> {
    private ArrayList<Review> reviews;
    private Context context;

    public ReviewListAdapter(Context context, ArrayList<Review> items) {
        this.reviews = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (reviews != null) {
            return reviews.size();
        } else {
            return 0;
        }
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_review_item, parent, false);

        ReviewViewHolder viewHolder = new ReviewViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ReviewViewHolder holder, int position) {

        Review review = reviews.get(position);
        // A user name that is the literal text "null" is shown as blank instead of printing that
        // word.
        if (!review.getUserName().equals("null")) {
            holder.userName.setText(review.getUserName());
        } else {
            holder.userName.setText("");
        }
        holder.userReview.setText(review.getReview());
        // The rating arrives as a string and is parsed to a float for the RatingView.
        holder.ratingView.setRating(Float.parseFloat(review.getRating()));

        // Odd positions take bg_2 and even ones bg_1, so positions 0, 1 and 2 get bg_1, bg_2 and
        // bg_1; the colour is set on every bind because a recycled row keeps its old one.
        if (position % 2 == 1) {
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.review_list_bg_2));
        } else {
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.review_list_bg_1));
        }
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private TextView userName;
        private TextView userReview;
        private RatingView ratingView;

        private ReviewViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            userName = itemView.findViewById(R.id.text_user_name);
            userReview = itemView.findViewById(R.id.text_user_review);
            ratingView = itemView.findViewById(R.id.ratingView);
        }
    }
}
