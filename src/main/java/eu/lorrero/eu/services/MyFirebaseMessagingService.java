/*
 * Receives push messages and turns each data payload into a local broadcast with action "Q".
 * Depending on the payload's action key, it also shows a system notification or posts UI events on
 * the EventBus. onCreate must run first, since it injects NotificationUtils through the app
 * component and obtains the LocalBroadcastManager that sendData uses. Missing keys become empty
 * strings, with the title defaulting to "QUICK", and a payload that parses sends exactly one
 * broadcast carrying at least the action extra.
 */
package eu.lorrero.eu.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import eu.lorrero.eu.App;
import eu.lorrero.eu.models.HelpIconChange;
import eu.lorrero.eu.models.WebViewClose;
import eu.lorrero.eu.screens.splash.SplashScreen;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.NotificationUtils;
import eu.lorrero.eu.utils.Variables;

import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Inject
    NotificationUtils notificationUtils;

    private LocalBroadcastManager broadcaster;

    /**
     * price keeps the value from the latest payment message; it is overwritten each time and
     * becomes null when that payload has no price.
     */
    public double distance = 0;
    public String price = "";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        sendData(remoteMessage.getData());

    }

    @Override
    public void onCreate() {
        super.onCreate();

        App.component.inject(this);

        broadcaster = LocalBroadcastManager.getInstance(this);

    }


    private void sendData(Map<String, String> data) {

        if(data == null) {
            return;
        }

        String action = data.get("action") != null ? data.get("action") : "";
        String body = data.get("body") != null ? data.get("body") : "";
        String status = data.get("status") != null ? data.get("status") : "";
        String message = data.get("message") != null ? data.get("message") : "";
        String scooterQR = data.get("scooterQR") != null ? data.get("scooterQR") : "";
        String title = data.get("title") != null ? data.get("title") : "QUICK";
        int id = 0;

        // id is parsed only when present; a non-numeric value makes parseInt throw
        // NumberFormatException, which leaves sendData before any notification or broadcast.
        if(data.get("id") != null)
            id =  Integer.parseInt(Objects.requireNonNull(data.get("id")));


        Intent intent = new Intent("Q");

        if(action != null) {
            intent.putExtra("action", action);

            switch (action) {

                // change_state broadcasts only the action and shows no notification.
                case "change_state":
                    break;

                // End-of-ride messages forward status, message, scooter QR, id and title, and
                // notify with the payload title, so a payload without one shows "QUICK".
                case Variables.END_ACTION:
                    intent.putExtra("status", status);
                    intent.putExtra("message", message);
                    intent.putExtra("scooterQR", scooterQR);
                    intent.putExtra("id", id);
                    intent.putExtra("title", title);

                    showNotification(title, body, "");
                    break;

                // Both payment outcomes share this branch; WebViewClose is posted on the main
                // looper because Firebase delivers messages on a background thread.
                case "success_payment":
                case "error_payment":
                    price = data.get("price");
                    intent.putExtra("price", price);

                    showNotification("QUICK", body, "");
                    new Handler(Looper.getMainLooper()).post(() -> EventBus.get().post(new WebViewClose()));
                    break;


                case "notify":

                    String type = "";
                    if(data.get("type") != null) {
                        type = data.get("type");
                    }
                    // Only the types new, msg and hide change the help icon, 1 s later on the main
                    // looper; for example, "hide" posts HelpIconChange("hide") but shows no
                    // notification and adds no body extra.
                    if("new".equals(type) || "msg".equals(type) || "hide".equals(type)) {
                        String finalType = type;
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    EventBus.get().post(new HelpIconChange(finalType));
                                    handler.removeCallbacks(this);
                                }
                            }, 1000);
                    }

                    if (!"hide".equals(type)) {

                        showNotification("QUICK", body, type);

                        // The raw body value is used, so the extra is null when the payload has no
                        // body, while the notification text falls back to an empty string.
                        intent.putExtra("body", data.get("body"));
                    }

                    break;

                    // Any other action, including the empty one from a missing key, notifies with
                    // the body and forwards it.
                    default:

                    showNotification("QUICK", body, "");

                    intent.putExtra("body", data.get("body"));
                    break;

            }

            broadcaster.sendBroadcast(intent);

        }
    }


    /**
     * Every notification opens SplashScreen when tapped; type is passed on so NotificationUtils
     * can flag help-desk messages.
     */
    public void showNotification(String title, String content, String type) {

        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);

       notificationUtils.showNotification(getApplicationContext(), title, content, intent, type);

    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);


    }
}
