/*
 * Shows one poll question with four radio-button options, sends the chosen option number to the
 * server, and then leads to the poll results screen. onCreateView inflates the layout, binds the
 * views in init and fills the text from the PollModel passed in the arguments. onClick checks that
 * an option is chosen, maps it to an answer number and hands it to PollAnswerInteractor, which
 * reports back through onPollAnsSuccess, onPollAnsFail or onTimeout. Each of those hides the
 * shared progress dialog that was shown before the request. On success a custom dialog appears
 * whose OK button calls onSubmit, which passes the same PollModel on to GetPollAnsActivity.
 */
package com.evdabex.localreporterpune.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.GetPollAnsActivity;
import com.evdabex.localreporterpune.interactor.PollAnswerInteractor;
import com.evdabex.localreporterpune.model.PollModel;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

public class pollDetailFragment extends Fragment implements View.OnClickListener,PollAnswerInteractor.IPollAnswerInteractor {

    public static final String POLL_MODEL = "POLL_MODEL";
    View rootView;
    private TextView question;
    private RadioButton rdOptionA, rdOptionB, rdOptionC, rdOptionD;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    /**
     * Set only when arguments are present; both the submit request and the results screen read it.
     */
    private PollModel pollModel;
    /**
     * Created once in init, shown just before a request and hidden by each of the three interactor
     * callbacks.
     */
    private Dialog progressBar;
    public String DATA;
    TextView poll_submit;
    Button btnBarGraph;
    /**
     * Answer number sent to the server, "1" to "4", overwritten on every submit that has a choice.
     */
    String ans_num="";
    private View view;
    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.lay_poll_detail_question, container, false);
        // init looks views up in rootView, so it must run after the inflate above.
        init();
        // Without arguments the question and options keep their layout text and pollModel stays
        // null.
        if(getArguments() != null) {
            // Read under "POLL_MODEL_DETAIL", the same key under which the model is passed on to
            // GetPollAnsActivity.
            pollModel = (PollModel) getArguments().getSerializable("POLL_MODEL_DETAIL");
            System.out.println("pollModel = " + pollModel.toString());
            // The question gets a "Que." prefix, and answers 1 to 4 fill options A to D in that
            // order.
            question.setText("Que." + pollModel.getQuestion());
            rdOptionA.setText(pollModel.getAns1());
            rdOptionB.setText(pollModel.getAns2());
            rdOptionC.setText(pollModel.getAns3());
            rdOptionD.setText(pollModel.getAns4());

        }
            return rootView;
    }


    private void init() {
        radioGroup = (RadioGroup) rootView.findViewById(R.id.optRadioGroup);
        question = (TextView) rootView.findViewById(R.id.question);
        rdOptionA = (RadioButton) rootView.findViewById(R.id.option1);
        rdOptionB = (RadioButton) rootView.findViewById(R.id.option2);
        rdOptionC = (RadioButton) rootView.findViewById(R.id.option3);
        rdOptionD = (RadioButton) rootView.findViewById(R.id.option4);
        poll_submit=(TextView) rootView.findViewById(R.id.poll_submit);
        poll_submit.setOnClickListener(this);
        btnBarGraph=(Button) rootView.findViewById(R.id.btnBarGraph);
        btnBarGraph.setOnClickListener(this);
        // The graph button starts hidden, and nothing in this class makes it visible again.
        btnBarGraph.setVisibility(View.GONE);
        // The progress dialog is built once here and reused for every submit.
        progressBar = Utility.getProgressBar(getActivity());


    }
    @Override
    public void onResume()
    {


        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poll_submit:
                // Submitting without a choice only shows an alert, and no request is made.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    // no radio buttons are checked
                    Utility.showAlertDialog(getActivity(), null, "Please select Answer", null);
                } else {
                    // one of the radio buttons is checked
                    int selectedId = radioGroup.getCheckedRadioButtonId();

                    // find the radiobutton by returned id
                    radioButton = (RadioButton) rootView.findViewById(selectedId);
                    // The answer number comes from the checked button's position among the group's
                    // children, not from its view id, so the layout order of the options must
                    // match Ans1 to Ans4.
                    int idx = radioGroup.indexOfChild(radioButton);
                    String btn_text = radioButton.getText().toString();

                    // Example: checking the third option gives idx 2 and ans_num "3"; any index
                    // past 2 maps to "4".
                    if (idx==0) {
                        ans_num="1";

                    } else if (idx==1){
                        ans_num="2";
                    } else if (idx==2){
                        ans_num="3";
                    }else {
                        ans_num="4";
                    }

                    // The progress dialog is shown only when a request is really sent, so the
                    // no-connectivity path leaves nothing to hide.
                    if (Utility.isConnected(getActivity())) {
                        Utility.showProgressBar(progressBar);
                        // The fragment itself is the callback target, and the login token is read
                        // from the stored user preferences.
                        new PollAnswerInteractor(this).makeRequest(pollModel.getId(),ans_num,
                                UserSharePreferences.getInstance(getActivity()).getLoginToken());
                    } else {
                        Utility.showNoConnectivityDialog(getActivity());
                    }
                }
                break;

            case R.id.btnBarGraph:
                // Same navigation as onSubmit: the model goes to the results activity with a
                // slide-left transition.
                Intent intent=new Intent(getActivity(),GetPollAnsActivity.class);
                intent.putExtra("POLL_MODEL_DETAIL",pollModel);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter,R.anim.fragment_slide_left_exit);
                break;

        }
    }


    @Override
    public void onPollAnsSuccess(String success) {
        // Uses this class's own dialog rather than Utility's, because its OK button goes on to the
        // results screen.
        showAlertDialog(getActivity(), null, "Answer Submitted Successfully", null);
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onPollAnsFail(String errorMessage) {
        // Failures and timeouts use Utility's alert, which is not tied to onSubmit, so the user
        // stays on the question.
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onTimeout(String timeoutError) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, timeoutError, null);

    }
    /**
     * Called from the OK button of the success dialog; getActivity is dereferenced for the
     * transition, so the fragment must still be attached.
     */
    public void onSubmit(){
        Intent intent=new Intent(getActivity(),GetPollAnsActivity.class);
        intent.putExtra("POLL_MODEL_DETAIL",pollModel);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter,R.anim.fragment_slide_left_exit);
    }

    /**
     * Builds a borderless dialog with rounded corners that shows the given message, and shows the
     * title row only for a non-empty title. Any exception while building it is caught and printed,
     * so a failure leaves no dialog on screen.
     */
    public void showAlertDialog(final Context mContext, String title, String message, final DialogInterface.OnDismissListener onDismissListener)
    {

        try {
            // A null context, as getActivity returns once the fragment is detached, skips the
            // dialog entirely.
            if(mContext!=null) {

                final Dialog builder = new Dialog(mContext);
                builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View view = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_layout, null);
                builder.setContentView(view);
                builder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_white_background);

                // The dialog is shown before its text views are filled; the content view is
                // already set, so the lookups below still find them.
                builder.show();

                TextView tvYes = (TextView) view.findViewById(R.id.tvOK);
                TextView tvDialogMessage = (TextView) view.findViewById(R.id.tvDialogMessage);
                TextView tvDialogTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
                if(title!=null && !title.equalsIgnoreCase(""))
                {
                    tvDialogTitle.setText(title);
                    tvDialogTitle.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvDialogTitle.setVisibility(View.GONE);
                }
                tvDialogMessage.setText(message);

                // OK dismisses the dialog first and then opens the results screen.
                tvYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        onSubmit();
                    }
                });

                // The caller's dismiss listener, when one is given, is wrapped and also runs when
                // OK dismisses the dialog.
                if(onDismissListener!=null)
                {
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onDismissListener.onDismiss(dialog);
                        }
                    });
                }

            }

        }catch (Exception e){e.printStackTrace();}
    }


}
