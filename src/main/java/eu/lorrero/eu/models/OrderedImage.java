package eu.lorrero.eu.models;

import android.graphics.Bitmap;

/**
 * A downloaded image with its position in the list.
 */
public class OrderedImage {

    private int order;
    private Bitmap image;

    public OrderedImage(int order, Bitmap image) {
        this.order = order;
        this.image = image;
    }

    public int getOrder() {
        return order;
    }

    public Bitmap getImage() {
        return image;
    }
}
