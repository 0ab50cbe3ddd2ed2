package eu.lorrero.eu.models;

import android.graphics.Bitmap;

/**
 * Event: the user's name or avatar changed (bitmap null = name only).
 */
public class UpdateUser {

    private Bitmap bitmap;

    public UpdateUser(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
