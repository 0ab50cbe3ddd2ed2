package eu.lorrero.eu.models;

import java.util.List;

/**
 * Wallet state: the account (one entry) and the top-up packages.
 */
public class BalancePackage {

    private List<Me> me;
    private List<Packages> packages;

    public List<Me> getMe() {
        return me;
    }

    public List<Packages> getPackages() {
        return packages;
    }
}
