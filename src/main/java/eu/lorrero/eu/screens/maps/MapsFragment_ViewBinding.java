/*
 * Connects MapsFragment to the views of one inflated layout. The constructor looks up every
 * required id in the source view and stores most of the views in the fragment's package-visible
 * fields. Thirteen of them get a click listener that forwards to the fragment's onViewClicked, and
 * each of those is also kept in a field of this class. unbind reverses all of it: it nulls the
 * fragment's fields, removes every listener, and may run only once per binding.
 */
package eu.lorrero.eu.screens.maps;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

/**
 * Binds MapsFragment's cards, buttons and texts within the root view inflated in onCreateView;
 * every clickable view calls onViewClicked.
 */
public class MapsFragment_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind clears it; a null here is how unbind tells that the
   * bindings are already gone.
   */
  private MapsFragment target;

  /**
   * Every view given a listener is held here in lookup order. Six of them have no field on the
   * fragment, and unbind still needs a reference to clear their listeners.
   */
  private View view7f090040;
  private View view7f090041;
  private View view7f090042;
  private View view7f090043;
  private View view7f090044;
  private View view7f090045;
  private View view7f090046;
  private View view7f090047;
  private View view7f090048;
  private View view7f090049;
  private View view7f09004a;
  private View view7f09004b;
  private View view7f09004c;

  /**
   * Each lookup throws when the id is missing from source, and each cast throws when the view has
   * another class. A layout lacking one of these views therefore fails here rather than later in
   * the fragment.
   */
  public MapsFragment_ViewBinding(final MapsFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only to name the field and method in the exception message
    // when the lookup fails.
    view = Utils.findRequiredView(source, R.id.active_rent_card, "field 'activeRentCard' and method 'onViewClicked'");
    target.activeRentCard = Utils.castView(view, R.id.active_rent_card, "field 'activeRentCard'", CardView.class);
    view7f090040 = view;
    // The anonymous listener holds the final target, so the fragment stays reachable from the view
    // until unbind removes the listener. DebouncingOnClickListener drops a click that arrives
    // before clicks are re-enabled on the main thread, so a quick double tap runs onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound only to a field get no listener. findRequiredViewAsType does the lookup and the
    // cast in one step.
    target.activeRentTxt = Utils.findRequiredViewAsType(source, R.id.active_rent_txt, "field 'activeRentTxt'", TextView.class);
    target.xmasCard = Utils.findRequiredViewAsType(source, R.id.xmasCard, "field 'xmasCard'", CardView.class);
    target.reservationTimeTxt = Utils.findRequiredViewAsType(source, R.id.tv_reservation_time_text, "field 'reservationTimeTxt'", TextView.class);
    target.reservationTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_reservation_time_value, "field 'reservationTimeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scooter_preview_layout, "field 'scooterPreviewLayout' and method 'onViewClicked'");
    target.scooterPreviewLayout = Utils.castView(view, R.id.scooter_preview_layout, "field 'scooterPreviewLayout'", ConstraintLayout.class);
    view7f090041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scooterPreviewTxt1 = Utils.findRequiredViewAsType(source, R.id.scooter_preview_txt1, "field 'scooterPreviewTxt1'", TextView.class);
    target.scooterPreviewTxt2 = Utils.findRequiredViewAsType(source, R.id.scooter_preview_txt2, "field 'scooterPreviewTxt2'", TextView.class);
    target.scooterPreviewTxt3 = Utils.findRequiredViewAsType(source, R.id.scooter_preview_txt3, "field 'scooterPreviewTxt3'", TextView.class);
    target.scooterPreviewTxt4 = Utils.findRequiredViewAsType(source, R.id.scooter_preview_txt4, "field 'scooterPreviewTxt4'", TextView.class);
    target.scooterPreviewQrCodeTxt = Utils.findRequiredViewAsType(source, R.id.scooter_preview_qr_code_txt, "field 'scooterPreviewQrCodeTxt'", TextView.class);
    target.scooterPreviewBatteryTxt = Utils.findRequiredViewAsType(source, R.id.scooter_preview_battery_txt, "field 'scooterPreviewBatteryTxt'", TextView.class);
    target.scooterPreviewStartPriceTxt = Utils.findRequiredViewAsType(source, R.id.scooter_preview_start_price_txt, "field 'scooterPreviewStartPriceTxt'", TextView.class);
    target.scooterPreviewPricePerMinuteTxt = Utils.findRequiredViewAsType(source, R.id.scooter_preview_price_per_minute_txt, "field 'scooterPreviewPricePerMinuteTxt'", TextView.class);
    // The lead and report buttons get no listener from this binding, so taps on them do not reach
    // onViewClicked through it.
    target.scooterPreviewLeadBtn = Utils.findRequiredViewAsType(source, R.id.scooter_preview_lead_btn, "field 'scooterPreviewLeadBtn'", Button.class);
    target.scooterPreviewReportBtn = Utils.findRequiredViewAsType(source, R.id.scooter_preview_report_btn, "field 'scooterPreviewReportBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.scooter_reserved_layout, "field 'scooterReservedLayout' and method 'onViewClicked'");
    target.scooterReservedLayout = Utils.castView(view, R.id.scooter_reserved_layout, "field 'scooterReservedLayout'", ConstraintLayout.class);
    view7f090042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scooterReservationBtn = Utils.findRequiredViewAsType(source, R.id.scooter_reservation_btn, "field 'scooterReservationBtn'", Button.class);
    // The alarm button is held as an ImageView, so the cast accepts any ImageView subclass placed
    // in the layout.
    target.scooterAlarmBtn = Utils.findRequiredViewAsType(source, R.id.scooter_alarm_btn, "field 'scooterAlarmBtn'", ImageView.class);
    target.scanAndGoTxt = Utils.findRequiredViewAsType(source, R.id.map_scan_and_go_txt, "field 'scanAndGoTxt'", TextView.class);
    // progressMapLayout is typed as a plain View, so it is looked up without a cast.
    target.progressMapLayout = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressMapLayout'");
    view = Utils.findRequiredView(source, R.id.map_spot_btn, "field 'spotBtn' and method 'onViewClicked'");
    target.spotBtn = Utils.castView(view, R.id.map_spot_btn, "field 'spotBtn'", ImageButton.class);
    view7f090043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.longRentMinutesCard = Utils.findRequiredViewAsType(source, R.id.map_minutes_card, "field 'longRentMinutesCard'", CardView.class);
    target.longRentMinutesTxt = Utils.findRequiredViewAsType(source, R.id.maps_minutes_txt, "field 'longRentMinutesTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.map_scan_layout, "field 'scanLayout' and method 'onViewClicked'");
    target.scanLayout = Utils.castView(view, R.id.map_scan_layout, "field 'scanLayout'", ConstraintLayout.class);
    view7f090044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fragment holds wayCard as a field. The tappable view with the id way is bound separately
    // below and has no field.
    target.wayCard = Utils.findRequiredViewAsType(source, R.id.wayCard, "field 'wayCard'", CardView.class);
    view = Utils.findRequiredView(source, R.id.map_notifications_btn, "field 'notificationsBtn' and method 'onViewClicked'");
    target.notificationsBtn = Utils.castView(view, R.id.map_notifications_btn, "field 'notificationsBtn'", ImageButton.class);
    view7f090045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_zones_tut_btn, "field 'zonesTutBtn' and method 'onViewClicked'");
    target.zonesTutBtn = Utils.castView(view, R.id.map_zones_tut_btn, "field 'zonesTutBtn'", ImageButton.class);
    view7f090046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zonesTutTxt = Utils.findRequiredViewAsType(source, R.id.map_zones_tut_text, "field 'zonesTutTxt'", TextView.class);
    // From here on, each view is bound only for its click. The fragment keeps no field for it, and
    // the only reference lives in this binding.
    view = Utils.findRequiredView(source, R.id.way, "method 'onViewClicked'");
    view7f090047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_position_btn, "method 'onViewClicked'");
    view7f090048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_menu_btn, "method 'onViewClicked'");
    view7f090049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All thirteen listeners call the same onViewClicked, which can tell them apart only by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.xmasTutorial, "method 'onViewClicked'");
    view7f09004a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_group_rent_btn, "method 'onViewClicked'");
    view7f09004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.maps_minutes_layout, "method 'onViewClicked'");
    view7f09004c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once per binding. A second call throws IllegalStateException because
   * target is already null.
   */
  @Override
  public void unbind() {
    MapsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment is copied into a local before the field is cleared, so the steps below still
    // reach it.
    this.target = null;

    // Nulls every field the constructor set on the fragment, so it holds no views of the old
    // layout. The six click-only views were never stored there.
    target.activeRentCard = null;
    target.activeRentTxt = null;
    target.xmasCard = null;
    target.reservationTimeTxt = null;
    target.reservationTimeValue = null;
    target.scooterPreviewLayout = null;
    target.scooterPreviewTxt1 = null;
    target.scooterPreviewTxt2 = null;
    target.scooterPreviewTxt3 = null;
    target.scooterPreviewTxt4 = null;
    target.scooterPreviewQrCodeTxt = null;
    target.scooterPreviewBatteryTxt = null;
    target.scooterPreviewStartPriceTxt = null;
    target.scooterPreviewPricePerMinuteTxt = null;
    target.scooterPreviewLeadBtn = null;
    target.scooterPreviewReportBtn = null;
    target.scooterReservedLayout = null;
    target.scooterReservationBtn = null;
    target.scooterAlarmBtn = null;
    target.scanAndGoTxt = null;
    target.progressMapLayout = null;
    target.spotBtn = null;
    target.longRentMinutesCard = null;
    target.longRentMinutesTxt = null;
    target.scanLayout = null;
    target.wayCard = null;
    target.notificationsBtn = null;
    target.zonesTutBtn = null;
    target.zonesTutTxt = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the fragment even if they outlive the binding.
    view7f090040.setOnClickListener(null);
    view7f090040 = null;
    view7f090041.setOnClickListener(null);
    view7f090041 = null;
    view7f090042.setOnClickListener(null);
    view7f090042 = null;
    view7f090043.setOnClickListener(null);
    view7f090043 = null;
    view7f090044.setOnClickListener(null);
    view7f090044 = null;
    view7f090045.setOnClickListener(null);
    view7f090045 = null;
    view7f090046.setOnClickListener(null);
    view7f090046 = null;
    view7f090047.setOnClickListener(null);
    view7f090047 = null;
    view7f090048.setOnClickListener(null);
    view7f090048 = null;
    view7f090049.setOnClickListener(null);
    view7f090049 = null;
    view7f09004a.setOnClickListener(null);
    view7f09004a = null;
    view7f09004b.setOnClickListener(null);
    view7f09004b = null;
    view7f09004c.setOnClickListener(null);
    view7f09004c = null;
  }
}
