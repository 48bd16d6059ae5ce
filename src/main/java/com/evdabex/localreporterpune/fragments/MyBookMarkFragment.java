/*
 * Shows the signed-in user's bookmarked posts in a paged list, and opens a post, an advertiser's
 * business details or a source link from it. The login token from UserSharePreferences and the
 * integer cursor postNo go to MyBookmarkInteractor, whose reply arrives in
 * onPostDownloadedSuccessfully. onResume resets the cursor, adapter and list each time, so every
 * return to the screen reloads from the first page. Scrolling near the end requests the next page
 * with the cursor from the last reply. Tapping an advertisement goes through
 * AdvertisementDetailInteractor, and its success opens CategoryDetailsActivity.
 */
package com.evdabex.localreporterpune.fragments;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.CategoryDetailsActivity;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.adapter.NewTreadingAdapter;
import com.evdabex.localreporterpune.interactor.AdvertisementDetailInteractor;
import com.evdabex.localreporterpune.interactor.MyBookmarkInteractor;
import com.evdabex.localreporterpune.interfaces.EndlessRecyclerViewScrollListener;
import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class MyBookMarkFragment extends Fragment implements MyBookmarkInteractor.IMyBookmarkInteractor, AdvertisementDetailInteractor.IAdvertisementDetailInteractor {
    private RecyclerView rvTreading;
    private Dialog progressBar;
    /**
     * Paging cursor. 0 asks for the first page, and each reply replaces it with the value the
     * server returns.
     */
    private int postNo = 0;
    /**
     * Holds the rows shown by the adapter; later pages are appended here.
     */
    private ArrayList<Object> allPostList;
    NewTreadingAdapter adapter = null;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_treding, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(view);
    }

    private void init(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.tradingSwipeRefreshLayout);
        // Pull-to-refresh is turned off, so the list reloads only through onResume.
        mSwipeRefreshLayout.setEnabled(false);
        rvTreading = (RecyclerView) view.findViewById(R.id.rvTreading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvTreading.setLayoutManager(layoutManager);

        progressBar = Utility.getProgressBar(getActivity());
        // Adds the scroll listener to RecyclerView
        rvTreading.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Requests the page after the last one received. Offline, the dialog is closed and
                // the no-connectivity dialog is shown.
                if (Utility.isConnected(getActivity())) {
                    Utility.showProgressBar(progressBar);
                    new MyBookmarkInteractor(MyBookMarkFragment.this).makeRequest(UserSharePreferences.getInstance(getActivity()).getLoginToken(), postNo);
                } else {
                    Utility.hideProgressBar(progressBar);
                    Utility.showNoConnectivityDialog(getActivity());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, including the first, so the first reply always builds a fresh
        // adapter; init sends no request itself.
        postNo = 0;
        adapter = null;
        allPostList = new ArrayList<>();

        if (Utility.isConnected(getActivity())) {
            Utility.showProgressBar(progressBar);
            new MyBookmarkInteractor(this).makeRequest(UserSharePreferences.getInstance(getActivity()).getLoginToken(), postNo);
        } else {
            Utility.hideProgressBar(progressBar);
            Utility.showNoConnectivityDialog(getActivity());
        }
    }

    @Override
    public void onPostDownloadedSuccessfully(String successString, ArrayList<Object> postList, String postNo) {
        // The cursor comes back as a string and must parse as an int; Integer.parseInt throws
        // NumberFormatException otherwise.
        this.postNo = Integer.parseInt(postNo);
        Utility.hideProgressBar(progressBar);
        // A null adapter marks the first page: the adapter is built and attached, and its list is
        // kept. Later pages are appended and reported as an inserted range, so 15 shown plus 15
        // new inserts 15 rows at position 15.
        if (adapter == null) {
            adapter = new NewTreadingAdapter(getActivity(), postList, new NewTreadingAdapter.ITreadingAdapter() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onItemClick(PostModel postModel) {
                    // Only when online, opens PostDetailsActivity with the post under POST_MODEL
                    // and a left-slide animation. ActivityOptions.makeCustomAnimation needs API
                    // 16, which the JELLY_BEAN target annotation marks.
                    if (Utility.isConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                        intent.putExtra("POST_MODEL", postModel);
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                        getActivity().startActivity(intent, options.toBundle());
                        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                    } else {
                        Utility.hideProgressBar(progressBar);
                        Utility.showNoConnectivityDialog(getActivity());
                    }
                }

                @Override
                public void onAdvItemClick(AdvsModel mAdvsModel) {

                    Utility.showProgressBar(progressBar);
                    // The ad id goes to AdvertisementDetailInteractor, whose reply arrives later
                    // in onDownloadSuccessFully or onDownloadFailure.
                    new AdvertisementDetailInteractor(MyBookMarkFragment.this).makeRequest(mAdvsModel.getAdvId());

                    Utility.hideProgressBar(progressBar);
                }

                @Override
                public void onSourseLinkClick(String strLink) {
                    // The link opens in whichever app handles ACTION_VIEW for that URI, started
                    // with request code 1.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(strLink));
                    startActivityForResult(browserIntent, 1);
                }
            });
            rvTreading.setAdapter(adapter);
            allPostList = postList;
        } else {
            int curSize = adapter.getItemCount();
            allPostList.addAll(postList);
            adapter.notifyItemRangeInserted(curSize, postList.size());
        }
    }

    @Override
    public void onPostDownloadedFailure(String errorMessage) {
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
        Utility.hideProgressBar(progressBar);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onDownloadSuccessFully(BusinessModel businessModel) {
        Utility.hideProgressBar(progressBar);
        // Opens CategoryDetailsActivity with the business model under KEY_CATEGORY_DETAIL, using
        // the same left-slide transition.
        Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
        intent.putExtra("KEY_CATEGORY_DETAIL", businessModel);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
    }

    @Override
    public void onDownloadFailure(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
        // A timeout shows the internet_error string rather than a message from the server.
        Utility.showAlertDialog(getActivity(), null, getString(R.string.internet_error), null);
    }
}
