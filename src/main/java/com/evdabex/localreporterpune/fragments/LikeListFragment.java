/*
 * Lists, page by page, the entries that GetSupportInteractor returns for one post, and opens a
 * user's profile when an entry is tapped. The post id comes from the KEY_POST_ID argument. The
 * paging cursor is commentNo, a string that starts at "0" and is replaced by the value the server
 * sends with each page. onViewCreated and onResume both reset the cursor and adapter and request
 * the first page, while scrolling near the end of the list asks for the next page.
 * onCommentDownloadSuccessfully builds the adapter for the first page and appends later pages to
 * the same list.
 */
package com.evdabex.localreporterpune.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.MyProfileActivity;
import com.evdabex.localreporterpune.adapter.LikeAdapter;
import com.evdabex.localreporterpune.customview.RoundedNetworkImageView;
import com.evdabex.localreporterpune.interactor.GetSupportInteractor;
import com.evdabex.localreporterpune.interfaces.EndlessRecyclerViewScrollListener;
import com.evdabex.localreporterpune.model.CommentModel;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class LikeListFragment extends Fragment implements GetSupportInteractor.IGetSupportInteractor {
    private Dialog progressBar;
    private RecyclerView rvComment;
    private EditText etComment;
    private ImageView imgCamera;
    private RoundedNetworkImageView imgProfilePic;
    private ArrayList<CommentModel> allCommentList;
    private String postId = "";
    /**
     * Cursor sent with each request; only onCommentDownloadSuccessfully updates it.
     */
    private String commentNo = "0";
    /**
     * Null means the next successful response is treated as the first page and gets a new adapter.
     */
    private LikeAdapter commentAdapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_like, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // KEY_POST_ID must be in the arguments; it selects which post's entries are loaded.
        postId = getArguments().getString("KEY_POST_ID");
        commentAdapter = null;
        commentNo = "0";
        if (Utility.isConnected(getActivity())) {
            Utility.showProgressBar(progressBar);
            new GetSupportInteractor(this).makeRequest(postId, "" + commentNo);
        } else
            Utility.showNoConnectivityDialog(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // While allCommentList or the RecyclerView's adapter is still null, the calls below throw
        // and the catch block skips this reload.
        try {
            if (Utility.isConnected(getActivity())) {
                Utility.showProgressBar(progressBar);
                commentNo = "0";
                commentAdapter = null;
                // Clearing the list and notifying the current adapter empties the screen before
                // the fresh first page arrives. The null adapter makes that page build a new one.
                allCommentList.clear();
                rvComment.getAdapter().notifyDataSetChanged();
                new GetSupportInteractor(this).makeRequest(postId, "" + commentNo);
            } else
                Utility.showNoConnectivityDialog(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(View view) {
        rvComment = (RecyclerView) view.findViewById(R.id.rvComment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvComment.setLayoutManager(layoutManager);
        rvComment.setLayoutManager(layoutManager);

        progressBar = Utility.getProgressBar(getActivity());
        etComment = (EditText) view.findViewById(R.id.etComment);
        RelativeLayout llEdtComment = (RelativeLayout) view.findViewById(R.id.llEdtComment);
        // The comment input row is hidden, so this screen only lists entries.
        llEdtComment.setVisibility(View.GONE);

        rvComment.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (Utility.isConnected(getActivity())) {
                    Utility.showProgressBar(progressBar);
                    // Sends the current cursor, so the next page follows the last one received.
                    new GetSupportInteractor(LikeListFragment.this).makeRequest(postId, "" + commentNo);
                } else
                    Utility.showNoConnectivityDialog(getActivity());
            }
        });
    }

    private void customLoadMoreDataFromApi(int page) {
        if (Utility.isConnected(getActivity())) {
            Utility.showProgressBar(progressBar);
            new GetSupportInteractor(this).makeRequest(postId, "" + commentNo);
        } else
            Utility.showNoConnectivityDialog(getActivity());
    }

    @Override
    public void onCommentDownloadSuccessfully(ArrayList<CommentModel> commentModels, String commentNo) {
        // The cursor from the response is stored first, so the next scroll request continues from
        // it.
        this.commentNo = commentNo;
        if (commentAdapter == null) {
            commentAdapter = new LikeAdapter(getActivity(), commentModels, new LikeAdapter.ICommentAdapter() {
                @Override
                public void onItemClick(CommentModel commentModelPos) {
                    // Tapping an entry opens MyProfileActivity with that entry's user id under
                    // KEY_USER_ID.
                    Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                    intent.putExtra("KEY_USER_ID", commentModelPos.getUserId());
                    startActivity(intent);
                }

            }, true);
            // allCommentList keeps the first page's list so that later pages can be appended to
            // it.
            allCommentList = commentModels;
            rvComment.setAdapter(commentAdapter);
        } else {
            // Appended rows are reported as a range that starts at the old count: 20 shown plus 10
            // new gives an insert of 10 rows at position 20.
            int curSize = commentAdapter.getItemCount();
            allCommentList.addAll(commentModels);
            commentAdapter.notifyItemRangeInserted(curSize, commentModels.size());
        }
        Utility.hideProgressBar(progressBar);

    }

    @Override
    public void onCommentDownloadFailure(String errorMessage) {
        // Failure and timeout show the given message in an alert and close the dialog; the list
        // keeps the rows it already had.
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onTimeout(String timeoutError) {
        Utility.showAlertDialog(getActivity(), null, timeoutError, null);
        Utility.hideProgressBar(progressBar);
    }
}
