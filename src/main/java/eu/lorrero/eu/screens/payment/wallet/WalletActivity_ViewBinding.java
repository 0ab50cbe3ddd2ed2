/*
 * Wires WalletActivity's views from an inflated layout. Each required view is looked up by id and
 * stored in a field of the activity, and eight clickable views are routed to the activity's single
 * onViewClicked handler. The constructor must run once the layout is in place, since each lookup
 * throws when its id is absent. unbind reverses the work by clearing the activity's view fields
 * and detaching every listener, and it may be called only once.
 */
package eu.lorrero.eu.screens.payment.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind uses null here to detect a second call.
   */
  private WalletActivity target;

  /**
   * Only views that get a click listener are kept here, so unbind can detach them even after the
   * activity's own fields are cleared.
   */
  private View topUpWithCardBtnView;

  private View topUpWithBlikBtnView;

  private View blikLayoutView;

  private View backView;

  private View manageCardsBtnView;

  private View longTermRentBtnView;

  private View submitBlikPaymentBtnView;

  private View cancelBlikPaymentBtnView;

  public WalletActivity_ViewBinding(WalletActivity target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text only names the field in that error.
    target.autoPaySwitch = Utils.findRequiredViewAsType(source, R.id.wallet_auto_pay_switch, "field 'autoPaySwitch'", Switch.class);
    target.walletRecycler = Utils.findRequiredViewAsType(source, R.id.wallet_recycler, "field 'walletRecycler'", RecyclerView.class);
    target.autoPayInfoTxt = Utils.findRequiredViewAsType(source, R.id.wallet_auto_pay_info_txt, "field 'autoPayInfoTxt'", TextView.class);
    target.balanceTxt = Utils.findRequiredViewAsType(source, R.id.wallet_balance_txt, "field 'balanceTxt'", TextView.class);
    target.bonusBalanceTxt = Utils.findRequiredViewAsType(source, R.id.wallet_bonus_balance_txt, "field 'bonusBalanceTxt'", TextView.class);
    target.progressWalletLayout = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressWalletLayout'");
    target.walletLayout = Utils.findRequiredViewAsType(source, R.id.wallet_layout, "field 'walletLayout'", ConstraintLayout.class);
    // A view that is both a field and a click target is found once as a plain View, then cast for
    // the field and kept untyped for unbinding.
    view = Utils.findRequiredView(source, R.id.wallet_top_up_with_card_btn, "field 'topUpWithCardBtn' and method 'onViewClicked'");
    target.topUpWithCardBtn = Utils.castView(view, R.id.wallet_top_up_with_card_btn, "field 'topUpWithCardBtn'", Button.class);
    topUpWithCardBtnView = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same method with the clicked view, so the activity must
        // tell the buttons apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_top_up_with_blik_btn, "field 'topUpWithBlikBtn' and method 'onViewClicked'");
    target.topUpWithBlikBtn = Utils.castView(view, R.id.wallet_top_up_with_blik_btn, "field 'topUpWithBlikBtn'", Button.class);
    topUpWithBlikBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.blikTxt = Utils.findRequiredViewAsType(source, R.id.wallet_blik_txt, "field 'blikTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.wallet_blik_layout, "field 'blikLayout' and method 'onViewClicked'");
    target.blikLayout = Utils.castView(view, R.id.wallet_blik_layout, "field 'blikLayout'", ConstraintLayout.class);
    blikLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back, card management, long-term rent and the two BLIK payment buttons have no field in the
    // activity; only their listener is bound.
    view = Utils.findRequiredView(source, R.id.wallet_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_manage_cards_btn, "method 'onViewClicked'");
    manageCardsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_long_term_rent_btn, "method 'onViewClicked'");
    longTermRentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_submit_blik_payment_btn, "method 'onViewClicked'");
    submitBlikPaymentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_cancel_blik_payment_btn, "method 'onViewClicked'");
    cancelBlikPaymentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoPaySwitch = null;
    target.walletRecycler = null;
    target.autoPayInfoTxt = null;
    target.balanceTxt = null;
    target.bonusBalanceTxt = null;
    target.progressWalletLayout = null;
    target.walletLayout = null;
    target.topUpWithCardBtn = null;
    target.topUpWithBlikBtn = null;
    target.blikTxt = null;
    target.blikLayout = null;

    // Listeners are removed so the views no longer hold the anonymous classes, each of which
    // refers to the activity.
    topUpWithCardBtnView.setOnClickListener(null);
    topUpWithCardBtnView = null;
    topUpWithBlikBtnView.setOnClickListener(null);
    topUpWithBlikBtnView = null;
    blikLayoutView.setOnClickListener(null);
    blikLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    manageCardsBtnView.setOnClickListener(null);
    manageCardsBtnView = null;
    longTermRentBtnView.setOnClickListener(null);
    longTermRentBtnView = null;
    submitBlikPaymentBtnView.setOnClickListener(null);
    submitBlikPaymentBtnView = null;
    cancelBlikPaymentBtnView.setOnClickListener(null);
    cancelBlikPaymentBtnView = null;
  }
}
