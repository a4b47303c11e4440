/*
 * A base activity that builds a custom action bar strip with optional status-bar padding, a
 * loading overlay and loading dialogs, throttled toasts, a stack of saved action bar panel states,
 * and forwarding of lifecycle, permission and activity-result events to registered monitors. It
 * runs in one of two modes chosen by isFragmentMode. In fragment mode, onCreate clears existing
 * fragments and shows the fragment named by rootFragmentName through fragmentSwitcher. In plain
 * mode it inflates a shell layout, and the setContentView overloads insert the caller's views into
 * R.id.content. statusUiMode controls whether the bar grows by the status bar height, and fields
 * such as isFragmentMode, rootFragmentName and statusUiMode must be set before onCreate reads
 * them.
 */
package com.minofen.appbasemodule.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.minofen.appbasemodule.R;
import com.minofen.appbasemodule.permission.PermissionCallback;
import com.minofen.appbasemodule.permission.PermissionUtils;
import com.minofen.appbasemodule.ui.widget.BaoaLoadingDialog;
import com.minofen.appbasemodule.ui.widget.LoadingDialog;
import com.minofen.appbasemodule.ui.widget.MyToast;
import com.minofen.appbasemodule.utils.Logger2;
import com.minofen.appbasemodule.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityBase extends AppCompatActivity {
    /**
     * Values for statusUiMode. FALSE turns the new status UI off, and UNDEFINED is resolved to a
     * concrete value in onCreate or setNewStatusUIState.
     */
    public static final int SUPPORT_NEWUI_FALSE = 0;
    public static final int SUPPORT_NEWUI_UNDEFINED = -1;

    /**
     * NORMAL pads the action bar by the status bar height. OVERLAY lets the bar sit under the
     * status bar with no padding, because getStatusBarInset returns 0 for it.
     */
    public static final int SUPPORT_NEWUI_STATUSBAR_NORMAL = 1;
    public static final int SUPPORT_NEWUI_STATUSBAR_OVERLAY = 2;


    /**
     * Set in onCreate from rootFragmentName in fragment mode, and stays null in plain mode. It
     * receives the intents from onNewIntent.
     */
    FragmentBase rootFragment;
    /**
     * Gets first refusal on key events and a call to onPrepare after back is pressed. It only
     * changes through setLastShowFragment.
     */
    FragmentBase lastShowFragment;
    /**
     * Pixel height of the status bar, refreshed by every getStatusHeight call and read by
     * getStatusBarInset.
     */
    int statusHeight = 0;

    /**
     * Loaded from R.dimen.actionbar_height in initCustomActionBarView. The container height is
     * this value plus the status inset.
     */
    int actionBarHeight;

    /**
     * Created once, by setTranslucentStatus. While it is null, setStatusBarDrawable and
     * setStatusBarAlpha return without doing anything.
     */
    StatusBarTintManager tintManager;
    /**
     * A drawable built from the one passed to setStatusBarDrawable. setStatusBarAlpha changes the
     * alpha of this copy.
     */
    Drawable statusBarDrawable;

    /**
     * The adapters last passed to setActionBarPanel, null included. backUpActionBarPanel snapshots
     * them.
     */
    ActionBar2.PanelAdapter leftPanelAdapter;
    ActionBar2.PanelAdapter rightPanelAdapter;

    /**
     * loadingImage and loadingContainer are looked up lazily on the first showLoading call. The
     * two dialogs are created the first time one is shown.
     */
    ImageView loadingImage;
    ViewGroup loadingContainer;
    BaoaLoadingDialog baoaLoadingDialog;
    LoadingDialog loadingDialog;
    /**
     * Read by the touch listener on outer_container. While true, ACTION_DOWN events that reach
     * that view are consumed.
     */
    boolean touchBlocking;

    /**
     * Used together with lastToastTime so that showToast drops an identical message repeated
     * within 3000 ms.
     */
    private String lastToastMessage;

    protected boolean isActivityDestroyed() {return isDestroyed;}

    /**
     * Besides setting the window flag, this forces OVERLAY mode, so getStatusBarInset returns 0
     * and no status padding is added. If it is called before onCreate, the UNDEFINED resolution
     * there keeps this value.
     */
    protected void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isFullscreen = true;
        statusUiMode = SUPPORT_NEWUI_STATUSBAR_OVERLAY;
    }

    /**
     * Each callback runs after the matching super call. onActivityCreated runs only after the
     * layout and action bar are set up.
     */
    public interface ActivityLifeCycleMonitor {
        void onActivityResumed();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onActivityCreated(Bundle savedInstanceState);
        void onActivityStarted();
        void onActivityStopped();
        void onActivityPaused();
    }

    /**
     * Null is ignored. Duplicates are not filtered, so a monitor added twice receives every event
     * twice.
     */
    public void addActivityLifeCycleMonitor(ActivityLifeCycleMonitor monitor) {
        if (monitor != null) {
            lifeCycleMonitors.add(monitor);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a monitor added twice needs two
     * removals.
     */
    public void removeActivityLifeCycleMonitor(ActivityLifeCycleMonitor monitor) {
        if (monitor != null) {
            lifeCycleMonitors.remove(monitor);
        }
    }

    /**
     * Does nothing unless the platform supports the new UI. UNDEFINED becomes NORMAL. The
     * container height is then recomputed, for example with actionBarHeight 144 and statusHeight
     * 72 it becomes 216 in NORMAL and 144 in OVERLAY. The custom view's top margin is not changed
     * here.
     */
    public void setNewStatusUIState(int value) {
        if (StringUtils.isNewUiSupported()) {
            statusUiMode = value==SUPPORT_NEWUI_UNDEFINED?SUPPORT_NEWUI_STATUSBAR_NORMAL:value;

            if (supportNewStatusUI() && !isFullscreen && actionBarContainer != null) {
                ((RelativeLayout.LayoutParams)actionBarContainer.getLayoutParams()).height = actionBarHeight + getStatusBarInset();
                actionBarContainer.requestLayout();
            }
        }
    }

    /**
     * True only for NORMAL or OVERLAY on a platform with new-UI support. FALSE and UNDEFINED both
     * give false.
     */
    public boolean supportNewStatusUI() {
        return StringUtils.isNewUiSupported() && (statusUiMode == SUPPORT_NEWUI_STATUSBAR_NORMAL || statusUiMode == SUPPORT_NEWUI_STATUSBAR_OVERLAY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.log("ZAActivityBase onCreate 1111111111111 this = " + this + " supportNewStatusUI = " + statusUiMode);

        super.onCreate(savedInstanceState);

        // Fragment mode cannot work without a root fragment name, so this fails before any layout
        // is created.
        if (StringUtils.isEmpty(rootFragmentName) && isFragmentMode) {
            throw new Error("don't u forget to set root fragment for this activity?");
        }

        Logger2.log("ZAActivityBase onCreate " + isActivityInited());

        // Measured early. If the visible frame top is still 0 at this point, getStatusHeight falls
        // back to the system status_bar_height dimension.
        statusHeight = getStatusHeight();

        if (isFragmentMode) {
            // Only UNDEFINED is resolved. A value set earlier, such as OVERLAY from setFullscreen,
            // is kept. In fragment mode the default follows platform support.
            if (statusUiMode==SUPPORT_NEWUI_UNDEFINED) {
                if (StringUtils.isNewUiSupported())
                    statusUiMode = SUPPORT_NEWUI_STATUSBAR_NORMAL;
                else
                    statusUiMode = SUPPORT_NEWUI_FALSE;
            }

            // Removes any fragments the manager already holds, such as ones restored by
            // super.onCreate, so the root fragment is not shown on top of stale copies.
            clearFragments();
            rootFragment = fragmentSwitcher.findFragment(rootFragmentName);
            fragmentSwitcher.showFragment(this, rootFragment, keepFragments);
        } else {
            // Plain mode defaults to no new status UI, so getStatusBarInset returns statusHeight
            // for FALSE.
            if (statusUiMode==SUPPORT_NEWUI_UNDEFINED)
                statusUiMode = SUPPORT_NEWUI_FALSE;

            // The shell layout provides R.id.content plus the action bar and loading views. Later
            // setContentView calls add into R.id.content instead of replacing this layout.
            super.setContentView(R.layout.zaappbase_fragment_activity);
        }

        // initCustomActionBarView reads R.id.MyActionBarContainer without a null check, so by this
        // point the window must hold a layout containing it in both modes. showActionBar(true)
        // then resets the content top margin.
        initActionBar();
        showActionBar(true);

        // Because actionBarContainer is already set, the default background goes to the custom
        // container and bar view rather than to the platform ActionBar.
        fadingActionBarHelper = new FadingActionBarHelper(getActionBar(), getResources().getDrawable(R.drawable.cam_shape_action_background));

        Logger2.log("ZAActivityBase onCreate finish " + isActivityInited());

        for (ActivityLifeCycleMonitor monitor : lifeCycleMonitors) {
            monitor.onActivityCreated(savedInstanceState);
        }
    }

    public View customActionBarView;

    public ViewDataBinding mViewDataBinding;

    @Override
    public void setContentView(int layoutResID) {
        Logger2.log("dev_user", "setContentView = " + layoutResID + " this = " + this);

        // In fragment mode the layout replaces the window content as usual. The R.id.content
        // handling below applies only in plain mode.
        if (isFragmentMode) {
            super.setContentView(layoutResID);
            return;
        }

        // R.id.content exists only after onCreate has inflated the shell layout, so calling this
        // earlier throws.
        ViewGroup contentGroup = (ViewGroup)findViewById(R.id.content);
        if (contentGroup == null) {
            throw new Error("u must set contentview after onCreate");
        }

        // Kept so subclasses can reach the binding. It stays null for layouts without a binding,
        // which are inflated straight into contentGroup with their own layout params.
        mViewDataBinding = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        /** to support layout files without data binding **/
        if(mViewDataBinding == null) {
            getLayoutInflater().inflate(layoutResID, contentGroup);
        } else {
            // The binding root goes through the View overload, so it is added with MATCH_PARENT
            // width and height.
            setContentView(mViewDataBinding.getRoot());
        }
    }

    @Override
    public void setContentView(View view) {
        if (isFragmentMode) {
            super.setContentView(view);
            return;
        }

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * In plain mode the view is appended to R.id.content, so calling this twice stacks two
     * children rather than replacing the first.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (isFragmentMode) {
            super.setContentView(view, params);
            return;
        }

        ViewGroup contentGroup = (ViewGroup)findViewById(R.id.content);
        if (contentGroup == null) {
            throw new Error("u must set contentview after onCreate");
        }

        contentGroup.addView(view, params);
    }

    /**
     * The decor view exists once content has been set on the window. The progress methods use this
     * as a guard so they do not run too early.
     */
    public boolean isActivityInited() {
        return getWindow().peekDecorView() != null;
    }

    /**
     * Each removal is committed in its own transaction. Because commit only schedules the removal,
     * the list does not change while it is iterated. executePendingTransactions then applies them
     * all before the root fragment is shown.
     */
    private void clearFragments() {
        // first, clear all fragments
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0) return;

        Logger2.log("ZAActivityBase clearFragments");

        Iterator<Fragment> it = fragments.iterator();
        while (it.hasNext()) {
            Fragment fragment = it.next();
            // The fragment list may hold null slots, which are skipped.
            if (fragment == null) continue;

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }

        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Requesting FEATURE_NO_TITLE is only allowed before the decor view exists, which is why
     * isActivityInited guards the first block. The tint setup runs only once, while tintManager is
     * null. On Lollipop and later, the translucent flag is replaced by layout-fullscreen
     * visibility flags and a transparent status bar color, so content draws behind the status bar.
     */
    public void setTranslucentStatus() {
        Logger2.log("setTranslucentStatus supportNewStatusUI() = " + supportNewStatusUI() + " " + statusUiMode);

        if (supportNewStatusUI() && !isActivityInited())  {
            if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
                if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                }
            }
        }

        if (supportNewStatusUI() && tintManager == null) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);

            tintManager = new StatusBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            tintManager.setNavigationBarTintEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window tmpWindow = getWindow();
                tmpWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                tmpWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                // finally change the color
                tmpWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                tmpWindow.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.log("onConfigurationChanged");
    }

    /**
     * Monitors are notified before the analytics agent on resume. On pause the order is reversed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        for (ActivityLifeCycleMonitor monitor : lifeCycleMonitors) {
            monitor.onActivityResumed();
        }

        MobclickAgent.onResume(this);
    }

    public FragmentBase getRootFragment() {
        return rootFragment;
    }

    /**
     * The lookup by id covers calls made before initCustomActionBarView has set
     * actionBarContainer. Showing resets the content top margin to 0. Hiding in fragment mode with
     * new UI, and not fullscreen, gives content a top margin equal to the inset in NORMAL, for
     * example 72 px, so it stays below the status bar. In OVERLAY the margin is 0. The content
     * group's params must be RelativeLayout params.
     */
    public void showActionBar(boolean show) {
        Logger2.log("show action bar = " + show);
        View actionBar = findViewById(R.id.MyActionBarContainer);
        if (show) {
            if (actionBar!=null) actionBar.setVisibility(View.VISIBLE);
            if (actionBarContainer!=null) actionBarContainer.setVisibility(View.VISIBLE);
            if ((isFragmentMode && supportNewStatusUI()) || isFullscreen) {
                ViewGroup contentGroup = (ViewGroup) findViewById(R.id.content);
                if (contentGroup != null) {
                    ((RelativeLayout.LayoutParams)contentGroup.getLayoutParams()).topMargin = 0;
                    contentGroup.requestLayout();
                }
            }
        } else {
            if (actionBar!=null) actionBar.setVisibility(View.GONE);
            if (actionBarContainer!=null) actionBarContainer.setVisibility(View.GONE);
            if (isFragmentMode && supportNewStatusUI()) {
                if (!isFullscreen) {
                    ViewGroup contentGroup = (ViewGroup) findViewById(R.id.content);
                    if (contentGroup != null) {
                        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) contentGroup.getLayoutParams());
                        if (statusUiMode == SUPPORT_NEWUI_STATUSBAR_NORMAL) {
                            layoutParams.topMargin = getStatusBarInset();
                        }
                        else {
                            layoutParams.topMargin = 0;
                        }
                        contentGroup.requestLayout();
                    }
                }
            }
        }
        showCustomActionBarView();
    }

    /**
     * The platform ActionBar, if present, is blanked and hidden. The visible bar is the custom
     * view set up by initCustomActionBarView.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar!=null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setTitle("");
            actionBar.setBackgroundDrawable(null);
            getActionBar().hide();
        }

        initCustomActionBarView();
    }

    /**
     * Reads the top of the decor view's visible frame. If that is 0, it reflects on the platform's
     * internal dimen class to get the status_bar_height resource id and resolves its pixel size.
     * Any reflection failure is printed and leaves the result at 0. Every call overwrites the
     * statusHeight field.
     */
    public int getStatusHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusHeight = frame.top;

        if (statusHeight == 0) {
            Class<?> c;
            try {
                c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");

                int x = Integer.parseInt(field.get(obj).toString());
                statusHeight = getResources().getDimensionPixelSize(x);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return statusHeight;
    }

    /**
     * Worked case with statusHeight 72: NORMAL or FALSE returns 72, while OVERLAY or UNDEFINED
     * returns 0.
     */
    private int getStatusBarInset() {
        return (statusUiMode == SUPPORT_NEWUI_STATUSBAR_NORMAL ||
                (statusUiMode == SUPPORT_NEWUI_FALSE)) ? statusHeight : 0;
    }

    /**
     * savedContainerTop is -1 until the first layout is recorded. skipLayoutChange is set before
     * this class's own requestLayout, so the layout pass it causes is ignored.
     */
    ViewGroup actionBarContainer;
    int savedContainerTop;
    int savedContainerHeight;
    boolean skipLayoutChange;

    /**
     * Expects MyActionBarContainer to have RelativeLayout params, and my_actionbar_layout to have
     * FrameLayout params along with the title text and image views. Otherwise the casts or lookups
     * fail.
     */
    private void initCustomActionBarView() {
        Logger2.log("initMyActionBarCustomView = " + isActionBarOverlay);
        actionBarContainer = (ViewGroup) findViewById(R.id.MyActionBarContainer);
        RelativeLayout.LayoutParams actionBarContainerParams = ((RelativeLayout.LayoutParams)actionBarContainer.getLayoutParams());

        customActionBarView = actionBarContainer.findViewById(R.id.my_actionbar_layout);

        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);

        actionBarTitleView = (TextView) customActionBarView.findViewById(R.id.main_caption_title_textview);
        actionBarIconView = (ImageView) customActionBarView.findViewById(R.id.main_caption_title_imageview);

        // With the new UI, the container grows by the inset and the bar content is pushed down by
        // the same amount. For example, 144 plus 72 gives 216, and the top margin increases by 72.
        if (supportNewStatusUI()) {
            int space = getStatusBarInset();

            skipLayoutChange = false;
            savedContainerTop = -1;

            Logger2.log("space rew height = " + actionBarHeight);
            actionBarContainerParams.height = (actionBarHeight + space);

            ((FrameLayout.LayoutParams) customActionBarView.getLayoutParams()).topMargin += space;

            // The first layout records the container's screen top and height. Afterwards, if the
            // container moved down but kept its height, the inset is removed from both the height
            // and the margin. If it kept its top but shrank, the inset is added back. Comparisons
            // are always against the first recorded layout.
            actionBarContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int wh[] = new int[2];
                    actionBarContainer.getLocationOnScreen(wh);

                    if (skipLayoutChange) {
                        skipLayoutChange = false;
                        return;
                    }

                    if (savedContainerTop == -1) {
                        savedContainerTop = wh[1];
                        savedContainerHeight = bottom - top;

                        return;
                    }

                    int currentHeight = bottom - top;

                    if (wh[1] > savedContainerTop && currentHeight == savedContainerHeight) {
                        // Changes are posted to the main-thread handler rather than applied inside
                        // this layout callback. The skip flag makes the resulting relayout pass go
                        // uncompared.
                        handler.post(new Runnable() {
                            public void run() {
                                int value = getStatusBarInset();
                                RelativeLayout.LayoutParams actionBarContainerParams = ((RelativeLayout.LayoutParams)actionBarContainer.getLayoutParams());
                                FrameLayout.LayoutParams myActionBarViewLayoutParams = (FrameLayout.LayoutParams) customActionBarView.getLayoutParams();

                                actionBarContainerParams.height -= value;
                                myActionBarViewLayoutParams.topMargin -= value;

                                skipLayoutChange = true;
                                actionBarContainer.requestLayout();
                            }
                        });
                    } else if (wh[1] == savedContainerTop && currentHeight < savedContainerHeight) {
                        handler.post(new Runnable() {
                            public void run() {
                                int value = getStatusBarInset();
                                RelativeLayout.LayoutParams actionBarContainerParams = ((RelativeLayout.LayoutParams)actionBarContainer.getLayoutParams());
                                FrameLayout.LayoutParams myActionBarViewLayoutParams = (FrameLayout.LayoutParams) customActionBarView.getLayoutParams();

                                actionBarContainerParams.height += value;
                                myActionBarViewLayoutParams.topMargin += value;

                                skipLayoutChange = true;
                                actionBarContainer.requestLayout();
                            }
                        });
                    }
                }
            });

            Logger2.log("space height = " + actionBarContainerParams.height + " status bar height = " + getStatusHeight());
        }

        showCustomActionBarView();
    }

    /**
     * This only ever makes the view visible. Hiding the bar is done through the container's
     * visibility in showActionBar.
     */
    private void showCustomActionBarView() {
        if (customActionBarView==null) return;

        customActionBarView.setVisibility(View.VISIBLE);
    }

    ViewGroup leftPanelContainer = null;
    ViewGroup rightPanelContainer = null;
    /**
     * Clears the old panel views first, then stores both adapters even when they are null. Each
     * non-empty adapter's views are built fresh with getView(i, null, null) and appended to its
     * panel, and the same listener goes to both adapters. A panel that was shown earlier stays
     * visible but empty when its new adapter is null or empty.
     */
    private void setActionBarPanelInternal(View customActionBarView, ActionBar2.PanelAdapter leftAdapter, ActionBar2.PanelAdapter rightAdapter, ActionBar2.PanelAdapter.PanelClickListener listener) {
        Logger2.log("setActionBarPanelImpl = " + customActionBarView + " ");

        if (customActionBarView==null) return;
        removeActionBarPanel();

        leftPanelAdapter = leftAdapter;
        rightPanelAdapter = rightAdapter;

        if (leftAdapter!=null && leftAdapter.getCount()>0) {
            leftPanelContainer = (ViewGroup) customActionBarView.findViewById(R.id.my_actionbar_panel_left);
            leftPanelContainer.setVisibility(View.VISIBLE);

            for (int i=0; i<leftAdapter.getCount(); i++) {
                View view = leftAdapter.getView(i, null, null);
                leftPanelContainer.addView(view);
            }

            leftPanelAdapter.setClickListener(listener);
        }

        if (rightAdapter!=null && rightAdapter.getCount()>0) {
            rightPanelContainer = (ViewGroup) customActionBarView.findViewById(R.id.my_actionbar_panel_right);
            rightPanelContainer.setVisibility(View.VISIBLE);

            for (int i=0; i<rightAdapter.getCount(); i++) {
                View view = rightAdapter.getView(i, null, null);
                rightPanelContainer.addView(view);
            }

            rightPanelAdapter.setClickListener(listener);
        }
    }

    public void setActionBarPanel(ActionBar2.PanelAdapter leftAdapter, ActionBar2.PanelAdapter rightAdapter, ActionBar2.PanelAdapter.PanelClickListener listener) {
        setActionBarPanelInternal(customActionBarView, leftAdapter, rightAdapter, listener);
    }

    /**
     * Only removes the child views. The containers keep their visibility, and the stored adapters
     * are unchanged.
     */
    public void removeActionBarPanel() {
        if (leftPanelContainer != null) leftPanelContainer.removeAllViews();
        if (rightPanelContainer != null) rightPanelContainer.removeAllViews();
    }

    /**
     * Takes effect only with the new UI, an existing tint manager and no fullscreen. A null
     * drawable makes the tint transparent, while a non-null one is rebuilt from its constant state
     * before being applied.
     */
    public void setStatusBarDrawable(Drawable drawable) {
        Logger2.log("setActionBarBackground = " + drawable + " tintManager = " + tintManager + " " + isActionBarOverlay);

        if (!supportNewStatusUI() || tintManager == null) return;
        if (isFullscreen) return;

        if (drawable == null) {
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
        } else {
            statusBarDrawable = drawable.getConstantState().newDrawable();
            tintManager.setStatusBarTintDrawable(statusBarDrawable);
        }
    }

    /**
     * Requires isActionBarOverlay, a drawable already set through setStatusBarDrawable, and a tint
     * manager. alpha uses the Drawable range of 0 to 255, and applyTint pushes the change to the
     * status bar.
     */
    public void setStatusBarAlpha(int alpha) {
        Logger2.log("setActionBarAlpha = " + statusBarDrawable + " isActionBarOverlay = " + isActionBarOverlay);

        if (!isActionBarOverlay || statusBarDrawable == null || tintManager == null) return;

        statusBarDrawable.setAlpha(alpha);
        tintManager.applyTint();
    }

    boolean isDestroyed = false;
    Drawable actionBarBackground;
    /**
     * The background is stored and, once the helper exists after onCreate, passed to it, where it
     * is mutated by default.
     */
    public void setActionBarBackground(Drawable background) {
        actionBarBackground = background;

        if (fadingActionBarHelper!=null) {
            fadingActionBarHelper.setBackground(actionBarBackground);
        }
    }

    public void setActionBarAlpha(int alpha) {
        if (fadingActionBarHelper!=null) {
            fadingActionBarHelper.setAlpha(alpha);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        for (ActivityLifeCycleMonitor monitor : lifeCycleMonitors) {
            monitor.onActivityStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        for (ActivityLifeCycleMonitor monitor : lifeCycleMonitors) {
            monitor.onActivityStopped();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

        for (ActivityLifeCycleMonitor monitor : lifeCycleMonitors) {
            monitor.onActivityPaused();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set first, and any loading dialog is dismissed before super.onDestroy so the
        // dialog window is not left attached. That dismissal is skipped if isActivityInited is
        // false.
        isDestroyed = true;
        showProgressDialog(false);

        super.onDestroy();

        Logger2.log("ZAActivityBase onDestroy");
    }

    public enum ToastDuration {
        Short, Long
    }

    /**
     * One timer shows the toast right away and then every 2000 ms, posting to the main looper. A
     * second timer cancels both the toast and the repeating timer after showDuration. For Short,
     * the toast shows at 0 ms and is cancelled at 1000 ms, so the repeat at 2000 ms never fires.
     */
    public void showMyToast(final Toast toast, ToastDuration duration) {
        int showDuration = (duration == ToastDuration.Short) ? 1 * 1000 : 2 *1000;
        int step = 2 * 1000;

        final Timer toastCountTimer = new Timer();
        toastCountTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // timer threads have no looper, post to the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        toast.show();
                    }
                });
            }
        }, 0, step);

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        toast.cancel();
                        toastCountTimer.cancel();
                    }
                });
            }
        }, showDuration);
    }

    /**
     * Cached in initCustomActionBarView and null before it runs. The text and icon title styles
     * switch between these two views.
     */
    TextView actionBarTitleView;
    ImageView actionBarIconView;

    public void setActionBarTitle(CharSequence titleTxt, int textColor) {
        setActionBarTitleInternal(titleTxt, textColor);
    }

    public void setActionBarTitle(CharSequence titleTxt) {
        // The default title color is opaque black.
        setActionBarTitle(titleTxt, Color.parseColor("#000000"));
    }

    /**
     * Returns early before the action bar is set up. It shows the text view and hides the icon, on
     * both the cached views and views looked up again by id in customActionBarView.
     */
    private void setActionBarTitleInternal(CharSequence titleTxt, int textColor) {
        if (actionBarTitleView == null) return;

        actionBarTitleView.setVisibility(View.VISIBLE);
        actionBarIconView.setVisibility(View.GONE);

        if (actionBarTitleView!=null) {
            actionBarTitleView.setText(titleTxt);
            actionBarTitleView.setTextColor(textColor);
        }

        TextView titleView = (TextView) customActionBarView.findViewById(R.id.main_caption_title_textview);
        ImageView iconView = (ImageView) customActionBarView.findViewById(R.id.main_caption_title_imageview);

        titleView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);

        if (titleView!=null) {
            titleView.setText(titleTxt);
            titleView.setTextColor(textColor);
        }
    }

    /**
     * Shows the icon instead of text. This overload has no early return, so calling it before
     * initCustomActionBarView throws.
     */
    public void setActionBarTitle(int resid) {
        actionBarTitleView.setVisibility(View.GONE);
        actionBarIconView.setVisibility(View.VISIBLE);

        if (actionBarIconView!=null) {
            actionBarIconView.setImageResource(resid);
        }

        TextView titleView = (TextView) customActionBarView.findViewById(R.id.main_caption_title_textview);
        ImageView iconView = (ImageView) customActionBarView.findViewById(R.id.main_caption_title_imageview);

        titleView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);

        if (iconView!=null) {
            iconView.setImageResource(resid);
        }
    }

    /**
     * Created in onCreate and null before it, so the action bar background and alpha setters do
     * nothing until then.
     */
    FadingActionBarHelper fadingActionBarHelper;
    public FadingActionBarHelper getFadingActionBarHelper() {
        return fadingActionBarHelper;
    }

    /**
     * Applies a background to the custom container and bar view, or to the platform ActionBar when
     * there is no container. It carries a non-opaque alpha over to each new background.
     */
    class FadingActionBarHelper {
        public FadingActionBarHelper(ActionBar actionBar, Drawable background) {
            this.actionBar = actionBar;
            setBackground(background);
        }
        private int alpha = 0xFF;
        private Drawable background;
        private final ActionBar actionBar;
        private boolean alphaLocked;

        /**
         * Copying by default calls mutate, so alpha changes do not spread to other drawables that
         * share the same resource state.
         */
        public void setBackground(Drawable background) {
            setBackground(background, true);
        }

        @SuppressLint("NewApi")
        public void setBackground(Drawable background, boolean copy) {
            // A null background clears the field and returns without touching the views. A later
            // setAlpha then only logs.
            this.background = copy && background != null ? background.mutate() : background;

            if (this.background == null) {
                return;
            }

            View container = actionBarContainer;
            if (container != null) {
                container.setBackgroundDrawable(this.background);
                if (customActionBarView != null) {
                    customActionBarView.setBackgroundDrawable(this.background);
                }
            } else {
                actionBar.setBackgroundDrawable(this.background);
            }

            // Pass the set alpha value to the new Drawable (only if it was already set on this object)
            if (alpha != 0xFF) {
                setAlpha(alpha);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // otherwise take the alpha from the Drawable
                alpha = this.background.getAlpha();
            }
        }

        /**
         * The alpha is remembered even while alphaLocked prevents it from being applied, so the
         * next setBackground passes it on. For example, 128 makes the bar about half transparent.
         */
        public void setAlpha(int alpha) {
            if (background == null) {
                Logger2.log("Set action bar background before setting the alpha level!");
                return;
            }

            if (!alphaLocked) {
                background.setAlpha(alpha);
            }

            this.alpha = alpha;
            if (actionBar != null) {
                View customView = actionBar.getCustomView();
                if (customView != null) customView.invalidate();
            }
        }
    }

    /**
     * Gives the last shown Fragment a chance to consume the key down event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (lastShowFragment != null && lastShowFragment.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Allows the Fragment to consume the key up event.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (lastShowFragment != null && lastShowFragment.onKeyUp(keyCode, event)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super may pop the back stack or finish the activity. Either way, the fragment stored in
        // lastShowFragment is then asked to prepare itself.
        super.onBackPressed();

        if (lastShowFragment != null)
            lastShowFragment.onPrepare();
    }

    /**
     * Callers must keep this current. A null value sends key events straight to the activity's
     * default handling.
     */
    public void setLastShowFragment(FragmentBase fragment) {
        lastShowFragment = fragment;
    }

    private boolean showLoading(boolean show, boolean touchBlock) {
        // touchBlocking changes only when showing, and is cleared again when the loader is hidden.
        if (show) touchBlocking = touchBlock;

        if (loadingImage == null) {
            loadingContainer = (ViewGroup) findViewById(R.id.loading_container);
            loadingImage = (ImageView)findViewById(R.id.my_loading);
            loadingImage.setImageResource(R.drawable.zaaa_loading);

            findViewById(R.id.outer_container).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning touchBlocking for ACTION_DOWN consumes presses that reach
                    // outer_container while a blocking loader is shown.
                    if (motionEvent.getAction()==MotionEvent.ACTION_DOWN) return touchBlocking;

                    return false;
                }
            });
        }

        if (loadingImage == null) return false;
        if (show) {
            // The cast requires the zaaa_loading drawable to be an AnimationDrawable. The
            // animation is started on show and stopped on hide.
            loadingContainer.setVisibility(View.VISIBLE);
            ((AnimationDrawable)loadingImage.getDrawable()).start();
        } else {
            touchBlocking = false;
            ((AnimationDrawable)loadingImage.getDrawable()).stop();
            loadingContainer.setVisibility(View.GONE);
        }

        return true;
    }

    public boolean showProgressDialog(boolean show, boolean touchBlock) {
        return showProgressDialog(show, null, touchBlock);
    }

    /**
     * This overlay variant lives inside the layout, unlike the dialog overloads. It returns false
     * before the decor view exists. The message line is hidden on every call and shown again only
     * when showing with a non-empty msg.
     */
    public boolean showProgressDialog(boolean show, String msg, boolean touchBlock) {
        if (!isActivityInited()) {
            Logger2.log("activity base, activity is not initialzed");
            return false;
        }

        boolean isShow = showLoading(show, touchBlock);

        TextView tv = (TextView) loadingContainer.findViewById(R.id.loading_text);
        tv.setVisibility(View.GONE);

        if (show && !StringUtils.isEmpty(msg)) {
            tv.setText(msg);
            tv.setVisibility(View.VISIBLE);
        }

        return isShow;
    }

    public void showProgressDialog(boolean isShow) {
        showProgressDialog(isShow,"");
    }

    /**
     * The dialog is created on first show and then reused. Hiding does nothing if no dialog was
     * ever created.
     */
    public void showProgressDialog(boolean isShow, String msg) {
        if (!isActivityInited()) {
            Logger2.log("activity base, activity is not initialzed");
            return;
        }

        if("release".equals("debug") || "release".equals("release")) {
            if (isShow) {
                if (baoaLoadingDialog == null) {
                    baoaLoadingDialog = new BaoaLoadingDialog(this);
                }
                baoaLoadingDialog.setLoadingText(msg).show();
            } else {
                if (baoaLoadingDialog != null) {
                    baoaLoadingDialog.dismissLoading();
                }
            }
        } else {
            if (isShow) {
                if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
                loadingDialog.setLoadingText(msg).show();
            } else {
                if (loadingDialog != null) loadingDialog.dismissLoading();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // rootFragment is null in plain mode, so there new intents are only handled by super.
        if (rootFragment!=null) rootFragment.handleIntent(intent);
    }

    /**
     * Empty strings are ignored. Unless always is true, the same text within 3000 ms of the last
     * shown toast is dropped. For example, "Saved" at 0 ms shows, at 1500 ms is dropped, and at
     * 3200 ms shows again. A different message shows immediately, and lastToastTime is updated
     * only when a toast is actually shown.
     */
    protected void showToast(String str, boolean always) {
        if (StringUtils.isEmpty(str)) {
            return;
        }

        if (!always) {
            if (str.equals(lastToastMessage)) {
                if (System.currentTimeMillis() - lastToastTime < 3000) {
                    return;
                }
            }
        }

        lastToastMessage = str;

        toast = MyToast.makeToast(this, str);
        toast.show();
        lastToastTime = System.currentTimeMillis();
    }

    /**
     * These go through the throttle, so rapid repeats of the same result text are suppressed.
     */
    public void showResultInfo(int resId) {
        showToast(getResources().getString(resId),false);
    }

    public void showResultInfo(String info) {
        showToast(info,false);
    }

    /**
     * A snapshot stack of the action bar panel and title. The indexes returned by
     * backUpActionBarPanel point into it.
     */
    List<PanelState> panelBackStack = new ArrayList<PanelState>();

    /**
     * Captures the current adapters and title text. Both adapters were given the same listener in
     * setActionBarPanelInternal, so reading it from one is enough. It needs actionBarTitleView,
     * which exists only after setup. It returns the new entry's index, so the first backup on an
     * empty stack returns 0.
     */
    public int backUpActionBarPanel() {
        PanelState ps = new PanelState();
        ps.leftAdapter = leftPanelAdapter;
        ps.rightAdapter = rightPanelAdapter;

        ps.title = "" + actionBarTitleView.getText();

        if (ps.leftAdapter != null) {
            ps.callback = ps.leftAdapter.getClickListener();
        } else if (ps.rightAdapter != null) {
            ps.callback = ps.rightAdapter.getClickListener();
        }

        panelBackStack.add(ps);

        return panelBackStack.size()-1;
    }

    /**
     * Indexes past the end are ignored, and negative ones throw from get. The entry and every
     * later one are removed, so restoring index 1 on a three-entry stack leaves only entry 0. The
     * title comes back as black text, and the panels are replaced only if a saved adapter exists.
     */
    public void restoreActionBarPanel(int index) {
        if (index >= panelBackStack.size()) return;

        PanelState ps = panelBackStack.get(index);

        for (int i=panelBackStack.size()-1; i>=index; i--) {
            panelBackStack.remove(i);
        }

        if (!StringUtils.isEmpty(ps.title)) {
            setActionBarTitle(ps.title);
        }

        if (ps.leftAdapter != null || ps.rightAdapter!=null) {
            setActionBarPanel(ps.leftAdapter, ps.rightAdapter, ps.callback);
        }
    }

    private class PanelState {
        ActionBar2.PanelAdapter leftAdapter;
        ActionBar2.PanelAdapter rightAdapter;
        ActionBar2.PanelAdapter.PanelClickListener callback;
        String title;
    }

    public void checkPermission(String[] perms, PermissionCallback callback) {
        PermissionUtils.getInstance().checkPermission(this, perms, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils learns the outcome of a permission request only through this forwarding.
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PermissionUtils sees the request code before the monitors are notified.
        PermissionUtils.getInstance().onActivityResult(this, requestCode);

        //Callbacks registered for activity result
        for (ActivityLifeCycleMonitor monitor : lifeCycleMonitors) {
            monitor.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * These are package-private and read in onCreate. Subclasses must set them beforehand, for
     * example in an initializer, for the chosen mode and root fragment to apply.
     */
    boolean isActionBarOverlay  = false;
    boolean isFragmentMode = false;
    boolean keepFragments = false;
    protected boolean isFullscreen = false;
    String rootFragmentName;

    int statusUiMode = SUPPORT_NEWUI_UNDEFINED;

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread.
     * The layout listener posts its adjustments here.
     */
    Handler handler = new Handler();
    FragmentNavigator fragmentSwitcher;

    protected Toast toast = null;
    protected long lastToastTime = 0;

    /**
     * Monitors must not add or remove monitors from inside a callback, because every dispatch
     * iterates this list with a for-each loop.
     */
    List<ActivityLifeCycleMonitor> lifeCycleMonitors = new ArrayList<>();
}
