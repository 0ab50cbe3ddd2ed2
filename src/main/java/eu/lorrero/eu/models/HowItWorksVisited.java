package eu.lorrero.eu.models;

/**
 * Event: the tutorial was seen.
 */
public class HowItWorksVisited {
}
