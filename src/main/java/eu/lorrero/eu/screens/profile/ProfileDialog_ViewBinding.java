/*
 * Binds a ProfileDialog's widgets from an already inflated view tree and routes its clicks. The
 * constructor looks up each view by id and stores the typed view in the dialog's field. It also
 * puts a click listener on five of the views, and all five call the same onViewClicked(View).
 * unbind reverses this by nulling the dialog's fields and removing the listeners, and it may run
 * only once per binding.
 */
package eu.lorrero.eu.screens.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class ProfileDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks a binding that has already
   * been released.
   */
  private ProfileDialog target;

  /**
   * Each view field keeps a view that has a click listener, so unbind can remove that listener.
   * The change-avatar view and the logout text have no field in the dialog and are reachable only
   * through these.
   */
  private View view7f090394;

  private View view7f09006f;

  private View view7f090076;

  private View view7f090369;

  private View view7f09036c;

  public ProfileDialog_ViewBinding(final ProfileDialog target, View source) {
    this.target = target;

    View view;
    // A required view that is missing from the tree makes the binding fail at once, and the
    // description string names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.cardsBackBtn, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.cardsBackBtn, "field 'back'", ImageView.class);
    view7f09006f = view;
    // The back, save, rules, change-avatar and logout views all call onViewClicked with the
    // clicked view, so the dialog has to tell them apart by that view. ButterKnife's debouncing
    // listener drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.usernameTextView, "field 'usernameTextView'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
    view7f090394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_rules_txt, "field 'regulamin' and method 'onViewClicked'");
    target.regulamin = Utils.castView(view, R.id.profile_rules_txt, "field 'regulamin'", TextView.class);
    view7f09036c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.profileLayout, "field 'layout'", ConstraintLayout.class);
    target.langSpinner = Utils.findRequiredViewAsType(source, R.id.profile_lang_spinner, "field 'langSpinner'", Spinner.class);
    target.profileProgressLayout = Utils.findRequiredViewAsType(source, R.id.profile_progress_layout, "field 'profileProgressLayout'", ConstraintLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.avatarOutside = Utils.findRequiredViewAsType(source, R.id.profile_avatar_outside, "field 'avatarOutside'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.changeAvatar, "method 'onViewClicked'");
    view7f090076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_logout_txt, "method 'onViewClicked'");
    view7f090369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes a second unbind throw, instead of calling
    // setOnClickListener on view fields that are already null.
    this.target = null;

    target.back = null;
    target.textView = null;
    target.usernameTextView = null;
    target.username = null;
    target.emailTextView = null;
    target.email = null;
    target.save = null;
    target.regulamin = null;
    target.layout = null;
    target.langSpinner = null;
    target.profileProgressLayout = null;
    target.avatar = null;
    target.avatarOutside = null;

    // Detaching each listener removes the views' hold on the dialog, since every anonymous
    // listener refers to it.
    view7f09006f.setOnClickListener(null);
    view7f09006f = null;
    view7f090394.setOnClickListener(null);
    view7f090394 = null;
    view7f09036c.setOnClickListener(null);
    view7f09036c = null;
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
    view7f090369.setOnClickListener(null);
    view7f090369 = null;
  }
}
