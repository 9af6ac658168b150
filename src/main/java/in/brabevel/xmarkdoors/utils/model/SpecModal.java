/*
 * Holds five strings for one spec option: title, image, price, type and value. Nothing here
 * converts or checks them, so the price stays text.
 */
package in.brabevel.xmarkdoors.utils.model;

public class SpecModal {
    private String title;
    private String image;
    private String price;
    private String type;
    private String value;

    public SpecModal(String title, String image, String price, String type, String value) {
        this.title = title;
        this.image = image;
        this.price = price;
        this.type = type;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
