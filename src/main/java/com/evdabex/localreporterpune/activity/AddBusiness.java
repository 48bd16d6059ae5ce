/*
 * The form collects eight text fields and a horizontal strip of pictures. Submit sends them all
 * with the login token, and the interactor answers through one of three callbacks on this
 * activity. The progress dialog opens just before the request, and each callback hides it first,
 * so every outcome ends with the dialog closed and a message shown. No field is checked here:
 * whatever is typed, empty included, goes to the request as it is. Pictures come in through
 * onPicturePicked and leave when the user taps one in the strip.
 */
package com.evdabex.localreporterpune.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.adapter.MultiImageAdapter;
import com.evdabex.localreporterpune.interactor.AddBusinessInteractor;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

/**
 * The business enquiry form (opened from the drawer when logged in): the submitter's name, the
 * business's name, category, phone, address, e-mail, website, description and pictures, sent with
 * AddBusinessInteractor.
 */
public class AddBusiness extends PicturePickerActivity implements View.OnClickListener, AddBusinessInteractor.IAddBusinessInteractor {

    private EditText etUserName, etBusinessName, etBusinessCategory, etMobileNo, etAddress, etEmailId, etWebsite, etDescription;
    /**
     * The list the picture strip's adapter is built on; the tap callback below removes from it
     * directly.
     */
    private final ArrayList<Object> pictures = new ArrayList<>();
    private MultiImageAdapter imageAdapter;
    private Dialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_business);
        setToolBar(getString(R.string.add_business));
        etUserName = (EditText) findViewById(R.id.etUserName);
        etBusinessName = (EditText) findViewById(R.id.etBusinessName);
        etBusinessCategory = (EditText) findViewById(R.id.etBusinessCategory);
        etMobileNo = (EditText) findViewById(R.id.etMobileNo);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etEmailId = (EditText) findViewById(R.id.etEmailId);
        etWebsite = (EditText) findViewById(R.id.etWebsite);
        etDescription = (EditText) findViewById(R.id.etDescription);

        RecyclerView rvImages = (RecyclerView) findViewById(R.id.rvImages);
        rvImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new MultiImageAdapter(this, pictures, new MultiImageAdapter.IMultiImageAdapter() {
            @Override
            public void onItemClick(Object image) {
                // A tap removes the tapped picture from the list given to the adapter and redraws
                // the strip; ArrayList.remove takes out only the first equal element.
                pictures.remove(image);
                imageAdapter.notifyDataSetChanged();
            }
        });
        rvImages.setAdapter(imageAdapter);

        findViewById(R.id.tvAddImage).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        progressBar = Utility.getProgressBar(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddImage:
                choosePicture();
                break;
            case R.id.btnSubmit:
                // Connectivity is checked first so the progress dialog never opens without a
                // request behind it; offline, only the no-connectivity dialog shows and nothing is
                // sent.
                if (Utility.isConnected(this)) {
                    Utility.showProgressBar(progressBar);
                    // The arguments follow the interactor's order: token, the submitter's name,
                    // then business name, category, phone, address, e-mail, website and
                    // description. The pictures go as a new list copied from the adapter's, so
                    // later taps on the strip do not change the list handed to the request.
                    new AddBusinessInteractor(this).makeRequest(UserSharePreferences.getInstance(this).getLoginToken(),
                            etUserName.getText().toString(), etBusinessName.getText().toString(),
                            etBusinessCategory.getText().toString(), etMobileNo.getText().toString(),
                            etAddress.getText().toString(), etEmailId.getText().toString(),
                            etWebsite.getText().toString(), etDescription.getText().toString(),
                            new ArrayList<>(imageAdapter.getImages()));
                } else {
                    Utility.showNoConnectivityDialog(this);
                }
                break;
        }
    }

    @Override
    protected void onPicturePicked(Object image) {
        // The picked Uri or camera Bitmap goes to the adapter through notifyDataSetChangedAdd, and
        // then the strip is redrawn; no cap on the number of pictures is applied in this form.
        imageAdapter.notifyDataSetChangedAdd(image);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessAddedSuccessfully(String message) {
        Utility.hideProgressBar(progressBar);
        // The form closes only when the user dismisses the server's success message, so the
        // message is always seen before the screen goes.
        Utility.showAlertDialog(this, null, message, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void onBusinessAddFailure(String errorMessage) {
        // On failure the form stays open with everything typed still in place, so the user can
        // correct it and submit again.
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(this, null, errorMessage, null);
    }

    @Override
    public void onTimeOut() {
        // A time-out is reported with the app's own internet error text, as there is no server
        // message to show.
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(this, null, getString(R.string.internet_error), null);
    }
}
