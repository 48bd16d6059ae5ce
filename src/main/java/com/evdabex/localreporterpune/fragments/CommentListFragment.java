/*
 * Shows the comments on one post as a paged list and lets a logged-in user add a comment. The post
 * id comes from the arguments. GetCommentInteractor fetches one page for a cursor and answers in
 * onCommentDownloadSuccessfully with the rows and the cursor for the next page, which the endless
 * scroll listener reuses as the user nears the end. Sending goes through AddCommentInteractor; on
 * success the parent's counts are refreshed and the list is rebuilt from the first page. One
 * progress dialog is shown before each request and hidden by the callbacks, though when online the
 * add-success path leaves it showing for the reload.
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
import android.widget.Toast;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.MyProfileActivity;
import com.evdabex.localreporterpune.adapter.CommentAdapter;
import com.evdabex.localreporterpune.customview.RoundedNetworkImageView;
import com.evdabex.localreporterpune.interactor.AddCommentInteractor;
import com.evdabex.localreporterpune.interactor.GetCommentInteractor;
import com.evdabex.localreporterpune.interfaces.EndlessRecyclerViewScrollListener;
import com.evdabex.localreporterpune.model.CommentModel;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class CommentListFragment extends Fragment implements GetCommentInteractor.IGetCommentInteractor, AddCommentInteractor.IAddCommentInteractor {
    private EditText etComment;
    private ImageView imgCamera, imgSend;
    private RoundedNetworkImageView imgProfilePic;
    private RecyclerView rvComment;
    private Dialog progressBar;
    /**
     * Paging cursor sent with each fetch. "0" asks for the first page, and each successful fetch
     * replaces it with the value the server returned, so the next scroll-triggered fetch continues
     * from there.
     */
    private String commentNo = "0";
    /**
     * Empty until onViewCreated reads it from the arguments; every get and add request uses it.
     */
    private String postId = "";
    private CommentAdapter commentAdapter = null;
    /**
     * After the first page it refers to the same list object handed to the adapter's constructor,
     * and later pages are added to it.
     */
    private ArrayList<CommentModel> allCommentList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // Requires arguments carrying KEY_POST_ID; without an arguments bundle getArguments()
        // returns null and this line throws.
        postId = getArguments().getString("KEY_POST_ID");
        // Resetting here makes a recreated view start over: the cursor goes back to the first page
        // and the first response builds a fresh adapter.
        commentAdapter = null;
        commentNo = "0";
        if (Utility.isConnected(getActivity())) {
            Utility.showProgressBar(progressBar);
            new GetCommentInteractor(this).makeRequest(postId, "" + commentNo);
        } else {
            Utility.showNoConnectivityDialog(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(View view) {
        rvComment = (RecyclerView) view.findViewById(R.id.rvComment);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvComment.setLayoutManager(layoutManager);
        // Built in init so it exists before any request shows it; every callback hides this same
        // dialog.
        progressBar = Utility.getProgressBar(getActivity());
        etComment = (EditText) view.findViewById(R.id.etComment);
        RelativeLayout llEdtComment = (RelativeLayout) view.findViewById(R.id.llEdtComment);
        llEdtComment.setVisibility(View.VISIBLE);
        imgSend = (ImageView) view.findViewById(R.id.imgSend);
        // Fires when scrolling nears the end of the rows the layout manager holds. The page number
        // it passes is not used; the server cursor in commentNo decides what comes next.
        rvComment.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (Utility.isConnected(getActivity())) {
                    Utility.showProgressBar(progressBar);
                    new GetCommentInteractor(CommentListFragment.this).makeRequest(postId, "" + commentNo);
                } else {
                    Utility.showNoConnectivityDialog(getActivity());
                }
            }
        });
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                // Checks run in this order: login, then non-empty text, then connectivity, and a
                // request is sent only when all pass. A comment made only of spaces is trimmed to
                // empty and gets the "Please Enter Comment" alert.
                String loginToken = UserSharePreferences.getInstance(getActivity()).getLoginToken();
                String comment = etComment.getText().toString().trim();
                if (UserSharePreferences.getInstance(getActivity()).isLogin()) {
                    if (!comment.equalsIgnoreCase("")) {
                        if (Utility.isConnected(getActivity())) {
                            Utility.showProgressBar(progressBar);
                            // Disabled while the request runs and enabled again when the answer,
                            // a failure or a timeout comes back.
                            etComment.setEnabled(false);
                            // The answer arrives in onCommentSuccessfully, onCommentFailed or the
                            // no-argument onTimeout.
                            new AddCommentInteractor(CommentListFragment.this).makeRequest(postId, comment, loginToken);
                        } else {
                            Utility.showNoConnectivityDialog(getActivity());
                        }
                    } else
                        Utility.showAlertDialog(getActivity(), null, "Please Enter Comment ", null);
                } else {
                    Utility.showAlertClickDialog(getActivity(), null, "You need to login", null);
                }
            }
        });
    }

    @Override
    public void onCommentDownloadSuccessfully(ArrayList<CommentModel> commentModels, String commentNo) {
        // The cursor for the next page comes from the response rather than from counting rows
        // here.
        this.commentNo = commentNo;
        // A null adapter marks the first page since the last reset; the adapter is built around
        // this page and attached to the RecyclerView.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(getActivity(), commentModels, new CommentAdapter.ICommentAdapter() {
                @Override
                public void onItemClick(CommentModel commentModel) {
                    Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                    intent.putExtra("KEY_USER_ID", commentModel.getUserId());
                    startActivity(intent);
                }
            }, true);
            // Points at the list the adapter was built with, so the addAll on later pages extends
            // that same list.
            allCommentList = commentModels;
            rvComment.setAdapter(commentAdapter);
        } else {
            // Example: with 20 rows shown and 10 new ones, the list grows to 30 and positions 20
            // to 29 are announced as inserted, so only those rows are bound.
            int curSize = commentAdapter.getItemCount();
            allCommentList.addAll(commentModels);
            commentAdapter.notifyItemRangeInserted(curSize, commentModels.size());
        }
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onCommentDownloadFailure(String errorMessage) {
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onTimeout(String timeoutError) {
        Utility.showAlertDialog(getActivity(), null, timeoutError, null);
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onCommentSuccessfully(String successMessage) {
        Toast.makeText(getActivity(), successMessage, Toast.LENGTH_SHORT).show();
        ((PostDetailsFragment) getParentFragment()).loadCounts();
        etComment.setEnabled(true);
        if (Utility.isConnected(getActivity())) {
            Utility.showProgressBar(progressBar);
            // Resets to the first page. The cursor returns to "0" and the adapter reference is
            // dropped so the next success builds a new one. The old list is emptied and the
            // still-attached adapter is told, so no stale rows show while the reload runs.
            commentNo = "0";
            commentAdapter = null;
            allCommentList.clear();
            if (rvComment.getAdapter() != null) rvComment.getAdapter().notifyDataSetChanged();
            new GetCommentInteractor(this).makeRequest(postId, commentNo);
        } else {
            Utility.hideProgressBar(progressBar);
            Utility.showNoConnectivityDialog(getActivity());
        }
        // Runs in both branches, so the sent text is cleared even when the reload cannot start.
        etComment.setText("");
    }

    @Override
    public void onCommentFailed(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        etComment.setEnabled(true);
        Utility.hideKeyboard(getActivity());
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
        etComment.setEnabled(true);
        Utility.showAlertDialog(getActivity(), null, getString(R.string.internet_error), null);
        Utility.hideKeyboard(getActivity());
    }
}
