/*
 * Builds the post screen in onViewCreated from the serialized PostModel. It fills the text views,
 * a picture pager with its dot indicator, a YouTube player in flVideo and a child list of comments
 * or supporters. On every resume GetCommentLikeCountInteractor fetches the counts with this user's
 * support and bookmark flags, and onSuccess writes them into the tabs, the buttons, isSupported
 * and isBookmarked. The support and bookmark buttons need a login and a connection; they show the
 * progress dialog and call their interactor. Their callbacks hide the dialog and reload the
 * counts, and a support also refreshes the supporters list when it is showing.
 */
package com.evdabex.localreporterpune.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.FullImageActivity;
import com.evdabex.localreporterpune.activity.MyProfileActivity;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.activity.PostListActivity;
import com.evdabex.localreporterpune.adapter.SamplePagerAdapter;
import com.evdabex.localreporterpune.customview.CircleIndicator;
import com.evdabex.localreporterpune.interactor.BookmarkInteractor;
import com.evdabex.localreporterpune.interactor.GetCommentLikeCountInteractor;
import com.evdabex.localreporterpune.interactor.SupportPostInteractor;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;
import com.evdabex.localreporterpune.youtube.Config;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;

/**
 * Shows one post from the "POST_MODEL" argument: its pictures, video, text, author and source
 * link, the support and bookmark buttons with the counts from the server, and below them its
 * comments or its supporters. Without a model the screen stays empty.
 */
public class PostDetailsFragment extends Fragment implements View.OnClickListener, GetCommentLikeCountInteractor.IGetCommentLikeCountInteractor, SupportPostInteractor.ISupportPostInteractor, BookmarkInteractor.IBookmarkInteractor {

    /**
     * Read by PostDetailsActivity on back: while the video is fullscreen, back only leaves
     * fullscreen. videoPlayer is set once the player is ready, before it can go fullscreen.
     */
    public boolean isFullScreen;
    public YouTubePlayer videoPlayer;
    private PostModel postModel;
    /**
     * Created once in init; shown only for support and bookmark requests, and hidden by their
     * success, failure and timeout callbacks.
     */
    private Dialog progressBar;
    private ViewPager viewpager;
    private CircleIndicator indicator;
    private View llPostImages, flVideo;
    private TextView tvPostTitle, tvPostType, tvPostBy, tvPostDate, tvPostAddress, tvPostWard, tvPostDescription, tvSourceLink, tvComments, tvSupporters;
    private Button btnSupport, btnBookmark;
    /** The current state from the server; SupportPostInteractor is handed it as is. */
    private boolean isSupported = false, isBookmarked = false;
    /**
     * True while the supporters list is below the post; a successful support uses it to rebuild
     * that list.
     */
    private boolean showingSupporters = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        if (getArguments() != null) {
            // Stays null when there are no arguments or the key is missing; the next check turns
            // that into a blank screen.
            postModel = (PostModel) getArguments().getSerializable(PostDetailsActivity.POST_MODEL);
        }
        if (postModel == null) {
            // INVISIBLE keeps the layout's space but shows nothing; returning here matters because
            // setData and showList read postModel.
            view.setVisibility(View.INVISIBLE);
            return;
        }
        setData();
        // On a recreation the child fragment manager restores the list that was shown, so only a
        // first creation places the comments list.
        if (savedInstanceState == null) {
            showList(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and state are asked again on every resume, so they follow a login or a comment
        // made meanwhile.
        loadCounts();
    }

    private void init(View view) {
        // Runs before the model is read, so the views and click listeners exist even when the
        // screen ends up blank.
        progressBar = Utility.getProgressBar(getActivity());
        llPostImages = view.findViewById(R.id.llPostImages);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);
        flVideo = view.findViewById(R.id.flVideo);
        tvPostTitle = (TextView) view.findViewById(R.id.tvPostTitle);
        tvPostType = (TextView) view.findViewById(R.id.tvPostType);
        tvPostBy = (TextView) view.findViewById(R.id.tvPostBy);
        tvPostDate = (TextView) view.findViewById(R.id.tvPostDate);
        tvPostAddress = (TextView) view.findViewById(R.id.tvPostAddress);
        tvPostWard = (TextView) view.findViewById(R.id.tvPostWard);
        tvPostDescription = (TextView) view.findViewById(R.id.tvPostDescription);
        tvSourceLink = (TextView) view.findViewById(R.id.tvSourceLink);
        tvComments = (TextView) view.findViewById(R.id.tvComments);
        tvSupporters = (TextView) view.findViewById(R.id.tvSupporters);
        btnSupport = (Button) view.findViewById(R.id.btnSupport);
        btnBookmark = (Button) view.findViewById(R.id.btnBookmark);
        tvPostType.setOnClickListener(this);
        tvPostBy.setOnClickListener(this);
        tvSourceLink.setOnClickListener(this);
        tvComments.setOnClickListener(this);
        tvSupporters.setOnClickListener(this);
        btnSupport.setOnClickListener(this);
        btnBookmark.setOnClickListener(this);
        // The counts show a dash until the server's reply arrives.
        tvComments.setText(getString(R.string.comments_count, "-"));
        tvSupporters.setText(getString(R.string.supporters_count, "-"));
    }

    private void setData() {
        tvPostTitle.setText(postModel.getPostTitle());
        setText(tvPostDescription, postModel.getPostDescription());
        setText(tvPostAddress, postModel.getPostAddress());
        setText(tvPostDate, postModel.getLastUpdate());
        // getWordNo(), getFullName() and getPostType() are called on directly, so the model must
        // carry non-null strings for them. An empty ward number gives an empty text, which setText
        // hides.
        setText(tvPostWard, postModel.getWordNo().equalsIgnoreCase("") ? "" : getString(R.string.ward_no, postModel.getWordNo()));
        // As in the post lists, a post by "admin" shows no author line.
        setText(tvPostBy, postModel.getFullName().equalsIgnoreCase("admin") || postModel.getFullName().equalsIgnoreCase("") ? "" : getString(R.string.posted_by, postModel.getFullName()));
        // The bookmark and profile lists carry no video, and the profile list no source link.
        setText(tvSourceLink, TextUtils.isEmpty(postModel.getSourceLink()) ? "" : TextUtils.isEmpty(postModel.getSourceLinkTitle()) ? postModel.getSourceLink() : postModel.getSourceLinkTitle());
        // The same titles PostListActivity gives the list this link opens.
        if (postModel.getPostType().equalsIgnoreCase("1")) {
            // Type "1" is labelled ward problem or public feeds according to the model's flag;
            // tapping the label opens that list.
            tvPostType.setText(postModel.getWardProblem() ? getString(R.string.ward_problem) : getString(R.string.public_feeds));
        } else {
            // Type "2" is a campaign; any other type leaves the label empty and hidden, so it
            // cannot be tapped.
            setText(tvPostType, postModel.getPostType().equalsIgnoreCase("2") ? getString(R.string.campaign) : "");
        }

        // Pictures are relative paths; the pager and the full-screen viewer take full URLs.
        final ArrayList<String> images = new ArrayList<>();
        // With no pictures the list stays empty and the whole picture block is hidden.
        if (postModel.getPostImages() != null) {
            for (int i = 0; i < postModel.getPostImages().size(); i++) {
                images.add(BaseUrls.getInstance().getPostImages(postModel.getPostImages().get(i)));
            }
        }
        if (images.size() > 0) {
            SamplePagerAdapter adapter = new SamplePagerAdapter(images);
            adapter.setItemClickListener(new SamplePagerAdapter.ISamplePagerAdapter() {
                @Override
                public void onClick() {
                    // A tap on any page opens the full-screen viewer with the whole list of URLs
                    // under "URL".
                    Intent intent = new Intent(getActivity(), FullImageActivity.class);
                    intent.putExtra("URL", images);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                }
            });
            viewpager.setAdapter(adapter);
            // Comes after setAdapter, because the indicator reads the page count from the pager's
            // adapter when it is attached.
            indicator.setViewPager(viewpager);
        } else {
            llPostImages.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(postModel.getVideoUrl())) {
            flVideo.setVisibility(View.VISIBLE);
            // A new player fragment goes into flVideo through the child fragment manager, then is
            // initialized with the API key; the callbacks below run once setup ends.
            YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.flVideo, playerFragment).commit();
            playerFragment.initialize(Config.YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                    // Kept in the public field once ready, and the fullscreen listener keeps
                    // isFullScreen in step with the player.
                    videoPlayer = player;
                    player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean fullscreen) {
                            isFullScreen = fullscreen;
                        }
                    });
                    // A restored player keeps the video it had; only a fresh one is cued, which
                    // loads the video without starting it.
                    if (!wasRestored) {
                        player.cueVideo(getVideoId(postModel.getVideoUrl()));
                    }
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                    // If the player cannot start, the video frame is hidden rather than left
                    // empty.
                    flVideo.setVisibility(View.GONE);
                }
            });
        }
    }

    /** Shows the text, or hides the view when there is none. */
    private void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** video_url is a YouTube link (".../watch?v=ID", "youtu.be/ID") or the video id itself. */
    private String getVideoId(String videoUrl) {
        String id = videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
        if (id.contains("v=")) {
            // The part after "v=" is the id, so "watch?v=abc123&t=10" becomes "abc123&t=10".
            id = id.substring(id.indexOf("v=") + 2);
        }
        // Dropping everything from the first "&" removes further parameters, leaving "abc123".
        return id.split("&")[0];
    }

    /** Puts the comments or the supporters of the post below it, the chosen tab highlighted. */
    private void showList(boolean supporters) {
        showingSupporters = supporters;
        // A new list fragment is made on each call, so switching tabs or refreshing after a
        // support always builds a fresh list for KEY_POST_ID.
        Fragment fragment = supporters ? new LikeListFragment() : new CommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_POST_ID", postModel.getPostId());
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.flPostChild, fragment).commit();
        tvComments.setBackgroundColor(supporters ? Color.TRANSPARENT : ContextCompat.getColor(getActivity(), R.color.overlay));
        tvSupporters.setBackgroundColor(supporters ? ContextCompat.getColor(getActivity(), R.color.overlay) : Color.TRANSPARENT);
    }

    /**
     * Also callable from within this package; does nothing without a model or a connection. The
     * reply, with this user's support and bookmark flags from the login token, arrives in
     * onSuccess.
     */
    void loadCounts() {
        if (postModel != null && Utility.isConnected(getActivity())) {
            new GetCommentLikeCountInteractor(this).makeRequest(postModel.getPostId(), UserSharePreferences.getInstance(getActivity()).getLoginToken());
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order. The two tabs, the author, the type label and the source link
        // work without a login; only the support and bookmark buttons reach the login and
        // connection checks.
        if (v == tvComments || v == tvSupporters) {
            showList(v == tvSupporters);
        } else if (v == tvPostBy) {
            // The author's profile opens by user id; the line is hidden for admin posts, so those
            // have no profile link.
            Intent intent = new Intent(getActivity(), MyProfileActivity.class);
            intent.putExtra("KEY_USER_ID", postModel.getUserId());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        } else if (v == tvPostType) {
            // Opens the list this post belongs to, by its type and ward-problem flag.
            Intent intent = new Intent(getActivity(), PostListActivity.class);
            intent.putExtra(PostListActivity.POST_TYPE, postModel.getPostType());
            intent.putExtra(PostListActivity.IS_WARD_PROBLEM, postModel.getWardProblem());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        } else if (v == tvSourceLink) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // The link view is hidden when the source link is empty, so a tap always has a link to
            // open.
            browserIntent.setData(Uri.parse(postModel.getSourceLink()));
            startActivity(browserIntent);
        } else if (!UserSharePreferences.getInstance(getActivity()).isLogin()) {
            // Support and bookmark both need a logged-in user.
            Utility.showAlertClickDialog(getActivity(), null, "You need to login", null);
        } else if (!Utility.isConnected(getActivity())) {
            Utility.showNoConnectivityDialog(getActivity());
        } else {
            // The dialog stays up until one of the support or bookmark callbacks below hides it.
            Utility.showProgressBar(progressBar);
            String loginToken = UserSharePreferences.getInstance(getActivity()).getLoginToken();
            if (v == btnSupport) {
                new SupportPostInteractor(this).makeRequest(postModel.getPostId(), loginToken, isSupported);
            } else {
                // The bookmark request sends no state; the new flag is seen only through the count
                // reload after success.
                new BookmarkInteractor(this).makeRequest(postModel.getPostId(), loginToken);
            }
        }
    }

    @Override
    public void onSuccess(String commentLike, String commentCount, boolean is_bookmark, boolean is_support) {
        // commentLike is the supporters count and commentCount the comments count. Both flags
        // decide the button texts, and isSupported is what the next support tap sends.
        isSupported = is_support;
        isBookmarked = is_bookmark;
        tvComments.setText(getString(R.string.comments_count, commentCount));
        tvSupporters.setText(getString(R.string.supporters_count, commentLike));
        btnSupport.setText(isSupported ? R.string.unsupport : R.string.support);
        btnBookmark.setText(isBookmarked ? R.string.bookmarked : R.string.bookmark);
    }

    @Override
    public void onFail(String message) {
        // A failed count request only shows the message; the counts and buttons keep their last
        // values.
        Utility.showAlertDialog(getActivity(), null, message, null);
    }

    @Override
    public void onTimeout() {
        // The no-argument timeout also hides the dialog and shows the generic internet_error text.
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, getString(R.string.internet_error), null);
    }

    @Override
    public void onSuccessSupport(String message) {
        Utility.hideProgressBar(progressBar);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // Reloading the counts updates the support button and the supporters count. When the
        // supporters list is showing, it is replaced too, so it includes this change.
        loadCounts();
        if (showingSupporters) {
            showList(true);
        }
    }

    @Override
    public void onFailSupport(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onBookmarkedSuccess(String message) {
        Utility.hideProgressBar(progressBar);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // A bookmark does not change the lists below, so only the counts and the buttons are
        // reloaded.
        loadCounts();
    }

    @Override
    public void onBookmarkedFail(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout(String timeoutError) {
        // Timeout with a message from the interactor; hides the dialog like the other request
        // callbacks.
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, timeoutError, null);
    }
}
