// Stand-in for the Straal card SDK's DeviceInfo (billing service stand-in, see Straal).
package com.straal.sdk;

public final class DeviceInfo {
    public final String language;

    public DeviceInfo(String language) {
        this.language = language;
    }
}
