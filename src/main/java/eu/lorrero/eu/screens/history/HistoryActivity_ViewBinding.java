/*
 * Binds HistoryActivity's three views and its back-button click by looking up each id under a root
 * view, and unbind reverses all of it. The findRequiredView calls throw if an id is missing or has
 * the wrong type, so the layout must contain every one.
 */
package eu.lorrero.eu.screens.history;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View historyBackView;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // With only the activity given, the window's decor view serves as the root, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    target.historyRecycler = Utils.findRequiredViewAsType(source, R.id.history_recycler, "field 'historyRecycler'", RecyclerView.class);
    target.emptyListTxt = Utils.findRequiredViewAsType(source, R.id.history_empty_txt, "field 'emptyListTxt'", TextView.class);
    target.historyProgress = Utils.findRequiredViewAsType(source, R.id.history_progress, "field 'historyProgress'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.history_back, "method 'onViewClicked'");
    historyBackView = view;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyRecycler = null;
    target.emptyListTxt = null;
    target.historyProgress = null;

    historyBackView.setOnClickListener(null);
    historyBackView = null;
  }
}
