/*
 * Connects XmasActivity's fields to views found under a root view and routes taps on the seven day
 * tiles to onViewClicked. The constructor looks up each view by id, casts it to the field's type
 * and writes it into the activity. Each tile is also remembered in a click-view field and given
 * its own listener. unbind reverses this: it clears the activity's view fields, removes every tile
 * listener and forgets the activity, and a second unbind call throws.
 */
package eu.lorrero.eu.screens.xmas;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class XmasActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeat call.
   */
  private XmasActivity target;

  /**
   * Each click-view field keeps the tile whose listener unbind must remove, apart from the
   * activity's own field.
   */
  private View christmas20ClickView;

  private View christmas21ClickView;

  private View christmas22ClickView;

  private View christmas23ClickView;

  private View christmas24ClickView;

  private View christmas25ClickView;

  private View christmas26ClickView;

  public XmasActivity_ViewBinding(XmasActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public XmasActivity_ViewBinding(final XmasActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the quoted field if the id is absent under
    // the root or the view has another type.
    target.xmasTitleImg = Utils.findRequiredViewAsType(source, R.id.xmas_title_img, "field 'xmasTitleImg'", ImageView.class);
    target.xmasText20 = Utils.findRequiredViewAsType(source, R.id.xmasText20, "field 'xmasText20'", TextView.class);
    target.xmasText21 = Utils.findRequiredViewAsType(source, R.id.xmasText21, "field 'xmasText21'", TextView.class);
    target.xmasText22 = Utils.findRequiredViewAsType(source, R.id.xmasText22, "field 'xmasText22'", TextView.class);
    target.xmasText23 = Utils.findRequiredViewAsType(source, R.id.xmasText23, "field 'xmasText23'", TextView.class);
    target.xmasText24 = Utils.findRequiredViewAsType(source, R.id.xmasText24, "field 'xmasText24'", TextView.class);
    target.xmasText25 = Utils.findRequiredViewAsType(source, R.id.xmasText25, "field 'xmasText25'", TextView.class);
    target.xmasText26 = Utils.findRequiredViewAsType(source, R.id.xmasText26, "field 'xmasText26'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.christmas20, "field 'christmas20' and method 'onViewClicked'");
    target.christmas20 = Utils.castView(view, R.id.christmas20, "field 'christmas20'", ConstraintLayout.class);
    christmas20ClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped tile; onViewClicked picks the day from its id.
        target.onViewClicked(p0);
      }
    });
    // Same pattern for tiles 21 to 26, each with its own listener.
    view = Utils.findRequiredView(source, R.id.christmas21, "field 'christmas21' and method 'onViewClicked'");
    target.christmas21 = Utils.castView(view, R.id.christmas21, "field 'christmas21'", ConstraintLayout.class);
    christmas21ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.christmas22, "field 'christmas22' and method 'onViewClicked'");
    target.christmas22 = Utils.castView(view, R.id.christmas22, "field 'christmas22'", ConstraintLayout.class);
    christmas22ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.christmas23, "field 'christmas23' and method 'onViewClicked'");
    target.christmas23 = Utils.castView(view, R.id.christmas23, "field 'christmas23'", ConstraintLayout.class);
    christmas23ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.christmas24, "field 'christmas24' and method 'onViewClicked'");
    target.christmas24 = Utils.castView(view, R.id.christmas24, "field 'christmas24'", ConstraintLayout.class);
    christmas24ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.christmas25, "field 'christmas25' and method 'onViewClicked'");
    target.christmas25 = Utils.castView(view, R.id.christmas25, "field 'christmas25'", ConstraintLayout.class);
    christmas25ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.christmas26, "field 'christmas26' and method 'onViewClicked'");
    target.christmas26 = Utils.castView(view, R.id.christmas26, "field 'christmas26'", ConstraintLayout.class);
    christmas26ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Local copy, so the field can be cleared first while the activity's fields below are still
    // reached through it.
    XmasActivity target = this.target;
    // A second unbind fails here because the first call nulled the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references so they do not outlive this binding.
    target.xmasTitleImg = null;
    target.xmasText20 = null;
    target.xmasText21 = null;
    target.xmasText22 = null;
    target.xmasText23 = null;
    target.xmasText24 = null;
    target.xmasText25 = null;
    target.xmasText26 = null;
    target.christmas20 = null;
    target.christmas21 = null;
    target.christmas22 = null;
    target.christmas23 = null;
    target.christmas24 = null;
    target.christmas25 = null;
    target.christmas26 = null;

    // Removing the listeners drops the anonymous classes that hold the activity as their target.
    christmas20ClickView.setOnClickListener(null);
    christmas20ClickView = null;
    christmas21ClickView.setOnClickListener(null);
    christmas21ClickView = null;
    christmas22ClickView.setOnClickListener(null);
    christmas22ClickView = null;
    christmas23ClickView.setOnClickListener(null);
    christmas23ClickView = null;
    christmas24ClickView.setOnClickListener(null);
    christmas24ClickView = null;
    christmas25ClickView.setOnClickListener(null);
    christmas25ClickView = null;
    christmas26ClickView.setOnClickListener(null);
    christmas26ClickView = null;
  }
}
