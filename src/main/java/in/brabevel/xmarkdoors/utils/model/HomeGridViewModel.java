/*
 * Holds one grid cell's title, price text, category, image URL and integer id. For products, pid
 * holds the product id. For MainActivity's orders list, it holds the order id.
 */
package in.brabevel.xmarkdoors.utils.model;

public class HomeGridViewModel {
    private String itemName;
    private String price;
    private String category;
    private String imagePath;
    private int pid;

    public HomeGridViewModel(String itemName, String price, String category, String imagePath, int pid) {
        this.itemName = itemName;
        this.price = price;
        this.category = category;
        this.imagePath = imagePath;
        this.pid = pid;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPrice() {
        return price;
    }

    public String getCategory() {
        return category;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getPid() {
        return pid;
    }
}
