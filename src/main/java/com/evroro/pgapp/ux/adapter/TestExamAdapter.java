/*
 * Shows a list of exams in a RecyclerView, one item_question row per entry with its description,
 * its date range and a checked or unchecked icon chosen by whether the exam is done. Tapping a row
 * passes that row's exam to TestExamInterface.onTestSelected. Each ViewHolder sets its click
 * listener once when created, and onBindViewHolder stores the current exam in the holder through
 * bindContent. The click therefore always reports the exam most recently bound to that row.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.TestExamResponse;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.TestExamInterface;

import java.util.List;

public class TestExamAdapter extends RecyclerView.Adapter<TestExamAdapter.ViewHolder> {
    /**
     * Holds the caller's list object itself, so clear() empties the list the caller passed in as
     * well.
     */
    private List<TestExamResponse.TestExam.Exam> list;
    public Context context;
    private LayoutInflater layoutInflater;
    private TestExamInterface testExamInterface;

    public TestExamAdapter(Context context, List<TestExamResponse.TestExam.Exam> examList, TestExamInterface testExamInterface) {
        this.context = context;
        this.list = examList;
        this.testExamInterface = testExamInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Swaps in the parent's context, which onBindViewHolder later uses to load the check
        // drawables.
        context = parent.getContext();
        // The inflater is created on the first call and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = layoutInflater.inflate(R.layout.item_question, parent, false);
        return new ViewHolder(v, testExamInterface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TestExamResponse.TestExam.Exam item = getItem(position);
        // Must run on every bind, because the click listener reads the holder's stored item at
        // click time.
        holder.bindContent(item);

        holder.tvQuestion.setText(item.getDescr());
        // The two ends are joined as "start - end", so the values A and B show as "A - B".
        holder.tvDate.setText(item.getStartDate() + " - " + item.getEndDate());

        if (item.isDone()) {
            holder.imCheck.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.choice_checked));
        } else {
            holder.imCheck.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.choice_un_checked));
        }
    }

    private TestExamResponse.TestExam.Exam getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Does not notify the adapter, so the caller must refresh the RecyclerView after clearing.
     */
    public void clear() {
        this.list.clear();
    }

    public boolean isEmpty() {
        // The null check guards only this method; getItemCount would still throw on a null list.
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion, tvDate;
        private ImageView imCheck;
        private TestExamResponse.TestExam.Exam item;

        public ViewHolder(View itemView, final TestExamInterface testExamInterface) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            tvDate = itemView.findViewById(R.id.tv_date);
            imCheck = itemView.findViewById(R.id.im_check);

            // Set once per holder; because it reads the item field rather than a captured value, a
            // recycled row reports its new exam.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    testExamInterface.onTestSelected(item);
                }
            });
        }

        public void bindContent(final TestExamResponse.TestExam.Exam item) {
            this.item = item;
        }
    }
}
