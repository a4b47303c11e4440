/*
 * Checks the my posts screen: the first tab lists only the signed-in user's own posts, and the
 * notices tab lists a comment and a like on them, opens the post and clears everything after a
 * confirm. Two users are made; one posts and then receives a comment and a like from the other
 * through the secret module, before signing in again to open MySecretActivity. page finds each
 * tab's list through the fragment manager, and clickClear presses the action bar's right panel.
 */
package com.galravel.insurance.secret;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.module.secret.ui.activity.MySecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.ui.fragment.HistoryNoticeFragment;
import com.galravel.insurance.module.secret.ui.fragment.MyPublishFragment;
import com.galravel.insurance.net.listener.HttpResponseListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MySecretTest extends SecretTestBase {

    /** E6: my posts only in the first tab; the notices tab lists a comment and a like, opens the post, and is cleared. */
    @Test
    public void myPostsAndHistoryNoticesCleared() {
        // Two users, so that the notices come from someone else and the other user's post can be
        // excluded from my list.
        String other = newUser();
        String me = newUser();
        String myId = login(me);
        String mine = publish("只属于我的帖子");
        login(other);
        publish("别人的帖子");
        AtomicReference<Object> done = new AtomicReference<>();
        // The comment text is sent escaped, as the app sends it, and carries the nickname 海棠.
        ModuleRegistry.getInstance().getSecretModule().addComment(UnicodeUtil.escapeUnicode("写得真好"), "", "", "海棠", "", mine,
                new HttpResponseListener<CommentListInfo>() {
                    public void onSuccess(CommentListInfo c) {
                        done.set(c);
                    }
                });
        waitFor(() -> done.get() != null);
        AtomicReference<String> liked = new AtomicReference<>();
        // A like from the other user, which together with the comment gives two notices.
        ModuleRegistry.getInstance().getSecretModule().praiseSecret(mine, "0", listener(liked));
        waitFor(() -> liked.get() != null);
        // Signing back in as the author, whose notices are checked.
        login(me);

        MySecretActivity a = open(MySecretActivity.class, new Intent(RuntimeEnvironment.getApplication(), MySecretActivity.class));
        assertTrue(visibleTexts(a).contains("我发布的"));
        RecyclerView mineList = page(a, MyPublishFragment.class);
        // The other user posted too, yet my tab must list exactly my one post.
        waitFor(() -> ((BaseQuickAdapter) mineList.getAdapter()).getData().size() == 1);
        List<SecretListInfo.SecretBean> posts = ((BaseQuickAdapter) mineList.getAdapter()).getData();
        assertEquals(mine, posts.get(0).getId());

        XTabLayout tabs = (XTabLayout) a.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        assertTrue(visibleTexts(a).contains("清空"));
        RecyclerView list = page(a, HistoryNoticeFragment.class);
        // The like came after the comment, so it is first with type 3, and the comment follows
        // with type 1.
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2);
        List<HistoryNoticeData.HistoryNoticeBean> data = ((BaseQuickAdapter) list.getAdapter()).getData();
        assertEquals("3", data.get(0).getType());
        assertEquals("1", data.get(1).getType());
        // The comment row must show the text unescaped.
        assertEquals("写得真好", ((TextView) row(list, 0, 1).findViewById(R.id.tv_commentContent)).getText().toString());

        row(list, 0, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SecretDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening a notice shows the post it is about.
        assertEquals(mine, detail.getStringExtra("topicId"));

        clickClear(a);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("清空所有通知", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.submit).performClick();
        // Clearing must remove every notice for my user id from the server's store.
        waitFor(() -> !held("secretNotices").toString().contains("\"userId\":\"" + myId + "\""));
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
        assertTrue(visibleTexts(a).contains("暂无通知"));

        // With nothing left, 清空 asks nothing.
        clickClear(a);
        // The latest dialog is still the earlier one, so no second confirm opened.
        assertTrue(ShadowDialog.getLatestDialog() == confirm);
    }

    /** The list of the pager's page of that kind. */
    private static RecyclerView page(MySecretActivity a, Class<?> kind) {
        // Looks through the fragments the manager holds and takes the first of the wanted class;
        // with none, the test fails.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.ptr_RecyclerView)).getRefreshableView();
            }
        }
        throw new AssertionError("no page " + kind);
    }

    private static void clickClear(MySecretActivity a) {
        // The clear action is the first child of the action bar's right panel, and its panel
        // layout takes the click.
        ViewGroup right = (ViewGroup) a.findViewById(com.minofen.appbasemodule.R.id.my_actionbar_panel_right);
        right.getChildAt(0).findViewById(com.minofen.appbasemodule.R.id.panel_layout).performClick();
    }
}
