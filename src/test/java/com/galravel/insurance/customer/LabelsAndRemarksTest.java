/*
 * Checks the screen that edits a customer's labels, text remark and audio clips, reached both from
 * the customer's detail screen and from the add-customer form, and confirms what reaches the test
 * server. record stands in for a user holding the record button: it advances the main looper's
 * clock and then writes bytes into the new clip's file, so every saved clip has content to upload.
 * Both tests start from freshAgent, so the server's labels and customers are only those each test
 * adds.
 */
package com.galravel.insurance.customer;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.ui.activity.AddCustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.customer.ui.activity.LabelAndRemarkActivity;
import com.galravel.insurance.widget.audio.AudioRecordButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C7 labels and remarks of a customer: labels, text and audio clips. */
public class LabelsAndRemarksTest extends CustomerScreens {

    @Test
    public void saveLabelsTextAndAudio() throws Exception {
        freshAgent();
        addCustomer("张三", "13966660001", 0);
        addLabelGroup("老客户");
        CustomerDetailsActivity detail = CustomerDetailTest.openDetail(openHome(1), "张三");
        waitFor(() -> visibleTexts(detail).contains("暂无备注"));
        detail.findViewById(R.id.ll_Remark).performClick();
        LabelAndRemarkActivity remarks = next(detail, LabelAndRemarkActivity.class);
        // Waits until the existing label group is listed as a label that can be selected.
        waitFor(() -> text(remarks, "老客户") != null);
        tapRight(remarks);
        // Saving before anything is entered leaves the screen open.
        assertFalse(remarks.isFinishing());

        EditText label = (EditText) remarks.findViewById(R.id.et_label);
        label.setText("VIP");
        // Appending the full-width comma commits the typed text as a label, as the later check
        // that the server knows "VIP" shows.
        label.append("，");
        ((View) text(remarks, "老客户").getParent()).performClick();
        ((EditText) remarks.findViewById(R.id.et_addRemarks)).setText("喜欢打高尔夫");
        record(remarks, 3);
        tapRight(remarks);
        waitFor(remarks::isFinishing);
        JsonObject saved = serverCustomer("13966660001");
        // Two tags: the label typed here and the existing group selected by tapping its row.
        assertEquals(2, saved.getAsJsonArray("tags").size());
        assertTrue(serverLabels().contains("VIP"));
        JsonObject clip = saved.getAsJsonArray("soundRemarkList").get(0).getAsJsonObject();
        // The clip was uploaded: its URL points into the test server's files path, and its length
        // equals the three seconds the button was held.
        assertTrue(clip.get("soundUrl").getAsString().startsWith(server.baseUrl() + "/files/"));
        assertEquals(3, clip.get("soundTime").getAsInt());
        returnResult(remarks, detail);
        waitFor(() -> visibleTexts(detail).contains("喜欢打高尔夫"));
        // The detail screen joins the labels with a comma, the existing group first, and shows the
        // clip's seconds with a prime mark.
        assertTrue(visibleTexts(detail).contains("老客户,VIP"));
        assertTrue(visibleTexts(detail).contains("3’"));
    }

    @Test
    public void labelsFromTheAddFormGoWithTheNewCustomer() throws Exception {
        freshAgent();
        AddCustomerActivity add = AddCustomerTest.openAddCustomer(openHome(0));
        add.findViewById(R.id.rl_labelAndRemark).performClick();
        LabelAndRemarkActivity remarks = next(add, LabelAndRemarkActivity.class);
        EditText label = (EditText) remarks.findViewById(R.id.et_label);
        label.setText("VIP");
        label.append("，");
        label.setText("VIP");
        label.append("，");
        // Committing the same label a second time is refused with a toast; the single tag saved at
        // the end confirms it was kept once.
        assertEquals("标签不能重复", toast());
        for (int i = 0; i < 5; i++) {
            record(remarks, 2);
        }
        // After five clips the record button is hidden, so no further clip can be recorded.
        assertEquals(View.GONE, remarks.findViewById(R.id.audioRecordButton).getVisibility());
        RecyclerView clips = (RecyclerView) remarks.findViewById(R.id.audioPlayViewRv);
        // Deleting the fifth clip, at index 4, brings the record button back.
        clips.getChildAt(4).findViewById(R.id.iv_audio_del).performClick();
        assertEquals(View.VISIBLE, remarks.findViewById(R.id.audioRecordButton).getVisibility());
        tapRight(remarks);
        // This result code is what tells the add form to show the returned labels and remarks.
        assertEquals(AddCustomerActivity.RESULT_REFRESH_LABELANDREMARK, shadowOf(remarks).getResultCode());
        returnResult(remarks, add);
        assertTrue(visibleTexts(add).contains("VIP"));
        AddCustomerTest.type(add, R.id.customerNameDIIG, "李四");
        AddCustomerTest.type(add, R.id.customerPhoneDIIG, "13966670001");
        tapRight(add);
        waitFor(add::isFinishing);
        JsonObject saved = serverCustomer("13966670001");
        assertEquals(1, saved.getAsJsonArray("tags").size());
        // Four of the five clips remain after the deletion, and they are saved with the new
        // customer.
        assertEquals(4, saved.getAsJsonArray("soundRemarkList").size());
    }

    /** Holds the record button for the given seconds of the app's clock. */
    static void record(LabelAndRemarkActivity remarks, int seconds) throws Exception {
        AudioRecordButton button = (AudioRecordButton) remarks.findViewById(R.id.audioRecordButton);
        // Without this pause, two recordings made back to back could get the same clip file name.
        Thread.sleep(2); // clip files are named by the wall clock
        // The down and up events share the down time t, while the up event's time comes after the
        // looper has been advanced.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Moving the main looper's clock ahead by the given seconds makes the clip that long;
        // record(remarks, 3) yields soundTime 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets the release of the button add the clip to the list before the list is read.
        idle();
        RecyclerView clips = (RecyclerView) remarks.findViewById(R.id.audioPlayViewRv);
        // The newest clip is the adapter's last item.
        AudioData last = (AudioData) ((BaseQuickAdapter) clips.getAdapter()).getItem(clips.getAdapter().getItemCount() - 1);
        // Robolectric's MediaRecorder writes no file; the clip's file gets a few bytes here.
        Files.write(new File(last.getUrl()).toPath(), new byte[]{1, 2, 3});
    }
}
