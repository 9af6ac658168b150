/*
 * Holds one category string, fixed at construction.
 */
package in.brabevel.xmarkdoors.utils.model;

public class CategoryModal {
    private String category;

    public CategoryModal(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
