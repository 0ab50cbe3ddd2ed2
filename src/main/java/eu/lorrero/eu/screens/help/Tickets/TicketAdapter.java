/*
 * Holds a ticket's messages in the order the activity feeds them and binds each one to a row of a
 * single layout, choosing between the text view and the image view for each row. setList grows the
 * list at its end, addNewMessage grows it at its front and clear empties it. Each of them sends
 * the matching change notification, so RecyclerView updates only the affected rows. Row clicks go
 * to the listener set by setClickListener, if there is one.
 */
package eu.lorrero.eu.screens.help.Tickets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.TicketMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of a ticket, newest at position 0 (drawn at the bottom by the reverse layout). The
 * user's own messages lean right. A "text" message shows its content; an "image" message loads its
 * image through the activity; a "local" one holds a Base64 PNG just sent.
 */
class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Compared with the id of each message's author to choose the row's side.
     */
    private final int currentUserId;
    private final TicketActivity activity;
    private final List<TicketMessage> messages = new ArrayList<>();
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private ItemClickListener clickListener;

    TicketAdapter(Context context, int currentUserId, TicketActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.currentUserId = currentUserId;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_ticket_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TicketMessage message = messages.get(position);
        // A message with no user never counts as the user's own, and its row shows the date alone.
        boolean own = message.getUser() != null && message.getUser().getId() == currentUserId;
        holder.layout.setGravity(own ? Gravity.END : Gravity.START);
        holder.author.setText((message.getUser() != null ? message.getUser().getUsername() + ", " : "") + message.getDate());
        // Rows are recycled, so the previous message's image and image click handler are cleared
        // before this message is bound.
        holder.image.setOnClickListener(null);
        holder.image.setImageDrawable(null);
        if ("image".equals(message.getType())) {
            holder.content.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // For an image message the content is the image reference handed to the activity,
            // which fills the view later.
            activity.setTicketMessageImage(message.getContent(), holder.image);
        } else if ("local".equals(message.getType())) {
            // Decoding runs on every bind, so a local message costs a Base64 decode and a bitmap
            // decode each time its row is bound.
            byte[] bytes = Base64.decode(message.getContent(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            holder.content.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            activity.setImageInView(bitmap, holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(message.getContent());
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than at bind time, so it stays correct
            // after rows are inserted above. It can be RecyclerView.NO_POSITION while the row is
            // being removed.
            if (clickListener != null) clickListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Appends a page of older messages.
     */
    void setList(List<TicketMessage> list) {
        // Example: with 20 messages and a page of 10, rows 20 to 29 are announced as inserted.
        int start = messages.size();
        messages.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    void clear() {
        messages.clear();
        // Full refresh, since no row is left.
        notifyDataSetChanged();
    }

    /**
     * A message just sent is the newest, so it goes first.
     */
    void addNewMessage(TicketMessage message) {
        messages.add(0, message);
        // Only row 0 is announced, and the old rows each shift down by one.
        notifyItemInserted(0);
    }

    void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;
        final TextView author;
        final TextView content;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView;
            author = itemView.findViewById(R.id.ticket_message_author);
            content = itemView.findViewById(R.id.ticket_message_content);
            image = itemView.findViewById(R.id.ticket_message_image);
        }
    }
}
