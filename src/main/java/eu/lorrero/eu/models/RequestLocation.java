package eu.lorrero.eu.models;

/**
 * Event: the map asks for a fix.
 */
public class RequestLocation {
}
