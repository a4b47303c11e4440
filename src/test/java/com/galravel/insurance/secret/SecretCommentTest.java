/*
 * Checks commenting in the post feed: the input bar opened from a post's comment count, a nickname
 * changed through the avatar popup, sending a comment, replying to another user's comment, and
 * refusing blank text and replies to one's own comment. Test data is made through the base class
 * and the secret module, SecretActivity is opened, and the feed's rows are found through
 * SecretFragment's list. The saved comments are read back from the server's comments store with
 * find, and they hold their content escaped.
 */
package com.galravel.insurance.secret;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.fragment.SecretFragment;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecretCommentTest extends SecretTestBase {

    /** E2: comment under a nickname re-rolled from the avatar popup, then reply to someone else's comment. */
    @Test
    public void commentUnderRerolledNicknameAndReply() {
        // Another user posts and comments as 海棠, so that the later reply has a target other than
        // me.
        String other = newUser();
        String me = newUser();
        String otherId = login(other);
        final String postId = publish("求助帖 " + other);
        AtomicReference<Object> done = new AtomicReference<>();
        ModuleRegistry.getInstance().getSecretModule().addComment(UnicodeUtil.escapeUnicode("楼主先说"), "", "", "海棠", "", postId,
                new HttpResponseListener<CommentListInfo>() {
                    public void onSuccess(CommentListInfo c) {
                        done.set(c);
                    }
                });
        waitFor(() -> done.get() != null);
        final String myId = login(me);

        SecretActivity a = open(SecretActivity.class, new Intent(RuntimeEnvironment.getApplication(), SecretActivity.class));
        SecretFragment f = (SecretFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_Secret);
        waitFor(() -> contains(visibleTexts(a), "求助帖 " + other));
        // Takes the first post after the adapter's header rows, or position 0 when the adapter is
        // empty.
        View row = row(f.getRecyclerView().getRefreshableView(), f.getRecyclerView().getRefreshableView().getAdapter().getItemCount() > 0 ? headers(f) : 0, 0);
        // Tapping the comment count opens the input bar for a comment on the post itself, with the
        // plain hint.
        row.findViewById(R.id.tv_CommentNum).performClick();
        View send = a.findViewById(R.id.tv_send);
        EditText edit = (EditText) a.findViewById(R.id.bar_edit_text);
        assertTrue(send.isShown());
        assertEquals("有话说", edit.getHint().toString());
        // Send stays disabled until there is text.
        assertFalse(send.isEnabled());

        // The avatar opens the nickname popup; its button fetches another nickname.
        a.findViewById(R.id.iv_headimg).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final TextView name = (TextView) popup.getContentView().findViewById(R.id.tv_flowerName);
        waitFor(() -> name.getText().length() > 0);
        String first = name.getText().toString();
        // Clicks the change button until the name differs, at most 30 times with 500 ms between
        // tries; if the name never changes, the assert below fails.
        for (int i = 0; i < 30 && first.equals(name.getText().toString()); i++) {
            popup.getContentView().findViewById(R.id.iv_changeInfo).performClick();
            settle(500);
        }
        final String nickname = name.getText().toString();
        assertFalse(first.equals(nickname));
        popup.dismiss();

        edit.setText("我也想知道");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> "评论成功".equals(toast()));
        // The content is stored escaped, so the search key is escaped the same way.
        JsonObject c = find("comments", "content", UnicodeUtil.escapeUnicode("我也想知道"));
        assertEquals(nickname, c.get("flowerName").getAsString());
        assertEquals(myId, c.get("userId").getAsString());
        // After a send the input bar is hidden again.
        assertFalse(send.isShown());

        // Tapping the other user's comment answers that user.
        row = row(f.getRecyclerView().getRefreshableView(), headers(f), 0);
        comment(row, "楼主先说").performClick();
        // Tapping another user's comment turns the bar into a reply to that comment's nickname.
        assertEquals("回复: 海棠", edit.getHint().toString());
        edit.setText("回你一句");
        send.performClick();
        waitFor(() -> !send.isShown());
        JsonObject reply = find("comments", "content", UnicodeUtil.escapeUnicode("回你一句"));
        // The reply stores the id and nickname of the user being answered.
        assertEquals(otherId, reply.get("commentUserId").getAsString());
        assertEquals("海棠", reply.get("commentFlowerName").getAsString());
    }

    /** E2 rules: blank text cannot be sent; my own comment is no reply target. */
    @Test
    public void blankTextAndOwnCommentAreNotSent() {
        // A single user writes the post and the comment, so the comment is their own.
        login(newUser());
        String postId = publish("自问自答");
        AtomicReference<Object> done = new AtomicReference<>();
        ModuleRegistry.getInstance().getSecretModule().addComment(UnicodeUtil.escapeUnicode("我自己的评论"), "", "", "茉莉", "", postId,
                new HttpResponseListener<CommentListInfo>() {
                    public void onSuccess(CommentListInfo c) {
                        done.set(c);
                    }
                });
        waitFor(() -> done.get() != null);
        SecretActivity a = open(SecretActivity.class, new Intent(RuntimeEnvironment.getApplication(), SecretActivity.class));
        SecretFragment f = (SecretFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_Secret);
        waitFor(() -> contains(visibleTexts(a), "我自己的评论"));
        View row = row(f.getRecyclerView().getRefreshableView(), headers(f), 0);
        comment(row, "我自己的评论").performClick();
        // Tapping one's own comment must not open the input bar.
        assertFalse(a.findViewById(R.id.tv_send).isShown());

        row.findViewById(R.id.tv_CommentNum).performClick();
        ((EditText) a.findViewById(R.id.bar_edit_text)).setText("   ");
        // Text made only of spaces counts as blank, so send stays disabled.
        assertFalse(a.findViewById(R.id.tv_send).isEnabled());
    }

    /** The comment line under a feed row that shows the text. */
    private static TextView comment(View row, String text) {
        // Scans each comment line under the row and returns the first whose text contains the
        // given text; children without a comment text view are skipped, and with no match the test
        // fails.
        ViewGroup comments = (ViewGroup) row.findViewById(R.id.commentList);
        for (int i = 0; i < comments.getChildCount(); i++) {
            TextView t = (TextView) comments.getChildAt(i).findViewById(R.id.commentTv);
            if (t != null && t.getText().toString().contains(text)) {
                return t;
            }
        }
        throw new AssertionError("no comment " + text);
    }

    private static int headers(SecretFragment f) {
        // The number of header rows comes before the posts in the feed's list positions.
        return ((com.chad.library.adapter.base.BaseQuickAdapter) f.getRecyclerView().getRefreshableView().getAdapter()).getHeaderLayoutCount();
    }
}
