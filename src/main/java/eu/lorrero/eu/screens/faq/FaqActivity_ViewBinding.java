/*
 * Connects FaqActivity's recycler field and back-button handler to views in the layout, and later
 * releases them. The one-argument constructor searches from the window's decor view, so it needs
 * the layout already set.
 */
package eu.lorrero.eu.screens.faq;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class FaqActivity_ViewBinding implements Unbinder {
  private FaqActivity target;

  private View view7f090100;

  public FaqActivity_ViewBinding(FaqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaqActivity_ViewBinding(final FaqActivity target, View source) {
    this.target = target;

    View view;
    // Throws if faq_recycler is absent or is not a RecyclerView.
    target.faqRecycler = Utils.findRequiredViewAsType(source, R.id.faq_recycler, "field 'faqRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.faq_back, "method 'onViewClicked'");
    view7f090100 = view;
    // The debouncing listener ignores a click that follows another too quickly, so onViewClicked
    // cannot run twice in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FaqActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faqRecycler = null;

    view7f090100.setOnClickListener(null);
    view7f090100 = null;
  }
}
