/*
 * Binds TutorialActivity's view fields and its back-button click for ButterKnife. The constructor
 * looks up each view by id, failing if a required view is missing or has the wrong type, and wires
 * tutorial_back to onViewClicked. unbind reverses this by clearing the fields and the listener,
 * and it may run only once.
 */
package eu.lorrero.eu.screens.tutorial;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View view7f09043d;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // Searches from the window's decor view, so the content view must already be set; this is why
    // ButterKnife.bind follows setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.tutorialPager = Utils.findRequiredViewAsType(source, R.id.tutorial_pager, "field 'tutorialPager'", ViewPager.class);
    target.counterTxt = Utils.findRequiredViewAsType(source, R.id.tutorial_counter_txt, "field 'counterTxt'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_overlay, "field 'progress'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tutorial_back, "method 'onViewClicked'");
    // Kept so that unbind can detach the listener later.
    view7f09043d = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutorialPager = null;
    target.counterTxt = null;
    target.progress = null;

    view7f09043d.setOnClickListener(null);
    view7f09043d = null;
  }
}
