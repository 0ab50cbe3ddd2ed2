/*
 * RecyclerView adapter for the saved cards. Each row shows the name, the expiry and a masked
 * number, and has a trash icon. The adapter does not remove cards itself: the trash icon posts a
 * RemoveCard event on the shared EventBus, which the activity picks up and confirms. Plain row
 * clicks go to an optional ItemClickListener. addCards, addNewCard and clear change the list, and
 * each calls notifyDataSetChanged, which redraws every row.
 */
package eu.lorrero.eu.screens.payment.addcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.Cards;
import eu.lorrero.eu.utils.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.ViewHolder> {

    private final List<Cards> list = new ArrayList<>();
    private final LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    CardsAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        EventBus.get().register(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Cards cards = list.get(position);
        holder.surname.setText(cards.getName());
        // Month and year are joined with "/" exactly as the model returns them, with no padding.
        holder.exp.setText(cards.getExpiry_month() + "/" + cards.getExpiry_year());
        // With three stored digits, one more "*" keeps the mask 16 characters wide, so "123" shows
        // as "**** **** **** *123".
        if (cards.getNum_last_4().length() == 3) {
            holder.num_last_4.setText("**** **** **** *" + cards.getNum_last_4());
        } else {
            holder.num_last_4.setText("**** **** **** " + cards.getNum_last_4());
        }

        // The listener is set again on every bind, so a recycled row always removes the card it
        // currently shows.
        holder.trash.setOnClickListener(view -> EventBus.get().post(new RemoveCard(cards)));
    }

    void addCards(List<Cards> cards) {
        // The new cards are added after what the list already holds; callers clear first to
        // replace the list.
        list.addAll(cards);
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

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void addNewCard(Cards currentCard) {
        list.add(currentCard);
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView num_last_4, exp, surname;
        ImageView trash;

        ViewHolder(View itemView) {
            super(itemView);
            surname = itemView.findViewById(R.id.surname);
            exp = itemView.findViewById(R.id.exp);
            num_last_4 = itemView.findViewById(R.id.num_4_last);
            trash = itemView.findViewById(R.id.trash);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Clicks before a listener is set are dropped, and the adapter position is read at
            // click time, not at bind time.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
