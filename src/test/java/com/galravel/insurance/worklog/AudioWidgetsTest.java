/*
 * Drives the hold-to-talk button on the visit form with synthetic touch events and the fake
 * main-looper clock, checking the button text, the recording dialog and the clip list. Time moves
 * only through idle, so durations of one or three seconds are exact fake time, not wall time. The
 * recorded clip is then played through Robolectric's media player shadow and saved with a visit,
 * and the server snapshot shows the uploaded sound and its length.
 */
package com.galravel.insurance.worklog;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.customer.ui.activity.WorkLogActivity;
import com.galravel.insurance.widget.audio.AudioRecordButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H4: the hold-to-talk button, its recording dialog, clip playback, and the clip saved with a visit log. */
public class AudioWidgetsTest extends WorkLogBase {

    @Test
    public void recordPlayAndSaveAClip() throws IOException {
        String name = "录音客户" + unique();
        WorkLogActivity list = openWorkLog(startAs(PHONE));
        AddWorkLogActivity add = Robolectric.buildActivity(AddWorkLogActivity.class,
                AddWorkLogTest.openAdd(list, page(list, false)).intent).setup().get();
        // Choosing a visit shows the audio and photo area that a phone call hides.
        add.findViewById(R.id.rb_visit).performClick();
        AudioRecordButton button = (AudioRecordButton) add.findViewById(R.id.audioRecordButton);
        RecyclerView clips = (RecyclerView) add.findViewById(R.id.audioPlayViewRv);

        // Released within a second: "too short", the dialog closes a second later, no clip.
        touch(button, MotionEvent.ACTION_DOWN, 0);
        assertEquals("松开 结束", button.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        touch(button, MotionEvent.ACTION_UP, 0);
        assertEquals(add.getString(R.string.time_too_short),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dm_tv_txt2)).getText().toString());
        // The dialog stays up to show the too-short message and closes after one second of fake
        // time.
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Slid up before release: cancelled, no clip.
        touch(button, MotionEvent.ACTION_DOWN, 0);
        idle(2000);
        // A y of -500 lies far above the button's top edge, which counts as sliding away to
        // cancel.
        touch(button, MotionEvent.ACTION_MOVE, -500);
        assertEquals("松开手指，取消发送", button.getText().toString());
        touch(button, MotionEvent.ACTION_UP, -500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, clips.getAdapter().getItemCount());
        // Held three seconds: one clip of 3".
        touch(button, MotionEvent.ACTION_DOWN, 0);
        idle(3000);
        touch(button, MotionEvent.ACTION_UP, 0);
        assertEquals("按住 说话", button.getText().toString());
        assertEquals(1, clips.getAdapter().getItemCount());
        // Runs the posts due now so the new row binds its length text.
        idle(0);
        // The length shows as 3 followed by a right single quotation mark.
        assertTrue(texts(clips).contains("3\u2019"));

        // Playing the clip shows the pause icon until the clip ends.
        AudioData clip = (AudioData) ((BaseQuickAdapter) clips.getAdapter()).getItem(0);
        // Before saving, the clip's url is a local path, so bytes can be written there for the
        // player to open.
        File file = new File(clip.getUrl());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}); // stands for the recorder's output
        }
        // Registers the clip with the player shadow as 3000 ms long with no preparation delay, so
        // playback ends after three seconds of fake time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(add, Uri.parse(clip.getUrl())), new ShadowMediaPlayer.MediaInfo(3000, 0));
        clips.getChildAt(0).findViewById(R.id.rl_audioPlay).performClick();
        idle(100);
        assertEquals(R.mipmap.icon_zt, playIcon(clips));
        // By now 3.6 seconds of fake time have passed since the click, past the clip's end, so the
        // icon is back to play.
        idle(3500);
        assertEquals(R.mipmap.icon_play, playIcon(clips));

        // Saving uploads the clip; the log keeps the server address and the length.
        AddWorkLogTest.pickCustomer(add, name, "13966667777", "A1");
        AddWorkLogTest.pickTime(add, 14, 0);
        tapText(add, "保存");
        settle(() -> visibleTexts(add).contains("编辑"));
        JsonObject sound = AddWorkLogTest.visitNamed(name).getAsJsonArray("soundRemarkList").get(0).getAsJsonObject();
        assertTrue(sound.get("soundUrl").getAsString().startsWith("http"));
        assertEquals(3, sound.get("soundTime").getAsInt());
        // The local recording is gone once it has been uploaded.
        assertFalse(file.exists());
    }

    /**
     * Builds a one-pointer event at x 10 and the given y, with down and event time both set to
     * now; it is recycled after dispatch because obtain takes it from a pool.
     */
    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int playIcon(RecyclerView clips) {
        ImageView icon = (ImageView) clips.getChildAt(0).findViewById(R.id.iv_play);
        // Returns the resource id the drawable was created from, so icons are compared by resource
        // rather than by instance.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
