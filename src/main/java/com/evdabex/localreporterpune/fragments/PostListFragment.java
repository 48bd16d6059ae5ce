/*
 * Shows a paged list of posts and ads in a RecyclerView, fetched by one of two interactors chosen
 * from the POST_TYPE and IS_WARD_PROBLEM arguments. onResume resets the postNo/advNo offsets and
 * the adapter, then asks for the first page. The endless scroll listener asks for later pages
 * using the offsets stored by the last successful response. The first response builds the adapter
 * over the returned list, and later ones append to that same list and notify the inserted range.
 * Tapping an ad fetches its business details and opens them in a details activity.
 */
package com.evdabex.localreporterpune.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.CategoryDetailsActivity;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.adapter.NewTreadingAdapter;
import com.evdabex.localreporterpune.interactor.AdvertisementDetailInteractor;
import com.evdabex.localreporterpune.interactor.PostTypeWisePostListInteractor;
import com.evdabex.localreporterpune.interactor.PublicFeedsInteractor;
import com.evdabex.localreporterpune.interfaces.EndlessRecyclerViewScrollListener;
import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class PostListFragment extends Fragment implements PublicFeedsInteractor.IPublicFeedsInteractor, AdvertisementDetailInteractor.IAdvertisementDetailInteractor, PostTypeWisePostListInteractor.IPostTypeWisePostListInteractor {

    private NewTreadingAdapter adapter;
    private RecyclerView rvTreading;
    private Dialog progressBar;
    /**
     * Offsets returned by the server with each page and sent back with the next request; both go
     * back to 0 on every resume.
     */
    private int postNo = 0, advNo = 0;
    /**
     * After the first page this is the same list object the adapter was built with, so addAll on
     * it changes what the adapter shows.
     */
    private ArrayList<Object> allPostList;
    /**
     * "1" selects the post-type interactor and "2" the public feeds interactor; any other value
     * makes no request at all.
     */
    private String postType = "1";
    private boolean isWardProblem = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Utility.hideKeyboard(getActivity());
        return inflater.inflate(R.layout.fragment_treding, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // Read after init, which is fine because the scroll listener only reads these on scroll
        // and onResume runs after onViewCreated. This throws if there are no arguments or
        // POST_TYPE is not a String.
        postType = (String) getArguments().get("POST_TYPE");
        isWardProblem = getArguments().getBoolean("IS_WARD_PROBLEM");
    }

    private void init(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.tradingSwipeRefreshLayout);
        // Pull-to-refresh is switched off, so the layout only wraps the list.
        mSwipeRefreshLayout.setEnabled(false);
        rvTreading = (RecyclerView) view.findViewById(R.id.rvTreading);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvTreading.setLayoutManager(layoutManager);
        progressBar = Utility.getProgressBar(getActivity());
        rvTreading.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Uses the same branch choice as onResume: type "1" passes 1 as the second
                // argument with the ward flag and 0 without, and type "2" calls the public feeds
                // interactor with 2. The page and count arguments are ignored; the postNo/advNo
                // fields give the offset.
                if (Utility.isConnected(getActivity())) {
                    if (postType.equalsIgnoreCase("1") && isWardProblem) {
                        new PostTypeWisePostListInteractor(PostListFragment.this).makeRequest(1, 1, postNo, advNo);
                    } else if (postType.equalsIgnoreCase("1") && !isWardProblem) {
                        new PostTypeWisePostListInteractor(PostListFragment.this).makeRequest(1, 0, postNo, advNo);
                    } else if (postType.equalsIgnoreCase("2")) {
                        new PublicFeedsInteractor(PostListFragment.this).makeRequest(2, postNo, advNo);
                    }
                } else {
                    Utility.showNoConnectivityDialog(getActivity());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here means every return to this fragment reloads from the first page. A null
        // adapter makes the next success build a fresh one instead of appending.
        postNo = 0;
        advNo = 0;
        adapter = null;
        allPostList = new ArrayList<>();
        if (Utility.isConnected(getActivity())) {
            if (postType.equalsIgnoreCase("1") && isWardProblem) {
                new PostTypeWisePostListInteractor(this).makeRequest(1, 1, postNo, advNo);
            } else if (postType.equalsIgnoreCase("1") && !isWardProblem) {
                new PostTypeWisePostListInteractor(this).makeRequest(1, 0, postNo, advNo);
            } else if (postType.equalsIgnoreCase("2")) {
                new PublicFeedsInteractor(this).makeRequest(2, postNo, advNo);
            }

        } else {
            Utility.showNoConnectivityDialog(getActivity());
        }
    }

    @Override
    public void onPostDownloadedSuccessfully(String successString, ArrayList<Object> postList, String postNo, String advNo) {
        // parseInt throws NumberFormatException if the server sends offsets that are not whole
        // numbers.
        this.postNo = Integer.parseInt(postNo);
        this.advNo = Integer.parseInt(advNo);
        if (adapter == null) {
            adapter = new NewTreadingAdapter(getActivity(), postList, new NewTreadingAdapter.ITreadingAdapter() {
                @Override
                public void onItemClick(PostModel postModel) {
                    Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                    intent.putExtra("POST_MODEL", postModel);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                }

                @Override
                public void onAdvItemClick(AdvsModel advsModel) {
                    // The dialog shown here is closed by onDownloadSuccessFully, onDownloadFailure
                    // or onTimeout.
                    Utility.showProgressBar(progressBar);
                    new AdvertisementDetailInteractor(PostListFragment.this).makeRequest(advsModel.getAdvId());
                }

                @Override
                public void onSourseLinkClick(String sourceLink) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(sourceLink));
                    startActivity(browserIntent);
                    getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                }
            });
            rvTreading.setAdapter(adapter);
            // From here on, allPostList and the adapter share this list object.
            allPostList = postList;
        } else {
            // The count is read before addAll, so it is the position of the first new row. For
            // example, with 20 rows shown and 10 arriving, positions 20 to 29 are reported as
            // inserted.
            final int curSize = adapter.getItemCount();
            allPostList.addAll(postList);
            adapter.notifyItemRangeInserted(curSize, postList.size());
        }
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onPostDownloadedFailure(String errorMessage) {
        // postNo and advNo stay unchanged, so the next request asks for the same offsets again.
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onDownloadSuccessFully(BusinessModel businessModel) {
        // The progress dialog opened for the ad click is hidden only after the details activity
        // has been started.
        Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
        intent.putExtra("KEY_CATEGORY_DETAIL", businessModel);
        startActivity(intent);
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onDownloadFailure(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        // Hides whichever progress dialog is open and shows the generic internet error text; the
        // offsets are not changed.
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, getString(R.string.internet_error), null);
    }
}
