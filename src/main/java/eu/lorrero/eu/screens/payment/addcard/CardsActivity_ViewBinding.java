/*
 * ButterKnife binding that finds the activity's views by id, assigns them to its @BindView fields,
 * and connects the back and add buttons to onViewClicked. The single-argument constructor searches
 * the window's decor view, so it only works after setContentView. unbind clears every field and
 * listener, and it throws if it is called a second time.
 */
package eu.lorrero.eu.screens.payment.addcard;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class CardsActivity_ViewBinding implements Unbinder {
  private CardsActivity target;

  /**
   * The two clickable views are kept here only so unbind can detach their listeners.
   */
  private View view7f09006b;

  private View view7f09006a;

  public CardsActivity_ViewBinding(CardsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardsActivity_ViewBinding(final CardsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change fails at bind time rather than later.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", EditText.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", EditText.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", EditText.class);
    target.cvv = Utils.findRequiredViewAsType(source, R.id.cvv, "field 'cvv'", EditText.class);
    target.cardRecycler = Utils.findRequiredViewAsType(source, R.id.card_recycler, "field 'cardRecycler'", RecyclerView.class);
    target.noCardHolder = Utils.findRequiredViewAsType(source, R.id.card_empty_txt, "field 'noCardHolder'", TextView.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'cardLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.card_back, "method 'onViewClicked'");
    view7f09006b = view;
    // The debouncing listener drops clicks that follow too quickly, so a double tap on add does
    // not start two transactions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_add_btn, "method 'onViewClicked'");
    view7f09006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardsActivity target = this.target;
    // target doubles as a flag here; being null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.number = null;
    target.month = null;
    target.year = null;
    target.cvv = null;
    target.cardRecycler = null;
    target.noCardHolder = null;
    target.cardLayout = null;

    view7f09006b.setOnClickListener(null);
    view7f09006b = null;
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
  }
}
