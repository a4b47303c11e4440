/*
 * Drives the app's main screen end to end under Robolectric against the test server from
 * AppTestBase. Each test first reaches MainActivity through start(), which runs the splash screen,
 * logs in and runs the splash screen again. The helpers find and click views by their visible
 * text, synthesize touch swipes, read the server's JSON snapshot to check what the app stored, and
 * call the page bridge by reflection. Started activities are read from the application shadow's
 * queue, where each read consumes one intent, so tests read intents in the order they were started
 * and sometimes drain a pending one first.
 */
package com.galravel.insurance.main;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.galravel.insurance.AppTestBase;
import com.galravel.insurance.R;
import com.galravel.insurance.appbase.SecureStorage;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.main.ui.activity.ContactUsActivity;
import com.galravel.insurance.module.main.ui.activity.FeedBackActivity;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.MenuManageActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.activity.image.ImageSelectActivity;
import com.galravel.insurance.module.main.ui.adapter.MenuItemDragAdapter;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.main.ui.fragment.MyselfFragment;
import com.galravel.insurance.module.main.ui.fragment.WebViewFragment;
import com.galravel.insurance.module.main.ui.fragment.XueaFragment;
import com.galravel.insurance.module.main.ui.widget.MarqueeView;
import com.galravel.insurance.module.main.update.UpgradeActivity;
import com.galravel.insurance.module.setting.ui.activity.PersonInfoActivity;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.webview.ZAWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minofen.appbasemodule.storage.FileStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1-B7: the main screen, its tabs, home page, notices, menu manage, mine tab, learning tab and the H5 container. */
public class MainScreenTest extends AppTestBase {

    // ---- helpers ----

    /** The phone of the agent that start() logged in. */
    static String phone;

    /**
     * Passes null, so each call registers a fresh agent with PASSWORD rather than reusing one.
     */
    static MainActivity start() {
        return start(null);
    }

    /**
     * Starts the app (its first run shows the guide, which is marked seen), logs in the given agent (a freshly
     * registered one for null) through the app's service, then starts the app again as a person would and reaches
     * MainActivity.
     */
    static MainActivity start(String agent) {
        // Permissions are granted before the first activity is built, so the splash screen's setup
        // already runs with them held.
        grantPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Marks the guide as seen in SecureStorage, so the second splash run below goes past the
        // guide to the main screen.
        SecureStorage.instance.put("", "isFirst", Boolean.FALSE);
        // The chosen phone is kept in the static field, so a test can read which agent start()
        // logged in.
        phone = agent != null ? agent : registerUser(PASSWORD);
        login(phone);
        // The second splash run happens after login, so it finds a logged-in user and moves on to
        // the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each poll advances the main looper by 500 ms of fake time until the splash has started
        // something; peek leaves that intent in the queue for next() to take.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        final MainActivity main = next(splash, MainActivity.class);
        // The home page is ready only once its server data has rendered, which the visible section
        // title 热门产品 marks.
        waitFor(() -> visibleTexts(main).contains("热门产品"));
        return main;
    }

    /**
     * Success ignores the value by default, so tests override onSuccess only to capture the
     * result; any error callback becomes an AssertionError carrying the code and message.
     */
    static class Listener<T> extends HttpResponseListener<T> {
        public void onSuccess(T value) {
        }

        public void onError(int code, String msg) {
            throw new AssertionError(code + " " + msg);
        }
    }

    static <F extends Fragment> F fragment(MainActivity main, Class<F> cls) {
        // Fragments are looked up by a tag equal to their class name, so this finds only fragments
        // the activity added under that tag; casting a missing fragment's null yields null.
        return cls.cast(main.getSupportFragmentManager().findFragmentByTag(cls.getName()));
    }

    /** Taps the visible text: clicks the nearest view above it that reacts to clicks. */
    static void tap(View root, String text) {
        // Takes the first visible TextView whose whole text matches, in depth-first order.
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no visible \"" + text + "\"");
        }
        // Walks up from the label to the first ancestor with a click listener, because item labels
        // are usually plain TextViews inside a clickable row.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling runs the work the click posted, such as fragment switches and activity starts,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, so texts in hidden tabs or gone
        // blocks never match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the full text counts; a label that merely contains the text is
        // skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Children are searched in index order and the first hit returns at once.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent nextStarted() {
        // Idling first lets activity starts that were posted to the looper reach the queue before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so repeated calls step through the
        // starts in order and return null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass() {
        Intent i = nextStarted();
        // Returns null when nothing was started; otherwise it gives the started component's class
        // name for comparison with Class.getName().
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Drags a finger across the view from (x1,y1) to (x2,y2), as a person swipes. */
    static void drag(View v, float x1, float y1, float x2, float y2) {
        // Every event shares downtime t, so the view sees a single gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Ten moves, 16 ms of fake time apart, at evenly spaced points; for a drag from y 20 to
        // 700, step 5 lands at 20 + 680 * 5 / 10 = 360.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        // The UP comes at t + 200 ms, after the last move at t + 160 ms, and sits exactly at the
        // end point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x2, y2, 0));
        // A further second of fake time lets the release animations and any posted reloads run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    static JsonObject snapshot() {
        // server.snapshot() returns the server state as JSON text; the tests read keys such as
        // homeNotices and myTools from it.
        return new JsonParser().parse(server.snapshot()).getAsJsonObject();
    }

    /** Calls a window.ZAJSInterface method the way the page's script does, on the bridge's own thread. */
    static void js(ZAWebView web, String method, Object... args) throws Exception {
        // The shadow keeps the objects the app added with addJavascriptInterface, here the one
        // registered as ZAJSInterface.
        Object bridge = shadowOf(web).getJavascriptInterface("ZAJSInterface");
        for (Method m : bridge.getClass().getMethods()) {
            // Methods are matched by name and argument count only, and the first public match is
            // invoked.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                // A page script calls the bridge on a thread other than the main one, so the call
                // runs on its own thread here as well and whatever the bridge posts to the main
                // thread goes through the looper.
                Thread page = new Thread(() -> {
                    try {
                        m.invoke(bridge, args);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                });
                page.start();
                // join waits for the bridge method to return; idling then runs the main-thread
                // work it posted, so callers can assert right away.
                page.join();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no public method has both the requested name and the argument count.
        throw new AssertionError("no bridge method " + method);
    }

    // ---- one test per job ----

    /** B1: the tabs show and switch; the products tab is the H5 app. */
    @Test
    public void tabsSwitch() {
        MainActivity main = start();
        List<String> texts = visibleTexts(main);
        // The tab bar labels must be on screen, and texts in the failure message show what was
        // visible instead.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "产品", "我的")));
        HomeFragment home = fragment(main, HomeFragment.class);
        WebViewFragment products = fragment(main, WebViewFragment.class);
        MyselfFragment mine = fragment(main, MyselfFragment.class);
        // At start only the home fragment shows and the other two are hidden.
        assertTrue(home.isVisible() && products.isHidden() && mine.isHidden());

        main.findViewById(R.id.id_tab_product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(products.isVisible() && home.isHidden());
        ZAWebView web = (ZAWebView) products.getView().findViewById(R.id.webview);
        // The products tab loads the H5 app's base page with an empty hash route, then tells it to
        // show the product list through goProductList.
        assertEquals(server.baseUrl() + "/index.html#", shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:goProductList()", shadowOf(web).getLastEvaluatedJavascript());

        main.findViewById(R.id.id_tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each tab switch hides the fragment that showed before it.
        assertTrue(mine.isVisible() && products.isHidden());
        main.findViewById(R.id.id_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible() && mine.isHidden());
    }

    /** B2: the home page shows what the server returned; pulling it down reloads it. */
    @Test
    public void homeShowsServerPageAndPullReloads() {
        final MainActivity main = start();
        List<String> texts = visibleTexts(main);
        // These texts all come from the server's home page data: the notice, the user's tools, the
        // activity banners and a hot product with its price.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("欢迎使用，点击查看新手指南", "我的客户", "关于我们", "全部",
                "精彩推荐", "精彩活动", "新人开单礼", "首单立享奖励", "热门产品", "少儿重疾", "128", "查看更多产品")));
        // 我的订单 is not among the user's tools before the update below.
        assertFalse(texts.contains("我的订单"));

        final boolean[] saved = {false};
        // Tools 8 and 9 are saved straight through the main module, with no UI involved, so only a
        // reload of the home page can show them.
        ModuleRegistry.getInstance().getMainModule().updateMyTools(new Integer[]{8, 9}, new Listener<String>() {
            public void onSuccess(String s) {
                saved[0] = true;
            }
        });
        waitFor(() -> saved[0]);
        View ptr = main.findViewById(R.id.ptr_ScrollView);
        // A 680-pixel downward drag from near the top of the pull-to-refresh scroll view triggers
        // the reload.
        drag(ptr, 100, 20, 100, 700);
        waitFor(() -> visibleTexts(main).contains("我的订单"));
        texts = visibleTexts(main);
        // After the reload the saved set has replaced the old one, so a tool that was shown before
        // is gone.
        assertTrue(texts.contains("邀请好友") && !texts.contains("我的客户"));
    }

    /**
     * Lets ViewFlipper run the framework's own ViewAnimator code. Robolectric's ShadowViewAnimator keeps the shown
     * index in a field of its own that removeAllViews does not reset, so after MarqueeView refills its flipper the
     * shadow points past the last notice and a second swipe finds no current notice; on a device it is reset to 0.
     */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    /** B3: a tapped notice opens its message page and is marked read; swiped ones, one after the other, are removed on the server. */
    @Test
    @Config(shadows = RealViewAnimator.class)
    public void noticeOpensMarkedReadAndSwipeRemoves() {
        final MainActivity main = start();
        final String userId = UserProfile.getUserProfile().getUserId();
        // Tapping the first notice in the marquee opens its message page.
        tap(main.findViewById(R.id.MarqueeRecycleView), "欢迎使用，点击查看新手指南");
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The server's first notice for this user is the one that was tapped, and its id goes into
        // the route.
        final String id = notices(userId).get(0).getAsJsonObject().get("id").getAsString();
        // The message route reaches WebViewActivity under the LINK_TYPE_NATIVE extra, with
        // businessType 1.
        assertEquals("/messageTransfer?id=" + id + "&businessType=1", web.getStringExtra(HomeFragment.LINK_TYPE_NATIVE));
        // Marking the notice read is a server call, so this waits until the server reports isRead
        // as "1".
        waitFor(() -> "1".equals(notices(userId).get(0).getAsJsonObject().get("isRead").getAsString()));

        MarqueeView marquee = (MarqueeView) main.findViewById(R.id.MarqueeRecycleView);
        // A left-to-right swipe across the middle of the marquee dismisses the shown notice and
        // deletes it on the server, leaving one.
        drag(marquee, 10, marquee.getHeight() / 2f, marquee.getWidth() - 10, marquee.getHeight() / 2f);
        waitFor(() -> notices(userId).size() == 1);
        // The second visible text on the screen is now the one remaining notice.
        assertEquals(Arrays.asList("系统将于本周日凌晨进行维护"), visibleTexts(main).subList(1, 2));
        // A swipe in the other direction removes the last notice as well.
        drag(marquee, marquee.getWidth() - 10, marquee.getHeight() / 2f, 10, marquee.getHeight() / 2f);
        waitFor(() -> notices(userId).size() == 0);
        // With no notices left, the marquee itself is hidden.
        assertEquals(View.GONE, marquee.getVisibility());
    }

    static com.google.gson.JsonArray notices(String userId) {
        // The server keeps notices as an array per user id under homeNotices.
        return snapshot().getAsJsonObject("homeNotices").getAsJsonArray(userId);
    }

    /** B4: menu manage edits the user's tools, saves them on the server and the home page shows the saved set. */
    @Test
    public void menuManageSavesToolsAndHomeShowsThem() {
        final MainActivity main = start();
        final String userId = UserProfile.getUserProfile().getUserId();
        // Tapping 全部 in the tool grid starts menu manage for a result, which Robolectric records
        // but does not run.
        tap(main.findViewById(R.id.rv_menu), "全部");
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MenuManageActivity.class.getName(), request.intent.getComponent().getClassName());
        // The activity is built by hand from the recorded intent, so it gets the same extras the
        // app passed.
        MenuManageActivity menu = Robolectric.buildActivity(MenuManageActivity.class, request.intent).setup().get();
        View decor = menu.getWindow().getDecorView();

        // The grid handles respond only after 编辑 switches the screen to edit mode.
        tap(decor, "编辑");
        // One tool is removed from the user's grid and one is added from the full list.
        handle((RecyclerView) menu.findViewById(R.id.menuManageRv), "我的客户");
        handle((RecyclerView) menu.findViewById(R.id.allMenuRv), "我的订单");
        tap(decor, "保存");
        // The saved list is compared as compact JSON text, so order and format matter: the seven
        // ids 2 through 8.
        waitFor(() -> "[2,3,4,5,6,7,8]".equals(snapshot().getAsJsonObject("myTools").get(userId).toString()));
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        // The result has to be handed back to the main screen by hand, in the same way the system
        // would deliver onActivityResult.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(menu).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("我的订单") && texts.contains("全部") && !texts.contains("我的客户"));
    }

    /** Taps the add/remove handle of the named tool in a menu manage grid. */
    static void handle(RecyclerView grid, String name) {
        // Only the children currently attached to the RecyclerView are searched, so a tool
        // scrolled out of view is not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.tv_channel_name)).getText().toString())) {
                item.findViewById(R.id.iv_handle).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tool " + name);
    }

    /** G7 at start: a newer release on the server opens the upgrade screen over the main screen; the same version opens nothing. */
    @Test
    public void mainScreenChecksForUpdate() {
        // A release with version 2 on the server is newer than the app, so the main screen's
        // update check should open UpgradeActivity.
        server.publishRelease(2, "1. 修复已知问题", false);
        // PHONE is the fixed agent, so no new user is registered.
        start(PHONE);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(UpgradeActivity.class.getName(), startedClass());
        // With version 1 published, a freshly built main screen runs the check again.
        server.publishRelease(1, "当前版本", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until every network call has finished, so a late start cannot slip past the null
        // check.
        waitFor(AppTestBase::noCallsRunning);
        assertNull(startedClass());
    }

    /** B5: the mine tab shows the user's name and money block; its rows open their screens or H5 routes. */
    @Test
    public void mineTabShowsProfileAndRowsOpen() {
        final MainActivity main = start(PHONE);
        main.findViewById(R.id.id_tab_my).performClick();
        // Clicking the tab then waiting for the profile name and row labels confirms the profile
        // load has rendered.
        waitFor(() -> visibleTexts(main).containsAll(Arrays.asList("张保险", "我的秘密", "关于我们")));
        View root = fragment(main, MyselfFragment.class).getView();
        final ViewGroup money = (ViewGroup) main.findViewById(R.id.ll_Myself_Money);
        // The money block must show exactly these three amounts, in this order.
        waitFor(() -> Arrays.asList("1288.50", "860.00", "35620.00").equals(visibleTexts(money)));
        // Consumes one pending started intent, so each check below reads the intent started by its
        // own tap.
        nextStarted();

        tap(root, "意见反馈");
        assertEquals(FeedBackActivity.class.getName(), startedClass());
        tap(root, "我的订单");
        // An H5 route is passed to the page under the LINK_TYPE_NATIVE extra, not as a full URL.
        assertEquals("/orderlist", nextStarted().getStringExtra(HomeFragment.LINK_TYPE_NATIVE));
        root.findViewById(R.id.ll_Myself_Money).performClick();
        // The money block as a whole is clickable and opens the income route.
        assertEquals("/myincome", nextStarted().getStringExtra(HomeFragment.LINK_TYPE_NATIVE));
        root.findViewById(R.id.ll_MySelf_Customer).performClick();
        assertEquals(CustomerActivity.class.getName(), startedClass());
        tap(root, "张保险");
        assertEquals(PersonInfoActivity.class.getName(), startedClass());
    }

    /**
     * B6: this is a release build, so the tab bar leaves the learning tab out (WebViewFragment counts the mine tab as
     * index 2 then); the learning fragment, added as other builds add it, shows and gets the learn page for the user.
     */
    @Test
    public void learningTab() {
        MainActivity main = start();
        // The learning tab's button is gone in this build.
        assertEquals(View.GONE, main.findViewById(R.id.id_tab_study).getVisibility());
        XueaFragment xuea = new XueaFragment();
        // commitNow attaches the fragment at once, so isVisible can be checked on the next line
        // without idling.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_layoutContent, xuea).commitNow();
        assertTrue(xuea.isVisible());
        final String[] page = {null};
        // The learn page is fetched through the main module with a null argument, and the test
        // only needs the returned text to contain the expected article title.
        ModuleRegistry.getInstance().getMainModule().getLearnPage(null, new Listener<String>() {
            public void onSuccess(String s) {
                page[0] = s;
            }
        });
        waitFor(() -> page[0] != null);
        assertTrue(page[0], page[0].contains("重疾险怎么选"));
    }

    /** B7: the H5 container loads the URL it is given and the page's bridge calls reach their native result. */
    @Test
    public void h5ContainerAndBridge() throws Exception {
        MainActivity main = start();
        // Tapping a hot product opens WebViewActivity on its detail route.
        tap(main.findViewById(R.id.hotProRv), "少儿重疾");
        WebViewActivity page = next(main, WebViewActivity.class);
        ZAWebView web = (ZAWebView) page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is checked, so any further query parameters after needShare are allowed.
        assertTrue(url, url.startsWith(server.baseUrl() + "/index.html#/productdetail?productId=P1001&userId="
                + UserProfile.getUserProfile().getUserId() + "&needShare=1"));

        // The header JSON sets the page's native title bar, so its title becomes visible text.
        js(web, "AppSetH5Header", "{\"title\":\"产品详情\",\"type\":\"detail\"}");
        assertTrue(visibleTexts(page).contains("产品详情"));
        // callPhoneNum opens the dialer with ACTION_DIAL and a tel: URI; it does not place the
        // call.
        js(web, "callPhoneNum", "4000000000");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // Copying puts the text on the system clipboard and shows a toast.
        js(web, "CopyToClipboardWithStr", "P1001");
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("P1001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());
        js(web, "openNativePage", "goContactUs", "");
        assertEquals(ContactUsActivity.class.getName(), startedClass());
        // gotoMain starts MainActivity and finishes the H5 page.
        js(web, "gotoMain");
        assertEquals(MainActivity.class.getName(), startedClass());
        assertTrue(page.isFinishing());

        // an H5 route opens the base page and is pushed into the H5 app once it has loaded
        main.onItemClickEvent(HomeFragment.LINK_TYPE_NATIVE, "/orderlist");
        page = next(main, WebViewActivity.class);
        web = (ZAWebView) page.findViewById(R.id.webview);
        // The page first loads only the base page with an empty hash route.
        assertEquals(server.baseUrl() + "/index.html#", shadowOf(web).getLastLoadedUrl());
        // Robolectric loads no page content, so the finished callback is called by hand; the route
        // is pushed only after it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:jsRouterPush('/orderlist')", shadowOf(web).getLastEvaluatedJavascript());
        // popToRoot behaves like gotoMain here: it starts MainActivity and finishes the page.
        js(web, "popToRoot");
        assertEquals(MainActivity.class.getName(), startedClass());
        assertTrue(page.isFinishing());

        // in the products tab
        main.findViewById(R.id.id_tab_product).performClick();
        web = (ZAWebView) fragment(main, WebViewFragment.class).getView().findViewById(R.id.webview);
        // true shows the main screen's title group and false hides it.
        js(web, "setStatusBarColor", true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_title_group).getVisibility());
        js(web, "setStatusBarColor", false);
        assertEquals(View.GONE, main.findViewById(R.id.home_title_group).getVisibility());
        // With the home tab showing, gotoMain from the products tab's page switches back to that
        // tab and runs goIndex instead of starting an activity.
        main.findViewById(R.id.id_tab_home).performClick();
        js(web, "gotoMain");
        assertTrue(fragment(main, WebViewFragment.class).isVisible());
        assertEquals("javascript:goIndex()", shadowOf(web).getLastEvaluatedJavascript());
        // appLogin starts the login screen and finishes the main screen.
        js(web, "appLogin");
        assertEquals(LoginActivity.class.getName(), startedClass());
        assertTrue(main.isFinishing());
    }

    /** B7 rule: a page of another host gets neither the user's cookies nor the bridge's native calls. */
    @Test
    public void otherHostsGetNoCookiesNorBridge() throws Exception {
        MainActivity main = start();
        // A LINK_TYPE_WEB item opens an arbitrary URL in WebViewActivity.
        main.onItemClickEvent(HomeFragment.LINK_TYPE_WEB, "http://example.org/a");
        WebViewActivity page = next(main, WebViewActivity.class);
        ZAWebView web = (ZAWebView) page.findViewById(R.id.webview);
        waitFor(() -> noCallsRunning());
        // String.valueOf turns a missing cookie into "null", so the check also passes when the
        // host has no cookies at all.
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie("example.org")).contains("http_usertoken"));
        // The bridge call from that page must start no activity.
        js(web, "callPhoneNum", "4000000000");
        assertNull(nextStarted());
        // The server's own host, whose authority includes its port, still holds the user's token
        // cookie.
        assertTrue(CookieManager.getInstance().getCookie(Uri.parse(server.baseUrl()).getAuthority())
                .contains("http_usertoken=" + UserProfile.getUserProfile().getToken()));
    }

    /** G12 from the products tab: userPhotos, take a photo, crop it; the uploaded QR's URL is handed to the page, once. */
    @Test
    public void h5UserPhotosCameraQrReachesThePage() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.id_tab_product).performClick();
        final ZAWebView web = (ZAWebView) fragment(main, WebViewFragment.class).getView().findViewById(R.id.webview);
        // userPhotos takes the name of the page's callback, here qrCb, which later gets the
        // uploaded file's URL.
        js(web, "userPhotos", "qrCb");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // A copy of the recorded intent builds the image screen with the extras the bridge passed.
        final ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, new Intent(pick.intent)).setup().get();
        select.findViewById(R.id.cameraBt).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a FileProvider URI under the app's own authority.
        assertEquals(main.getPackageName() + ".fileprovider", photo.getAuthority());
        // the camera app writes through that URI to the image screen's photo file
        Files.write(Paths.get(FileStorage.instance.getDirectory(), "photo.jpg"), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9});
        // The camera result carries no data; the image screen reads the photo file it named
        // itself.
        shadowOf(select).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop output path comes from the crop intent's output extra, and the cropped image is
        // written there.
        Files.write(Paths.get(((Uri) crop.intent.getParcelableExtra("output")).getPath()), new byte[]{(byte) 0xFF, (byte) 0xD8, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(select).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload runs on the network, so this advances fake time until the image screen
        // finishes itself.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return select.isFinishing();
        });
        // The image screen's result is delivered back to the main screen as the system would do
        // it.
        shadowOf(main).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        final String url = shadowOf(select).getResultIntent().getStringExtra("file");
        // The file extra holds the uploaded file's URL on the server.
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:qrCb("));
        // The page callback gets exactly that URL as a quoted string argument.
        assertEquals("javascript:qrCb('" + url + "')", shadowOf(web).getLastEvaluatedJavascript());
    }

    // ---- rules ----

    /** Each link type of HomeFragment routes to its place. */
    @Test
    public void linkTypeRouting() {
        MainActivity main = start();
        // Consumes one pending start, so each routing check reads the intent its own call starts.
        nextStarted();
        main.onItemClickEvent(HomeFragment.LINK_TYPE_WEB, "http://example.org/a");
        // A LINK_TYPE_WEB item passes its URL unchanged in the url extra.
        assertEquals("http://example.org/a", nextStarted().getStringExtra("url"));
        main.onItemClickEvent(HomeFragment.LINK_TYPE_ACTIVITY, "/activity?id=1");
        assertEquals("/activity?id=1", nextStarted().getStringExtra(HomeFragment.LINK_TYPE_NATIVE));
        main.onItemClickEvent(HomeFragment.LINK_TYPE_MENU, "customer");
        assertEquals(CustomerActivity.class.getName(), startedClass());
        main.onItemClickEvent(HomeFragment.LINK_TYPE_MENU, "all_icon");
        // all_icon starts nothing.
        assertNull(nextStarted());
        main.onItemClickEvent(HomeFragment.LINK_TYPE_PROPAGANDA, null);
        // Propaganda items open the H5 app's information route as a full URL.
        assertEquals(server.baseUrl() + "/index.html#/information", nextStarted().getStringExtra("url"));
        main.onItemClickEvent(HomeFragment.LINK_TYPE_PRODUCT, null);
        // Product items start no activity; they switch to the products tab.
        assertNull(nextStarted());
        assertTrue(fragment(main, WebViewFragment.class).isVisible());
    }

    /** An item that needs a login sends a default (guest) user to the login screen; one that does not opens. */
    @Test
    public void needLoginForDefaultUser() {
        MainActivity main = start();
        nextStarted();
        // The user name guest marks a default user for the login checks.
        UserProfile.getUserProfile().setUserName("guest");
        tap(main.findViewById(R.id.ll_productMore), "查看更多产品");
        // The product list opens even for a guest, and the main screen stays open.
        assertEquals("/productlist", nextStarted().getStringExtra(HomeFragment.LINK_TYPE_NATIVE));
        assertFalse(main.isFinishing());
        tap(main.findViewById(R.id.MarqueeRecycleView), "欢迎使用，点击查看新手指南");
        // The notice needs a login, so a guest is sent to the login screen and the main screen
        // finishes.
        assertEquals(LoginActivity.class.getName(), startedClass());
        assertTrue(main.isFinishing());
    }

    /** At most 7 tools: menu manage refuses an 8th with its message, and so does the server. */
    @Test
    public void sevenToolCap() {
        MainActivity main = start();
        tap(main.findViewById(R.id.rv_menu), "全部");
        MenuManageActivity menu = Robolectric.buildActivity(MenuManageActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        tap(menu.getWindow().getDecorView(), "编辑");
        RecyclerView mine = (RecyclerView) menu.findViewById(R.id.menuManageRv);
        // The user's grid already holds seven tools, so adding an eighth is refused.
        handle((RecyclerView) menu.findViewById(R.id.allMenuRv), "我的订单");
        assertEquals("最多添加7个应用", toast());
        // The adapter still holds seven items after the refusal.
        assertEquals(7, ((MenuItemDragAdapter) mine.getAdapter()).getData().size());

        final String[] error = {null};
        // Eight ids are sent straight to the server; the listener records either the error message
        // or "saved", so the wait ends either way.
        ModuleRegistry.getInstance().getMainModule().updateMyTools(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8}, new HttpResponseListener<String>() {
            public void onSuccess(String s) {
                error[0] = "saved";
            }

            public void onError(int code, String msg) {
                error[0] = msg;
            }
        });
        waitFor(() -> error[0] != null);
        // The server rejects the list with the same message the screen shows.
        assertEquals("最多添加7个应用", error[0]);
    }
}
