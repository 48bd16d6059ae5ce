package com.evdabex.localreporterpune.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

// TODO bare class: the polls issue writes it.
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    public SimpleDividerItemDecoration(Context context) {
    }
}
