/*
 * Shows a list of ActivityListModel items, one inflated item_help tile per entry, with the tile's
 * image and label taken from the model at that index. The adapter keeps the list reference it is
 * given rather than a copy, so edits to that list appear once the RecyclerView is notified. Taps
 * go to the HelpAdapterListener passed in, which must implement all four callbacks even though
 * only onIconClicked is reached from here.
 */
package com.pb.asianpayrecharge.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.model.ActivityListModel;

import java.util.ArrayList;

/**
 * Image-and-label grid; a tap on a tile calls onIconClicked with its position.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.MyViewHolder> {

    private final Context context;
    private final ArrayList<ActivityListModel> activityListModelArrayList;
    private final HelpAdapterListener listener;

    public HelpAdapter(Context context, ArrayList<ActivityListModel> activityListModelArrayList, HelpAdapterListener listener) {
        this.context = context;
        this.activityListModelArrayList = activityListModelArrayList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the parent's layout params to
        // the tile, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_help, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ActivityListModel model = activityListModelArrayList.get(position);
        // getImage1 must return a drawable resource id, because setImageResource loads it as one.
        holder.image.setImageResource(model.getImage1());
        holder.title.setText(model.getTxt1());
        // The listener captures the position this row was bound at, so the click reports that
        // index into activityListModelArrayList.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero tiles and no binds.
        return activityListModelArrayList.size();
    }

    /**
     * Looks up the two views once per inflated tile, so rebinding a recycled tile skips
     * findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
        }
    }

    public interface HelpAdapterListener {
        void onIconClicked(int position);

        void onIconImportantClicked(int position);

        void onMessageRowClicked(int position);

        void onRowLongClicked(int position);
    }
}
