/*
 * Shows a feed of trending posts and advertisements in a RecyclerView and fills it one page at a
 * time from TreadingInteractor. onResume starts a fresh load whenever isShouldRefresh is set;
 * pull-to-refresh, the retry image and a timeout all trigger this. Scrolling down past the
 * postBunch threshold requests the next page using the postNo and advNo offsets from the last
 * response. Each page gets Native Express ad views inserted at a fixed stride, and those ads then
 * load one after another. Taps open a post, fetch an advertisement's details, or open a source
 * link.
 */
package com.evdabex.localreporterpune.fragments;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.CategoryDetailsActivity;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.adapter.TreadingAdapter;
import com.evdabex.localreporterpune.interactor.AdvertisementDetailInteractor;
import com.evdabex.localreporterpune.interactor.TreadingInteractor;
import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

public class TredingFragment extends Fragment implements TreadingInteractor.ITreadingInteractor,
        AdvertisementDetailInteractor.IAdvertisementDetailInteractor,View.OnClickListener {
    private Context context;
    private RecyclerView rvTreading;
    /**
     * Holds posts, advertisement items and inserted NativeExpressAdView objects in display order;
     * the adapter is built on this same list, so additions must be followed by a notify call.
     */
    private ArrayList<Object> mPostList;

    private ImageView refreshTreadingImg;
    private TextView noInternetTxt;



    /**
     * Offsets returned by the last successful page and sent with the next request; a refresh
     * resets both to 0.
     */
    private int postNo = 0;
    private int advNo = 0;
    TreadingAdapter adapter = null;
    private Dialog progressBar;
    private boolean isShouldRefresh = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    // An ad will be inserted into the content after this many items are displayed
    // to the user.
    public static final int ITEMS_PER_AD = 7;

    /**
     * INDEX is where the latest page's ad insertion began, and SECOND_INDEX is the position just
     * past the last inserted ad, where the next page's insertion starts.
     */
    private int INDEX=7;
    private int SECOND_INDEX=0;
    /**
     * Width and height passed to AdSize for every inserted ad view.
     */
    private int NATIVE_EXPRESS_AD_WIDTH=350;
    private int NATIVE_EXPRESS_AD_HEIGHT=150;
    /**
     * A load-more fires once the visible end passes this count and then raises it by 30. It is
     * reset to 30 on refresh.
     */
    private int postBunch=30;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the ad views can be created with the attached context.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_treding, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(view);
        pullAndRefresh();
        // This is read after init, and onResume runs after onViewCreated, so this argument decides
        // whether the first resume loads the feed.
        isShouldRefresh = getArguments().getBoolean("SHOULD_REFRESH");

    }


    private void init(View view) {
        refreshTreadingImg = (ImageView) view.findViewById(R.id.refresh_treading_img);
        refreshTreadingImg.setVisibility(View.GONE);

        noInternetTxt = (TextView) view.findViewById(R.id.treading_no_internet_txt);
        noInternetTxt.setVisibility(View.GONE);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.tradingSwipeRefreshLayout);
        rvTreading = (RecyclerView) view.findViewById(R.id.rvTreading);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvTreading.setLayoutManager(layoutManager);

        rvTreading.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls count. For example, with item 25 first visible and 6
                // children shown, 25 + 6 = 31 reaches the threshold of 30, so postBunch becomes 60
                // and a page is requested.
                if(dy>0) {
                    if ((layoutManager.getChildCount() + layoutManager
                            .findFirstVisibleItemPosition()) >= postBunch) {

                            postBunch=postBunch+30;
                           customLoadMoreDataFromApi();

                    }
                }

            }
        });

        progressBar = Utility.getProgressBar(getActivity());

    }

    private void customLoadMoreDataFromApi(){
        if(Utility.isConnected(getActivity())){
            noInternetTxt.setVisibility(View.GONE);
            refreshTreadingImg.setVisibility(View.GONE);
            Utility.showProgressBar(progressBar);
            // Loads more from the stored postNo and advNo offsets. postBunch was already raised;
            // offline it is lowered again below, so the next scroll retries.
            new TreadingInteractor(TredingFragment.this).makeRequest(1, postNo, advNo);
        }else{
            Utility.showNoConnectivityDialog(getActivity());
            noInternetTxt.setVisibility(View.VISIBLE);
            refreshTreadingImg.setVisibility(View.VISIBLE);
            // Undoes the increase from the scroll listener so the same threshold fires again.
            postBunch=postBunch-30;
        }
    }

    private void pullAndRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_light);
    }

    private void refreshItems() {
        // Setting the flag and calling onResume directly reuses the full reset-and-load path.
        isShouldRefresh = true;
        onResume();
        // Stop refresh animation
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A refresh clears the paging offsets, the ad positions, the scroll threshold and the
        // adapter, so the next response builds a new adapter instead of appending.
        if (isShouldRefresh) {
            INDEX=7;
            SECOND_INDEX=0;
            postNo = 0;
            advNo = 0;
            postBunch=30;
            adapter = null;
            mPostList=new ArrayList<Object>();
            if (Utility.isConnected(getActivity())) {
                noInternetTxt.setVisibility(View.GONE);
                refreshTreadingImg.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                rvTreading.setVisibility(View.VISIBLE);
                Utility.showProgressBar(progressBar);
                new TreadingInteractor(this).makeRequest(1, postNo, advNo);
                // The flag is cleared only once a request is actually sent; offline it stays set,
                // so the retry image or the next resume tries again.
                isShouldRefresh = false;
            } else {
                isShouldRefresh=true;
                noInternetTxt.setVisibility(View.VISIBLE);
                refreshTreadingImg.setVisibility(View.VISIBLE);
                refreshTreadingImg.setOnClickListener(this);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                rvTreading.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPostDownloadedSuccessfully(String successString, ArrayList<Object> postList, String postNo, String advNo) {
        // Integer.parseInt throws NumberFormatException if the response gives a non-numeric
        // offset.
        this.postNo = Integer.parseInt(postNo);
        this.advNo = Integer.parseInt(advNo);
        if (adapter == null) {
            mPostList =postList;
            // On the first page, ads go in from position 7 at a 7-item stride before the adapter
            // is made, so the adapter never sees the list without them.
            addNativeExpressAds(INDEX);
            setUpAndLoadNativeExpressAds(INDEX);
            adapter = new TreadingAdapter(getActivity(), mPostList, new TreadingAdapter.ITreadingAdapter() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onItemClick(PostModel postModel) {
                    if (Utility.isConnected(getActivity())) {
                        noInternetTxt.setVisibility(View.GONE);
                        refreshTreadingImg.setVisibility(View.GONE);
                        Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                        intent.putExtra("POST_MODEL", postModel);
                        ActivityOptions options =
                                ActivityOptions.makeCustomAnimation(getActivity(),
                                        R.anim.fragment_slide_left_enter,
                                        R.anim.fragment_slide_left_exit);
                        getActivity().startActivity(intent, options.toBundle());
                        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter,
                                R.anim.fragment_slide_left_exit);
                    } else {
                        Utility.showNoConnectivityDialog(getActivity());
                        noInternetTxt.setVisibility(View.VISIBLE);
                        refreshTreadingImg.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdvItemClick(AdvsModel advsModel) {
                    Utility.showProgressBar(progressBar);
                    new AdvertisementDetailInteractor(TredingFragment.this).makeRequest(advsModel.getAdvId());
                }

                @Override
                public void onSourseLinkClick(String sourceLink) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sourceLink));
                    // Opens the link with ACTION_VIEW; request code 1 is not otherwise handled in
                    // this class.
                    startActivityForResult(browserIntent,1);
                }
            });
            rvTreading.setAdapter(adapter);

        } else {
            // The size is taken before appending so the insert notification covers only the new
            // posts and ads.
            int curSize = adapter.getItemCount();
            mPostList.addAll(postList);
            // Starting at SECOND_INDEX keeps the stride running across pages; this call also sets
            // INDEX to that value, so the following set-up starts at the first new ad.
            addNativeExpressAds(SECOND_INDEX);
            setUpAndLoadNativeExpressAds(INDEX);
            // The second argument of notifyItemRangeInserted is a count: the posts and ads added
            // after curSize.
            adapter.notifyItemRangeInserted(curSize, mPostList.size() - curSize);
        }
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onPostDownloadedFailure(String errorMessage) {
        // A failed first page leaves postBunch at 30, because a refresh set it there and no scroll
        // raised it yet.
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
        Utility.hideProgressBar(progressBar);
        // A later page that did not come lowers the threshold again, so scrolling retries it.
        if(adapter!=null) postBunch=postBunch-30;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onDownloadSuccessFully(BusinessModel businessModel) {
        // Called when the details of a tapped advertisement arrive; they open in
        // CategoryDetailsActivity.
        Utility.hideProgressBar(progressBar);
        Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
        intent.putExtra("KEY_CATEGORY_DETAIL", businessModel);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter,
                R.anim.fragment_slide_left_exit);
    }

    @Override
    public void onDownloadFailure(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
        // With the flag set, the next onResume reloads the feed from scratch; a later page that
        // timed out also lowers the scroll threshold again.
        isShouldRefresh=true;
        if(adapter!=null) postBunch=postBunch-30;
        Utility.showAlertDialog(getActivity(), null,
                getString(R.string.internet_error), null);
    }

    @Override
    public void onClick(View v) {
        // Used by the retry image: onResume repeats the refresh because isShouldRefresh is still
        // set.
        onResume();
    }

    private void addNativeExpressAds(int index) {
        INDEX = index;
        int i;
        // Using <= allows an ad at the very end of the list. With 20 posts and index 7, ads go in
        // at 7, 14 and 21 (size grows 21, 22, 23), then 28 exceeds 23 and stops, so SECOND_INDEX
        // becomes 28.
        for (i = index; i <= mPostList.size(); i += ITEMS_PER_AD) {
            final NativeExpressAdView adView = new NativeExpressAdView(context);
            mPostList.add(i, adView);
        }
        // Next page continues inserting ads where this one stopped
        SECOND_INDEX = i;
    }

    private void setUpAndLoadNativeExpressAds(final int index) {
        // Posted to the RecyclerView so sizing and loading run on the UI thread after the current
        // work, once the adapter has the updated list.
        rvTreading.post(new Runnable() {
            @Override
            public void run() {
                // Set the ad size and ad unit ID for each Native Express ad in the items list.
                for (int i = index; i <= mPostList.size(); i += ITEMS_PER_AD) {
                    final NativeExpressAdView adView =
                            (NativeExpressAdView)mPostList.get(i);

                    // Set the ad size and ad unit ID for the ad.
                    AdSize adSize=new AdSize(NATIVE_EXPRESS_AD_WIDTH, NATIVE_EXPRESS_AD_HEIGHT);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(AD_UNIT_ID);
                }

                // Load the first Native Express ad in the items list.
                loadNativeExpressAd(index);
            }
        });
    }

    private void loadNativeExpressAd(final int index) {

        // Ends the chain once the stride passes the end of the list.
        if (index >= mPostList.size()) {

            return;
        }

        Object item = mPostList.get(index);
        // Every position on the stride from the starting index must hold an ad view; anything else
        // throws here rather than failing later.
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to "
                    + "be a Native Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous
        // Native Express ad to finish loading before loading the next ad in the items list.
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
