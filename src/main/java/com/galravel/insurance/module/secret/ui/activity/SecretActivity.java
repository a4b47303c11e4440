/*
 * Hosts the main feed: a SecretFragment in R.id.fl_Secret driven by a SecretListPresenter, a back
 * icon, and a publish entry that opens SecretPublishActivity. When that activity returns with the
 * matching request code, the list shows its refresh indicator and reloads through the presenter.
 * onCreate also installs a Glide-based image loader on NineGridView. Back presses pass through the
 * fragment's isBackAllowed check.
 */
package com.galravel.insurance.module.secret.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.presenter.SecretListPresenter;
import com.galravel.insurance.module.secret.ui.fragment.SecretFragment;
import com.galravel.insurance.util.AnalyticsUtils;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.lzy.ninegrid.NineGridView;

//主页秘一下界面
public class SecretActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Used as the request code, not a result code, and matched in onActivityResult.
     */
    public static final int REQUEST_RESULT_CODE = 999;
    SecretListPresenter presenter;
    ActionBar2.PanelAdapter leftPanel;

    private RelativeLayout publishLayout;
    private SecretFragment secretFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret2);
        showActionBar(true);
        setActionBarTitle(R.mipmap.icon_miyixia);
        initActionBar();
        initSecretFragment();
        AnalyticsUtils.trackEvent(this, AnalyticsUtils.sMiyixiaClick);
        // The loader is set through a static method, so it is not tied to this screen's grids.
        // Images load with a placeholder, show the same drawable on error, and are disk-cached
        // with DiskCacheStrategy.ALL.
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.ic_default_color)
                        .error(R.drawable.ic_default_color)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }

            @Override
            public Bitmap getCacheImage(String url) {
                // No cached bitmap is offered, so every image goes through onDisplayImage.
                return null;
            }
        });
    }

    public View getSecretPublishView() {
        // Returns null until onCreate has run initSecretFragment.
        return publishLayout;
    }

    private void initSecretFragment() {
        publishLayout = (RelativeLayout) findViewById(R.id.rl_gotoSecretPublish);
        publishLayout.setOnClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After recreation the FragmentManager restores the fragment, so it is looked up first and
        // added only when absent; adding unconditionally would stack a second copy in the
        // container.
        secretFragment = (SecretFragment) fm.findFragmentById(R.id.fl_Secret);
        if (secretFragment == null) {
            secretFragment = new SecretFragment();
            ft.add(R.id.fl_Secret, secretFragment);
            ft.commit();
        }
        // The presenter is rebuilt on each onCreate and bound to whichever fragment instance,
        // restored or new, is in use.
        presenter = new SecretListPresenter(secretFragment);
    }

    private void initActionBar() {
        leftPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        Drawable leftdrawable = getResources().getDrawable(R.mipmap.icon_back);
        leftPanel.addItem(leftdrawable, null);
        leftPanel.setItemVisible(0, true);
        setActionBarPanel(leftPanel, null, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter adapter, View src, int position) {
                if (side == ActionBar2.PanelSide.LEFT) {
                    if (position == 0) {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gotoSecretPublish:
                Intent intent = new Intent(this, SecretPublishActivity.class);
                startActivityForResult(intent, REQUEST_RESULT_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESULT_CODE) {
            // Runs for any result code, including a cancelled publish, because only the request
            // code is checked.
            secretFragment.getRecyclerView().setRefreshing(true);
            presenter.loadData();
        }
    }


    @Override
    public void onBackPressed() {
        // Back finishes the screen only when isBackAllowed returns true; otherwise the press is
        // consumed.
        if (secretFragment.isBackAllowed()) {
            super.onBackPressed();
        }
    }
}
