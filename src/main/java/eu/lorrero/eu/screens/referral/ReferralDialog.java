/*
 * Shows the user's referral code and message in a dialog. Each resume attaches the dialog to
 * ReferralManager and, until a referral has arrived, asks for one for this device. The manager
 * answers through setReferral, which fills both texts and enables sharing. Each pause detaches the
 * dialog, so an answer that arrives while it is paused is dropped and requested again on the next
 * resume. Sharing sends one plain-text line of the message followed by the code.
 */
package eu.lorrero.eu.screens.referral;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.Referral;
import eu.lorrero.eu.utils.DeviceUtils;

import javax.inject.Inject;

/**
 * Shows the user's referral code from the backend; share hands the code and its text to the
 * system share sheet.
 */
public class ReferralDialog extends DialogFragment {

    @Inject ReferralManager referralManager;

    private TextView codeTxt;
    private TextView messageTxt;
    private View shareBtn;
    private Referral referral;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_referral, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection runs here, and onViewCreated comes before onResume, so referralManager is set
        // before it is first used.
        App.component.inject(this);
        codeTxt = view.findViewById(R.id.referral_code_txt);
        messageTxt = view.findViewById(R.id.referral_message_txt);
        shareBtn = view.findViewById(R.id.referral_share_btn);
        // Sharing waits for the code.
        shareBtn.setEnabled(false);
        shareBtn.setOnClickListener(v -> share());
        view.findViewById(R.id.referral_close_btn).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onResume() {
        super.onResume();
        referralManager.onAttach(this);
        // The stored referral serves as the "already loaded" mark. After a failed or dropped
        // request it is still null, so every later resume asks again.
        if (referral == null) referralManager.getReferral(DeviceUtils.getDeviceId(requireContext()));
    }

    @Override
    public void onPause() {
        super.onPause();
        referralManager.onStop();
    }

    /**
     * Called by ReferralManager only while the dialog is attached, so the views from onViewCreated
     * already exist.
     */
    public void setReferral(Referral referral) {
        this.referral = referral;
        codeTxt.setText(referral.getCode());
        messageTxt.setText(referral.getMessage());
        shareBtn.setEnabled(true);
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share button stays disabled until setReferral runs, so referral is set here. For
        // example, message "Join me" and code "AB12" give "Join me AB12".
        intent.putExtra(Intent.EXTRA_TEXT, referral.getMessage() + " " + referral.getCode());
        startActivity(intent);
    }
}
