/*
 * Checks the dialogs that the H5 bridge call appLocalShare opens for each share type, and the QR
 * code that the code-type dialog draws. openLoggedInPage runs Splash, logs in through the user
 * module and opens WebViewActivity on the test server's order list. bridge calls a method on the
 * page's ZAJSInterface object by reflection, as page script would, and share calls appLocalShare
 * and returns the newest dialog, which must be showing. PushOpenedTest and WeChatShareTest reuse
 * openLoggedInPage, share and webView.
 */
package com.galravel.insurance.extras;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.AppTestBase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.webview.ZAWebView;
import com.galravel.insurance.widget.dialog.*;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.minofen.appbasemodule.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1 (share dialogs from JS appLocalShare) and H6 (QR code encode). */
public class ShareDialogsTest extends AppTestBase {

    /** From the program's start: Splash (init), log in through the app's service, then an H5 page. */
    static WebViewActivity openLoggedInPage() {
        grantPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The listener does nothing; the next line waits on isLoggedIn instead of on the callback.
        ModuleRegistry.getInstance().getUserModule().loginWithPassword(PHONE, PASSWORD, "", new HttpResponseListener<UserProfile>() {
            public void onSuccess(UserProfile p) {
            }
        });
        waitFor(() -> ModuleRegistry.getInstance().getUserModule().isLoggedIn());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", server.baseUrl() + "/orderlist");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    static ZAWebView webView(WebViewActivity page) {
        return (ZAWebView) page.findViewById(R.id.webview);
    }

    /** Calls window.ZAJSInterface.method(json) as the page's script does. */
    static void bridge(WebViewActivity page, String method, String json) {
        // Robolectric's shadow WebView keeps each interface added with addJavascriptInterface,
        // looked up here by its script name.
        Object js = shadowOf(webView(page)).getJavascriptInterface("ZAJSInterface");
        try {
            // The method must take a single String, as page script passes the JSON as text.
            Method m = js.getClass().getMethod(method, String.class);
            m.setAccessible(true);
            m.invoke(js, json);
        } catch (Exception e) {
            // A missing method or an exception thrown inside it fails the test with its cause
            // attached.
            throw new AssertionError(e);
        }
        waitFor(() -> true);
    }

    /** Opens a share of the given JSON and returns the dialog that shows. */
    static Dialog share(WebViewActivity page, String json) {
        bridge(page, "appLocalShare", json);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    /**
     * Reads from the decor view so every visible text in the dialog's window counts.
     */
    static List<String> texts(Dialog d) {
        return visibleTexts(d.getWindow().getDecorView());
    }

    @Test
    public void appLocalShareOpensTheDialogOfItsType() {
        WebViewActivity page = openLoggedInPage();
        assertTrue(share(page, "{\"type\":\"image\",\"link\":\"http://h5/a.png\"}") instanceof ShareDialog);

        Dialog card = share(page, "{\"type\":\"card\",\"link\":\"http://h5/card\",\"preview\":\"http://h5/card/preview\"}");
        // An exact class match, so the card type is not satisfied by another card dialog; the
        // preview URL is loaded into the dialog's own web view.
        assertEquals(CardShareDialog2.class, card.getClass());
        assertEquals("http://h5/card/preview", shadowOf((ZAWebView) card.findViewById(R.id.main_webview)).getLastLoadedUrl());
        assertTrue(share(page, "{\"type\":\"allowcard\",\"link\":\"http://h5/card\"}") instanceof CardShareDialog);

        Dialog visit = share(page, "{\"type\":\"InvitationVisit\",\"invitationNo\":\"P20180001\",\"workTime\":\"9:00-18:00\",\"productName\":\"百万医疗保险\"}");
        assertTrue(visit instanceof InvitationVisitDialog);
        assertTrue(texts(visit).containsAll(java.util.Arrays.asList("P20180001", "9:00-18:00", "百万医疗保险")));

        // popTitle is split at the comma: the first part follows the policy-number label and the
        // second the effective-date label.
        Dialog status = share(page, "{\"type\":\"insuccess\",\"policyReportFlag\":\"N\",\"popTitle\":\"P20180001,2019-01-01\"}");
        assertTrue(status instanceof InsuranceStatusDialog);
        assertTrue(texts(status).containsAll(java.util.Arrays.asList("承保成功", "保单号: P20180001", "保单生效时间: 2019-01-01")));

        // Other types are policy states: a failure shows the hotline hint.
        Dialog fail = share(page, "{\"type\":\"orderfail\"}");
        assertTrue(fail instanceof InsuranceStatusDialog);
        // A failed order shows its state together with the hotline number.
        assertTrue(texts(fail).toString(), texts(fail).contains("订单失效") && texts(fail).toString().contains("010-55501234"));
    }

    @Test
    public void insuranceSucceedListsThePolicyWithItsCoverage() {
        WebViewActivity page = openLoggedInPage();
        // A policy report without policyInfo is refused.
        bridge(page, "appLocalShare", "{\"type\":\"insuccess\",\"policyReportFlag\":\"Y\"}");
        // A report flag of Y without policyInfo shows no succeed dialog, only an error toast.
        assertFalse(ShadowDialog.getLatestDialog() instanceof InsuranceSucceedDialog);
        assertEquals("数据有误!", toast());

        // policyInfo has two blocks; the second block's only entry is titled coverageInfo, and it
        // is where the five coverage lines from coveragePlan appear under their title.
        String json = "{\"type\":\"insuccess\",\"policyReportFlag\":\"Y\",\"policyInfo\":{\"detail\":["
                + "{\"title\":\"投保信息\",\"content\":[{\"title\":\"投保人\",\"msg\":\"王小明\"}]},"
                + "{\"title\":\"保障\",\"content\":[{\"title\":\"coverageInfo\"}]}]},"
                + "\"coveragePlan\":{\"detail\":{\"coverage\":{\"title\":\"保障内容\",\"content\":["
                + "{\"title\":\"重疾\",\"msg\":\"50万\"},{\"title\":\"轻症\",\"msg\":\"15万\"},{\"title\":\"中症\",\"msg\":\"25万\"},"
                + "{\"title\":\"身故\",\"msg\":\"50万\"},{\"title\":\"豁免\",\"msg\":\"有\"}]}}}}";
        final Dialog d = share(page, json);
        assertTrue(d instanceof InsuranceSucceedDialog);
        waitFor(() -> texts(d).contains("保障内容"));
        List<String> shown = texts(d);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("投保信息", "投保人", "王小明", "重疾", "身故", "查看更多")));
        // Only four of the five coverage lines show at first, so the fifth is hidden.
        assertFalse(shown.contains("豁免"));

        // "查看更多" on the coverage block shows the fifth line.
        ViewGroup list = (ViewGroup) d.findViewById(R.id.rv_dialog_insurance_outer);
        // The child at index 1 is the coverage block, the second block of policyInfo.
        list.getChildAt(1).findViewById(R.id.ll_InformCustomer_More).performClick();
        waitFor(() -> texts(d).contains("豁免"));
        // Once expanded, the toggle's label switches to collapse.
        assertTrue(texts(d).contains("全部收起"));

        // A long policy is held at 550dp.
        StringBuilder details = new StringBuilder("{\"title\":\"投保信息\",\"content\":[{\"title\":\"投保人\",\"msg\":\"王小明\"}]}");
        // Forty-one blocks in all, enough for the list to reach its height cap.
        for (int i = 0; i < 40; i++) {
            details.append(",{\"title\":\"投保信息\",\"content\":[{\"title\":\"投保人\",\"msg\":\"王小明\"}]}");
        }
        Dialog longPolicy = share(page, "{\"type\":\"insuccess\",\"policyReportFlag\":\"Y\",\"policyInfo\":{\"detail\":[" + details
                + "]},\"coveragePlan\":{\"detail\":{\"coverage\":{\"title\":\"保障内容\",\"content\":[]}}}}");
        // The cap is 550dp converted to pixels for this page with dpToPx.
        assertEquals(StringUtils.dpToPx(page, 550.0F), longPolicy.findViewById(R.id.rv_dialog_insurance_outer).getLayoutParams().height);
    }

    @Test
    public void electronicReceiptShowsTheServersReceipt() {
        WebViewActivity page = openLoggedInPage();
        String id = null;
        // Finds the server's id for order T20190001 in the snapshot; the share passes that id as
        // receiptId, not the order number, and id stays null if no order matches.
        for (JsonElement o : new JsonParser().parse(server.snapshot()).getAsJsonObject().getAsJsonArray("orders")) {
            if ("T20190001".equals(o.getAsJsonObject().get("policyOrderNo").getAsString())) {
                id = o.getAsJsonObject().get("id").getAsString();
            }
        }
        final Dialog d = share(page, "{\"type\":\"electronicReceipt\",\"receiptId\":\"" + id + "\",\"link\":\"http://h5/receipt\"}");
        assertTrue(d instanceof ElectronicReceiptDialog);
        final TextView detail = (TextView) d.findViewById(R.id.tv_Receipt_OrderDetail);
        // The receipt is fetched from the server, so the text fills in later.
        waitFor(() -> detail.getText().length() > 0);
        // Each receipt line is indented with six spaces and ends with a newline.
        assertTrue(detail.getText().toString(), detail.getText().toString().startsWith("      保单号：T20190001\n"));
        assertTrue(detail.getText().toString().contains("      保费：128.00元\n"));
    }

    @Test
    public void xueaShareOffersTheServersProducts() {
        WebViewActivity page = openLoggedInPage();
        Dialog d = share(page, "{\"type\":\"xueashare\",\"link\":\"http://h5/learn?id=L1\"}");
        final TextView select = (TextView) d.findViewById(R.id.tv_ProductSelect);
        select.performClick();
        final android.support.v4.app.FragmentManager fm = page.getSupportFragmentManager();
        // The wheel picker is a DialogFragment added under this tag once the product list has
        // loaded.
        waitFor(() -> fm.findFragmentByTag("WheelPickerDialog") != null);
        DialogFragment wheel = (DialogFragment) fm.findFragmentByTag("WheelPickerDialog");
        android.widget.NumberPicker picker = (android.widget.NumberPicker) wheel.getView().findViewById(R.id.np_wheel);
        // Product names come from the server, in its order.
        assertEquals("[少儿重疾, 综合意外, 百万医疗, 定期寿险]", java.util.Arrays.toString(picker.getDisplayedValues()));
        // Value 2 is the third entry, so confirming writes that product's name into the select
        // field.
        picker.setValue(2);
        wheel.getView().findViewById(R.id.tv_wheelConfirm).performClick();
        waitFor(() -> "百万医疗".equals(select.getText().toString()));
    }

    @Test
    public void qrCodeDialogShowsTheLinkAsQrAndCallsBackOnClose() throws Exception {
        WebViewActivity page = openLoggedInPage();
        String link = "http://h5/productdetail?productId=P1003&name=百万医疗";
        // callback names the page function to call when the dialog closes.
        Dialog d = share(page, "{\"type\":\"code\",\"link\":\"" + link + "\",\"popTitle\":\"扫码投保\",\"callback\":\"onShareClosed\"}");
        assertTrue(d instanceof QrCodeShareDialog);
        assertTrue(texts(d).contains("扫码投保"));

        // H6: the QR image (on the dialog's white background) decodes back to the link.
        Bitmap qr = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.iv_qrCode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        for (int i = 0; i < px.length; i++) {
            // Transparent pixels become opaque white, like the dialog's background;
            // RGBLuminanceSource reads only the RGB channels, so they would otherwise count as
            // black.
            px[i] = (px[i] >>> 24) == 0 ? 0xFFFFFFFF : px[i];
        }
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        // The decoded text equals the whole link, including its non-ASCII name.
        assertEquals(link, new QRCodeReader().decode(bits).getText());

        d.dismiss();
        waitFor(() -> true);
        // Dismissing the dialog calls the named callback in the page's web view.
        assertEquals("javascript:onShareClosed()", shadowOf(webView(page)).getLastEvaluatedJavascript());
    }

}
