/*
 * Holds a category's id, name and image, plus thumbnail and icon strings. Every value is stored
 * exactly as given, so a field that is never set stays null. The same type serves top-level
 * categories and sub categories.
 */
package app.recipe.model;

/**
 * A category or a sub category.
 */
public class Category {

    private String id;
    private String name;
    private String image;
    private String imageThumb;
    private String thumbnail;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
