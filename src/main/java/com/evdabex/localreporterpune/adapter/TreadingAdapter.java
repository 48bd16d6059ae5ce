/*
 * Fills a RecyclerView trending feed that mixes posts, banner ads and native express ad views held
 * in one shared list. getItemViewType chooses the type from the position and the item's runtime
 * class. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and sends
 * taps to ITreadingAdapter. Positions 7, 14, 21 and so on are always treated as native ad slots,
 * so the list must hold a NativeExpressAdView at each of them.
 */
package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.utils.ImageUtility;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

public class TreadingAdapter extends RecyclerView.Adapter {

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private static final int POST = 0;
    private static final int ADVS = 1;

    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 2;

    private final Context context;
    /**
     * The caller's list is used directly, not copied. Outside the ad slots, items are PostModel or
     * AdvsModel objects.
     */
    private final ArrayList<Object> itemList;
    private final ITreadingAdapter iTreadingAdapter;

    public TreadingAdapter(Context context, ArrayList<Object> itemList, ITreadingAdapter iTreadingAdapter) {
        this.context = context;
        this.itemList = itemList;
        this.iTreadingAdapter = iTreadingAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        // every seventh position (after the first) holds a native ad
        return position != 0 && (position % 7 == 0)
                ? NATIVE_EXPRESS_AD_VIEW_TYPE
                : (itemList.get(position) instanceof PostModel) ? POST : ADVS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // An unknown view type leaves this null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case POST:
                // The layout is inflated against the parent for its layout params, with
                // attachToRoot false, because RecyclerView attaches the view itself.
                View v1 = inflater.inflate(R.layout.treading_row_type1, parent, false);
                viewHolder = new ViewHolder1(v1);
                break;
            case ADVS:
                View v2 = inflater.inflate(R.layout.treading_row_type2, parent, false);
                viewHolder = new ViewHolder2(v2);
                break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                View nativeExpressLayoutView = inflater.inflate(R.layout.native_express_ad_container, parent, false);
                viewHolder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case POST:
                ViewHolder1 vh1 = (ViewHolder1) viewHolder;
                vh1.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The post is looked up from itemList at tap time using the position
                        // captured at bind time.
                        iTreadingAdapter.onItemClick((PostModel) itemList.get(position));
                    }
                });
                // Inactive posts still get a click listener, but no data is bound; a recycled
                // holder is emptied so it shows nothing of the previous post.
                if (((PostModel) itemList.get(position)).getIsActive().equalsIgnoreCase("1")) {
                    vh1.setData((PostModel) itemList.get(position));
                } else {
                    vh1.tvTitle.setText("");
                    vh1.tvPostBy.setText("");
                    Glide.clear(vh1.imgProfilePic);
                }
                break;
            case ADVS:
                ViewHolder2 vh2 = (ViewHolder2) viewHolder;
                vh2.setAdv((AdvsModel) itemList.get(position));
                vh2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iTreadingAdapter.onAdvItemClick((AdvsModel) itemList.get(position));
                    }
                });
                break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) viewHolder;
                // A View can have only one parent, so the ad is detached from any earlier
                // container before addView. Otherwise addView throws IllegalStateException.
                // Emptying the container first keeps a recycled holder from showing two ads.
                NativeExpressAdView adView = (NativeExpressAdView) itemList.get(position);
                ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the native ad slots, since they occupy positions in the same list.
        return itemList.size();
    }


    public interface ITreadingAdapter {
        void onAdvItemClick(AdvsModel advsModel);

        void onItemClick(PostModel postModel);

        void onSourseLinkClick(String sourseLink);
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {

        private TextView tvPostBy;
        private ImageView imgProfilePic;
        private View view;
        private TextView tvTitle;

        public ViewHolder1(View v) {
            super(v);
            // rlPostListRow is the view that receives the post click listener in onBindViewHolder.
            view = v.findViewById(R.id.rlPostListRow);
            imgProfilePic = (ImageView) v.findViewById(R.id.imgProfilePic);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvPostBy = (TextView) v.findViewById(R.id.tvPostBy);
        }

        public void setData(PostModel data) {
            // Admin posts show no author. An empty name or title empties the text a reused holder
            // showed.
            if (data.getFullName().equalsIgnoreCase("admin")) {
                tvPostBy.setText("");
            } else if (!data.getFullName().equalsIgnoreCase("")) {
                tvPostBy.setText("Posted By: " + data.getFullName());
                tvPostBy.setClickable(false);
            } else {
                tvPostBy.setText("");
            }
            tvTitle.setText(data.getPostTitle());

            // Only the first post image is loaded: centre-cropped, with the overlay colour as
            // placeholder and an alert icon on error. With no images, Glide.clear cancels any
            // pending load and clears the recycled view.
            if (data.getPostImages().size() > 0) {
                String url = BaseUrls.getInstance().getPostImages(data.getPostImages().get(0));
                Glide.with(context)
                        .load(url)
                        .centerCrop()
                        .placeholder(R.color.overlay)
                        .error(android.R.drawable.ic_dialog_alert)
                        .into(imgProfilePic);
            } else {
                Glide.clear(imgProfilePic);
            }
        }
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder {
        private ImageView imgAdvs;

        public ViewHolder2(View v) {
            super(v);
            imgAdvs = (ImageView) v.findViewById(R.id.imgAdvs);
        }

        public void setAdv(AdvsModel adv) {
            String url = adv.getBannerImg();
            // The banner URL is passed as it is, without resolving it through BaseUrls.
            ImageUtility.setImage(url, imgAdvs, context);
        }
    }

    /**
     * Has no fields; onBindViewHolder casts its root view to a ViewGroup and puts the ad inside
     * it.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

}
