/*
 * Shows the app version and whether an update exists, and lets the user start that update from
 * this screen. onCreate builds the screen and then calls initViews, which shows the local version
 * name and starts an asynchronous update check. Only a successful check (code 0) reaches
 * showUpdateStatus, which sets the status text and colour and attaches the click handler for the
 * upgrade row. Until then the row keeps its layout defaults and has no click listener.
 */
package com.galravel.insurance.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.api.ApiService;
import com.galravel.insurance.app.ApiClientHolder;
import com.galravel.insurance.jsonbean.AppUpdateInfo;
import com.galravel.insurance.util.ImmersiveHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.actionbar.ActionBarItem;
import com.minofen.appbasemodule.ui.actionbar.ActionBarSide;
import com.minofen.appbasemodule.version.VersionUtils;

public class AboutActivity extends ActivityBase {

    /**
     * Fetched at the start of onCreate, because initViews uses it to run the update check.
     */
    ApiService apiService;

    private TextView versionNameView;
    private TextView upgradeStatusView;
    private RelativeLayout upgradeLayout;

    private ImmersiveHelper upgradeHelper;
    Activity activity;
    ActionBarItem actionBarPanel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClientHolder.getApiService();
        setContentView(R.layout.activity_about);

        // Must be assigned before setActionBarPanel, which loads the back icon through this field
        // and calls finish on it from the click callback.
        activity = this;
        showActionBar(true);
        setActionBarTitle("关于示例应用");
        setActionBarPanel();

        // Created before initViews because the update-check callback reaches showUpdateStatus,
        // which reads this helper.
        upgradeHelper = new ImmersiveHelper(this);

        initViews();
    }

    public void setActionBarPanel() {
        actionBarPanel = new ActionBarItem(this, ActionBarSide.LEFT);
        Drawable icon = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        actionBarPanel.setIcon(icon,null);
        actionBarPanel.setVisible(0,true);
        // A left-side click at position 0, the back icon made visible above, closes the screen;
        // any other click does nothing.
        setActionBarPanel(actionBarPanel, null, new ActionBarItem.OnActionItemClickListener() {
            @Override
            public void onActionItemClick(ActionBarSide side, ActionBarItem item, View view, int position) {
                if(side==ActionBarSide.LEFT&&position==0)
                {
                    activity.finish();
                }
            }
        });
    }


    private void initViews() {
        versionNameView = (TextView) findViewById(R.id.tv_versionName);
        upgradeStatusView = (TextView) findViewById(R.id.tv_version_upgrade);
        upgradeLayout = (RelativeLayout) findViewById(R.id.rl_upgrade);

        versionNameView.setText("v" + VersionUtils.getVersionName());

        showProgressDialog(true);
       // The progress dialog is hidden on every result. A non-zero code leaves the status text
       // unchanged and the row unclickable.
       apiService.checkUpdate(new ApiService.ApiCallback() {
            @Override
            public void onResult(int code, String message, Object data, Object originData) {
              showProgressDialog(false);
                if(code==0){
                    showUpdateStatus((AppUpdateInfo) data);
                }

            }
        });

    }

    private void showUpdateStatus(final AppUpdateInfo updateInfo) {
        // Declared final so the click listener below can capture it; the decision is fixed at
        // check time and is not re-evaluated on click.
        final boolean isNewVersion = upgradeHelper.isNewVersion(updateInfo);
        int titleRes = isNewVersion ? R.string.newVersion : R.string.not_newVersion;
        int colorRes = isNewVersion ? R.color.about_newVersion_color : R.color.about_version_color;
        upgradeStatusView.setTextColor(ContextCompat.getColor(AboutActivity.this,colorRes));
        upgradeStatusView.setText(titleRes);

        // Set only after a successful check, so before that a tap on the row has no effect.
        upgradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (isNewVersion) {
                   upgradeHelper.startUpgrade();
                } else {
                    showToast("当前为最新版本");
                }
            }
        });

    }


}
