/*
 * Shows one poll question with its four answer options, and a bar chart of the answer counts
 * fetched from the server. onViewCreated reads the PollModel from the POLL_MODEL_DETAIL argument,
 * fills the question and option texts, and keeps the poll's id. If the device is online, it then
 * shows the progress dialog and asks GetPollInteractor for that question's results, with this
 * fragment as the callback. The reply arrives in onSuccessDownload, which builds the chart, while
 * onFail and onTimeout only close the dialog. init must run before the arguments are read, because
 * it binds the views they fill.
 */
package com.evdabex.localreporterpune.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.MainActivity;
import com.evdabex.localreporterpune.activity.PollQuestionActivity;
import com.evdabex.localreporterpune.interactor.GetPollInteractor;
import com.evdabex.localreporterpune.model.GetPollAnsModel;
import com.evdabex.localreporterpune.model.PollModel;
import com.evdabex.localreporterpune.utils.Utility;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class GetPollAnsFragment extends Fragment implements GetPollInteractor.IGetPollInteractor {
    private Dialog progressBar;
    private GetPollAnsModel getPollAnsModel;
    private Context mContext;
    TextView txtQuestion, mOptionone, mOptiontwo, mOptionFour, mOptionThree;
    BarChart barChart;
    private PollModel pollModel;
    /**
     * Id of the poll whose results are requested; it stays null when the fragment has no
     * arguments.
     */
    private String questionId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lay_getpollans_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        init(view);

        if (getArguments() != null) {
            pollModel = (PollModel) getArguments().getSerializable("POLL_MODEL_DETAIL");
            System.out.println("pollModel = " + pollModel.toString());
            // Each option gets a numbered prefix, for example "2] " before ans2, in the same order
            // as the chart labels "option 1" to "option 4".
            txtQuestion.setText("Que. " +pollModel.getQuestion());
            mOptionone.setText("1] " +pollModel.getAns1());
            mOptiontwo.setText("2] " +pollModel.getAns2());
            mOptionThree.setText("3] " +pollModel.getAns3());
            mOptionFour.setText("4] " +pollModel.getAns4());
            questionId = pollModel.getId();
        }

        // Offline, no request is sent and the chart stays empty. The progress dialog is shown only
        // when a request goes out, so each callback can hide it.
        if (Utility.isConnected(getActivity())) {
            Utility.showProgressBar(progressBar);
            new GetPollInteractor(this).makeRequest(questionId);
        } else
            Utility.showNoConnectivityDialog(getActivity());
    }

    private void init(View view) {
        progressBar = Utility.getProgressBar(getActivity());

        txtQuestion = (TextView) view.findViewById(R.id.txt_question);
        mOptionone = (TextView) view.findViewById(R.id.txt_option1);
        mOptiontwo = (TextView) view.findViewById(R.id.txt_option2);
        mOptionFour = (TextView) view.findViewById(R.id.txt_option4);
        mOptionThree = (TextView) view.findViewById(R.id.txt_option3);

        barChart = (BarChart) view.findViewById(R.id.chart);
        YAxis y1 = barChart.getAxisLeft();
        YAxis y2 = barChart.getAxisRight();
        // Both Y axes have their top fixed at 100, so the scale does not follow the largest value.
        y1.setAxisMaxValue(100f);
        y2.setAxisMaxValue(100f);
    }

    /**
     * Turns the toolbar's navigation icon into a back arrow. Its click opens PollQuestionActivity,
     * finishes the host activity and plays the left-slide transition. It writes to the static
     * MainActivity.toolbar, so it needs that toolbar to exist.
     */
    public void onBackArrow() {
        MainActivity.toolbar.setNavigationIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_back));
        MainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(mContext, PollQuestionActivity.class);
                startActivity(in);
                getActivity().finish();
                // overridePendingTransition comes after startActivity and finish so the slide
                // applies to that switch.
                getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
            }
        });
    }

    @Override
    public void onSuccessDownload(String successMessage, GetPollAnsModel getPollAnsModel) {
        Utility.hideProgressBar(progressBar);
        // The four counts arrive as strings and must parse as floats; Float.valueOf throws
        // NumberFormatException for any other text.
        String strOne = getPollAnsModel.getOne();
        String strTwo = getPollAnsModel.getTwo();
        String strThree = getPollAnsModel.getThree();
        String strFour = getPollAnsModel.getFour();

        ArrayList<BarEntry> entries = new ArrayList<>();
        // The second BarEntry argument is the x index, so counts 12, 30, 5 and 53 become bars 0 to
        // 3, each under the label at the same position in labels.
        entries.add(new BarEntry(Float.valueOf(strOne), 0));
        entries.add(new BarEntry(Float.valueOf(strTwo), 1));
        entries.add(new BarEntry(Float.valueOf(strThree), 2));
        entries.add(new BarEntry(Float.valueOf(strFour), 3));

        BarDataSet dataset = new BarDataSet(entries, "#");

        ArrayList<String> labels = new ArrayList<String>();
        labels.add("option 1");
        labels.add("option 2");
        labels.add("option 3");
        labels.add("option 4");

        // BarData pairs the labels with the data set by index. The colors are set afterwards on
        // the same data set object, which the chart reads when it draws.
        BarData data = new BarData(labels, dataset);
        dataset.setColors(ColorTemplate.COLORFUL_COLORS); // set the color

        // An empty description hides the chart's description text, and animateY grows the bars
        // over 2000 ms.
        barChart.setDescription("");
        barChart.setData(data);
        barChart.animateY(2000);
    }

    @Override
    public void onFail(String errorMessage) {
        // Failure and timeout only close the dialog; no message is shown and the chart stays
        // empty.
        Utility.hideProgressBar(progressBar);
    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
    }
}
