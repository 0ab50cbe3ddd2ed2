package eu.lorrero.eu.models;

/**
 * Event: the number of the user's active rides.
 */
public class DrivingListSize {

    private int size;

    public DrivingListSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
