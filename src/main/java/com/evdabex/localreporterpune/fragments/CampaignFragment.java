/*
 * Shows a paged campaign feed with native ads placed every seven items, loading pages through
 * PublicFeedsInteractor as the user scrolls. onResume restarts from the first page whenever
 * isShouldRefresh is set, which happens through the SHOULD_REFRESH argument, a pull-to-refresh, a
 * timeout or the retry icon; otherwise it does nothing. Each response carries the post and ad
 * offsets to send with the next request. The first page builds the adapter, and later pages are
 * appended and announced as an inserted range. Ad views share the list with posts and are sized,
 * then loaded one after another in a chain.
 */
package com.evdabex.localreporterpune.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.CategoryDetailsActivity;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.adapter.TreadingAdapter;
import com.evdabex.localreporterpune.interactor.AdvertisementDetailInteractor;
import com.evdabex.localreporterpune.interactor.PublicFeedsInteractor;
import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

public class CampaignFragment extends Fragment implements PublicFeedsInteractor.IPublicFeedsInteractor, AdvertisementDetailInteractor.IAdvertisementDetailInteractor, View.OnClickListener {

    private RecyclerView rvCampaign;
    private Context context;
    private TreadingAdapter adapter;
    /**
     * Offsets taken from the last response and sent with the next page request. They are zeroed
     * whenever the feed restarts.
     */
    private int advNo = 0;
    private int postNo = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Dialog progressBar;
    /**
     * When true, the next onResume discards the feed and requests the first page again.
     */
    private boolean isShouldRefresh = false;
    private ImageView refreshCampaignImg;
    /**
     * First ad slot of the current insertion round. It is 7 for the first page, and each later
     * round sets it to the SECOND_INDEX value it starts from.
     */
    public int INDEX = 7;
    /**
     * Position just past the last inserted ad, where the next page's ads begin, so the seven-item
     * spacing carries across pages.
     */
    private int SECOND_INDEX = 0;

    private TextView noInternetTxt;
    public static final int ITEMS_PER_AD = 7;
    private ArrayList<Object> mPostList;


    public static final int NATIVE_EXPRESS_AD_WIDTH = 350;
    public static final int NATIVE_EXPRESS_AD_HEIGHT = 150;
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_campaingn, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(view);
        pullAndRefresh();
        // The arguments bundle must be set. The flag read here is acted on by the onResume that
        // follows view creation.
        isShouldRefresh = getArguments().getBoolean("SHOULD_REFRESH");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShouldRefresh) {
            INDEX = 7;
            SECOND_INDEX = 0;
            // A null adapter makes the next successful response take the first-page branch and
            // rebuild the list and adapter.
            postNo = 0; advNo = 0; adapter = null;
            postBunch = 30;
            mPostList = new ArrayList<>();
            if(Utility.isConnected(getActivity())){
                noInternetTxt.setVisibility(View.GONE);
                refreshCampaignImg.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                rvCampaign.setVisibility(View.VISIBLE);
                Utility.showProgressBar(progressBar);
                // Cleared before the request so later resumes keep the feed. On the offline branch
                // it stays true, so the next resume or a tap on the retry icon tries again.
                isShouldRefresh = false;
                new PublicFeedsInteractor(this).makeRequest(2, postNo, advNo);
            }else{
                isShouldRefresh = true;
                noInternetTxt.setVisibility(View.VISIBLE);
                refreshCampaignImg.setVisibility(View.VISIBLE);
                // Tapping the icon re-enters onResume through onClick.
                refreshCampaignImg.setOnClickListener(this);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                rvCampaign.setVisibility(View.GONE);
            }
        }
    }

    private void init(View view) {
        refreshCampaignImg = view.findViewById(R.id.refresh_campaing_img);
        refreshCampaignImg.setVisibility(View.GONE);

        noInternetTxt = view.findViewById(R.id.compaing_no_internet_txt);
        noInternetTxt.setVisibility(View.GONE);
        mSwipeRefreshLayout = view.findViewById(R.id.campainnSwipeRefreshLayout);
        rvCampaign = view.findViewById(R.id.rvCampaign);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvCampaign.setLayoutManager(layoutManager);
        rvCampaign.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = layoutManager.getChildCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // The child count plus the first visible position measures how far the user
                    // has read. For example, 6 children from position 25 gives 31, which reaches
                    // 30, so the threshold moves to 60 and one more page is requested.
                    if ((visibleItemCount + firstVisibleItem) >= postBunch) {
                        postBunch = postBunch + 30;
                        customLoadMoreDataFromApi();
                    }
                }
            }
        });

        // One progress dialog is shared by the feed requests and the ad detail request.
        progressBar = Utility.getProgressBar(getActivity());
    }

    /**
     * Scroll threshold for requesting the next page. It grows by 30 per request and drops back by
     * 30 when a request is not made or does not succeed.
     */
    private int postBunch = 30;

    private void customLoadMoreDataFromApi() {
        if(Utility.isConnected(getActivity())){
            noInternetTxt.setVisibility(View.GONE);
            refreshCampaignImg.setVisibility(View.GONE);
            Utility.showProgressBar(progressBar);
            // Sends the offsets from the last response, so the server continues after the items
            // already shown.
            new PublicFeedsInteractor(this).makeRequest(2, postNo, advNo);
        }else{
            Utility.showNoConnectivityDialog(getActivity());
            noInternetTxt.setVisibility(View.VISIBLE);
            refreshCampaignImg.setVisibility(View.VISIBLE);
            // Nothing was asked for, so the threshold goes back and the next scroll tries again.
            postBunch = postBunch - 30;
        }
    }

    private void pullAndRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_light);
    }

    private void refreshItems() {
        // Forces onResume down its restart path. The swipe indicator is then stopped at once,
        // because the progress dialog shows the load.
        isShouldRefresh = true;
        onResume();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Inserts an ad view every seven items starting at the given position.
     */
    private void addNativeExpressAds(int index) {
        INDEX = index;
        int i;
        // The bound is re-read on every pass, so it grows with each insert, and a slot equal to
        // the size appends. With 20 posts and index 7, ads go in at 7, 14 and 21, and the loop
        // stops at 28.
        for (i = index; i <= mPostList.size(); i += ITEMS_PER_AD) {
            NativeExpressAdView adView = new NativeExpressAdView(context);
            mPostList.add(i, adView);

        }
        // Records the first unused slot (28 in the example) for the next page's round.
        SECOND_INDEX = i;
    }

    /**
     * Sets up and loads the Native Express ads.
     */
    private void setUpAndLoadNativeExpressAds(final int index) {
        // Posted to the RecyclerView so the ad sizes are set after it has been laid out.

        rvCampaign.post(new Runnable() {
            @Override
            public void run() {
                // Walks the same positions that addNativeExpressAds filled, since each one is cast
                // to an ad view here.
                for (int i = index; i <= mPostList.size(); i += ITEMS_PER_AD) {
                    NativeExpressAdView adView =
                            (NativeExpressAdView) mPostList.get(i);
                    AdSize adSize = new AdSize(NATIVE_EXPRESS_AD_WIDTH, NATIVE_EXPRESS_AD_HEIGHT);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(AD_UNIT_ID);
                    Log.d("CLAPCLAP", "setUpAndLoadNativeExpressAds");
                }
                // Load the first Native Express ad.
                loadNativeExpressAd(index);
            }
        });
    }

    /**
     * Loads the Native Express ads in the items list.
     */
    private void loadNativeExpressAd(final int index) {

        // The chain ends once the next slot passes the end of the list.
        if (index < mPostList.size()) {
            Object item = mPostList.get(index);
            if (!(item instanceof NativeExpressAdView)) {
                // Positions index, index+7 and onward must hold ad views; a post at one of them
                // means the spacing was broken.
                throw new ClassCastException("Expected item at index " + index + " to be a Native"
                        + " Express ad.");
            }

            final NativeExpressAdView adView = (NativeExpressAdView) item;


            // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
            // to finish loading before loading the next ad in the items list.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The previous Native Express ad loaded successfully, call this method again to
                    // load the next ad in the items list.
                    loadNativeExpressAd(index + ITEMS_PER_AD);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The previous Native Express ad failed to load. Call this method again to load
                    // the next ad in the items list.
                    loadNativeExpressAd(index + ITEMS_PER_AD);
                }
            });

            // Load the Native Express ad.
            adView.loadAd(new AdRequest.Builder().build());
        }
    }


    @Override
    public void onPostDownloadedSuccessfully(String successString, ArrayList<Object> postList, String postNo, String advNo) {
        // The offsets arrive as strings. parseInt throws NumberFormatException if either is not
        // numeric.
        this.postNo = Integer.parseInt(postNo);
        this.advNo = Integer.parseInt(advNo);
        // A null adapter means this is the first page since the fragment started or was restarted.
        if (adapter == null) {
            // The received list itself becomes the backing list, and the ads are inserted into it.
            mPostList = postList;
            addNativeExpressAds(INDEX);
            setUpAndLoadNativeExpressAds(INDEX);
            adapter = new TreadingAdapter(getActivity(), mPostList, new TreadingAdapter.ITreadingAdapter() {
                @Override
                public void onItemClick(PostModel postModel) {
                    if(Utility.isConnected(getActivity())){
                        noInternetTxt.setVisibility(View.GONE);
                        refreshCampaignImg.setVisibility(View.GONE);
                        Intent postIntent = new Intent(getActivity(), PostDetailsActivity.class);
                        postIntent.putExtra("POST_MODEL", postModel);
                        startActivity(postIntent);
                        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter,
                                R.anim.fragment_slide_left_exit);
                    }
                    else{
                        Utility.showNoConnectivityDialog(getActivity());
                        noInternetTxt.setVisibility(View.VISIBLE);
                        refreshCampaignImg.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAdvItemClick(AdvsModel advsModel) {
                    Utility.showProgressBar(progressBar);
                    // The answer arrives in onDownloadSuccessFully or onDownloadFailure.
                    new AdvertisementDetailInteractor(CampaignFragment.this).makeRequest(advsModel.getAdvId());
                }

                @Override
                public void onSourseLinkClick(String sourceLink) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(sourceLink));
                    startActivity(intent);
                }
            });
            rvCampaign.setAdapter(adapter);
        } else {
            // Count before appending. For example, with 23 items and 10 new posts plus an ad at
            // 28, the list reaches 34 and the inserted range is 23 with a length of 11.
            int curSize = adapter.getItemCount();
            mPostList.addAll(postList);
            addNativeExpressAds(SECOND_INDEX);
            // addNativeExpressAds has just set INDEX to the value of SECOND_INDEX it was given, so
            // only the newly inserted ads are sized and loaded.
            setUpAndLoadNativeExpressAds(INDEX);

            adapter.notifyItemRangeInserted(curSize, mPostList.size() - curSize);
        }
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onPostDownloadedFailure(String errorMessage) {
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
        Utility.hideProgressBar(progressBar);
        // A later page that did not come lowers the threshold again, so scrolling retries it.
        if (adapter != null) postBunch = postBunch - 30;
    }

    @Override
    public void onDownloadSuccessFully(BusinessModel businessModel) {

        // Completes an ad tap: the fetched business details open in CategoryDetailsActivity.
        Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
        intent.putExtra("KEY_CATEGORY_DETAIL", businessModel);
        startActivity(intent);

        Utility.hideProgressBar(progressBar);

    }

    @Override
    public void onDownloadFailure(String errorMessage) {
        // Failure of the ad detail request started from an ad tap.
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, getString(R.string.internet_error), null);
        // Makes the next onResume restart the feed from the first page.
        isShouldRefresh = true;
        if (adapter != null) postBunch = postBunch - 30;
    }

    @Override
    public void onClick(View v) {
        // The retry icon reuses onResume, which reloads only while isShouldRefresh is still true.
        onResume();

    }
}
