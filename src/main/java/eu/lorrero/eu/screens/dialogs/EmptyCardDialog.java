/*
 * Builds a two-button prompt whose main button, after PromptDialog dismisses it, starts
 * CardsActivity from the given activity; the cancel button only closes.
 */
package eu.lorrero.eu.screens.dialogs;

import android.app.Activity;
import android.content.Intent;

import eu.lorrero.eu.R;
import eu.lorrero.eu.screens.payment.addcard.CardsActivity;

/**
 * A ride needs a payment card: offers to add one (CardsActivity).
 */
public class EmptyCardDialog {
    public void showDialog(Activity activity) {
        PromptDialog.build(activity, activity.getString(R.string.apologize), activity.getString(R.string.empty_card_info),
                activity.getString(R.string.add_card), activity.getString(R.string.cancel),
                () -> activity.startActivity(new Intent(activity, CardsActivity.class))).show();
    }
}
