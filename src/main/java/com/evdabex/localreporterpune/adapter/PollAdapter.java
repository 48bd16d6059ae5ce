/*
 * Shows a list of four-option poll questions and records the chosen option of each in the static
 * selectedAnswers list, one slot per question in list order. The constructor fills every slot with
 * a marker built from the question's number and text. onBindViewHolder stores the position in pos
 * for setData to number the question and find its slot, and each radio button's listener writes
 * its option text into that slot when checked. The host reads selectedAnswers directly, and
 * building a new PollAdapter replaces that list for every reader.
 */
package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.model.PollModel;

import java.util.ArrayList;

public class PollAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList<PollModel> pollModels;
    private final IPollAdapter iPollAdapter;
    int pos = 0;
    /**
     * Static, so there is one answer list shared by every PollAdapter and read without an
     * instance; it is sized to the poll list when the adapter is built.
     */
    public static ArrayList<String> selectedAnswers;

    public PollAdapter(Context context, ArrayList<PollModel> pollModels, IPollAdapter iPollAdapter) {
        this.context = context;
        this.pollModels = pollModels;
        this.iPollAdapter = iPollAdapter;
        selectedAnswers = new ArrayList<>();
        for (int i = 0; i < pollModels.size(); i++) {
            String strQuestion = pollModels.get(i).getQuestion();
            // Each slot starts as the 1-based number joined to the question, so question text "Q"
            // at index 2 gives "3Q"; no option is checked at first unless an option's text equals
            // that marker.
            selectedAnswers.add((i + 1) + strQuestion);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());


        View v1 = inflater.inflate(R.layout.poll_list_item, viewGroup, false);
        return new ViewHolder(v1);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder vh1 = (ViewHolder) viewHolder;
        // pos carries the position into setData, which reads it within the same call; the position
        // is also captured for the tap listener.
        pos = position;
        vh1.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPollAdapter.onItemClick(pollModels.get(position));
            }
        });
        vh1.setData(pollModels.get(position));
    }

    public interface IPollAdapter {
        void onItemClick(PollModel pollModel);
    }


    @Override
    public int getItemCount() {
        return pollModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView question;
        private final RadioButton rdOptionA;
        private final RadioButton rdOptionB;
        private final RadioButton rdOptionC;
        private final RadioButton rdOptionD;
        private View view;
        private final LinearLayout mLayRadio;

        public ViewHolder(View v) {
            super(v);
            view = v.findViewById(R.id.rlPostListRow);
            question = v.findViewById(R.id.question);
            rdOptionA = v.findViewById(R.id.option1);
            rdOptionB = v.findViewById(R.id.option2);
            rdOptionC = v.findViewById(R.id.option3);
            rdOptionD = v.findViewById(R.id.option4);
            // lay_radio is held as a LinearLayout but cast to RadioGroup in setData, so it must be
            // a RadioGroup in poll_list_item.
            mLayRadio = v.findViewById(R.id.lay_radio);

        }

        public void setData(PollModel data) {
            final String strQuestion = data.getQuestion();
            final String strOptionOne = data.getAns1();
            final String strOptionTwo = data.getAns2();
            final String strOptionThree = data.getAns3();
            final String strOptionFour = data.getAns4();
            // For position 2, pos becomes 3, the question is labelled "3]  " and answerIndex is 2,
            // the slot the constructor filled for that question.
            pos = pos + 1;
            // answer slot of this row, fixed at bind time
            final int answerIndex = pos - 1;
            question.setText(pos + "]  " + strQuestion);
            rdOptionA.setText(strOptionOne);
            rdOptionB.setText(strOptionTwo);
            rdOptionC.setText(strOptionThree);
            rdOptionD.setText(strOptionFour);

            // Listeners are replaced on each bind; the check state is set again after them.
            this.rdOptionA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Only a check writes; when a button is unchecked its listener gets
                        // isChecked false and leaves the slot as it is.
                        selectedAnswers.set(answerIndex, strOptionOne);
                    }

                }


            });

            this.rdOptionB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedAnswers.set(answerIndex, strOptionTwo);
                    }

                }
            });

            this.rdOptionC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedAnswers.set(answerIndex, strOptionThree);
                    }

                }
            });

            this.rdOptionD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedAnswers.set(answerIndex, strOptionFour);
                    }

                }
            });

            // A recycled row still holds the check of the question it showed before, so only this
            // question's stored answer is checked.
            ((RadioGroup) mLayRadio).clearCheck();
            // clearCheck fires the listeners with isChecked false, which write nothing, and
            // setChecked(true) here fires this row's new listener, which stores the same text back
            // into answerIndex.
            for (RadioButton option : new RadioButton[]{rdOptionA, rdOptionB, rdOptionC, rdOptionD}) {
                if (option.getText().toString().equals(selectedAnswers.get(answerIndex))) {
                    option.setChecked(true);
                }
            }
        }

    }

}
