package eu.lorrero.eu.screens.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.dialogs.AgreementsDialog;
import eu.lorrero.eu.screens.rules.RulesDialog;
import eu.lorrero.eu.screens.splash.SplashScreen;
import eu.lorrero.eu.utils.Variables;

/** Sign-in by phone and SMS code, consents, rules and privacy policy. */
public class AuthActivityTest extends AppTestBase {

    /**
     * Starts the splash with nothing signed in and returns the activity it hands over to, which
     * these tests treat as the sign-in screen.
     */
    private static AuthActivity openAuth() {
        return next(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    /**
     * Idling the main looper runs work the click posted, so assertions see its result; replies
     * from the backend still need waitFor.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same field and button take the phone number first and the SMS code once a code has been
     * sent, as the tests below submit both through here.
     */
    private static void submit(AuthActivity auth, String text) {
        auth.phone.setText(text);
        click(auth.login);
    }

    /**
     * The checked InterruptedException is rethrown as an AssertionError so callers need no throws
     * clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Same polling pattern as in the token test: the array carries the intent out of the lambda,
     * and reading it removes it from the shadow's queue.
     */
    private static String started(android.app.Activity from) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0].getComponent().getClassName();
    }

    /**
     * requireView throws if the dialog's view has not been created yet, which is why callers idle
     * the looper after the dialog appears.
     */
    private static View view(AgreementsDialog dialog, int id) {
        return dialog.requireView().findViewById(id);
    }

    @Test
    public void signInWithPhoneAndSmsCode() {
        AuthActivity auth = openAuth();
        submit(auth, "500100200");
        // The resend button turning visible marks that the sign-in reply arrived.
        waitFor(() -> auth.resend.getVisibility() == View.VISIBLE);
        assertEquals("We have sent you a code by SMS", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, auth.email.getVisibility());
        Map<String, String> first = backend.lastForm("auth/sign-in");
        // With no selection made, the spinner's default gives area code 48.
        assertEquals("48", first.get("area_code"));
        click(auth.resend);
        // lastForm is compared by reference, so the wait ends only when a newer form is recorded
        // for the resent request.
        waitFor(() -> backend.lastForm("auth/sign-in") != first);
        // The noty field differs between the first send and the resend.
        assertNotEquals(first.get("noty"), backend.lastForm("auth/sign-in").get("noty"));

        submit(auth, Backend.SMS_CODE);
        assertEquals(MainActivity.class.getName(), started(auth));
        Backend.User jan = backend.user("500100200");
        assertEquals(jan.username, storage().getString(StorageKeys.USERNAME));
        assertEquals(jan.avatar, storage().getString(StorageKeys.AVATAR));
        assertEquals(jan.token, storage().getString(StorageKeys.TOKEN));
        assertEquals(jan.refreshToken, storage().getString(StorageKeys.REFRESH_TOKEN));
        assertEquals(jan.id, storage().getInt(StorageKeys.USER_ID));
    }

    @Test
    public void signInChecks() {
        AuthActivity auth = openAuth();
        String wrongPhone = auth.getString(R.string.auth_wrong_phone_number);
        // Eight digits are rejected locally under the default area code.
        submit(auth, "50010020");
        assertEquals(wrongPhone, ShadowToast.getTextOfLatestToast());
        auth.areaCodeSpinner.setSelection(1);   // +355
        // Under +355, three digits and fourteen digits are both rejected; assertNull below
        // confirms none of the three attempts reached the backend.
        submit(auth, "123");
        assertEquals(wrongPhone, ShadowToast.getTextOfLatestToast());
        submit(auth, "12345678901234");
        assertEquals(wrongPhone, ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastForm("auth/sign-in"));

        submit(auth, "(1) 234 567");                // a new number: the server asks for e-mail and referral
        waitFor(() -> auth.resend.getVisibility() == View.VISIBLE);
        // Brackets and spaces are stripped before sending: "(1) 234 567" goes out as "1234567".
        assertEquals("1234567", backend.lastForm("auth/sign-in").get("phone"));
        assertEquals("355", backend.lastForm("auth/sign-in").get("area_code"));
        assertEquals(View.VISIBLE, auth.email.getVisibility());
        assertEquals(View.VISIBLE, auth.referral.getVisibility());

        String wrongCode = auth.getString(R.string.auth_wrong_sms_code);
        // Four-digit and seven-digit codes are both rejected locally with the wrong-code text.
        submit(auth, "1234");
        assertEquals(wrongCode, ShadowToast.getTextOfLatestToast());
        submit(auth, "1234567");
        assertEquals(wrongCode, ShadowToast.getTextOfLatestToast());
        // An e-mail without an @ is rejected before sending, even with the right SMS code.
        auth.email.setText("driver-at-example");
        submit(auth, Backend.SMS_CODE);
        assertEquals(auth.getString(R.string.auth_wrong_email), ShadowToast.getTextOfLatestToast());

        auth.email.setText("driver@example.com");
        // "54321" passes the local checks, so the server's error decides the outcome.
        submit(auth, "54321");
        waitToast("Wrong SMS code");                // the error body's msg
        // After the server error the button is usable again and no screen was started.
        assertTrue(auth.login.isEnabled());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    /** Waits for a toast after the given count shown; returns its text. */
    private static String nextToast(int shown) {
        // Counting toasts instead of matching text lets two failures in a row with identical text
        // each be detected.
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signInFailuresShowAnError() {
        AuthActivity auth = openAuth();
        String tryAgain = auth.getString(R.string.error_try_again);
        // Only the next sign-in request gets this 502 reply; later ones are answered normally.
        backend.answerNext("auth/sign-in", new MockResponse().setResponseCode(502).setBody("Bad gateway"));
        int shown = ShadowToast.shownToastCount();
        submit(auth, "500100200");                  // an error reply that is not the server's JSON
        assertEquals(tryAgain, nextToast(shown));
        // The latest dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        backend.shutdown();
        submit(auth, "500100200");                  // no connection
        // The count is one higher because the first failure's toast is already counted.
        assertEquals(tryAgain, nextToast(shown + 1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(auth.login.isEnabled());
    }

    /**
     * Sends the number, waits for the code step, then sends the SMS code and waits for the
     * agreements dialog; the final idle lets the dialog create its view before requireView is
     * used.
     */
    private AgreementsDialog consentStep(AuthActivity auth) {
        submit(auth, "500100500");
        waitFor(() -> auth.resend.getVisibility() == View.VISIBLE);
        submit(auth, Backend.SMS_CODE);
        waitFor(() -> auth.getSupportFragmentManager().findFragmentByTag("Agreements dialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (AgreementsDialog) auth.getSupportFragmentManager().findFragmentByTag("Agreements dialog");
    }

    @Test
    public void consentsBeforeTheSession() {
        storage().setString(StorageKeys.LANGUAGE, "");   // no language chosen yet: the Polish rules
        AuthActivity auth = openAuth();
        AgreementsDialog dialog = consentStep(auth);
        Backend.User zofia = backend.user("500100500");
        // Until consent, the session tokens sit only in the temporary keys and the main token
        // stays empty.
        assertEquals(zofia.token, storage().getString(StorageKeys.TEMP_TOKEN));
        assertEquals(zofia.refreshToken, storage().getString(StorageKeys.TEMP_REFRESH_TOKEN));
        assertEquals("", storage().getString(StorageKeys.TOKEN));
        // Confirm starts disabled until the rules are accepted.
        assertFalse(view(dialog, R.id.agreements_dialog_confirm_btn).isEnabled());

        click(view(dialog, R.id.open_rules_txt));
        RulesDialog rules = (RulesDialog) auth.getSupportFragmentManager().findFragmentByTag("Rules");
        WebView page = rules.requireView().findViewById(R.id.rules_webview);
        // With the language empty, the rules page loaded is TERMS_AND_CONDITIONS, not a language
        // variant.
        assertEquals(Variables.TERMS_AND_CONDITIONS, shadowOf(page).getLastLoadedUrl());
        // Waits over a second so that accepting_regulations_time, checked below to be at least 1,
        // has time to count.
        sleep(1100);
        click(rules.requireView().findViewById(R.id.rules_accept_btn));
        // Accepting inside the rules dialog ticks the checkbox in the agreements dialog and
        // enables confirm.
        assertTrue(((android.widget.CheckBox) view(dialog, R.id.rules_checkbox)).isChecked());
        assertTrue(view(dialog, R.id.agreements_dialog_confirm_btn).isEnabled());

        click(view(dialog, R.id.agreements_dialog_confirm_btn));
        assertEquals(MainActivity.class.getName(), started(auth));
        Map<String, String> sent = backend.lastForm("agreements");
        // use_conditions and mode are sent as "1"; after the reply the backend records regulations
        // as 1.
        assertEquals("1", sent.get("use_conditions"));
        assertEquals("1", sent.get("mode"));
        assertTrue(Integer.parseInt(sent.get("accepting_regulations_time")) >= 1);
        assertEquals(1, zofia.regulations);
        // Confirming moves the tokens from the temporary keys into the main keys and empties the
        // temporary ones.
        assertEquals(zofia.token, storage().getString(StorageKeys.TOKEN));
        assertEquals(zofia.refreshToken, storage().getString(StorageKeys.REFRESH_TOKEN));
        assertEquals("", storage().getString(StorageKeys.TEMP_TOKEN));
        assertEquals("", storage().getString(StorageKeys.TEMP_REFRESH_TOKEN));
    }

    @Test
    public void backOnConsentsClosesSignIn() {
        AuthActivity auth = openAuth();
        AgreementsDialog dialog = consentStep(auth);
        // Backing out finishes the sign-in screen without sending the agreements or storing a
        // session.
        click(view(dialog, R.id.agreements_dialog_back_btn));
        assertTrue(auth.isFinishing());
        assertNull(backend.lastForm("agreements"));
        assertEquals("", storage().getString(StorageKeys.TOKEN));
    }

    @Test
    public void consentsClosedWhileTheyAreSent() {
        AuthActivity auth = openAuth();
        // The first failure is an HTTP 500; a new splash then shows the dialog again and gets a
        // reply cut off in its body.
        closeWhileSent(auth, consentStep(auth), new MockResponse().setResponseCode(500));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();   // asks for them again
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("Agreements dialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        closeWhileSent(splash, (AgreementsDialog) splash.getSupportFragmentManager().findFragmentByTag("Agreements dialog"),
                new MockResponse().setBody("{}").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
    }

    /** Confirms over a slow network, closes the dialog before the answer, then gets the answer. */
    private void closeWhileSent(Activity host, AgreementsDialog dialog, MockResponse answer) {
        // Ticking the checkbox directly enables confirm without opening the rules.
        click(view(dialog, R.id.rules_checkbox));
        // The one-second header delay keeps the request pending while the back button is clicked.
        backend.answerNext("agreements", answer.setHeadersDelay(1, TimeUnit.SECONDS));
        int shown = ShadowToast.shownToastCount();
        click(view(dialog, R.id.agreements_dialog_confirm_btn));
        click(view(dialog, R.id.agreements_dialog_back_btn));
        // The error toast still appears after the dialog was closed, and the host finishes.
        assertEquals(host.getString(R.string.error_try_again), nextToast(shown));
        assertTrue(host.isFinishing());
    }

    @Test
    public void consentsShownAgainWhenTheScreenIsRecreated() {
        // AuthActivity is built directly so the controller can recreate it.
        ActivityController<AuthActivity> screen = Robolectric.buildActivity(AuthActivity.class).setup();
        consentStep(screen.get());
        screen.recreate();                          // rotation or a restored process
        shadowOf(Looper.getMainLooper()).idle();
        AgreementsDialog dialog = (AgreementsDialog) screen.get().getSupportFragmentManager().findFragmentByTag("Agreements dialog");
        // After recreation the fragment manager restores the agreements dialog, and it is showing.
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void rulesAndPrivacyPolicyInTheUsersLanguage() {
        // A signed-in user lacking consent makes the splash show the agreements dialog itself.
        signIn("500100500");                        // consent missing: the splash asks for it
        storage().setString(StorageKeys.LANGUAGE, "en");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("Agreements dialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        AgreementsDialog dialog = (AgreementsDialog) splash.getSupportFragmentManager().findFragmentByTag("Agreements dialog");

        click(view(dialog, R.id.open_rules_txt));
        RulesDialog rules = (RulesDialog) splash.getSupportFragmentManager().findFragmentByTag("Rules");
        WebView page = rules.requireView().findViewById(R.id.rules_webview);
        assertEquals(Variables.TERMS_AND_CONDITIONS_EN, shadowOf(page).getLastLoadedUrl());
        // Opened from the agreements dialog, the rules show the accept button.
        assertEquals(View.VISIBLE, rules.requireView().findViewById(R.id.rules_accept_btn).getVisibility());
        click(rules.requireView().findViewById(R.id.rules_close_btn));
        // Closing the rules without accepting leaves the checkbox unticked.
        assertFalse(((android.widget.CheckBox) view(dialog, R.id.rules_checkbox)).isChecked());

        click(view(dialog, R.id.open_privacy_policy_txt));
        // The privacy policy opens as an ACTION_VIEW intent whose data ends in the PDF for the
        // stored language.
        Intent pdf = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString().endsWith("/polityka_en.pdf"));
        // The language is read again on each click, so switching to "ru" switches the PDF.
        storage().setString(StorageKeys.LANGUAGE, "ru");
        click(view(dialog, R.id.open_privacy_policy_txt));
        assertTrue(shadowOf(splash).getNextStartedActivity().getDataString().endsWith("/polityka_ru.pdf"));

        // With true passed in, the rules dialog hides the accept button and loads the page for the
        // current language, here "ru".
        new RulesDialog(true).show(splash.getSupportFragmentManager(), "Read-only rules");
        shadowOf(Looper.getMainLooper()).idle();
        View readOnly = splash.getSupportFragmentManager().findFragmentByTag("Read-only rules").requireView();
        assertEquals(Variables.TERMS_AND_CONDITIONS_RU, shadowOf((WebView) readOnly.findViewById(R.id.rules_webview)).getLastLoadedUrl());
        assertEquals(View.GONE, readOnly.findViewById(R.id.rules_accept_btn).getVisibility());
    }
}
