/*
 * Shows one user's profile followed by that user's posts in a single list, and lets the viewer
 * change the profile picture, name and email. Loading runs as a chain: onViewCreated requests the
 * profile, the profile callback stores the UserModel at the head of allProfilData and asks for
 * posts from offset 0, and each posts response appends to that list and either builds the adapter
 * or refreshes it. Scrolling to the end asks for more posts from the offset the last response
 * returned. Any save of the profile resets the list and adapter and restarts the chain, and the
 * boolean passed with each profile request is true only when the shown user id matches the stored
 * logged-in id, ignoring case.
 */
package com.evdabex.localreporterpune.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.PostDetailsActivity;
import com.evdabex.localreporterpune.adapter.ProfileDetailAdapter;
import com.evdabex.localreporterpune.interactor.GetPostByUserInteractor;
import com.evdabex.localreporterpune.interactor.GetProfileDetailInteractor;
import com.evdabex.localreporterpune.interactor.SaveProfileInteracter;
import com.evdabex.localreporterpune.interfaces.EndlessRecyclerViewScrollListener;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.model.UserModel;
import com.evdabex.localreporterpune.utils.ImageUtility;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MyProfileFragment extends Fragment implements SaveProfileInteracter.ISaveProfileInteracter,
        GetProfileDetailInteractor.IGetProfileDetailInteractor,
        GetPostByUserInteractor.IGetPostByUserInteractor {
    /**
     * Progress dialog shown when a load or save starts and hidden by the callbacks that end it.
     */
    private Dialog progressBar;
    private RecyclerView rvTimeLine;

    /**
     * Request codes that tell onActivityResult whether the result came from the gallery picker or
     * the camera.
     */
    private static final int SELECT_IMAGE = 11;
    private static final int REQUEST_CAMERA = 12;

    /**
     * Last downloaded profile; its name and email are resent unchanged when only the picture is
     * replaced.
     */
    private UserModel userModel = new UserModel();
    /**
     * Offset for the next page of posts: -1 before the view exists, 0 after a fresh load starts,
     * then the value from each posts response.
     */
    private int postNo = -1;
    /**
     * Mixed list shared with the adapter: the UserModel first, then PostModel items in arrival
     * order.
     */
    private ArrayList<Object> allProfilData = new ArrayList<>();
    private ProfileDetailAdapter adapter;
    /**
     * Id of the profile being shown, read from the fragment arguments and reused by every request.
     */
    private String userId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        if (Utility.isConnected(getActivity())) {
            String lToken = UserSharePreferences.getInstance(getActivity()).getLoginToken();
            // Resetting the list, adapter and offset stops a recreated view from appending to the
            // previous list.
            allProfilData = new ArrayList<>();
            adapter = null;
            postNo = 0;
            Utility.showProgressBar(progressBar);
            // The fragment must be created with arguments holding KEY_USER_ID.
            userId = getArguments().getString("KEY_USER_ID");
            String userIdSharePreferences = UserSharePreferences.getInstance(getActivity()).getUSerId();
            // Own profile versus someone else's decides the flag sent with the profile request.
            if (userIdSharePreferences.equalsIgnoreCase(userId)) {
                new GetProfileDetailInteractor(this).makeRequest(userId, lToken, true);
            } else {
                new GetProfileDetailInteractor(this).makeRequest(userId, lToken, false);
            }
        } else {
            Utility.showNoConnectivityDialog(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(View view) {
        rvTimeLine = (RecyclerView) view.findViewById(R.id.rvTimeLine);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvTimeLine.setLayoutManager(layoutManager);
        progressBar = Utility.getProgressBar(getActivity());
        // The page number from the listener is ignored; the request uses postNo, so paging follows
        // the offset the server last returned.
        rvTimeLine.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                new GetPostByUserInteractor(MyProfileFragment.this).makeRequest(userId, postNo);
            }
        });
    }

    @Override
    public void onProfileDownloadedSuccess(String successMessage, UserModel userModel) {
        // Adding the profile before requesting posts keeps it at index 0, ahead of the first page.
        setUserModel(userModel);
        new GetPostByUserInteractor(this).makeRequest(userId, 0);
    }

    @Override
    public void onProfileDownloadedFail(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onGetPostListSuccess(ArrayList<PostModel> postModels, int postNo) {
        // Stored so the next onLoadMore continues from where this response ended.
        this.postNo = postNo;
        allProfilData.addAll(postModels);
        // A null adapter marks the first response after a reset; the adapter is built then, and
        // later responses only refresh it.
        if (adapter == null) {
            adapter = new ProfileDetailAdapter(getActivity(), allProfilData, new ProfileDetailAdapter.IProfileDetailAdapter() {
                @Override
                public void onItemClick(PostModel postModel) {
                    Intent postDetailsIntent = new Intent(getActivity(), PostDetailsActivity.class);
                    postDetailsIntent.putExtra("POST_MODEL", postModel);
                    startActivity(postDetailsIntent);
                    getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                }

                @Override
                public void reSendRequest() {
                    // Clearing the list and adapter makes the restarted profile-then-posts chain
                    // rebuild the screen from scratch.
                    allProfilData = new ArrayList<>();
                    adapter = null;
                    if (UserSharePreferences.getInstance(getActivity()).getUSerId().equalsIgnoreCase(userId)) {
                        new GetProfileDetailInteractor(MyProfileFragment.this).makeRequest(userId, UserSharePreferences.getInstance(getActivity()).getLoginToken(), true);
                    } else {
                        new GetProfileDetailInteractor(MyProfileFragment.this).makeRequest(userId, UserSharePreferences.getInstance(getActivity()).getLoginToken(), false);
                    }
                }

                @Override
                public void onProfileClick() {
                    Utility.showChooserDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // The permission result gates both pickers; item 0 opens the camera, 1
                            // the gallery, 2 just closes the dialog.
                            boolean result = Utility.checkPermission(getActivity());
                            dialog.dismiss();
                            if (item == 0) {
                                if (result)
                                    cameraIntent();
                            } else if (item == 1) {
                                if (result)
                                    imageFromGallery();
                            } else if (item == 2) {
                                dialog.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onNameEmailEdit(String name, String emailId, String imgPath) {
                    final String loginToken = UserSharePreferences.getInstance(getActivity()).getLoginToken();
                    // Only name, email and the image path are sent; the other fields go as empty
                    // strings.
                    new SaveProfileInteracter(MyProfileFragment.this).makeRequest(loginToken, name, "", emailId, "", "", imgPath);
                }
            });
            rvTimeLine.setAdapter(adapter);
            Utility.hideProgressBar(progressBar);
        } else {
            Utility.hideProgressBar(progressBar);
            // Later pages reuse the existing adapter and hand it the grown list.
            adapter.setNotifyDataSetChanged(allProfilData);
        }
    }

    @Override
    public void onGetPostListFail(String errorMessage) {
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, getString(R.string.internet_error), null);
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
        // Each call appends, so the profile appears once only if the list was reset before the
        // call.
        allProfilData.add(userModel);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void imageFromGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, SELECT_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pickers are ignored and nothing is sent.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case SELECT_IMAGE:
                    String selectedImagePath = ImageUtility.getPath(getActivity(), data.getData());
                    try {

                        Uri selectedImage = data.getData();
                        selectedImagePath = ImageUtility.getPath(getActivity(), selectedImage);
                        Bitmap bm = null;
                        try {
                            bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The picture is sent as JPEG at quality 60, Base64 encoded with the
                        // DEFAULT flags, which wrap lines.
                        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                        byte[] b = baos.toByteArray();
                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                        final String loginToken = UserSharePreferences.getInstance(getActivity()).getLoginToken();
                        Utility.showProgressBar(progressBar);
                        // The current name and email are passed back so that only the picture
                        // changes.
                        new SaveProfileInteracter(MyProfileFragment.this).makeRequest(loginToken, userModel.getFullName(), "", userModel.getEmailId(), "", "", encodedImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case REQUEST_CAMERA:
                    // With no output URI set, the camera returns a small bitmap in the "data"
                    // extra.
                    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                    byte[] b = baos.toByteArray();
                    String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                    final String loginToken = UserSharePreferences.getInstance(getActivity()).getLoginToken();
                    Utility.showProgressBar(progressBar);
                    new SaveProfileInteracter(MyProfileFragment.this).makeRequest(loginToken, userModel.getFullName(), "", userModel.getEmailId(), "", "", encodedImage);
                    break;
            }
        }
    }

    @Override
    public void onSaveProfileSuccessful(String successMessage) {
        // After a save the whole screen reloads; the progress dialog shown for the save stays up
        // until the posts response hides it.
        allProfilData = new ArrayList<>();
        allProfilData.clear();
        adapter = null;
        if (UserSharePreferences.getInstance(getActivity()).getUSerId().equalsIgnoreCase(userId)) {
            new GetProfileDetailInteractor(this).makeRequest(userId, UserSharePreferences.getInstance(getActivity()).getLoginToken(), true);
        } else {
            new GetProfileDetailInteractor(this).makeRequest(userId, UserSharePreferences.getInstance(getActivity()).getLoginToken(), false);
        }
    }

    @Override
    public void onSaveProfileFailure(String errorMessage) {
        Utility.showAlertDialog(getActivity(), null, errorMessage + "is itr success", null);
        // A failed save ends the flow, so the dialog is hidden here.
        Utility.hideProgressBar(progressBar);
    }
}
