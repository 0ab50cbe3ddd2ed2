package eu.lorrero.eu.utils;

import com.squareup.otto.Bus;

/**
 * The app's one Otto bus. Posting and registering happen on the main thread (Otto's default).
 */
public class EventBus {

    private static final Bus BUS = new Bus();

    public static Bus get() {
        return BUS;
    }
}
