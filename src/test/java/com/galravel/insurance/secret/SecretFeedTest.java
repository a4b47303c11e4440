/*
 * Checks the post feed: the unread notice count, paging to an older post, saving a like, deleting
 * one's own post after a confirm and the notice link to the web page, plus the rule that other
 * users' posts offer no delete. Test data is made through the base class and the secret module as
 * two users, and then SecretActivity is opened. Rows are read from SecretFragment's list at header
 * offset 1, and results are checked against the adapter's data and the server's topics and likes
 * stores.
 */
package com.galravel.insurance.secret;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.fragment.SecretFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecretFeedTest extends SecretTestBase {

    /** E1: the feed shows the unread count, pages on to an older post, saves a like and deletes my own post after confirming. */
    @Test
    public void feedCountsPagesLikesAndDeletesOwnPost() {
        String other = newUser();
        String me = newUser();
        String myId = login(me);
        // My post is made first, so the ten newer posts that follow push it off the first page.
        final String postId = publish("我的第一条吐槽 " + me);
        login(other);
        AtomicReference<String> liked = new AtomicReference<>();
        // The other user's like makes my unread notice count 1 and the post's like count 1.
        ModuleRegistry.getInstance().getSecretModule().praiseSecret(postId, "0", listener(liked));
        waitFor(() -> liked.get() != null);
        for (int i = 1; i <= 10; i++) {
            publish("新帖" + i);
        }
        login(me);

        SecretActivity a = open(SecretActivity.class, new Intent(RuntimeEnvironment.getApplication(), SecretActivity.class));
        SecretFragment f = (SecretFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_Secret);
        RecyclerView list = f.getRecyclerView().getRefreshableView();
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The header shows one notice, and the first page holds at least ten posts.
        waitFor(() -> visibleTexts(a).contains("1条吐槽通知") && adapter.getData().size() >= 10);
        // Newest first: the last post made leads the list.
        assertEquals("新帖10", ((SecretListInfo.SecretBean) adapter.getData().get(0)).getContent());
        // Scrolling to the end loads the next page, which holds my older post.
        waitFor(() -> {
            // Each try asks for the row past the loaded data, so more pages load until my post is
            // in the data.
            row(list, 1, adapter.getData().size());
            return index(adapter.getData(), postId) >= 0;
        });
        List<SecretListInfo.SecretBean> data = adapter.getData();
        View row = row(list, 1, index(data, postId));
        // My own post offers delete.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_del).getVisibility());
        TextView praise = (TextView) row.findViewById(R.id.tv_praiseNum);
        // Starts at 1 from the other user's like; my like must make it 2.
        assertEquals("1", praise.getText().toString());
        praise.performClick();
        // The row shows the new count once the server's answer is back.
        waitFor(() -> "2".equals(praise.getText().toString()));
        // The like is stored as the post id and my user id joined by a bar.
        assertTrue(held("likes").toString().contains(postId + "|" + myId));

        row.findViewById(R.id.iv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除本条吐槽", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.submit).performClick();
        // Done when the post is gone from the server's store and no longer on screen.
        waitFor(() -> find("topics", "id", postId) == null && !contains(visibleTexts(a), "我的第一条吐槽 " + me));

        // The notice header leads to the H5 notices page.
        ((View) row(list, 0, 0).findViewById(R.id.tv_msg).getParent()).performClick();
        Intent notices = shadowOf(a).getNextStartedActivity();
        assertEquals(AppConstants.webAction, notices.getAction());
        assertEquals(server.baseUrl() + "/index.html#/information", notices.getStringExtra("url"));
    }

    private static int index(List<SecretListInfo.SecretBean> data, String id) {
        // Linear search by post id, giving the position, or -1 when the post is not loaded.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** E1 rule: only my own posts offer delete. */
    @Test
    public void othersPostsHaveNoDelete() {
        // One user posts, and then a second, new user views the feed.
        login(newUser());
        publish("别人的吐槽");
        login(newUser());
        SecretActivity a = open(SecretActivity.class, new Intent(RuntimeEnvironment.getApplication(), SecretActivity.class));
        SecretFragment f = (SecretFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_Secret);
        waitFor(() -> visibleTexts(a).contains("别人的吐槽"));
        RecyclerView list = f.getRecyclerView().getRefreshableView();
        View row = row(list, ((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount(), 0);
        assertEquals("别人的吐槽", ((TextView) row.findViewById(R.id.contentText)).getText().toString());
        // Delete is not offered on another user's post, whether it is hidden or gone.
        assertTrue(row.findViewById(R.id.iv_del).getVisibility() != View.VISIBLE);
    }
}
