// Stand-in for the Straal card SDK's Straal client. Straal is a billing service, so this is a
// plain stand-in that charges nothing and answers unpaid: the 3-D Secure step hands the caller a
// cancelled (card not added) result. Only test code may set `paid` to have it answer success.
package com.straal.sdk;

import android.os.Handler;
import android.os.Looper;

import com.straal.sdk.exceptions.StraalException;

import java.util.Map;
import java.util.function.Consumer;

public class Straal {
    /** Set only by tests: the 3-D Secure step then succeeds. Nothing in the app sets it. */
    public static boolean paid;

    private final Config config;

    public Straal(Config config) {
        this.config = config;
    }

    /** Answers later on the main thread: an unauthorised call fails, else the 3-D Secure step runs. */
    public void performAsync(CreateTransactionWithCardOperation operation, Straal3dsTransactionHandler handler,
                             Consumer<StraalException> onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String authorization = config.headers.get("Authorization");
            if (authorization == null || !authorization.startsWith("Bearer "))
                onError.accept(new StraalException("Unauthorized"));
            else
                handler.launch(operation);
        });
    }

    public static final class Config {
        final String url;
        final Map<String, String> headers;
        final DeviceInfo deviceInfo;

        public Config(String url, Map<String, String> headers, DeviceInfo deviceInfo) {
            this.url = url;
            this.headers = headers;
            this.deviceInfo = deviceInfo;
        }
    }
}
