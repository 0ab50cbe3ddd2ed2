/*
 * Renders each ride record as a row with a summary and a collapsible details block of prices, plus
 * an optional penalty message. setList is the only way rows are added, and it appends them. The
 * details buttons flip the record's expanded flag, collapse the row recorded in
 * lastExpandedPosition and notify both rows so that bind redraws them. A tap on a row's map area
 * goes to the registered ShowMapClickListener.
 */
package eu.lorrero.eu.screens.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.History;

import java.util.ArrayList;
import java.util.List;

class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private final List<History> list = new ArrayList<>();
    /**
     * Position of the row last tapped through a details button, or -1 before any tap.
     */
    private int lastExpandedPosition = -1;
    private ShowMapClickListener showMapClickListener;

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        History history = list.get(position);
        // The details block's visibility is set from the record's flag first, so a recycled holder
        // never keeps another row's expanded state.
        bind(history, holder);
        holder.dateTxt.setText(history.getDateInfo().getDayOfWeek() + " " + history.getDateInfo().getDate());
        holder.timeTxt.setText(history.getDateInfo().getTime());
        holder.distanceTxt.setText(history.getRentInfo().getDistance());
        holder.amountTxt.setText(history.getAmountInfo().getFullAmount());
        holder.qrCodeTxt.setText(history.getRentInfo().getScooterQr());
        holder.ridePriceTxt.setText(history.getAmountInfo().getDrivingTime() + "/" + history.getAmountInfo().getDrivingAmount());
        holder.pausePriceTxt.setText(history.getAmountInfo().getPauseTime() + "/" + history.getAmountInfo().getPauseAmount());
        holder.reservationPriceTxt.setText(history.getAmountInfo().getReservationTime() + "/" + history.getAmountInfo().getReservationAmount());
        holder.startPriceTxt.setText(history.getAmountInfo().getStartAmount());
        holder.finishPriceTxt.setText(history.getAmountInfo().getFinishAmount());
        // The penalty line is hidden for rows without a penalty, because a recycled holder could
        // still show an earlier row's message.
        if (history.getPenaltyInfo().isPenalty()) {
            holder.penaltyReasonTxt.setVisibility(View.VISIBLE);
            holder.penaltyReasonTxt.setText(history.getPenaltyInfo().getPenaltyMessage());
        } else
            holder.penaltyReasonTxt.setVisibility(View.GONE);
        // A rent id of 0 hides the map link, so the activity never gets a map tap for such a row;
        // otherwise a new listener is installed on each bind.
        if (history.getRentInfo().getRentId() == 0)
            holder.showMapLayout.setVisibility(View.GONE);
        else {
            holder.showMapLayout.setVisibility(View.VISIBLE);
            // The listener captures the position and record from this bind, and the null check
            // covers a listener that was never set.
            holder.showMapLayout.setOnClickListener(view -> {
                if (showMapClickListener != null)
                    showMapClickListener.onShowMapClick(position, history);
            });
        }
        // Example: row 2 is expanded and the show button on row 5 is tapped. Row 5 is flagged
        // expanded, row 2 is unflagged, both rows are notified and lastExpandedPosition becomes 5.
        holder.showDetailsBtn.setOnClickListener(view -> {
            history.setExpanded(true);
            // The size check keeps a recorded position from indexing past the end of the list.
            if (lastExpandedPosition != -1 && lastExpandedPosition != position && lastExpandedPosition < list.size()) {
                list.get(lastExpandedPosition).setExpanded(false);
                notifyItemChanged(lastExpandedPosition);
            }
            lastExpandedPosition = position;
            notifyItemChanged(position);
        });
        // Hiding also collapses a different row recorded as last expanded, then records this row's
        // position.
        holder.hideDetailsBtn.setOnClickListener(view -> {
            history.setExpanded(false);
            if (lastExpandedPosition != -1 && lastExpandedPosition != position && lastExpandedPosition < list.size()) {
                list.get(lastExpandedPosition).setExpanded(false);
                notifyItemChanged(lastExpandedPosition);
            }
            lastExpandedPosition = position;
            notifyItemChanged(position);
        });
    }

    private void bind(History history, ViewHolder holder) {
        if (history.isExpanded()) {
            holder.detailsLayout.setVisibility(View.VISIBLE);
            holder.showDetailsBtn.setVisibility(View.GONE);
        } else {
            holder.detailsLayout.setVisibility(View.GONE);
            holder.showDetailsBtn.setVisibility(View.VISIBLE);
        }
    }

    void setList(List<History> listResponse) {
        // New pages go after the existing rows rather than replacing them, which is what the
        // activity's paging relies on.
        list.addAll(listResponse);
        // Rebinding every row also reapplies each record's expanded flag.
        notifyDataSetChanged();
    }

    void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setShowMapClickListener(ShowMapClickListener showMapClickListener) {
        this.showMapClickListener = showMapClickListener;
    }

    public interface ShowMapClickListener {
        void onShowMapClick(int position, History history);
    }

    /**
     * Looks up every row view once, at creation, so that binding only sets text, visibility and
     * listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView dateTxt;
        TextView timeTxt;
        LinearLayout showMapLayout;
        TextView distanceTxt;
        TextView amountTxt;
        TextView qrCodeTxt;
        LinearLayout showDetailsBtn;
        LinearLayout detailsLayout;

        TextView ridePriceTxt;
        TextView pausePriceTxt;
        TextView reservationPriceTxt;
        TextView startPriceTxt;
        TextView finishPriceTxt;
        TextView penaltyReasonTxt;
        LinearLayout hideDetailsBtn;

        ViewHolder(View itemView) {
            super(itemView);
            dateTxt = itemView.findViewById(R.id.history_date_txt);
            timeTxt = itemView.findViewById(R.id.history_time_txt);
            showMapLayout = itemView.findViewById(R.id.history_show_map_layout);
            distanceTxt = itemView.findViewById(R.id.history_distance_txt);
            amountTxt = itemView.findViewById(R.id.history_amount_txt);
            qrCodeTxt = itemView.findViewById(R.id.history_qr_code);
            showDetailsBtn = itemView.findViewById(R.id.history_show_details_btn);
            detailsLayout = itemView.findViewById(R.id.history_details_layout);
            ridePriceTxt = itemView.findViewById(R.id.history_details_ride_price);
            pausePriceTxt = itemView.findViewById(R.id.history_details_pause_price);
            reservationPriceTxt = itemView.findViewById(R.id.history_details_reservation_price);
            startPriceTxt = itemView.findViewById(R.id.history_details_start_price);
            finishPriceTxt = itemView.findViewById(R.id.history_details_finish_price);
            penaltyReasonTxt = itemView.findViewById(R.id.history_details_penalty_message);
            hideDetailsBtn = itemView.findViewById(R.id.history_hide_details_btn);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
