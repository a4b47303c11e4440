/*
 * Shows the user's own posts and their notification history as two swipeable tabs. initTabs
 * connects an XTabLayout to a ViewPager backed by TabFragmentPagerAdapter. Each tab selection
 * rebuilds the action bar, moves the pager and logs an analytics event. The history tab gets a
 * right-hand text item that asks for confirmation and then marks all notifications read. The
 * adapter records the page the pager is showing, so both that item and onBackPressed act on the
 * current fragment.
 */
package com.galravel.insurance.module.secret.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.galravel.insurance.R;
import com.galravel.insurance.module.base.BaseRecyclerFragment;
import com.galravel.insurance.module.secret.ui.fragment.HistoryNoticeFragment;
import com.galravel.insurance.module.secret.ui.fragment.MyPublishFragment;
import com.galravel.insurance.util.AnalyticsUtils;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.utils.StringUtils;

public class MySecretActivity extends ActivityBase {
    ActionBar2.PanelAdapter leftPanel;
    /**
     * Used by the anonymous listeners; it is assigned in onCreate before setActionBarPanel, which
     * loads the back icon through it.
     */
    Activity activity;

    private TabFragmentPagerAdapter pagerAdapter;
    ViewPager viewPager;
    public LinearLayout llTablayout;
    XTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysecret);
        activity = this;

        showActionBar(true);
        setActionBarTitle("我的秘一下");
        // Starts with no right item because tab 0 is shown first; this call must stay after the
        // activity assignment above.
        setActionBarPanel(null);
        initTabs();
    }

    /**
     * Builds the tab layout and the pager.
     */
    private void initTabs() {
        tabLayout = (XTabLayout) findViewById(R.id.tablayout);
        llTablayout = (LinearLayout) findViewById(R.id.ll_tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // These tabs exist only after setupWithViewPager has built them from the adapter's two
        // pages, so the text is set after that call.
        tabLayout.getTabAt(0).setText("我发布的");
        tabLayout.getTabAt(1).setText("历史通知");
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    setActionBarPanel(null);
                } else if (position == 1) {
                    setActionBarPanel("清空");
                }
                // The listener moves the pager itself, so one selection both switches the page and
                // swaps the action bar.
                viewPager.setCurrentItem(position);
                // Any position other than 0, which here means the history tab, logs the history
                // event.
                if (position == 0) {
                    AnalyticsUtils.trackEvent(MySecretActivity.this, AnalyticsUtils.miyixiaMyPublicEvent);
                } else {
                    AnalyticsUtils.trackEvent(MySecretActivity.this, AnalyticsUtils.miyixiaHistoryNotificationEvent);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Rebuilds both panels on every call; a null or empty label gives no right panel, so the right
     * item appears only once the history tab is selected.
     */
    public void setActionBarPanel(String string) {
        leftPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);

        Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        leftPanel.addItem(drawable, null);

        ActionBar2.PanelAdapter rightPanel = null;
        if (!StringUtils.isEmpty(string)) {
            rightPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.RIGHT);
            rightPanel.addItem(null, string);
        }

        setActionBarPanel(leftPanel, rightPanel, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter panel, View src, int position) {
                if (side == ActionBar2.PanelSide.LEFT) {
                    if (position == 0) {
                        activity.finish();
                    }
                } else if (side == ActionBar2.PanelSide.RIGHT) {
                    if (position == 0) {
                        // The cast relies on the right item existing only while the history tab is
                        // selected, which makes the recorded current fragment a
                        // HistoryNoticeFragment.
                        final HistoryNoticeFragment fragment = (HistoryNoticeFragment) pagerAdapter.getCurrentFragment();
                        // With no data the confirmation dialog is not shown at all.
                        if (!fragment.hasData()) {
                            return;
                        }
                        CommomDialog commomDialog = new CommomDialog(activity, "清空所有通知");
                        commomDialog.setSubmitListener(new CommomDialog.SubmitListener() {
                            @Override
                            public void onSubmit(Dialog dialog) {
                                // On confirm, the only action taken here is calling
                                // fragment.markAllRead().
                                fragment.markAllRead();
                            }
                        }).setCancelListener(null).show();

                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back press is consumed when isBackAllowed returns false (an open panel was closed);
        // only true lets it reach super.
        FragmentBase fragment = pagerAdapter.getCurrentFragment();
        // Any other page, or no page recorded yet (null), falls straight through to super.
        if (fragment instanceof MyPublishFragment) {
            boolean backAllowed = ((MyPublishFragment) fragment).isBackAllowed();
            if (!backAllowed) {
                return;
            }
        }
        super.onBackPressed();
    }


    public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentBase currentFragment;

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the page's fragment is not already in the
         * FragmentManager; positions other than 0 and 1 would return null, but getCount of 2 never
         * asks for them.
         */
        @Override
        public Fragment getItem(int position) {
            BaseRecyclerFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MyPublishFragment();
                    break;
                case 1:
                    fragment = new HistoryNoticeFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records whichever page the pager makes primary; until the first call
            // getCurrentFragment returns null.
            currentFragment = (FragmentBase) object;
            super.setPrimaryItem(container, position, object);
        }

        public FragmentBase getCurrentFragment() {
            return currentFragment;
        }
    }
}
