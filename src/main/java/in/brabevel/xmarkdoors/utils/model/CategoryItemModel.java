/*
 * Holds a category's name, id and image URL, set once. SubCategoriesActivity fills the URL as
 * rootUrl plus the server path.
 */
package in.brabevel.xmarkdoors.utils.model;

public class CategoryItemModel {
    private String categoryName;
    private String categoryId;
    private String categoryImage;

    public CategoryItemModel(String categoryName, String categoryId, String categoryImage) {
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.categoryImage = categoryImage;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
