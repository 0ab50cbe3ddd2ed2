package eu.lorrero.eu.screens.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import eu.lorrero.eu.R;

/**
 * The body the small message dialogs share (layout dialog_prompt): a title, a message, a hidden
 * input field, the main button and, when it has a label, a second button that only closes.
 */
class PromptDialog {

    /** The main button closes the dialog, then runs onOk (may be null). */
    static Dialog build(Activity activity, CharSequence title, CharSequence message, CharSequence okLabel,
                        CharSequence otherLabel, Runnable onOk) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_prompt);

        ((TextView) dialog.findViewById(R.id.prompt_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.prompt_msg)).setText(message);

        Button okBtn = dialog.findViewById(R.id.prompt_ok_btn);
        okBtn.setText(okLabel);
        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
            if (onOk != null)
                onOk.run();
        });

        if (otherLabel != null) {
            Button otherBtn = dialog.findViewById(R.id.prompt_other_btn);
            otherBtn.setVisibility(View.VISIBLE);
            otherBtn.setText(otherLabel);
            otherBtn.setOnClickListener(v -> dialog.dismiss());
        }

        Window window = dialog.getWindow();
        if (window != null)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
