/*
 * Binds a list of PlanNews to rows inflated from plans_item_view, and reuses row views through a
 * ViewHolder kept in each view's tag.
 */
package com.pb.asianpayrecharge.dashboard.dthBook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pb.asianpayrecharge.R;

import java.util.ArrayList;

/**
 * Rows of DTH plans (plans_item_view): name, price, info and benefits.
 */
public class CustomPlanAdapter extends BaseAdapter {
    private ArrayList<PlanNews> listData;
    private LayoutInflater layoutInflater;

    /**
     * The list is kept by reference, so changes to it need notifyDataSetChanged before they
     * appear.
     */
    public CustomPlanAdapter(Context context, ArrayList<PlanNews> listData) {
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its four TextViews looked up only when no recycled view is
        // offered. A recycled view brings its holder back through getTag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.plans_item_view, null);
            holder = new ViewHolder();
            holder.planNameView = convertView.findViewById(R.id.planName);
            holder.priceView = convertView.findViewById(R.id.planPrice);
            holder.infoView = convertView.findViewById(R.id.planInfo);
            holder.beneView = convertView.findViewById(R.id.planBene);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlanNews plan = listData.get(position);
        holder.planNameView.setText(plan.getPLANName());
        // Price and benefits get fixed surrounding text; for example, a PRICE of 299 shows as
        // Price: 299/-.
        holder.priceView.setText("Price: " + plan.getPRICE() + "/-");
        holder.infoView.setText(plan.getINFO());
        holder.beneView.setText("Benefits: " + plan.getBENE());
        return convertView;
    }

    static class ViewHolder {
        TextView planNameView;
        TextView priceView;
        TextView infoView;
        TextView beneView;
    }
}
