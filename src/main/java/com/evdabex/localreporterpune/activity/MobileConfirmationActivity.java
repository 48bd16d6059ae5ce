/*
 * Signs a user in by phone number in two network steps. The submit button, or the keyboard's Done
 * action, sends the typed number through MobileConfirmationInteractor; on success a dialog
 * collects the OTP, which VerifyInteractor checks together with the Firebase token and the saved
 * number. The verify step runs only once READ_PHONE_STATE is granted, so validateOTP keeps the OTP
 * in a field, and either checkPermission or onRequestPermissionsResult sends it. Results come back
 * through the interactor callbacks, and each of them hides the shared progress dialog. A
 * successful verification saves the login token, user id and login flag to UserSharePreferences,
 * then opens LoginActivity.
 */
package com.evdabex.localreporterpune.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.interactor.MobileConfirmationInteractor;
import com.evdabex.localreporterpune.interactor.VerifyInteractor;
import com.evdabex.localreporterpune.model.UserModel;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;
import com.evdabex.localreporterpune.utils.Validator;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to its own views, and is also the callback target for both interactors, which receive
 * this activity when they are constructed.
 */
public class MobileConfirmationActivity extends AppCompatActivity implements  View.OnClickListener, MobileConfirmationInteractor.IMobileConfirmationInteractor, VerifyInteractor.IVerifyInteractor {
    private TextView btnSubmit;
    private EditText etMobileNo;
    private CheckBox checkTermCondition;
    private Context mContext;
    private TextView tvTermsCondition;
    private Dialog progressBar;
    /**
     * Holds the OTP typed in the dialog, starting empty. It is kept here because the permission
     * request returns asynchronously, and onRequestPermissionsResult must still be able to send
     * it.
     */
    private String otp = "";

    /**
     * Request code passed to every READ_PHONE_STATE request and matched in
     * onRequestPermissionsResult; any other code falls to the default branch there.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 121;
    private View mLayout;
    private TextView tvSkip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_mobile_confirmation_activity);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        mLayout = findViewById(R.id.lay_parent);
        mContext = this;
        init();
    }

    private void init() {
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        etMobileNo = (EditText) findViewById(R.id.etMobileNo);
        checkTermCondition = (CheckBox) findViewById(R.id.checkTermCondition);
        tvTermsCondition = (TextView) findViewById(R.id.tvTermsCondition);
        tvSkip=(TextView)findViewById(R.id.tvSkip);

        tvSkip.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // One progress dialog is created here and reused by showProgressBar and hideProgressBar
        // for both the number request and the verify request.
        progressBar = Utility.getProgressBar(this);
        tvTermsCondition.setOnClickListener(this);

        // The Done key on the number field runs the same lockout, checks and request as the submit
        // branch in onClick, so a change to one path has to be repeated in the other.
        etMobileNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the system still handles them normally.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;

                    // Submit is made unclickable for 2000 ms so a second request is not started
                    // straight away. The Timer thread cancels itself after its single run and
                    // re-enables the button through runOnUiThread, because views may only be
                    // changed on the UI thread.
                    btnSubmit.setClickable(false);
                    Utility.hideKeyboard(MobileConfirmationActivity.this);
                    final Timer buttonTimer = new Timer();
                    buttonTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            buttonTimer.cancel();
                            MobileConfirmationActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    btnSubmit.setClickable(true);
                                }
                            });
                        }
                    }, 2000);

                    // Checks run in order: empty number, unticked terms, then connectivity. Only
                    // when all three pass is the progress dialog shown and the request sent. Only
                    // a zero-length field counts as empty, so a field of spaces goes on to the
                    // request.
                    String mobileNo = etMobileNo.getText().toString();
                    if (mobileNo.equalsIgnoreCase("")) {
                        Utility.showAlertDialog(mContext, null, "Please Enter Mobile Number", null);
                    } else if (!checkTermCondition.isChecked()) {
                        Utility.hideKeyboard(MobileConfirmationActivity.this);
                        Utility.showAlertDialog(mContext, null, "Please Accept Terms & Condition", null);
                    } else if (Utility.isConnected(mContext)) {
                        showProgressBar();
                        MobileConfirmationInteractor interactor = new MobileConfirmationInteractor(MobileConfirmationActivity.this);
                        interactor.makeRequest(mobileNo);
                    } else {
                        Utility.showNoConnectivityDialog(mContext);
                    }
                }
                return handled;
            }
        });


    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.tvSkip:
                // CLEAR_TOP together with finish leaves this screen off the back stack, so
                // skipping moves on to MainActivity without signing in.
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                finish();

                break;
            case R.id.tvTermsCondition:
                // Unlike skip, this screen is not finished, so pressing back returns here with the
                // typed number and the checkbox as they were.
                startActivity(new Intent(this, TermsConditionActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                break;
            case R.id.btnSubmit:

                // Same 2000 ms lockout as the Done handler, re-enabled on the UI thread.
                btnSubmit.setClickable(false);
                final Timer buttonTimer = new Timer();
                buttonTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        buttonTimer.cancel();
                        MobileConfirmationActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                btnSubmit.setClickable(true);
                            }
                        });
                    }
                }, 2000);

                String mobileNo = etMobileNo.getText().toString();
                if (mobileNo.equalsIgnoreCase("")) {
                    Utility.showAlertDialog(mContext, null, "Please Enter Mobile Number", null);
                } else if (!checkTermCondition.isChecked()) {
                    Utility.hideKeyboard(this);
                    Utility.showAlertDialog(mContext, null, "Please Accept Terms & Condition", null);
                } else if (Utility.isConnected(mContext)) {
                    showProgressBar();
                    MobileConfirmationInteractor interactor = new MobileConfirmationInteractor(this);
                    interactor.makeRequest(mobileNo);
                } else {
                    Utility.showNoConnectivityDialog(mContext);
                }


                break;
        }
    }

    // Validate the user entered OTP
    private void validateOTP(String otp) {

        // An empty OTP stops here with an alert. The OTP dialog has already been dismissed, so the
        // number must be submitted again to get a new dialog.
        if (Validator.isEmpty(otp)) {
            Utility.showAlertDialog(MobileConfirmationActivity.this, "OPT Confirmation ", "Please Enter OTP", null);
            return;
        } else {
            // The OTP is saved before checkPermission because the verify request may only be sent
            // later, from onRequestPermissionsResult.
            this.otp = otp;
            checkPermission();
        }
    }

    /**
     * Sends the verify request at once when READ_PHONE_STATE is already granted. Otherwise it asks
     * for the permission, showing an explanation dialog first when the system says one should be
     * shown, and leaves sending to onRequestPermissionsResult.
     */
    private void checkPermission() {
        // Check if the phone state permission has been granted
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            // Permission is already available

            //get the mobile you need to send in request from shared preference
            //then make a call to service
            Utility.getDeviceID(this);
            // The number comes from preferences, written in onSendMobileNoSuccess, not from the
            // text field.
            String mobileNo = UserSharePreferences.getInstance(mContext).getMobileNo();

            /**
             * Fetch Firebase Notification Token
             */
            String token = FirebaseInstanceId.getInstance().getToken();
            String msg = getString(R.string.msg_token_fmt, token);
            // The token is stored here and then read back as gcmId below, so the request sends the
            // stored value.
            UserSharePreferences.getInstance(mContext).setNotificationToken(token);

            /**
             * Subscribe Topic
             */
            FirebaseMessaging.getInstance().subscribeToTopic("alluser");
            msg = getString(R.string.msg_subscribed, "alluser");

            /**
             * Verify OTP Code
             */
            String gcmId = UserSharePreferences.getInstance(mContext).getNotificationToken();
            if (Utility.isConnected(mContext)) {
                showProgressBar();
                VerifyInteractor interactor = new VerifyInteractor(MobileConfirmationActivity.this);
                interactor.makeRequest(otp, gcmId, mobileNo);
            } else {
                Utility.showNoConnectivityDialog(mContext);
            }

        } else {
            // Permission is missing and must be requested.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                // Tapping yes repeats the same request with the same code; cancelling the dialog
                // requests nothing, so no verify request is sent.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("Phone state permission is necessary");
                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(MobileConfirmationActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
            
            }

        }

    }


    /**
     * Runs after the system permission prompt. The token is stored whatever the outcome. Only a
     * grant sends the verify request, using the OTP saved by validateOTP. A denial shows a dialog
     * whose yes button asks again, which returns here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        switch (requestCode) {


            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                // checkPermission did not reach its token code on this path, so the token is
                // fetched and stored here.
                String gcmId = FirebaseInstanceId.getInstance().getToken();
                UserSharePreferences.getInstance(mContext).setNotificationToken(gcmId);

                // grantResults is empty when the prompt is cancelled, and that case is handled as
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted. Verify the OTP.
                    String mobileNo = UserSharePreferences.getInstance(mContext).getMobileNo();
                    if (Utility.isConnected(mContext)) {
                        showProgressBar();
                        VerifyInteractor interactor = new VerifyInteractor(MobileConfirmationActivity.this);
                        interactor.makeRequest(otp, gcmId, mobileNo);
                    } else {
                        Utility.showNoConnectivityDialog(mContext);
                    }
                } else {
                    // Permission request was denied.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Phone state permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MobileConfirmationActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                }
                break;


            default:
                break;
        }


    }


    /**
     * Called when the number is accepted. It saves the number for the verify step and opens an OTP
     * dialog that cannot be cancelled.
     */
    @Override
    public void onSendMobileNoSuccess(String successMessage) {
        hideProgressBar();
        // The number is read from the field when this callback runs, so the saved value is
        // whatever the field holds at that moment.
        UserSharePreferences.getInstance(mContext).setMobileNo(etMobileNo.getText().toString());

        // OTP entry dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(MobileConfirmationActivity.this);
        View promptsView = LayoutInflater.from(MobileConfirmationActivity.this).inflate(R.layout.custom_dialog, null);
        builder.setView(promptsView);
        final AlertDialog dialog = builder.create();
        // Opens the keyboard along with the dialog so the OTP can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_white_background);

        TextView tvDialogTitle = (TextView) promptsView.findViewById(R.id.tvDialogTitle);
        LinearLayout llDialogContainer = (LinearLayout) promptsView.findViewById(R.id.llDialogContainer);
        // Because the dialog is not cancelable, it closes only through tvNo or tvYes.
        dialog.setCancelable(false);
        final EditText etOtp = (EditText) promptsView.findViewById(R.id.etOtp);
        final TextView enterOtp = (TextView) promptsView.findViewById(R.id.enterOtp);
        final TextView tvNo = (TextView) promptsView.findViewById(R.id.tvNo);
        final TextView tvYes = (TextView) promptsView.findViewById(R.id.tvYes);

        // Shows the server message with its Success_ prefix swapped; for example, Success_X
        // becomes Your OTP X. A message without the prefix is shown unchanged.
        enterOtp.setText(successMessage.replace("Success_", "Your OTP "));

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without an OTP keeps the stored number; submitting again sends a fresh
                // number request.
                dialog.dismiss();
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String otp = etOtp.getText().toString();
                validateOTP(otp);
            }
        });
        dialog.show();
    }

    @Override
    public void onSendMobileNoFailure(String errorMessage) {
        hideProgressBar();
        Utility.showAlertDialog(mContext, null, errorMessage, null);
    }


    /**
     * Shows the shared internet error string when a request times out.
     */
    @Override
    public void onTimeout() {
        hideProgressBar();
        Utility.showAlertDialog(MobileConfirmationActivity.this, null, getString(R.string.internet_error), null);
    }

    /**
     * Saves the login token, user id and login flag, then subscribes to the all and news topics
     * that NotificationActivity also toggles. After that it replaces this screen with
     * LoginActivity.
     */
    @Override
    public void onVerifySuccess(String successMessage, UserModel userModel) {
        hideProgressBar();
        String loginToken = userModel.getLoginToken();
        String userId = userModel.getUserId();
        UserSharePreferences.getInstance(mContext).setLoginToken(loginToken);
        UserSharePreferences.getInstance(mContext).setUserId(userId);
        UserSharePreferences.getInstance(mContext).setLogin(true);

		/* Subscribing to Firebase Notification Topic */
        FirebaseMessaging.getInstance().subscribeToTopic("localreporternotificationsall");
        FirebaseMessaging.getInstance().subscribeToTopic("localreporternotificationsnews");

        startActivity(new Intent(mContext, LoginActivity.class));
        overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        // Finishing here keeps back navigation from LoginActivity from returning to this screen.
        finish();

    }

    @Override
    public void onVerifyFail(String errorMessage) {
        // Unlike the other callbacks, this one shows the alert before hiding the progress dialog.
        Utility.showAlertDialog(mContext, null, errorMessage, null);
        hideProgressBar();
    }

    private void showProgressBar() {
        Utility.showProgressBar(progressBar);
    }

    private void hideProgressBar() {
        Utility.hideProgressBar(progressBar);
    }


}
