package eu.lorrero.eu.models;

/**
 * Run after a dialog's button.
 */
public interface ActionCallback {
    void run();
}
