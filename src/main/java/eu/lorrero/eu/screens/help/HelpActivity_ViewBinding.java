/*
 * Wires HelpActivity's view fields and click handling. Each view is looked up by id in the source
 * view, cast to its field's type and stored on the activity. The back, chat and damage buttons all
 * forward to onViewClicked, which tells them apart by id. unbind reverses this by nulling every
 * field and removing the three listeners, and it may be called only once.
 */
package eu.lorrero.eu.screens.help;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  /**
   * These three fields keep the views that received listeners, so unbind can detach them without
   * looking them up again.
   */
  private View view7f090268;

  private View view7f090266;

  private View view7f090265;

  public HelpActivity_ViewBinding(HelpActivity target) {
    // Binding from the window's decor view reaches every view set by setContentView, so this
    // constructor must run after that call.
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.noTicketsHolder = Utils.findRequiredViewAsType(source, R.id.noTicketsHolder, "field 'noTicketsHolder'", TextView.class);
    target.helpProgress = Utils.findRequiredViewAsType(source, R.id.helpProgress, "field 'helpProgress'", ProgressBar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.help_fragment_container, "field 'fragmentContainer'", ConstraintLayout.class);
    // One lookup serves both the field and the click listener. castView then checks the type, and
    // the description string goes into the error thrown if the id is missing or the type differs.
    view = Utils.findRequiredView(source, R.id.help_damage_btn, "field 'helpDamageBtn' and method 'onViewClicked'");
    target.helpDamageBtn = Utils.castView(view, R.id.help_damage_btn, "field 'helpDamageBtn'", Button.class);
    view7f090268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_chat_btn, "field 'helpChatBtn' and method 'onViewClicked'");
    target.helpChatBtn = Utils.castView(view, R.id.help_chat_btn, "field 'helpChatBtn'", Button.class);
    view7f090266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.helpDamageIcon = Utils.findRequiredViewAsType(source, R.id.help_damage_icon, "field 'helpDamageIcon'", ImageView.class);
    target.helpChatIcon = Utils.findRequiredViewAsType(source, R.id.help_chat_icon, "field 'helpChatIcon'", ImageView.class);
    // The back button has no field, so only its listener is bound and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.help_back, "method 'onViewClicked'");
    view7f090265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // target is set to null first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noTicketsHolder = null;
    target.helpProgress = null;
    target.fragmentContainer = null;
    target.helpDamageBtn = null;
    target.helpChatBtn = null;
    target.helpDamageIcon = null;
    target.helpChatIcon = null;

    view7f090268.setOnClickListener(null);
    view7f090268 = null;
    view7f090266.setOnClickListener(null);
    view7f090266 = null;
    view7f090265.setOnClickListener(null);
    view7f090265 = null;
  }
}
