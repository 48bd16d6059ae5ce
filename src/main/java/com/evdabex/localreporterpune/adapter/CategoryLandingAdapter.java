/*
 * Binds a list of CategoryModel entries to a RecyclerView of cards, each showing the category name
 * and an image loaded through ImageUtilityCategory. Tapping a card hands that CategoryModel to the
 * ICategoryLandingAdapter callback supplied at construction. The adapter keeps the caller's list
 * reference, so its contents are read at bind time and again at click time.
 */
package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.model.CategoryModel;
import com.evdabex.localreporterpune.utils.ImageUtilityCategory;

import java.util.ArrayList;

public class CategoryLandingAdapter extends RecyclerView.Adapter<CategoryLandingAdapter.ViewHolder> {
    private final ArrayList<CategoryModel> categoryModels;
    private final ICategoryLandingAdapter iCategoryLandingAdapter;
    private final Context context;

    public CategoryLandingAdapter(Context context, ArrayList<CategoryModel> categoryModels, ICategoryLandingAdapter iCategoryLandingAdapter) {
        this.context = context;
        this.iCategoryLandingAdapter = iCategoryLandingAdapter;
        this.categoryModels = categoryModels;
    }

    @Override
    public CategoryLandingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_landing_row, parent, false);
        // The inflate call passes the parent with attachToRoot false, so the row's layout params
        // fit the RecyclerView, which attaches the row itself.
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A new listener replaces the old one on each bind, so a recycled card never reports the
        // category it showed before.
        holder.cvSubCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind-time position is captured, and the list is read only when the card is
                // clicked, so the item reported is whatever sits at that index at click time.
                iCategoryLandingAdapter.onItemClick(categoryModels.get(position));
            }
        });

        holder.tvCatName.setText(categoryModels.get(position).getCategoryName());

        // The image source is passed to ImageUtilityCategory as stored in the model, without going
        // through BaseUrls.
        ImageUtilityCategory.setImage(categoryModels.get(position).getCategoryImage(), holder.imgSubCat, context);
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }

    /**
     * Looks up the card, image and name views once per inflated row so that binding avoids
     * repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cvSubCategory;
        private ImageView imgSubCat;
        private TextView tvCatName;


        public ViewHolder(View v) {
            super(v);
            cvSubCategory = (CardView) v.findViewById(R.id.cvSubCategory);
            imgSubCat = (ImageView) v.findViewById(R.id.imgSubCat);
            tvCatName = (TextView) v.findViewById(R.id.tvCatName);
        }
    }

    /**
     * Receives the CategoryModel of a tapped card.
     */
    public interface ICategoryLandingAdapter{
        public void onItemClick(CategoryModel categoryModel);
    }
}
