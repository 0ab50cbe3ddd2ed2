// Stand-in for the Straal card SDK's CurrencyCode (billing service stand-in, see Straal).
package com.straal.sdk.data;

public enum CurrencyCode {
    PLN
}
