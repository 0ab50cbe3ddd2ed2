// Stand-in for the Straal card SDK's CreditCard (billing service stand-in, see Straal).
package com.straal.sdk.card;

public final class CreditCard {
    public final CardholderName name;
    public final CardNumber number;
    public final Cvv cvv;
    public final ExpiryDate expiryDate;

    public CreditCard(CardholderName name, CardNumber number, Cvv cvv, ExpiryDate expiryDate) {
        this.name = name;
        this.number = number;
        this.cvv = cvv;
        this.expiryDate = expiryDate;
    }
}
