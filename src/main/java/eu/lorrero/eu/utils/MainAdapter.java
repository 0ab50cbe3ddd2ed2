/*
 * Feeds the side menu's RecyclerView from MenuItemRecycler items, binding each one to a row
 * inflated from list_item_menu. setList and clear change the held list and redraw every row. Each
 * tap goes through its ViewHolder to the single ItemClickListener, with the tapped row view and
 * its adapter position.
 */
package eu.lorrero.eu.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.MenuItemRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu's rows: icon, title and the mark of a highlighted row (tutorial not seen yet, new
 * help message). Each row view carries its item's R.id.menu_* id, which the click listener
 * switches on.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    /**
     * Owned by the adapter: setList copies the given items in, so later changes to the caller's
     * list do not show here.
     */
    private final List<MenuItemRecycler> items = new ArrayList<>();
    private ItemClickListener clickListener;

    public MainAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Appends rather than replaces, so calling it twice without clear in between lists every row
     * twice.
     */
    public void setList(List<MenuItemRecycler> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuItemRecycler item = items.get(position);
        // The id is set again on every bind, so a recycled row view always carries the id of the
        // item it shows now, which the click listener and lookups by R.id.menu_* rely on.
        holder.itemView.setId(item.getViewId());
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitle());
        holder.mark.setVisibility(item.isHighlighted() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View mark;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_item_icon);
            title = itemView.findViewById(R.id.menu_item_title);
            mark = itemView.findViewById(R.id.menu_item_mark);
            // The listener is read at tap time, so setClickListener may come after rows are built
            // but must come before the first tap.
            itemView.setOnClickListener(view -> clickListener.onItemClick(view, getAdapterPosition()));
        }
    }
}
