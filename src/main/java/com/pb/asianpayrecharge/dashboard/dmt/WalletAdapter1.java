package com.pb.asianpayrecharge.dashboard.dmt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pb.asianpayrecharge.R;

import java.util.ArrayList;

/**
 * The money transfer home's tiles, image and label; a tap calls onIconClicked with its position.
 */
public class WalletAdapter1 extends RecyclerView.Adapter<WalletAdapter1.MyViewHolder> {

    private final Context context;
    private final MessageAdapterListener listener;
    private final ArrayList<WalletModel> walletModelArrayList;

    public WalletAdapter1(Context context, MessageAdapterListener listener, ArrayList<WalletModel> walletModelArrayList) {
        this.context = context;
        this.listener = listener;
        this.walletModelArrayList = walletModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_help, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        WalletModel model = walletModelArrayList.get(position);
        holder.image.setImageResource(model.getImage());
        holder.title.setText(model.getTxt());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return walletModelArrayList.size();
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
