/*
 * Carries one recipe's fields as plain strings, including numbers such as views, time and ratings,
 * so callers must parse them before doing arithmetic. Setter names follow the server's keys while
 * getters use shorter names: setRecipeName fills getTitle, and setRecipeImageBig fills getImage.
 */
package app.recipe.model;

/**
 * One recipe as the lists, the favourites store and the share text read it.
 */
public class Recipe {

    /**
     * FavoriteStore.getAll fills only id, title, the big image, time and category name. A recipe
     * read from favourites therefore has null in every other field.
     */
    private String id;
    private String title;
    private String type;
    private String videoId;
    private String imageSmall;
    private String imageBig;
    private String views;
    private String time;
    private String categoryName;
    /**
     * ratingCount and rating are filled by setTotalRate and setRateAvg, whose names do not match
     * their getters.
     */
    private String ratingCount;
    private String rating;
    private String directions;
    private String ingredients;

    public String getId() {
        return id;
    }

    public void setRecipeId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setRecipeName(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setRecipeType(String type) {
        this.type = type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setRecipeImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    /**
     * The big image, recipe_image_b.
     */
    public String getImage() {
        return imageBig;
    }

    public void setRecipeImageBig(String imageBig) {
        this.imageBig = imageBig;
    }

    public String getViews() {
        return views;
    }

    public void setRecipeViews(String views) {
        this.views = views;
    }

    public String getTime() {
        return time;
    }

    public void setRecipeTime(String time) {
        this.time = time;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * The number of ratings, total_rate.
     */
    public String getRatingCount() {
        return ratingCount;
    }

    public void setTotalRate(String ratingCount) {
        this.ratingCount = ratingCount;
    }

    /**
     * The average rating, rate_avg.
     */
    public String getRating() {
        return rating;
    }

    public void setRateAvg(String rating) {
        this.rating = rating;
    }

    public String getDirections() {
        return directions;
    }

    /**
     * Directions and ingredients are each kept as one whole string, with no splitting into steps
     * or items.
     */
    public void setRecipeDirection(String directions) {
        this.directions = directions;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setRecipeIngredients(String ingredients) {
        this.ingredients = ingredients;
    }
}
