/*
 * A fragment that turns a list of "~"-separated strings from its arguments into PlanNews objects
 * and shows them in a ListView through CustomPlanAdapter. getListData parses the records, and
 * tapping any row starts the Dispoffer activity.
 */
package com.pb.asianpayrecharge.dashboard.dthBook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.Tab.Dispoffer;

import java.util.ArrayList;

public class SDTab12 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab12, container, false);

        ArrayList listData = getListData();

        final ListView lv1 = (ListView) rootView.findViewById(R.id.mobile_list2);
        lv1.setAdapter(new CustomPlanAdapter(getContext(), listData));

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position and id are not used, so every row opens the same screen with
                // no extras.
                Intent in = new Intent(getContext(), Dispoffer.class);
                startActivity(in);

            }
        });
        return rootView;
    }

    private ArrayList getListData() {

        ArrayList<PlanNews> listMyData = new ArrayList<PlanNews>();

        // The arguments Bundle must carry a string list under "SDoffer2"; if either the arguments
        // or the list is null, the code throws before any row is built.
        ArrayList<String> listFromBundle = getArguments().getStringArrayList("SDoffer2");

        for (int i = 0; i < listFromBundle.size(); i++) {

            String s = listFromBundle.get(i);

            // Each record needs at least seven fields, e.g. "7~Basic~150~info~bene~3~name" sets
            // PLANID "7" through DTH_name "name". split drops trailing empty fields, so a record
            // ending in "~" has only six parts and index 6 throws.
            String newparts[] = s.split("~");


            PlanNews newsData = new PlanNews();

            newsData.setPLANID(newparts[0]);
            newsData.setPLANName(newparts[1]);
            newsData.setPRICE(newparts[2]);
            newsData.setINFO(newparts[3]);
            newsData.setBENE(newparts[4]);
            newsData.setDTHID(newparts[5]);
            newsData.setDTH_name(newparts[6]);

            listMyData.add(newsData);


        }
        return listMyData;
    }

}
