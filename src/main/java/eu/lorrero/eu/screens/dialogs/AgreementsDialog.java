/*
 * Shows a full-height dialog where the user sets the rules consent and two marketing consents,
 * then sends all three to the server. The starting state of each checkbox, and whether the rules
 * box is locked, comes from the fragment arguments read in onViewCreated. Opening the rules
 * records a start time. While the dialog is resumed, an AcceptedReg event on the EventBus ticks or
 * clears the rules box, and on acceptance the elapsed seconds are stored for the confirm request.
 * Only a successful server answer closes the dialog and passes the two marketing values to the
 * confirm callback.
 */
package eu.lorrero.eu.screens.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.squareup.otto.Subscribe;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.HttpStatusResponse;
import eu.lorrero.eu.screens.rules.AcceptedReg;
import eu.lorrero.eu.screens.rules.RulesDialog;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class AgreementsDialog extends DialogFragment {
    /**
     * Argument keys. The caller puts booleans under these keys in the fragment's Bundle, and a
     * missing key reads as false, so every box starts unticked and the rules box stays editable.
     */
    public static String MARK1_AGREEMENT = "mark1_agreement_value";
    public static String MARK2_AGREEMENT = "mark2_agreement_value";
    public static String RULES_AGREEMENT = "rules_agreement_value";
    public static String RULES_AGREEMENT_READONLY = "rules_agreement_readonly";

    /**
     * Either callback may be null, so each use is null-checked.
     */
    private final AgreementsDialog.OnConfirmCallback onConfirmCallback;
    private final AgreementsDialog.OnBackCallback onBackCallback;
    private final AgreementsUpdateMode mode;

    @BindView(R.id.agreements_dialog_back_btn) ImageButton backBtn;
    @BindView(R.id.rules_checkbox) CheckBox rulesCheckbox;
    @BindView(R.id.open_rules_txt) TextView openRulesTxt;
    @BindView(R.id.open_privacy_policy_txt) TextView openPrivacyPolicyTxt;
    @BindView(R.id.mark1_checkbox) CheckBox mark1Checkbox;
    @BindView(R.id.mark2_checkbox) CheckBox mark2Checkbox;
    @BindView(R.id.agreements_dialog_confirm_btn) Button confirmBtn;

    @Inject API api;
    @Inject StorageHelper storageHelper;

    /**
     * Seconds sent with the agreements request. It stays 0 unless an accepted AcceptedReg event
     * arrives.
     */
    private int acceptingRegulationsTime = 0;
    private boolean rulesAgreementReadonly = false;
    /**
     * Time in milliseconds of the latest editable opening of the rules, read by onAcceptedReg.
     */
    private long timeStart;

    public AgreementsDialog(AgreementsDialog.OnConfirmCallback onConfirmCallback, AgreementsDialog.OnBackCallback onBackCallback, AgreementsUpdateMode mode) {
        this.onConfirmCallback = onConfirmCallback;
        this.onBackCallback = onBackCallback;
        this.mode = mode;
    }

    /**
     * For the system, which re-creates the dialog after a rotation or a restored process. The
     * callbacks are gone then, so confirming only sends the consents and closes the dialog.
     */
    public AgreementsDialog() {
        this(null, null, AgreementsUpdateMode.FULL);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The system back key follows the same path as the back button: close the dialog, then
        // call the back callback if there is one.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (onBackCallback != null) {
                    dismiss();
                    onBackCallback.onBackClicked();
                } else {
                    dismiss();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agreements_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection happens here, before any listener below can reach api or storageHelper.
        App.component.inject(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            rulesAgreementReadonly = bundle.getBoolean(RULES_AGREEMENT_READONLY, false);
            rulesCheckbox.setChecked(bundle.getBoolean(RULES_AGREEMENT));
            mark1Checkbox.setChecked(bundle.getBoolean(MARK1_AGREEMENT));
            mark2Checkbox.setChecked(bundle.getBoolean(MARK2_AGREEMENT));
        }

        backBtn.setOnClickListener(v -> {
            dismiss();
            if (onBackCallback != null) {
                onBackCallback.onBackClicked();
            }
        });

        openRulesTxt.setOnClickListener(v -> {
            // The start time is reset on each editable opening, so the stored seconds count from
            // the latest opening, not the first.
            new RulesDialog(rulesAgreementReadonly).show(getParentFragmentManager(), "Rules");
            if (!rulesAgreementReadonly) {
                timeStart = System.currentTimeMillis();
            }
        });

        openPrivacyPolicyTxt.setOnClickListener(v -> {
            String lang = LangUtil.getLang(storageHelper);
            // Only "ru" and "en" have their own policy file; any other language code opens the
            // default one.
            switch (lang) {
                case "ru":
                    openURL("https://carshare.example/wp-content/uploads/2020/08/polityka_ru.pdf");
                    break;
                case "en":
                    openURL("https://carshare.example/wp-content/uploads/2020/08/polityka_en.pdf");
                    break;
                default:
                    openURL("https://carshare.example/wp-content/uploads/2020/06/polityka.pdf");
                    break;
            }
        });

        confirmBtn.setOnClickListener(v -> onConfirmClicked());

        // When read-only, the rules box is disabled and greyed, and the confirm button stays
        // enabled whatever the box shows. Otherwise the button is enabled only while the box is
        // ticked.
        if (rulesAgreementReadonly) {
            rulesCheckbox.setEnabled(false);
            rulesCheckbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_disabled)));
        } else {
            if (!rulesCheckbox.isChecked()) {
                confirmBtn.setBackgroundColor(getResources().getColor(R.color.orange_disabled));
                confirmBtn.setEnabled(false);
            }
            // This fires both on taps and on setChecked from onAcceptedReg, so a rejected
            // AcceptedReg also disables confirm and shows the warning.
            rulesCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                confirmBtn.setEnabled(isChecked);
                confirmBtn.setBackgroundColor(getResources().getColor(isChecked ? R.color.orange : R.color.orange_disabled));
                if (!isChecked) {
                    showNoRegulationsAgreementDialog();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events posted while the dialog is
        // paused do not reach onAcceptedReg.
        EventBus.get().register(this);

        Window window = getDialog().getWindow();
        if(window == null) {
            return;
        }

        // Recomputed on each resume: the width is the display width in pixels and the height fills
        // the parent.
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.get().unregister(this);
    }

    private void onConfirmClicked() {
        // Each box maps to 1 when ticked and 0 otherwise. For example, rules and email ticked with
        // SMS unticked sends (1, 1, 0).
        sendSetAgreementsRequest(rulesCheckbox.isChecked() ? 1 : 0, mark1Checkbox.isChecked() ? 1 : 0, mark2Checkbox.isChecked() ? 1 : 0);
    }

    private void sendSetAgreementsRequest(int useConditions, int marketingEmail, int marketingSms) {
        // mode.getValue() sends 1 for FULL and 2 for ONLY_MARKETING_CONSENTS.
        // The answer may come after the dialog was closed, so its toast keeps the screen's context.
        final Context context = requireContext();
        api.setAgreements(useConditions, marketingEmail, marketingSms, acceptingRegulationsTime, mode.getValue()).enqueue(new Callback<HttpStatusResponse>() {
            @Override
            public void onResponse(Call<HttpStatusResponse> call, Response<HttpStatusResponse> response) {
                // Success needs an HTTP 2xx code and the body's own success status. In any other
                // case a toast is shown and the dialog stays open, so the user can confirm again.
                if (response.isSuccessful() && response.body().isSuccessStatus()) {
                    dismiss();

                    if (onConfirmCallback != null) {
                        onConfirmCallback.onConfirmClicked(marketingEmail, marketingSms);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.error_try_again), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<HttpStatusResponse> call, Throwable t) {
                // Network or parsing failures show the same toast and are logged.
                Toast.makeText(context, context.getString(R.string.error_try_again), Toast.LENGTH_LONG).show();
                Timber.e(t);
            }
        });
    }

    private void showNoRegulationsAgreementDialog() {
        // The warning is not cancelable, so only OK closes it. The rules box stays unticked and
        // confirm stays disabled.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());

        builder
                .setIcon(R.drawable.menu_new_message)
                .setTitle(getString(R.string.caution))
                .setMessage(getString(R.string.rules_disagreed_dialog_warning_text))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.OK), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .show();
    }

    private void openURL(String url) {
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Subscribe
    public void onAcceptedReg(AcceptedReg acceptedReg) {
        // Setting the box here triggers the checked-change listener, which updates the confirm
        // button.
        rulesCheckbox.setChecked(acceptedReg.isAccepted());
        if (acceptedReg.isAccepted()) {
            // Seconds spent between opening the rules and accepting them
            acceptingRegulationsTime = (int) ((System.currentTimeMillis() - timeStart) / 1000L);
        }
    }

    /**
     * Called only after the server accepts the consents, with 1 or 0 for each marketing box.
     */
    public interface OnConfirmCallback {
        void onConfirmClicked(int mark1Value, int mark2Value);
    }

    public interface OnBackCallback {
        void onBackClicked();
    }

    /**
     * The no-argument constructor uses FULL.
     */
    public enum AgreementsUpdateMode {
        FULL(1),
        ONLY_MARKETING_CONSENTS(2);

        private final int value;

        AgreementsUpdateMode(int value) {
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }
}
