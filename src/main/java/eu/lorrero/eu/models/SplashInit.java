/*
 * Holds the values of a start-up response: four int flags or codes, a text message and an optional
 * Agreements object. Getters and setters pass values through unchanged, and toString joins every
 * field into one line.
 */
package eu.lorrero.eu.models;

public class SplashInit {

    /**
     * These four values are ints rather than booleans, and no range is enforced, so any int the
     * source sends is kept.
     */
    private int emulator;
    private int authorized;
    private int launch;
    private String message;
    private int showAgreements;
    private Agreements agreements;

    public SplashInit(int emulator, int authorized, int launch, String message, int showAgreements, Agreements agreements) {
        this.emulator = emulator;
        this.authorized = authorized;
        this.launch = launch;
        this.message = message;
        this.showAgreements = showAgreements;
        this.agreements = agreements;
    }

    public int getEmulator() {
        return emulator;
    }

    public void setEmulator(int emulator) {
        this.emulator = emulator;
    }

    public int getAuthorized() {
        return authorized;
    }

    public void setAuthorized(int authorized) {
        this.authorized = authorized;
    }

    public int getLaunch() {
        return launch;
    }

    public void setLaunch(int launch) {
        this.launch = launch;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getShowAgreements() { return showAgreements; }

    public void setShowAgreements(int showAgreements) { this.showAgreements = showAgreements; }

    public Agreements getAgreements() { return agreements; }

    public void setAgreements(Agreements agreements) {
        this.agreements = agreements;
    }

    @Override
    public String toString() {
        // The null test writes "null" when no agreements are set; otherwise the nested object
        // supplies its own text, so that part of the output depends on Agreements.toString.
        return "SplashInit{" +
                "emulator=" + emulator +
                ", authorized=" + authorized +
                ", launch=" + launch +
                ", message='" + message + '\'' +
                ", showAgreements=" + showAgreements +
                ", agreements= " + (agreements == null ? "null" : agreements.toString());
    }
}
