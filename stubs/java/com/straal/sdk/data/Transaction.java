// Stand-in for the Straal card SDK's Transaction (billing service stand-in, see Straal).
package com.straal.sdk.data;

public final class Transaction {
    public final int amount;
    public final CurrencyCode currency;
    public final String reference;

    public Transaction(int amount, CurrencyCode currency, String reference) {
        this.amount = amount;
        this.currency = currency;
        this.reference = reference;
    }
}
