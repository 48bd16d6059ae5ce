/*
 * Shows one category's screen in two sections: its subcategories, and a paged list of businesses
 * and advertisements. On view creation it fetches the subcategories for the category id passed in
 * the arguments. When they arrive it requests the first page of the list, and scrolling requests
 * later pages. Both sets of results go to a single SubCatAdapter in the HeaderListView, with items
 * grouped two to a row. Tapping an item opens a nested category list or a details screen, or
 * fetches an advertisement's details first.
 */
package com.evdabex.localreporterpune.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.CategoryDetailsActivity;
import com.evdabex.localreporterpune.activity.CategoryListActivity;
import com.evdabex.localreporterpune.adapter.SubCatAdapter;
import com.evdabex.localreporterpune.interactor.AdvertisementDetailInteractor;
import com.evdabex.localreporterpune.interactor.CategoryListInteractor;
import com.evdabex.localreporterpune.interactor.GetSubCategoryInteractor;
import com.evdabex.localreporterpune.interfaces.EndlessScrollListener;
import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.CategoryModel;
import com.evdabex.localreporterpune.sectionlisting.HeaderListView;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class SubCategoryFragment extends Fragment implements
        AdvertisementDetailInteractor.IAdvertisementDetailInteractor,
        GetSubCategoryInteractor.IGetSubCategoryInteractor,
        CategoryListInteractor.ICategoryListInteractor {
    private HeaderListView headerListView;
    private Dialog progressBar;
    /**
     * Offsets that the list interactor returned with the last page, passed back unchanged to
     * request the next page; both start at 0.
     */
    public int busNo = 0, advNo = 0;
    private SubCatAdapter sectionAdapter = null;
    private String catId;
    private ArrayList<CategoryModel> subCategoryModels;
    /**
     * Stays null until the first list page arrives; after that it holds the two-item rows from
     * every page received so far, in order.
     */
    private ArrayList<Object> allBusinessList = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(view);
        if (Utility.isConnected(getActivity())) {
            Utility.showProgressBar(progressBar);
            // catId is set only on this connected path, and the paging listener reuses it for
            // every later page.
            catId = getArguments().getString("KEY_CAT_NAME");
            // Get SubCategories List
            new GetSubCategoryInteractor(this).makeRequest(catId);
        } else {
            Utility.showNoConnectivityDialog(getActivity());
        }
    }

    @TargetApi(23)
    private void init(View view) {
        progressBar = Utility.getProgressBar(getActivity());
        headerListView = (HeaderListView) view.findViewById(R.id.headerListView);

        ListView listView = headerListView.getListView();

        // The scroll listener's first page is loaded by onSubCatDownloadedSuccess, so only pages
        // above 1 send a request here, using the offsets stored by the previous response.
        listView.setOnScrollListener(new EndlessScrollListener(new EndlessScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(page>1) {
                    boolean isBusinessSearch= UserSharePreferences.getInstance(getContext()).isBusinessSearch();
                        new CategoryListInteractor(SubCategoryFragment.this).makeRequest(catId, busNo, advNo);
                }
            }
        }));
    }

    @Override
    public void onSubCatDownloadedSuccess(ArrayList<CategoryModel> subCategoryModels) {
        setSubCategoryModels(subCategoryModels);

        // The first list page is requested only after the subcategories are stored, so
        // onDownloadedSuccessfully can read getSubCategoryModels; offsets 0, 0 start from the
        // beginning.
        new CategoryListInteractor(this).makeRequest(catId, 0, 0);
    }

    @Override
    public void onSubCatDownloadedFail(String errorMessage) {
        // On failure no list request follows, so the screen stays empty.
        Utility.hideProgressBar(progressBar);
    }

    /**
     * Groups items two at a time into rows: five items a, b, c, d, e become [[a, b], [c, d], [e]],
     * and an empty input gives an empty list.
     */
    public ArrayList<Object> getStructuralArrayObj(ArrayList<Object> objectArrayList) {
        ArrayList<Object> fullObjectArrayList = new ArrayList<Object>();
        for (int i = 0; i < objectArrayList.size(); i++) {
            ArrayList<Object> objectArrayListTemp = new ArrayList<Object>();
            objectArrayListTemp.add(objectArrayList.get(i));
            // This extra increment plus the loop's own increment steps two items per row; the
            // bounds check lets an odd final item form a one-item row.
            i++;
            if (i < objectArrayList.size()) {
                objectArrayListTemp.add(objectArrayList.get(i));
            }

            fullObjectArrayList.add(objectArrayListTemp);
        }
        for (int i = 0; i < fullObjectArrayList.size(); i++) {
        }
        return fullObjectArrayList;
    }

    /**
     * Does the same two-per-row grouping as getStructuralArrayObj, but for the subcategory list.
     */
    public ArrayList<Object> getStructuralArray(ArrayList<CategoryModel> objectArrayList) {
        ArrayList<Object> fullObjectArrayList = new ArrayList<Object>();
        for (int i = 0; i < objectArrayList.size(); i++) {
            ArrayList<Object> objectArrayListTemp = new ArrayList<Object>();
            objectArrayListTemp.add(objectArrayList.get(i));
            i++;
            if (i < objectArrayList.size()) {
                objectArrayListTemp.add(objectArrayList.get(i));
            }
            fullObjectArrayList.add(objectArrayListTemp);
        }
        for (int i = 0; i < fullObjectArrayList.size(); i++) {
        }
        return fullObjectArrayList;
    }

    @Override
    public void onDownloadedSuccessfully(ArrayList<Object> objectsArrayList, int businessNo, int advertisementNo) {
        Utility.hideProgressBar(progressBar);
        this.busNo = businessNo;
        this.advNo = advertisementNo;

        // The first page creates the row list; later pages append their rows, so the adapter
        // always sees the full set.
        if (allBusinessList == null) {
            allBusinessList = getStructuralArrayObj(objectsArrayList);
        } else {
            allBusinessList.addAll(getStructuralArrayObj(objectsArrayList));
        }
        // Only when both sections are empty does the user get a "No Details" alert, and dismissing
        // it closes the whole activity.
        if (getSubCategoryModels().size() == 0 && allBusinessList.size() == 0) {
            Utility.showAlertDialog(getActivity(), null, "No Details", new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
        } else {
            // The adapter is built once, and the subcategory rows are fixed at that point; later
            // pages only pass the grown business row list through updateAdapter.
            if (sectionAdapter == null) {

                ArrayList<Object> subCatList = null;
                if (getSubCategoryModels().size() > 0) {
                    subCatList = getStructuralArray(getSubCategoryModels());
                } else {
                    subCatList = new ArrayList<Object>();
                }
                sectionAdapter = new SubCatAdapter(getActivity(), subCatList, allBusinessList, new SubCatAdapter.ICategoryLandingAdapter() {
                    @Override
                    public void onItemClick(Object objects) {
                        // Subcategories open another CategoryListActivity with their id under the
                        // same key this fragment reads, so browsing can go deeper; any item that
                        // is neither a category nor a business is cast to AdvsModel.
                        if (objects instanceof CategoryModel) {
                            Intent intent = new Intent(getActivity(), CategoryListActivity.class);
                            intent.putExtra("KEY_CAT_NAME", ((CategoryModel) objects).getCategoryID());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter,
                                    R.anim.fragment_slide_left_exit);
                        } else if (objects instanceof BusinessModel) {
                            Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
                            intent.putExtra("KEY_IS_ADV", false);
                            intent.putExtra("KEY_CATEGORY_DETAIL", (BusinessModel) objects);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter,
                                    R.anim.fragment_slide_left_exit);

                        } else {
                            AdvsModel advsModel = (AdvsModel) objects;
                            // The fetched details come back in onDownloadSuccessfully, which opens
                            // the details screen.
                            new AdvertisementDetailInteractor(SubCategoryFragment.this).makeRequest(advsModel.getAdvId());
                        }
                    }
                });

                headerListView.setAdapter(sectionAdapter);
            } else {
                sectionAdapter.updateAdapter(allBusinessList);
            }
        }
    }

    @Override
    public void onDownloadedFailed(String errorMessage) {
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onDownloadSuccessFully(BusinessModel businessModel) {
        // Callback for the advertisement detail request; it shows the returned business in the
        // same details screen a tapped business uses.
        Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
        intent.putExtra("KEY_CATEGORY_DETAIL", businessModel);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter,
                R.anim.fragment_slide_left_exit);
    }

    @Override
    public void onDownloadFailure(String errorMessage) {
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        // Hides the loading dialog before showing the connection error, so the two dialogs never
        // appear together.
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null,
                getString(R.string.internet_error), null);
    }

    /**
     * Set from the subcategory download; it stays null until that download succeeds.
     */
    public void setSubCategoryModels(ArrayList<CategoryModel> subCategoryModels) {
        this.subCategoryModels = subCategoryModels;
    }

    public ArrayList<CategoryModel> getSubCategoryModels() {
        return subCategoryModels;
    }
}
