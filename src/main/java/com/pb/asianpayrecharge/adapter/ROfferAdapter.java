/*
 * Keeps a set of selected positions on top of a plain RecyclerView adapter. onBindViewHolder fills
 * each row and marks it activated when its position is in selectedItems. toggleSelection and
 * clearSelections change that set and ask RecyclerView to rebind the affected rows, so the
 * activated look follows the set.
 */
package com.pb.asianpayrecharge.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.modal.ROfferMessage;

import java.util.List;

/**
 * R-offer rows (amount on the offer's colour, description); a tap calls onMessageRowClicked, a long
 * press onRowLongClicked. Selected rows are shown activated while the action mode is on.
 */
public class ROfferAdapter extends RecyclerView.Adapter<ROfferAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<ROfferMessage> messages;
    private final MessageAdapterListener listener;
    /**
     * Maps an adapter position to true for each selected row. An absent key means not selected, so
     * the map's size is the number of selected rows.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * The last position passed to toggleSelection. It starts at -1, and resetAnimationIndex sets
     * it back to -1.
     */
    private int currentSelectedIndex = -1;

    public ROfferAdapter(Context mContext, List<ROfferMessage> messages, MessageAdapterListener listener) {
        this.mContext = mContext;
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.roffer_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ROfferMessage message = messages.get(position);
        holder.amount.setText(message.getAmount());
        holder.amount.setBackgroundColor(message.getColor());
        holder.description.setText(message.getDescription());
        // Set on every bind, including to false, because a recycled holder may still carry the
        // activated state of the row it showed before.
        holder.itemView.setActivated(selectedItems.get(position, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageRowClicked(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onRowLongClicked(position);
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire for the same touch.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void toggleSelection(int pos) {
        currentSelectedIndex = pos;
        // Example: toggling 2 on an empty set stores 2→true. Toggling 2 again deletes the key,
        // leaving the set empty rather than holding 2→false.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        // Rebinds only that row, so only its activated state is redrawn.
        notifyItemChanged(pos);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public void clearSelections() {
        selectedItems.clear();
        // Every row is rebound because any of them may have been activated.
        notifyDataSetChanged();
    }

    public void resetAnimationIndex() {
        currentSelectedIndex = -1;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView amount, description;

        MyViewHolder(View view) {
            super(view);
            amount = view.findViewById(R.id.amount);
            description = view.findViewById(R.id.description);
        }
    }

    /**
     * This adapter calls only onMessageRowClicked and onRowLongClicked. The two icon callbacks are
     * part of the contract but are never invoked from here.
     */
    public interface MessageAdapterListener {
        void onIconClicked(int position);

        void onIconImportantClicked(int position);

        void onMessageRowClicked(int position);

        void onRowLongClicked(int position);
    }
}
