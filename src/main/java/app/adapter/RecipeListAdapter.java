/*
 * Shows a list of recipes in a RecyclerView, filling each row from a Recipe and wiring three tap
 * actions on it. onCreateViewHolder inflates a row, and its RecipeViewHolder looks up the row's
 * views once. onBindViewHolder then loads the image through Picasso, fills in the texts and
 * rating, and sets the favourite icon from the FavoriteStore. A row tap opens the recipe by id,
 * and a favourite tap toggles both the stored favourite and the icon. A share tap copies the
 * recipe's fields into the adapter and starts a ShareImageTask, which downloads and saves the
 * image off the main thread and then opens a share chooser.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.recipe.db.FavoriteStore;
import app.recipe.model.Recipe;
import jaltetor.github.ornolfr.ratingview.RatingView;
import jaltetor.recipe.util.IntentHelper;
import jaltetor.recipe.util.NetworkUtils;
import jaltetor.recipeWeb.recipeBox.R;

/**
 * Binds recipe rows and handles each row's open, share and favourite taps. The share fields below
 * are written by a share tap and copied by the ShareImageTask that it makes.
 */
public class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.RecipeViewHolder> {
    /**
     * The list is held by reference, not copied, and a null list counts as zero rows.
     */
    private ArrayList<Recipe> recipes;
    private Context context;
    /**
     * Set on each share tap and read when a ShareImageTask is constructed; imageUrl is passed to
     * the task as its execute argument rather than copied.
     */
    private String recipeTitle, imageUrl, ingredients, directions, recipeType, videoId;
    /**
     * Created once per adapter and queried on every bind and every favourite tap.
     */
    private FavoriteStore favouriteDb;

    public RecipeListAdapter(Context context, ArrayList<Recipe> items) {
        this.recipes = items;
        this.context = context;
        favouriteDb = new FavoriteStore(this.context);
    }

    @Override
    public int getItemCount() {
        if (recipes != null) {
            return recipes.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_latest_item, parent, false);

        RecipeViewHolder viewHolder = new RecipeViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecipeViewHolder holder, int position) {

        final Recipe recipe = recipes.get(position);

        // The placeholder shows until the download finishes; a new load into the same ImageView
        // replaces the earlier one, so a recycled row does not keep the previous recipe's image.
        RequestCreator requestCreator = Picasso.get().load(recipe.getImage());
        requestCreator.placeholder(R.drawable.place_holder_big);
        requestCreator.into(holder.recipeImage);

        holder.categoryName.setText(recipe.getCategoryName());
        holder.timeText.setText(recipe.getTime());
        holder.recipeName.setText(recipe.getTitle());
        // The view count arrives as a string and is parsed to an int before
        // NetworkUtils.formatCount formats it; the rating string is likewise parsed to a float.
        holder.viewsText.setText(NetworkUtils.formatCount(Integer.parseInt(recipe.getViews())));
        holder.ratingView.setRating(Float.parseFloat(recipe.getRating()));

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the recipe id is passed on, and IntentHelper does the navigation.
                IntentHelper.openRecipe(context, recipe.getId());
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These adapter fields must be set before the task is made, because it copies
                // them for its onPostExecute. A later share tap overwrites them, not the copies.
                recipeTitle = recipe.getTitle();
                imageUrl = recipe.getImage();
                ingredients = recipe.getIngredients();
                directions = recipe.getDirections();
                recipeType = recipe.getType();
                videoId = recipe.getVideoId();

                // The task's field initializers read the share fields here, at construction,
                // before execute hands the work to a background thread.
                new ShareImageTask(context).execute(imageUrl);
            }
        });

        // The icon is set on every bind because a recycled holder still shows the icon of the row
        // it held before.
        if (favouriteDb.isFavourite(recipe.getId())) {
            holder.favouriteButton.setImageResource(R.drawable.favorite);
        } else {
            holder.favouriteButton.setImageResource(R.drawable.unfav);
        }

        holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap checks the store again instead of trusting the icon, so the toggle
                // follows the stored state even if it changed after binding.
                ContentValues favouriteValues = new ContentValues();
                if (favouriteDb.isFavourite(recipe.getId())) {
                    favouriteDb.removeFavourite(recipe.getId());
                    holder.favouriteButton.setImageResource(R.drawable.unfav);
                    Toast.makeText(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                } else {
                    // Only these five columns are written, so ingredients, directions, views and
                    // rating are not kept with a favourite.
                    favouriteValues.put("id", recipe.getId());
                    favouriteValues.put("title", recipe.getTitle());
                    favouriteValues.put("image", recipe.getImage());
                    favouriteValues.put("time", recipe.getTime());
                    favouriteValues.put("cat", recipe.getCategoryName());

                    favouriteDb.insert("favourite", favouriteValues, null);

                    holder.favouriteButton.setImageResource(R.drawable.favorite);
                    Toast.makeText(context, context.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Downloads the recipe image, saves it as a JPEG, then opens a share chooser with the text and
     * file. It uses the enclosing adapter's context and its own copies of the share fields; the
     * ctx argument is not kept.
     */
    @SuppressLint("StaticFieldLeak")
    public class ShareImageTask extends AsyncTask<String, String, String> {

        /**
         * Kept as a field so the file step can still read the path after the download block ends.
         */
        URL url;
        /**
         * Stays null when the download throws or the stream cannot be decoded.
         */
        Bitmap bitmap = null;
        File imageFile;
        /**
         * Field initializers run when the task is constructed, so these values belong to the tap
         * that made this task, even if another tap changes the adapter's fields before
         * onPostExecute runs.
         */
        String recipeTitle = RecipeListAdapter.this.recipeTitle, ingredients = RecipeListAdapter.this.ingredients,
                directions = RecipeListAdapter.this.directions, recipeType = RecipeListAdapter.this.recipeType,
                videoId = RecipeListAdapter.this.videoId;

        private ShareImageTask(Context ctx) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... args) {
            // Download and save have separate try blocks, so a failed download still reaches the
            // save step; every exception is printed, the method always returns null, and
            // onPostExecute runs afterwards either way.
            try {
                //download the image
                url = new URL(args[0]);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Take the file name from the image url path
                String imageurl = url.getPath();
                // For example, the path "/images/cake.jpg" gives the name "cake.jpg".
                String file = imageurl.substring(imageurl.lastIndexOf('/') + 1);

                File sd = Environment.getExternalStorageDirectory();
                // The file goes into a Recipe folder on external storage; mkdirs creates it and
                // any missing parents, and its result is not checked, so a folder that already
                // exists is fine.
                File dest = new File(sd.getAbsolutePath() + "/Recipe/");
                dest.mkdirs();

                // A later share of an image with the same name writes over this file.
                imageFile = new File(dest, file);

                // Closed also when a failed download left no bitmap to compress.
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    // Compress as JPEG at quality 75
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // onPostExecute runs on the main thread, which is why it can start the chooser
            // activity.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("image/jpeg");

            String body;
            // Video recipes get an extra line with a watch link built from videoId, and every
            // recipe ends with a store link built from the package name.
            if (recipeType.equals("video")) {
                // Html.fromHtml turns the stored HTML into styled text, which the string
                // concatenation then flattens to plain text.
                body = context.getString(R.string.share_recipe_title) + recipeTitle + "\n"
                        + context.getString(R.string.share_recipe_ingredient) + Html.fromHtml(ingredients) + "\n"
                        + context.getString(R.string.share_recipe_direction) + Html.fromHtml(directions) + "\n"
                        + context.getString(R.string.share_recipe_video) + "\nhttps://www.youtube.com/watch?v=" + videoId;
            } else {
                body = context.getString(R.string.share_recipe_title) + recipeTitle + "\n"
                        + context.getString(R.string.share_recipe_ingredient) + Html.fromHtml(ingredients) + "\n"
                        + context.getString(R.string.share_recipe_direction) + Html.fromHtml(directions);
            }

            body += "\n" + context.getString(R.string.share_message) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName();

            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            // The stream is a file URI pointing at the JPEG saved in doInBackground.
            sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + imageFile.getAbsolutePath()));
            context.startActivity(Intent.createChooser(sharingIntent, "Share Image"));
        }
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    public class RecipeViewHolder extends RecyclerView.ViewHolder {
        public ImageView recipeImage;
        public ImageView favouriteButton;
        public ImageView shareButton;
        /**
         * Receives the row tap that opens the recipe.
         */
        private LinearLayout rootLayout;
        private TextView categoryName;
        private TextView recipeName;
        private TextView viewsText;
        private TextView timeText;
        private RatingView ratingView;

        private RecipeViewHolder(View itemView) {
            super(itemView);
            recipeImage = itemView.findViewById(R.id.image_recipe);
            favouriteButton = itemView.findViewById(R.id.img_fav_list);
            shareButton = itemView.findViewById(R.id.img_share);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            categoryName = itemView.findViewById(R.id.text_cat_name);
            recipeName = itemView.findViewById(R.id.text_recipe_name);
            viewsText = itemView.findViewById(R.id.text_view);
            timeText = itemView.findViewById(R.id.text_time);
            ratingView = itemView.findViewById(R.id.ratingView);
        }
    }
}
