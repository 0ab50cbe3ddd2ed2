package eu.lorrero.eu.models;

/**
 * Event: report a damage of the scooter with this QR.
 */
public class OpenReportDialog {

    private String qr;

    public OpenReportDialog(String qr) {
        this.qr = qr;
    }

    public String getQr() {
        return qr;
    }
}
