/*
 * Lets the user edit their name, email and profile picture and sends them to the server.
 * onViewCreated fills the fields from a UserModel in the arguments and loads the current picture
 * over the network. Tapping the picture area opens a chooser that starts the camera or the
 * gallery, and onActivityResult puts the result straight into imgProfilePic. Save reads the fields
 * and encodes as base64 whatever imgProfilePic shows at that moment, so the picture on screen is
 * the one uploaded. SaveProfileInteracter answers through the three callbacks at the end, which
 * hide the progress dialog that Save showed.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.customview.RoundedNetworkImageView;
import com.evdabex.localreporterpune.interactor.SaveProfileInteracter;
import com.evdabex.localreporterpune.model.UserModel;
import com.evdabex.localreporterpune.network.AppController;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.utils.ImageUtility;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

public class EditMyProfileFragment extends Fragment implements View.OnClickListener, SaveProfileInteracter.ISaveProfileInteracter {
    private RelativeLayout rlAddImage;
    private RoundedNetworkImageView imgProfilePic;
    private ImageView imgCamera;
    private EditText etUserName, etEmailId;
    private TextView tvSave, tvCancel;
    private Dialog  progressBar;
    /**
     * Argument key under which the caller supplies a serializable UserModel to prefill the form.
     */
    public static final String USER_MODEL = "USER_MODEL";
    /**
     * The two request codes tell onActivityResult which launched activity is answering: 12 for the
     * camera and 11 for the gallery.
     */
    private static final int REQUEST_CAMERA = 12;
    private static final int SELECT_IMAGE = 11;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // Without arguments the fields stay empty and the picture keeps the thumbnail set in init.
        // When arguments exist they must hold a UserModel with a non-null image string, or the
        // calls below throw.
        if(getArguments() != null) {
            UserModel userModel = (UserModel) getArguments().getSerializable(USER_MODEL);
            etUserName.setText(userModel.getFullName());
            etEmailId.setText(userModel.getEmailId());
            // An empty image string falls back to the default image URL from BaseUrls.
            if (!userModel.getUserImage().equalsIgnoreCase("")) {
                ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
                String url = userModel.getUserImage();
                // The Volley listener shows a platform play icon while loading and an alert icon
                // on error; setImageUrl then binds the same URL to the view.
                mImageLoader.get(url, ImageLoader.getImageListener(imgProfilePic,
                        android.R.drawable.ic_media_play,
                        android.R.drawable.ic_dialog_alert));
                if (url.length() > 0) {
                    imgProfilePic.setImageUrl(url, mImageLoader);
                }
            } else {
                String url = BaseUrls.getInstance().getDefaultImageUrl();
                ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
                mImageLoader.get(url, ImageLoader.getImageListener(imgProfilePic,
                        android.R.drawable.ic_media_play,
                        android.R.drawable.ic_dialog_alert));
                if (url.length() > 0) {
                    imgProfilePic.setImageUrl(url, mImageLoader);
                }
                imgProfilePic.setDefaultImageResId(R.drawable.thumbnail);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(View view) {
        rlAddImage = (RelativeLayout) view.findViewById(R.id.rlAddImage);
        imgProfilePic = (RoundedNetworkImageView) view.findViewById(R.id.imgProfilePic);
        etUserName = (EditText) view.findViewById(R.id.etUserName);
        etEmailId = (EditText) view.findViewById(R.id.etEmailId);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvSave = (TextView) view.findViewById(R.id.tvSave);
        rlAddImage.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        progressBar = Utility.getProgressBar(getActivity());
        imgProfilePic.setDefaultImageResId(R.drawable.thumbnail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAddImage:
                Utility.showChooserDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The permission check runs for every choice, including the dismiss one.
                        // When it returns false for the camera or gallery choice, nothing is
                        // launched.
                        boolean result = Utility.checkPermission(getActivity());
                        // Position 0 starts the camera, 1 opens the gallery and 2 only closes the
                        // dialog.
                        if (item == 0) {
                            if (result)
                                cameraIntent();
                        } else if (item == 1) {
                            if (result) {
                                imageFromGallery();
                            }
                        } else if (item == 2) {
                            dialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.tvCancel:
                // Closes the whole host activity without saving.
                getActivity().finish();
                break;
            case R.id.tvSave:
                String loginToken = UserSharePreferences.getInstance(getActivity()).getLoginToken();
                // Fields are sent as typed, without trimming or validation; an empty name or email
                // goes to the server unchanged.
                String emailId = etEmailId.getText().toString();
                String fulName = etUserName.getText().toString();
                if (Utility.isConnected(getActivity())) {
                    Utility.showProgressBar(progressBar);
                    // The arguments are token, full name, an empty string, email, two empty
                    // strings and the picture as base64. The picture is taken from what the view
                    // currently shows, whether loaded, picked or captured.
                    new SaveProfileInteracter(this).makeRequest(loginToken, fulName,"", emailId,"","",ImageUtility.getBase64String(imgProfilePic));
                }else{
                    Utility.showNoConnectivityDialog(getActivity());
                }
                break;

        }
    }
    private void cameraIntent()
    {
        // Without an output URI the camera app returns only a small bitmap in the "data" extra,
        // which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }
    public void imageFromGallery()
    {
        // The pick lists the images in the shared (external) media store, where the user's photos
        // are.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_IMAGE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the current picture unchanged.
        if (resultCode == Activity.RESULT_OK)
        {

            switch (requestCode)
            {
                case SELECT_IMAGE:
                    ImageUtility.getPath(getActivity(), data.getData());
                    try
                    {
                        // The gallery URI is shown directly in the view; any exception while doing
                        // so is printed and otherwise ignored.
                        Uri selectedImageUri = data.getData();
                        imgProfilePic.setImageURI(selectedImageUri);
                    } catch (Exception e)
                    {

                        e.printStackTrace();
                    }
                    break;

                case REQUEST_CAMERA:
                    // Reads the small bitmap the camera returned; this is the image Save later
                    // encodes.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    imgProfilePic.setImageBitmap(photo);
                    break;

            }
        }
    }

    @Override
    public void onSaveProfileSuccessful(String successMessage) {
        Utility.hideProgressBar(progressBar);
        // The screen closes only after the user dismisses the success message.
        Utility.showAlertDialog(getActivity(), null, successMessage, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onSaveProfileFailure(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        // The form stays open with its values so the user can try again.
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
        // Timeouts show the app's own internet error string rather than a server message.
        Utility.showAlertDialog(getActivity(), null, getString(R.string.internet_error), null);
    }
}
