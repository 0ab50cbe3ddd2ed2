/*
 * Looks up the views of a NewDamageActivity's layout, stores thirty-five of them in the activity's
 * fields, and routes clicks on twenty-one views to the activity's single onViewClicked method. The
 * constructor does every lookup at once, so the layout must already be in the source view;
 * ButterKnife's required lookups throw when an id is missing or the view has the wrong type. Each
 * clickable view is also kept in a field of this binding so that unbind can detach its listener.
 * unbind then clears the activity's fields and may run only once per binding.
 */
package eu.lorrero.eu.screens.help.NewDamage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

/**
 * Bind the view to the Activity
 */
public class NewDamageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose views are bound
   */
  private NewDamageActivity target;

  /**
   * these views have an onClick listener
   */
  private View view7f0900cf;

  /**
   * Holds the damage_photo_1 view for unbind; the next three fields do the same for photos 2 to 4.
   */
  private View view7f0900c3;

  private View view7f0900c4;

  private View view7f0900c5;

  private View view7f0900c6;

  /**
   * Holds the damage_display_txt view. This field and those down to view7f0900cd follow the part
   * text views in the order the constructor binds them.
   */
  private View view7f0900b0;

  private View view7f0900aa;

  private View view7f0900d0;

  private View view7f0900bc;

  private View view7f0900c1;

  private View view7f0900b1;

  private View view7f0900bd;

  private View view7f0900ca;

  private View view7f0900af;

  private View view7f0900c2;

  private View view7f0900cd;

  /**
   * Holds the extend description view; the next two hold the extend damaged parts and extend
   * photos views, none of which get an activity field.
   */
  private View view7f0900b9;

  private View view7f0900b6;

  private View view7f0900bb;

  /**
   * Holds the close_preview_image_btn view; the last field holds the new_damage_back view.
   */
  private View view7f09008f;

  private View view7f090325;

  /**
   * Searches the activity's whole window through its decor view, so it only finds the views after
   * the activity has set its content view.
   */
  public NewDamageActivity_ViewBinding(NewDamageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Plain lookups and clickable views are interleaved. Each clickable view is found once, cast for
   * the field when there is one, stored here, and then given a listener.
   */
  public NewDamageActivity_ViewBinding(final NewDamageActivity target, View source) {
    // Kept so unbind can reach the activity; a null target later marks the binding as already
    // cleared.
    this.target = target;

    // Reused for each clickable view in turn. Its value is copied into a dedicated field before
    // the next lookup overwrites it.
    View view;
    // findRequiredViewAsType finds and casts in one step, so a missing id or a view of another
    // class fails here rather than later inside the activity.
    target.photosLayout = Utils.findRequiredViewAsType(source, R.id.damage_photos_layout, "field 'photosLayout'", ConstraintLayout.class);
    target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.damage_description_layout, "field 'descriptionLayout'", ConstraintLayout.class);
    target.damagedPartsLayout = Utils.findRequiredViewAsType(source, R.id.damage_txts_layout, "field 'damagedPartsLayout'", ConstraintLayout.class);
    target.newDamageLayout = Utils.findRequiredViewAsType(source, R.id.new_damage_layout, "field 'newDamageLayout'", ConstraintLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.damage_progress_layout, "field 'progressLayout'", ConstraintLayout.class);
    target.imagePreviewLayout = Utils.findRequiredViewAsType(source, R.id.damage_image_preview_layout, "field 'imagePreviewLayout'", ConstraintLayout.class);
    target.descriptionTxt = Utils.findRequiredViewAsType(source, R.id.damage_description_txt, "field 'descriptionTxt'", EditText.class);
    // The description names both the field and the method, so a lookup failure reports which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.damage_send_report_btn, "field 'sendReportBtn' and method 'onViewClicked'");
    // castView checks the view already found against Button. The same View object then serves both
    // the field and the listener.
    target.sendReportBtn = Utils.castView(view, R.id.damage_send_report_btn, "field 'sendReportBtn'", Button.class);
    // Stored so unbind can remove the listener; otherwise the view would keep a listener that
    // still refers to the activity.
    view7f0900cf = view;
    // The debouncing listener ignores clicks until the main thread has re-enabled clicking after
    // the previous one, so a quick double tap on send calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls this same method, so the activity can tell them apart only by
        // the View it receives.
        target.onViewClicked(v);
      }
    });
    // The eight part dots are plain image lookups with no listener; only the matching text views
    // below react to clicks.
    target.shifterDot = Utils.findRequiredViewAsType(source, R.id.new_damage_shifter_dot, "field 'shifterDot'", ImageView.class);
    target.brakeDot = Utils.findRequiredViewAsType(source, R.id.new_damage_brake_dot, "field 'brakeDot'", ImageView.class);
    target.frontWheelDot = Utils.findRequiredViewAsType(source, R.id.new_damage_front_wheel_dot, "field 'frontWheelDot'", ImageView.class);
    target.frameDot = Utils.findRequiredViewAsType(source, R.id.new_damage_frame_dot, "field 'frameDot'", ImageView.class);
    target.engineDot = Utils.findRequiredViewAsType(source, R.id.new_damage_engine_dot, "field 'engineDot'", ImageView.class);
    target.legDot = Utils.findRequiredViewAsType(source, R.id.new_damage_leg_dot, "field 'legDot'", ImageView.class);
    target.rearWheelDot = Utils.findRequiredViewAsType(source, R.id.new_damage_rear_wheel_dot, "field 'rearWheelDot'", ImageView.class);
    target.displayDot = Utils.findRequiredViewAsType(source, R.id.new_damage_display_dot, "field 'displayDot'", ImageView.class);
    // The three extend icons are bound only as fields. The clicks that expand their sections come
    // from the separate extend views bound near the end.
    target.extendDescriptionIcon = Utils.findRequiredViewAsType(source, R.id.damage_extend_description_icon, "field 'extendDescriptionIcon'", ImageView.class);
    target.extendPhotosIcon = Utils.findRequiredViewAsType(source, R.id.damage_extend_photos_icon, "field 'extendPhotosIcon'", ImageView.class);
    target.extendDamagedPartsIcon = Utils.findRequiredViewAsType(source, R.id.damage_extend_damaged_parts_icon, "field 'extendDamagedPartsIcon'", ImageView.class);
    // Each of the four photo slots gets a listener, so tapping any photo reaches onViewClicked
    // with that slot's view.
    view = Utils.findRequiredView(source, R.id.damage_photo_1, "field 'damagePhoto1' and method 'onViewClicked'");
    target.damagePhoto1 = Utils.castView(view, R.id.damage_photo_1, "field 'damagePhoto1'", ImageView.class);
    view7f0900c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_photo_2, "field 'damagePhoto2' and method 'onViewClicked'");
    target.damagePhoto2 = Utils.castView(view, R.id.damage_photo_2, "field 'damagePhoto2'", ImageView.class);
    view7f0900c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_photo_3, "field 'damagePhoto3' and method 'onViewClicked'");
    target.damagePhoto3 = Utils.castView(view, R.id.damage_photo_3, "field 'damagePhoto3'", ImageView.class);
    view7f0900c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_photo_4, "field 'damagePhoto4' and method 'onViewClicked'");
    target.damagePhoto4 = Utils.castView(view, R.id.damage_photo_4, "field 'damagePhoto4'", ImageView.class);
    view7f0900c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The preview image itself has no listener; the close_preview_image_btn view bound later is
    // the clickable one for the preview.
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.damage_image_preview_img, "field 'previewImage'", ImageView.class);
    // The part names from display to other all follow one pattern: a field plus a listener, each
    // view kept in its own field for unbind.
    view = Utils.findRequiredView(source, R.id.damage_display_txt, "field 'displayTxt' and method 'onViewClicked'");
    target.displayTxt = Utils.castView(view, R.id.damage_display_txt, "field 'displayTxt'", TextView.class);
    view7f0900b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_brake_txt, "field 'brakeTxt' and method 'onViewClicked'");
    target.brakeTxt = Utils.castView(view, R.id.damage_brake_txt, "field 'brakeTxt'", TextView.class);
    view7f0900aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_shifter_txt, "field 'shifterTxt' and method 'onViewClicked'");
    target.shifterTxt = Utils.castView(view, R.id.damage_shifter_txt, "field 'shifterTxt'", TextView.class);
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_frame_txt, "field 'frameTxt' and method 'onViewClicked'");
    target.frameTxt = Utils.castView(view, R.id.damage_frame_txt, "field 'frameTxt'", TextView.class);
    view7f0900bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_leg_txt, "field 'legTxt' and method 'onViewClicked'");
    target.legTxt = Utils.castView(view, R.id.damage_leg_txt, "field 'legTxt'", TextView.class);
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_engine_txt, "field 'engineTxt' and method 'onViewClicked'");
    target.engineTxt = Utils.castView(view, R.id.damage_engine_txt, "field 'engineTxt'", TextView.class);
    view7f0900b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_front_wheel_txt, "field 'frontWheelTxt' and method 'onViewClicked'");
    target.frontWheelTxt = Utils.castView(view, R.id.damage_front_wheel_txt, "field 'frontWheelTxt'", TextView.class);
    view7f0900bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_rear_wheel_txt, "field 'rearWheelTxt' and method 'onViewClicked'");
    target.rearWheelTxt = Utils.castView(view, R.id.damage_rear_wheel_txt, "field 'rearWheelTxt'", TextView.class);
    view7f0900ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_destroyed_txt, "field 'destroyedTxt' and method 'onViewClicked'");
    target.destroyedTxt = Utils.castView(view, R.id.damage_destroyed_txt, "field 'destroyedTxt'", TextView.class);
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_other_txt, "field 'otherTxt' and method 'onViewClicked'");
    target.otherTxt = Utils.castView(view, R.id.damage_other_txt, "field 'otherTxt'", TextView.class);
    view7f0900c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The QR text is the last view bound with both an activity field and a listener.
    view = Utils.findRequiredView(source, R.id.damage_scan_qr_txt, "field 'scanQrTxt' and method 'onViewClicked'");
    target.scanQrTxt = Utils.castView(view, R.id.damage_scan_qr_txt, "field 'scanQrTxt'", TextView.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, views are bound only for clicks. The description names just the method, and
    // the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.damage_extend_description_txt, "method 'onViewClicked'");
    view7f0900b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_extend_damaged_parts_txt, "method 'onViewClicked'");
    view7f0900b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.damage_extend_photos_layout, "method 'onViewClicked'");
    view7f0900bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A listener-only view like the extend views above; the activity sees it only as the View
    // passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.close_preview_image_btn, "method 'onViewClicked'");
    view7f09008f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last binding. If any earlier lookup failed, the constructor has already thrown and this
    // listener is never set.
    view = Utils.findRequiredView(source, R.id.new_damage_back, "method 'onViewClicked'");
    view7f090325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once per binding; a second call throws, because the first call cleared
   * the target.
   */
  @Override
  public void unbind() {
    NewDamageActivity target = this.target;
    // Stops a second unbind, which would otherwise reach the nulled view fields below and fail
    // with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above fails on any later call.
    this.target = null;

    // Nulls the same thirty-five fields the constructor set, so the activity holds no views after
    // unbinding, and any activity code that reads them afterwards gets null.
    target.photosLayout = null;
    target.descriptionLayout = null;
    target.damagedPartsLayout = null;
    target.newDamageLayout = null;
    target.progressLayout = null;
    target.imagePreviewLayout = null;
    target.descriptionTxt = null;
    target.sendReportBtn = null;
    target.shifterDot = null;
    target.brakeDot = null;
    target.frontWheelDot = null;
    target.frameDot = null;
    target.engineDot = null;
    target.legDot = null;
    target.rearWheelDot = null;
    target.displayDot = null;
    target.extendDescriptionIcon = null;
    target.extendPhotosIcon = null;
    target.extendDamagedPartsIcon = null;
    target.damagePhoto1 = null;
    target.damagePhoto2 = null;
    target.damagePhoto3 = null;
    target.damagePhoto4 = null;
    target.previewImage = null;
    target.displayTxt = null;
    target.brakeTxt = null;
    target.shifterTxt = null;
    target.frameTxt = null;
    target.legTxt = null;
    target.engineTxt = null;
    target.frontWheelTxt = null;
    target.rearWheelTxt = null;
    target.destroyedTxt = null;
    target.otherTxt = null;
    target.scanQrTxt = null;

    // Removes each listener before dropping the reference. The view could outlive this binding,
    // and its anonymous listener holds the final target, which is the activity.
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
    view7f0900c3.setOnClickListener(null);
    view7f0900c3 = null;
    view7f0900c4.setOnClickListener(null);
    view7f0900c4 = null;
    view7f0900c5.setOnClickListener(null);
    view7f0900c5 = null;
    view7f0900c6.setOnClickListener(null);
    view7f0900c6 = null;
    view7f0900b0.setOnClickListener(null);
    view7f0900b0 = null;
    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
    view7f0900b1.setOnClickListener(null);
    view7f0900b1 = null;
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
    view7f0900ca.setOnClickListener(null);
    view7f0900ca = null;
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f0900c2.setOnClickListener(null);
    view7f0900c2 = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f0900b9.setOnClickListener(null);
    view7f0900b9 = null;
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
    view7f09008f.setOnClickListener(null);
    view7f09008f = null;
    // The back view comes last here as in the constructor; the order of removal does not matter,
    // because each pair of lines touches only its own view.
    view7f090325.setOnClickListener(null);
    view7f090325 = null;
  }
}
