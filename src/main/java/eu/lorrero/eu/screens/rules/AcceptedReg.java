package eu.lorrero.eu.screens.rules;

/**
 * Event: the rules were read and accepted (or not).
 */
public class AcceptedReg {

    private boolean accepted;

    public AcceptedReg(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
