/*
 * Binds PromotionsActivity's pager, counter text and progress overlay by id, and sends clicks on
 * the back view to onViewClicked(). unbind clears those fields and the listener, and throws if the
 * binding was already cleared.
 */
package eu.lorrero.eu.screens.promotions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class PromotionsActivity_ViewBinding implements Unbinder {
  private PromotionsActivity target;

  private View view7f090372;

  public PromotionsActivity_ViewBinding(PromotionsActivity target) {
    // With only the activity given, the window's decor view is the root that is searched, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PromotionsActivity_ViewBinding(final PromotionsActivity target, View source) {
    this.target = target;

    View view;
    target.promotionsPager = Utils.findRequiredViewAsType(source, R.id.promotions_pager, "field 'promotionsPager'", ViewPager.class);
    target.counterTxt = Utils.findRequiredViewAsType(source, R.id.promotions_counter_txt, "field 'counterTxt'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_overlay, "field 'progress'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.promotions_back, "method 'onViewClicked'");
    // The back view is kept only so unbind can remove its listener; it has no field in the
    // activity.
    view7f090372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PromotionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind throw before it reaches the already nulled
    // view.
    this.target = null;

    target.promotionsPager = null;
    target.counterTxt = null;
    target.progress = null;

    view7f090372.setOnClickListener(null);
    view7f090372 = null;
  }
}
