/*
 * Runs a text search and lists the mixed results, posts and advertisements, in a RecyclerView. On
 * creation it sends the SEARCH_QUERY extra to SearchListInteractor; each new query from the custom
 * search view starts again from offset zero. onSearchSuccess stores the offsets the response
 * returns and either builds the adapter (first page) or appends to allPostList. Tapping an
 * advertisement requests its detail through AdvertisementDetailInteractor, whose success opens
 * CategoryDetailsActivity. The progress dialog is shown before each request and hidden in every
 * callback.
 */
package com.evdabex.localreporterpune.activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.adapter.NewTreadingAdapter;
import com.evdabex.localreporterpune.customview.CustomSerachView;
import com.evdabex.localreporterpune.interactor.AdvertisementDetailInteractor;
import com.evdabex.localreporterpune.interactor.SearchListInteractor;
import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class SearchDataActivity extends AppCompatActivity implements SearchListInteractor.ISearchListInteractor,
        AdvertisementDetailInteractor.IAdvertisementDetailInteractor {
    /**
     * Intent extra key that carries the first query text.
     */
    public static final String SEARCH_QUERY = "SEARCH_QUERY";
    /**
     * One dialog shared by search requests and advertisement-detail requests.
     */
    private Dialog progressBar;
    private RecyclerView rvTreading;
    private CustomSerachView customSearchView;
    private NewTreadingAdapter adapter = null;
    /**
     * Post offset sent with a search request; onSearchFailure leaves it alone and onSearchSuccess
     * replaces it with the value from the response.
     */
    private int postNo = 0;
    private int advNo = 0;
    /**
     * After the first page this points at the list that was handed to the adapter; later pages are
     * added here.
     */
    private ArrayList<Object> allPostList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // init must run before the requests below, since it creates the progress dialog they show.
        init();
        setToolBar();
        postNo = 0;
        advNo = 0;
        adapter = null;
        allPostList = new ArrayList<Object>();

        customSearchView = (CustomSerachView) findViewById(R.id.customSearchView);

        customSearchView.setQuerySubmit(new CustomSerachView.ICustomSearchListner() {
            @Override
            public void onSubmitQuery(String submitQuery) {
                // A new query starts over: offsets go back to zero and the adapter is dropped so
                // the next success builds a fresh one; the shown list stays with the old adapter.
                if (Utility.isConnected(SearchDataActivity.this)) {
                    Utility.showProgressBar(progressBar);
                    // The text is put in the view while the request goes out and cleared at once,
                    // so the field is empty after each submit.
                    customSearchView.setQuery(submitQuery);
                    postNo = 0;
                    advNo = 0;
                    adapter = null;
                    allPostList = new ArrayList<Object>();
                    new SearchListInteractor(SearchDataActivity.this).makeRequest(submitQuery, postNo, advNo);
                    customSearchView.setQuery("");

                } else {
                    Utility.showNoConnectivityDialog(SearchDataActivity.this);
                }
            }
        });
        // The first search, with offsets at zero, runs right away on the query passed in by the
        // caller.
        if (Utility.isConnected(SearchDataActivity.this)) {
            Utility.showProgressBar(progressBar);
            Log.d("CLCLCLCC","if CLICKED");

            customSearchView.setQuery(getIntent().getStringExtra(SEARCH_QUERY));
            new SearchListInteractor(this).makeRequest(getIntent().getStringExtra(SEARCH_QUERY), postNo, advNo);
            customSearchView.setQuery("");
        } else {
            Utility.showNoConnectivityDialog(SearchDataActivity.this);
        }
    }

    private void init() {
        rvTreading = (RecyclerView) findViewById(R.id.rvTreading);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvTreading.setLayoutManager(layoutManager);
        // Created once and reused by every show and hide call in this activity.
        progressBar = Utility.getProgressBar(this);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open START drawer first and leaves the activity only when the drawer is
        // shut.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        ImageView imgSearch = (ImageView) toolbar.findViewById(R.id.imgSearch);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        LinearLayout llPlus = (LinearLayout) toolbar.findViewById(R.id.llPlus);
        LinearLayout llimagSearch = (LinearLayout) toolbar.findViewById(R.id.llimagSearch);
        RelativeLayout rlSerach = (RelativeLayout) toolbar.findViewById(R.id.rlSerach);
        RelativeLayout defaultToolBarView = (RelativeLayout) toolbar.findViewById(R.id.defaultToolBarView);
        defaultToolBarView.setVisibility(View.GONE);
        rlSerach.setVisibility(View.VISIBLE);

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings back an existing MainActivity and finishes every activity above
                // it.
                startActivity(new Intent(SearchDataActivity.this,
                        MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
            }
        });

        defaultToolBarView.setVisibility(View.GONE);
        rlSerach.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

    }

    @Override
    public void onSearchSuccess(String successString, ArrayList<Object> postList, String postNo, String advNo) {
        // Offsets come back as strings; parseInt throws NumberFormatException on text that is not
        // a number.
        this.postNo = Integer.parseInt(postNo);
        this.advNo = Integer.parseInt(advNo);

        // A null adapter marks the first page of a query, since both onCreate and onSubmitQuery
        // set it to null before they send.
        if (adapter == null) {
            adapter = new NewTreadingAdapter(this, postList, new NewTreadingAdapter.ITreadingAdapter() {
                @Override
                public void onItemClick(PostModel postModel) {
                    Intent intent = new Intent(SearchDataActivity.this, PostDetailsActivity.class);
                    intent.putExtra("POST_MODEL", postModel);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                }

                @Override
                public void onAdvItemClick(AdvsModel advsModel) {
                    Utility.showProgressBar(progressBar);
                    // The dialog stays up until onDownloadSuccessFully, onDownloadFailure or
                    // onTimeout hides it.
                    new AdvertisementDetailInteractor(SearchDataActivity.this).makeRequest(advsModel.getAdvId());
                }

                @Override
                public void onSourseLinkClick(String sourceLink) {
                    // ACTION_VIEW passes the link to whatever installed app handles that URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(sourceLink));
                    startActivity(intent);
                }
            });

            rvTreading.setAdapter(adapter);

            allPostList = postList;

        } else {
            // Later page: new items are appended after the current count.
            int curSize = adapter.getItemCount();
            allPostList.addAll(postList);
            // curSize is taken before addAll. Example: 10 items shown and 5 received gives
            // notifyItemRangeInserted(10, 5), for positions 10 to 14.
            adapter.notifyItemRangeInserted(curSize, postList.size());
        }
        Utility.hideProgressBar(progressBar);

    }

    @Override
    public void onSearchFailure(String errorMessage) {
        // The message from the interactor is shown as is, with no title.
        Utility.showAlertDialog(this, null, errorMessage, null);
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onDownloadSuccessFully(BusinessModel businessModel) {
        // The business record from the advertisement detail opens its category detail screen.
        Intent intent = new Intent(this, CategoryDetailsActivity.class);
        intent.putExtra("KEY_CATEGORY_DETAIL", businessModel);
        startActivity(intent);
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onDownloadFailure(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(this, null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        // Shows the generic internet_error string instead of a message from the server.
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(this, null, getString(R.string.internet_error), null);
    }
}
