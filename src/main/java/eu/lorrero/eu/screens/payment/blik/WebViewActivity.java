/*
 * Shows a BLIK payment page in a WebView, loading the URL passed as the "redirectUrl" extra, and
 * reports the outcome to the calling screen. On each page start, the WebViewClient looks for a
 * success or fault marker in the URL, sets the result and closes. While resumed, the screen also
 * listens on the event bus for a close event, which returns the last known status and asks the
 * wallet to refresh. The back button closes the screen without setting a result, so the caller
 * gets RESULT_CANCELED.
 */
package eu.lorrero.eu.screens.payment.blik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.RefreshWallet;
import eu.lorrero.eu.models.WebViewClose;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelperWorkAround;

import javax.inject.Inject;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Passed as the result code, not as RESULT_OK, when a success or fault URL is reached; callers
     * must compare the result code against this value.
     */
    public static final int BLIK_RESULT = 5555;

    @Inject
    StorageHelperWorkAround storageHelperWorkAround;

    @BindView(R.id.blikWebview)
    WebView webView;

    @BindView(R.id.webviewBack)
    ImageButton webviewBack;

    /**
     * Stays false until a "/success/" URL is seen; onWebViewClose reports it.
     */
    private boolean status = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.blik_webview_layout);
        ButterKnife.bind(this);
        // Injection fills storageHelperWorkAround, which the page callbacks and close handlers
        // read.
        App.component.inject(this);

        if (getIntent() != null) {
            WebViewClient webViewClient = new  WebViewClient () {
                @Override
                public void onPageStarted ( WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Once finish() has run, later redirects are ignored, so the result set first
                    // is kept.
                    if (!isFinishing()) {
                        Intent result = new Intent();
                        if (url.contains("/success/")){
                            status = true;
                            result.putExtra("status", true);
                            setResult(BLIK_RESULT, result);
                            finish();
                        }
                        // The two checks are independent. A URL holding both markers ends with
                        // status false, because the second setResult replaces the first.
                        if (url.contains("/fault/")){
                            status = false;
                            result.putExtra("status", false);
                            setResult(BLIK_RESULT, result);
                            finish();
                        }
                        LangUtil.setLocaleByUserLang(getResources(), storageHelperWorkAround.getStorageHelper());
                    }


                }
            };

            webView.getSettings().setJavaScriptEnabled ( true );
            webView.setWebViewClient (webViewClient);
            final String url =   getIntent().getStringExtra("redirectUrl");
            webView.loadUrl(url);
        }
    }

    @Subscribe
    public void onWebViewClose(WebViewClose webViewClose){
        LangUtil.setLocaleByUserLang(getResources(), storageHelperWorkAround.getStorageHelper());

        Intent intent = new Intent();
        // Carries the last status, which is false if no success URL was ever loaded.
        intent.putExtra("status", status);
        setResult(Activity.RESULT_OK, intent);
        finish();
        // This is posted after finish(), which only schedules closing, so the event still goes
        // out.
        EventBus.get().post(new RefreshWallet());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with onPause, so close events reach the screen only while it is
        // in the foreground.
        EventBus.get().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.get().unregister(this);
    }

    @OnClick(R.id.webviewBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.webviewBack:
                LangUtil.setLocaleByUserLang(getResources(), storageHelperWorkAround.getStorageHelper());
                finish();
                break;
        }
    }
}
