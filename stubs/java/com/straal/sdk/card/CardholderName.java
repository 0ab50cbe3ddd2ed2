// Stand-in for the Straal card SDK's CardholderName (billing service stand-in, see Straal).
package com.straal.sdk.card;

public final class CardholderName {
    public final String value;

    public CardholderName(String value) {
        this.value = value;
    }
}
