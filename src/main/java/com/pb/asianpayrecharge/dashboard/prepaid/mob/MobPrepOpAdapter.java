package com.pb.asianpayrecharge.dashboard.prepaid.mob;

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
 * Grid of operator tiles, image and label; a tap on a tile calls onIconClicked with its position.
 */
public class MobPrepOpAdapter extends RecyclerView.Adapter<MobPrepOpAdapter.MyViewHolder> {

    private final Context context;
    private final MessageAdapterListener listener;
    private final ArrayList<ActivityListModel> activityListModelArrayList;

    public MobPrepOpAdapter(Context context, MessageAdapterListener listener, ArrayList<ActivityListModel> activityListModelArrayList) {
        this.context = context;
        this.listener = listener;
        this.activityListModelArrayList = activityListModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_help, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ActivityListModel model = activityListModelArrayList.get(position);
        holder.image.setImageResource(model.getImage1());
        holder.title.setText(model.getTxt1());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return activityListModelArrayList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
        }
    }

    public interface MessageAdapterListener {
        void onIconClicked(int position);

        void onIconImportantClicked(int position);

        void onMessageRowClicked(int position);

        void onRowLongClicked(int position);
    }
}
