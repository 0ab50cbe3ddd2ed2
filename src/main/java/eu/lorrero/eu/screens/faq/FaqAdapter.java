/*
 * Binds FAQ entries to rows where only the answer at expandedPosition is visible, so at most one
 * answer is open at a time. setList copies the given list and resets the open answer, and a click
 * rebinds only the rows it affects.
 */
package eu.lorrero.eu.screens.faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.Faq;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ rows: a tap on a question opens its answer and closes the one open before; a second tap
 * closes it.
 */
class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<Faq> list = new ArrayList<>();
    /**
     * -1 means no answer is open.
     */
    private int expandedPosition = -1;

    FaqAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Faq faq = list.get(position);
        holder.question.setText(faq.getQuestion());
        holder.answer.setText(faq.getAnswer());
        holder.answer.setVisibility(position == expandedPosition ? View.VISIBLE : View.GONE);
        // A tap rebinds the previously open row and the tapped row. For example, with row 2 open,
        // tapping row 5 sets expandedPosition to 5 and refreshes rows 2 and 5, while tapping row 2
        // again sets it to -1 and refreshes only row 2.
        holder.itemView.setOnClickListener(v -> {
            int previous = expandedPosition;
            expandedPosition = previous == position ? -1 : position;
            if (previous != -1) notifyItemChanged(previous);
            if (expandedPosition != -1) notifyItemChanged(expandedPosition);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    void setList(List<Faq> faqList) {
        list.clear();
        list.addAll(faqList);
        // Reset because the old index could point to a different question, or past the end, in the
        // new list.
        expandedPosition = -1;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView answer;

        ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.faq_item_question);
            answer = itemView.findViewById(R.id.faq_item_answer);
        }
    }
}
