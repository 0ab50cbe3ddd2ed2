package eu.lorrero.eu.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.auth.AuthActivity;
import eu.lorrero.eu.screens.splash.SplashScreen;

/** A request with a stale access token is refreshed once and repeated. */
public class TokenAuthenticatorTest extends AppTestBase {

    private static final String JAN = "500100200";

    /**
     * The one-element array lets the lambda store the intent it polls for, since a lambda cannot
     * assign a local variable; getNextStartedActivity takes the intent off the shadow's queue, so
     * it is read only once.
     */
    private static String routeFromSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void staleTokenIsRefreshedAndTheRequestSucceeds() {
        signIn(JAN);
        backend.expireToken(JAN);
        // Both values are taken before the splash runs, so later checks can tell whether the
        // refresh replaced them.
        String stale = storage().getString(StorageKeys.TOKEN), oldRefresh = storage().getString(StorageKeys.REFRESH_TOKEN);

        assertEquals(MainActivity.class.getName(), routeFromSplash());
        Backend.User jan = backend.user(JAN);
        assertEquals(oldRefresh, backend.lastForm("auth/refresh").get("refresh_token"));
        // The user's current token on the backend is a new one, not the stale token the app first
        // sent.
        assertNotEquals(stale, jan.token);
        assertEquals(jan.token, storage().getString(StorageKeys.TOKEN));
        assertEquals(jan.refreshToken, storage().getString(StorageKeys.REFRESH_TOKEN));
        assertEquals(jan.id, storage().getInt(StorageKeys.USER_ID));
    }

    @Test
    public void refusedRefreshGivesUpWithoutALoop() {
        signIn(JAN);
        backend.expireToken(JAN);
        // Overwrites the stored refresh token with a value the test expects the backend to refuse.
        storage().setString(StorageKeys.REFRESH_TOKEN, "rt-revoked");
        String stale = storage().getString(StorageKeys.TOKEN);

        assertEquals(AuthActivity.class.getName(), routeFromSplash());
        assertEquals("rt-revoked", backend.lastForm("auth/refresh").get("refresh_token"));
        // Nothing stored changed after the refusal, so the splash gave up after one refresh and
        // sent the user to sign-in.
        assertEquals(stale, storage().getString(StorageKeys.TOKEN));
        assertEquals("rt-revoked", storage().getString(StorageKeys.REFRESH_TOKEN));
    }
}
