/*
 * Runs a two-step phone sign-in screen. The first Login press sends the chosen area code and phone
 * number to AuthManager. A "success01" reply turns the same phone field into an SMS-code field and
 * may reveal the email and referral fields. The type field holds the step and decides both the
 * checks applied and which key string signIn receives. AuthManager reaches back through success01,
 * success and error only between onResume and onPause, and a final success stores the account data
 * and opens MainActivity, either directly or after an agreements dialog.
 */
package eu.lorrero.eu.screens.auth;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import eu.lorrero.eu.App;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.AuthData;
import eu.lorrero.eu.models.LostConnectionModel;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.dialogs.AgreementsDialog;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelperWorkAround;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends AppCompatActivity {

    @BindView(R.id.icon_auth)
    ImageView iconAuth;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.relativeLayout8)
    ConstraintLayout relativeLayout8;
    @BindView(R.id.areaCodeSpinner)
    Spinner areaCodeSpinner;
    @BindView(R.id.referral)
    EditText referral;
    @BindView(R.id.phoneR)
    ConstraintLayout phoneR;
    /**
     * Set by success01 when the reply asks for an email; in step 2 it makes Login require a valid
     * address before sending.
     */
    boolean sendEmail = false;
    boolean sendReferral = false;
    @BindView(R.id.resend)
    ImageView resend;
    /**
     * Parallel to the spinner labels: index i holds the bare code, without a plus, of the label at
     * position i; filled by loadJSONFromAsset.
     */
    private String[] countryAreaCodes;

    /**
     * Matches the whole string against Android's built-in email pattern, not just a part of it.
     */
    private static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sign-in step: 1 while a phone number is typed, 2 after success01 switched to SMS-code entry;
     * no other value is ever assigned.
     */
    private int type = 1;
    /**
     * phoneS and areaCode are captured in step 1 and sent again unchanged in step 2 and on resend;
     * referralS is filled only in step 2, so step 1 always sends an empty referral.
     */
    private String phoneS = "", referralS = "", areaCode = "";

    private ProgressDialog pd;
    /**
     * Allows at most one no-connection dialog at a time; only that dialog's OK button clears it.
     */
    private boolean dialogDisplayed = false;
    /**
     * True between onResume and onPause; being static, it is shared by every instance of this
     * activity.
     */
    private static boolean active = false;

    @Inject
    StorageHelperWorkAround storageHelper;
    @Inject
    AuthManager authManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the next line, which reads the injected storageHelper.
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelper.getStorageHelper());
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_auth);
        // Binding needs the layout set just above; the view fields stay null until this call.
        ButterKnife.bind(this);

        setupUI(relativeLayout8);
        prepareTextsAndMainIcon();
        loadSpinner();
        // Each creation of this screen rewrites these stored flags: the how-it-works flag becomes
        // false and the other four become true.
        storageHelper.setBool(StorageKeys.HOW_IT_WORKS_VISITED, false);
        storageHelper.setBool(StorageKeys.SHOW_FIRST_TIME_TUTORIALS, true);
        storageHelper.setBool(StorageKeys.SHOW_PARKING_SPOT_INFO_DIALOG, true);
        storageHelper.setBool(StorageKeys.SEND_AREA_LOCATION, true);
        storageHelper.setBool(StorageKeys.CAN_LOAD_SCOOTERS, true);
    }

    private void loadSpinner() {
        try {
            loadJSONFromAsset(this);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private void prepareTextsAndMainIcon() {
        // Any language other than pl, ru or en falls back to the pl logo.
        switch (LangUtil.getLang(storageHelper.getStorageHelper()).toLowerCase()) {
            case "pl":
                Glide.with(this).load(R.drawable.auth_logo_pl).into(iconAuth);
                break;
            case "ru":
                Glide.with(this).load(R.drawable.auth_logo_ru).into(iconAuth);
                break;
            case "en":
                Glide.with(this).load(R.drawable.auth_logo_en).into(iconAuth);
                break;
            default:
                Glide.with(this).load(R.drawable.auth_logo_pl).into(iconAuth);
                break;
        }
        final int grey = getResources().getColor(R.color.auth_grey);
        email.getBackground().setColorFilter(grey, PorterDuff.Mode.SRC_IN);
        referral.getBackground().setColorFilter(grey, PorterDuff.Mode.SRC_IN);
        phone.getBackground().setColorFilter(grey, PorterDuff.Mode.SRC_IN);

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Hides the keyboard once the expected length is reached: 9 characters for a phone
                // number in step 1, 6 for an SMS code in step 2.
                if (type == 1 && phone.getText().length() == 9) {
                    hideKeyboard();
                } else if (type == 2 && phone.getText().length() == 6) {
                    hideKeyboard();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Otto delivers this only while the activity is registered, which happens between onResume and
     * onPause.
     */
    @Subscribe
    public void onLostConnection(LostConnectionModel ev) {
        if (!dialogDisplayed) {
            dialogDisplayed = true;
            if (active && !isFinishing()) {
                showNoInternetDialog();
            }
        }
    }

    /**
     * The dialog is not cancelable, so only its OK button closes it, and that button also clears
     * dialogDisplayed so a later event can show a new one; if the dialog has no window, nothing is
     * shown.
     */
    public void showNoInternetDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_no_net_connection);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int width = screenSize.x;
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Width is the screen width minus 50 px; for example, a 1080 px screen gives a 1030 px
        // dialog.
        wlp.width = width - 50;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        Button okBtn = dialog.findViewById(R.id.noNetBtn);
        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
            dialogDisplayed = false;
        });
        dialog.show();
    }

    /**
     * Reads raw resource country as UTF-8 through a 1024-char buffer and parses it as a JSON array
     * of objects with string keys code and country. The element {"code":"48","country":"X"}
     * becomes the label "[+48] - X" and the code "48". An element missing either key throws
     * JSONException, which loadSpinner catches and prints.
     */
    public void loadJSONFromAsset(Context context) throws IOException, JSONException {
        InputStream is = getResources().openRawResource(R.raw.country);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed in finally, so a failed read still releases it.
            is.close();
        }

        String jsonString = writer.toString();
        JSONArray jsonArray = new JSONArray(jsonString);
        String[] items = new String[jsonArray.length()];
        countryAreaCodes = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String code = jsonObject.getString("code");
            String country = jsonObject.getString("country");
            items[i] = "[+" + code + "]" + " - " + country;
            countryAreaCodes[i] = code;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.auth_spinner_item, items);
        areaCodeSpinner.setAdapter(adapter);
        areaCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Overwrites the collapsed spinner's text with just "+code": the dropdown shows
                // "[+48] - X" but the closed spinner shows "+48".
                if (view != null) {
                    if (countryAreaCodes[position] != null) {
                        ((TextView) view).setText("+" + countryAreaCodes[position]);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        areaCodeSpinner.setSelection(159);

    }


    @OnClick({R.id.login, R.id.resend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                if (type == 1) {
                    // Area code 48 requires exactly 9 characters; any other code accepts 4 to 13.
                    // The length counts the raw text, including any brackets, plus signs or spaces
                    // that are stripped later.
                    if ("48".equals(countryAreaCodes[areaCodeSpinner.getSelectedItemPosition()])) {
                        if (phone.getText().length() != 9) {
                            Toast.makeText(this, getString(R.string.auth_wrong_phone_number), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (phone.getText().length() < 4 || phone.getText().length() > 13) {
                        Toast.makeText(this, getString(R.string.auth_wrong_phone_number), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    areaCode = countryAreaCodes[areaCodeSpinner.getSelectedItemPosition()];
                    // Removes "(", ")", "+" and spaces; for example, "(600) 123 456" becomes
                    // "600123456".
                    phoneS = phone.getText().toString().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("\\+", "").replaceAll(" ", "");
                } else if (type == 2) {
                    // An SMS code must be 5 or 6 characters long.
                    if (phone.getText().length() > 6 || phone.getText().length() < 5) {
                        Toast.makeText(this, getString(R.string.auth_wrong_sms_code), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (type == 1) {
                    showProgressDialog();
                    // Step 1 sends a fresh random UUID in the slot that carries the SMS code in
                    // step 2, together with the init key string.
                    authManager.signIn(referralS, phoneS, areaCode, email.getText().toString(), String.valueOf(UUID.randomUUID()), DeviceUtils.getDeviceId(this), "<INIT_API_KEY>");
                } else if (type == 2) {
                    final String smsCode = phone.getText().toString();
                    // Cleaned the same way as the phone number in step 1.
                    referralS = referral.getText().toString().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("\\+", "").replaceAll(" ", "");
                    if (sendEmail) {
                        if (isEmailValid(email.getText().toString())) {
                            showProgressDialog();
                            // Only this path disables Login; error turns it back on.
                            login.setEnabled(false);
                            authManager.signIn(referralS, phoneS, areaCode, email.getText().toString(), smsCode, DeviceUtils.getDeviceId(this), "<SIGN_IN_EMAIL_API_KEY>");
                        } else {
                            Toast.makeText(this, getString(R.string.auth_wrong_email), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showProgressDialog();
                        authManager.signIn(referralS, phoneS, areaCode, email.getText().toString(), smsCode, DeviceUtils.getDeviceId(this), "<SIGN_IN_API_KEY>");
                    }
                }
                break;
            case R.id.resend:
                // Repeats the step-1 request with the saved phone and area code, without opening a
                // progress dialog.
                authManager.signIn(referralS, phoneS, areaCode, email.getText().toString(), String.valueOf(UUID.randomUUID()), DeviceUtils.getDeviceId(this), "<INIT_API_KEY>");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching here and detaching in onPause means replies that arrive while paused are
        // dropped by AuthManager's null checks.
        authManager.onAttach(this);
        EventBus.get().register(this);
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        authManager.onStop();
        EventBus.get().unregister(this);
        active = false;
    }

    // Back navigation is disabled on the sign-in screen.
    @Override
    public void onBackPressed() {
    }

    private void showProgressDialog() {
        // Each call replaces pd with a new dialog, and dismissProgressDialog closes only the
        // latest one.
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading) + "...");
        pd.setCancelable(true);
        pd.show();
    }

    public void showEmail() {
        email.setVisibility(View.VISIBLE);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) login.getLayoutParams();
        // 45 dp is converted by dpToPx below.
        params.topMargin = dpToPx(45);
        login.setLayoutParams(params);

    }

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Walks the view tree recursively and gives every view that is not an EditText a touch
     * listener that hides the keyboard. Returning false lets the touch carry on to the view's own
     * handling. EditText fields are skipped so that tapping them can still bring up the keyboard.
     */
    public void setupUI(View view) {
        if (!(view instanceof android.widget.EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideKeyboard();
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Scales by xdpi divided by DENSITY_DEFAULT (160); on a screen with an xdpi of 480, 45 dp
     * becomes 135 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Called by AuthManager on a "success01" reply. It switches the screen to step 2: the phone
     * field is cleared and reused for the code, and the spinner is hidden while resend is shown.
     */
    public void success01(boolean isEmail, String message, boolean isReferral) {
        if (isReferral) {
            referral.setVisibility(View.VISIBLE);
            sendReferral = true;
        }
        if (isEmail) {
            showEmail();
            sendEmail = true;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        type = 2;
        phone.setText("");
        phone.setHint(getString(R.string.auth_sms_code));
        login.setText(R.string.lets_go);
        areaCodeSpinner.setVisibility(View.GONE);
        resend.setVisibility(View.VISIBLE);
    }

    /**
     * A showAgreements value of 1 sends the user through the agreements dialog before anything is
     * stored; any other value stores the data and leaves at once.
     */
    public void success(AuthData authData) {
        dismissProgressDialog();
        if (authData.getShowAgreements() == 1) {
            showAgreementsDialog(authData);
        } else {
            setUserAuthData(authData);
            goToMainActivity();
        }
    }

    private void showAgreementsDialog(AuthData authData) {
        // While the dialog is open, the tokens are kept under the TEMP keys. Its accept callback
        // removes them and writes the full account data, and the other callback passed only
        // finishes this activity.
        storageHelper.setLongStringValue(StorageKeys.TEMP_TOKEN, authData.getToken());
        storageHelper.setString(StorageKeys.TEMP_REFRESH_TOKEN, authData.getRefreshToken());

        AgreementsDialog agreementsDialog = new AgreementsDialog((mark1, mark2) -> {
            storageHelper.removeLongStringValue(StorageKeys.TEMP_TOKEN);
            storageHelper.removeVal(StorageKeys.TEMP_REFRESH_TOKEN);

            setUserAuthData(authData);
            goToMainActivity();

        }, this::finish, AgreementsDialog.AgreementsUpdateMode.FULL);

        Bundle args = new Bundle();
        args.putBoolean(AgreementsDialog.RULES_AGREEMENT_READONLY, false);
        // Each agreement flag sent by the server is true only when its value is exactly 1.
        args.putBoolean(AgreementsDialog.RULES_AGREEMENT, authData.getAgreements().getRegulations() == 1);
        args.putBoolean(AgreementsDialog.MARK1_AGREEMENT, authData.getAgreements().getMark1() == 1);
        args.putBoolean(AgreementsDialog.MARK2_AGREEMENT, authData.getAgreements().getMark2() == 1);

        agreementsDialog.setArguments(args);
        agreementsDialog.show(getSupportFragmentManager(), "Agreements dialog");
    }

    private void setUserAuthData(AuthData authData) {
        storageHelper.setString(StorageKeys.USERNAME, authData.getUsername());
        storageHelper.setString(StorageKeys.AVATAR, authData.getAvatar());
        storageHelper.setLongStringValue(StorageKeys.TOKEN, authData.getToken());
        storageHelper.setInteger(StorageKeys.USER_ID, authData.getId());
        storageHelper.setString(StorageKeys.REFRESH_TOKEN, authData.getRefreshToken());
    }

    public void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        // The fade transition is set right after finish so that it applies to this switch of
        // screens.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Re-enables Login, which may have been disabled by the step-2 email path.
     */
    public void error(String message) {
        dismissProgressDialog();
        login.setEnabled(true);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * pd is assigned only in showProgressDialog.
     */
    public void dismissProgressDialog() {
        pd.dismiss();
    }
}
