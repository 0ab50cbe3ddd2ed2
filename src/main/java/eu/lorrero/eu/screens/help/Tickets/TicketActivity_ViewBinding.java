/*
 * Connects TicketActivity's fields to the views of its layout and sends button clicks to the
 * activity's onViewClicked. The constructor looks up each view under a root and stores it in the
 * activity's field. For clickable views it also keeps the view here, so the listener can be
 * removed later. unbind reverses all of this by clearing every field and listener, and it may run
 * only once for each binding.
 */
package eu.lorrero.eu.screens.help.Tickets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

/**
 * ButterKnife binding for TicketActivity: its sixteen bound views and the four views whose clicks
 * go to onViewClicked.
 */
public class TicketActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, and that is how a second unbind is caught.
   */
  private TicketActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the ticketBack view; the next
   * three fields do the same for ticketAddPhoto, ticketSendBtn and closeTicketImage.
   */
  private View view7f0903f0;

  private View view7f0903e8;

  private View view7f0903ef;

  private View view7f0900b4;

  public TicketActivity_ViewBinding(TicketActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public TicketActivity_ViewBinding(final TicketActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an IllegalStateException built from the description string when
    // the id is missing from the layout, and castView fails likewise when the view has another
    // type.
    view = Utils.findRequiredView(source, R.id.ticketBack, "field 'ticketBack' and method 'onViewClicked'");
    target.ticketBack = Utils.castView(view, R.id.ticketBack, "field 'ticketBack'", ImageButton.class);
    view7f0903f0 = view;
    // DebouncingOnClickListener passes a click on only if no earlier debounced click is still
    // pending, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the clicked view, so onViewClicked has to
        // tell the buttons apart from that view.
        target.onViewClicked(p0);
      }
    });
    // Views with no listener are found and cast in one step and are not kept here, since there is
    // nothing to remove later.
    target.helpTicketTitle = Utils.findRequiredViewAsType(source, R.id.helpTicketTitle, "field 'helpTicketTitle'", TextView.class);
    target.helpTicketDate = Utils.findRequiredViewAsType(source, R.id.helpTicketDate, "field 'helpTicketDate'", TextView.class);
    target.ticketProgress = Utils.findRequiredViewAsType(source, R.id.ticketProgress, "field 'ticketProgress'", ProgressBar.class);
    target.ticketRecycler = Utils.findRequiredViewAsType(source, R.id.ticketRecycler, "field 'ticketRecycler'", RecyclerView.class);
    target.ticketMessage = Utils.findRequiredViewAsType(source, R.id.ticketMessage, "field 'ticketMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ticketAddPhoto, "field 'ticketAddPhoto' and method 'onViewClicked'");
    target.ticketAddPhoto = Utils.castView(view, R.id.ticketAddPhoto, "field 'ticketAddPhoto'", ImageButton.class);
    view7f0903e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticketSendBtn, "field 'ticketSendBtn' and method 'onViewClicked'");
    target.ticketSendBtn = Utils.castView(view, R.id.ticketSendBtn, "field 'ticketSendBtn'", ImageButton.class);
    view7f0903ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainTicketConstraint = Utils.findRequiredViewAsType(source, R.id.mainTicketConstraint, "field 'mainTicketConstraint'", ConstraintLayout.class);
    target.ticketImagePreview = Utils.findRequiredViewAsType(source, R.id.ticketImagePreview, "field 'ticketImagePreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.closeTicketImage, "field 'closeTicketImage' and method 'onViewClicked'");
    target.closeTicketImage = Utils.castView(view, R.id.closeTicketImage, "field 'closeTicketImage'", ImageButton.class);
    view7f0900b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ticketImagePreviewLayout = Utils.findRequiredViewAsType(source, R.id.ticketImagePreviewLayout, "field 'ticketImagePreviewLayout'", ConstraintLayout.class);
    target.addedPhotoHolder = Utils.findRequiredViewAsType(source, R.id.addedPhotoHolder, "field 'addedPhotoHolder'", TextView.class);
    target.constraintLayout20 = Utils.findRequiredViewAsType(source, R.id.constraintLayout20, "field 'constraintLayout20'", ConstraintLayout.class);
    target.relativeLayout997 = Utils.findRequiredViewAsType(source, R.id.relativeLayout997, "field 'relativeLayout997'", ConstraintLayout.class);
    target.constraintLayout21 = Utils.findRequiredViewAsType(source, R.id.constraintLayout21, "field 'constraintLayout21'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    TicketActivity target = this.target;
    // A second call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity gets a NullPointerException.
    target.ticketBack = null;
    target.helpTicketTitle = null;
    target.helpTicketDate = null;
    target.ticketProgress = null;
    target.ticketRecycler = null;
    target.ticketMessage = null;
    target.ticketAddPhoto = null;
    target.ticketSendBtn = null;
    target.mainTicketConstraint = null;
    target.ticketImagePreview = null;
    target.closeTicketImage = null;
    target.ticketImagePreviewLayout = null;
    target.addedPhotoHolder = null;
    target.constraintLayout20 = null;
    target.relativeLayout997 = null;
    target.constraintLayout21 = null;

    // Listeners come off the views kept here, because the activity's fields holding them are
    // already null.
    view7f0903f0.setOnClickListener(null);
    view7f0903f0 = null;
    view7f0903e8.setOnClickListener(null);
    view7f0903e8 = null;
    view7f0903ef.setOnClickListener(null);
    view7f0903ef = null;
    view7f0900b4.setOnClickListener(null);
    view7f0900b4 = null;
  }
}
