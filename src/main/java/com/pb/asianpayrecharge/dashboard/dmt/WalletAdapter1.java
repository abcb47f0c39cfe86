/*
 * Passes WalletModel tiles and a click listener straight to HelpAdapter.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

import android.content.Context;

import com.pb.asianpayrecharge.help.HelpAdapter;

import java.util.ArrayList;

/**
 * The money transfer home's tiles: HelpAdapter's image-and-label grid.
 */
public class WalletAdapter1 extends HelpAdapter {

    public WalletAdapter1(Context context, MessageAdapterListener listener, ArrayList<WalletModel> walletModelArrayList) {
        // The list is copied, so later changes to the caller's list don't reach the adapter.
        super(context, new ArrayList<>(walletModelArrayList), listener);
    }

    public interface MessageAdapterListener extends HelpAdapterListener {
    }
}
