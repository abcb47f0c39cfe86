/*
 * Lists the offers in the "listoffer5" argument in mobile_list5 through CustomListAdapter and
 * opens Dispoffer when a row is tapped. getListData stamps every parsed offer with OPCODE, PNAME
 * and PCODE taken from "operatorinfo". With no empty-list check, it parses the offers whenever
 * listoffer5 is present.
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

import java.util.ArrayList;

public class Tab15 extends Fragment {
    public String separatecheck;
    public String OPCODE;
    public String PNAME;
    public String PCODE;
    public String LIVECODE;
    private View parent_view;
    static final String TAG = "Tab15";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.tab15, container, false);
        // Runs before the ListView is looked up; it needs the fragment arguments in place.
        ArrayList listData = getListData();
        final ListView lv1 = (ListView) rootView.findViewById(R.id.mobile_list5);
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
      ArrayList<String> listoffer5 = b.getStringArrayList("listoffer5");
       operatorinfo = b.getStringArrayList("operatorinfo");
        // Entries 0, 1 and 2 are copied on every pass, so the result equals the first three
        // entries; a shorter non-empty list throws.
        for (int j=0; j < operatorinfo.size(); j++) {
            OPCODE = operatorinfo.get(0);
            PNAME = operatorinfo.get(1);
            PCODE = operatorinfo.get(2);
        }

        for (int i = 0; i < listoffer5.size(); i++) {
            String offer = listoffer5.get(i);
            // Split on "&": part 0 is the amount, 1 the validity, 2 the benefits; a string without
            // two separators throws ArrayIndexOutOfBoundsException.
            String[] parts = offer.split("&");
            NewsItem newsData = new NewsItem();
            newsData.setHeadline(parts[0]);
            newsData.setReporterName(parts[1]);
            newsData.setDate(parts[2]);
            newsData.setOPCODE(OPCODE);
            newsData.setPCODE(PCODE);
            newsData.setPNAME(PNAME);
            listData.add(newsData);


        }
        return listData;
    }



}
