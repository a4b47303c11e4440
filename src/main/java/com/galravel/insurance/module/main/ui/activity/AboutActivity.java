/*
 * Shows the installed version name and the result of a server update check on the about screen.
 * onCreate sets up the back button in the action bar. showVersionAndCheckUpdate then fills in the
 * version text and asks the main repository for update info. When the reply arrives,
 * showUpdateState asks the update manager whether that info is newer and sets the status text and
 * colour. It also makes the upgrade row either open the upgrade screen or say the version is
 * current. On a failed check, only the error message is shown.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.bean.AppUpdateInfo;
import com.galravel.insurance.module.main.repository.MainRepository;
import com.galravel.insurance.module.main.update.AppUpdateManager;
import com.galravel.insurance.module.main.update.UpgradeActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.info.AppInfo;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;

/**
 * 关于我们
 */

public class AboutActivity extends ActivityBase {

    /**
     * Holds this activity so the anonymous listeners below can finish it or start screens from it.
     * It must be set before setActionBarPanel runs, because that method reads it to load the back
     * icon.
     */
    Activity activity;

    private TextView versionNameView;
    private TextView versionUpgradeView;
    private RelativeLayout upgradeLayout;

    ActionBar2.PanelAdapter actionBar;

    MainRepository mainRepository;
    private AppUpdateManager updateManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository is fetched before showVersionAndCheckUpdate() below, which calls it straight away to
        // check for updates.
        mainRepository = ModuleRegistry.getInstance().getMainModule();
        setContentView(R.layout.activity_about);
        activity=this;
        showActionBar(true);
        setActionBarTitle(getResources().getString(R.string.about));
        setActionBarPanel();
        // This must be created before showVersionAndCheckUpdate() starts the update check, because
        // showUpdateState() uses it when the result arrives.
        updateManager = new AppUpdateManager(this);
        showVersionAndCheckUpdate();
    }


    public void setActionBarPanel() {
        // Adds one item, the back icon, to the left panel. It is item 0, so the click check below
        // tests for side LEFT and position 0 and ignores every other tap.
        actionBar = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        Drawable drawableLeft = ContextCompat.getDrawable(activity, com.galravel.insurance.R.mipmap.icon_login_back);
        actionBar.addItem(drawableLeft, null);
        actionBar.setItemVisible(0, true);
        setActionBarPanel(actionBar, null, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter panel, View itemView, int itemPosition) {
                if ((side == ActionBar2.PanelSide.LEFT) &&
                        (itemPosition == 0)) {
                    activity.finish();
                }
            }
        });
    }

    private void showVersionAndCheckUpdate() {
        versionNameView = (TextView) findViewById(com.galravel.insurance.R.id.tv_versionName);
        versionUpgradeView = (TextView) findViewById(com.galravel.insurance.R.id.tv_version_upgrade);
        upgradeLayout = (RelativeLayout) findViewById(com.galravel.insurance.R.id.rl_upgrade);
        // The prefix turns a version name of 1.2.0 into the text v1.2.0.
        String verName = "v" + AppInfo.getVersionName();
        versionNameView.setText(verName);

        //检测更新
        mainRepository.checkAppUpdate(new HttpResponseListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                showUpdateState(appUpdateInfo);
            }

            @Override
            public void onError(int code, String message) {
                showResultInfo(message);
            }
        });


    }


    private void showUpdateState(final AppUpdateInfo appUpdateInfo) {
        // AppUpdateManager makes the availability decision. This method only maps it to one of two
        // text and colour pairs. The flag is kept final so the click listener can read the same
        // decision later.
        final boolean available = updateManager.isUpdateAvailable(appUpdateInfo);
        int res = available ? R.string.newVersion : R.string.not_newVersion;
        int colorRes = available ? R.color.about_newVersion_color : R.color.about_version_color;
        versionUpgradeView.setTextColor(ContextCompat.getColor(this, colorRes));
        versionUpgradeView.setText(res);

        //有新版本时点击进入升级页面
        upgradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (available) {
                    UpgradeActivity.show(activity, appUpdateInfo);

                } else {
                    showResultInfo("当前为最新版本");
                }
            }
        });
    }
}
