package eu.lorrero.eu.screens.payment.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.Packages;

/**
 * The top-up package tiles. A tile shows its package's icon when selected and iconOff otherwise,
 * through WalletActivity.setIcons (ImagesCache, else fetched), and stays disabled until its image
 * is there. A tap selects that tile alone; tapping the selected one clears the selection.
 */
class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final WalletActivity activity;
    private List<Packages> list = new ArrayList<>();
    /** Position of the selected tile, or -1. */
    private int selectedPosition = -1;
    private ItemClickListener clickListener;

    WalletAdapter(Context context, WalletActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_wallet, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Packages packages = list.get(position);
        holder.tile.setEnabled(false);
        activity.setIcons(position == selectedPosition ? packages.getIcon() : packages.getIconOff(), holder.tile, position);
        holder.tile.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            int previous = selectedPosition;
            selectedPosition = clicked == previous ? -1 : clicked;
            if (previous != -1)
                notifyItemChanged(previous);
            notifyItemChanged(clicked);
            if (clickListener != null)
                clickListener.onItemClick(list.get(clicked));
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Empties the list; the selection is kept for the list set again after it. */
    void clear() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    void setList(List<Packages> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageButton tile;

        ViewHolder(View itemView) {
            super(itemView);
            tile = (ImageButton) itemView;
        }
    }

    interface ItemClickListener {
        void onItemClick(Packages packages);
    }
}
