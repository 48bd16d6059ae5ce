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

/**
 * Public news feed that loads posts in batches of about 30 and places a Native Express ad every
 * ITEMS_PER_AD positions.
 */
public class PublicFeedFragment extends Fragment implements PublicFeedsInteractor.IPublicFeedsInteractor, AdvertisementDetailInteractor.IAdvertisementDetailInteractor, View.OnClickListener {

    private RecyclerView rvPublicFeed;
    private Dialog progressBar;
    private TreadingAdapter adapter;
    private ArrayList<Object> mPostList;
    private int advNo = 0;
    private int postNo = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView noInternetTxt;
    private ImageView refreshNewsImg;
    private boolean isShouldRefresh = false;
    private Context context;
    /**
     * Position of the first ad of the current batch; SECOND_INDEX is where the next batch starts.
     **/
    private int INDEX = 7, SECOND_INDEX = 0;
    /**
     * Number of list positions between consecutive Native Express ads.
     */
    public static final int ITEMS_PER_AD = 7;
    /**
     * Native Express ad unit ID.
     */
    public static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Native Express ad width in display independent pixels.
     */
    private int NATIVE_EXPRESS_AD_WIDTH = 350;
    /**
     * Native Express ad height in display independent pixels.
     */
    private int NATIVE_EXPRESS_AD_HEIGHT = 150;
    /**
     * Scroll threshold for the next page; each time the visible end reaches it, it grows by 30.
     * Example: reaching position 30 asks for page two, then 60 asks for page three.
     */
    private int postBunch = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_public_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(view);
        pullAndRefresh();
        // isShouldRefresh must be read here, before onResume, because onResume loads only when
        // this flag is true.
        isShouldRefresh = getArguments().getBoolean("SHOULD_REFRESH");
    }

    /**
     * Reloads the feed from the first page when a refresh is pending, or shows the offline state when there is no internet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isShouldRefresh) {
            // Resets ad positions and offsets together, so the first response after a refresh goes
            // through the adapter == null branch and places ads from position 7 again.
            INDEX = 7;
            SECOND_INDEX = 0;
            postNo = 0;
            advNo = 0;
            postBunch = 30;
            adapter = null;
            mPostList = new ArrayList<>();
            if (Utility.isConnected(getActivity())) {
                noInternetTxt.setVisibility(View.GONE);
                refreshNewsImg.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                rvPublicFeed.setVisibility(View.VISIBLE);
                Utility.showProgressBar(progressBar);
                new PublicFeedsInteractor(this).makeRequest(1, postNo, advNo);
                // The flag is cleared only when a request is actually sent; offline it stays true
                // so the refresh image, a later resume or onTimeout can retry.
                isShouldRefresh = false;
            } else {
                noInternetTxt.setVisibility(View.VISIBLE);
                refreshNewsImg.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                rvPublicFeed.setVisibility(View.GONE);
                // The refresh image calls onResume through onClick; this works only because
                // isShouldRefresh is still true.
                refreshNewsImg.setOnClickListener(this);
                isShouldRefresh = true;
            }
        }
    }

    /**
     * When we will attach over object of current fragment. So assigning object to context variable.
     *
     * @param context Current Fragment context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attach-time context is kept because NativeExpressAdView objects are built from it in
        // addNativeExpressAds.
        this.context = context;
    }

    /**
     * For initialize GUI element.
     */
    private void init(View view) {
        noInternetTxt = (TextView) view.findViewById(R.id.news_no_internet_txt);
        refreshNewsImg = (ImageView) view.findViewById(R.id.refresh_news_img);
        refreshNewsImg.setVisibility(View.GONE);
        noInternetTxt.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.newsSwipeRefreshLayout);
        rvPublicFeed = (RecyclerView) view.findViewById(R.id.rvPublicFeed);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvPublicFeed.setLayoutManager(layoutManager);
        rvPublicFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolling can start a load; scrolling up never fetches.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if ((visibleItemCount + firstVisibleItemPosition) >= postBunch) {
                        postBunch += 30;
                        customLoadMoreDataFromApi();
                    }
                }
            }
        });
        progressBar = Utility.getProgressBar(getActivity());
    }

    /**
     * Configures swipe-to-refresh to reload the feed.
     */
    private void pullAndRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light);
    }

    /**
     * Reload data from API endpoint by clearing current data.
     */
    private void refreshItems() {
        isShouldRefresh = true;
        // onResume is called directly with the flag set, reusing its full reset and reload path.
        onResume();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Custom function for recycler view scroll listener.
     */
    private void customLoadMoreDataFromApi() {
        // Only load more data when the app is online
        if (Utility.isConnected(getActivity())) {
            noInternetTxt.setVisibility(View.GONE);
            refreshNewsImg.setVisibility(View.GONE);
            Utility.showProgressBar(progressBar);
            // Loads new data based on the offset passed in
            new PublicFeedsInteractor(this).makeRequest(1, postNo, advNo);
        } else {
            Utility.showNoConnectivityDialog(getActivity());
            noInternetTxt.setVisibility(View.VISIBLE);
            refreshNewsImg.setVisibility(View.VISIBLE);
            // Nothing was asked for, so the threshold goes back and the next scroll tries again.
            postBunch -= 30;
        }
    }

    /**
     * @param index The Index in the items ArrayList of the first ad.
     */
    private void addNativeExpressAds(int index) {
        INDEX = index;
        int i;
        // Ads are inserted in place, so each insert shifts later items and the next ad lands
        // ITEMS_PER_AD positions past it. With 30 posts and index 7, ads go to 7, 14, 21, 28 and
        // 35, and the loop ends with i at 42.
        for (i = index; i <= mPostList.size(); i += ITEMS_PER_AD) {
            final NativeExpressAdView adView = new NativeExpressAdView(context);
            // Add the Native Express ad to the list of items.
            mPostList.add(i, adView);
        }
        // The next batch's first ad position, used when the following page is appended.
        SECOND_INDEX = i;
    }

    /**
     * Sets up and loads the Native Express ads.
     */
    private void setUpAndLoadNativeExpressAds(final int index) {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad.
        rvPublicFeed.post(new Runnable() {
            @Override
            public void run() {
                for (int i = index; i <= mPostList.size(); i += ITEMS_PER_AD) {
                    final NativeExpressAdView adView =
                            (NativeExpressAdView) mPostList.get(i);
                    final AdSize adSize = new AdSize(NATIVE_EXPRESS_AD_WIDTH, NATIVE_EXPRESS_AD_HEIGHT);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(AD_UNIT_ID);
                }
                // Load the first Native Express ad of this batch.
                loadNativeExpressAd(index);
            }
        });
    }

    /**
     * Loads the Native Express ad at the given index, then the following ones in turn.
     */
    private void loadNativeExpressAd(final int index) {
        // Ends the chain once the index passes the list end; because each ad's listener loads the
        // next ad on success or failure, only one ad loads at a time.
        if (index < mPostList.size()) {
            Object item = mPostList.get(index);
            if (!(item instanceof NativeExpressAdView)) {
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


    /**
     * When post downloaded successfully we will display this post in list.
     *
     * @param successString String get while downloading posts.
     * @param postList      List of posts that we got
     * @param postNo        Post number that will get every time getting post from server and every time same post number will pass in each group so that we will understand from which post number we will have to get post.
     * @param advNo         Avdertisement number that will pass while downloading post from server. So when ver time we are downloading post every time advertisement numbuer will change.
     */
    @Override
    public void onPostDownloadedSuccessfully(String successString, ArrayList<Object> postList, String postNo, String advNo) {
        // The server offsets must parse as integers, or parseInt throws NumberFormatException
        // before the list is touched.
        this.postNo = Integer.parseInt(postNo);
        this.advNo = Integer.parseInt(advNo);
        if (adapter == null) {
            mPostList = postList;
            // Ads go into the post list before the adapter is built, so the first notify already
            // covers both posts and ads.
            addNativeExpressAds(INDEX);
            setUpAndLoadNativeExpressAds(INDEX);
            adapter = new TreadingAdapter(getActivity(), mPostList, new TreadingAdapter.ITreadingAdapter() {
                @Override
                public void onItemClick(PostModel postModel) {
                    if (Utility.isConnected(getActivity())) {
                        noInternetTxt.setVisibility(View.GONE);
                        refreshNewsImg.setVisibility(View.GONE);
                        Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                        intent.putExtra("POST_MODEL", postModel);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                    } else {
                        Utility.showNoConnectivityDialog(getActivity());
                        noInternetTxt.setVisibility(View.VISIBLE);
                        refreshNewsImg.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdvItemClick(AdvsModel advsModel) {
                    Utility.showProgressBar(progressBar);
                    new AdvertisementDetailInteractor(PublicFeedFragment.this).makeRequest(advsModel.getAdvId());
                }

                @Override
                public void onSourseLinkClick(String sourceLink) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(sourceLink));
                    startActivity(browserIntent);
                }
            });
            rvPublicFeed.setAdapter(adapter);
        } else {
            // getItemCount is read before posts and ads are added to mPostList.
            final int curSize = adapter.getItemCount();
            mPostList.addAll(postList);
            // New posts are appended first, then ads are inserted from SECOND_INDEX, which was
            // computed from the previous batch.
            addNativeExpressAds(SECOND_INDEX);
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
        if (adapter != null) postBunch -= 30;
    }

    /**
     * After clicking on item to display details from API.
     *
     * @param businessModel Business model that we will bind with details.
     */
    @Override
    public void onDownloadSuccessFully(BusinessModel businessModel) {
        Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
        intent.putExtra("KEY_CATEGORY_DETAIL", businessModel);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onDownloadFailure(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, getString(R.string.internet_error), null);
        // A timed-out feed stays marked for reload, so the next resume requests it again.
        isShouldRefresh = true;
        if (adapter != null) postBunch -= 30;
    }

    /**
     * When clicked for refreshing the post list if the it is not refreshed at first time during the internet connection is not available.
     *
     * @param v View receive when clicked on view.
     */
    @Override
    public void onClick(View v) {
        onResume();
    }
}
