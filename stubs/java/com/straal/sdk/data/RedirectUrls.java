// Stand-in for the Straal card SDK's RedirectUrls (billing service stand-in, see Straal).
package com.straal.sdk.data;

public final class RedirectUrls {
    public final String successUrl;
    public final String failureUrl;

    public RedirectUrls(String successUrl, String failureUrl) {
        this.successUrl = successUrl;
        this.failureUrl = failureUrl;
    }
}
