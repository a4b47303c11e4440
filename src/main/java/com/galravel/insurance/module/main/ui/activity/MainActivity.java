package com.galravel.insurance.module.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.MainItemClickListener;
import com.galravel.insurance.module.main.bean.AppConfigInfo;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.main.ui.fragment.MyselfFragment;
import com.galravel.insurance.module.main.ui.fragment.WebViewFragment;
import com.galravel.insurance.module.main.ui.fragment.XueaFragment;
import com.galravel.insurance.module.main.update.AppUpdateManager;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.IntentUtils;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.FragmentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a bottom bar of tabs over one content area. The tabs are home (native), products
 * (the H5 app in a WebViewFragment), learning (left out of release builds) and mine, so the page
 * indices match WebViewFragment.HOME_TAB_INDEX. SplashActivity hands over the app config list
 * under SplashActivity.sAppConfings; it may be missing.
 */
public class MainActivity extends ActivityBase implements View.OnClickListener, MainItemClickListener,
        WebViewFragment.WebViewHost {

    /**
     * Pull-to-refresh colour from the app config, or the config's default when none came with the
     * intent.
     */
    public static String mLoadingColor;

    public static final int PAGE_HOME = 0;
    public static final int PAGE_PRODUCT = 1;

    /**
     * A second Back within this many milliseconds closes the app.
     */
    private static final long EXIT_INTERVAL = 2 * 1000;

    private static class Tab {
        View button;
        ImageView icon;
        TextView text;
        int normalIcon;
        int selectedIcon;
        FragmentBase fragment;
    }

    private final List<Tab> tabs = new ArrayList<>();
    private int currentIndex = -1;

    private HomeFragment homeFragment;
    private WebViewFragment webViewFragment;

    private View bottomView;
    private View topShadowView;
    private View shadowView;
    private View homeTitleGroup;
    private ImageView homeRightImage;

    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showActionBar(false);

        ArrayList<AppConfigInfo> configs = getIntent().getParcelableArrayListExtra(SplashActivity.sAppConfings);
        if (configs == null) {
            configs = new ArrayList<>();
        }
        mLoadingColor = AppConfigInfo.getLoadingColor(configs);
        AppConfigInfo.saveAppMsgIconUrl(configs);

        initViews();
        initTabs();
        selectTab(PAGE_HOME);
        if (savedInstanceState == null) {
            new AppUpdateManager(this).checkUpdate();
        }
    }

    private void initViews() {
        bottomView = findViewById(R.id.tab_bottom);
        topShadowView = findViewById(R.id.top_shadowView);
        shadowView = findViewById(R.id.viewshadow);
        homeTitleGroup = findViewById(R.id.home_title_group);
        shadowView.setVisibility(View.GONE);

        ImageView homeImage = (ImageView) findViewById(R.id.home_img);
        homeImage.setImageResource(R.mipmap.logo_home);
        homeRightImage = (ImageView) findViewById(R.id.home_right_img);
        homeRightImage.setOnClickListener(this);
        updateMessageIcon(false);
    }

    private void initTabs() {
        FragmentManager fm = getSupportFragmentManager();

        // After a recreation the fragment manager has restored the tab fragments; they are reused.
        homeFragment = (HomeFragment) fm.findFragmentByTag(HomeFragment.class.getName());
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        webViewFragment = (WebViewFragment) fm.findFragmentByTag(WebViewFragment.class.getName());
        if (webViewFragment == null) {
            webViewFragment = new WebViewFragment();
        }

        addTab(R.id.id_tab_home, R.id.id_tab_home_img, R.id.id_tab_home_str, R.string.main_tab_home,
                R.mipmap.icon_home, R.mipmap.icon_home_full, homeFragment);
        addTab(R.id.id_tab_product, R.id.id_tab_product_img, R.id.id_tab_product_str, R.string.main_tab_product,
                R.mipmap.icon_product, R.mipmap.icon_product_full, webViewFragment);
        if (AppConfig.isReleaseBuild()) {
            findViewById(R.id.id_tab_study).setVisibility(View.GONE);
        } else {
            FragmentBase xueaFragment = (FragmentBase) fm.findFragmentByTag(XueaFragment.class.getName());
            addTab(R.id.id_tab_study, R.id.id_tab_study_img, R.id.id_tab_study_str, R.string.main_tab_study,
                    R.mipmap.icon_study, R.mipmap.icon_study_full,
                    xueaFragment != null ? xueaFragment : new XueaFragment());
        }
        FragmentBase myselfFragment = (FragmentBase) fm.findFragmentByTag(MyselfFragment.class.getName());
        addTab(R.id.id_tab_my, R.id.id_tab_my_img, R.id.id_tab_my_str, R.string.main_tab_mine,
                R.mipmap.icon_mine, R.mipmap.icon_mine_full,
                myselfFragment != null ? myselfFragment : new MyselfFragment());

        // Every tab's fragment is added up front and hidden, so the H5 page in the products tab is
        // already loaded when that tab is first opened.
        FragmentTransaction transaction = fm.beginTransaction();
        for (Tab tab : tabs) {
            if (!tab.fragment.isAdded()) {
                transaction.add(R.id.main_layoutContent, tab.fragment, tab.fragment.getClass().getName());
            }
            transaction.hide(tab.fragment);
        }
        transaction.commit();
    }

    private void addTab(int buttonId, int iconId, int textId, int label, int normalIcon, int selectedIcon,
                        FragmentBase fragment) {
        Tab tab = new Tab();
        tab.button = findViewById(buttonId);
        tab.icon = (ImageView) findViewById(iconId);
        tab.text = (TextView) findViewById(textId);
        tab.text.setText(label);
        tab.normalIcon = normalIcon;
        tab.selectedIcon = selectedIcon;
        tab.fragment = fragment;
        tab.button.setOnClickListener(this);
        tabs.add(tab);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The home fragment's refresh header exists once its view has been created.
        homeFragment.setLoadingColor(mLoadingColor);
        // Each fragment marks itself as the key receiver when it starts; the open tab takes over.
        if (currentIndex >= 0) {
            setLastShowFragment(tabs.get(currentIndex).fragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleRegistry.getInstance().getMainModule().hasUnreadMessages(new HttpResponseListener<Boolean>() {
            @Override
            public void onSuccess(Boolean unread) {
                updateMessageIcon(unread != null && unread);
            }

            @Override
            public void onError(int returnCode, String returnMsg) {
            }
        });
    }

    /**
     * Uses the icon URLs cached from the app config, or the built-in icons when none are cached.
     */
    private void updateMessageIcon(boolean unread) {
        String iconUrl = AppConfigInfo.getMsgIcon(unread);
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).into(homeRightImage);
        } else {
            homeRightImage.setImageResource(unread ? R.mipmap.icon_message_round : R.mipmap.icon_message);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.home_right_img) {
            onItemClickEvent(HomeFragment.LINK_TYPE_PROPAGANDA, null);
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).button == view) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * Shows the tab's fragment and hides the others. Opening the products tab also asks the H5 app
     * for its product list; the page then sets the action bar through its header call.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            if (i == index) {
                transaction.show(tabs.get(i).fragment);
            } else {
                transaction.hide(tabs.get(i).fragment);
            }
        }
        // H5 callbacks can switch tabs at any time, also after the state was saved.
        transaction.commitAllowingStateLoss();

        boolean changed = currentIndex != index;
        currentIndex = index;
        setLastShowFragment(tabs.get(index).fragment);
        updateTabStyles(index);

        if (changed) {
            showActionBar(false);
            if (tabs.get(index).fragment == webViewFragment && webViewFragment.getView() != null) {
                webViewFragment.callJs("goProductList");
            }
        }
    }

    private void updateTabStyles(int selected) {
        int selectedColor = ContextCompat.getColor(this, R.color.text_color);
        int normalColor = ContextCompat.getColor(this, R.color.light_text_color);
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            tab.icon.setBackgroundResource(i == selected ? tab.selectedIcon : tab.normalIcon);
            tab.text.setTextColor(i == selected ? selectedColor : normalColor);
        }
    }

    /**
     * Opens what a tapped item links to. The type is one of the HomeFragment.LINK_TYPE_* codes:
     * web opens the URL, native and activity push the H5 route, menu starts the native screen
     * named by the link (except "all_icon", which HomeFragment handles), product opens the products
     * tab and propaganda the message page.
     */
    @Override
    public void onItemClickEvent(String linkType, String link) {
        if (HomeFragment.LINK_TYPE_WEB.equals(linkType)) {
            openWebPage("url", link);
        } else if (HomeFragment.LINK_TYPE_MENU.equals(linkType)) {
            if (!"all_icon".equals(link)) {
                IntentUtils.startActivityByAction(this, link);
            }
        } else if (HomeFragment.LINK_TYPE_PRODUCT.equals(linkType)) {
            selectTab(PAGE_PRODUCT);
        } else if (HomeFragment.LINK_TYPE_PROPAGANDA.equals(linkType)) {
            openWebPage("url", AppConfig.getInformationUrl());
        } else {
            // WebViewFragment reads the route under the LINK_TYPE_NATIVE key and pushes it into the
            // H5 app once the page has loaded.
            openWebPage(HomeFragment.LINK_TYPE_NATIVE, link);
        }
    }

    private void openWebPage(String extraKey, String value) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(extraKey, value);
        startActivity(intent);
    }

    @Override
    public void isShowBottomView(int selectIndex, boolean isShow) {
        bottomView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        topShadowView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow && selectIndex >= 0 && selectIndex < tabs.size()) {
            updateTabStyles(selectIndex);
        }
    }

    @Override
    public void isshowShadowView(boolean isShow) {
        shadowView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelectPage(int pageIndex) {
        selectTab(pageIndex);
    }

    @Override
    public void showHomeAction(boolean isShow) {
        homeTitleGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The web fragment shows its own progress while the page loads; the tabs stay usable.
     */
    @Override
    public void onWebViewLoadStatus(boolean success) {
    }

    /**
     * Back first goes to the open tab (the H5 tab walks its page history). Otherwise the first
     * Back shows a hint and a second one within EXIT_INTERVAL closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentIndex >= 0 && tabs.get(currentIndex).fragment.onKeyDown(keyCode, event)) {
                return true;
            }
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > EXIT_INTERVAL) {
                lastBackPressTime = now;
                showResultInfo(getString(R.string.main_exit_hint));
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
