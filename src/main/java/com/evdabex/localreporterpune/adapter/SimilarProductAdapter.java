/*
 * Binds each BusinessModel of the given list to a similar_product_row card. The holder looks up
 * the image and name views once. Binding loads the first picture through BaseUrls and
 * ImageUtilityCategory, then hooks the tap to the listener. The list is kept by reference, so its
 * size at each call decides the item count.
 */
package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.utils.ImageUtilityCategory;

import java.util.ArrayList;

/**
 * The similar businesses of a business: one card each (first picture and name), in a sideways
 * list; a tap hands the business to the listener.
 */
public class SimilarProductAdapter extends RecyclerView.Adapter<SimilarProductAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held as passed, not copied; changes to it show in the list once the adapter is notified of
     * them.
     */
    private final ArrayList<BusinessModel> list;
    private final ISimilarProductAdapter listener;

    public interface ISimilarProductAdapter {
        void onItemClicked(BusinessModel businessModel);
    }

    public SimilarProductAdapter(Context context, ArrayList<BusinessModel> list, ISimilarProductAdapter listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached; RecyclerView attaches
        // the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_product_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the click listener below reports the business bound at this
        // position.
        final BusinessModel businessModel = list.get(position);
        // Same card as CategoryListAdapter's header: the first picture, then the name.
        if (businessModel.getBusinessImages().size() > 0) {
            String url = BaseUrls.getInstance().getPostImages(businessModel.getBusinessImages().get(0));
            ImageUtilityCategory.setImage(url, holder.imgPost, context);
        }
        holder.businessName.setText(businessModel.getBusinessName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(businessModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgPost;
        private final TextView businessName;

        ViewHolder(View v) {
            super(v);
            imgPost = (ImageView) v.findViewById(R.id.imgPost);
            businessName = (TextView) v.findViewById(R.id.businessName);
        }
    }
}
