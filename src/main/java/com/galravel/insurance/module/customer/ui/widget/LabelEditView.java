/*
 * Builds a tag editor in a container: a flow of chosen labels ending in a text field, and below it
 * a multi-select flow of all labels fetched from the customer module. selectedLabels ends with one
 * placeholder LabelData whose slot renders the EditText, so real labels sit at indexes 0 to size-2
 * and each index matches the chip index in tagFlow. Labels are added by the IME done action, by
 * typing a separator, or by selecting a chip in the full list. They are removed by a chip's delete
 * icon or by deselecting. Each path keeps both flows' selection in step and notifies
 * OnLabelChangeListener.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.flowlayout.FlowLayout;
import com.galravel.insurance.widget.flowlayout.TagAdapter;
import com.minofen.appbasemodule.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LabelEditView implements TextWatcher {

    private FlowLayout<LabelData> tagFlow;

    private FlowLayout<LabelData> totalFlow;

    private Context context;

    private View rootView;

    private ViewGroup container;

    private final LayoutInflater inflater;

    private EditText input;

    private LinearLayout totalItemLayout;

    private TextView totalLabelView;

    private TextView tagNameView;

    private RelativeLayout tagItemLayout;

    private ImageView deleteButton;

    /**
     * The constructor adds the trailing placeholder; the loops over this list stop at size-1 to
     * skip it.
     */
    private List<LabelData> selectedLabels = new ArrayList<>();

    /**
     * Filled once by loadAllLabels; entry i matches child i of totalFlow.
     */
    private List<LabelData> allLabels = new ArrayList<>();

    private OnLabelChangeListener listener;

    private LabelEditView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.selectedLabels.add(new LabelData());
    }

    public void setListener(OnLabelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Initial labels are inserted at index 0 so the placeholder stays last. The full list is
     * requested before the root view is attached, and its flow is built only when the response
     * arrives.
     */
    public static LabelEditView create(Context context, ViewGroup container, List<LabelData> labels) {
        LabelEditView instance = new LabelEditView(context);
        instance.rootView = LayoutInflater.from(context).inflate(R.layout.layout_labeledit, container, false);
        instance.container = container;
        if(labels != null && !labels.isEmpty()) {
            instance.selectedLabels.addAll(0, labels);
        }
        instance.initTagFlow();
        instance.loadAllLabels();
        instance.container.addView(instance.rootView);
        return instance;
    }

    private void initTagFlow() {
        tagFlow = (FlowLayout<LabelData>) rootView.findViewById(R.id.fl_label);
        tagFlow.setAdapter(new TagAdapter<LabelData>(selectedLabels) {
            @Override
            public View getView(LabelData tag, int position) {
                // Only the last position, the placeholder, becomes the input field; every other
                // position becomes a deletable chip.
                if (position == selectedLabels.size() - 1) {
                    LinearLayout textLayout = (LinearLayout) inflater.inflate(R.layout.item_label_edittext, null, false);
                    input = (EditText) textLayout.findViewById(R.id.et_label);
                    input.setFilters(new InputFilter[]{filter});
                    input.addTextChangedListener(LabelEditView.this);
                    input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Done adds the trimmed text as a label; returning false lets the
                            // default IME handling run as well.
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                String s = input.getText().toString().trim();
                                addLabel(s);
                            }
                            return false;
                        }
                    });
                    return textLayout;
                }
                return createTagView(tag);
            }
        });
    }

    private void loadAllLabels() {
        ModuleRegistry.getInstance().getCustomerModule().queryLabels(new HttpResponseListener<List<LabelData>>(context) {
            @Override
            public void onSuccess(List<LabelData> response) {
                allLabels.addAll(response);
                refreshTotalLabels();
            }
            // On error the full-label section is never set up and totalFlow stays unset.
            @Override
            public void onError(int errno, String errstr) {}
        });
    }

    /**
     * True only when no real label is chosen (size 1 is just the placeholder) and the field holds
     * nothing but whitespace.
     */
    public boolean isInputEmpty() {
        String inputStr = input.getText().toString().trim();
        return selectedLabels.size() <= 1 && CommonUtils.isEmptyText(inputStr);
    }

    public List<LabelData> getLabels() {
        // Copies the real labels and appends any pending typed text as a new label, so unsubmitted
        // input is still returned; e.g. two chips plus "vip" in the field give three labels.
        List<LabelData> results = new ArrayList<>(selectedLabels.subList(0, selectedLabels.size() - 1));
        String inputStr = input.getText().toString().trim();
        if(!CommonUtils.isEmptyText(inputStr)) {
            results.add(buildLabel(inputStr));
        }
        return results;
    }

    private LabelData buildLabel(String name) {
        LabelData data = new LabelData();
        // Each label built here carries the current user's id from the user module.
        data.setBrokerId(ModuleRegistry.getInstance().getUserModule().getUserInfo().getUserId());
        data.setTagName(name);
        return data;
    }

    private void refreshTotalLabels() {
        // With no labels from the server, the section stays as laid out and totalFlow stays unset.
        if(allLabels.isEmpty()) {
            return;
        }
        TextView allLabel = (TextView) rootView.findViewById(R.id.tv_allLabel);
        allLabel.setVisibility(View.VISIBLE);
        totalFlow = (FlowLayout<LabelData>) rootView.findViewById(R.id.fl_total_label);
        totalFlow.setMultiChecked(true);
        totalFlow.setAdapter(new TagAdapter<LabelData>(allLabels) {
            @Override
            public View getView(LabelData label, int position) {
                totalItemLayout = (LinearLayout) inflater.inflate(R.layout.item_label_total, null, false);
                totalLabelView = (TextView) totalItemLayout.findViewById(R.id.tv_label);
                totalLabelView.setText(label.getTagName());
                // A chip starts selected when a chosen label has the same name.
                for(int i=0; i<selectedLabels.size() - 1; i++) {
                    if(selectedLabels.get(i).getTagName().equals(label.getTagName())) {
                        totalItemLayout.setSelected(true);
                    }
                }
                return totalItemLayout;
            }
        });
        totalFlow.setOnItemClickListener(new FlowLayout.OnItemClickListener<LabelData>() {
            @Override
            public void onItemClick(LabelData data, int position, View view) {
                // Selecting inserts the label at the front of both tagFlow and selectedLabels,
                // keeping their indexes aligned and the placeholder last; deselecting removes it
                // by name.
                if (view.isSelected()) {
                    tagFlow.addView(createTagView(data), 0);
                    selectedLabels.add(0, data);
                } else {
                    removeLabel(data.getTagName());
                }
                if(listener != null) {
                    listener.onChanged();
                }
            }
        });
    }

    /**
     * Checks each typed piece for a comma, period or semicolon (half- or full-width) or an
     * enumeration comma. When one is found, the piece's last character is dropped and the rest is
     * appended to the field's current text to form the label; e.g. field "abc" and typed "," give
     * addLabel("abc"). Returning null keeps the typed input unchanged.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String patten = "[，,。.;；、]";
            Pattern pattern = Pattern.compile(patten);
            if(pattern.matcher(source.toString()).find()) {
                String newSource = source.toString().substring(0, source.toString().length() - 1);
                String s = dest + newSource;
                addLabel(s);
            }
            return null;
        }
    };

    private View createTagView(final LabelData label) {
        // tagItemLayout, tagNameView and deleteButton are overwritten on every call; the click
        // handler captures label instead, so each chip removes its own label.
        tagItemLayout = (RelativeLayout) inflater.inflate(R.layout.item_label_edit, null, false);
        this.tagNameView = (TextView) tagItemLayout.findViewById(R.id.tv_label);
        this.deleteButton = (ImageView) tagItemLayout.findViewById(R.id.iv_del);
        tagNameView.setText(label.getTagName());
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLabel(label.getTagName());
                // Unselects the matching chip in the full list by shared index; when allLabels is
                // empty the loop never touches totalFlow.
                for(int i=0; i<allLabels.size(); i++) {
                    if(label.getTagName().equals(allLabels.get(i).getTagName())) {
                        totalFlow.getChildAt(i).setSelected(false);
                        break;
                    }
                }
                if(listener != null) {
                    listener.onChanged();
                }
            }
        });
        return tagItemLayout;
    }

    private void removeLabel(String name) {
        // Removes only the first match, using the same index for tagFlow and selectedLabels, which
        // the placeholder-last layout keeps aligned.
        for(int i=0; i<selectedLabels.size()-1; i++) {
            if(name.equals(selectedLabels.get(i).getTagName())) {
                tagFlow.removeTagAt(i);
                selectedLabels.remove(i);
                break;
            }
        }
    }

    private void addLabel(String name) {
        // Blank text is not turned into a label; the input is just cleared.
        if(CommonUtils.isEmptyText(name.trim())) {
            input.setText("");
            return;
        }
        LabelData l = buildLabel(name);
        // Names are compared exactly against real labels only; a duplicate shows a toast and
        // clears the field without adding anything.
        for(int i=0; i<selectedLabels.size()-1; i++) {
            if(selectedLabels.get(i).getTagName().equals(l.getTagName())) {
                Toast.makeText(context, "标签不能重复", Toast.LENGTH_SHORT).show();
                input.setText("");
                return;
            }
        }
        // Inserted just before the last child (the input field) and at size-1 in the list, so both
        // stay aligned.
        tagFlow.addView(createTagView(l), tagFlow.getChildCount() - 1);
        selectedLabels.add(selectedLabels.size() - 1, l);
        input.setText("");
        // If the name is in the full list, its chip there is marked selected.
        for(int j = 0;j < allLabels.size(); j++) {
            if(allLabels.get(j).getTagName().equals(l.getTagName())) {
                totalFlow.getChildAt(j).setSelected(true);
                break;
            }
        }

        if(listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if(listener != null) {
            listener.onChanged();
        }
    }

    public interface OnLabelChangeListener {
        void onChanged();
    }
}
