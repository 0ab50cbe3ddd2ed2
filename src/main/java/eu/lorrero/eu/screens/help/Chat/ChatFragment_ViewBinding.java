/*
 * Binds ChatFragment's recycler and progress bar from its inflated view and routes clicks on the
 * new-ticket button to onViewClicked. unbind clears those references and the listener again.
 */
package eu.lorrero.eu.screens.help.Chat;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Keeps the button that received the click listener, so unbind can remove it without another
   * lookup.
   */
  private View view7f090079;

  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    target.chatRecycler = Utils.findRequiredViewAsType(source, R.id.chat_recycler, "field 'chatRecycler'", RecyclerView.class);
    target.chatProgress = Utils.findRequiredViewAsType(source, R.id.chat_progress, "field 'chatProgress'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.chat_new_ticket_btn, "method 'onViewClicked'");
    view7f090079 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatRecycler = null;
    target.chatProgress = null;

    view7f090079.setOnClickListener(null);
    view7f090079 = null;
  }
}
