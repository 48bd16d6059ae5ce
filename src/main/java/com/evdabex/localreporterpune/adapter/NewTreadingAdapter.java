/*
 * Fills a mixed feed of PostModel items and advert items into RecyclerView rows. getItemViewType
 * marks each item as POST or ADVS by its class, onCreateViewHolder inflates treading_row_type1 or
 * treading_row_type2 for it, and onBindViewHolder casts the item back, fills the holder and sets a
 * tap listener that reports the item through ITreadingAdapter. Post rows show a title, an author
 * line and the first post image loaded with Glide; advert rows show a banner image set through
 * ImageUtility.
 */
package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import java.util.ArrayList;

public class NewTreadingAdapter extends RecyclerView.Adapter {

    private final ArrayList<Object> itemList;
    private final Context context;
    private final ITreadingAdapter iTreadingAdapter;
    private final int POST = 0;
    private final int ADVS = 1;



    /**
     * The list is kept by reference, so the feed shown is the caller's list as it stands when the
     * RecyclerView next binds.
     */
    public NewTreadingAdapter(Context context, ArrayList<Object> itemList,ITreadingAdapter iTreadingAdapter) {
        this.context = context;
        this.itemList = itemList;
        Log.v("TAG "," itemList : "+itemList.size());
        this.iTreadingAdapter=iTreadingAdapter;
    }


    /**
     * Implemented by the host to receive taps: a post row reports its PostModel and an advert row
     * its AdvsModel.
     */
    public interface ITreadingAdapter {
        void onItemClick(PostModel postModel);

        void onAdvItemClick(AdvsModel advsModel);

        void onSourseLinkClick(String url);

    }

    @Override
    public int getItemViewType(int position) {

        // Every item that is not a PostModel takes the ADVS path and is cast to AdvsModel when
        // bound, so the list must hold only these two classes.
        if (itemList.get(position) instanceof PostModel) {
            return POST;

        }else {
            return ADVS;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // getItemViewType returns only POST or ADVS, so one of the two cases always runs and the
        // holder returned is never null.
        switch (viewType) {
            case POST:
                View v1 = inflater.inflate(R.layout.treading_row_type1, viewGroup, false);
                viewHolder = new ViewHolder1(v1);
                break;
            case ADVS:
                View v2 = inflater.inflate(R.layout.treading_row_type2, viewGroup, false);
                viewHolder = new ViewHolder2(v2);
                Log.v("TAG "," ADVS : 1");
                break;

        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Switching on the holder's view type rather than the item's class keeps each cast in line
        // with the layout the holder was inflated with.
        switch (viewHolder.getItemViewType()) {
            case POST:
                final ViewHolder1 vh1 = (ViewHolder1) viewHolder;

                vh1.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v("TAG","Postmodel in adapter"+((PostModel)itemList.get(position)));
                        iTreadingAdapter.onItemClick((PostModel)itemList.get(position));
                    }
                });
                // getIsActive must not be null; an inactive post stays clickable, and a recycled
                // row is emptied so it shows nothing of the post it showed before.
                if(((PostModel) itemList.get(position)).getIsActive().equalsIgnoreCase("1")){
                    vh1.setData((PostModel) itemList.get(position));
                }else{
                    vh1.tvTitle.setText("");
                    vh1.tvPostBy.setText("");
                    Glide.clear(vh1.imgProfilePic);
                }

                break;

            case ADVS:
                ViewHolder2 vh2 = (ViewHolder2) viewHolder;
                // Each bind sets the banner and replaces the listener, so a recycled row reports
                // only the advert it now shows.
                vh2.setAdv((AdvsModel) itemList.get(position));

                vh2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iTreadingAdapter.onAdvItemClick((AdvsModel)itemList.get(position));
                    }
                });

                break;

        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder {
        private ImageView imgAdvs;

        public ViewHolder2(View v) {
            super(v);
            imgAdvs = (ImageView)v.findViewById(R.id.imgAdvs);

        }

        public void setAdv(AdvsModel adv) {
            Log.v("TAG "," ADVS : "+adv);
            String url = adv.getBannerImg();

            Log.v("TAG "," url : "+url);

            // Loading is handed to ImageUtility with this adapter's context; the URL goes as the
            // model gives it, without passing through BaseUrls.
            ImageUtility.setImage(url,imgAdvs,context);
        }
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        private View view;
        private ImageView imgProfilePic;
        private TextView tvTitle;
        private TextView tvPostBy;

        public ViewHolder1(View v) {
            super(v);
            // view is looked up by id inside the row and carries the post tap listener, while
            // advert rows use itemView instead.
            view=v.findViewById(R.id.rlPostListRow);
            imgProfilePic=(ImageView)v.findViewById(R.id.imgProfilePic);
            tvTitle=(TextView)v.findViewById(R.id.tvTitle);
            tvPostBy=(TextView)v.findViewById(R.id.tvPostBy);
        }

        public void setData(PostModel data) {
            // A post by "admin" shows no author line; an empty name or title empties the old text.
            if(data.getFullName().equalsIgnoreCase("admin")){
                tvPostBy.setText("");
            }else if(!data.getFullName().equalsIgnoreCase("")){
                tvPostBy.setText("Posted By: "+data.getFullName());
                // setClickable(false) stops the author text view from taking taps for itself.
                tvPostBy.setClickable(false);
            }else{
                tvPostBy.setText("");
            }
            tvTitle.setText(data.getPostTitle());

            // Only the first post image is shown, with its name turned into a full URL by
            // BaseUrls; with no images the previous picture is cleared.
            if(data.getPostImages().size()>0){
                // Unlike the comment pictures, this load keeps Glide's default caching, so a
                // picture loaded before can come from cache.
                String url = BaseUrls.getInstance().getPostImages(data.getPostImages().get(0));
                Glide.with(context)
                        .load(url)
                        .centerCrop()
                        .placeholder(R.color.overlay)// can also be a drawable
                        .error(android.R.drawable.ic_dialog_alert) // will be displayed if the image cannot be loaded
                        .into(imgProfilePic);
            } else {
                Glide.clear(imgProfilePic);
            }

        }
    }

}
