/*
 * Loads the user's subscriptions when created and shows them when setSubscriptions is called. The
 * first running subscription fills the card; the remaining ones and the offers fill two lists
 * built on the same adapter class. Only the offers list reports clicks, and those set or clear the
 * chosen offer that the payment button subscribes to; newSubscriptionResponse then ends the flow.
 * A progress overlay covers the screen from each request until its result method hides it. The
 * subscriptions request goes out in onCreate, before onResume attaches this activity to the
 * manager.
 */
package eu.lorrero.eu.screens.long_term_rent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.LongTermRentSubscription;
import eu.lorrero.eu.models.NewSubscription;
import eu.lorrero.eu.models.Subscriptions;
import eu.lorrero.eu.screens.dialogs.NotificationDialog;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

/**
 * Long-term rent: the user's running subscription (interval, amount, free minutes left, end date;
 * further running ones listed below it) and the offers to choose from. Paying for the chosen
 * offer subscribes and, on success, returns RESULT_OK so the map and the wallet refresh.
 */
public class LongTermRentActivity extends AppCompatActivity implements LongTermRentInactiveAdapter.ItemClickListener {

    /** The kind of offers asked for. */
    private static final String SUBSCRIPTION_TYPE = "scooter";

    @Inject
    LongTermRentManager longTermRentManager;
    @Inject
    StorageHelper storageHelper;

    @BindView(R.id.long_term_rent_go_to_payment_btn) Button longTermRentGoToPaymentBtn;
    @BindView(R.id.long_term_rent_inactive_layout) ConstraintLayout longTermRentInactiveLayout;
    @BindView(R.id.long_term_rent_active_layout) ConstraintLayout longTermRentActiveLayout;
    @BindView(R.id.long_term_rent_active_recycler) RecyclerView longTermRentActiveRecycler;
    @BindView(R.id.long_term_rent_inactive_recycler) RecyclerView longTermRentInactiveRecycler;
    @BindView(R.id.long_term_rent_active_interval_txt) TextView longTermRentActiveIntervalTxt;
    @BindView(R.id.long_term_rent_active_amount_txt) TextView longTermRentActiveAmountTxt;
    @BindView(R.id.long_term_rent_active_minutes_txt) TextView longTermRentActiveMinutesTxt;
    @BindView(R.id.long_term_rent_active_date_txt) TextView longTermRentActiveDateTxt;
    @BindView(R.id.long_term_rent_active_icon) ImageView longTermRentActiveIcon;
    @BindView(R.id.long_term_rent_progress_layout) ConstraintLayout progressLayout;

    private LongTermRentInactiveAdapter inactiveAdapter;
    private LongTermRentInactiveAdapter activeAdapter;
    /** The offer ticked in the list, or null. */
    private LongTermRentSubscription selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        setContentView(R.layout.activity_long_term_rent);
        ButterKnife.bind(this);

        inactiveAdapter = new LongTermRentInactiveAdapter(this);
        inactiveAdapter.setClickListener(this);
        longTermRentInactiveRecycler.setLayoutManager(new LinearLayoutManager(this));
        longTermRentInactiveRecycler.setAdapter(inactiveAdapter);

        // Running subscriptions reuse the offers adapter class but get no click listener, so they
        // can never become the chosen offer.
        activeAdapter = new LongTermRentInactiveAdapter(this);
        longTermRentActiveRecycler.setLayoutManager(new LinearLayoutManager(this));
        longTermRentActiveRecycler.setAdapter(activeAdapter);

        // Stays visible until setSubscriptions hides it.
        progressLayout.setVisibility(View.VISIBLE);
        longTermRentManager.getSubscriptions(SUBSCRIPTION_TYPE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        longTermRentManager.onAttach(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        longTermRentManager.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick({R.id.long_term_rent_go_to_payment_btn, R.id.long_term_rent_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.long_term_rent_back:
                onBackPressed();
                break;
            case R.id.long_term_rent_go_to_payment_btn:
                // With no offer chosen, only a notice is shown and no request is sent.
                if (selected == null) {
                    NotificationDialog.show(this, getString(R.string.long_term_rent_choose));
                    break;
                }
                // The overlay stays up until newSubscriptionResponse hides it.
                progressLayout.setVisibility(View.VISIBLE);
                longTermRentManager.subscribe(selected.getId(), "");
                break;
        }
    }

    @Override
    public void onItemClick(LongTermRentSubscription subscription) {
        // The adapter has already flipped the flag: ticked selects, unticked clears.
        selected = subscription.isClicked() ? subscription : null;
    }

    /**
     * Expects a non-null Subscriptions, though either list inside it may be null. The overlay is
     * hidden first, so it goes away even when nothing is running and no offers came back.
     */
    void setSubscriptions(Subscriptions subscriptions) {
        progressLayout.setVisibility(View.GONE);
        List<LongTermRentSubscription> active = subscriptions.getActive();
        if (active != null && !active.isEmpty()) {
            // Example: three running subscriptions put the first in the card and the other two in
            // the list below. With one, subList(1, 1) is empty and the list below shows nothing.
            LongTermRentSubscription current = active.get(0);
            longTermRentActiveLayout.setVisibility(View.VISIBLE);
            longTermRentActiveIntervalTxt.setText(current.getInterval());
            longTermRentActiveAmountTxt.setText(current.getAmount() + " " + getString(R.string.currency));
            longTermRentActiveMinutesTxt.setText(current.getMinutes() + " min");
            longTermRentActiveDateTxt.setText(current.getDate());
            // "SUB_WEEK" picks the weekly image and "SUB_MONTH" the monthly one; any other icon,
            // null included, gets the daily image. Calling equals on the literal keeps a null icon
            // from throwing.
            longTermRentActiveIcon.setImageResource("SUB_WEEK".equals(current.getIcon()) ? R.drawable.long_term_rent_weekly
                    : "SUB_MONTH".equals(current.getIcon()) ? R.drawable.long_term_rent_monthly : R.drawable.long_term_rent_daily);
            activeAdapter.setList(active.subList(1, active.size()));
        } else
            longTermRentActiveLayout.setVisibility(View.GONE);

        // A null offer list leaves whatever the offers adapter already showed.
        if (subscriptions.getSubscription() != null)
            inactiveAdapter.setList(subscriptions.getSubscription());
    }

    /**
     * Only the status "success" sets RESULT_OK and hands finish to the dialog as its callback. The
     * result is set before finish can run. Any other status, null included, shows the message and
     * leaves the screen open with its result unchanged.
     */
    void newSubscriptionResponse(NewSubscription newSubscription) {
        progressLayout.setVisibility(View.GONE);
        if ("success".equals(newSubscription.getStatus())) {
            setResult(RESULT_OK);
            new NotificationDialog(this).showDialog(newSubscription.getMessage(), this::finish);
        } else
            NotificationDialog.show(this, newSubscription.getMessage());
    }
}
