package eu.lorrero.eu.models;

/**
 * Event: a payment ended; close the payment page.
 */
public class WebViewClose {
}
