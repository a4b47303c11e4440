/*
 * Hosts a search screen with a text box, five tabbed result pages and a back button. onCreate puts
 * the pages into a ViewPager linked to a TabLayout. Typed text goes through searchTypedText to
 * doSearch, which clears every page when the keyword changes and then asks only the selected page
 * to search. Switching pages, calling setFragmentIndex or receiving a new intent with the refresh
 * extra re-runs the box's text on a page. Every page is cast to both MVPBaseFragment and
 * SearchCallback, so each page must be both.
 */
package com.galravel.insurance.module.search.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.activity.MVPBaseFragment;
import com.galravel.insurance.module.search.ui.adapter.SearchPagerAdapter;
import com.galravel.insurance.module.search.ui.fragment.SearchAllFragment;
import com.galravel.insurance.module.search.ui.fragment.SearchCallback;
import com.galravel.insurance.module.search.ui.fragment.SearchCustomerFragment;
import com.galravel.insurance.module.search.ui.fragment.SearchOrderFragment;
import com.galravel.insurance.module.search.ui.fragment.SearchProductFragment;
import com.galravel.insurance.module.search.ui.fragment.SearchXueaFragment;
import com.galravel.insurance.widget.ClearEditText;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.FragmentBase;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ActivityBase implements ViewPager.OnPageChangeListener {

    private static final String TAG = SearchActivity.class.getSimpleName();
    ActionBar2.PanelAdapter actionBarPanel;
    ViewPager viewPager;
    SearchPagerAdapter pagerAdapter;
    SearchAllFragment allFragment;
    SearchProductFragment productFragment;
    SearchXueaFragment xueaFragment;
    SearchCustomerFragment customerFragment;
    SearchOrderFragment orderFragment;
    /**
     * Pages in tab order: all, product, customer, order, xuea. The same list instance is passed to
     * SearchPagerAdapter, so indexes here match the adapter's positions and titles.
     */
    List<FragmentBase> fragments = new ArrayList<>();
    public ClearEditText mEdtSearch;          //搜索框编辑
    TextView searchTipsView;
    /**
     * Time in milliseconds of the last search started by searchTypedText. It starts at 0, so the
     * first typed change searches at once.
     */
    long lastSearchTime;

    TabLayout tabLayout;
    String lastKeyword;
    /**
     * Searches the box's text, at once or, when typed within two seconds of the last search, when
     * they are up.
     */
    final Runnable searchTypedText = new Runnable() {
        @Override
        public void run() {
            lastKeyword = mEdtSearch.getText().toString().trim();
            lastSearchTime = System.currentTimeMillis();
            doSearch(lastKeyword);
        }
    };
    /**
     * lastQuery
     * 最后正确查询的关键字
     * 如果关键字没有变   不能调用清理
     */
    String lastQuery;


    /**
     * Serves both as the intent extra key and as the value checkSearchAgain expects under that
     * key.
     */
    public String refresh = "refresh";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setActionBarTitle("搜索");
        setActionBarPanel();
        tabLayout = (TabLayout) findViewById(R.id.tab_Search);
        viewPager = (ViewPager) findViewById(R.id.vp_Search);
        mEdtSearch = (ClearEditText) findViewById(R.id.edt_Search);
        searchTipsView = (TextView)findViewById(R.id.tv_searchTips);
        setSearchTips();

        allFragment = SearchAllFragment.newInstance("", "");
        productFragment = SearchProductFragment.newInstance("", "");
        customerFragment = SearchCustomerFragment.newInstance("", "");
        orderFragment = SearchOrderFragment.newInstance("", "");
        xueaFragment = SearchXueaFragment.newInstance("", "");

        fragments.add(allFragment);
        fragments.add(productFragment);
        fragments.add(customerFragment);
        fragments.add(orderFragment);
        fragments.add(xueaFragment);

        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With five pages and a limit of 5, every page stays created once built, so doSearch can
        // clear pages other than the visible one.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab titles come from getPageTitle. The selected tab position follows the current page,
        // and doSearch relies on that position.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSearchTips();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // search at most once every two seconds while typing; what is typed within them is
                // searched when they are up
                mEdtSearch.removeCallbacks(searchTypedText);
                // Example: a search at t=0 ms and a change at t=500 ms gives a delay of 2000 - 500
                // = 1500 ms, so the search fires at t=2000. A change at t=2500 searches at once.
                // Removing the queued callback first leaves at most one delayed search, and it
                // reads the latest text.
                if (System.currentTimeMillis() - lastSearchTime > 2000) {
                    setSearchTips();
                    searchTypedText.run();
                } else {
                    mEdtSearch.postDelayed(searchTypedText, 2000 - (System.currentTimeMillis() - lastSearchTime));
                }
            }
        });

        // The keyboard's action key searches at once, outside the two-second throttle and without
        // updating lastSearchTime, then hides the keyboard. Returning true marks the action
        // handled.
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                doSearch(textView.getText().toString().trim());
                closeInputing();
                return true;
            }
        });

    }

    /**
     * Shows the page at index and, if the box has text, searches it on the now-selected tab. This
     * works because setupWithViewPager keeps the tab selection in step with the pager. Nothing is
     * cleared and lastQuery is unchanged.
     */
    public void setFragmentIndex(int index) {
        viewPager.setCurrentItem(index);
        if (!TextUtils.isEmpty(mEdtSearch.getText().toString().trim())){
            ((SearchCallback) pagerAdapter.getItem(tabLayout.getSelectedTabPosition())).search(mEdtSearch.getText().toString().trim());

        }
    }


    /**
     * Called on every text change, it only installs the same click handler again: tapping the tips
     * view hides the keyboard and closes the screen.
     */
    public void setSearchTips() {
        searchTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeInputing();
                finish();
            }
        });
    }


    public void closeInputing() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEdtSearch.getApplicationWindowToken(), 0);
        }
    }


    /**
     * Returns early while the selected page's presenter is null or when the query is empty. A
     * query different from lastQuery first clears every page so results for the old keyword do not
     * linger. Repeating the same query, e.g. "car" after "car", only re-searches the current page.
     * lastQuery changes only once a search is issued.
     */
    public void doSearch(String query) {
        if (((MVPBaseFragment) pagerAdapter.getItem(tabLayout.getSelectedTabPosition())).getPresenter() == null){
            return;
        }
        if (query.length()==0){
            return;
        }
        if (!query.equals(lastQuery)){
            for (int i = 0; i < fragments.size(); i++) {
                ((SearchCallback) pagerAdapter.getItem(i)).clear();
            }
        }
        ((SearchCallback) pagerAdapter.getItem(tabLayout.getSelectedTabPosition())).search(query);
        lastQuery = query;
    }


    /**
     * Puts a back icon as item 0 of the left action-bar panel; tapping that item closes the
     * screen.
     */
    public void setActionBarPanel() {
        actionBarPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        Drawable imgBack = ContextCompat.getDrawable(this, R.mipmap.icon_login_back);
        actionBarPanel.addItem(imgBack, null);
        actionBarPanel.setItemVisible(0, true);
        setActionBarPanel(actionBarPanel, null, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide panelSide, ActionBar2.PanelAdapter panelAdapter, View view, int i) {
                if (panelSide == ActionBar2.PanelSide.LEFT && i == 0) {
                    finish();
                }

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Searches the newly shown page with the current text each time it is selected, without
     * clearing other pages or changing lastQuery.
     */
    @Override
    public void onPageSelected(int position) {
        if (!TextUtils.isEmpty(mEdtSearch.getText().toString().trim())){
            ((SearchCallback) pagerAdapter.getItem(position)).search(mEdtSearch.getText().toString().trim());

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // Drops any delayed search still queued on the search box, so it does not run after the
        // screen is destroyed.
        mEdtSearch.removeCallbacks(searchTypedText);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkSearchAgain(intent);
    }

    /**
     * Re-runs the box's text only when the intent's refresh extra equals "refresh". A null intent,
     * a missing or different extra, a null presenter or empty text each return early. Unlike
     * doSearch, it clears every page even when the text equals lastQuery, so results are reloaded.
     */
    public void checkSearchAgain(Intent intent) {
        if (intent == null){
            return;
        }
        if (!refresh.equals(intent.getStringExtra(refresh))){
            return;
        }
        String query = mEdtSearch.getText().toString().trim();
        if (((MVPBaseFragment) pagerAdapter.getItem(tabLayout.getSelectedTabPosition())).getPresenter() == null){
            return;
        }
        if (query.length()==0){
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            ((SearchCallback) pagerAdapter.getItem(i)).clear();
        }
        ((SearchCallback) pagerAdapter.getItem(tabLayout.getSelectedTabPosition())).search(query);
        lastQuery = query;

    }

    @Override
    public void finish() {
        // Also hides the keyboard, via hideKeyboard.
        super.finish();
        hideKeyboard();
    }


    /**
     * Uses the decor view's token to hide the keyboard for the whole window. Any exception, such
     * as from a null input service, is swallowed so finishing goes on.
     */
    private void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }catch (Exception ignored){

        }
    }
}
