/*
 * Builds a fixed chart of levels and their point ranges and shows it in a vertical RecyclerView.
 * When the view is created, init fills one list with a header row, thirteen level rows, and a
 * label string before levels 5, 9 and 13, then hands that list to LevelChartAdapter.
 */
package com.evdabex.localreporterpune.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.adapter.LevelChartAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AllLevelChartFragment extends Fragment {

    private RecyclerView rvLevel;

    /**
     * Number of level rows in the chart, and the highest level that the switch below has a point
     * range for.
     */
    private static final int MAX_LEVEL = 13;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lay_levelup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(view);
    }

    private void init(View view) {
        rvLevel = view.findViewById(R.id.rvLevel);


        // The level number for the next level row. It advances only on non-label positions, so
        // label rows take no level number.
        int counter = 1;
        ArrayList<Object> levels = new ArrayList<>();

        // labelRows counts the multiples of 5 below MAX_LEVEL, which are 0, 5 and 10, so it ends
        // at 3 and size is 16.
        int labelRows = 0;

        for (int i = 0; i < MAX_LEVEL; i++) {
            if (i % 5 == 0) {
                labelRows++;
            }
        }

        int size = labelRows + MAX_LEVEL;

        // The inclusive bound walks positions 0 to 16, which gives 17 entries. Positions 0, 5, 10
        // and 15 are header or label rows, and the other 13 positions take counter 1 to 13, with
        // position 16 holding level 13.
        for (int i = 0; i <= size; i++) {

            if (i % 5 == 0) {
                if (i == 0) {

                    // The header uses the same two-key map as a level row (key 0 for the level,
                    // key 1 for the points), so the list holds only HashMap rows and String rows.
                    HashMap<Integer, String> ob = new HashMap<>();
                    ob.put(0, "Level ");
                    ob.put(1, "Point");
                    levels.add(ob);

                } else {
                    // Later label rows are plain Strings rather than maps, so they differ in type
                    // from every other row.
                    levels.add("CR Level ");
                }
            } else {

                HashMap<Integer, String> ob = new HashMap<>();
                ob.put(0, counter + "");
                // counter only ever reaches 1 to 13 in this loop, so every level row gets a key 1
                // range from one of these cases.
                switch (counter) {
                    case 1:
                        ob.put(1, "0-50");
                        break;
                    case 2:
                        ob.put(1, "51- 200.");
                        break;
                    case 3:
                        ob.put(1, "201 - 400");
                        break;
                    case 4:
                        ob.put(1, "401 - 700");
                        break;
                    case 5:
                        ob.put(1, "701- 1000");
                        break;
                    case 6:
                        ob.put(1, "1001- 1400");
                        break;
                    case 7:
                        ob.put(1, "1401- 2000");
                        break;
                    case 8:
                        ob.put(1, "2001- 3000");
                        break;
                    case 9:
                        ob.put(1, "3001- 4500");
                        break;
                    case 10:
                        ob.put(1, "4501- 6000");
                        break;
                    case 11:
                        ob.put(1, "6001- 8000");
                        break;
                    case 12:
                        ob.put(1, "8001- 10000");
                        break;
                    case 13:
                        ob.put(1, "10001- 13000");
                        break;
                }

                counter++;
                levels.add(ob);
            }
        }
        LevelChartAdapter adapter = new LevelChartAdapter(getActivity(), levels);

        RecyclerView.LayoutManager layout = new LinearLayoutManager(getActivity());
        rvLevel.setLayoutManager(layout);
        rvLevel.setAdapter(adapter);

    }

}
