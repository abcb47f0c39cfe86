/*
 * Follows the same flow as the other offer tabs, fed by the "listoffer2" argument. getListData
 * turns each offer string into a NewsItem carrying the operator codes from "operatorinfo", and
 * CustomListAdapter shows them in mobile_list2. An empty operatorinfo instead makes the top_upbg
 * view visible. Row taps open Dispoffer.
 */
package com.pb.asianpayrecharge.dashboard.Tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.prepaid.mob.MobileRechargeFragment;

import java.util.ArrayList;

public class Tab12 extends Fragment {
View layout;
    static final String TAG = MobileRechargeFragment.class.getSimpleName();
    public String separatecheck;
    /**
     * Filled by getListData from operatorinfo and copied onto each NewsItem; the adapter later
     * sends them as extras.
     */
    public String OPCODE;
    public String PNAME;
    public String PCODE;
    public String LIVECODE;
    private View parent_view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.tab12, container, false);
        // Looked up before getListData, which may make it visible.
        layout=  rootView.findViewById(R.id.top_upbg);
        ArrayList listData = getListData();
        final ListView lv1 = (ListView) rootView.findViewById(R.id.mobile_list2);
        lv1.setAdapter(new CustomListAdapter(getContext(), listData));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent i = new Intent(getContext(), Dispoffer.class);
                startActivity(i);
            }
        });
        return rootView;
    }

    private ArrayList getListData() {

        ArrayList<NewsItem> listData = new ArrayList<NewsItem>();
       ArrayList<String> operatorinfo;

        Bundle b = getArguments();
        ArrayList<String> listoffer2 = b.getStringArrayList("listoffer2");
        operatorinfo = b.getStringArrayList("operatorinfo");
        // Indexes 0, 1 and 2 are read on each pass, so a non-empty operatorinfo with fewer than
        // three entries throws IndexOutOfBoundsException.
        for (int j=0; j < operatorinfo.size(); j++) {
            OPCODE = operatorinfo.get(0);
            PNAME = operatorinfo.get(1);
            PCODE = operatorinfo.get(2);
        }

        // With no operator data the offers are not parsed, leaving the adapter an empty list.
        if(operatorinfo.isEmpty()) {


            layout.setVisibility(View.VISIBLE);
        }else {
        for (int i = 0; i < listoffer2.size(); i++) {
            String offer = listoffer2.get(i);
            // Example: "49&7 days&2GB" gives amount "49", validity "7 days", benefits "2GB".
            String[] parts = offer.split("&");
            NewsItem newsData = new NewsItem();
            newsData.setHeadline(parts[0]);
            newsData.setReporterName(parts[1]);
            newsData.setDate(parts[2]);
            newsData.setOPCODE(OPCODE);
            newsData.setPCODE(PCODE);
            newsData.setPNAME(PNAME);
            listData.add(newsData);


        }}
        return listData;
    }


}
