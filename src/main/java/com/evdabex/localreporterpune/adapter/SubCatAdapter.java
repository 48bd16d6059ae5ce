/*
 * Feeds a sectioned list with category cards in section 0 and, when any exist, business listing
 * cards in section 1. Each element of the two lists is itself a list of one or two items, and
 * getRowView turns each element into one row of two cards. Each card is filled by a typed setter
 * on the inner ViewHolder, which picks the image, hides or shows the name label, and attaches a
 * listener for that item. Tapping a card passes its bound CategoryModel, BusinessModel or
 * AdvsModel to ICategoryLandingAdapter.onItemClick. updateAdapter replaces the business list and
 * refreshes the list, which can add or remove section 1.
 */
package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.CategoryModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.sectionlisting.SectionAdapter;
import com.evdabex.localreporterpune.utils.ImageUtilityCategory;

import java.util.ArrayList;

public class SubCatAdapter extends SectionAdapter {

    /**
     * Receives the category, business or advertisement object bound to whichever card was tapped.
     */
    public ICategoryLandingAdapter iCategoryLandingAdapter;
    private final Context mContext;
    /**
     * Each element is cast to a list of one or two CategoryModel objects, and each element becomes
     * one row of section 0.
     */
    private final ArrayList<Object> categoryModels;
    /**
     * Each element is cast to a list of AdvsModel or BusinessModel objects. The field is not final
     * because updateAdapter swaps it.
     */
    private ArrayList<Object> bussinessList;

    public SubCatAdapter(Context mContext, ArrayList<Object> categoryModels, ArrayList<Object> bussinessList, ICategoryLandingAdapter iCategoryLandingAdapter) {
        this.mContext = mContext;
        this.categoryModels = categoryModels;
        this.bussinessList = bussinessList;
        this.iCategoryLandingAdapter = iCategoryLandingAdapter;

    }

    @Override
    public int numberOfSections() {
        // An empty business list gives 1 section, so only categories show; any business row adds
        // section 1.
        return bussinessList.size() > 0 ? 2 : 1;
    }

    @Override
    public int numberOfRows(int section) {
        // Section 0 counts category rows and every other section counts business rows.
        return section == 0 ? categoryModels.size() : bussinessList.size();
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        // Only the business section gets a header; the category grid starts without one.
        return section != 0;
    }

    @Override
    public Object getRowItem(int section, int row) {
        return null;
    }

    @Override
    public View getRowView(int section, int row, View convertView,
                           ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (section == 0) {

            if (convertView == null || viewHolder == null) {
                viewHolder = new ViewHolder(mContext);
                // The ViewHolder is itself the row view, so it is returned directly and also
                // stored as its own tag.
                convertView = viewHolder;
                convertView.setTag(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A one-item row makes the second card INVISIBLE, which keeps its space in the layout
            // rather than collapsing it.
            ArrayList<Object> list = (ArrayList<Object>) categoryModels.get(row);
            if (list.size() == 1) {
                viewHolder.setSecondViewVisible(View.INVISIBLE);
                viewHolder.setDataCard1((CategoryModel) list.get(0));
            } else {
                viewHolder.setSecondViewVisible(View.VISIBLE);
                viewHolder.setDataCard1((CategoryModel) list.get(0));
                viewHolder.setDataCard2((CategoryModel) list.get(1));
            }

        } else {
            if (convertView == null || viewHolder == null) {
                viewHolder = new ViewHolder(mContext);
                convertView = viewHolder;
                convertView.setTag(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Business rows mix ads and businesses, and each card picks its setter by runtime
            // type. For example, [AdvsModel, BusinessModel] shows a banner with no name in card 1
            // and a named business in card 2. An empty list matches neither branch and binds
            // nothing.
            ArrayList<Object> list = (ArrayList<Object>) bussinessList.get(row);
            if (list.size() == 1) {

                viewHolder.setSecondViewVisible(View.INVISIBLE);
                // In a one-item row, anything that is not an AdvsModel is cast to BusinessModel.
                if (list.get(0) instanceof AdvsModel) {
                    viewHolder.setAdvCard1((AdvsModel) list.get(0));
                } else {
                    viewHolder.setBusiness1((BusinessModel) list.get(0));
                }
            } else if (list.size() > 1) {
                viewHolder.setSecondViewVisible(View.VISIBLE);

                if (list.get(0) instanceof AdvsModel) {
                    viewHolder.setAdvCard1((AdvsModel) list.get(0));
                } else if (list.get(0) instanceof BusinessModel) {
                    viewHolder.setBusiness1((BusinessModel) list.get(0));
                }

                if (list.get(1) instanceof AdvsModel) {
                    viewHolder.setAdvCard2((AdvsModel) list.get(1));
                } else if (list.get(1) instanceof BusinessModel) {
                    viewHolder.setBusiness2((BusinessModel) list.get(1));
                }
            }
        }
        return viewHolder;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    @Override
    public int getSectionHeaderItemViewType(int section) {
        // Section 0 maps to header type 0 and section 1 to type 1.
        return section % 2;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        // The built-in single-line layout is inflated only for type 1 headers when there is no
        // view to reuse. Its root is the text1 TextView, so the findViewById below finds the root
        // itself.
        if (convertView == null && getSectionHeaderItemViewType(section) != 0) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(mContext.getResources()
                            .getLayout(android.R.layout.simple_list_item_1),
                    null);
        }

        if (getSectionHeaderItemViewType(section) == 0) {
            TextView tv = (TextView) convertView;
            tv.setText("Header for section " + section);
        } else {
            TextView tv = (TextView) convertView
                    .findViewById(android.R.id.text1);
            // The business section header always reads "Business Listing".
            tv.setText("Business Listing ");
        }

        // Section 0 gets red and section 1 gets gray; any other section keeps its current
        // background, since there is no default case.
        switch (section) {

            case 0:
                convertView
                        .setBackgroundColor(mContext.getResources().getColor(R.color.red));
                break;
            case 1:
                convertView
                        .setBackgroundColor(mContext.getResources().getColor(R.color.app_bag_gray));
                break;
        }

        return convertView;
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section,
                               int row, long id) {
        // Row taps are only passed to the superclass; card taps reach the listener through each
        // card's own click listener.
        super.onRowItemClick(parent, view, section, row, id);

    }

    /**
     * The new list reference is stored directly. notifyDataSetChanged makes numberOfSections run
     * again, so going from an empty list to a filled one adds section 1.
     */
    public void updateAdapter(ArrayList<Object> bussinessList) {
        this.bussinessList = bussinessList;
        notifyDataSetChanged();
    }

    public interface ICategoryLandingAdapter {
        void onItemClick(Object category);
    }

    /**
     * A LinearLayout that wraps the inflated two-card row and serves both as the row view and as
     * the holder of its child views.
     */
    public class ViewHolder extends LinearLayout implements
            View.OnClickListener {

        private final Context mContext;
        private View view;
        private ImageView imgPost1, imgPost2;
        private TextView businessName1, businessName2;
        /**
         * Holds the category last bound by setDataCard1 or setDataCard2, so after a two-card row
         * it is the second card's category. onClick(View) reports this value.
         */
        private CategoryModel catModel;
        private CardView cvCat1, cvCat2;

        public ViewHolder(Context context) {
            super(context);
            // init uses its parameter, because mContext is assigned only after init returns.
            init(context);
            mContext = context;
        }

        private void init(Context mContext) {
            setOrientation(LinearLayout.VERTICAL);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT
            );
            setLayoutParams(params);

            // The row is inflated without a parent, then added with addView as this layout's only
            // child.
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.sub_cat_row_type1, null, false);
            cvCat1 = (CardView) v.findViewById(R.id.cvCat1);
            cvCat2 = (CardView) v.findViewById(R.id.cvCat2);

            imgPost2 = (ImageView) v.findViewById(R.id.imgPost2);
            businessName2 = (TextView) v.findViewById(R.id.businessName2);

            imgPost1 = (ImageView) v.findViewById(R.id.imgPost1);
            businessName1 = (TextView) v.findViewById(R.id.businessName1);
            addView(v);
        }

        /**
         * Only the second card's visibility changes; the first card stays as it is.
         */
        public void setSecondViewVisible(int visibility) {
            cvCat2.setVisibility(visibility);
        }

        /**
         * Resolves the category image through BaseUrls.getPostImages. It shows the name again in
         * case an ad bound earlier to this reused holder had hidden it.
         */
        public void setDataCard1(CategoryModel categoryModel) {
            catModel = categoryModel;

            String url = categoryModel.getCategoryImage();
            String name = categoryModel.getCategoryName();

            ImageUtilityCategory.setImage(BaseUrls.getInstance().getPostImages(url), imgPost1, mContext);
            businessName1.setText(name);
            businessName1.setVisibility(View.VISIBLE);
            cvCat1.setOnClickListener(new clickListner(categoryModel));

        }

        public void setDataCard2(CategoryModel categoryModel) {
            catModel = categoryModel;

            String url = categoryModel.getCategoryImage();
            String name = categoryModel.getCategoryName();

            ImageUtilityCategory.setImage(BaseUrls.getInstance().getPostImages(url), imgPost2, mContext);
            businessName2.setText(name);
            businessName2.setVisibility(View.VISIBLE);
            cvCat2.setOnClickListener(new clickListner(categoryModel));

        }


        /**
         * A banner path that already contains the fixed media host prefix is used as it is; any
         * other path is resolved through getPostImages. The name label is GONE, so the card shows
         * only the image.
         */
        public void setAdvCard1(AdvsModel adv) {
            String url = "";
            if (adv.getBannerImg().contains("http://media.example/mp28/")) {
                url = adv.getBannerImg();
            } else {
                url = BaseUrls.getInstance().getPostImages(adv.getBannerImg());
            }
            ImageUtilityCategory.setImage(url, imgPost1, mContext);
            businessName1.setVisibility(View.GONE);
            cvCat1.setOnClickListener(new clickListner(adv));
        }

        public void setAdvCard2(AdvsModel adv) {
            String url = "";
            if (adv.getBannerImg().contains("http://media.example/mp28/")) {
                url = adv.getBannerImg();
            } else {
                url = BaseUrls.getInstance().getPostImages(adv.getBannerImg());
            }
            ImageUtilityCategory.setImage(url, imgPost2, mContext);
            businessName2.setVisibility(View.GONE);
            cvCat2.setOnClickListener(new clickListner(adv));
        }

        /**
         * Only the first business image is loaded. With no images the ImageView keeps whatever a
         * reused holder showed before. The name label is made visible again after a possible ad
         * binding.
         */
        public void setBusiness1(BusinessModel businessModel) {
            if (businessModel.getBusinessImages().size() > 0) {
                String url = BaseUrls.getInstance().getPostImages(businessModel.getBusinessImages().get(0));
                ImageUtilityCategory.setImage(url, imgPost1, mContext);
            }

            String name = businessModel.getBusinessName();
            businessName1.setText(name);
            businessName1.setVisibility(View.VISIBLE);
            cvCat1.setOnClickListener(new clickListner(businessModel));
        }

        public void setBusiness2(BusinessModel businessModel) {
            if (businessModel.getBusinessImages().size() > 0) {
                String url = BaseUrls.getInstance().getPostImages(businessModel.getBusinessImages().get(0));
                ImageUtilityCategory.setImage(url, imgPost2, mContext);
            }

            String name = businessModel.getBusinessName();
            businessName2.setText(name);
            businessName2.setVisibility(View.VISIBLE);
            cvCat2.setOnClickListener(new clickListner(businessModel));
        }


        /**
         * Both card ids report catModel, which is the category bound last, not the one on the
         * tapped card.
         */
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.cvCat1:
                    iCategoryLandingAdapter.onItemClick(catModel);
                    break;
                case R.id.cvCat2:
                    iCategoryLandingAdapter.onItemClick(catModel);
                    break;
            }

        }

        /**
         * Captures the item at bind time. Each binding installs a new instance, replacing the
         * previous listener, so a tap reports the row's current item.
         */
        private class clickListner implements View.OnClickListener {
            private final Object object;

            public clickListner(Object object) {
                this.object = object;
            }

            @Override
            public void onClick(View v) {
                iCategoryLandingAdapter.onItemClick(object);
            }
        }
    }
}
