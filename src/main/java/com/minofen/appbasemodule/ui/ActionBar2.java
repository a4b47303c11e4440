/*
 * Action-bar side panels: a ListAdapter-style adapter builds one panel view per added icon and/or
 * text item and reports taps, with side and position, to one listener.
 */
package com.minofen.appbasemodule.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minofen.appbasemodule.R;
import com.minofen.appbasemodule.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/*
 * 带有按钮操作栏
 */
public class ActionBar2 {


	/**
	 * Tells the listener which bar panel fired and picks the first-item margin.
	 */
	public enum  PanelSide {
		LEFT,
		RIGHT,
	}

	/**
	 * Short name for PanelAdapter.PanelClickListener.
	 */
	public interface PanelClickListener extends PanelAdapter.PanelClickListener {
	}

	/**
	 * Holds prebuilt panel views in add order and returns them directly instead of recycling.
	 */
	public static class PanelAdapter extends BaseAdapter implements View.OnClickListener {
		public interface PanelClickListener {
			void onPanelClick(PanelSide side, PanelAdapter adapter, View panel, int position);
		}

		PanelSide side;
		Context context;
		List<ViewGroup> panels;
		PanelClickListener clickListener;
		LayoutInflater inflater;
		/**
		 * Arbitrary data kept for callers that receive this adapter in onPanelClick.
		 */
		Object payload;

		@Override
		public void onClick(View v) {
			Logger2.log("pannel onclick = " + v);
			if (clickListener != null) {
				// The position comes from the tag that getView sets on panel_layout, the same view
				// registered as the click target.
				Integer position = (Integer) v.getTag();
				clickListener.onPanelClick(side, this, v, position);
			}
		}

		public void setPayload(Object payload) {
			this.payload = payload;
		}
		
		public PanelAdapter(Context context, PanelSide side) {
			this.context = context;
			this.side = side;
			panels = new ArrayList<ViewGroup>();
			inflater = LayoutInflater.from(context);
		}

		public void addItem(Drawable icon, String text, int textcolor) {
			addItemView(icon, text, textcolor, null);
		}

		public void addItem(Drawable icon, String text) {
			// 0XFF000000 is opaque black, the text colour used when none is given.
			addItem(icon, text, 0XFF000000);
		}

		public void addIconItem(Drawable icon, String text) {
			addItem(icon, text);
		}

		public void addTextItem(Drawable icon, String text, int textcolor) {
			addItem(icon, text, textcolor);
		}

		private void addItemView(Drawable icon, String text, int textcolor, Drawable background) {
			// An item with neither icon nor text adds no panel, so positions count only real
			// panels.
			if (icon == null && text == null) {
				return;
			}

			ViewGroup panel = (ViewGroup) inflater.inflate(R.layout.action_bar_panel, null);
			RelativeLayout fl = (RelativeLayout) panel.findViewById(R.id.panel_layout);

			// getCount is read before panels.add, so it is 0 only for the first item; only that
			// item on the LEFT side gets the first-item margin.
			if(getCount() == 0 && side == PanelSide.LEFT) {
				((RelativeLayout.LayoutParams)fl.getLayoutParams()).leftMargin = (int) context.getResources().getDimension(R.dimen.panel_first_left_margin);
			} else {
				((RelativeLayout.LayoutParams)fl.getLayoutParams()).leftMargin = (int) context.getResources().getDimension(R.dimen.panel_left_margin);
			}

			boolean hasText = false;
			if (icon != null) {
				ImageView image = (ImageView) panel.findViewById(R.id.panel_icon);
				image.setImageDrawable(icon);
				image.setVisibility(View.VISIBLE);
			}

			if (text != null) {
				TextView txt = (TextView) panel.findViewById(R.id.panel_text);
				txt.setText(text);
				txt.setVisibility(View.VISIBLE);
                txt.setTextColor(textcolor);
				if (background != null) {
					txt.setBackground(background);
				}
				hasText = true;
			}

			// This is the same params object whose margin was just set, so the width change below
			// keeps that margin.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl.getLayoutParams();

			// With text present the panel sizes to its content; otherwise the layout's own width
			// stays.
			if (hasText) {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}

			// The listener sits on the inner panel_layout, not the root, so onClick receives the
			// view that carries the position tag.
			fl.setOnClickListener(this);

			panels.add(panel);
		}

		public void setItemVisible(int position, boolean enabled) {
			// Positions past the end are ignored rather than throwing.
			if (position >= getCount()) {
				return;
			}

			View view = (View) getItem(position);
			// GONE rather than INVISIBLE, so a hidden panel also gives up its space.
			view.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}

		public void setClickListener(PanelClickListener clickListener) {
			this.clickListener = clickListener;
		}

		public PanelClickListener getClickListener() {
			return clickListener;
		}


		@Override
		public int getCount() {
			return panels.size();
		}

		@Override
		public Object getItem(int position) {
			return panels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is ignored and the stored panel is returned, so each position always shows
		 * its own view; both branches set the same tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewGroup panel = panels.get(position);

			if (side == PanelSide.RIGHT) {
				panel.findViewById(R.id.panel_layout).setTag(position);
			} else {
				panel.findViewById(R.id.panel_layout).setTag(position);
			}

			return panel;
		}
	}
}
