package eu.lorrero.eu.models;

/**
 * Event: the device went offline.
 */
public class LostConnectionModel {
}
