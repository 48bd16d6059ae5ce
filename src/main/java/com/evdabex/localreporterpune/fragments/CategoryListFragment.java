/*
 * Loads a category's businesses mixed with advertisements, page by page. The category id comes
 * from the arguments. The first request is sent when the view is created, and further requests are
 * sent whenever the endless-scroll listener fires. Each request passes the business and
 * advertisement counters that the previous successful response returned. Every page is appended to
 * one accumulated list, which is regrouped by getStructuralArray and handed to the adapter. A
 * business tap opens the details screen directly, while an advertisement tap first fetches that
 * ad's business and then opens the details screen.
 */
package com.evdabex.localreporterpune.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.CategoryDetailsActivity;
import com.evdabex.localreporterpune.adapter.CategoryListAdapter;
import com.evdabex.localreporterpune.interactor.AdvertisementDetailInteractor;
import com.evdabex.localreporterpune.interactor.CategoryListInteractor;
import com.evdabex.localreporterpune.interfaces.EndlessRecyclerViewScrollListener;
import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class CategoryListFragment extends Fragment implements CategoryListInteractor.ICategoryListInteractor, AdvertisementDetailInteractor.IAdvertisementDetailInteractor {

    /**
     * Offsets sent with each page request; they start at 0 for the first page and are replaced by
     * the values from each successful response.
     */
    private int bussinessNo = 0, advNo = 0;
    private RecyclerView rvCategoryList;
    private CategoryListAdapter adapter = null;

    /**
     * Every item loaded so far, in arrival order; getStructuralArray regroups this whole list
     * after each page.
     */
    private ArrayList<Object> objectsArrayListGolbal = new ArrayList<>();
    private String catId = "0";

    public CategoryListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the keyboard that may still be open from the previous screen.
        Utility.hideKeyboard(getActivity());
        return inflater.inflate(R.layout.content_category_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // Arguments must be present here; the category id is read from KEY_CAT_NAME.
        catId = getArguments().getString("KEY_CAT_NAME");
        new CategoryListInteractor(this).makeRequest(catId, bussinessNo, advNo);
    }

    private void init(View view) {
        rvCategoryList = (RecyclerView) view.findViewById(R.id.rvCategoryList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvCategoryList.setHasFixedSize(false);
        rvCategoryList.setLayoutManager(layoutManager);

        rvCategoryList.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Requests the next page using the counters stored by the last successful
                // response.
                new CategoryListInteractor(CategoryListFragment.this).makeRequest(catId, bussinessNo, advNo);
            }
        });
    }

    @Override
    public void onDownloadedSuccessfully(ArrayList<Object> objectsArrayList, int businessNo, int advertisementNo) {
        bussinessNo = businessNo;
        advNo = advertisementNo;
        // Pages are appended rather than replacing earlier ones, so the list grows with each load.
        objectsArrayListGolbal.addAll(objectsArrayList);
        if (objectsArrayListGolbal.size() > 0) {
            // The adapter is created once, on the first non-empty result; later pages regroup the
            // whole accumulated list and pass it to the existing adapter.
            if (adapter == null) {
                adapter = new CategoryListAdapter(getActivity(), getStructuralArray(objectsArrayListGolbal), new CategoryListAdapter.ICategoryListAdapter() {
                    @Override
                    public void onItemClick(BusinessModel businessModel) {
                        Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
                        // Direct business taps are marked as not coming from an advertisement.
                        intent.putExtra("KEY_IS_ADV", false);
                        intent.putExtra("KEY_CATEGORY_DETAIL", businessModel);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                    }

                    @Override
                    public void onItemClick(AdvsModel advsModel) {
                        // An advertisement tap first fetches the ad's detail; the resulting
                        // business arrives in onDownloadSuccessFully.
                        new AdvertisementDetailInteractor(CategoryListFragment.this).makeRequest(advsModel.getAdvId());
                    }
                });
                rvCategoryList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChangedCatList(getStructuralArray(objectsArrayListGolbal));
                adapter.notifyDataSetChanged();
            }
        } else {
            // This is reached only when nothing at all has been loaded; dismissing the alert
            // finishes the activity.
            Utility.showAlertDialog(getActivity(), null, "No Details", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onDownloadedFailed(String errorMessage) {
        // Failures after the first page are silent, so a failed load-more does not interrupt a
        // list that is already on screen.
        if (adapter == null) {
            Utility.showAlertDialog(getActivity(), null, errorMessage, null);
        }
    }

    @Override
    public void onDownloadSuccessFully(BusinessModel businessModel) {
        // Opens the details screen for the business resolved from an advertisement; unlike a
        // direct tap, it puts no KEY_IS_ADV extra on the intent.
        Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
        intent.putExtra("KEY_CATEGORY_DETAIL", businessModel);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);

    }

    @Override
    public void onDownloadFailure(String errorMessage) {
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        Utility.showAlertDialog(getActivity(), null, getString(R.string.internet_error), null);
    }


    // The first item stays single; the remaining items are grouped into pairs.
    public ArrayList<Object> getStructuralArray(ArrayList<Object> objectArrayList) {
        // Example: [A,B,C,D,E,F] becomes [A,[B,C],[D,E],[F]], and [A,B,C,D,E] becomes
        // [A,[B,C],[D,E]]. An empty input gives an empty list, and a new list is built on each
        // call.
        ArrayList<Object> itemList = new ArrayList();
        for (int i = 0; i < objectArrayList.size(); i++) {

            if (i == 0) {
                itemList.add(objectArrayList.get(i));
            } else {
                ArrayList subArray = new ArrayList();
                subArray.add(objectArrayList.get(i));
                if ((i + 1) < objectArrayList.size()) {
                    subArray.add(objectArrayList.get((i + 1)));
                    // The extra increment skips the partner that was just added, so each item
                    // lands in exactly one group.
                    i++;
                }
                itemList.add(subArray);

            }
        }

        for (int r = 0; r < itemList.size(); r++) {
            Object obj = itemList.get(r);
            if (obj instanceof ArrayList<?>) {
                ArrayList<Object> arrayList = (ArrayList<Object>) itemList.get(r);
                Object firstItem = arrayList.get(0);

            }
        }

        return itemList;
    }
}
