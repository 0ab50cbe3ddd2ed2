/*
 * There are no setters or constructor arguments, so the flags are filled only by reflective
 * deserialization. A flag missing from the JSON stays 0.
 */
package eu.lorrero.eu.models;

/**
 * Consent flags of the account (1 = given), inside AuthData and SplashInit.
 */
public class Agreements {

    private int regulations;
    private int mark1;
    private int mark2;

    public int getRegulations() {
        return regulations;
    }

    public int getMark1() {
        return mark1;
    }

    public int getMark2() {
        return mark2;
    }

    @Override
    public String toString() {
        return "Agreements{regulations=" + regulations + ", mark1=" + mark1 + ", mark2=" + mark2 + '}';
    }
}
