/*
 * Drives the post-publishing screen end to end under Robolectric against the shared test server.
 * One test enters from the feed, types text, appends the first emoji from the emoji pager,
 * attaches two picked images, publishes, then checks the stored topic and the refreshed feed. The
 * other test checks when the publish button is enabled, the 140-character cap, the 9-picture limit
 * and the discard confirmation. Both tests call login(newUser()) first so the app has a fresh
 * account. Both use picked() to build the result intent the image picker would return.
 */
package com.galravel.insurance.secret;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretPublishActivity;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecretPublishTest extends SecretTestBase {

    /** E3: from the feed's publish button: text with an emoji and two pictures, uploaded, then posted and listed. */
    @Test
    public void publishTextEmojiAndPictures() throws IOException {
        // A new account per test, together with System.nanoTime() in the text, makes the content
        // unique, so find() and contains() can only match the post made in this run.
        login(newUser());
        SecretActivity feed = open(SecretActivity.class, new Intent(RuntimeEnvironment.getApplication(), SecretActivity.class));
        feed.findViewById(R.id.rl_gotoSecretPublish).performClick();
        // The feed starts the publish screen for a result. This captured intent is used twice: to
        // open the screen, and at the end to hand a result back to the feed.
        ShadowActivity.IntentForResult started = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(SecretActivity.REQUEST_RESULT_CODE, started.requestCode);
        SecretPublishActivity a = open(SecretPublishActivity.class, started.intent);
        TextView publish = (TextView) a.findViewById(R.id.home_right_txt);
        // With no text and no pictures the publish button starts disabled.
        assertFalse(publish.isEnabled());

        String text = "今天签了一单 " + System.nanoTime();
        EditText edit = (EditText) a.findViewById(R.id.et_value);
        edit.setText(text);
        a.findViewById(R.id.iv_emoji).performClick();
        // The emoji panel was just shown. Measuring and laying out the window at 480x800 lets the
        // pager's first page and its first grid cell exist as child 0 below.
        relayout(a);
        GridView emojis = (GridView) ((ViewPager) a.findViewById(R.id.vp_complate_emotion_layout)).getChildAt(0);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        // Clicking cell 0 appends the first emoji after the typed text, and that alone makes the
        // post publishable.
        assertEquals(text + "😀", edit.getText().toString());
        assertTrue(publish.isEnabled());

        a.findViewById(R.id.iv_pic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Nothing is attached yet, so the picker may return the full 9. The next test shows the
        // limit falling to 6 once 3 are attached.
        assertEquals(9, ImagePicker.getInstance().getSelectLimit());
        // Two items handed back under ImagePicker.RESULT_CODE_ITEMS become two grid cells.
        shadowOf(a).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS, picked(2));
        assertEquals(2, ((GridView) a.findViewById(R.id.gridView)).getAdapter().getCount());

        publish.performClick();
        // Publishing uploads the pictures and posts the topic; the screen finishes once that is
        // done.
        waitFor(a::isFinishing);
        // The server stores content in escaped form, so the lookup escapes text plus emoji the
        // same way.
        JsonObject post = find("topics", "content", UnicodeUtil.escapeUnicode(text + "😀"));
        // img holds the uploaded picture URLs joined by commas: two pictures give two parts, each
        // under the server's /files/ path.
        assertEquals(2, post.get("img").getAsString().split(",").length);
        assertTrue(post.get("img").getAsString().startsWith(server.baseUrl() + "/files/"));
        assertFalse(post.get("flowerName").getAsString().isEmpty());

        // A cancelled result with null data is delivered, and the new post is still expected in
        // the feed. So the feed's refresh on return does not depend on RESULT_OK.
        shadowOf(feed).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> contains(visibleTexts(feed), text));
    }

    /** E3 rules: blank text cannot be posted, the text stops at 140 characters, 9 pictures at most, leaving asks first. */
    @Test
    public void publishRules() throws IOException {
        login(newUser());
        SecretPublishActivity a = open(SecretPublishActivity.class, new Intent(RuntimeEnvironment.getApplication(), SecretPublishActivity.class));
        TextView publish = (TextView) a.findViewById(R.id.home_right_txt);
        EditText edit = (EditText) a.findViewById(R.id.et_value);
        // Whitespace alone does not enable publishing.
        edit.setText("   ");
        assertFalse(publish.isEnabled());

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            longText.append('字');
        }
        // 150 characters are set, but the field keeps only 140, and the counter reads 140/140.
        edit.setText(longText);
        assertEquals(140, edit.getText().length());
        assertEquals("140/140", ((TextView) a.findViewById(R.id.tv_wordCount)).getText().toString());

        // After the text is cleared, three pictures alone enable the publish button.
        edit.setText("");
        a.findViewById(R.id.iv_pic).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, ImagePicker.RESULT_CODE_ITEMS, picked(3));
        assertTrue(publish.isEnabled());
        a.findViewById(R.id.iv_pic).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, ImagePicker.RESULT_CODE_ITEMS, picked(6));
        // With 3 attached the picker limit is 9 - 3 = 6; picking 6 fills the grid to 9.
        assertEquals(6, ImagePicker.getInstance().getSelectLimit());
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        assertEquals(9, grid.getAdapter().getCount());
        // with 9 attached, one more picked in the picker is not added
        a.findViewById(R.id.iv_pic).performClick();
        ShadowActivity.IntentForResult full = shadowOf(a).getNextStartedActivityForResult();
        // The real picker screen is opened from the request intent, so its own handling of a full
        // grid runs. It in turn starts a system pick, whose result is fed the file pick0.png that
        // picked() already wrote.
        ImageGridActivity picker = open(ImageGridActivity.class, new Intent(full.intent));
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        File one = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick0.png");
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(one)));
        // The picker's result code and intent are forwarded to the publish screen as if the picker
        // had returned.
        shadowOf(a).receiveResult(full.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(9, grid.getAdapter().getCount());

        // Leaving is not immediate: the left action opens a confirm dialog, and the screen
        // finishes only after its submit button is tapped.
        a.findViewById(R.id.home_left_txt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("确定退出本次编辑吗?退出后内容将被丢弃", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        assertFalse(a.isFinishing());
        confirm.findViewById(R.id.submit).performClick();
        assertTrue(a.isFinishing());
    }

    /** What the picker hands back: n small pictures in the app's cache. */
    private static Intent picked(int n) throws IOException {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Names repeat on every call (pick0.png, pick1.png, ...), so later calls overwrite
            // earlier files.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each file gets five bytes whose last byte is its index i, so no two files in one
                // call have equal content.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            ImageItem item = new ImageItem();
            item.path = f.getAbsolutePath();
            items.add(item);
        }
        // The items go under ImagePicker.EXTRA_RESULT_ITEMS, the extra the publish screen reads
        // when it gets RESULT_CODE_ITEMS.
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }
}
