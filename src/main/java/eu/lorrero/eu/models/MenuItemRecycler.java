package eu.lorrero.eu.models;

/**
 * A row of the side menu: its id (R.id.menu_*), title, icon and the "new" mark.
 */
public class MenuItemRecycler {

    private int viewId;
    private String title;
    private int iconRes;
    private boolean highlighted;

    public MenuItemRecycler(int viewId, String title, int iconRes, boolean highlighted) {
        this.viewId = viewId;
        this.title = title;
        this.iconRes = iconRes;
        this.highlighted = highlighted;
    }

    public int getViewId() {
        return viewId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
