/*
 * Shows one list whose items are either String headers or HashMap rows in a RecyclerView, each
 * kind with its own layout. getItemViewType picks the kind from the item's runtime class,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the item
 * back and hands it to that holder's setData. The caller's list is kept by reference, so the
 * adapter shows whatever the caller has put in it.
 */
package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int index  =1 ;
    private final ArrayList<Object> points;
    private final Context mContext;

    private static final int HEADER = 1;
    private static final int OTHER = 2;

    public LevelChartAdapter(Context context, ArrayList<Object> points) {
        this.points = points;
        this.mContext = context;

    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a String is treated as a data row, so it must be a HashMap or the
        // cast in onBindViewHolder throws.
        if (points.get(position) instanceof String)
            return HEADER;
        return OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == HEADER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.level_up_adapter,parent,false);
            holder = new ViewHolder1(view);
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.level_up_adapter_2, parent, false);
            holder = new ViewHolder2(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's own view type is used, which is the one its layout was inflated for, so the
        // cast below always matches the holder class.
        int type = holder.getItemViewType();
        if (type == HEADER) {

            ((ViewHolder1) holder).setData((String) points.get(position));

        } else {
            ((ViewHolder2) holder).setData((HashMap)points.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {

        private final TextView tvLevelName;

        public ViewHolder1(View itemView) {
            super(itemView);
            tvLevelName = (TextView) itemView.findViewById(R.id.tvLevelName);
        }

        public void setData(String data) {
            tvLevelName.setText(data);
        }
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder {

        private TextView tvLevel;
        private TextView tvPoint;

        public ViewHolder2(View itemView) {
            super(itemView);
            init(itemView);
        }
        private void init(View itemView){
            tvLevel = (TextView)itemView. findViewById(R.id.tvLevel);
            tvPoint = (TextView)itemView. findViewById(R.id.tvPoint);
        }


        public void setData(HashMap h) {
            // get(0) boxes the key to Integer 0, so the map must be keyed by the Integers 0 and 1;
            // for {0→"A", 1→120} the row shows A and 120, the concatenation with "" turning any
            // value into text.
            tvLevel.setText(h.get(0)+"");
            tvPoint.setText(h.get(1)+"");
        }

        }
    }
