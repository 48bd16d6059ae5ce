/*
 * Builds a ViewPager linked to a TabLayout and, when online, fetches version info through
 * VersionInteractor. Its callbacks close the progress dialog, and on error they show an alert or
 * the no-connectivity dialog. onViewCreated wires the pager and tabs first, then copies
 * SHOULD_REFRESH from its own arguments into shouldRefresh, which onResume uses once. A
 * page-change listener resets the business-search preference in UserSharePreferences whenever a
 * page other than index 1 is selected. The arguments must be set before the fragment is shown,
 * because onViewCreated and onResume read them without a null check.
 */
package com.evdabex.localreporterpune.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.adapter.ViewPagerAdapter;
import com.evdabex.localreporterpune.interactor.VersionInteractor;
import com.evdabex.localreporterpune.model.VersionModel;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

/**
 * Hosts the four home tabs and asks the server for the app version. A SHOULD_REFRESH argument
 * means the tab given by POST_TYPE is opened on the next resume.
 */
public class HomeFragment extends Fragment implements VersionInteractor.IVersionInteractor{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    private Dialog progressBar;
    /**
     * Key for the flag read from this fragment's arguments, and also written into the child tabs'
     * arguments.
     */
    public static final String SHOULD_REFRESH = "SHOULD_REFRESH";
    /**
     * Set from the arguments in onViewCreated and cleared by the first onResume that acts on it,
     * so the tab jump happens once per created view.
     */
    private boolean shouldRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.v("TAG ","HomeFragment  onViewCreated");
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // setupViewPager runs first so the pager already has its adapter and page titles when
        // setupWithViewPager builds the tabs.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        Log.v("TAG"," Selected tab "+tabLayout.getSelectedTabPosition());

        shouldRefresh = getArguments().getBoolean("SHOULD_REFRESH");

        if (Utility.isConnected(context)) {
            // The dialog is created only on the online path, and only that path sends the request
            // whose callbacks hide it.
            progressBar = Utility.getProgressBar(context);
            Utility.showProgressBar(progressBar);
            new VersionInteractor(this).makeRequest();
        } else
            Utility.showNoConnectivityDialog(context);
    }
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // One Bundle instance, with SHOULD_REFRESH set to true, is given to the first three tabs;
        // CategoryFragment gets no arguments.
        Bundle shouldRefreshBundle = new Bundle();
        shouldRefreshBundle.putBoolean(SHOULD_REFRESH, true);

        Fragment treading = new TredingFragment();
        treading.setArguments(shouldRefreshBundle);

        Fragment publicFeeds = new PublicFeedFragment();
        publicFeeds.setArguments(shouldRefreshBundle);

        Fragment campaignFragment = new CampaignFragment();
        campaignFragment.setArguments(shouldRefreshBundle);

        // The order of addFragment sets the page indices: trending 0, public feeds 1, campaign 2,
        // category 3. POST_TYPE and the page listener below rely on these indices.
        adapter.addFragment(treading, getString(R.string.treding));
        adapter.addFragment(publicFeeds, getString(R.string.public_feeds));
        adapter.addFragment(campaignFragment, getString(R.string.campaign));
        adapter.addFragment(new CategoryFragment(), getString(R.string.category));
        viewPager.setAdapter(adapter);
        // The limit of 4 covers the four pages, so all tabs stay alive and are not
        // rebuilt when you swipe between them.
        viewPager.setOffscreenPageLimit(4);

        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The business-search flag is kept only while page 1 is selected. Any other page
                // sets it to false, so moving from page 1 to page 3 clears it.
                if (position == 1) {
                    Log.v("TAG ", "position is " + UserSharePreferences.getInstance(HomeFragment.this.getContext()).isBusinessSearch());
                } else {
                    UserSharePreferences.getInstance(HomeFragment.this.getContext()).setBusinessSearch(false);
                    Log.v("TAG ", "position is else 2 " + UserSharePreferences.getInstance(HomeFragment.this.getContext()).isBusinessSearch());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public void onDetach() {
        super.onDetach();
        Log.v("TAG ","HomeFragment  onDetach");
        // Removes the pager's child views when the fragment leaves its activity.
        viewPager.removeAllViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("TAG ","HomeFragment  onResume +  shouldRefresh" + getArguments().getInt("POST_TYPE",0));
        // POST_TYPE defaults to 0, so without it the first tab is shown; with 2 the campaign tab
        // opens. Passing false switches pages without the scroll animation.
        if (shouldRefresh) {
            viewPager.setCurrentItem(getArguments().getInt("POST_TYPE", 0), false);
            shouldRefresh = false;
        }

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v("TAG ","HomeFragment  onAttach");
    }

    @Override
    public void onSuccessDownload(String successMessage, VersionModel versionModel) {
        Utility.hideProgressBar(progressBar);
        // The version and app name are only printed; nothing else here uses them.
        String strVersion = versionModel.getVersion();
        String strAppName = versionModel.getApp_name();

        System.out.println("strAppName +    = " + strAppName +"strVersion=="+strVersion);
    }

    @Override
    public void onFail(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(context, null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
        Utility.showNoConnectivityDialog(context);
    }
}
