/*
 * ButterKnife binding for AuthActivity: the constructor looks up each bound id under a root view,
 * checks its type and stores it in the activity's fields. The login and resend views also get a
 * debouncing click listener that forwards to onViewClicked. unbind clears every field and both
 * listeners, and a second call throws IllegalStateException because target is already null.
 */
package eu.lorrero.eu.screens.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  /**
   * This and the next field keep the login and resend views so that unbind can remove their click
   * listeners.
   */
  private View view7f0902bd;

  private View view7f090388;

  public AuthActivity_ViewBinding(AuthActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every bound id.
    target.iconAuth = Utils.findRequiredViewAsType(source, R.id.icon_auth, "field 'iconAuth'", ImageView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    view7f0902bd = view;
    // The debouncing listener ignores a second click that arrives before the main thread runs the
    // re-enable step it posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeLayout8 = Utils.findRequiredViewAsType(source, R.id.relativeLayout8, "field 'relativeLayout8'", ConstraintLayout.class);
    target.areaCodeSpinner = Utils.findRequiredViewAsType(source, R.id.areaCodeSpinner, "field 'areaCodeSpinner'", Spinner.class);
    target.referral = Utils.findRequiredViewAsType(source, R.id.referral, "field 'referral'", EditText.class);
    view = Utils.findRequiredView(source, R.id.resend, "field 'resend' and method 'onViewClicked'");
    target.resend = Utils.castView(view, R.id.resend, "field 'resend'", ImageView.class);
    view7f090388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneR = Utils.findRequiredViewAsType(source, R.id.phoneR, "field 'phoneR'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    AuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconAuth = null;
    target.phone = null;
    target.email = null;
    target.login = null;
    target.relativeLayout8 = null;
    target.areaCodeSpinner = null;
    target.referral = null;
    target.resend = null;
    target.phoneR = null;

    view7f0902bd.setOnClickListener(null);
    view7f0902bd = null;
    view7f090388.setOnClickListener(null);
    view7f090388 = null;
  }
}
