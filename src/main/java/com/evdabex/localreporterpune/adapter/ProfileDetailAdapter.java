/*
 * Feeds a RecyclerView with a mixed list: each UserModel entry becomes a profile header row, and
 * every other entry is bound as a PostModel row. The header holder routes all its taps through one
 * onClick. The profile owner can edit the name or picture through the IProfileDetailAdapter
 * callbacks. Other users can view the full picture, follow or unfollow, and open the points or
 * follower screens. The adapter itself is the FollowUserInteractor listener: each request shows
 * the shared progress dialog and each of the three callbacks hides it. The context must be an
 * Activity, because several paths cast it to one.
 */
package com.evdabex.localreporterpune.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.FollowersNFollowerActivity;
import com.evdabex.localreporterpune.activity.FullImageActivity;
import com.evdabex.localreporterpune.activity.UserPointActivity;
import com.evdabex.localreporterpune.customview.RoundedNetworkImageView;
import com.evdabex.localreporterpune.interactor.FollowUserInteractor;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.model.UserModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.utils.ImageUtility;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class ProfileDetailAdapter extends RecyclerView.Adapter implements FollowUserInteractor.IFollowUserInteractor {

    /**
     * Any item that is not a UserModel gets OTHER and is cast to PostModel in onBindViewHolder, so
     * the list may hold only these two types.
     */
    private static final int HEADER = 1;
    private static final int OTHER = 2;
    /**
     * One dialog shared by every follow request; it is shown before makeRequest and hidden in
     * onFollowSuccess, onFollowFail and onTimeout.
     */
    private final Dialog progressbar;
    /**
     * The adapter keeps the caller's list reference, not a copy, and the setters below replace it
     * wholesale.
     */
    private ArrayList<Object> itemList;
    private final IProfileDetailAdapter iProfileDetailAdapter;
    private final Context context;
    private Bitmap imageBitmap;
    private Uri selectedImageUri;

    /**
     * Replaces the whole list and rebinds every row, including the header.
     */
    public void setNotifyDataSetChanged(ArrayList<Object> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    public void setNotifyProfileChanged(ArrayList<Object> itemList,Uri selectedImageUri) {
        this.itemList=itemList;
        notifyDataSetChanged();
    }

    public void setNotifyProfileChanged(Bitmap imageBitmap){
        this.imageBitmap=imageBitmap;
        notifyDataSetChanged();
    }

    /**
     * The progress dialog is built once per adapter from the given context.
     */
    public ProfileDetailAdapter(Context context, ArrayList<Object> itemList,
                                IProfileDetailAdapter iProfileDetailAdapter) {
        this.context = context;
        this.itemList = itemList;
        this.iProfileDetailAdapter = iProfileDetailAdapter;
        progressbar = Utility.getProgressBar(context);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of [UserModel, PostModel, PostModel] yields HEADER, OTHER, OTHER.
        return itemList.size() > 0 && itemList.get(position) instanceof UserModel ? HEADER : OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // getItemViewType yields only HEADER or OTHER, so one of the two branches always fills
        // viewHolder.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == HEADER) {

            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.profile_header, viewGroup, false);
            viewHolder = new ViewHolderHeader(v1);

        } else if (viewType == OTHER) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.treading_row_type1, viewGroup, false);
            viewHolder = new ViewHolder1(v1);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Switches on the holder's own type, which matches the branch chosen in
        // onCreateViewHolder, so each cast below fits its holder.
        switch (viewHolder.getItemViewType()) {
            case HEADER:
                ViewHolderHeader vheader = (ViewHolderHeader) viewHolder;

                UserModel userModel=(UserModel)itemList.get(position);
                vheader.setUserModel(userModel);

                break;
            case OTHER:
                final ViewHolder1 vh1 = (ViewHolder1) viewHolder;
                // The listener is set again on every bind, so a recycled row reports the post at
                // its new position; itemList is read when the tap happens.
                vh1.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iProfileDetailAdapter.onItemClick((PostModel) itemList.get(position));
                    }
                });
                vh1.setData((PostModel) itemList.get(position));
                break;

        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onFollowSuccess(String successMessage) {
        // The dialog is hidden first, so it does not stay up after any response.
        Utility.hideProgressBar(progressbar);
        // Asks the host to reload; the follow buttons change only when a fresh UserModel is bound
        // through setUserModel.
        iProfileDetailAdapter.reSendRequest();
        Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFollowFail(String errorMessage) {
        Utility.hideProgressBar(progressbar);
        Utility.showAlertDialog(context, null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressbar);
        // A timeout shows the app's generic internet-error string rather than a server message.
        Utility.showAlertDialog(context, null, context.getString(R.string.internet_error), null);
    }


    /**
     * A post row showing the post's first image, its author's full name and its title.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        private final ImageView imgProfilePic;
        private final TextView tvTitle;
        private final TextView tvPostBy;
        private TextView label1;
        private TextView label2;
        private View view;
        public ViewHolder1(View v) {
            super(v);
            // Row container that onBindViewHolder attaches the item click to.
            view = v.findViewById(R.id.rlPostListRow);
            imgProfilePic = (ImageView) v.findViewById(R.id.imgProfilePic);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvPostBy = (TextView) v.findViewById(R.id.tvPostBy);
        }

        public void setData(PostModel postModel) {
            // A post with no images clears the picture a recycled row last showed.
            if (postModel.getPostImages().size() > 0) {
                // Only the first image is shown, and BaseUrls turns the stored image entry into a
                // full URL.
                ImageUtility.setImage(BaseUrls.getInstance().getPostImages(postModel.getPostImages().get(0)), imgProfilePic, context);
            } else {
                Glide.clear(imgProfilePic);
            }
            tvPostBy.setText(postModel.getFullName());
            tvTitle.setText(postModel.getPostTitle());
        }
    }


    /**
     * Profile header that serves as one click listener for all its tappable views and dispatches
     * on view id. setUserModel must run before any tap, because every branch reads userModel.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final LinearLayout edt_edtName;
        private final LinearLayout llRatingText;
        private final RatingBar rating;
        private final TextView tvRatingText;
        private final EditText etUesrName;
        private final TextView btnFollow;
        private final TextView btnUnFollow;
        private final TextView tvPostCount;
        private final TextView tvFollowingCount;
        private final TextView tvFollowersCount;
        private final ImageView imgShare;
        private final LinearLayout llfollowing;
        private final LinearLayout llfollowers;
        private ImageView imgCamera;
        private RelativeLayout rlAddImage;
        private RoundedNetworkImageView imgProfilePic;
        private TextView tvUesrName;
        private UserModel userModel;

        public ViewHolderHeader(View view) {
            super(view);
            tvRatingText=(TextView)view.findViewById(R.id.tvRatingText);
            imgCamera = (ImageView) view.findViewById(R.id.imgCamera);
            rlAddImage = (RelativeLayout) view.findViewById(R.id.rlAddImage);
            tvUesrName = (TextView) view.findViewById(R.id.tvUesrName);
            etUesrName = (EditText) view.findViewById(R.id.etUserName);
            rating=(RatingBar)view.findViewById(R.id.rating);
            btnFollow=(TextView)view.findViewById(R.id.btnFollow);
            btnUnFollow=(TextView)view.findViewById(R.id.btnUnFollow);
            tvPostCount=(TextView)view.findViewById(R.id.tvPostCount);
            tvFollowingCount=(TextView)view.findViewById(R.id.tvFollowingCount);
            tvFollowersCount=(TextView)view.findViewById(R.id.tvFollowersCount);
            imgShare=(ImageView)view.findViewById(R.id.imgShare);
            imgProfilePic=(RoundedNetworkImageView)view.findViewById(R.id.imgProfilePic);
            edt_edtName=(LinearLayout)view.findViewById(R.id.edt_edtName);
            edt_edtName.setOnClickListener(this);
            llRatingText=(LinearLayout)view.findViewById(R.id.llRatingText);
            llfollowing=(LinearLayout)view.findViewById(R.id.llfollowing);
            llfollowers=(LinearLayout)view.findViewById(R.id.llfollowers);
            llfollowing.setOnClickListener(this);
            llfollowers.setOnClickListener(this);
            tvUesrName.setOnClickListener(this);
            rlAddImage.setOnClickListener(this);
            btnFollow.setOnClickListener(this);
            btnUnFollow.setOnClickListener(this);
            imgShare.setOnClickListener(this);
            rating.setOnClickListener(this);
            llRatingText.setOnClickListener(this);

            // The header starts in read mode; tapping the name swaps in the EditText for the
            // owner.
            tvUesrName.setVisibility(View.VISIBLE);
            etUesrName.setVisibility(View.GONE);

            etUesrName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the Done action saves; any other action returns false, so default
                    // handling goes on.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Utility.hideKeyboard((Activity)context);
                        // Sends the edited name, an empty email and the current picture encoded as
                        // Base64 from the image view, so the picture is resent with every name
                        // save.
                        iProfileDetailAdapter.onNameEmailEdit(etUesrName.getText().toString(),"",ImageUtility.getBase64String(imgProfilePic));
                        // The confirmation is queued 25 ms later on this thread's looper and does
                        // not wait for any reply to the save.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.showAlertDialog(context,null,"Save Successfully",null);
                            }
                        }, 25);

                        handled = true;
                    }
                    return handled;
                }
            });


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()
                    ) {
                case R.id.rlAddImage:
                    // Owner is decided by a case-insensitive id match: the owner picks a new
                    // picture through the host, while anyone else gets a full-screen viewer with a
                    // one-item URL list.
                    String userId= UserSharePreferences.getInstance(context).getUSerId();
                    if (userModel.getUserId().equalsIgnoreCase(userId)){

                    iProfileDetailAdapter.onProfileClick();}
                    else{context.startActivity(new Intent(context, FullImageActivity.class).putExtra("URL",getImagesUrlList(userModel.getUserImage())));
                    }
                    break;

                case R.id.imgShare:
                    // The shared text and subject are fixed and do not depend on the shown
                    // profile; any exception from starting the chooser is caught.
                    try {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://www.google.co.in/"+" \n\n";
                    i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                    context.startActivity(Intent.createChooser(i, "choose one"));


                } catch(Exception e) {
                }

                    break;
                case R.id.tvUesrName:
                case R.id.edt_edtName:
                    // Only the owner edits the name, as only the owner edits the picture.
                    if (userModel.getUserId().equalsIgnoreCase(UserSharePreferences.getInstance(context).getUSerId())) {
                        tvUesrName.setVisibility(View.GONE);
                        etUesrName.setVisibility(View.VISIBLE);
                    }
                    break;

                // The rating bar and the rating text both open UserPointActivity with the whole
                // UserModel under KEY_USER_ID.
                case R.id.rating:
                    context.startActivity(new Intent(context,
                            UserPointActivity.class).putExtra("KEY_USER_ID",userModel));

                    break;
                // Same target as the rating bar, but only this path adds the slide-left
                // transition.
                case R.id.llRatingText:
                    context.startActivity(new Intent(context,
                            UserPointActivity.class).putExtra("KEY_USER_ID",userModel));
                    ((Activity) context).overridePendingTransition(R.anim.fragment_slide_left_enter,
                            R.anim.fragment_slide_left_exit);
                    break;
                case R.id.btnFollow:
                    // When logged out, only a dialog appears and no request is sent. When logged
                    // in, the dialog is shown, then a follow request (true) goes out with the
                    // adapter as listener.
                    if (UserSharePreferences.getInstance(context).isLogin()) {
                        String loginToken = UserSharePreferences.getInstance(context).getLoginToken();
                        Utility.showProgressBar(progressbar);
                        Boolean isFollow=true;
                        new FollowUserInteractor(ProfileDetailAdapter.this).makeRequest(loginToken,userModel.getUserId(),isFollow);
                    } else {
                        Utility.showAlertClickDialog(context, null, "You need to login", null);
                    }
                    break;
                case R.id.btnUnFollow:
                    // Mirrors the follow case with false, so the same interactor callbacks hide
                    // the dialog.
                    if (UserSharePreferences.getInstance(context).isLogin()) {
                        String loginToken = UserSharePreferences.getInstance(context).getLoginToken();
                        Utility.showProgressBar(progressbar);
                        Boolean isFollow=false;
                        new FollowUserInteractor(ProfileDetailAdapter.this).makeRequest(loginToken,userModel.getUserId(),isFollow);
                    }
                    else {
                        Utility.showAlertClickDialog(context, null, "You need to login", null);
                    }
                    break;
                // Both rows open the same activity with only the user id, so nothing tells it
                // which list was tapped.
                case R.id.llfollowing:
                case R.id.llfollowers:
                    context.startActivity(new Intent(context,
                            FollowersNFollowerActivity.class).
                            putExtra("KEY_USER_ID",userModel.getUserId()));
                    ((Activity) context).overridePendingTransition(R.anim.fragment_slide_left_enter,
                            R.anim.fragment_slide_left_exit);
                    break;
            }

        }

        /**
         * Each bind shows at most one follow button, the one that matches the shown user, so a
         * rebound header keeps no button left over from an earlier bind.
         */
        public void setUserModel(UserModel userModel) {
            // Kept for onClick, which reads the id, image and the whole model from it.
            this.userModel = userModel;

            String userId = UserSharePreferences.getInstance(context).getUSerId();

            // The owner gets the camera icon and a clickable name, with no follow buttons. For
            // anyone else, isFollow chooses Unfollow or Follow, the name is not clickable and the
            // keyboard is hidden.
            if (userModel.getUserId().equalsIgnoreCase(userId)){
                imgCamera.setVisibility(View.VISIBLE);
                tvUesrName.setClickable(true);
                btnFollow.setVisibility(View.GONE);
                btnUnFollow.setVisibility(View.GONE);
                }
            else {
                imgCamera.setVisibility(View.GONE);
            if(userModel.isFollow())
                {
                btnUnFollow.setVisibility(View.VISIBLE);
                btnFollow.setVisibility(View.GONE);
            }
            else {
                btnFollow.setVisibility(View.VISIBLE);
                btnUnFollow.setVisibility(View.GONE);
                }
                Utility.hideKeyboard((Activity) context);
            tvUesrName.setClickable(false);
            }

            // An empty full name leaves both name views with whatever text they already held.
            if (!userModel.getFullName().equalsIgnoreCase("")) {
                tvUesrName.setText(userModel.getFullName());
                etUesrName.setText(userModel.getFullName());
            }


            // The level goes through its string form and is parsed to a float; a level of 3 gives
            // "3", a rating of 3.0 and the text "Citizen Reporter Level 3".
            float ratingValue= Float.parseFloat((String.valueOf(userModel.getUserLevel())));
            rating.setRating(ratingValue);

            tvRatingText.setText("Citizen Reporter Level "+userModel.getUserLevel());

            String url = userModel.getUserImage();
            // An empty URL leaves the image view as it was.
            if (!url.equalsIgnoreCase("")) {
                UserSharePreferences.getInstance(context).getLoginToken();
                ImageUtility.setRoundImage(url, imgProfilePic);
            }

            // The counts go straight to setText as the model returns them.
            tvFollowersCount.setText(userModel.getFollower());
            tvFollowingCount.setText(userModel.getFollowCount());
            tvPostCount.setText(userModel.getPostCount());
        }

    }
    /**
     * Wraps one URL in a single-element list for FullImageActivity's "URL" extra.
     */
    private ArrayList<String> getImagesUrlList(String rowimages) {
        ArrayList<String> images = new ArrayList<>();
        images.add(rowimages);
     return images;
    }
    /**
     * Host callbacks for a row tap, a name save, the owner's picture tap and a reload after a
     * follow change.
     */
    public interface IProfileDetailAdapter {
        void onItemClick(PostModel post);
        void onNameEmailEdit(String fullname,String email,String profileImage);

        void onProfileClick();
        void reSendRequest();

    }
}
