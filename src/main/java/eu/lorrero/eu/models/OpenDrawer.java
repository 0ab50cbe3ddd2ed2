package eu.lorrero.eu.models;

/**
 * Event: open the side menu.
 */
public class OpenDrawer {
}
