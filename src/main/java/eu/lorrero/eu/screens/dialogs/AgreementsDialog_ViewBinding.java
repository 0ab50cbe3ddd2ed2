/*
 * Finds the dialog's seven views by ID and stores them in its fields. unbind clears them again,
 * and only once.
 */
package eu.lorrero.eu.screens.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class AgreementsDialog_ViewBinding implements Unbinder {
    private AgreementsDialog target;

    public AgreementsDialog_ViewBinding(AgreementsDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing from the layout or the view has
        // another type, and names the field in the message.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.agreements_dialog_back_btn, "field 'backBtn'", ImageButton.class);
        target.rulesCheckbox = Utils.findRequiredViewAsType(source, R.id.rules_checkbox, "field 'rulesCheckbox'", CheckBox.class);
        target.openRulesTxt = Utils.findRequiredViewAsType(source, R.id.open_rules_txt, "field 'openRulesTxt'", TextView.class);
        target.openPrivacyPolicyTxt = Utils.findRequiredViewAsType(source, R.id.open_privacy_policy_txt, "field 'openPrivacyPolicyTxt'", TextView.class);
        target.mark1Checkbox = Utils.findRequiredViewAsType(source, R.id.mark1_checkbox, "field 'mark1Checkbox'", CheckBox.class);
        target.mark2Checkbox = Utils.findRequiredViewAsType(source, R.id.mark2_checkbox, "field 'mark2Checkbox'", CheckBox.class);
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.agreements_dialog_confirm_btn, "field 'confirmBtn'", Button.class);
    }

    @Override
    public void unbind() {
        AgreementsDialog target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the dialog's references to the old view hierarchy.
        target.backBtn = null;
        target.rulesCheckbox = null;
        target.openRulesTxt = null;
        target.openPrivacyPolicyTxt = null;
        target.mark1Checkbox = null;
        target.mark2Checkbox = null;
        target.confirmBtn = null;
    }
}
