package eu.lorrero.eu.screens.payment.blik;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Held so that unbind can detach the click listener it sets.
   */
  private View view7f09046d;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the root for looking up views.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // The Utils lookups throw if the view is missing or has the wrong type, so a layout change
    // fails at bind time.
    target.webView = Utils.findRequiredViewAsType(source, R.id.blikWebview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.webviewBack, "field 'webviewBack' and method 'onViewClicked'");
    target.webviewBack = Utils.castView(view, R.id.webviewBack, "field 'webviewBack'", ImageButton.class);
    view7f09046d = view;
    // The debouncing listener drops rapid repeat taps, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.webviewBack = null;

    // Removing the listener drops the button's reference back to the activity.
    view7f09046d.setOnClickListener(null);
    view7f09046d = null;
  }
}
