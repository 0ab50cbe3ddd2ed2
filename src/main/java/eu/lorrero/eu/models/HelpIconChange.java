package eu.lorrero.eu.models;

/**
 * Event: the help mark changes ("new", "msg", "hide").
 */
public class HelpIconChange {

    private String type;

    public HelpIconChange(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
