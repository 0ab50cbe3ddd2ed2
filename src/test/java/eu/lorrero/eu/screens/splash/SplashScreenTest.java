/*
 * Builds the launcher screen with and without a signed-in user and checks which activity it starts
 * next: sign-in on a fresh install, and MainActivity once signIn has run.
 */
package eu.lorrero.eu.screens.splash;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.screens.auth.AuthActivity;

/** The launcher routes by the backend's answer. */
public class SplashScreenTest extends AppTestBase {

    @Test
    public void newInstallReachesSignIn() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(AuthActivity.class, next(splash).getClass());
    }

    @Test
    public void signedInUserReachesMap() {
        signIn("500100200");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(MainActivity.class, next(splash).getClass());
    }
}
