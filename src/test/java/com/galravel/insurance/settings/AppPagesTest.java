/*
 * Exercises the app's settings-area screens against the test server: feedback, about and upgrade,
 * contact, FAQ, PDF viewing, scheme links and QR image picking. Every test starts with boot() and
 * login(PHONE). Most then reach their screen through openByAction, which starts it from a
 * throwaway host activity by action name, checks the resolved class and builds it; the rest build
 * intents directly. Results are read from visible texts and toasts, from the intents started next,
 * and from the server snapshot parsed as JSON. picture() writes a small real PNG to the cache for
 * the upload paths.
 */
package com.galravel.insurance.settings;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.main.ui.activity.AboutActivity;
import com.galravel.insurance.module.main.ui.activity.ContactUsActivity;
import com.galravel.insurance.module.main.ui.activity.FeedBackActivity;
import com.galravel.insurance.module.main.ui.activity.NormalProblemActivity;
import com.galravel.insurance.module.main.ui.activity.PDFActivity;
import com.galravel.insurance.module.main.ui.activity.SchemeUrlActivity;
import com.galravel.insurance.module.main.ui.activity.image.ImageSelectActivity;
import com.galravel.insurance.module.main.update.DownloadService;
import com.galravel.insurance.module.main.update.UpgradeActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.util.IntentUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.minofen.appbasemodule.storage.FileStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G6-G12: feedback, about and upgrade, contact us, FAQ, PDF viewer, deep links, image picking. */
public class AppPagesTest extends SettingsBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A screen to start others from (the callers are activities). */
    static Activity host() {
        // A new plain activity is built and set up on every call, serving only as the caller for
        // starting intents.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens a screen the way the menu and the Mine tab do (IntentUtils action names). */
    static <T extends Activity> T openByAction(String action, Class<T> cls) {
        IntentUtils.startActivityByAction(host(), action);
        // startActivityByAction maps the action name to an explicit component; the assert fails if
        // that mapping points to another screen.
        Intent intent = nextIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    static File picture(String name) throws Exception {
        File f = new File(app().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // A 40x30 ARGB bitmap compressed as PNG gives a file that image decoders can actually
        // read.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    static JsonObject lastOpinion(String content) {
        // Scans the opinions array of a fresh snapshot and returns the first entry whose
        // opinionContent equals content. It returns null when none does, which the wait loops
        // treat as not saved yet.
        for (JsonElement o : new JsonParser().parse(server.snapshot()).getAsJsonObject().getAsJsonArray("opinions")) {
            if (content.equals(o.getAsJsonObject().get("opinionContent").getAsString())) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** G6: a type, text, contact and an album photo are uploaded and saved as one opinion. */
    @Test
    public void feedbackWithPhotoIsSaved() throws Exception {
        boot();
        login(PHONE);
        final FeedBackActivity page = openByAction("feedback", FeedBackActivity.class);
        // The phone field starts filled with the logged-in phone.
        assertEquals(PHONE, ((EditText) page.findViewById(R.id.edt_FeedBack_Phone)).getText().toString());
        ((android.view.ViewGroup) page.findViewById(R.id.fl_feedBack)).getChildAt(1).performClick();
        final String content = "计划书无法打开 " + System.nanoTime();
        ((EditText) page.findViewById(R.id.edt_feedback)).setText(content);
        ((EditText) page.findViewById(R.id.edt_FeedBack_Email)).setText("agent@example.com");

        android.support.v7.widget.RecyclerView pics = page.findViewById(R.id.rv_feedBack);
        // The first cell of the picture list is the add cell. Its dialog appears only after the
        // main looper idles; the album choice then starts ImageGridActivity for a result.
        pics.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chooseAlbum).performClick();
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), album.intent.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = picture("feedback.png").getAbsolutePath();
        // One item is delivered the way the picker returns it, with result code 1004 and the list
        // under extra_result_items.
        shadowOf(page).receiveResult(album.intent, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(item))));
        // One photo attached leaves room for 2, so the form allows 3 in total (3 - 1 = 2).
        assertTrue(visibleTexts(page).contains("可添加2张\n问题图"));

        // Commit uploads the photo, then saves the opinion with the photo URL under the server's
        // /files/ path and the logged-in user's id.
        page.findViewById(R.id.tv_feedback_conmmit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lastOpinion(content) != null;
            }
        });
        JsonObject saved = lastOpinion(content);
        assertEquals("2", saved.get("opinionType").getAsString());
        assertEquals(PHONE, saved.get("userTel").getAsString());
        assertEquals("agent@example.com", saved.get("userEmail").getAsString());
        assertEquals(UserProfile.getUserProfile().getUserId(), saved.get("userId").getAsString());
        assertTrue(saved.get("opinionImg").getAsString().startsWith(server.baseUrl() + "/files/"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "反馈成功,感谢您的支持!".equals(toast());
            }
        });
        // The page closes only after the success toast plus a delay; one second of idling lets
        // that delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
    }

    /** G6 rules: content and a contact are required, the phone has 11 characters, the email is checked, text stops at 1000. */
    @Test
    public void feedbackInputChecks() {
        boot();
        login(PHONE);
        FeedBackActivity page = openByAction("feedback", FeedBackActivity.class);
        EditText content = page.findViewById(R.id.edt_feedback);
        EditText phone = page.findViewById(R.id.edt_FeedBack_Phone);
        EditText email = page.findViewById(R.id.edt_FeedBack_Email);
        View commit = page.findViewById(R.id.tv_feedback_conmmit);
        // The checks run in a fixed order, one toast per tap: content first, then at least one
        // contact, then phone length, then email format.
        commit.performClick();
        assertEquals("请描述您的问题或建议！", toast());
        content.setText("建议");
        phone.setText("");
        commit.performClick();
        assertEquals("手机、邮箱请至少输入一项", toast());
        // "1380000000" has 10 digits, one short of the 11 required.
        phone.setText("1380000000");
        commit.performClick();
        assertEquals("请输入正确的手机号!", toast());
        // The phone is cleared so that the email error comes from the email field alone.
        phone.setText("");
        email.setText("agent@");
        commit.performClick();
        assertEquals("请输入正确的邮箱!", toast());
        // 1005 characters are set, and the field keeps 1000, with the counter at 1000/1000.
        char[] longText = new char[1005];
        Arrays.fill(longText, '字');
        content.setText(new String(longText));
        assertEquals(1000, content.getText().length());
        assertTrue(visibleTexts(page).contains("1000/1000"));
    }

    /** G7: about shows the version and the new release; the upgrade screen downloads it through the service. */
    @Test
    public void aboutFindsUpdateAndDownloadsIt() throws Exception {
        boot();
        login(PHONE);
        server.publishRelease(2, "1. 新增功能\\n2. 修复问题", false);
        AboutActivity about = openByAction("goAboutBaoa", AboutActivity.class);
        waitForText(about, "发现新版本");
        // The installed version shows as v1.0.0 next to the newer release 2.
        assertTrue(visibleTexts(about).contains("v1.0.0"));
        about.findViewById(R.id.rl_upgrade).performClick();
        Intent show = nextIntent();
        UpgradeActivity upgrade = open(UpgradeActivity.class, show);
        assertTrue(visibleTexts(upgrade).contains("1. 新增功能\n2. 修复问题"));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.iv_close).getVisibility());

        // The download service is built directly and registered with the shadow application. The
        // upgrade screen's bind then receives this service's binder.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app(), DownloadService.class), service.onBind(new Intent()));
        upgrade.findViewById(R.id.tv_upgrade).performClick();
        // The APK is named after release 2 in the secondary storage dir. The wait ends when the
        // file exists and the progress dialog is gone.
        final File apk = new File(FileStorage.instance.getSecondaryDir(), "app-release-2.apk");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apk.exists() && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("stand-in release 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // A non-forced download leaves the upgrade screen open.
        assertFalse(upgrade.isFinishing());
    }

    /** G7 rules: no newer release says so; a forced one hides close and blocks Back. */
    @Test
    public void upgradeRules() {
        boot();
        login(PHONE);
        AboutActivity about = openByAction("goAboutBaoa", AboutActivity.class);
        // With no newer release the page says so; tapping upgrade gives a toast and starts
        // nothing.
        waitForText(about, "已是最新版本");
        about.findViewById(R.id.rl_upgrade).performClick();
        assertEquals("当前为最新版本", toast());
        assertTrue(shadowOf(app()).getNextStartedActivity() == null);

        // A forced release 3 hides the close button, and Back is consumed (onKeyDown returns true)
        // without finishing.
        server.publishRelease(3, "必须升级", true);
        about = openByAction("goAboutBaoa", AboutActivity.class);
        waitForText(about, "发现新版本");
        about.findViewById(R.id.rl_upgrade).performClick();
        UpgradeActivity upgrade = open(UpgradeActivity.class, nextIntent());
        assertEquals(View.GONE, upgrade.findViewById(R.id.iv_close).getVisibility());
        assertTrue(upgrade.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(upgrade.isFinishing());
    }

    /** G8: contact data from the server; WeChat id copied, phone dialog, QR image saved. */
    @Test
    public void contactUs() {
        boot();
        login(PHONE);
        final ContactUsActivity page = openByAction("goContactUs", ContactUsActivity.class);
        // Waiting for the phone number shows that the server's contact data has arrived.
        waitForText(page, "400-000-0000");
        page.findViewById(R.id.tv_Service_Wechat).performClick();
        // Tapping the WX id copies it to the clipboard and confirms with a toast.
        assertEquals("app_baoa_service", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到剪切板", toast());
        page.findViewById(R.id.tv_dialPhone).performClick();
        // The dial dialog appears only after the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("呼叫 400-000-0000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialNumber)).getText().toString());
        final File saved = new File(page.getExternalCacheDir(), "myQRImage.jpg");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Save is tapped again on each poll until the success toast appears, so the check
                // passes on the first tap that saves. The file then lies in the external cache as
                // myQRImage.jpg.
                page.findViewById(R.id.tv_Save).performClick();
                return "已保存二维码到相册!".equals(toast());
            }
        });
        assertTrue(saved.length() > 0);
    }

    /** G9: the questions and answers from the server. */
    @Test
    public void faqList() {
        boot();
        login(PHONE);
        NormalProblemActivity page = openByAction("goCommonQuestion", NormalProblemActivity.class);
        // Questions and answers come from the server, so the screen is read only after a known
        // question shows.
        waitForText(page, "如何添加客户？");
        assertTrue(visibleTexts(page).contains("在登录页点击“忘记密码”，通过短信验证后重新设置。"));
    }

    /** G10: the PDF is downloaded from the server and shown with a page counter; a failed download closes. */
    @Test
    public void pdfViewer() {
        boot();
        login(PHONE);
        // The PDF is fetched into primary storage under the name at the end of its URL. 1/3 means
        // page 1 of a three-page file.
        PDFActivity.show(host(), server.baseUrl() + "/files/clause-3.pdf");
        PDFActivity page = open(PDFActivity.class, nextIntent());
        waitForText(page, "1/3");
        assertTrue(new File(FileStorage.instance.getPrimaryDir(), "clause-3.pdf").exists());

        // A URL the server does not serve makes the viewer finish itself and show the
        // download-failed toast.
        PDFActivity.show(host(), server.baseUrl() + "/files/missing.pdf");
        final PDFActivity failed = open(PDFActivity.class, nextIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return failed.isFinishing();
            }
        });
        assertEquals("下载失败", toast());
    }

    /** G11: a scheme link opens a post by topicId, otherwise the page given by url. */
    @Test
    public void schemeLinks() {
        boot();
        login(PHONE);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("insurance://open?topicId=42"));
        // Resolving through the package manager checks that the manifest routes the insurance
        // scheme to SchemeUrlActivity.
        assertEquals(SchemeUrlActivity.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The link screen forwards and finishes at once: topicId 42 opens the post detail with
        // topicId "42" and browser set to true.
        assertTrue(open(SchemeUrlActivity.class, link).isFinishing());
        Intent detail = nextIntent();
        assertEquals(SecretDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("42", detail.getStringExtra("topicId"));
        assertTrue(detail.getBooleanExtra("browser", false));

        // Uri.encode keeps the slashes and the # of the target page inside the single url query
        // value; the web view gets it back decoded, with browser set to true.
        open(SchemeUrlActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("insurance://open?url=" + Uri.encode(server.baseUrl() + "/index.html#/news"))));
        Intent web = nextIntent();
        assertEquals(AppConstants.ACTION_WEB_VIEW, web.getAction());
        assertEquals(server.baseUrl() + "/index.html#/news", web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("browser", false));

        // a page of another host is not opened in the app's web view
        open(SchemeUrlActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("insurance://open?url=" + Uri.encode("http://example.org/x"))));
        // Nothing is started for the foreign host.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** G12: a WeChat QR picked from the gallery is cropped, uploaded to the business card, and its URL handed back. */
    @Test
    public void weChatQrIsPickedCroppedAndUploaded() throws Exception {
        boot();
        login(PHONE);
        // crop=true and type=wechat make the screen run a gallery pick, then a crop, then an
        // upload to the business card.
        Intent pick = new Intent(AppConstants.ACTION_USER_PHOTOS).putExtra("crop", true).putExtra("type", "wechat");
        final ImageSelectActivity page = open(ImageSelectActivity.class, pick);
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("qr.png"))));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        // The crop request asks for a 700-pixel-wide output, written to the file named by the
        // output extra.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(700, crop.intent.getIntExtra("outputX", 0));
        byte[] cropped = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7, (byte) 0xFF, (byte) 0xD9};
        // The test writes these bytes to the crop output itself, so the uploaded content is known
        // exactly.
        FileOutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        out.write(cropped);
        out.close();
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the main looper 500 ms ahead, which lets delayed work after the
                // upload run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return page.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The returned file extra holds the uploaded URL. The server stores the same URL as
        // weChatImage on the user's business card, and fetching it gives back the cropped bytes
        // unchanged.
        String url = shadowOf(page).getResultIntent().getStringExtra("file");
        JsonObject card = new JsonParser().parse(server.snapshot()).getAsJsonObject().getAsJsonObject("businessCards")
                .getAsJsonObject(UserProfile.getUserProfile().getUserId());
        assertEquals(url, card.get("weChatImage").getAsString());
        assertArrayEquals(cropped, readUrl(url));
    }
}
