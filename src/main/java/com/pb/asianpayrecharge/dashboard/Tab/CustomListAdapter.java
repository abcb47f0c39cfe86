/*
 * Binds a list of NewsItem offers to rows of list_row_layout showing amount, validity and
 * benefits. Each row also gets a button that opens RechargeOfferDescription with that offer's
 * fields as extras. The Tab fragments build the list and pass it in, and every method here indexes
 * that same list by position.
 */
package com.pb.asianpayrecharge.dashboard.Tab;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.prepaid.mob.RechargeOfferDescription;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {
    private ArrayList<NewsItem> listData;
    Button button;
    private LayoutInflater layoutInflater;
    protected ListView mListView;

    public CustomListAdapter(Context context, ArrayList<NewsItem> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, inflate one and cache its child views in a ViewHolder tag so later
        // binds skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_row_layout, null);
            holder = new ViewHolder();
            holder.headlineView = (TextView) convertView.findViewById(R.id.title);
            holder.reporterNameView = (TextView) convertView.findViewById(R.id.reporter);
            holder.reportedDateView = (TextView) convertView.findViewById(R.id.date);
            holder.button = (Button) convertView.findViewById(R.id.next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For an item parsed from "199&28 days&Unlimited calls" the row reads "Amount: 199/-",
        // "Validity: 28 days", "Benefits: Unlimited calls".
        holder.headlineView.setText("Amount: "+listData.get(position).getHeadline()+"/-");
        holder.reporterNameView.setText("Validity: "+listData.get(position).getReporterName());
        holder.reportedDateView.setText("Benefits: "+listData.get(position).getDate());

     // Rebinding the listener on every call keeps a recycled row's button tied to the position it
     // now shows.
     holder.button.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The flag lets startActivity run from the view's context even if that context is not
            // an Activity.
            Intent i = new Intent(view.getContext(), RechargeOfferDescription.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             // Extra keys follow the labels, not the getters: "benefit" is getDate, "amount"
             // getHeadline, "validity" getReporterName.
             i.putExtra("benefit", listData.get(position).getDate());
             i.putExtra("amount", listData.get(position).getHeadline());
              i.putExtra("validity", listData.get(position).getReporterName());
             i.putExtra("OPCODE", listData.get(position).getOPCODE());
             i.putExtra("PNAME", listData.get(position).getPNAME());
             i.putExtra("PCODE", listData.get(position).getPCODE());
             i.putExtra("LIVECODE", listData.get(position).getLIVECODE());
            view.getContext().startActivity(i);
         }

     });

        return convertView;
    }

    static class ViewHolder {
        TextView headlineView;
        TextView reporterNameView;
        TextView reportedDateView;
        Button button;

    }



}
