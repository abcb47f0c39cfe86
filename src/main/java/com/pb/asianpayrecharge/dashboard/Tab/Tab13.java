/*
 * Builds the offer list for the "listoffer3" argument and shows it in mobile_list3 through
 * CustomListAdapter, logging each raw offer string on the way. When "operatorinfo" is empty, the
 * list stays empty and internet_bgimg is made visible. Otherwise each offer becomes a NewsItem
 * with the operator codes attached. Row taps open Dispoffer.
 */
package com.pb.asianpayrecharge.dashboard.Tab;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pb.asianpayrecharge.R;

import java.util.ArrayList;

public class Tab13 extends Fragment {
View layout;
    public String separatecheck;
    public String OPCODE;
    public String PNAME;
    public String PCODE;
    public String LIVECODE;
    private View parent_view;

    /**
     * Tag for the per-offer log line in getListData.
     */
    static final String TAG = "Tab13";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.tab13, container, false);
        // Assigned before getListData, which reads it in the empty-operator branch.
        layout=  rootView.findViewById(R.id.internet_bgimg);
        ArrayList listData = getListData();
        final  ListView lv1 = (ListView) rootView.findViewById(R.id.mobile_list3);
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
        ArrayList<String> listoffer3 = b.getStringArrayList("listoffer3");
        operatorinfo = b.getStringArrayList("operatorinfo");
        // The same three indexes are read on each pass, so a non-empty operatorinfo must hold at
        // least three entries.
        for (int j=0; j < operatorinfo.size(); j++) {
            OPCODE = operatorinfo.get(0);
            PNAME = operatorinfo.get(1);
            PCODE = operatorinfo.get(2);
        }
        if(operatorinfo.isEmpty()) {


            layout.setVisibility(View.VISIBLE);
        }else {
        for (int i = 0; i < listoffer3.size(); i++) {
            String offer = listoffer3.get(i);
            // Logs each raw offer at error level before it is split.
            Log.e(TAG,"hfhfhfhhfhfhhfhfoffer"+offer);
            // Needs at least two "&" separators; the first three fields become amount, validity
            // and benefits in that order.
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
