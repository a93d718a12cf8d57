/*
 * Lists the answers of one exam question as checkboxes when type equals "MC" in any case, or as
 * radio buttons otherwise; all rows of an adapter share that one view type. Each row's checked
 * state comes from the answer's isCheck. User changes go to AnswerInterface: checkbox changes
 * through onAnswerChooseClick with the new state, radio changes through onAnswerCheckClick with
 * just the answer. The list passed in is held as is, so clear also empties the caller's list.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.TestExamResponse;
import com.evroro.pgapp.interfaces.AnswerInterface;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TestExamResponse.TestExam.Exam.Question.Answer> list;
    private LayoutInflater layoutInflater;
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static int TYPE_MC = 1;
    private static int TYPE_YN = 2;
    /**
     * Compared with "MC" ignoring case: "mc" gives checkboxes, and "YN" or any other text gives
     * radio buttons.
     */
    private String type;
    public Context context;
    private AnswerInterface answerInterface;

    public AnswerAdapter(Context context, String type, List<TestExamResponse.TestExam.Exam.Question.Answer> list, AnswerInterface answerInterface) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.answerInterface = answerInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view;
        if (viewType == TYPE_MC) {
            view = LayoutInflater.from(context).inflate(R.layout.item_question_checkbox, parent, false);
            return new MultipleViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_question_radio, parent, false);
            return new YesNoViewHolder(view, answerInterface);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // final so that the listeners created below can capture this row's answer.
        final TestExamResponse.TestExam.Exam.Question.Answer item = getItem(position);

        if (getItemViewType(position) == TYPE_MC) {
            ((MultipleViewHolder) holder).cbAns.setText(item.getDescr());
            ((MultipleViewHolder) holder).line.setVisibility(View.VISIBLE);
            // A recycled row still holds the listener of its previous answer, which setChecked
            // would fire with that answer; it is removed first.
            ((MultipleViewHolder) holder).cbAns.setOnCheckedChangeListener(null);
            ((MultipleViewHolder) holder).cbAns.setChecked(item.isCheck());
            // The divider was made visible just above so that a recycled former last row shows it
            // again; only the final row hides it.
            if (position == list.size() - 1) {
                ((MultipleViewHolder) holder).line.setVisibility(View.GONE);
            }
            ((MultipleViewHolder) holder).cbAns.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // b is the checkbox's new state, so both ticking and unticking are reported.
                    answerInterface.onAnswerChooseClick(item, b);
                }
            });
        } else {
            ((YesNoViewHolder) holder).rdAns.setText(item.getDescr());
            ((YesNoViewHolder) holder).rdAns.setOnCheckedChangeListener(null);
            ((YesNoViewHolder) holder).rdAns.setChecked(item.isCheck());
            ((YesNoViewHolder) holder).line.setVisibility(View.VISIBLE);
            // Hides the divider under the last row and nowhere else.
            if (position == list.size() - 1) {
                ((YesNoViewHolder) holder).line.setVisibility(View.GONE);
            }
            ((YesNoViewHolder) holder).rdAns.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The new checked state is not passed on; the receiver is told only which
                    // answer changed.
                    answerInterface.onAnswerCheckClick(item);
                }
            });
        }
    }



    private TestExamResponse.TestExam.Exam.Question.Answer getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The decision depends only on type, not on position, so every row gets the same layout.
        if (type.equalsIgnoreCase("MC")) {
            return TYPE_MC;
        } else {
            return TYPE_YN;
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        // Also true when the adapter holds a null list.
        return list == null || list.isEmpty();
    }

    public static class YesNoViewHolder extends RecyclerView.ViewHolder {
        private TestExamResponse.TestExam.Exam.Question.Answer item;
        private RadioButton rdAns;
        private View line;

        public YesNoViewHolder(View itemView, AnswerInterface answerInterface) {
            super(itemView);
            rdAns = itemView.findViewById(R.id.rd_ans);
            line = itemView.findViewById(R.id.line);
        }

        public void bindContent(final TestExamResponse.TestExam.Exam.Question.Answer item) {
            this.item = item;
        }
    }

    public static class MultipleViewHolder extends RecyclerView.ViewHolder {
        private TestExamResponse.TestExam.Exam.Question.Answer item;
        private CheckBox cbAns;
        private View line;

        public MultipleViewHolder(View itemView) {
            super(itemView);
            cbAns = itemView.findViewById(R.id.cb_ans);
            line = itemView.findViewById(R.id.line);
        }

        public void bindContent(final TestExamResponse.TestExam.Exam.Question.Answer item) {
            this.item = item;
        }
    }
}
