package com.evdabex.localreporterpune.sectionlisting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * A ListView filling this layout, fed by a SectionAdapter: the adapter's header cells sit in the
 * list between the sections, and row taps go to the adapter. The list's scroll listener is left to
 * the caller.
 */
public class HeaderListView extends RelativeLayout {

    private final ListView listView;

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        // The list is built in code and fills this layout.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(SectionAdapter adapter) {
        listView.setAdapter(adapter);
        // The adapter also takes the taps, so header taps are dropped and row taps reach
        // onRowItemClick.
        listView.setOnItemClickListener(adapter);
    }
}
