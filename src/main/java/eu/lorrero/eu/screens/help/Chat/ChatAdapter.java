/*
 * Binds help tickets to rows that show the title, the creation date and a solved marker visible
 * only when getSolved() is 1. Pages are appended through setList and removed all together by
 * clear. Both the row and its send view forward clicks to whichever listener is set, passing the
 * view, position and ticket; with no listener set, a click does nothing.
 */
package eu.lorrero.eu.screens.help.Chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.Ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's help tickets: title, date and whether it is solved. A tap on the row or on its
 * send arrow opens the ticket.
 */
class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<Ticket> tickets = new ArrayList<>();
    private SendClickListener sendClickListener;
    private ItemClickListener itemClickListener;

    ChatAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Ticket ticket = tickets.get(position);
        holder.title.setText(ticket.getTitle());
        holder.date.setText(ticket.getCreatedAt());
        // Any value other than 1 hides the marker.
        holder.solved.setVisibility(ticket.getSolved() == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // position and ticket are captured when the row is bound, and each rebind replaces the
            // lambda.
            if (itemClickListener != null) itemClickListener.onItemClick(v, position, ticket);
        });
        holder.send.setOnClickListener(v -> {
            if (sendClickListener != null) sendClickListener.onSendClick(v, position, ticket);
        });
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Appends a page, so pages accumulate until clear().
     */
    void setList(List<Ticket> list) {
        // The inserted range starts at the old size: with 10 tickets shown and a page of 5, rows
        // 10 to 14 are announced and the existing rows are not rebound.
        int start = tickets.size();
        tickets.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    void clear() {
        // After clearing no row remains, so a full refresh replaces a range notice.
        tickets.clear();
        notifyDataSetChanged();
    }

    /**
     * Listeners are read at click time, so one set after binding still takes effect.
     */
    void setSendClickListener(SendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface SendClickListener {
        void onSendClick(View view, int position, Ticket ticket);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, Ticket ticket);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView solved;
        final View send;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.ticket_item_title);
            date = itemView.findViewById(R.id.ticket_item_date);
            solved = itemView.findViewById(R.id.ticket_item_solved);
            send = itemView.findViewById(R.id.ticket_item_send);
        }
    }
}
