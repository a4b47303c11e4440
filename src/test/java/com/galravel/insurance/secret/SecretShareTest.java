/*
 * Checks the share sheet opened from a post's detail screen. The first test publishes as one
 * account and views the post as a second. It follows and unfollows while checking the server's
 * follows record, opens the report page, and tries the share button. The second test shows that on
 * the viewer's own post the follow and report container is hidden while sharing stays. openSheet()
 * taps the first panel on the right of the action bar and returns the dialog that appears; later
 * lookups in both tests use that dialog.
 */
package com.galravel.insurance.secret;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecretShareTest extends SecretTestBase {

    /** E5: the share sheet of someone else's post follows and unfollows it, reports it in H5, and shares to WeChat. */
    @Test
    public void followReportAndShareAPost() {
        // Two accounts are needed because on one's own post the sheet hides follow and report, as
        // the second test shows.
        String other = newUser();
        String me = newUser();
        login(other);
        String postId = publish("值得关注的帖子");
        // login returns the user id, used below to match the postId|myId follow record.
        String myId = login(me);
        SecretDetailActivity a = open(SecretDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecretDetailActivity.class).putExtra("topicId", postId));
        // The sheet is opened only after the detail has loaded the post.
        waitFor(() -> contains(visibleTexts(a), "值得关注的帖子"));

        Dialog sheet = openSheet(a);
        TextView follow = (TextView) sheet.findViewById(R.id.tv_attention);
        TextView reportText = (TextView) sheet.findViewById(R.id.tv_report);
        // The labels are filled in after the sheet learns the follow state, so the test waits for
        // both starting labels before tapping.
        waitFor(() -> "关注此吐槽".equals(follow.getText().toString()) && "举报此吐槽".equals(reportText.getText().toString()));
        sheet.findViewById(R.id.ll_attention).performClick();
        waitFor(() -> "已关注吐槽".equals(follow.getText().toString()));
        // The server keeps each follow as post id and user id joined by "|"; the whole held
        // element is searched as text.
        assertTrue(held("follows").toString().contains(postId + "|" + myId));
        // A second tap on the same row unfollows: the row toggles, and the record disappears from
        // the server.
        sheet.findViewById(R.id.ll_attention).performClick();
        waitFor(() -> "关注此吐槽".equals(follow.getText().toString()));
        assertFalse(held("follows").toString().contains(postId + "|" + myId));

        // Report starts the web view action with the report page URL carrying the post id, and
        // closes the sheet.
        sheet.findViewById(R.id.ll_report).performClick();
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppConstants.ACTION_WEBVIEW, report.getAction());
        assertEquals(server.baseUrl() + "/index.html#/report?id=" + postId, report.getStringExtra("url"));
        assertFalse(sheet.isShowing());

        // The report tap closed the sheet, so it is opened again for sharing.
        sheet = openSheet(a);
        sheet.findViewById(R.id.share_WX).performClick();
        // The share target app is not installed under Robolectric, so the attempt ends with the
        // not-detected toast and the sheet closes.
        assertEquals("没有检测到微信", toast());
        assertFalse(sheet.isShowing());
    }

    /** E5 rule: on my own post the sheet offers sharing only. */
    @Test
    public void ownPostHasNoFollowOrReport() {
        login(newUser());
        String postId = publish("我自己的帖子");
        SecretDetailActivity a = open(SecretDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecretDetailActivity.class).putExtra("topicId", postId));
        waitFor(() -> contains(visibleTexts(a), "我自己的帖子"));
        Dialog sheet = openSheet(a);
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_Container).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.share_WX).getVisibility());
    }

    /** Taps the share icon on the right of the action bar. */
    private static Dialog openSheet(SecretDetailActivity a) {
        // The action bar views come from the base module's resources; the share icon is the first
        // child of the right panel.
        ViewGroup right = (ViewGroup) a.findViewById(com.minofen.appbasemodule.R.id.my_actionbar_panel_right);
        right.getChildAt(0).findViewById(com.minofen.appbasemodule.R.id.panel_layout).performClick();
        // The click shows the dialog synchronously, so the latest dialog is the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }
}
