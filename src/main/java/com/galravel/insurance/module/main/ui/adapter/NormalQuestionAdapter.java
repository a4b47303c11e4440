/*
 * Lists common questions, numbering each one Q1, Q2 and so on from its position and showing its
 * title and content. onCreateViewHolder inflates item_normalquestion into a QuestionViewHolder,
 * which keeps the three text views. onBindViewHolder fills them from the question at that
 * position.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.CommonQuestion;

import java.util.List;

/**
 * 功能简述: 常见问题Adapter
 */
public class NormalQuestionAdapter extends RecyclerView.Adapter {

	/**
	 * Kept as passed in. getItemCount reads its size on each call, so the list must not be null.
	 */
	List<CommonQuestion> questions;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindQuestion((QuestionViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		return createQuestionHolder(parent, position);
	}

	@Override
	public int getItemCount() {
		return questions.size();
	}

	public QuestionViewHolder createQuestionHolder(ViewGroup parent, int type) {
		// Inflated without a parent, so the root's XML layout params are not resolved against the
		// RecyclerView.
		View view = LayoutInflater.from((parent.getContext())).inflate(R.layout.item_normalquestion, null);
		return new QuestionViewHolder(view);
	}

	public NormalQuestionAdapter(List<CommonQuestion> questions) {
		this.questions = questions;
	}

	public void bindQuestion(QuestionViewHolder holder, int position) {
		holder.title.setText(questions.get(position).getTitle());
		// Numbers are 1-based: position 0 shows "Q1" and position 4 shows "Q5".
		holder.number.setText("Q" + (position + 1));
		holder.content.setText(questions.get(position).getContent());
	}

	public static class QuestionViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		TextView number;
		TextView content;

		/**
		 * Looks up the three text views once, so binding does not search the view tree again.
		 */
		public QuestionViewHolder(View itemView) {
			super(itemView);
			content = (TextView) itemView.findViewById(R.id.tv_QustionContent);
			number = (TextView) itemView.findViewById(R.id.tv_QustionNumber);
			title = (TextView) itemView.findViewById(R.id.tv_QustionTitle);
		}
	}
}
