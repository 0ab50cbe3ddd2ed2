/*
 * onViewCreated injects storageHelper before the language lookup that needs it. It then loads the
 * language's rules page into a WebView and wires the buttons. In editable mode, accepting posts
 * AcceptedReg(true) on the app's EventBus for whoever listens, then closes the dialog. onResume
 * stretches the dialog window to the full screen.
 */
package eu.lorrero.eu.screens.rules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;
import eu.lorrero.eu.utils.Variables;

import javax.inject.Inject;

/**
 * Full-screen view of the rules document in the user's language. In read-only mode it only shows
 * the document; otherwise its accept button posts an accepting AcceptedReg and closes it.
 */
public class RulesDialog extends DialogFragment {

    @Inject StorageHelper storageHelper;

    /**
     * Fixed by the caller at construction. When true, the accept button is hidden and the dialog
     * can only be closed.
     */
    private final boolean readOnly;

    public RulesDialog(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_rules, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.component.inject(this);

        WebView webView = view.findViewById(R.id.rules_webview);
        // Setting a plain WebViewClient makes the WebView load pages, including links followed
        // inside the rules, itself rather than passing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        // "en" and "ru" each have their own page. Any other language code falls to the default
        // TERMS_AND_CONDITIONS page.
        switch (LangUtil.getLang(storageHelper)) {
            case "en":
                webView.loadUrl(Variables.TERMS_AND_CONDITIONS_EN);
                break;
            case "ru":
                webView.loadUrl(Variables.TERMS_AND_CONDITIONS_RU);
                break;
            default:
                webView.loadUrl(Variables.TERMS_AND_CONDITIONS);
                break;
        }

        // Closing only dismisses. No event is posted, so listeners hear nothing when the user
        // declines this way.
        view.findViewById(R.id.rules_close_btn).setOnClickListener(v -> dismiss());
        View acceptBtn = view.findViewById(R.id.rules_accept_btn);
        if (readOnly) {
            acceptBtn.setVisibility(View.GONE);
        } else {
            acceptBtn.setOnClickListener(v -> {
                // Posted before dismiss, so listeners receive the acceptance while the dialog is
                // still attached.
                EventBus.get().post(new AcceptedReg(true));
                dismiss();
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A DialogFragment shows its dialog in onStart, so by onResume the window exists and the
        // full-screen size replaces its default wrap size.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
