/*
 * Shows inactive long-term rent subscriptions, each row with a per-minute price, amount with daily
 * free minutes, name, an icon chosen by icon code and a free-start note. Tapping a row toggles its
 * clicked flag, clears the flag of the row tapped before, reports the subscription to the listener
 * and redraws both rows, whose background follows the flag. setList replaces the whole list, and
 * the adapter registers itself with the EventBus when built.
 */
package eu.lorrero.eu.screens.long_term_rent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.LongTermRentSubscription;
import eu.lorrero.eu.utils.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for inactive long-term rent subscriptions
 */
public class LongTermRentInactiveAdapter extends RecyclerView.Adapter<LongTermRentInactiveAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount is 0 before setList. setList stores the caller's list itself,
     * and the clicked flags are written into its elements.
     */
    private List<LongTermRentSubscription> list = new ArrayList<>();
    private final LayoutInflater mInflater;

    private final Context context;
    /**
     * Position of the last tapped row, or -1 before any tap; setList does not reset it.
     */
    private int lastExpandedPosition = -1;

    private ItemClickListener mClickListener;

    /**
     * Adapter constructor
     *
     * @param context context used for inflating and loading resources
     */
    LongTermRentInactiveAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        EventBus.get().register(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_long_term_rent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final LongTermRentSubscription subscription = list.get(position);

        holder.costPerMinuteTxt.setText(subscription.getMinuteCost() + " " +
                holder.itemView.getContext().getString(R.string.currency) + "/min");

        // For amount 30, 20 free minutes per day and currency string C, this gives "30 C - 20min/"
        // followed by the day string.
        holder.valueTxt.setText(subscription.getAmount() + " " +
                holder.itemView.getContext().getString(R.string.currency) + " - " + subscription.getFreeMinPerDay() + "min/" + context.getString(R.string.day));

        holder.intervalTxt.setText(subscription.getName());

        // An icon code other than these three loads nothing, so the view keeps whatever image it
        // had before.
        switch (subscription.getIcon()) {
            case "SUB_DAILY":
                Glide.with(context)
                        .load(R.drawable.long_term_rent_daily)
                        .centerInside()
                        .into(holder.icon);
                break;
            case "SUB_WEEK":
                Glide.with(context)
                        .load(R.drawable.long_term_rent_weekly)
                        .centerInside()
                        .into(holder.icon);
                break;
            case "SUB_MONTH":
                Glide.with(context)
                        .load(R.drawable.long_term_rent_monthly)
                        .centerInside()
                        .into(holder.icon);
                break;
        }

        // -1 marks a free unlock. Any other value has a start fee, so the text is cleared, also
        // on a holder that showed a free unlock before.
        if (subscription.getFreeUnlock() == -1)
            holder.noStartingFeeTxt.setText(context.getString(R.string.free_rent_start));
        else
            holder.noStartingFeeTxt.setText("");

        // The lambda captures the position from bind time. For example, tapping row 2 and then row
        // 4 sets row 2's flag to false and redraws it, sets row 4's flag to true and makes
        // lastExpandedPosition 4. Tapping row 4 again only flips its own flag back.
        holder.itemView.setOnClickListener(v -> {
            subscription.setClicked(!subscription.isClicked());

            // collapse the previously selected item
            if (lastExpandedPosition != -1 && lastExpandedPosition != position && lastExpandedPosition < list.size()) {
                list.get(lastExpandedPosition).setClicked(false);
                notifyItemChanged(lastExpandedPosition);
            }

            lastExpandedPosition = position;

            if (mClickListener != null)
                mClickListener.onItemClick(list.get(position));

            // Rebinding the row makes the background check below reflect the toggled flag.
            notifyItemChanged(position);
        });

        // The color depends only on the flag stored in the model, so a recycled holder always
        // shows the state of its current item.
        if (subscription.isClicked())
            holder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.help_gray_light_txt));
        else
            holder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
    }

    void setList(List<LongTermRentSubscription> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * stores and recycles views as they are scrolled off screen
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout backgroundLayout;
        ImageView icon;
        TextView intervalTxt;
        TextView valueTxt;
        TextView noStartingFeeTxt;
        TextView costPerMinuteTxt;

        ViewHolder(View itemView) {
            super(itemView);
            backgroundLayout = itemView.findViewById(R.id.long_term_rent_background_layout);
            icon = itemView.findViewById(R.id.long_term_rent_icon);
            intervalTxt = itemView.findViewById(R.id.long_term_rent_interval_txt);
            valueTxt = itemView.findViewById(R.id.long_term_rent_value_txt);
            noStartingFeeTxt = itemView.findViewById(R.id.long_term_no_starting_fee_txt);
            costPerMinuteTxt = itemView.findViewById(R.id.long_term_rent_cost_per_minute_txt);
            // Each bind in onBindViewHolder replaces this listener with its own.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(LongTermRentSubscription longTermRentSubscription);
    }

}
