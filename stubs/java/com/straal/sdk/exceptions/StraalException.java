// Stand-in for the Straal card SDK's StraalException (billing service stand-in, see Straal).
package com.straal.sdk.exceptions;

public class StraalException extends Exception {
    public StraalException(String message) {
        super(message);
    }
}
