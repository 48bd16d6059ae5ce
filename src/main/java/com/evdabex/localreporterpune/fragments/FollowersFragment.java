/*
 * Shows a paged list of users tied to a user id, reusing the comment screen's layout and
 * CommentAdapter rows. The user id, and a boolean that picks which list to fetch, come from the
 * arguments. The first page is requested in onResume and later pages when the endless scroll
 * listener fires, each time with the cursor the previous response returned. Tapping a row opens
 * MyProfileActivity for that row's user; the comment input is hidden, so the list is read-only.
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
import com.evdabex.localreporterpune.adapter.CommentAdapter;
import com.evdabex.localreporterpune.customview.RoundedNetworkImageView;
import com.evdabex.localreporterpune.interactor.GetFollowersInteractor;
import com.evdabex.localreporterpune.interfaces.EndlessRecyclerViewScrollListener;
import com.evdabex.localreporterpune.model.CommentModel;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class FollowersFragment extends Fragment implements GetFollowersInteractor.IGetSupportInteractor {
    private EditText etComment;
    private ImageView imgCamera;
    private RoundedNetworkImageView imgProfilePic;
    private RecyclerView rvComment;
    private Dialog progressBar;
    private String commentNo = "0";
    private CommentAdapter commentAdapter = null;
    private ArrayList<CommentModel> allCommentList = new ArrayList<>();
    /**
     * Read from KEY_FOLLOW_USERS and passed unchanged to every GetFollowersInteractor request,
     * which picks the list from it.
     */
    private boolean isFollowing = false;
    /**
     * Set from KEY_USER_ID in onViewCreated, which runs before onResume first fetches.
     */
    private String userId = "0";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as the comment screen; init hides its input row.
        return inflater.inflate(R.layout.fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // Requires an arguments bundle; without one this line throws.
        isFollowing = getArguments().getBoolean("KEY_FOLLOW_USERS");
        userId = getArguments().getString("KEY_USER_ID");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because loading happens here and not in onViewCreated, each return to the screen
        // refetches from the first page. The null adapter makes the next response build a new
        // adapter and attach it in place of the old one.
        commentAdapter = null;
        commentNo = "0";
        if (Utility.isConnected(getActivity())) {
            Utility.showProgressBar(progressBar);
            // Answers arrive in onCommentDownloadSuccessfully, onCommentDownloadFailure or
            // onTimeout, and each of these hides the dialog.
            new GetFollowersInteractor(this).makeRequest(userId, "" + commentNo, isFollowing);
        } else {
            Utility.showNoConnectivityDialog(getActivity());
        }
    }

    private void init(View view) {
        rvComment = (RecyclerView) view.findViewById(R.id.rvComment);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvComment.setLayoutManager(layoutManager);
        progressBar = Utility.getProgressBar(getActivity());
        etComment = (EditText) view.findViewById(R.id.etComment);
        RelativeLayout llEdtComment = (RelativeLayout) view.findViewById(R.id.llEdtComment);
        llEdtComment.setVisibility(View.GONE);
        rvComment.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (Utility.isConnected(getActivity())) {
                    Utility.showProgressBar(progressBar);
                    // Uses the cursor stored by the last successful response, so each page follows
                    // on from the one before. The listener's page and count arguments are unused.
                    new GetFollowersInteractor(FollowersFragment.this).makeRequest(userId, "" + commentNo, isFollowing);
                } else {
                    Utility.showNoConnectivityDialog(getActivity());
                }
            }
        });
    }

    @Override
    public void onCommentDownloadSuccessfully(ArrayList<CommentModel> commentModels, String commentNo) {
        // The next-page cursor is whatever the server returned with this page.
        this.commentNo = commentNo;
        if (commentAdapter == null) {
            // Built only for the first page after a reset. The last argument is false here, where
            // the comment screen passes true.
            commentAdapter = new CommentAdapter(getActivity(), commentModels, new CommentAdapter.ICommentAdapter() {
                @Override
                public void onItemClick(CommentModel commentModel) {
                    Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                    intent.putExtra("KEY_USER_ID", commentModel.getUserId());
                    startActivity(intent);
                }
            }, false);
            // later pages are appended to the list the adapter shows
            allCommentList = commentModels;
            rvComment.setAdapter(commentAdapter);
        } else {
            // Example: with 15 rows shown and 15 arriving, positions 15 to 29 are announced as
            // inserted.
            int curSize = commentAdapter.getItemCount();
            allCommentList.addAll(commentModels);
            commentAdapter.notifyItemRangeInserted(curSize, commentModels.size());
        }
        Utility.hideProgressBar(progressBar);
    }


    @Override
    public void onCommentDownloadFailure(String errorMessage) {
        // An empty message from the interactor is replaced with fallback text, so the alert is
        // never blank.
        if (errorMessage.equalsIgnoreCase("")) {
            errorMessage = "Comment Download Failure";
        }
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onTimeout(String timeoutError) {
        // Timeouts get the same kind of fallback when their message is empty.
        if (timeoutError.equalsIgnoreCase("")) {
            timeoutError = "Comment Download Failure timeoutError";
        }
        Utility.showAlertDialog(getActivity(), null, timeoutError, null);
        Utility.hideProgressBar(progressBar);
    }
}
