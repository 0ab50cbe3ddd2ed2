/*
 * Drives the My account dialog end to end against the test backend: each test signs JAN in with
 * openMap or openMain, opens the dialog through open, then acts on its views and checks the
 * screen, local storage and what the backend received. The helpers text, shownMessage and black
 * turn views into strings or a colour check, so waitFor can poll them until an asynchronous answer
 * lands. The tests cover the rank ring, saving name and email, uploading an avatar from camera or
 * gallery, choosing a language, the marketing consents reached through the rules text, and log
 * out.
 */
package eu.lorrero.eu.screens.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.auth.AuthActivity;
import eu.lorrero.eu.screens.dialogs.AgreementsDialog;

/** Profile, avatar, language, consents and log out: all from the drawer's My account. */
public class ProfileDialogTest extends AppTestBase {

    /**
     * JAN is the backend user key that every test signs in with and later looks up through
     * backend.user.
     */
    private static final String JAN = "500100200";

    /** Opens My account from the drawer and waits for the profile. */
    private static View open(MainActivity main) {
        tapMenu(main, R.id.menu_my_account);
        // The dialog is found by its fragment tag, so the tag here must match the one used when
        // the drawer shows it.
        View dialog = ((ProfileDialog) main.getSupportFragmentManager().findFragmentByTag("Profile")).getView();
        // The email field stays empty until the profile answer arrives, so a non-empty email marks
        // the dialog as loaded for the checks that follow.
        waitFor(() -> text(dialog, R.id.email).length() > 0);
        return dialog;
    }

    private static String text(View view, int id) {
        // An EditText is a TextView, so the editable username and email fields can be read through
        // this helper as well.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String shownMessage() {
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView message = shown.findViewById(R.id.notification_txt);
        // Returns "" when the latest dialog is closed or has no notification_txt view, so a
        // waitFor on an exact message keeps polling instead of failing.
        return shown.isShowing() && message != null ? message.getText().toString() : "";
    }

    /** The camera stand-in's photo is black. */
    private static boolean black(ImageView view) {
        // A missing or non-bitmap drawable counts as not black rather than throwing.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is sampled.
        int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Opaque, with the three channels summing under 30: for example (10,10,9) sums to 29 and
        // counts as black, while (10,10,10) does not.
        return Color.alpha(c) == 255 && Color.red(c) + Color.green(c) + Color.blue(c) < 30;
    }

    @Test
    public void myAccountShowsRankRingAndProfileAndSavesNameAndEmail() {
        backend.user(JAN).gameRank = 6;   // the driving game's "red"
        MainActivity main = openMap(JAN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Waiting for the drawer's driving_time_game text makes sure the backend state is loaded
        // before the ring colour is checked.
        waitFor(() -> text(main.findViewById(R.id.nav_view), R.id.driving_time_game).length() > 0);
        View dialog = open(main);
        // The ring's drawable must have been created from the red resource for this rank.
        assertEquals(R.drawable.avatar_outside_red,
                shadowOf(((ImageView) dialog.findViewById(R.id.profile_avatar_outside)).getDrawable()).getCreatedFromResId());
        assertEquals("Jan", text(dialog, R.id.username));
        assertEquals("jan@example.com", text(dialog, R.id.email));
        // The avatar loads separately from the text fields, so it gets its own wait.
        waitFor(() -> ((ImageView) dialog.findViewById(R.id.avatar)).getDrawable() != null);

        ((EditText) dialog.findViewById(R.id.username)).setText("");
        dialog.findViewById(R.id.save).performClick();
        // An empty name is refused with a message, and the drawer keeps the old name.
        waitFor(() -> shownMessage().equals("Name can't be empty"));
        assertEquals("Jan", text(main.findViewById(R.id.nav_view), R.id.username));

        ((EditText) dialog.findViewById(R.id.username)).setText("Janek");
        ((EditText) dialog.findViewById(R.id.email)).setText("janek@example.com");
        dialog.findViewById(R.id.save).performClick();
        waitFor(() -> shownMessage().equals("Profile saved"));
        // A valid save reaches the backend's user record and updates the drawer's name.
        assertEquals("janek@example.com", backend.user(JAN).email);
        assertEquals("Janek", text(main.findViewById(R.id.nav_view), R.id.username));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newAvatarFromCameraOrGalleryIsUploadedAndShownInDialogAndDrawer() throws Exception {
        MainActivity main = openMain(JAN);
        View dialog = open(main);
        ImageView drawerAvatar = main.findViewById(R.id.avatar);
        waitFor(() -> ((ImageView) dialog.findViewById(R.id.avatar)).getDrawable() != null);
        assertFalse(black(dialog.findViewById(R.id.avatar)));   // the seeded avatar
        dialog.findViewById(R.id.changeAvatar).performClick();
        // The photo is handed in at 1200x900, and the upload is expected at 600x450, half of each
        // side.
        takePhoto(main, 1200, 900);
        waitFor(() -> black(drawerAvatar) && black(dialog.findViewById(R.id.avatar)));
        // The multipart file field is held as a string; ISO_8859_1 maps each char back to exactly
        // one byte, so the image bytes decode unchanged.
        byte[] sent = backend.lastForm("profile/avatar").get("file").getBytes(StandardCharsets.ISO_8859_1);
        Bitmap uploaded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals("600x450", uploaded.getWidth() + "x" + uploaded.getHeight());
        // The avatar key kept in storage must end up equal to the one the backend now holds for
        // JAN.
        waitFor(() -> storage().getString(StorageKeys.AVATAR).equals(backend.user(JAN).avatar));

        // The next time the main screen resumes, ImageService brings the stored avatar to the drawer.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Services started by the fresh activity are run here before its avatar is waited on.
        runStartedServices();
        waitFor(() -> black(again.findViewById(R.id.avatar)));

        // The gallery's picture.
        String cameraAvatar = backend.user(JAN).avatar;
        // Compared by reference below, so any new drawable set on the drawer avatar counts as a
        // change.
        Drawable before = drawerAvatar.getDrawable();
        dialog.findViewById(R.id.changeAvatar).performClick();
        // Item 0 of the chooser is expected to launch a pick from the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Idling lets the chooser's click start the pick activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The picked Uri resolves to an empty stream; the test still expects an upload and a new
        // drawer drawable.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[0]));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> !backend.user(JAN).avatar.equals(cameraAvatar) && drawerAvatar.getDrawable() != before);
    }

    @Test
    public void chosenLanguageIsShownStoredAndRequestsCarryIt() {
        storage().setString(StorageKeys.LANGUAGE, "");   // none chosen yet: the app speaks Polish
        MainActivity main = openMap(JAN);
        assertEquals("Skanuj i jedź", text(main.getWindow().getDecorView(), R.id.map_scan_and_go_txt));
        View dialog = open(main);
        // Requests made before any choice carry pl.
        assertEquals("pl", backend.lastLang("profile/me"));
        ((Spinner) dialog.findViewById(R.id.profile_lang_spinner)).setSelection(2);
        // Gives the spinner's selection handling time to store the language and apply the locale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("ru", storage().getString(StorageKeys.LANGUAGE));
        assertEquals("ru", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        dialog.findViewById(R.id.save).performClick();
        // After the change, the profile save request carries ru.
        waitFor(() -> "ru".equals(backend.lastLang("profile")));
        // A screen opened after the change comes up in the chosen language.
        assertTrue(priceList(main).startsWith("Тарифы\n"));

        ((Spinner) open(main).findViewById(R.id.profile_lang_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Index 1 of the same spinner switches screens opened afterwards to English.
        assertTrue(priceList(main).startsWith("Price list\n"));
    }

    /** The texts of the price list, the next screen opened from the drawer. */
    private static String priceList(MainActivity main) {
        tapMenu(main, R.id.menu_price_list);
        // Reads all the texts of the next started activity's window; the callers check only its
        // leading line.
        return texts(next(main).getWindow().getDecorView());
    }

    @Test
    public void rulesOpenMarketingConsentsWithRulesLockedAndConfirmSendsThatMode() {
        MainActivity main = openMain(JAN);
        // Tapping the rules text in the profile opens AgreementsDialog, which is then found by its
        // tag once the looper is idle.
        open(main).findViewById(R.id.profile_rules_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AgreementsDialog agreements = (AgreementsDialog) main.getSupportFragmentManager().findFragmentByTag("Agreements dialog");
        View view = agreements.getView();
        CheckBox rules = view.findViewById(R.id.rules_checkbox), mark2 = view.findViewById(R.id.mark2_checkbox);
        // The rules box is already ticked and locked here; both marketing boxes start ticked, and
        // only the second is checked as changeable.
        assertTrue(rules.isChecked());
        assertFalse(rules.isEnabled());
        assertTrue(((CheckBox) view.findViewById(R.id.mark1_checkbox)).isChecked());
        assertTrue(mark2.isChecked() && mark2.isEnabled());
        // Unticking the second box shows up as marketing_sms=0 in the sent form.
        mark2.performClick();
        view.findViewById(R.id.agreements_dialog_confirm_btn).performClick();
        waitFor(() -> !agreements.isAdded());
        // The confirmed form is compared as a whole, including its mode field.
        assertEquals("{use_conditions=1, marketing_email=1, marketing_sms=0, accepting_regulations_time=0, mode=2}",
                backend.lastForm("agreements").toString());
    }

    @Test
    public void logoutClearsSessionAndLeadsThroughSplashToSignIn() throws Exception {
        MainActivity main = openMain(JAN);
        // The token is kept from before log out, to prove afterwards that the backend no longer
        // accepts it.
        String token = storage().getString(StorageKeys.TOKEN);
        open(main).findViewById(R.id.profile_logout_txt).performClick();
        // Log out leads first to the splash, whose next screen must be sign-in.
        Activity splash = next(main);
        assertEquals("", storage().getString(StorageKeys.TOKEN));
        assertEquals("", storage().getString(StorageKeys.REFRESH_TOKEN));
        assertEquals(AuthActivity.class, next(splash).getClass());
        // A direct call with the old bearer token must get 401.
        assertEquals(401, new OkHttpClient().newCall(new Request.Builder().url(backend.url("api/me/state"))
                .header("Authorization", "Bearer " + token).build()).execute().code());
    }
}
