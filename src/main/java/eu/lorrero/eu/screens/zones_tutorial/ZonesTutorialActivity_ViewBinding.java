/*
 * Connects the activity to its layout: the constructor fills eight view fields and attaches a
 * debouncing listener to nine clickable views, each forwarding to onViewClicked, and unbind
 * reverses both. The four message panels are both fields and click targets, the four text views
 * are fields only, and the back button and four zone buttons are click targets only. Because every
 * lookup searches the given view tree, binding can only succeed once the layout has been set.
 */
package eu.lorrero.eu.screens.zones_tutorial;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

/**
 * Looks up the activity's views, stores them in its fields and routes every click to
 * onViewClicked; unbind undoes both. Every id here is required: a missing view or one of the wrong
 * type fails at bind time.
 */
public class ZonesTutorialActivity_ViewBinding implements Unbinder {
  private ZonesTutorialActivity target;

  /**
   * Each of these nine fields keeps one clickable view only so that unbind can remove its
   * listener.
   */
  private View view7f090485;

  private View view7f090490;

  private View view7f09048b;

  private View view7f090486;

  private View view7f090481;

  private View view7f090494;

  private View view7f09048f;

  private View view7f090480;

  private View view7f09048a;

  public ZonesTutorialActivity_ViewBinding(ZonesTutorialActivity target) {
    // The one-argument form searches the whole window, starting at its decor view, for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public ZonesTutorialActivity_ViewBinding(final ZonesTutorialActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method this view serves; it appears in the exception
    // raised when the id is missing or the cast fails.
    view = Utils.findRequiredView(source, R.id.zones_tut_yellow_msg, "field 'yellowZoneMsgContainer' and method 'onViewClicked'");
    target.yellowZoneMsgContainer = Utils.castView(view, R.id.zones_tut_yellow_msg, "field 'yellowZoneMsgContainer'", ConstraintLayout.class);
    view7f090490 = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and sets it again
    // only after a post to the main thread, so a quick double tap on any of these views reaches
    // onViewClicked once instead of opening and closing a panel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zones_tut_blue_msg, "field 'blueZoneMsgContainer' and method 'onViewClicked'");
    target.blueZoneMsgContainer = Utils.castView(view, R.id.zones_tut_blue_msg, "field 'blueZoneMsgContainer'", ConstraintLayout.class);
    view7f090481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zones_tut_red_msg, "field 'redZoneMsgContainer' and method 'onViewClicked'");
    target.redZoneMsgContainer = Utils.castView(view, R.id.zones_tut_red_msg, "field 'redZoneMsgContainer'", ConstraintLayout.class);
    view7f09048b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zones_tut_grey_msg, "field 'greyZoneMsgContainer' and method 'onViewClicked'");
    target.greyZoneMsgContainer = Utils.castView(view, R.id.zones_tut_grey_msg, "field 'greyZoneMsgContainer'", ConstraintLayout.class);
    view7f090486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Text views are only read into fields; they get no listener, so no view is kept for unbind.
    target.greyZoneTxt = Utils.findRequiredViewAsType(source, R.id.zones_tut_grey_msg_content, "field 'greyZoneTxt'", TextView.class);
    target.redZoneTxt = Utils.findRequiredViewAsType(source, R.id.zones_tut_red_msg_content, "field 'redZoneTxt'", TextView.class);
    target.yellowZoneTxt = Utils.findRequiredViewAsType(source, R.id.zones_tut_yellow_msg_content, "field 'yellowZoneTxt'", TextView.class);
    target.blueZoneTxt = Utils.findRequiredViewAsType(source, R.id.zones_tut_blue_msg_content, "field 'blueZoneTxt'", TextView.class);
    // The back button has no field in the activity; onViewClicked only compares its id.
    view = Utils.findRequiredView(source, R.id.zones_tutorial_back, "method 'onViewClicked'");
    view7f090494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zones_tut_yellow_btn, "method 'onViewClicked'");
    view7f09048f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zones_tut_blue_btn, "method 'onViewClicked'");
    view7f090480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zones_tut_red_btn, "method 'onViewClicked'");
    view7f09048a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zones_tut_grey_btn, "method 'onViewClicked'");
    view7f090485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZonesTutorialActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity with no references to the views; code that touches
    // them afterwards gets a NullPointerException.
    target.yellowZoneMsgContainer = null;
    target.blueZoneMsgContainer = null;
    target.redZoneMsgContainer = null;
    target.greyZoneMsgContainer = null;
    target.greyZoneTxt = null;
    target.redZoneTxt = null;
    target.yellowZoneTxt = null;
    target.blueZoneTxt = null;

    // Removing each listener drops the anonymous classes that hold target, so the views no longer
    // reach the activity.
    view7f090490.setOnClickListener(null);
    view7f090490 = null;
    view7f090481.setOnClickListener(null);
    view7f090481 = null;
    view7f09048b.setOnClickListener(null);
    view7f09048b = null;
    view7f090486.setOnClickListener(null);
    view7f090486 = null;
    view7f090494.setOnClickListener(null);
    view7f090494 = null;
    view7f09048f.setOnClickListener(null);
    view7f09048f = null;
    view7f090480.setOnClickListener(null);
    view7f090480 = null;
    view7f09048a.setOnClickListener(null);
    view7f09048a = null;
    view7f090485.setOnClickListener(null);
    view7f090485 = null;
  }
}
