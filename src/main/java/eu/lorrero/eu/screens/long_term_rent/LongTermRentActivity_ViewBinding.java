/*
 * Binds the long-term rent screen: looks up each view by resource id, casts it and stores it in a
 * field of the activity, and sends clicks on the payment button and the back view to the
 * activity's onViewClicked. All binding happens in the constructor. unbind reverses it by clearing
 * the fields and the two click listeners, and it may run only once per binding.
 */
package eu.lorrero.eu.screens.long_term_rent;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.lorrero.eu.R;

public class LongTermRentActivity_ViewBinding implements Unbinder {
    private LongTermRentActivity target;

    /**
     * Holds the payment button so unbind can remove its click listener; view7f0902c7 does the same
     * for the back view.
     */
    private View view7f0902ca;

    private View view7f0902c7;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set or
     * the required lookups below throw.
     */
    public LongTermRentActivity_ViewBinding(LongTermRentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LongTermRentActivity_ViewBinding(final LongTermRentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source; the description string only
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.long_term_rent_go_to_payment_btn, "field 'longTermRentGoToPaymentBtn' and method 'onViewClicked'");
        target.longTermRentGoToPaymentBtn = Utils.castView(view, R.id.long_term_rent_go_to_payment_btn, "field 'longTermRentGoToPaymentBtn'", Button.class);
        view7f0902ca = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run once
        // after the first, so a rapid double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.longTermRentInactiveLayout = Utils.findRequiredViewAsType(source, R.id.long_term_rent_inactive_layout, "field 'longTermRentInactiveLayout'", ConstraintLayout.class);
        target.longTermRentActiveLayout = Utils.findRequiredViewAsType(source, R.id.long_term_rent_active_layout, "field 'longTermRentActiveLayout'", ConstraintLayout.class);
        target.longTermRentActiveRecycler = Utils.findRequiredViewAsType(source, R.id.long_term_rent_active_recycler, "field 'longTermRentActiveRecycler'", RecyclerView.class);
        target.longTermRentInactiveRecycler = Utils.findRequiredViewAsType(source, R.id.long_term_rent_inactive_recycler, "field 'longTermRentInactiveRecycler'", RecyclerView.class);
        target.longTermRentActiveIntervalTxt = Utils.findRequiredViewAsType(source, R.id.long_term_rent_active_interval_txt, "field 'longTermRentActiveIntervalTxt'", TextView.class);
        target.longTermRentActiveAmountTxt = Utils.findRequiredViewAsType(source, R.id.long_term_rent_active_amount_txt, "field 'longTermRentActiveAmountTxt'", TextView.class);
        target.longTermRentActiveMinutesTxt = Utils.findRequiredViewAsType(source, R.id.long_term_rent_active_minutes_txt, "field 'longTermRentActiveMinutesTxt'", TextView.class);
        target.longTermRentActiveDateTxt = Utils.findRequiredViewAsType(source, R.id.long_term_rent_active_date_txt, "field 'longTermRentActiveDateTxt'", TextView.class);
        target.longTermRentActiveIcon = Utils.findRequiredViewAsType(source, R.id.long_term_rent_active_icon, "field 'longTermRentActiveIcon'", ImageView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.long_term_rent_progress_layout, "field 'progressLayout'", ConstraintLayout.class);
        // The back view gets only a click handler and no field, so this slot is the only reference
        // kept to it.
        view = Utils.findRequiredView(source, R.id.long_term_rent_back, "method 'onViewClicked'");
        view7f0902c7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LongTermRentActivity target = this.target;
        // A second unbind throws instead of doing nothing, because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.longTermRentGoToPaymentBtn = null;
        target.longTermRentInactiveLayout = null;
        target.longTermRentActiveLayout = null;
        target.longTermRentActiveRecycler = null;
        target.longTermRentInactiveRecycler = null;
        target.longTermRentActiveIntervalTxt = null;
        target.longTermRentActiveAmountTxt = null;
        target.longTermRentActiveMinutesTxt = null;
        target.longTermRentActiveDateTxt = null;
        target.longTermRentActiveIcon = null;
        target.progressLayout = null;

        // Removing the listeners drops the anonymous classes that hold target, so views that
        // outlive the binding no longer reference the activity.
        view7f0902ca.setOnClickListener(null);
        view7f0902ca = null;
        view7f0902c7.setOnClickListener(null);
        view7f0902c7 = null;
    }
}
