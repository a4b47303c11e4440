/*
 * Shows one topic's detail page. The topic id from the launching intent goes to a
 * SecretDetailFragment and a SecretDetailPresenter, and the presenter also backs the share dialog
 * opened from the right action bar icon. The dialog and presenter reference each other, so the
 * dialog is created first, passed to the presenter, and then given the presenter. A new intent
 * sent to a running instance replaces the presenter and reloads for the new id. Closing returns to
 * MainActivity when the page was opened with the browser flag.
 */
package com.galravel.insurance.module.secret.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.secret.presenter.SecretDetailPresenter;
import com.galravel.insurance.module.secret.ui.fragment.SecretDetailFragment;
import com.galravel.insurance.module.secret.ui.widget.SecretShareDialog;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;

/**
 * 秘一下详情页面
 */

public class SecretDetailActivity extends ActivityBase {
    Activity activity;
    ActionBar2.PanelAdapter leftPanel;
    ActionBar2.PanelAdapter rightPanel;
    public static final String KEY_TOPICID = "topicId";
    private String topicId;
    private boolean fromBrowser;
    public static final String KEY_BROWSER = "browser";
    private SecretDetailFragment detailFragment;
    private SecretDetailPresenter presenter;
    private SecretShareDialog shareDialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the page; the browser flag is not
     * set here, so a page opened this way only finishes on close.
     */
    public static void show(Context context, String topicId) {
        Intent intent = new Intent(context, SecretDetailActivity.class);
        intent.putExtra(KEY_TOPICID, topicId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretdetail2);
        activity = this;
        showActionBar(true);
        setActionBarTitle("详情");
        // Must follow the activity assignment, because the panel icons are loaded through that
        // field.
        setActionBarPanel();
        try {
            topicId = getIntent().getStringExtra(KEY_TOPICID);
            // A missing extra leaves topicId null and fromBrowser false.
            fromBrowser = getIntent().getBooleanExtra(KEY_BROWSER, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentManager fm = getSupportFragmentManager();
        detailFragment = (SecretDetailFragment) fm.findFragmentById(R.id.fl_SecretDetail);
        // newInstance runs only when no fragment was restored, so a restored fragment keeps the
        // arguments it was first created with.
        if (detailFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            detailFragment = SecretDetailFragment.newInstance(topicId);
            ft.add(R.id.fl_SecretDetail, detailFragment);
            ft.commit();
        }
        shareDialog = new SecretShareDialog(this);
        presenter = new SecretDetailPresenter(detailFragment, topicId, shareDialog);
        shareDialog.setPresenter(presenter);
        presenter.loadDetail(topicId, "1");
    }

    public void setActionBarPanel() {
        leftPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        rightPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.RIGHT);

        Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        Drawable shareDrawable = ContextCompat.getDrawable(activity, R.mipmap.icon_share);
        leftPanel.addItem(drawable, null);
        rightPanel.addItem(shareDrawable, null);
        leftPanel.setItemVisible(0, true);
        setActionBarPanel(leftPanel, rightPanel, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter adapter, View src, int position) {
                if (side == ActionBar2.PanelSide.LEFT) {
                    if (position == 0) {
                        closePage();
                    }
                } else if (side == ActionBar2.PanelSide.RIGHT) {
                    if (position == 0) {
                        shareDialog.show();
                    }
                }
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            topicId = intent.getStringExtra(KEY_TOPICID);
            // The new presenter reuses the existing fragment and share dialog; fromBrowser keeps
            // the value read in onCreate.
            presenter = new SecretDetailPresenter(detailFragment, topicId, shareDialog);
            detailFragment.getRecyclerView().setRefreshing(true);
            presenter.loadData();
        }
    }

    /**
     * Closes the screen.
     */
    private void closePage() {
        // After a browser launch MainActivity is started before this screen finishes; otherwise
        // the screen only finishes.
        if (fromBrowser) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled only when isBackAllowed returns true, and then it takes the same
        // close path as the back icon.
        if (detailFragment.isBackAllowed()) {
            closePage();
        }
    }
}
