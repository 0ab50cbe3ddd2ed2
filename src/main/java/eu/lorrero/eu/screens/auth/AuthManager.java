/*
 * Sends the sign-in request through Retrofit and turns each reply into calls on the AuthActivity
 * currently attached. The activity attaches in onResume through onAttach and detaches in onPause
 * through onStop, and every callback checks for null, so replies during the detached window are
 * dropped. A parsed reply is dispatched on its status: "success01" goes to success01 and then
 * dismissProgressDialog, "success" goes to success, and anything else goes to error with the
 * server message. HTTP errors and network failures also end in error.
 */
package eu.lorrero.eu.screens.auth;

import android.os.Build;
import android.text.TextUtils;

import eu.lorrero.eu.R;
import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.AuthData;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.io.IOException;
import java.util.Objects;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class AuthManager {
    StorageHelper storageHelper;
    API api;

    AuthActivity authActivity;

    @Inject
    public AuthManager(API api,
                       StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    /**
     * Avoids repeating the maker. Manufacturer "acme" with model "acme X1" gives "Acme X1", while
     * model "Z2" gives "Acme Z2". The prefix check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and after each whitespace, leaving the rest as it
     * is. "ab 1c" becomes "Ab 1C", because a digit does not use up the pending capital. Null or
     * empty input is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    public void onAttach(AuthActivity authActivity) {
        this.authActivity = authActivity;
    }

    public void onStop() {
        this.authActivity = null;
    }

    /**
     * Arguments are passed to the API in a different order from this method's parameters. The call
     * is enqueued asynchronously, and Retrofit on Android runs the callbacks on the main thread,
     * so they may touch the views.
     */
    public void signIn(String referral, String phone, String areaCode, String email, String noty, String imei, String apiKey) {
        api.signIn(LangUtil.getLang(storageHelper), imei, getDeviceName(), apiKey, phone, email, noty, referral, areaCode)
                .enqueue(new Callback<AuthData>() {

                    @Override
                    public void onResponse(Call<AuthData> call, Response<AuthData> response) {
                        if (response.isSuccessful()) {
                            AuthData authData = response.body();
                            // A successful reply with no body produces no callback to the screen.
                            if (authData != null) {
                                if ("success01".equals(authData.getStatus())) {
                                    if (authActivity != null) {
                                        // The progress dialog is closed after success01 has
                                        // updated the screen.
                                        authActivity.success01(authData.isEmail(), authData.getMessage(), authData.isReferral());
                                        authActivity.dismissProgressDialog();
                                    }
                                } else if ("success".equals(authData.getStatus())) {
                                    if (authActivity != null) {
                                        authActivity.success(authData);
                                    }
                                } else {
                                    if (authActivity != null) {
                                        authActivity.error(authData.getMessage());
                                    }
                                }
                            }
                        } else {
                            try {
                                // Non-2xx replies are read as JSON with a "msg" key; if the body
                                // cannot be parsed, the screen shows a general error.
                                String errorBodyStr = Objects.requireNonNull(response.errorBody()).string();
                                JSONObject errorJson = new JSONObject(errorBodyStr);

                                String msg = errorJson.getString("msg");
                                if (authActivity != null) {
                                    authActivity.error(msg);
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                if (authActivity != null) {
                                    authActivity.error(authActivity.getString(R.string.error_try_again));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AuthData> call, Throwable t) {
                        // Failures are logged at debug level with Timber before the screen shows
                        // the general retry message.
                        Timber.d("SignInManager - Error %s", t.getLocalizedMessage());
                        if (authActivity != null) {
                            authActivity.error(authActivity.getString(R.string.error_try_again));
                        }
                    }

                });
    }
}
