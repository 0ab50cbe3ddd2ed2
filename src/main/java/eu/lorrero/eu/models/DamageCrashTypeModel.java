/*
 * Ties one damaged-part option to its label view, its mark view and an id. The views and id are
 * fixed at construction. selected starts false and is the only state that changes afterwards.
 */
package eu.lorrero.eu.models;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A damaged-part choice of the report form (its label, optional mark and id).
 */
public class DamageCrashTypeModel {

    private TextView textView;
    private ImageView imageView;
    private int id;
    private boolean selected;

    public DamageCrashTypeModel(TextView textView, ImageView imageView, int id) {
        this.textView = textView;
        this.imageView = imageView;
        this.id = id;
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only flips the flag. Updating the text or mark view to match is left to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
