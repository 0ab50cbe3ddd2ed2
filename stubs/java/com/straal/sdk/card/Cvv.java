// Stand-in for the Straal card SDK's Cvv (billing service stand-in, see Straal).
package com.straal.sdk.card;

public final class Cvv {
    public final String value;

    public Cvv(String value) {
        this.value = value;
    }
}
