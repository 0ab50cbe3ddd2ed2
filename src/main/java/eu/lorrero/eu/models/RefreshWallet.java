package eu.lorrero.eu.models;

/**
 * Event: reload the wallet.
 */
public class RefreshWallet {
}
