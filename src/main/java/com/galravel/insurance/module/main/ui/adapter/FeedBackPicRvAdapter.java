/*
 * Shows picked feedback images as cells of local files, where an empty-string entry is the add
 * slot. Each bound cell shows its file and, for real entries, a delete button. Only the empty
 * entry gets a click handler, which reports to OnItemClickListener. Deleting edits the pictures
 * list in place, adds an empty entry back when fewer than three remain, tells OnDeleteListener and
 * rebinds every row.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galravel.insurance.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.utils.Logger2;

import java.util.List;

public class FeedBackPicRvAdapter extends RecyclerView.Adapter {

	static String TAG = FeedBackPicRvAdapter.class.getSimpleName();
	/**
	 * The caller's list is stored by reference, so deletions made here change the caller's list
	 * directly.
	 */
	List<String> pictures;
	OnItemClickListener itemClickListener;
	OnDeleteListener deleteListener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindPicture((PictureViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		return createPictureHolder(parent, position);
	}

	public void setOnDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public FeedBackPicRvAdapter(List<String> pictures) {
		this.pictures = pictures;
	}

	public PictureViewHolder createPictureHolder(ViewGroup parent, int type) {
		FrameLayout view = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_picture, null, false);
		return new PictureViewHolder(view);
	}

	public void bindPicture(final PictureViewHolder holder, final int position) {
		holder.picture.setImageURI(Uri.parse("file://" + pictures.get(position)));
		// Real entries get a visible delete button. Null or empty entries use INVISIBLE, which
		// hides the button but keeps its space in the cell.
		if (pictures.get(position) != null && !pictures.get(position).equals(""))
			holder.deleteButton.setVisibility(View.VISIBLE);
		else holder.deleteButton.setVisibility(View.INVISIBLE);
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position was captured when the row was bound. notifyDataSetChanged below rebinds
				// every row, so later clicks use fresh positions.
				pictures.remove(position);
				// Adds the add slot back. With three photos and no empty entry, deleting one
				// leaves two, so an empty entry is appended to make three cells again. If an empty
				// entry already exists, none is added.
				if (pictures.size() < 3 && !pictures.contains("")) {
					pictures.add("");
				}
				if (deleteListener != null) {
					deleteListener.onDelete(v, position);
				}
				notifyDataSetChanged();
			}
		});
		// Only the empty entry reports clicks through itemClickListener. Other cells clear the
		// listener, so a recycled view does not keep one from an earlier bind.
		if (pictures.get(position) != null && pictures.get(position).equals("")) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(v, position);
					}
				}
			});
		} else {
			holder.itemView.setOnClickListener(null);
		}
	}

	@Override
	public int getItemCount() {
		Logger2.log(TAG, "getItemCount: " + pictures.size());
		return pictures.size();
	}

	static class PictureViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView picture;
		ImageView deleteButton;

		public PictureViewHolder(View itemView) {
			super(itemView);
			picture = (SimpleDraweeView) itemView.findViewById(R.id.iv_feedback_image);
			deleteButton = (ImageView) itemView.findViewById(R.id.iv_feedback_delete);
		}
	}

	public interface OnDeleteListener {
		void onDelete(View view, int position);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
