/*
 * Drives the add and edit customer form and checks the record the server stores. A new customer
 * starts from the home screen's right-hand action and a dialog choice (openAddCustomer); an edit
 * starts from the detail screen's customer-data row. The form's inputs are DataInputtingItemGroup
 * widgets, so field and both type overloads reach each widget's inner EditText. Saving is the
 * right-hand action: each test waits for the form to finish, reads its result code, then looks the
 * customer up by phone on the server.
 */
package com.galravel.insurance.customer;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.FamilyMemberData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.ui.activity.AddCustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.customer.ui.widget.DataInputtingItemGroup;
import com.galravel.insurance.widget.customcamera.CameraActivity;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C5 add / edit customer, ID-card OCR. */
public class AddCustomerTest extends CustomerScreens {

    @Test
    public void addCustomerFromHome() {
        freshAgent();
        CustomerActivity home = openHome(0);
        AddCustomerActivity add = openAddCustomer(home);
        type(add, R.id.customerNameDIIG, "赵敏");
        type(add, R.id.customerPhoneDIIG, "13944440001");
        type(add, R.id.cardDIIG, "110105198512120022");
        // Focus must leave the ID-card field before birthday and gender are checked, because the
        // form fills them from the ID number at that point.
        field(add, R.id.cardDIIG).requestFocus();
        field(add, R.id.customerNameDIIG).requestFocus();
        assertEquals("1985-12-12", field(add, R.id.birthdayDIIG).getText().toString());
        assertTrue(((RadioButton) add.findViewById(R.id.radioFemale)).isChecked());
        type(add, R.id.emailDIIG, "zm@example.com");
        // The family-member section is its own view, so its name field is found inside it with the
        // View overload of type.
        type(add.findViewById(R.id.FamilyMember), R.id.FamilyMemberNameDIIG, "赵父");
        tapRight(add);
        waitFor(add::isFinishing);
        // A new customer finishes with result code 1000; the edit path further down finishes with
        // 10.
        assertEquals(1000, shadowOf(add).getResultCode());
        JsonObject saved = serverCustomer("13944440001");
        assertEquals("赵敏", saved.get("customerName").getAsString());
        assertEquals("110105198512120022", saved.get("customerIdno").getAsString());
        // Gender is stored as the string "0" for the female radio that the ID filled in.
        assertEquals("0", saved.get("gender").getAsString());
        assertEquals("zm@example.com", saved.get("email").getAsString());
        assertEquals("赵父", saved.getAsJsonArray("familyMemberVOList").get(0).getAsJsonObject().get("customerName").getAsString());
        returnResult(add, home);
        // After the result is handed back, the home screen must show a "1", with the new customer
        // counted.
        waitFor(() -> visibleTexts(home).contains("1"));
    }

    @Test
    public void editCustomerFromDetail() {
        freshAgent();
        addCustomer("张三", "13944480001", 0);
        CustomerDetailsActivity detail = CustomerDetailTest.openDetail(openHome(1), "张三");
        waitFor(() -> visibleTexts(detail).contains("13944480001"));
        // The customer-data row opens the same form in edit mode, prefilled from the stored
        // record.
        detail.findViewById(R.id.ll_customerData).performClick();
        AddCustomerActivity edit = next(detail, AddCustomerActivity.class);
        assertTrue(visibleTexts(edit).contains("客户信息"));
        assertEquals("张三", field(edit, R.id.customerNameDIIG).getText().toString());
        type(edit, R.id.customerNameDIIG, "张三丰");
        tapRight(edit);
        waitFor(edit::isFinishing);
        assertEquals(10, shadowOf(edit).getResultCode());
        returnResult(edit, detail);
        // The detail screen must show the new name once the edit's result reaches it.
        waitFor(() -> visibleTexts(detail).contains("张三丰"));
    }

    @Test
    public void editKeepsTheAddressAndEachMembersRecord() {
        freshAgent();
        CustomerDataReq req = new CustomerDataReq();
        req.setCustomerName("李四");
        req.setCustomerPhone("13944480002");
        // The address is a JSON string. After saving it is parsed again to check that the edit
        // kept its fields.
        req.setAddress("{\"province\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\",\"detail\":\"文三路1号\"}");
        // Two members with their own ids, so the check can tell which one survived the delete.
        req.setFamilyMemberVOList(Arrays.asList(member("m1", "李父"), member("m2", "李母")));
        addCustomer(req);
        CustomerDetailsActivity detail = CustomerDetailTest.openDetail(openHome(1), "李四");
        waitFor(() -> visibleTexts(detail).contains("13944480002"));
        detail.findViewById(R.id.ll_customerData).performClick();
        AddCustomerActivity edit = next(detail, AddCustomerActivity.class);
        ViewGroup family = (ViewGroup) edit.findViewById(R.id.FamilyMember);
        // Deletes the first member. idle lets the confirm dialog show before its confirm button is
        // tapped.
        family.getChildAt(0).findViewById(R.id.iv_delFamily).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        tapRight(edit);
        waitFor(edit::isFinishing);
        JsonObject saved = serverCustomer("13944480002");
        JsonObject address = new JsonParser().parse(saved.get("address").getAsString()).getAsJsonObject();
        assertEquals("浙江省", address.get("province").getAsString());
        assertEquals("西湖区", address.get("district").getAsString());
        JsonArray members = saved.getAsJsonArray("familyMemberVOList");
        assertEquals(1, members.size());
        // Only m2 remains, and it keeps its id and name through the save.
        assertEquals("m2", members.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("李母", members.get(0).getAsJsonObject().get("customerName").getAsString());
    }

    /**
     * Builds a family member with only its id and name set.
     */
    private static FamilyMemberData member(String id, String name) {
        FamilyMemberData member = new FamilyMemberData();
        member.setId(id);
        member.setCustomerName(name);
        return member;
    }

    @Test
    public void saveChecksTheFormFirst() {
        freshAgent();
        AddCustomerActivity add = openAddCustomer(openHome(0));
        type(add, R.id.customerNameDIIG, "赵敏");
        // With only a name filled in, saving neither finishes the form nor shows a toast.
        tapRight(add);
        assertFalse(add.isFinishing());
        assertNull(toast());
        type(add, R.id.customerPhoneDIIG, "13944460001");
        // This ID differs from the valid one in the first test only in its last digit, which is
        // enough to fail the check and show the idCardRule message.
        type(add, R.id.cardDIIG, "110105198512120023");
        tapRight(add);
        assertEquals(add.getString(R.string.idCardRule), toast());
        // Each failing field is cleared before the next case, so only one rule fails per save.
        type(add, R.id.cardDIIG, "");
        type(add, R.id.emailDIIG, "zm@example");
        tapRight(add);
        assertEquals(add.getString(R.string.emailRule), toast());
        type(add, R.id.emailDIIG, "");
        ViewGroup family = (ViewGroup) add.findViewById(R.id.FamilyMember);
        // The section's last child is the add button. It refuses while the existing member row has
        // no name, and adds a row once it does, giving three children.
        family.getChildAt(family.getChildCount() - 1).performClick();
        assertEquals("请先填写以上家庭成员信息", toast());
        type(family, R.id.FamilyMemberNameDIIG, "赵父");
        family.getChildAt(family.getChildCount() - 1).performClick();
        assertEquals(3, family.getChildCount());
        type(family.getChildAt(1), R.id.FamilyMemberCardDIIG, "1101051990");
        tapRight(add);
        // Member numbers in the message count from 1, so child 1, the second member, is reported
        // as "-2".
        assertEquals("家庭成员-2 身份证号码不正确", toast());
        assertFalse(add.isFinishing());
        // After all the failed saves, no customer with this phone exists on the server.
        assertNull(serverCustomer("13944460001"));
    }

    @Test
    public void duplicatePhoneCanReplaceTheOldCustomer() {
        freshAgent();
        // addCustomer returns the seeded customer's id, which is compared after the replace.
        String old = addCustomer("张三", "13944470001", 0);
        AddCustomerActivity add = openAddCustomer(openHome(1));
        type(add, R.id.customerNameDIIG, "张三丰");
        type(add, R.id.customerPhoneDIIG, "13944470001");
        tapRight(add);
        // Saving a phone that already exists brings up a CommomDialog, whose cancel view carries
        // the replace text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView replace = (TextView) dialog.findViewById(R.id.cancel);
        assertEquals("替代旧信息", replace.getText().toString());
        replace.performClick();
        waitFor(add::isFinishing);
        // Replacing keeps the old record's id and overwrites its name.
        assertEquals(old, serverCustomer("13944470001").get("id").getAsString());
        assertEquals("张三丰", serverCustomer("13944470001").get("customerName").getAsString());
    }

    @Test
    public void idCardScanFillsTheForm() throws Exception {
        freshAgent();
        AddCustomerActivity add = openAddCustomer(openHome(0));
        add.findViewById(R.id.scanCard).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), add.getPackageManager().resolveActivity(scan.intent, 0).activityInfo.name);
        // The camera screen is built from the scan intent. The fake surface holder's callbacks are
        // run by hand, so the preview counts as created before the shutter is tapped.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(scan.intent)).setup().get();
        SurfaceView preview = (SurfaceView) camera.findViewById(R.id.sv_cameraPreview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        camera.findViewById(R.id.tv_cameraShutter).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The camera returns the photo path in the "file" extra.
        String photo = shadowOf(camera).getResultIntent().getStringExtra("file");
        // Robolectric's camera takes an empty picture; the card's text stands for what the stand-in OCR reads in it.
        Files.write(new File(photo).toPath(), "张无忌 110105199001011232".getBytes("UTF-8"));
        // Handing the camera's result to the form starts the card read; name, ID, birthday and
        // gender arrive later, hence the wait.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        waitFor(() -> "张无忌".equals(field(add, R.id.customerNameDIIG).getText().toString()));
        assertEquals("110105199001011232", field(add, R.id.cardDIIG).getText().toString());
        assertEquals("1990-01-01", field(add, R.id.birthdayDIIG).getText().toString());
        assertTrue(((RadioButton) add.findViewById(R.id.radioMale)).isChecked());

        add.findViewById(R.id.scanCard).performClick();
        scan = shadowOf(add).getNextStartedActivityForResult();
        // Appending ".gone" gives a path with no file behind it, so the form shows its
        // missing-file toast.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("file", photo + ".gone"));
        assertEquals("文件不存在", toast());
    }

    /**
     * The home screen's right-hand action opens a dialog. idle lets the dialog show before its
     * add-customer item is tapped.
     */
    static AddCustomerActivity openAddCustomer(CustomerActivity home) {
        tapRight(home);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_addCustomer).performClick();
        return next(home, AddCustomerActivity.class);
    }

    /**
     * Searches from the window's decor view, so the Activity overload shares the View overload's
     * lookup.
     */
    static EditText field(Activity a, int id) {
        return field(a.getWindow().getDecorView(), id);
    }

    static EditText field(View v, int id) {
        // The id must name a DataInputtingItemGroup; its inner edit field is returned.
        return ((DataInputtingItemGroup) v.findViewById(id)).getContentEdt();
    }

    /**
     * Sets text on the widget's inner field, so typing goes through the same lookup as field.
     */
    static void type(View v, int id, String text) {
        field(v, id).setText(text);
    }

    static void type(Activity a, int id, String text) {
        field(a, id).setText(text);
    }
}
