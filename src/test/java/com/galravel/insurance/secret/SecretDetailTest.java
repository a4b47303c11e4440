/*
 * Checks the post detail screen: paging through a post's comments, sending a comment and deleting
 * one's own comment after a confirm, and the author deleting the post, which closes the screen.
 * Posts and comments are made through the secret module as one user; the detail is then opened
 * from the feed or with a topicId extra as another user or the author. The comment list's adapter
 * and the server's comments and topics stores are compared after each change.
 */
package com.galravel.insurance.secret;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.ui.fragment.SecretDetailFragment;
import com.galravel.insurance.module.secret.ui.fragment.SecretFragment;
import com.galravel.insurance.net.listener.HttpResponseListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SecretDetailTest extends SecretTestBase {

    /** E4: a post opened from the feed pages its comments; my own comment is deleted after confirming. */
    @Test
    public void detailPagesCommentsAndDeletesOwnComment() {
        String other = newUser();
        String me = newUser();
        login(other);
        String postId = publish("热闹的帖子 " + other);
        AtomicInteger done = new AtomicInteger();
        // Twelve comments: more than the first page of ten, so a second page must load.
        for (int i = 1; i <= 12; i++) {
            ModuleRegistry.getInstance().getSecretModule().addComment(UnicodeUtil.escapeUnicode("第" + i + "楼"), "", "", "海棠", "", postId,
                    new HttpResponseListener<CommentListInfo>() {
                        public void onSuccess(CommentListInfo c) {
                            done.incrementAndGet();
                        }
                    });
        }
        // The counter gives the number of successful answers, so the test goes on only when all
        // twelve are stored.
        waitFor(() -> done.get() == 12);
        login(me);

        SecretActivity feed = open(SecretActivity.class, new Intent(RuntimeEnvironment.getApplication(), SecretActivity.class));
        SecretFragment list = (SecretFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fl_Secret);
        waitFor(() -> contains(visibleTexts(feed), "热闹的帖子 " + other));
        // Tapping the post's row after the feed's headers opens the detail screen read by next.
        row(list.getRecyclerView().getRefreshableView(), headers(list.getRecyclerView().getRefreshableView()), 0).performClick();
        SecretDetailActivity a = next(feed, SecretDetailActivity.class);
        SecretDetailFragment f = (SecretDetailFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_SecretDetail);
        RecyclerView comments = f.getRecyclerView().getRefreshableView();
        BaseQuickAdapter adapter = (BaseQuickAdapter) comments.getAdapter();
        // The first page holds ten comments.
        waitFor(() -> contains(visibleTexts(a), "热闹的帖子 " + other) && adapter.getData().size() == 10);
        // Asks for position 10, past the first page, so the remaining two comments load.
        row(comments, 1, 10);
        waitFor(() -> adapter.getData().size() == 12);

        // The input bar is open on this screen: typing and sending comments on the post.
        EditText edit = (EditText) a.findViewById(R.id.bar_edit_text);
        assertTrue(edit.isShown());
        edit.setText("路过留名");
        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "评论成功".equals(toast()));
        String commentId = find("comments", "content", UnicodeUtil.escapeUnicode("路过留名")).get("id").getAsString();
        // The sent comment is added to the list, giving 13, and the post's header count shows the
        // same number.
        assertEquals(13, adapter.getData().size());
        assertEquals("13", ((TextView) row(comments, 0, 0).findViewById(R.id.tv_CommentNum)).getText().toString());

        // My comment is the last of 13, at index 12 after the one header row; tapping its text
        // offers delete.
        row(comments, 1, 12).findViewById(R.id.tv_content).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除我的评论", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.submit).performClick();
        // Done when the comment has left both the server's store and the list.
        waitFor(() -> find("comments", "id", commentId) == null && adapter.getData().size() == 12);
    }

    /** E4: the author deletes the post from its detail screen, which then closes. */
    @Test
    public void authorDeletesPostFromDetail() {
        login(newUser());
        String postId = publish("想删掉的帖子");
        // Opened directly with the post id, without going through the feed.
        SecretDetailActivity a = open(SecretDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecretDetailActivity.class).putExtra("topicId", postId));
        waitFor(() -> contains(visibleTexts(a), "想删掉的帖子"));
        SecretDetailFragment f = (SecretDetailFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_SecretDetail);
        // The post itself is the header at position 0, where its author sees a delete control.
        View header = row(f.getRecyclerView().getRefreshableView(), 0, 0);
        header.findViewById(R.id.iv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除本条吐槽", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.submit).performClick();
        waitFor(a::isFinishing);
        // The post must be gone from the server's store once the screen closes.
        assertNull(find("topics", "id", postId));
    }

    private static int headers(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount();
    }
}
