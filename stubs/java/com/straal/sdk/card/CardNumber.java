// Stand-in for the Straal card SDK's CardNumber (billing service stand-in, see Straal).
package com.straal.sdk.card;

public final class CardNumber {
    public final String value;

    public CardNumber(String value) {
        this.value = value;
    }
}
