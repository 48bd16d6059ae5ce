/*
 * Shows a mixed feed of businesses and ads in a RecyclerView from a list of plain Objects. A bare
 * BusinessModel or AdvsModel at position 0 becomes a full-width header card, and any ArrayList
 * element becomes a row of one or two side-by-side cards, each holding a business or an ad.
 * getItemViewType picks one of four types, onCreateViewHolder maps them onto two layouts, and
 * onBindViewHolder unpacks each element, fills the cards and sends taps to the matching
 * ICategoryListAdapter overload. Ad banners use their stored URL when it carries a known prefix
 * and otherwise go through BaseUrls, while businesses always show their first image through
 * BaseUrls.
 */
package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.utils.ImageUtilityCategory;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private ArrayList<Object> itemList;
    private final ICategoryListAdapter iCategoryListAdapter;
    /**
     * Types 0 and 1 use the header layout, and types 2 and 3 use the two-card layout. Only the
     * header types are told apart again at bind time.
     */
    private static final int HEADER_BUSINESS = 0;
    private static final int HEADER_ADS = 1;
    private static final int OTHER_BUSINESS = 2;
    private static final int OTHER_ADS = 3;

    public interface ICategoryListAdapter{
        public void onItemClick(BusinessModel businessModel);
        public void onItemClick(AdvsModel advsModel);
    }

    public CategoryListAdapter(Context context, ArrayList<Object> itemList, ICategoryListAdapter iCategoryListAdapter) {
        this.context = context;
        this.itemList = itemList;
        this.iCategoryListAdapter = iCategoryListAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be a header. An ArrayList is neither model, so it gets OTHER_ADS at
        // any position. For example, [BusinessModel, [AdvsModel, BusinessModel], [BusinessModel]]
        // gives types 0, 3, 3. The bind branch for types 2 and 3 casts the element to an
        // ArrayList, so every element after position 0 has to be a list.
        return position == 0 && itemList.get(position) instanceof BusinessModel ? HEADER_BUSINESS :
                position == 0 && itemList.get(position) instanceof AdvsModel ? HEADER_ADS :
                itemList.get(position) instanceof BusinessModel ? OTHER_BUSINESS : OTHER_ADS;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both header types share category_list_row_type1, and setAdv or setBusiness decides what
        // the card shows.
        if (viewType == HEADER_ADS || viewType == HEADER_BUSINESS) {
            // create a new view
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.category_list_row_type1, viewGroup, false);

            viewHolder = new ViewHolderHeader(v);
        }else {
            // create a new view
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.category_list_row_type2, viewGroup, false);

            viewHolder = new ViewHolderOther(v);
        }


        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The holder's type equals this position's view type because onCreateViewHolder built the
        // holder for that type. In each header branch the click listener reads the element again
        // at click time and casts it to the overload that matches the header type.
        if (viewHolder.getItemViewType() == HEADER_ADS) {

            ((ViewHolderHeader)viewHolder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iCategoryListAdapter.onItemClick((AdvsModel)itemList.get(position));
                }
            });

            ((ViewHolderHeader) viewHolder).setAdv((AdvsModel)itemList.get(position));

        }else if(viewHolder.getItemViewType() == HEADER_BUSINESS){

            ((ViewHolderHeader)viewHolder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iCategoryListAdapter.onItemClick((BusinessModel)itemList.get(position));
                }
            });

            ((ViewHolderHeader) viewHolder).setBusiness((BusinessModel)itemList.get(position));

        }else{

            // This is an unchecked cast, and each row element is expected to be a list of one or
            // two models, each either an AdvsModel or a BusinessModel.
            final ArrayList<Object> arrayList = (ArrayList<Object>) itemList.get(position);

            // In a one-item row the second card is made INVISIBLE rather than GONE, so it keeps
            // its slot's space in the layout. A list that is empty or holds more than two items
            // matches neither branch, so the holder keeps what it last showed.
            if (arrayList.size() == 1) {
                ((ViewHolderOther) viewHolder).cvCat2.setVisibility(View.INVISIBLE);
                // The captured object is the same element as arrayList.get(0). The business
                // listener below reads it, while the ad listener reads the list again.
                final Object object = arrayList.get(0);
                if(arrayList.get(0) instanceof AdvsModel){
                    ((ViewHolderOther) viewHolder).setAdv((AdvsModel)arrayList.get(0), ((ViewHolderOther) viewHolder).cvCat1);

                    ((ViewHolderOther) viewHolder).cvCat1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iCategoryListAdapter.onItemClick((AdvsModel)arrayList.get(0));
                        }
                    });
                }else{
                    ((ViewHolderOther) viewHolder).setBusiness((BusinessModel)arrayList.get(0), ((ViewHolderOther) viewHolder).cvCat1);
                    ((ViewHolderOther) viewHolder).cvCat1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iCategoryListAdapter.onItemClick((BusinessModel)object);
                        }
                    });
                }
            } else if (arrayList.size() == 2) {
                ((ViewHolderOther) viewHolder).cvCat2.setVisibility(View.VISIBLE);
                // In a two-item row the line above shows cvCat2 again, because a recycled holder
                // may have hidden it while it last showed a one-item row. Each slot's model type
                // is then checked on its own.
                if(arrayList.get(0) instanceof AdvsModel){
                    ((ViewHolderOther) viewHolder).setAdv((AdvsModel)arrayList.get(0), ((ViewHolderOther) viewHolder).cvCat1);

                    ((ViewHolderOther) viewHolder).cvCat1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iCategoryListAdapter.onItemClick((AdvsModel)arrayList.get(0));
                        }
                    });
                }else{
                    ((ViewHolderOther) viewHolder).setBusiness((BusinessModel)arrayList.get(0), ((ViewHolderOther) viewHolder).cvCat1);
                    ((ViewHolderOther) viewHolder).cvCat1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iCategoryListAdapter.onItemClick((BusinessModel)arrayList.get(0));
                        }
                    });
                }
                // The second slot is typed separately from the first, so one row can pair an ad
                // with a business.
                if(arrayList.get(1) instanceof AdvsModel){
                    ((ViewHolderOther) viewHolder).setAdv((AdvsModel)arrayList.get(1), ((ViewHolderOther) viewHolder).cvCat2);

                    ((ViewHolderOther) viewHolder).cvCat2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iCategoryListAdapter.onItemClick((AdvsModel)arrayList.get(1));
                        }
                    });
                }else {
                    ((ViewHolderOther) viewHolder).setBusiness((BusinessModel)arrayList.get(1), ((ViewHolderOther) viewHolder).cvCat2);
                    ((ViewHolderOther) viewHolder).cvCat2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iCategoryListAdapter.onItemClick((BusinessModel)arrayList.get(1));
                        }
                    });
                }
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Full-width card used for position 0. The view field is the card that takes the click
     * listener.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {
        /**
         * This lookup does not assign the field named imgPost2, so only cvCatListRow is held here.
         */
        private View view;
        private final ImageView imgPost;
        private final TextView businessName;

        public ViewHolderHeader(View v) {
            super(v);
            view = v.findViewById(R.id.cvCatListRow);
            imgPost = (ImageView) v.findViewById(R.id.imgPost);
            businessName = (TextView) v.findViewById(R.id.businessName);
        }

        public void setAdv(AdvsModel adv){
            String url = adv.getBannerImg();

            // A banner whose URL already contains this prefix is used as given. Any other value is
            // passed through BaseUrls.getPostImages to build the image address.
            if(!adv.getBannerImg().contains("http://assets.example/mp28/")){
                url = BaseUrls.getInstance().getPostImages(adv.getBannerImg());
            }

            ImageUtilityCategory.setImage(url, imgPost, context);
            // An ad shows no name. The image's layout params are then replaced with match_parent
            // on both axes so the banner fills the card.
            businessName.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            imgPost.setLayoutParams(layoutParams);
        }
        public void setBusiness(BusinessModel businessModel){
            // Only the first business image is shown. When the list is empty, setImage is not
            // called and the image view keeps whatever drawable it already held.
            if (businessModel.getBusinessImages().size() > 0) {
                String url = BaseUrls.getInstance().getPostImages(businessModel.getBusinessImages().get(0));
                ImageUtilityCategory.setImage(url, imgPost, context);
            }

            String bName = businessModel.getBusinessName();

            // Unlike the two-card holder, this method does not change businessName's visibility.
            businessName.setText(bName);
        }
    }

    /**
     * Two-card row. Each card has its own image and name view, and the card passed to setAdv or
     * setBusiness selects which set is filled.
     */
    class ViewHolderOther extends RecyclerView.ViewHolder {
        private View view;
        private final CardView cvCat1;
        private final ImageView imgPost1;
        private final TextView businessName1;
        private final CardView cvCat2;
        private final ImageView imgPost2;
        private final TextView businessName2;

        public ViewHolderOther(View v) {
            super(v);
            view = v.findViewById(R.id.cvCatListRow);
            cvCat1 = (CardView) v.findViewById(R.id.cvCat1);
            cvCat2 = (CardView) v.findViewById(R.id.cvCat2);

            imgPost2 = (ImageView) v.findViewById(R.id.imgPost2);
            businessName2 = (TextView) v.findViewById(R.id.businessName2);

            imgPost1 = (ImageView) v.findViewById(R.id.imgPost1);
            businessName1 = (TextView) v.findViewById(R.id.businessName1);
        }

        public void setAdv(AdvsModel adv, CardView cardView) {
            // The card is matched by reference identity against the two fields. A card that is
            // neither one leaves both slots untouched.
            if (cardView == cvCat1) {
                String url = adv.getBannerImg();

                if(!adv.getBannerImg().contains("http://assets.example/mp28/")){
                    url = BaseUrls.getInstance().getPostImages(adv.getBannerImg());
                }

                ImageUtilityCategory.setImage(url, imgPost1, context);
                // The ad hides this slot's name. setBusiness makes it VISIBLE again when a
                // recycled holder later shows a business here.
                businessName1.setVisibility(View.GONE);

                // The image params are replaced with match_parent, RelativeLayout type, so the
                // banner fills the card in this layout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                imgPost1.setLayoutParams(layoutParams);
            }if (cardView == cvCat2) {
                String url = adv.getBannerImg();

                if(!adv.getBannerImg().contains("http://assets.example/mp28/")){
                    url = BaseUrls.getInstance().getPostImages(adv.getBannerImg());
                }

                ImageUtilityCategory.setImage(url, imgPost2, context);
                businessName2.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                imgPost2.setLayoutParams(layoutParams);
            }
        }
        /**
         * Fills the name and first image for the slot chosen by identity. The name is made VISIBLE
         * to undo a GONE left by an ad this holder showed earlier.
         */
        public void setBusiness(BusinessModel businessModel, CardView cardView){
            if (cardView == cvCat1) {
                // With no business images the slot's image view is not updated and keeps any
                // drawable from its previous binding.
                if (businessModel.getBusinessImages().size() > 0) {
                    String url = BaseUrls.getInstance().getPostImages(businessModel.getBusinessImages().get(0));
                    ImageUtilityCategory.setImage(url, imgPost1, context);
                }

                String bName = businessModel.getBusinessName();

                businessName1.setText(bName);
                businessName1.setVisibility(View.VISIBLE);
            }if (cardView == cvCat2) {
                if (businessModel.getBusinessImages().size() > 0) {
                    String url = BaseUrls.getInstance().getPostImages(businessModel.getBusinessImages().get(0));
                    ImageUtilityCategory.setImage(url, imgPost2, context);
                }

                String bName = businessModel.getBusinessName();

                businessName2.setText(bName);
                businessName2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only swaps the list reference. The RecyclerView redraws only after the caller also calls one
     * of the adapter's notify methods.
     */
    public void notifyDataSetChangedCatList(ArrayList<Object> itemList) {
        this.itemList = itemList;
    }
}
