/*
 * Checks the search screen against a local test server: search across every kind, search by type
 * on its tabs, keyword history and its clearing, the delayed search of typed text, blank queries
 * and links to policy details. Each test signs in a user through the base class, opens
 * SearchActivity, types into the box, and fires the keyboard's search action or lets time pass.
 * Results are read from the visible texts and the tab adapters, started screens from the shadow
 * activity's next started intent, and server state from the held stores searchHistory.
 */
package com.galravel.insurance.search;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.search.ui.SearchActivity;
import com.galravel.insurance.secret.SecretTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends SecretTestBase {

    /** F1: the all tab searches every kind, the customer tab lists the user's customers, history is kept and cleared. */
    @Test
    public void searchAllAndByTypeWithHistory() {
        // A fresh user has no customers of its own, so the customer tab must list just the one
        // added below.
        String phone = newUser();
        String userId = login(phone);
        CustomerDataReq customer = new CustomerDataReq();
        customer.setCustomerName("李医生");
        customer.setCustomerPhone("13700000000");
        AtomicReference<String> saved = new AtomicReference<>();
        // The listener puts the new customer's id into saved, which is later compared with the id
        // that the detail screen is opened with.
        ModuleRegistry.getInstance().getCustomerModule().addCustomer(customer, listener(saved));
        waitFor(() -> saved.get() != null);

        SearchActivity a = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        EditText box = (EditText) a.findViewById(R.id.edt_Search);
        box.setText("医");
        // Sends the keyboard's search action, which is what starts a search here; only setting the
        // text is tested separately.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One keyword on the all tab brings a product, the customer and an article, so all three
        // kinds are checked.
        waitFor(() -> visibleTexts(a).contains("百万医疗保险"));
        assertTrue(visibleTexts(a).contains("李医生"));
        assertTrue(visibleTexts(a).contains("医疗险与重疾险的区别"));

        ((TabLayout) a.findViewById(R.id.tab_Search)).getTabAt(2).select();
        RecyclerView customers = ((PullToRefreshRecyclerView) a.findViewById(R.id.rv_SearchCustomer)).getRefreshableView();
        // Goes on once the customer tab's adapter holds exactly the one customer.
        waitFor(() -> ((BaseQuickAdapter) customers.getAdapter()).getData().size() == 1);
        row(customers, 0, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen must be opened with the same id that the server gave when the customer
        // was added.
        assertEquals(saved.get(), detail.getStringExtra("customerId"));

        // Next time the all tab offers the keyword from history; tapping it searches again.
        SearchActivity again = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        RecyclerView history = (RecyclerView) again.findViewById(R.id.rv_SearchAll_History);
        // The history row and its section must both be present before a row can be clicked.
        waitFor(() -> ((BaseQuickAdapter) history.getAdapter()).getData().size() == 1 && again.findViewById(R.id.ll_SearchHistory).isShown());
        // Lays the screen out again, so that getChildAt finds the history row as a laid-out child.
        relayout(again);
        history.getChildAt(0).performClick();
        // Clicking a history keyword puts it back into the box and searches with it.
        assertEquals("医", ((EditText) again.findViewById(R.id.edt_Search)).getText().toString());
        waitFor(() -> visibleTexts(again).contains("百万医疗保险"));

        settle(1000); // putting the keyword into the box searched a second time
        again.findViewById(R.id.iv_SearchHistory_Delete).performClick();
        // Deleting history must remove the keyword from the server's store, not only from the
        // screen.
        waitFor(() -> !held("searchHistory").toString().contains("医"));
    }

    /** F1 rule: what is typed within two seconds of the last search is searched when they are up. */
    @Test
    public void textTypedSoonAfterASearchIsSearched() {
        login(newUser());
        SearchActivity a = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        EditText box = (EditText) a.findViewById(R.id.edt_Search);
        // The text is replaced right away; after the two seconds pass, only the last text, 百万,
        // must be searched.
        box.setText("zz");
        box.setText("百万");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> visibleTexts(a).contains("百万医疗保险"));
    }

    /** F1 rules: a blank query sends nothing; a policy found by its number opens its H5 detail with the plain number. */
    @Test
    public void blankQueryAndPolicyLinks() {
        login(PHONE);
        SearchActivity a = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // A copy of the server's history taken before the blank search, to show that nothing was
        // saved.
        String before = held("searchHistory").toString();
        EditText box = (EditText) a.findViewById(R.id.edt_Search);
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(500);
        assertEquals(before, held("searchHistory").toString());

        // Typed in lower case, the number is shown and linked as T20190001.
        box.setText("t20190001");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView all = (RecyclerView) a.findViewById(R.id.rv_SearchAll);
        waitFor(() -> visibleTexts(a).contains("T20190001"));
        View orderRow = null;
        // Takes the result row that holds an order number view, which tells the order row apart
        // from the rows of other kinds.
        for (int i = 0; i < all.getChildCount(); i++) {
            if (all.getChildAt(i).findViewById(R.id.tv_SearchOrder_No) != null) {
                orderRow = all.getChildAt(i);
            }
        }
        orderRow.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The from value tells the web screen that it was opened from search.
        assertEquals("search", web.getStringExtra("from"));
        assertEquals("/orderdetail?proposalCode=T20190001", web.getStringExtra(HomeFragment.EXTRA_URL));

        ((TabLayout) a.findViewById(R.id.tab_Search)).getTabAt(3).select();
        // The fourth tab lists orders only, and the same policy must link to the same detail path
        // from there.
        RecyclerView orders = ((PullToRefreshRecyclerView) a.findViewById(R.id.rv_SearchOrder)).getRefreshableView();
        waitFor(() -> ((BaseQuickAdapter) orders.getAdapter()).getData().size() == 1);
        row(orders, 0, 0).performClick();
        web = shadowOf(a).getNextStartedActivity();
        assertEquals("/orderdetail?proposalCode=T20190001", web.getStringExtra(HomeFragment.EXTRA_URL));
    }
}
