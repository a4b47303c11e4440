/*
 * Exercises the work log add and detail screen: creating a visit from the list, opening a log from
 * a push notification, and the form's save, field and photo rules. Screens are built by hand from
 * the intents the app starts, and the customer, time and image pickers are answered by feeding
 * results back through receiveResult instead of running them. After a save the test reads the fake
 * server's snapshot through visitNamed and visitCount to check what was stored, and settle runs
 * the fake clock while waiting on network replies.
 */
package com.galravel.insurance.worklog;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.WorkLogActivity;
import com.galravel.insurance.module.customer.ui.fragment.WorkLogFragment;
import com.galravel.insurance.module.customer.ui.widget.DataInputtingItemGroup;
import com.galravel.insurance.util.ThemeManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D3: add a visit log from the list, open one from a push, and the form's rules. */
public class AddWorkLogTest extends WorkLogBase {

    /**
     * A visit with customer, time, address and one photo is saved, checked on the server, and then
     * shown in the list once the result is handed back.
     */
    @Test
    public void addedVisitIsSavedWithItsPhotoAndShownInTheList() throws IOException {
        // The tag keeps this test's customer name and id apart from records other tests leave on
        // the same server.
        String tag = unique();
        String name = "新客户" + tag;
        WorkLogActivity list = openWorkLog(startAs(PHONE));
        WorkLogFragment own = page(list, false);
        ShadowActivity.IntentForResult req = openAdd(list, own);
        // The add screen is created from the requested intent with setup, since
        // startActivityForResult does not run it.
        AddWorkLogActivity add = Robolectric.buildActivity(AddWorkLogActivity.class, req.intent).setup().get();
        assertTrue(visibleTexts(add).contains("新增日志"));

        add.findViewById(R.id.rb_visit).performClick();
        pickCustomer(add, name, "13955556666", "C" + tag);
        pickTime(add, 9, 30);
        ((DataInputtingItemGroup) add.findViewById(R.id.visitAddressDIIG)).getContentEdt().setText("解放路8号");
        add.findViewById(R.id.tv_visitPictureHint).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is a shared singleton, so its select limit is read from the instance rather
        // than from the intent.
        assertEquals(4, ImagePicker.getInstance().getSelectLimit());
        shadowOf(add).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS, images(add, 1));
        // With one photo picked the hint counts three more, the room left under the four-photo
        // limit.
        assertTrue(visibleTexts(add).contains("可上传3张照片"));

        tapText(add, "保存");
        // The edit label appears only once the save has gone through, which marks the record as
        // stored.
        settle(() -> visibleTexts(add).contains("编辑"));
        JsonObject v = visitNamed(name);
        assertEquals("2", v.get("type").getAsString());
        assertEquals("解放路8号", v.get("visitPlace").getAsString());
        assertEquals("C" + tag, v.get("customerId").getAsString());
        assertEquals("5M", v.get("noticeTime").getAsString());
        // The picked photo (a local file) is uploaded and the log keeps the server's address.
        assertTrue(v.get("visitImg").getAsString(), v.get("visitImg").getAsString().startsWith("http"));

        // The result code and intent the add screen leaves are handed to the list by hand as its
        // activity result, after which the new row must appear.
        add.finish();
        assertEquals(100, shadowOf(add).getResultCode());
        shadowOf(list).receiveResult(req.intent, 100, shadowOf(add).getResultIntent());
        settle(() -> texts(own.getView()).contains(name));
        // The visit time shows with a zero-padded hour, as 09:30.
        assertTrue(texts(own.getView()).contains("09:30"));
    }

    @Test
    public void pushOpensTheLogDetailsAndReportsAnUnknownLog() {
        String tag = unique();
        Activity splash = startAs(PHONE);
        // Saved through the app's own service as the logged-in user, dated tomorrow at 15:00.
        String id = saveVisit("推送客户" + tag, "13977778888", "2", dayAt(1, 15), "中山路5号");
        ThemeManager.getInstance().setTheme(null); // a push can open the app before any screen loaded the theme

        // The broadcast extra carries the log id under key, and the app opens the detail screen
        // from it.
        push("{\"key\":\"" + id + "\",\"type\":\"0\"}");
        // next returns the activity started from the splash screen as a running instance, so its
        // views can be read.
        final AddWorkLogActivity detail = next(splash, AddWorkLogActivity.class);
        waitFor(() -> visibleTexts(detail).contains("推送客户" + tag));
        assertTrue(visibleTexts(detail).contains("日志详情"));
        assertTrue(visibleTexts(detail).contains("中山路5号"));
        assertTrue(visibleTexts(detail).contains("编辑"));

        // An id the server does not know still opens the screen, which then reports the failed
        // lookup in a toast instead of showing details.
        push("{\"key\":\"no-such-log\",\"type\":\"0\"}");
        next(splash, AddWorkLogActivity.class);
        waitFor(() -> "查询详情失败!".equals(toast()));
    }

    @Test
    public void formRulesAndReadOnlySubordinateLog() throws IOException {
        String tag = unique();
        Activity splash = startAs(SUB_PHONE);
        // Saved while logged in as the subordinate, so it shows on the subordinate page once the
        // seeded user logs in.
        saveVisit("下属只读" + tag, "13922223333", "2", dayAt(0, 11), "和平路3号");
        login(PHONE);
        WorkLogActivity list = openWorkLog(splash);

        // A new log cannot be saved until it has a customer; the save label is grey until then.
        final AddWorkLogActivity add = Robolectric.buildActivity(AddWorkLogActivity.class, openAdd(list, page(list, false)).intent).setup().get();
        // Counted before the tap so that the count after it shows nothing was stored.
        int visits = visitCount();
        // The colour is read from the label's own text view; it turns black once a customer name
        // is typed, as checked below.
        assertEquals(0xffaeaeae, findText(add.getWindow().getDecorView(), "保存").getCurrentTextColor());
        tapText(add, "保存");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(visits, visitCount());
        assertFalse(visibleTexts(add).contains("编辑"));
        ((DataInputtingItemGroup) add.findViewById(R.id.customerNameDIIG)).getContentEdt().setText("张三");
        assertEquals(Color.BLACK, findText(add.getWindow().getDecorView(), "保存").getCurrentTextColor());
        // A phone call has no address, audio or photos; a visit has them.
        add.findViewById(R.id.rb_telephoneVisit).performClick();
        assertEquals(View.GONE, add.findViewById(R.id.visitAddressDIIG).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.ll_audioAndPicture).getVisibility());
        add.findViewById(R.id.rb_visit).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_audioAndPicture).getVisibility());
        // Four photos at most: with four the picker can no longer be opened.
        add.findViewById(R.id.tv_visitPictureHint).performClick();
        // Four images fill the limit, so the hint that opens the picker is hidden.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, ImagePicker.RESULT_CODE_ITEMS, images(add, 4));
        assertEquals(View.GONE, add.findViewById(R.id.tv_visitPictureHint).getVisibility());

        // A subordinate's log opens read-only with the phone masked.
        final WorkLogFragment sub = page(list, true);
        settle(() -> texts(sub.getView()).contains("下属只读" + tag));
        View row = findText(sub.getView(), "下属只读" + tag);
        // Climbs from the matched text up to the RecyclerView's direct child, the row view that
        // takes the item click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        AddWorkLogActivity detail = Robolectric.buildActivity(AddWorkLogActivity.class, open.intent).setup().get();
        // The mask keeps the first three and last four digits: 13922223333 shows as 139****3333.
        assertTrue(visibleTexts(detail).contains("139****3333"));
        assertFalse(visibleTexts(detail).contains("13922223333"));
        // Neither edit nor save is offered, so the subordinate's log cannot be changed here.
        assertFalse(visibleTexts(detail).contains("编辑"));
        assertFalse(visibleTexts(detail).contains("保存"));
    }

    /**
     * Waits until the list adapter holds more than one item, so the page has loaded before the add
     * button is tapped. It then checks that the request targets AddWorkLogActivity with type extra
     * 10 and returns it, so callers can build the screen from its intent and feed its result back
     * later.
     */
    static ShadowActivity.IntentForResult openAdd(WorkLogActivity list, final WorkLogFragment own) {
        settle(() -> ((RecyclerView) own.getView().findViewById(R.id.rv_workLog)).getAdapter().getItemCount() > 1);
        own.getView().findViewById(R.id.addWorkLog).performClick();
        ShadowActivity.IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddWorkLogActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(10, req.intent.getIntExtra("type", 0));
        return req;
    }

    /** The customer picker (ContactsIndex, mode -400) answers with the chosen customer. */
    static void pickCustomer(AddWorkLogActivity add, String name, String phone, String id) {
        add.findViewById(R.id.iv_addCustomer).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ContactsIndexActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(-400, pick.intent.getIntExtra("type", 0));
        ContactsEntity c = new ContactsEntity();
        c.setName(name);
        c.setPhone(phone);
        c.setId(id);
        // The reply holds a one-element ArrayList under "contacts", passed as a serializable list
        // extra.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("contacts", new ArrayList<>(Arrays.asList(c))));
    }

    /**
     * Two idles are needed: the first lets the tap show the dialog, the second lets the positive
     * button's callback update the form.
     */
    static void pickTime(AddWorkLogActivity add, int hour, int minute) {
        add.findViewById(R.id.tv_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes count real 8x8 PNG files with unique names into the cache dir and returns them as the
     * picker's result items, so the upload code reads actual image files.
     */
    private static Intent images(Activity a, int count) throws IOException {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = new File(a.getCacheDir(), "visit" + i + "_" + unique() + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            items.add(item);
        }
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }

    /**
     * Sends the notification-opened broadcast to the app's own package, then drains the looper so
     * the receiver's activity start is queued before next reads it.
     */
    private static void push(String extra) {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra("cn.jpush.android.EXTRA", extra);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Linear scan of the stored visits by customer name; the first match wins, and the test fails
     * when there is none.
     */
    static JsonObject visitNamed(String name) {
        for (JsonElement e : new JsonParser().parse(server.snapshot()).getAsJsonObject().getAsJsonArray("visits")) {
            if (name.equals(e.getAsJsonObject().get("customerName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no saved visit " + name);
    }

    private static int visitCount() {
        return new JsonParser().parse(server.snapshot()).getAsJsonObject().getAsJsonArray("visits").size();
    }
}
