/*
 * Binds a list of bank-account items to list rows and reports row taps to a listener. getView
 * inflates or reuses a row, fills four text views from the item at that position, and attaches a
 * click handler that passes the view, item and position to whichever listener
 * setOnItemClickListener last stored. The adapter reads the caller's list directly, so the caller
 * owns it and must call notifyDataSetChanged after changing it.
 */
package com.pb.asianpayrecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.modal.NewsItemBank;

import java.util.ArrayList;

/**
 * Rows of the company's bank accounts; a tap is handed to the OnItemClickListener.
 */
public class AdapterBankList extends BaseAdapter {
    /**
     * Held by reference, not copied: getCount and getView read whatever the list holds at the
     * moment they run.
     */
    private final ArrayList<NewsItemBank> listData;
    private final LayoutInflater layoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, NewsItemBank item, int position);
    }

    /**
     * The inflater comes from the first context argument. listData must not be null, because
     * getCount calls size() on it.
     */
    public AdapterBankList(Context activity, ArrayList<NewsItemBank> listData, Context context) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(activity);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list view has no recycled view to hand back. Passing
            // false leaves attaching it to the list view itself.
            convertView = layoutInflater.inflate(R.layout.item_bank, parent, false);
        }
        final NewsItemBank item = listData.get(position);
        ((TextView) convertView.findViewById(R.id.bankname)).setText(item.getbankname());
        ((TextView) convertView.findViewById(R.id.headline)).setText(item.getHeadline());
        ((TextView) convertView.findViewById(R.id.account)).setText("Acc No : " + item.getReporterName());
        ((TextView) convertView.findViewById(R.id.ifsc)).setText("IFSC : " + item.getDate() + "   Branch : " + item.getBranchName());
        // The handler is set again on every bind, so a recycled row reports the item it now shows
        // rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setOnItemClickListener is given a listener, and again if
                // it is later given null.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, item, position);
                }
            }
        });
        return convertView;
    }
}
