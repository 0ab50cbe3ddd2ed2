package eu.lorrero.eu.utils;

import com.squareup.otto.Produce;

import eu.lorrero.eu.models.DrivingListSize;

/**
 * Keeps the number of active rides in the list the map last received, and hands it as
 * DrivingListSize to every subscriber that registers (CardsActivity refuses to remove a card
 * while it is above 0). Registered on the bus for good on the first count (main thread).
 */
public class DrivingListSizeProducer {

    private static DrivingListSizeProducer instance;
    private int size;

    public static void setSize(int size) {
        boolean first = instance == null;
        if (first)
            instance = new DrivingListSizeProducer();
        instance.size = size;
        if (first)
            EventBus.get().register(instance);
    }

    @Produce
    public DrivingListSize produceDrivingListSize() {
        return new DrivingListSize(size);
    }
}
