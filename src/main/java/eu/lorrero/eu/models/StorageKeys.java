/*
 * Collects key names as static strings so that every reader and writer of a stored value uses one
 * spelling for its key.
 */
package eu.lorrero.eu.models;

public class StorageKeys {
    public static String LANGUAGE = "language";
    public static String TOKEN = "token";

    /**
     * The stored text, not the constant name, identifies the entry, so changing a value such as
     * "fcmToken" means entries written under the old text are no longer found.
     */
    public static String FCM_TOKEN = "fcmToken";
    public static String HOW_IT_WORKS_VISITED = "isHowItWorksVisited";
    public static String IS_SCOOTER_RENTED = "isScooterRented";
    public static String SHOW_FIRST_TIME_TUTORIALS = "showFirstTimeTutorials";
    public static String CAN_LOAD_SCOOTERS = "canLoadScooters";
    public static String SHOW_PARKING_SPOT_INFO_DIALOG = "showParkingSpotInfoDialog";
    public static String SPOT_IMAGE_INDEX = "spotImageIndex";
    public static String UNREAD_NOTIFICATIONS = "unreadNotifications";
    public static String AVATAR = "avatar";

    public static String END_RENT_SCOOTER_QR = "endRentScooterQr";
    public static String SEND_AREA_LOCATION = "sendAreaLocation";

    public static String USER_ID = "userId";
    public static String USERNAME = "username";
    public static String REFRESH_TOKEN = "refreshToken";

    /**
     * These keys are distinct from TOKEN and REFRESH_TOKEN, so values stored under them are
     * separate entries from the main token pair.
     */
    public static String TEMP_TOKEN = "tempToken";
    public static String TEMP_REFRESH_TOKEN = "tempRefreshToken";
}
