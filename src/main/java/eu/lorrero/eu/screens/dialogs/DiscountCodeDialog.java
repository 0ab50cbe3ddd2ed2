/*
 * Shows the shared prompt dialog with its input field made visible and replaces the main button's
 * listener, so the code is checked before the dialog closes. A non-empty trimmed code dismisses
 * the dialog and is sent to MainActivity's api together with the stored language and the device
 * id. The backend's message, or a generic error, then appears in a NotificationDialog, but only
 * while the activity is not finishing.
 */
package eu.lorrero.eu.screens.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * A field for a discount code, redeemed through MainActivity's API; the backend's answer shows as
 * a NotificationDialog. An empty code sends nothing and leaves the dialog open.
 */
public class DiscountCodeDialog {
    private final MainActivity activity;

    public DiscountCodeDialog(MainActivity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        Dialog dialog = PromptDialog.build(activity, activity.getString(R.string.discount_code),
                activity.getString(R.string.discount_code_info), activity.getString(R.string.send), activity.getString(R.string.cancel), null);
        EditText codeTxt = dialog.findViewById(R.id.prompt_input);
        codeTxt.setVisibility(View.VISIBLE);

        // Replaces the listener PromptDialog set, which would dismiss unconditionally; an entry
        // such as "  " trims to empty, so nothing is sent and the dialog stays open.
        dialog.findViewById(R.id.prompt_ok_btn).setOnClickListener(v -> {
            String code = codeTxt.getText().toString().trim();
            if (code.isEmpty())
                return;
            dialog.dismiss();
            activity.api.redeemDiscountCode(LangUtil.getLang(activity.storageHelper), code, DeviceUtils.getDeviceId(activity))
                    .enqueue(new Callback<CommunicationData>() {
                        @Override
                        public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                            // The answer can arrive after the activity started finishing, and
                            // showing a dialog then is skipped.
                            if (activity.isFinishing())
                                return;
                            // A non-2xx code or an empty body falls back to the generic retry
                            // message.
                            NotificationDialog.show(activity, response.isSuccessful() && response.body() != null
                                    ? response.body().getMessage() : activity.getString(R.string.error_try_again));
                        }

                        @Override
                        public void onFailure(Call<CommunicationData> call, Throwable t) {
                            Timber.d("Discount code %s", t.getLocalizedMessage());
                            if (!activity.isFinishing())
                                NotificationDialog.show(activity, activity.getString(R.string.error_try_again));
                        }
                    });
        });
        dialog.show();
    }
}
