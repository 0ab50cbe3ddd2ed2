/*
 * Tracks one photo slot. It starts with a bitmap and its view, uploaded false and imageId 0.
 * setUploaded and setImageId are there to record the outcome of an upload.
 */
package eu.lorrero.eu.models;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A photo slot of the report form: the picture, its view and, once uploaded, the image id.
 */
public class DamageImageModel {

    private Bitmap bitmap;
    private ImageView imageView;
    private boolean uploaded;
    /**
     * Stays 0 until setImageId is called. Use isUploaded, not the id, to learn whether an id was
     * stored.
     */
    private int imageId;

    public DamageImageModel(Bitmap bitmap, ImageView imageView) {
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Replaces the picture without resetting uploaded or imageId. A caller swapping photos must
     * clear those itself.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
