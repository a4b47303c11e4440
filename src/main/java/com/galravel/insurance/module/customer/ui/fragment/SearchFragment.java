/*
 * Filters a contact list passed in by the caller as the user types, shows the matches with the
 * keyword highlighted, and passes every row click and row-child click to the host activity. The
 * list arrives through the arguments as a Serializable, together with an optional select hint that
 * switches rows between a phone display mode and a selection mode. Each text change calls
 * filterContacts, which sets the adapter's keyword before its new data. Tapping the background or
 * cancel removes the fragment, and onDestroyView then hides the keyboard that initViews opened.
 */
package com.galravel.insurance.module.customer.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.util.PinyinUtils;
import com.galravel.insurance.util.TextHighlighter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends FragmentBase implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private Activity activity;
    private InputMethodManager inputMethodManager;
    private List<ContactsEntity> contacts;
    private SearchResultAdapter searchAdapter;
    private EditText searchEdit;
    private OnSearchResultListener listener;
    private String selectHint;

    /**
     * An empty hint puts the rows in the phone display mode.
     */
    public static SearchFragment newInstance(List<ContactsEntity> contacts) {
        return newInstanceWithHint("",contacts);
    }

    public static SearchFragment newInstanceWithHint(String selectHint,List<ContactsEntity> comtacts) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("selectHint",selectHint);
        // The cast requires the caller's list to implement Serializable. A list that does not
        // implement it fails here with ClassCastException.
        bundle.putSerializable("datas", (Serializable) comtacts);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host activity must implement OnSearchResultListener, or attaching throws. This way the
     * listener is set before any click can be forwarded.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnSearchResultListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnClickCallback");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.dialog_searchresult);
        selectHint=getArguments().getString("selectHint");
        contacts = (List<ContactsEntity>) getArguments().getSerializable("datas");
    }

    /**
     * initViews uses the activity for the layout manager and the input method service, so it runs
     * once the activity is available.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initViews(getView());

    }

    private void initViews(View view) {
        View rl_parent=view.findViewById(R.id.rl_parent_layout);
        TextView cancel_textView = (TextView) view.findViewById(R.id.cancel_textView);
        recyclerView = view.findViewById(R.id.recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        searchAdapter = new SearchResultAdapter(new ArrayList<>());
        recyclerView.setAdapter(searchAdapter);
        // Binding gives the adapter its RecyclerView, which the layout-id form of setEmptyView
        // uses to inflate the empty layout.
        searchAdapter.bindToRecyclerView(recyclerView);
        searchAdapter.setEmptyView(R.layout.layout_empty_search);
        searchAdapter.setOnItemClickListener(this);
        searchAdapter.setOnItemChildClickListener(this);

        rl_parent.setOnClickListener(this);
        cancel_textView.setOnClickListener(this);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on each keystroke with the trimmed text. Leading or trailing
                // spaces never affect matching, and an entry of only spaces counts as empty.
                String keyword = s.toString().trim();
                filterContacts(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focus is set first and the soft input toggled after, so the keyboard opens on the search
        // field.
        searchEdit.requestFocus();
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Failures while hiding the keyboard are swallowed, so teardown continues.
     */
    private void hideKeyboard() {
        try {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        hideKeyboard();
        super.onDestroyView();
    }

    private void filterContacts(String keyword) {
        // With no contacts the method returns before touching the views, so the list keeps
        // whatever it last showed.
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        List<ContactsEntity> filteredList = new ArrayList<>();
        if (!StringUtils.isEmpty(keyword)) {
            // match on name, phone number or pinyin
            for (ContactsEntity contact : contacts) {
                // Name and pinyin are compared case-insensitively, the phone number exactly as
                // typed. Example: keyword "li" matches a name containing "LI", and "138" matches
                // any phone containing those digits.
                boolean isContained = (!StringUtils.isEmpty(contact.getName()) && contact.getName().toLowerCase().contains(keyword.toLowerCase())
                        || !StringUtils.isEmpty(contact.getPhone()) && contact.getPhone().contains(keyword)
                        || !StringUtils.isEmpty(contact.getPinyin()) && contact.getPinyin().toLowerCase().contains(keyword.toLowerCase()));
                if (isContained) {
                    filteredList.add(contact);
                }
            }
            recyclerView.setVisibility(View.VISIBLE);
            // The keyword is set before setNewData, so the rebound rows highlight the new keyword.
            searchAdapter.setKeyword(keyword);
            searchAdapter.setNewData(filteredList);
        } else {
            // An empty keyword hides the list instead of showing every contact.
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * The adapter and position are passed on, so the listener reads the ContactsEntity from the
     * adapter itself.
     */
    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
       if(listener!=null){
           listener.onItemClick(adapter,view,position);
       }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener!=null){
            listener.onItemChildClick(adapter,view,position);
        }
    }

    class SearchResultAdapter extends BaseQuickAdapter<ContactsEntity, BaseViewHolder> {

        private String keyword;

        public SearchResultAdapter(@Nullable List<ContactsEntity> data) {
            super(R.layout.item_adapter_searchcustomer,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContactsEntity item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, ContactsEntity contact) {
                // with a select hint, already added contacts show the hint and the others a select icon
                if (!StringUtils.isEmpty(selectHint)){
                    if (contact.isAdded()){
                        helper.setText(R.id.tv_hint,selectHint);
                    }
                    else{
                        // Registering the icon as a child click target sends its taps to
                        // onItemChildClick. The icon reflects isSelect, which nothing in this
                        // fragment changes.
                        helper.addOnClickListener(R.id.iv_hint);
                        helper.setImageResource(R.id.iv_hint,contact.isSelect()?R.mipmap.icon_full_select:R.mipmap.icon_cir_select);
                    }
                    // Added contacts show the hint text and the others show the icon. The phone
                    // line is hidden in this mode.
                    helper.setVisible(R.id.tv_hint,contact.isAdded()).setVisible(R.id.iv_hint,!contact.isAdded()).setVisible(R.id.tv_customerPhone,false);
                }
                else{
                    // Without a select hint, the phone line shows only while there is a keyword.
                    helper.setVisible(R.id.tv_customerPhone,!PinyinUtils.isEmpty(keyword)).setVisible(R.id.tv_hint,false).setVisible(R.id.iv_hint,false);
                }
                CharSequence name=contact.getName();
                // An empty value is left as it is, and a non-empty one is cast to String and
                // replaced by a highlighted span.
                name=StringUtils.isEmpty(name)?name:highlight((String) name);
                CharSequence phoneNumber=contact.getPhone();
                phoneNumber=StringUtils.isEmpty(phoneNumber)?phoneNumber: highlight((String) phoneNumber);
                helper.setText(R.id.tv_customerName, name).setText(R.id.tv_customerPhone, phoneNumber);
        }

        public SpannableString highlight(String content) {
            // Passes the text, the keyword that setKeyword last stored and the text_color resource
            // to TextHighlighter.
            return TextHighlighter.highlight(ContextCompat.getColor(mContext,R.color.text_color),content, keyword);
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * Implemented by the host activity, which receives the fragment's click events unchanged.
     */
    public interface OnSearchResultListener{
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Both the background layout and the cancel text remove this fragment. The guard skips the
     * transaction when the activity is gone or finishing.
     */
    @Override public void onClick(View v) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }
}
