package eu.lorrero.eu.models.events;

/**
 * Event: open the long-term rent screen.
 */
public class OnStartLongRentActivity {
}
