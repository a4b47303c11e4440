/*
 * Base fragment that inflates layoutId through data binding, or plainly when that yields no
 * binding. It forwards title, action-bar, progress and permission requests to its ActivityBase
 * host. onAttach stores the host and clears activityCreated, and onActivityCreated sets it. Until
 * then, the title, action-bar visibility, panel and background setters do not reach the host.
 * Results go to a FragmentResultListener under the request code given to init. Page start and end
 * are reported to EventManager on resume and pause.
 */
package com.minofen.appbasemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.za.config.EventManager;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.ui.widget.MyToast;
import com.minofen.appbasemodule.utils.Logger2;
import com.minofen.appbasemodule.utils.StringUtils;

public class FragmentBase extends Fragment implements KeyEvent.Callback {

    /**
     * A static counter shared by every instance and incremented in each constructor, so tags run
     * "1", "2", and so on.
     */
    static int instanceCount = 0;

    /**
     * Must be set with setLayoutId before onCreateView runs, because -1 is not a layout.
     */
    protected int layoutId = -1;
    // 操作栏是否显示
    boolean actionBarVisible = true;

    /**
     * Defaults to -1 when no tab is pending.
     */
    boolean hasPendingState = false;

    boolean pendingRefresh = false;

    int pendingTab = -1;

    /*
     * 待结果返回的request code
     */
    int requestCode;

    /*
     * 初始参数
     */
    Bundle pendingArgs;

    /*
     * 结果返回参数
     */
    Bundle resultData = new Bundle();

    /* 操作栏按钮事件 */
    ActionBar2.PanelAdapter.PanelClickListener panelListener;

    public interface FragmentResultListener {
        void onResult(int requestCode, Bundle resultData);
    }

    /*
     * 结果监听者
     */
    FragmentResultListener resultListener;

    /**
     * Sends the same resultData bundle that subclasses fill through getResultData, tagged with the
     * code stored by init.
     */
    protected void deliverResult() {
        if (resultListener != null) {
            resultListener.onResult(requestCode, resultData);
        }
    }

    public void handleIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public void storeArguments(Bundle args) {
        pendingArgs = args;
    }

    /**
     * Stores the initial arguments, the code echoed back in deliverResult and the listener that
     * receives it.
     */
    public void init(int requestCode, Bundle args, FragmentResultListener resultListener) {
        storeArguments(args);
        this.requestCode = requestCode;
        this.resultListener = resultListener;
    }

    protected Bundle getResultData() {
        return resultData;
    }

    private final String instanceTag;

    /**
     * The counter is bumped before the tag is taken, so the first instance gets "1".
     */
    public FragmentBase() {
        instanceCount++;
        instanceTag = "" + instanceCount;
    }

    /*
     * fragment 标签
     */
    public String getInstanceTag() {
        // Returns the counter's value fixed at construction, so each fragment keeps its own tag.
        return instanceTag;
    }

    protected ViewDataBinding binding;

    protected ActivityBase hostActivity;

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DataBindingUtil returns null for a layout that is not a data-binding layout; in that
        // case the view is inflated plainly and binding stays null.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        if (binding == null) {
            return inflater.inflate(layoutId, container, false);
        }

        return binding.getRoot();
    }

    /*
     * Activity 已经初始化
     */
    protected boolean activityCreated = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.log("onActivityCreated this = " + this);

        activityCreated = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTitleRes(int titleId) {
        setTitle(getString(titleId));
    }

    /**
     * The title is dropped silently before the activity is created or without a host.
     */
    public void setTitle(CharSequence title) {
        if (getActivity() == null) {
            return;
        }

        if (activityCreated && hostActivity != null) {
            hostActivity.setActionBarTitle(title);
        }
    }

    boolean visible = true;

    @Override
    public void onResume() {
        super.onResume();
        Logger2.log("this " + this + " onResume = ");

        EventManager.getInstance().onPageStart(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // hostActivity, set in onAttach, marks this fragment as the last one shown while it is
        // started; onStop clears it.
        hostActivity.setLastShowFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // visible goes false on pause and is set back to true in onHiddenChanged whichever way
        // hidden changes.
        visible = false;

        EventManager.getInstance().onPageEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        hostActivity.setLastShowFragment(null);
    }

    public void setActionBarVisible(boolean actionBarVisible) {
        // The flag is stored either way, but the host is told only once activityCreated is true.
        this.actionBarVisible = actionBarVisible;
        if (activityCreated) {
            hostActivity.showActionBar(this.actionBarVisible);
        }
    }

    /*
     * 设置操作栏面板
     */
    public void setActionBarPanels(ActionBar2.PanelAdapter leftAdapter, ActionBar2.PanelAdapter rightAdapter,
                                   ActionBar2.PanelAdapter.PanelClickListener listener) {
        // The listener is kept even when the activity is not yet created, though the host only
        // receives the adapters from a call made after that.
        this.panelListener = listener;
        Logger2.log("devuser", "setActionBarPanel this = " + this + " isActivityCreated = " + activityCreated);
        if (activityCreated) {
            hostActivity.setActionBarPanel(leftAdapter, rightAdapter, this.panelListener);
        }
    }

    /*
     * 设置actionbar 背景
     */
    public void setActionBarBackground(Drawable drawable) {

        // Null means fully transparent: black with alpha 0.
        if (drawable == null) {
            drawable = new ColorDrawable(0xff000000);
            drawable.setAlpha(0);
        }
        if (activityCreated) {
            hostActivity.setActionBarBackground(drawable);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.log("this " + this + " hidden = " + hidden);
        this.visible = true;

        if (hostActivity == null || getActivity() == null) { return; }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    protected void showToast(String text) {
        if (getActivity() == null) { return; }
        // Empty text shows no toast.
        if (StringUtils.isEmpty(text)) { return; }
        MyToast.makeText(getActivity(), text).show();
    }

    protected void showMessage(String text) {
        showToast(text);
    }

    protected void showToastRes(int hintRes) {
        if (getActivity() == null) { return; }
        MyToast.makeText(getActivity(), getResources().getString(hintRes)).show();
    }

    protected void showProgress(boolean show) {
        showProgressWithMessage(show, "");
    }

    protected void showProgressWithMessage(boolean show, String message) {
        if (show) {
            // A show request goes through only when the fragment is visible, its view has a width
            // above 0 and the activity is created; a hide request is always forwarded.
            if (isVisible() && isViewLaidOut() && activityCreated) {
                hostActivity.showProgressDialog(show, message);
            }
        } else {
            hostActivity.showProgressDialog(false);
        }
    }

    private boolean isViewLaidOut() {
        return getView() != null && getView().getWidth() > 0;
    }

    boolean destroyed = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Logger2.log("this " + this + " = onAttach ");
        // Reset on every attach, so a reattached fragment waits for onActivityCreated before
        // talking to the host again.
        activityCreated = false;
        // The host must be an ActivityBase, or this cast throws.
        this.hostActivity = (ActivityBase) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger2.log("this " + this + " = onDetach ");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void onPrepare() {
    }
    // 动态申请权限
    public void checkPermissions(String[] permissions, PermissionCallback permissionCallback) {
        // Permission checks are delegated to the host activity, which runs the callback.
        hostActivity.checkPermission(permissions, permissionCallback);
    }
}
