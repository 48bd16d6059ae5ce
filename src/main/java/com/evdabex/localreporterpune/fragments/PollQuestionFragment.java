/*
 * Loads the logged-in user's polls and shows them in a divided list, with a "no poll" message when
 * the server returns none. Each time the view is created, the adapter is cleared and one request
 * is sent with the stored login token; onSuccess, onFail and onTimeout each hide the progress
 * dialog. Tapping a poll opens the results screen when its is_answered value is "1" and the
 * answering screen for any other value.
 */
package com.evdabex.localreporterpune.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.GetPollAnsActivity;
import com.evdabex.localreporterpune.activity.PollDetailActivity;
import com.evdabex.localreporterpune.adapter.PollAdapter;
import com.evdabex.localreporterpune.customview.SimpleDividerItemDecoration;
import com.evdabex.localreporterpune.interactor.PollInteractor;
import com.evdabex.localreporterpune.model.PollModel;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class PollQuestionFragment extends Fragment implements PollInteractor.IPollInteractor, View.OnClickListener {
    private RecyclerView mPollquestionList;
    private Dialog progressBar;
    /**
     * Activity context saved in onCreate, used for the list divider.
     */
    Context mcContext;
    private PollAdapter adapter;
    private String pollmodel = "pollmodel";
    View rootView;
    private TextView noPollTxt;
    String strIsActive = "";
    public boolean isAnswered = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_poll_fragment, container, false);
        init();
        // A new view (back from the back stack) gets its own adapter from the first response.
        adapter = null;
        // Without a connection no request is sent and the list stays empty.
        if (Utility.isConnected(getActivity())) {
            String lToken = UserSharePreferences.getInstance(getActivity()).getLoginToken();
            Utility.showProgressBar(progressBar);
            new PollInteractor(this).makeRequest(lToken);
        } else {
            Utility.showNoConnectivityDialog(getActivity());
        }
        return rootView;
    }
    private void init() {
        noPollTxt = (TextView) rootView.findViewById(R.id.no_poll_txt);
        mPollquestionList = (RecyclerView) rootView.findViewById(R.id.poll_ListView);
        // Draws a divider between poll rows.
        mPollquestionList.addItemDecoration(new SimpleDividerItemDecoration(mcContext));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mPollquestionList.setLayoutManager(layoutManager);
        progressBar = Utility.getProgressBar(getActivity());
    }

    @Override
    public void onSuccess(ArrayList<PollModel> pollModels) {
        // The empty-list text follows every response, even when the adapter is not rebuilt.
        if (pollModels.size() == 0) {
            noPollTxt.setVisibility(View.VISIBLE);
        } else {
            noPollTxt.setVisibility(View.GONE);
        }
        System.out.println("pollModels on Success = " + pollModels.size());
        // The adapter is built once per view, only for a non-empty first result; later successes
        // leave the list as it was.
        if (adapter == null && pollModels.size() > 0) {
            adapter = new PollAdapter(getActivity(), pollModels, new PollAdapter.IPollAdapter() {
                @Override
                public void onItemClick(PollModel mPollModel) {
                    String str_isanswered = mPollModel.getIs_answered();
                    System.out.println("is_answered = " + str_isanswered);
                    // Only "1" opens the results screen; "0" and any other value, such as "2",
                    // open the poll for answering.
                    if (str_isanswered.equalsIgnoreCase("0")) {

                        Intent pollDetailIntent = new Intent(getActivity(), PollDetailActivity.class);
                        pollDetailIntent.putExtra("POLL_MODEL_DETAIL", mPollModel);
                        startActivity(pollDetailIntent);
                        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                    }else if (str_isanswered.equalsIgnoreCase("1")) {
                        Intent getpollAns = (new Intent(getActivity(), GetPollAnsActivity.class));
                        getpollAns.putExtra("POLL_MODEL_DETAIL", mPollModel);
                        startActivity(getpollAns);
                        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                    }else{
                        Intent pollDetailIntent = new Intent(getActivity(), PollDetailActivity.class);
                        pollDetailIntent.putExtra("POLL_MODEL_DETAIL", mPollModel);
                        startActivity(pollDetailIntent);
                        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                    }
                }
            });
            // Attached once per view, when the first non-empty result arrives.
            mPollquestionList.setAdapter(adapter);
        }
        // The dialog is hidden whether or not a list was built.
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onFail(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        System.out.println("errorMessage = " + errorMessage);
        // The server's error text is shown to the user as is.
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
        // A timeout shows the generic internet error instead of a server message.
        Utility.showAlertDialog(getActivity(), null, getString(R.string.internet_error), null);
    }

    @Override
    public void onClick(View v) {

    }
}
