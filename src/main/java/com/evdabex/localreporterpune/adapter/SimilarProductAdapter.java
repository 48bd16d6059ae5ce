package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evdabex.localreporterpune.model.BusinessModel;

import java.util.ArrayList;

// TODO bare class: the business issue writes it.
public class SimilarProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ISimilarProductAdapter {
        void onItemClicked(BusinessModel businessModel);
    }

    public SimilarProductAdapter(Context context, ArrayList<BusinessModel> list, ISimilarProductAdapter listener) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
