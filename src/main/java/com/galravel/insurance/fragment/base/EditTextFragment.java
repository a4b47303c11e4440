/*
 * A one-field text editor screen. It takes max_length, original_text, TITLE and key_type from the
 * param bundle and, when the right action-bar button is pressed, returns the trimmed text as
 * "result_value". A non-empty key_type turns on a history list, loaded from DataStore under
 * "EditTextFragment" plus the key, shown in a ListView, and copied into the field on tap. History
 * is saved in onDetach, and also on save for the "HistoryRecodeServiceAddress" key. onViewCreated
 * creates the history list, so it must run before saving or detaching uses it.
 */
package com.galravel.insurance.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.core.DataStore;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.minofen.appbasemodule.utils.Logger;
import com.minofen.appbasemodule.utils.StringUtils;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.ui.actionbar.ActionBarItem;
import com.minofen.appbasemodule.ui.actionbar.ActionBarSide;

import java.util.ArrayList;

public class EditTextFragment extends FragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String title;
	private EditText editText;
	private String originalText;
	/**
	 * Read only in onViewCreated; when null or empty, the layout's own prompt text stays.
	 */
	String promptText;

	private ArrayList<String> history;
	private ListView historyListView;
	private HistoryAdapter historyAdapter;

	/**
	 * An empty keyType turns history off, and every history branch tests it.
	 */
	private String keyType = "";
	/**
	 * -1 means no length limit; any other value installs a LengthFilter.
	 */
	int maxLength = -1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ActionBarItem left = new ActionBarItem(getActivity(), ActionBarSide.LEFT);
		left.setContent(getResources().getDrawable(R.mipmap.icon_back), null);
		ActionBarItem right = new ActionBarItem(getActivity(), ActionBarSide.RIGHT);
		right.setContentWithColor(null, getResources().getString(R.string.save), getResources().getColor(R.color.white));
		setActionBarMenuItem(left, right, new ActionBarItem.OnActionItemClickListener() {
			@Override
			public void onActionItemClick(ActionBarSide side, ActionBarItem item, View view, int index) {
				if (side == ActionBarSide.LEFT) {
					getActivity().onBackPressed();
				} else if (side == ActionBarSide.RIGHT) {
					String text = editText.getEditableText().toString().trim();
					Logger.log("setActionBarMenuItem onSave text = " + text);
					// Empty or whitespace-only input is refused with a message naming the field's
					// title, and nothing is returned.
					if (StringUtils.isEmpty(text)) {
						showMessage(getString(R.string.not_empty, title));
						return;
					}

					if(!keyType.equals("")) {
						// A repeated entry is replaced with an equal string, so the order is
						// unchanged and no duplicate is added. For example, with [a, b], saving
						// "b" leaves [a, b] and saving "c" gives [a, b, c].
						int index1 = history.indexOf(text);
						if (index1 == -1)
							history.add(text);
						else
							history.set(index1, text);
					}

					// This key is written right away instead of waiting for onDetach.
					if(keyType.equals("HistoryRecodeServiceAddress")){
						DataStore.instance.save("EditTextFragment", keyType, history);
					}
					getResultBundle().putString("result_value", text);
					finish();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.fragment_text_edit);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void onResume(){
		super.onResume();
		if(!keyType.equals("") && historyAdapter != null)
			historyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getParamBundle();
		if (bundle != null) {
			// Missing keys fall back to defaults: no limit, empty text, empty title and no
			// history.
			maxLength = bundle.getInt("max_length", -1);
			originalText = bundle.getString("original_text", "");
			title = bundle.getString("TITLE", "");
			keyType = bundle.getString("key_type", "");
			if(keyType.equals("")){
				view.findViewById(R.id.history_record_listview).setVisibility(View.GONE);
				view.findViewById(R.id.recode_title_name).setVisibility(View.GONE);
			}
		}
		editText = (EditText) view.findViewById(R.id.mid_value);
		editText.setText(originalText);
		if (maxLength != -1) {
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		}
		TextView prompt_text = (TextView) view.findViewById(R.id.edit_prompt_text);
		if (!StringUtils.isEmpty(promptText)) {
			prompt_text.setText(promptText);
		}

		if(!keyType.equals("")){
			// DataStore returns an untyped object, so it is cast here. Nothing stored yet gives
			// null, which becomes an empty list.
			history = (ArrayList<String>)DataStore.instance.load("EditTextFragment",keyType);
			if(history == null){
				history = new ArrayList<>();
			}
			historyListView = (ListView)view.findViewById(R.id.history_record_listview);
			historyAdapter = new HistoryAdapter();
			historyListView.setOnItemClickListener(this);
			historyListView.setAdapter(historyAdapter);

		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only ACTION_DOWN triggers back, but both down and up are consumed, so a single press
			// goes back once.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				getActivity().onBackPressed();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onDetach(){
		super.onDetach();
		// Saves the history list, including entries added by save, when the fragment leaves its
		// activity.
		if(!keyType.equals(""))
			DataStore.instance.save("EditTextFragment",keyType, history);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Only reports the click to analytics; no view-specific action follows.
		VdsAgent.onClick(this, v);
		v.getId();
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		editText.setText("");
		editText.setText(history.get(position));
		// Puts the cursor at the end of the copied history text.
		editText.setSelection(history.get(position).length());
	}

	/**
	 * Reads the fragment's history list directly, so changes appear after notifyDataSetChanged, as
	 * onResume triggers.
	 */
	private class HistoryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return history.size();
		}

		@Override
		public Object getItem(int position) {
			return history.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new black TextView for each row, with 30px left and 15px vertical padding;
			// convertView is not reused.
			TextView name = new TextView(getActivity());
			name.setText(history.get(position));
			name.setTextColor(Color.BLACK);
			name.setPadding(30,15,0,15);
			return name;
		}
	}
}
