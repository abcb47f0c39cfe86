/*
 * Reuses HelpAdapter's image-and-label grid as it is, changing only the order of the constructor
 * arguments so the listener comes before the list. MessageAdapterListener adds no methods, so any
 * implementer handles the same callbacks as a HelpAdapterListener.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.mob;

import android.content.Context;

import com.pb.asianpayrecharge.help.HelpAdapter;
import com.pb.asianpayrecharge.model.ActivityListModel;

import java.util.ArrayList;

/**
 * The prepaid operators' tiles: HelpAdapter's image-and-label grid.
 */
public class MobPrepOpAdapter extends HelpAdapter {

    public MobPrepOpAdapter(Context context, MessageAdapterListener listener, ArrayList<ActivityListModel> activityListModelArrayList) {
        super(context, activityListModelArrayList, listener);
    }

    public interface MessageAdapterListener extends HelpAdapterListener {
    }
}
