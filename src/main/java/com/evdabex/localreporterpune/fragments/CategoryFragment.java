/*
 * Shows the category grid. On every onResume it fetches the categories, but only while a network
 * connection is available. The result replaces the adapter of a two-column list. A tap clears the
 * stored business-search flag and opens the sub-category screen for the tapped category.
 */
package com.evdabex.localreporterpune.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.SubCategoryLandingActivity;
import com.evdabex.localreporterpune.adapter.CategoryLandingAdapter;
import com.evdabex.localreporterpune.interactor.GetCateroryInteractor;
import com.evdabex.localreporterpune.model.CategoryModel;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class CategoryFragment extends Fragment implements GetCateroryInteractor.IGetCateroryInteractor {

    private RecyclerView rvCategory;
    private Dialog progressBar;

    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The view lookups and the progress dialog are set up here, before onResume uses the
        // dialog.
        init(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline, no request is made and the grid keeps whatever adapter it already had.
        if (Utility.isConnected(getActivity())) {
            Utility.showProgressBar(progressBar);
            // Because this runs in onResume, coming back to this screen fetches the categories
            // again and installs a fresh adapter.
            new GetCateroryInteractor(this).makeRequest();
        }
    }

    private void init(View view) {

        rvCategory = (RecyclerView) view.findViewById(R.id.rvCategory);
        RecyclerView.LayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
        rvCategory.setLayoutManager(gridManager);

        progressBar = Utility.getProgressBar(getActivity());
    }

    @Override
    public void onDownloadSuccessful(String successMessage, ArrayList<CategoryModel> categoryModels) {
        Utility.hideProgressBar(progressBar);
        CategoryLandingAdapter rcAdapter = new CategoryLandingAdapter(getActivity(), categoryModels, new CategoryLandingAdapter.ICategoryLandingAdapter() {
            @Override
            public void onItemClick(CategoryModel categoryModel) {
                // Clears the stored business-search flag before the sub-category screen opens.
                UserSharePreferences.getInstance(getContext()).setBusinessSearch(false);
                Intent intent = new Intent(getActivity(), SubCategoryLandingActivity.class);
                // The key is called KEY_CAT_NAME but carries the category id; CategoryListFragment
                // reads the same key as its catId.
                intent.putExtra("KEY_CAT_NAME", categoryModel.getCategoryID());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
            }
        });
        rvCategory.setAdapter(rcAdapter);
    }

    @Override
    public void onDownloadFail(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
        // A timeout shows the generic internet_error text in an alert.
        Utility.showAlertDialog(getActivity(), null, getString(R.string.internet_error), null);
    }
}
