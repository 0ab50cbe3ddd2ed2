package eu.lorrero.eu.models;

/**
 * The user's referral code and the text to share with it.
 */
public class Referral {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
