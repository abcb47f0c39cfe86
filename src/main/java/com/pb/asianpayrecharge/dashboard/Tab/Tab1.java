/*
 * Lists the offers from the "listoffer" argument through CustomListAdapter, or reveals the full_tt
 * view when the "operatorinfo" argument is empty. getListData parses each "&"-separated offer into
 * a NewsItem stamped with the operator fields read from operatorinfo. Tapping a row opens
 * Dispoffer, while the row's button opens the offer details through the adapter.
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

public class Tab1 extends Fragment {

   View layout;
    static final String TAG = MobileRechargeFragment.class.getSimpleName();
    /**
     * Set from operatorinfo entries 0, 1 and 2 by getListData and copied into every NewsItem.
     */
    public String OPCODE;
    public String PNAME;
    public String PCODE;
    public String LIVECODE;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.activity_tab1, container, false);
        // Must be found before getListData runs, since that method sets its visibility.
        layout=  rootView.findViewById(R.id.full_tt);
        ArrayList listData = getListData();
         final   ListView lv1 = (ListView) rootView.findViewById(R.id.mobile_list);
       lv1.setAdapter(new CustomListAdapter(getContext(), listData));
       lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getActivity(), Dispoffer.class);


                // starting new activity
                startActivity(i);

            }
        });
        return rootView;
    }

    private ArrayList getListData() {

        ArrayList<NewsItem> listData = new ArrayList<NewsItem>();
        ArrayList<String> operatorinfo;

        Bundle b = getArguments();
       ArrayList<String> listoffer = b.getStringArrayList("listoffer");
        operatorinfo = b.getStringArrayList("operatorinfo");
        // Every pass reads the same indexes 0 to 2, so the fields take the first three entries; a
        // non-empty list needs at least three.
        for (int j=0; j < operatorinfo.size(); j++) {
            OPCODE = operatorinfo.get(0);
            PNAME = operatorinfo.get(1);
            PCODE = operatorinfo.get(2);
        }
        if(operatorinfo.isEmpty()) {


            layout.setVisibility(View.VISIBLE);
        }else {
            for (int i = 0; i < listoffer.size(); i++) {
                String offer = listoffer.get(i);
                // Each offer is "amount&validity&benefits"; fewer than three parts throws
                // ArrayIndexOutOfBoundsException, and parts past the third are ignored.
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
        }
        return listData;
    }


}
