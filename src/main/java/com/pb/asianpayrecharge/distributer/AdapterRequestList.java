/*
 * Turns a list of NewsItemRequest entries into three-line rows of the item_request layout for a
 * ListView.
 */
package com.pb.asianpayrecharge.distributer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pb.asianpayrecharge.R;

import java.util.ArrayList;

/**
 * Rows of the balance or wallet request history.
 */
public class AdapterRequestList extends BaseAdapter {
    /**
     * Held by reference and never copied here, so later changes to the caller's list show once the
     * adapter is notified.
     */
    private final ArrayList<NewsItemRequest> listData;
    private final LayoutInflater layoutInflater;

    public AdapterRequestList(Context context, ArrayList<NewsItemRequest> listData) {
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
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView offers no recycled row; a reused row has all three texts
        // overwritten below, so no old values remain.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_request, parent, false);
        }
        NewsItemRequest item = listData.get(position);
        ((TextView) convertView.findViewById(R.id.bank)).setText(item.getHeadline() + " : " + item.getReporterName() + " (" + item.getDate() + ")");
        ((TextView) convertView.findViewById(R.id.status)).setText(item.getBranchName() + "   Ref : " + item.getRefNum());
        ((TextView) convertView.findViewById(R.id.time)).setText("Requested : " + item.getRequestTime() + "   Approved : " + item.getApprovedtime());
        return convertView;
    }
}
