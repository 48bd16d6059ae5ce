/*
 * At start the screen asks for the ward list and the campaign list at once, and each answer fills
 * its spinner when it arrives. submitPost reads the spinner positions back as indexes into those
 * same lists, so a post can only be sent once the ward list has loaded. Submitting checks the
 * fields in a fixed order and stops at the first one missing. It then checks connectivity, opens
 * the progress dialog and hands everything to AddPostInteractor. Pictures and the expiry date are
 * optional and are sent as they stand.
 */
package com.evdabex.localreporterpune.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.adapter.CampaignAdapter;
import com.evdabex.localreporterpune.adapter.MultiImageAdapter;
import com.evdabex.localreporterpune.interactor.AddPostInteractor;
import com.evdabex.localreporterpune.interactor.CampaignNameInteractor;
import com.evdabex.localreporterpune.interactor.WardListInteractor;
import com.evdabex.localreporterpune.model.CampaignModel;
import com.evdabex.localreporterpune.model.WardModel;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;
import com.evdabex.localreporterpune.utils.Validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Creates a public problem or campaign post: title, description, address, ward, campaign, the
 * ward-problem flag, an expiry date and up to four pictures. On success PostUnderActivity opens.
 */
public class AddPostActivity extends PicturePickerActivity implements View.OnClickListener,
        AddPostInteractor.IAddPostInteractor, WardListInteractor.IWardListInteractor,
        CampaignNameInteractor.ICampaignNameInteractor, MultiImageAdapter.IMultiImageAdapter {

    /**
     * The picture cap, checked both before the chooser opens and again when a picture arrives.
     */
    private static final int MAX_IMAGES = 4;
    /** post_type of a public problem post and of a campaign post. */
    private static final String PUBLIC_POST = "1";
    private static final String CAMPAIGN_POST = "2";

    private EditText etTitle, etDescription, etAddress;
    private Spinner spWard, spCampaign;
    private RadioButton rbCampaignPost;
    private CheckBox cbWardProblem;
    private TextView tvExpireDate;
    private Dialog progressBar;
    private MultiImageAdapter multiImageAdapter;
    /**
     * Holds the chosen pictures in the order they were picked; the adapter is built on it, and its
     * size is what the cap is checked against.
     */
    private final ArrayList<Object> imageList = new ArrayList<Object>();
    /**
     * Kept in the same order as the ward spinner's entries, so a spinner position is also an index
     * into this list; campaignList follows the same rule for its spinner.
     */
    private final ArrayList<WardModel> wardList = new ArrayList<WardModel>();
    private final ArrayList<CampaignModel> campaignList = new ArrayList<CampaignModel>();
    /**
     * Stays empty until a date is picked, and is sent as it is if none was.
     */
    private String expireDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        setToolBar(getString(R.string.add_post_title));
        init();

        // The two list requests run independently, and their answers may arrive in either order.
        // Offline, neither runs, both spinners stay empty, and a later submit stops at the ward
        // check.
        if (Utility.isConnected(this)) {
            new WardListInteractor(this).makeRequest();
            new CampaignNameInteractor(this).makeRequest();
        } else {
            Utility.showNoConnectivityDialog(this);
        }
    }

    private void init() {
        etTitle = (EditText) findViewById(R.id.etTitle);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etAddress = (EditText) findViewById(R.id.etAddress);
        spWard = (Spinner) findViewById(R.id.spWard);
        spCampaign = (Spinner) findViewById(R.id.spCampaign);
        rbCampaignPost = (RadioButton) findViewById(R.id.rbCampaignPost);
        cbWardProblem = (CheckBox) findViewById(R.id.cbWardProblem);
        tvExpireDate = (TextView) findViewById(R.id.tvExpireDate);
        progressBar = Utility.getProgressBar(this);

        ((RadioGroup) findViewById(R.id.rgPostType)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The campaign can only be chosen for a campaign post.
                spCampaign.setVisibility(checkedId == R.id.rbCampaignPost ? View.VISIBLE : View.GONE);
            }
        });

        RecyclerView rvImages = (RecyclerView) findViewById(R.id.rvImages);
        rvImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        multiImageAdapter = new MultiImageAdapter(this, imageList, this);
        rvImages.setAdapter(multiImageAdapter);

        tvExpireDate.setOnClickListener(this);
        findViewById(R.id.btnAddPicture).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvExpireDate:
                // The date picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker counts months from zero, hence month + 1: March arrives as 2
                        // and is written 03. The padding gives a four-digit year and two-digit
                        // month and day, and Locale.US keeps the digits ASCII whatever the device
                        // language.
                        expireDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                        tvExpireDate.setText(expireDate);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btnAddPicture:
                // With four pictures already chosen the chooser does not open; the user is told
                // the limit instead.
                if (imageList.size() >= MAX_IMAGES) {
                    Utility.showAlertDialog(this, null, getString(R.string.add_post_max_pictures), null);
                    break;
                }
                choosePicture();
                break;
            case R.id.btnSubmit:
                submitPost();
                break;
            default:
                break;
        }
    }

    /**
     * The three text fields are trimmed, so input made only of spaces counts as empty.
     */
    private void submitPost() {
        String title = etTitle.getText().toString().trim();
        String description = etDescription.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        boolean isCampaign = rbCampaignPost.isChecked();

        String error = null;
        if (Validator.isEmpty(title)) {
            error = getString(R.string.add_post_enter_title);
        } else if (Validator.isEmpty(description)) {
            error = getString(R.string.add_post_enter_description);
        } else if (Validator.isEmpty(address)) {
            error = getString(R.string.add_post_enter_address);
        } else if (spWard.getSelectedItemPosition() < 0 || wardList.isEmpty()) {
            error = getString(R.string.add_post_select_ward);
        } else if (isCampaign && (spCampaign.getSelectedItemPosition() < 0 || campaignList.isEmpty())) {
            error = getString(R.string.add_post_select_campaign);
        }
        // Only the first missing item is reported: with an empty title and an empty address, the
        // user sees just the title message.
        if (error != null) {
            Utility.showAlertDialog(this, null, error, null);
            return;
        }
        // Connectivity is checked after validation, so an offline user still learns first which
        // fields are missing.
        if (!Utility.isConnected(this)) {
            Utility.showNoConnectivityDialog(this);
            return;
        }
        Utility.hideKeyboard(this);
        Utility.showProgressBar(progressBar);
        // The checks above make both positions valid indexes, because each spinner was filled from
        // its list in the same order.
        String wardNo = wardList.get(spWard.getSelectedItemPosition()).getWardNo();
        String campaignId = isCampaign ? campaignList.get(spCampaign.getSelectedItemPosition()).getId() : "";
        // The post type is "2" for a campaign and "1" otherwise, and the ward-problem box becomes
        // 1 or 0. The pictures go as a new list copied from the adapter's.
        new AddPostInteractor(this).makeRequest(UserSharePreferences.getInstance(this).getLoginToken(), description, title,
                address, wardNo, isCampaign ? CAMPAIGN_POST : PUBLIC_POST, campaignId,
                new ArrayList<String>(multiImageAdapter.getImages()), expireDate, cbWardProblem.isChecked() ? 1 : 0);
    }

    @Override
    protected void onPicturePicked(Object image) {
        // A picture that arrives when four are already in the list is dropped, which covers a pick
        // that reaches here after the cap was met.
        if (imageList.size() < MAX_IMAGES) {
            multiImageAdapter.notifyDataSetChangedAdd(image);
            multiImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(Object image) {
        // The remove icon of a picture.
        imageList.remove(image);
        // After the tapped picture is removed from the list, the strip is redrawn.
        multiImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(ArrayList<WardModel> wardModelList) {
        // Clearing first means a repeated answer replaces the wards instead of appending to them,
        // which keeps the list and the spinner positions in step.
        wardList.clear();
        wardList.addAll(wardModelList);
        ArrayList<String> wardNames = new ArrayList<String>();
        for (WardModel wardModel : wardList) {
            wardNames.add(wardModel.getWardName());
        }
        // Each spinner entry is a ward's name, at the same index as its WardModel.
        spWard.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_item, wardNames));
    }

    @Override
    public void onFail(String errorMessage) {
        // After a failed ward request the spinner stays empty, so a later submit stops at the ward
        // check.
        Utility.showAlertDialog(this, null, errorMessage, null);
    }

    @Override
    public void onGetCampaignName(ArrayList<CampaignModel> campaignModels) {
        campaignList.clear();
        campaignList.addAll(campaignModels);
        // CampaignAdapter is built on campaignList itself, so its positions match the list's.
        spCampaign.setAdapter(new CampaignAdapter(this, campaignList));
    }

    @Override
    public void onFailedToGetCampaignName(String errorMessage) {
        Utility.showAlertDialog(this, null, errorMessage, null);
    }

    @Override
    public void onPostAddedSuccessFully(String message) {
        Utility.hideProgressBar(progressBar);
        // The server's message is not shown: the user goes straight to PostUnderActivity, and the
        // form finishes so that back does not return to it.
        startActivity(new Intent(this, PostUnderActivity.class));
        overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        finish();
    }

    @Override
    public void onPostAddFailure(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(this, null, errorMessage, null);
    }

    @Override
    public void onTimeOut() {
        // This is the submit's time-out, so the dialog the submit opened is hidden before the
        // message.
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(this, null, getString(R.string.internet_error), null);
    }

    @Override
    public void onTimeout() {
        // The second time-out callback shows the same message but leaves the progress dialog
        // alone, since only a submit opens it.
        Utility.showAlertDialog(this, null, getString(R.string.internet_error), null);
    }
}
