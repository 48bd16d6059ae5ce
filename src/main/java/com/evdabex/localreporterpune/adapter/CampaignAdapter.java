/*
 * Adapts a list of CampaignModel items to a list-style widget, one row per item showing the
 * campaign name. getView recycles rows. Each row view is itself a ViewHolder, a RelativeLayout
 * that wraps an inflated TextView, and it is stored as its own tag so a reused row can be cast
 * back and rebound.
 */
package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.model.CampaignModel;

import java.util.ArrayList;

public class CampaignAdapter extends BaseAdapter {
    private final ArrayList<CampaignModel> campaignList;
    private final Context context;
    public CampaignAdapter(Context context, ArrayList<CampaignModel> campaignModels) {
        this.context = context;
        this.campaignList = campaignModels;
    }

    @Override
    public int getCount() {
        return campaignList.size();
    }

    @Override
    public Object getItem(int position) {
        return campaignList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is the row, and tagging it with itself lets the else branch recover it;
            // any convertView passed in must have come from this adapter or the cast below fails.
            convertView = viewHolder = new ViewHolder(this.context);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row is rebound in place instead of building a new RelativeLayout and
            // inflating a new TextView.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(this.campaignList.get(position));
        return convertView;
    }

    public class ViewHolder extends RelativeLayout {
        private TextView view;

        public ViewHolder(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            // AbsListView params are used because the row lives inside a list view.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            setLayoutParams(lp);
            // Inflating with a null parent drops the layout_ attributes of the XML root, so
            // addView gives the TextView the RelativeLayout defaults instead.
            this.view = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_spinner_item, null);
            addView(this.view);
        }

        public void setData(CampaignModel data) {
            // Every bind overwrites the text, so a recycled row never keeps the previous
            // campaign's name.
            this.view.setText(data.getName());
        }
    }
}
