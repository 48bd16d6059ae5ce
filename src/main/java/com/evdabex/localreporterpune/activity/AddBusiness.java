package com.evdabex.localreporterpune.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
public class AddBusiness extends AppCompatActivity implements View.OnClickListener, AddBusinessInteractor.IAddBusinessInteractor {

    private static final int REQUEST_CAMERA = 0, SELECT_IMAGE = 1;
    private EditText etUserName, etBusinessName, etBusinessCategory, etMobileNo, etAddress, etEmailId, etWebsite, etDescription;
    private final ArrayList<Object> pictures = new ArrayList<>();
    private MultiImageAdapter imageAdapter;
    private Dialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_business);
        setToolBar();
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
                pictures.remove(image);
                imageAdapter.notifyDataSetChanged();
            }
        });
        rvImages.setAdapter(imageAdapter);

        findViewById(R.id.tvAddImage).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        progressBar = Utility.getProgressBar(this);
    }

    /** The plain title bar of PostListActivity, titled "Add Business", with a back arrow. */
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        findViewById(R.id.llimagSearch).setVisibility(View.INVISIBLE);
        findViewById(R.id.llPlus).setVisibility(View.INVISIBLE);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ((RelativeLayout) toolbar.findViewById(R.id.rlSerach)).setVisibility(View.GONE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/TCB_____.TTF"));
        tvTitle.setText(getString(R.string.add_business));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddImage:
                Utility.showChooserDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        boolean result = Utility.checkPermission(AddBusiness.this);
                        if (item == 0 && result) {
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else if (item == 1 && result) {
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), SELECT_IMAGE);
                        } else if (item == 2) {
                            dialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.btnSubmit:
                if (Utility.isConnected(this)) {
                    Utility.showProgressBar(progressBar);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == SELECT_IMAGE && data.getData() != null) {
                imageAdapter.notifyDataSetChangedAdd(data.getData());
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                imageAdapter.notifyDataSetChangedAdd((Bitmap) data.getExtras().get("data"));
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBusinessAddedSuccessfully(String message) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(this, null, message, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void onBusinessAddFailure(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(this, null, errorMessage, null);
    }

    @Override
    public void onTimeOut() {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(this, null, getString(R.string.internet_error), null);
    }
}
