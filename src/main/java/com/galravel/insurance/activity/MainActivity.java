/*
 * Hosts one WebViewFragment under a title bar and a four-tab bottom bar. Tapping a tab calls a
 * named JavaScript function in the fragment, and setSelect then recolours the tab icons and texts.
 * onCreate first forwards a VIEW deep link, either a topicId to SecretDetailActivity or an
 * accepted url to the webview action. A user who is not logged in is then sent to LoginActivity
 * and this activity finishes; otherwise the layout and views are built and the stored account logs
 * in again, and a successful login reloads the web page. The fragment calls back through
 * WebViewListener to show or hide the bars and to select tabs, and it gets the back key first.
 */
package com.galravel.insurance.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galravel.insurance.R;
import com.galravel.insurance.api.ApiClient;
import com.galravel.insurance.app.ApiClientHolder;
import com.galravel.insurance.app.AppUrls;
import com.galravel.insurance.fragment.webview.WebViewFragment;
import com.galravel.insurance.jsonbean.UserProfile;
import com.galravel.insurance.util.ImmersiveHelper;
import com.galravel.insurance.util.UrlUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.AppManager;

public class MainActivity extends ActivityBase implements View.OnClickListener
        , WebViewFragment.WebViewListener {
    private LinearLayout homeTab;
    private LinearLayout productTab;
    private LinearLayout studyTab;
    private LinearLayout myTab;

    private ImageView homeTabIcon;
    private ImageView productTabIcon;
    private ImageView studyTabIcon;
    private ImageView myTabIcon;


    private TextView homeTabText;
    private TextView productTabText;
    private TextView studyTabText;
    private TextView myTabText;

    /**
     * Tab indices used by setSelect and setSelectPage: 0 home, 1 product, 2 study, 3 my, matching
     * the switch cases below.
     */
    public static final int PAGE_0 = 0;
    public static final int PAGE_1 = 1;
    public static final int PAGE_2 = 2;
    public static final int PAGE_3 = 3;

    /**
     * Created and added in initViews; tab clicks, the login callback and handleBackKey all reach
     * the page through it, so initViews must run before any of them.
     */
    private WebViewFragment webViewFragment;

    public View bottomView;
    /**
     * Assigned in onCreate before initViews, because initViews reads the user profile and queries
     * messages through it.
     */
    ApiClient accountService;
    public View topShadowView;

    public View viewshadow;
    public RelativeLayout home_title_group;
    private ImageView homeImage;
    private ImageView homeRightImage;
    /**
     * Time in milliseconds of the last back press that showed the quit toast; starting at 0 means
     * the first press always shows the toast.
     */
    long lastBackPressTime = 0;

    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the login check, so a link's target is started whatever the login state;
        // SplashActivity is finished in either branch once the action is VIEW.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            String topicId = uri.getQueryParameter("topicId");
            // topicId wins over url. For example, "?topicId=12&url=..." opens SecretDetailActivity
            // with "12", and a url is forwarded only when UrlUtils.isAppServerUrl accepts it;
            // otherwise nothing is opened.
            if (!TextUtils.isEmpty(topicId)) {
                Intent intent = new Intent(this, SecretDetailActivity.class);
                intent.putExtra("topicId", topicId);
                startActivity(intent);
            } else if (UrlUtils.isAppServerUrl(uri.getQueryParameter("url"))) {
                String url = uri.getQueryParameter("url");
                // Implicit intent matched by this action string; onClick uses the same action to
                // open the message page.
                Intent urlIntent = new Intent("com.galravel.insurance.webview");
                urlIntent.putExtra("url", url);
                startActivity(urlIntent);
            }
            AppManager.getInstance().finishActivity(SplashActivity.class);

        }
        accountService = ApiClientHolder.getApiClient();
        // In the logged-out branch no layout, views or fragment are created, so nothing below may
        // touch the view fields.
        if (!accountService.isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            // The order matters: the layout must be set before initViews looks up views, and
            // initViews must run before bindTabClicks and before the login callback can reach
            // webViewFragment.
            setContentView(R.layout.activity_main);
            showActionBar(false);
            initViews();
            bindTabClicks();
            new ImmersiveHelper(this).apply();
            UserProfile profile = accountService.getUserProfile();
            // Logs in again with the stored account and password and an empty third argument. Only
            // status 0 reloads the fragment; on any other status the page stays as it was first
            // loaded.
            accountService.login(profile.getUserAccount(), profile.getUserPassword(),
                    "", new ApiClient.ApiCallback() {
                        @Override
                        public void onResult(int status, String msg, Object data,
                                      Object tag) {
                            if (status == 0) {
                                webViewFragment.reload();
                            }
                        }
                    });
        }
    }

    private void bindTabClicks() {
        homeTab.setOnClickListener(this);
        productTab.setOnClickListener(this);
        studyTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
    }

    private void initViews() {
        homeTab = (LinearLayout) findViewById(R.id.id_tab_home);
        productTab = (LinearLayout) findViewById(R.id.id_tab_product);
        studyTab = (LinearLayout) findViewById(R.id.id_tab_study);
        myTab = (LinearLayout) findViewById(R.id.id_tab_my);

        homeTabIcon = (ImageView) findViewById(R.id.id_tab_home_img);
        productTabIcon = (ImageView) findViewById(R.id.id_tab_product_img);
        studyTabIcon = (ImageView) findViewById(R.id.id_tab_study_img);
        myTabIcon = (ImageView) findViewById(R.id.id_tab_my_img);

        homeTabText = (TextView) findViewById(R.id.id_tab_home_str);
        productTabText = (TextView) findViewById(R.id.id_tab_product_str);
        studyTabText = (TextView) findViewById(R.id.id_tab_study_str);
        myTabText = (TextView) findViewById(R.id.id_tab_my_str);

        bottomView = (View) findViewById(R.id.tab_bottom);
        topShadowView = findViewById(R.id.top_shadowView);

        viewshadow = (View) findViewById(R.id.viewshadow);
        homeImage = (ImageView) findViewById(R.id.home_img);
        homeRightImage = (ImageView) findViewById(R.id.home_right_img);
        home_title_group = (RelativeLayout) findViewById(R.id.home_title_group);

        homeRightImage.setOnClickListener(this);

        // The logo goes into homeImage; the right icon starts as icon_home_buxianshi until
        // queryNewMessage answers.
        Drawable drawable = getResources().getDrawable(R.mipmap.logo_home);

        homeRightImage.setImageResource(R.mipmap.icon_home_buxianshi);

        homeImage.setImageDrawable(drawable);

        // The fragment is added once per onCreate; commit schedules the transaction, so the
        // fragment's own view is not created at this point.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        webViewFragment = new WebViewFragment();
        transaction.add(R.id.main_layoutContent, webViewFragment);
        transaction.commit();

        String userId = accountService.getUserProfile().getId();

        // The result's toString is parsed as a boolean: "true" in any letter case gives the round
        // message icon, and any other text gives the plain one. A non-zero status or null data
        // leaves the starting icon in place.
        accountService.queryNewMessage(userId, new ApiClient.ApiCallback() {
                    @Override
                    public void onResult(int status, String msg, Object data, Object tag) {
                if (status != 0 || data == null) {
                    return;
                }
                boolean b = Boolean.parseBoolean(data.toString());
                updateMessageIcon(b);
                    }
                });

        // The home tab is highlighted at start.
        setSelect(0);
    }

    /**
     * true shows icon_message_round and false shows icon_message; the two cases are the only
     * outputs.
     */
    private void updateMessageIcon(boolean calaend) {

        if (calaend) {
            homeRightImage.setImageResource(R.mipmap.icon_message_round);
        } else {
            homeRightImage.setImageResource(R.mipmap.icon_message);
        }
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.home_right_img:
                Intent intent = new Intent("com.galravel.insurance.webview");
                intent.putExtra("url", AppUrls.getMessageUrl());
                startActivity(intent);
                break;
            case R.id.id_tab_home:
                webViewFragment.callJs("goIndex", "");
                setSelect(0);
                break;
            case R.id.id_tab_product:
                webViewFragment.callJs("goProductList", "");
                setSelect(1);
                break;
            case R.id.id_tab_study:
                webViewFragment.callJs("goXuea", "");
                setSelect(2);
                break;
            case R.id.id_tab_my:
                webViewFragment.callJs("goHome", "");
                setSelect(3);
                break;
        }

    }

    /**
     * Resets all four tabs first and then highlights one with its "_full" icon and text_color. For
     * example, setSelect(2) fills the study icon; values outside 0–3 leave every tab in the normal
     * state.
     */
    public void setSelect(int clickId) {
        resetTabColors();
        int color = ContextCompat.getColor(this, R.color.text_color);
        switch (clickId) {
            case PAGE_0:
                homeTabIcon.setBackgroundResource(R.mipmap.icon_home_full);
                homeTabText.setTextColor(color);
                break;
            case PAGE_1:
                productTabIcon.setBackgroundResource(R.mipmap.icon_product_full);
                productTabText.setTextColor(color);
                break;
            case PAGE_2:
                studyTabIcon.setBackgroundResource(R.mipmap.icon_study_full);
                studyTabText.setTextColor(color);
                break;
            case PAGE_3:
                myTabIcon.setBackgroundResource(R.mipmap.icon_mine_full);
                myTabText.setTextColor(color);
                break;
        }
    }

    /**
     * Normal state: plain icons and mTitle text colour on all four tabs.
     */
    private void resetTabColors() {

        homeTabIcon.setBackgroundResource(R.mipmap.icon_home);
        productTabIcon.setBackgroundResource(R.mipmap.icon_product);
        studyTabIcon.setBackgroundResource(R.mipmap.icon_study);
        myTabIcon.setBackgroundResource(R.mipmap.icon_mine);

        int normalColor = ContextCompat.getColor(MainActivity.this, R.color.mTitle);
        homeTabText.setTextColor(normalColor);
        productTabText.setTextColor(normalColor);
        studyTabText.setTextColor(normalColor);
        myTabText.setTextColor(normalColor);
    }


    /**
     * 应用程序退出
     */
    private void exitApp() {
        // Only finishes this activity.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back ACTION_DOWN is handled here, and it always returns true, so the superclass
        // never sees the back key. When the page does not use it, the press is timed. For example,
        // a first press at 10000 ms shows the toast; a second at 11500 ms (1500 ≤ 2000) exits; a
        // second at 12500 ms (2500 > 2000) shows the toast again and restarts the window.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!handleBackKey(keyCode, event)) {
                if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                    Toast.makeText(this, R.string.onkeydown_quit, Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    exitApp();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Lets the page consume back first; the result is false when the fragment is null or the
     * fragment declines.
     */
    private boolean handleBackKey(int keyCode, KeyEvent event) {
        return this.webViewFragment == null
                ? false : this.webViewFragment.onKeyDown(keyCode, event);
    }

    @Override
    public void isShowBottomView(boolean oneShow,boolean twoShow) {
        bottomView.setVisibility(twoShow?View.VISIBLE:View.GONE);
        topShadowView.setVisibility(twoShow?View.VISIBLE:View.GONE);
        home_title_group.setVisibility(oneShow?View.VISIBLE:View.GONE);
    }

    @Override
    public void isshowShadowView(boolean oneShow) {
    }

    @Override
    public void setSelectPage(int clickId) {
        if (clickId == PAGE_0) {
            setSelect(PAGE_0);
        } else if (PAGE_1 == clickId) {
            setSelect(PAGE_1);
        }
    }
}
