/*
 * Holds one review as three strings: the user's name, the review text and the rating. Each is
 * stored and read back unchanged through its own setter and getter.
 */
package app.model;

/**
 * One user's review of a recipe.
 */
public class Review {

    private String userName;
    private String review;
    private String rating;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
