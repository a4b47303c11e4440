// Stand-in for the app's backend: page configuration, home/mine pages, notices, products, articles, policies, uploads, feedback, update.
package com.galravel.insurance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.galravel.insurance.stubserver.StubServer.obj;
import static com.galravel.insurance.stubserver.StubServer.text;

/** Tenant content shared by all users, plus per-user tools, notices, cards and feedback. */
class Home {

    /** Tool icons a user may put on the home page (the app caps the choice at 7). */
    static final int MAX_TOOLS = 7;
    static final String MORE_ICON_LINK = "all_icon";

    private final StubServer s;
    final List<JsonObject> tools = new ArrayList<>();
    final List<JsonObject> products = new ArrayList<>();
    final List<JsonObject> articles = new ArrayList<>();
    /** Policies and proposals; "customerId" ties one to a customer, "userId" to its agent. */
    final List<JsonObject> orders = new ArrayList<>();
    final Map<String, List<Integer>> myTools = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> notices = new LinkedHashMap<>();
    final Map<String, JsonObject> cards = new LinkedHashMap<>();
    final List<JsonObject> opinions = new ArrayList<>();
    JsonObject release;

    Home(StubServer s) {
        this.s = s;
        String[][] t = {{"我的客户", "3", "customer"}, {"工作日志", "3", "worklog"}, {"秘一下", "3", "gomiyixiaindex"},
                {"意见反馈", "3", "feedback"}, {"常见问题", "3", "goCommonQuestion"}, {"联系我们", "3", "goContactUs"},
                {"关于我们", "3", "goAboutBaoa"}, {"我的订单", "2", "/orderlist"}, {"邀请好友", "2", "/invitefriends"},
                {"我的收入", "2", "/myincome"}};
        for (int i = 0; i < t.length; i++) {
            tools.add(obj("id", i + 1, "name", t[i][0], "icon", s.img("tool" + (i + 1)), "urlType", t[i][1],
                    "url", t[i][2], "needLogin", true, "select", false));
        }
        String[][] p = {{"P1001", "安心少儿重疾险", "少儿重疾", "128", "元/年起"}, {"P1002", "综合意外保障计划", "综合意外", "99", "元/年起"},
                {"P1003", "百万医疗保险", "百万医疗", "216", "元/年起"}, {"P1004", "定期寿险", "定期寿险", "360", "元/年起"}};
        for (String[] r : p) {
            products.add(obj("productId", r[0], "productName", r[1], "shortName", r[2], "price", r[3], "unit", r[4],
                    "desc", r[1] + "，保障全面", "link", "/productdetail?productId=" + r[0] + "&userId=", "urlType", "2",
                    "tenantId", "T001", "agencyId", "SA001"));
        }
        String[][] a = {{"重疾险怎么选", "从保额、病种和等待期三个方面看重疾险。"}, {"医疗险与重疾险的区别", "医疗险报销花费，重疾险按约定给付。"},
                {"新人展业指南", "如何整理客户名单并安排拜访。"}};
        for (int i = 0; i < a.length; i++) {
            articles.add(obj("id", "L" + (i + 1), "title", a[i][0], "content", a[i][1], "author", "学啊编辑部",
                    "publishTime", String.valueOf(1546300800000L + i * 86400000L), "URL", "/learndetail?id=L" + (i + 1)));
        }
        setRelease(1, "当前版本", false);

        s.post("/pluto/sys/upgrade/version", false, c -> s.ok(release));
        s.post("/pluto/pageconfig/app/config", false, c -> s.ok(appConfig()));
        s.post("/pluto/pageconfig/app/tab/config", false, c -> s.ok(tabs()));
        s.post("/pluto/app/index/pageconfig/index", true, c -> s.ok(s.gson.toJson(index(c.user))));
        s.post("/pluto/app/index/pageconfig/icon/edit", true, this::editIcons);
        s.post("/pluto/message/read", true, c -> {
            JsonObject n = notice(c.user, c.str("id"));
            if (n == null) {
                return s.fail(StubServer.FAILURE, "消息不存在");
            }
            n.addProperty("isRead", "1");
            return s.ok(null);
        });
        s.post("/message/remove", true, c -> {
            JsonObject n = notice(c.user, c.str("id"));
            if (n == null) {
                return s.fail(StubServer.FAILURE, "消息不存在");
            }
            noticesOf(c.user).remove(n);
            return s.ok(null);
        });
        s.post("/pluto/message/hasunread", true, c -> {
            for (JsonObject n : noticesOf(c.user)) {
                if (!"1".equals(text(n.get("isRead")))) {
                    return s.ok(true);
                }
            }
            return s.ok(false);
        });
        s.get("/pluto/pageconfig/learn", true, c -> s.ok(s.gson.toJson(StubServer.array(articles))));
        s.post("/pluto/app/mine/pageconfig", true, c -> s.ok(s.gson.toJson(mine(c.user))));
        s.get("/pluto/app/setting/FAQList/{appFlag}", false, c -> s.ok(StubServer.array(faq())));
        s.get("/pluto/app/setting/contact/{appFlag}", false, c -> s.ok(obj("workPhone", "400-000-0000",
                "webchat", c.var("appFlag") + "_service", "webchatImage", s.img("qr_" + c.var("appFlag")))));
        s.get("/pluto/policy/product/effective/market/list/{userId}", true, c -> s.ok(StubServer.array(products)));
        s.post("/pluto/policy/receipt", true, this::receipt);
        s.post("/pluto/opinion/save", true, this::saveOpinion);
        s.post("/pluto/broker/businessCard/userImg", true, c -> {
            List<String> urls = new ArrayList<>();
            for (JsonElement e : c.body().getAsJsonArray("imgList")) {
                urls.add(s.storeFile(".jpg", "image/jpeg", decode(text(e.getAsJsonObject().get("originalImg")))));
            }
            card(c.str("userId")).add("userImg", StubServer.array(urls));
            return s.ok(StubServer.array(urls));
        });
        s.post("/pluto/broker/businessCard/info/update", true, c -> {
            JsonObject card = card(c.str("id"));
            String weChatImage = null;
            for (Map.Entry<String, JsonElement> e : c.body().entrySet()) {
                if (e.getKey().equals("weChatImageStr")) {
                    weChatImage = s.storeFile(".jpg", "image/jpeg", decode(text(e.getValue())));
                    card.addProperty("weChatImage", weChatImage);
                } else if (!e.getKey().equals("id")) {
                    card.add(e.getKey(), e.getValue());
                }
            }
            // An uploaded QR image answers with its URL (the picker hands it back to the page).
            return s.ok(weChatImage);
        });
        s.post("/pluto/topic/upload/image", true, c -> {
            List<String> urls = new ArrayList<>();
            JsonArray list = c.body().getAsJsonArray("imageList");
            for (JsonElement e : list == null ? new JsonArray() : list) {
                JsonObject img = e.getAsJsonObject();
                String suffix = text(img.get("suffix")).isEmpty() ? ".jpg" : text(img.get("suffix"));
                urls.add(s.storeFile(suffix, "image/" + suffix.replace(".", "").replace("jpg", "jpeg"), decode(text(img.get("image")))));
            }
            return s.ok(StubServer.array(urls));
        });
        s.post("/pluto/oss/oss", true, c -> s.ok(StubServer.array(multipart(c))));
        s.get("/files/clause-{pages}.pdf", false, c -> new StubServer.Raw("application/pdf", pdf(Integer.parseInt(c.var("pages")))));
        s.get("/files/app-release-{version}.apk", false, c -> new StubServer.Raw("application/vnd.android.package-archive",
                ("stand-in release " + c.var("version")).getBytes(StandardCharsets.UTF_8)));
    }

    void setRelease(int versionId, String description, boolean force) {
        release = obj("versionId", String.valueOf(versionId), "description", description, "force", force,
                "url", s.baseUrl() + "/files/app-release-" + versionId + ".apk");
    }

    // ---- pages ----

    private List<JsonObject> appConfig() {
        List<JsonObject> out = new ArrayList<>();
        String[][] c = {{"A", s.img("splash")}, {"B", s.img("logo")}, {"D", "#2ca3fd"}, {"E", s.img("msg_close")},
                {"F", s.img("msg_open")}, {"G", "#2ca3fd"}};
        for (String[] r : c) {
            JsonArray img = new JsonArray();
            img.add(r[1]);
            out.add(obj("pageType", r[0], "imgUrl", img));
        }
        return out;
    }

    private List<JsonObject> tabs() {
        String[][] t = {{"首页", "home"}, {"产品", "productPage"}, {"学啊", "xuea"}, {"我的", "mine"}};
        List<JsonObject> out = new ArrayList<>();
        for (String[] r : t) {
            out.add(obj("text", r[0], "defaultColor", "#999999", "selectColor", "#2ca3fd", "defaultIcon", s.img("tab_" + r[1]),
                    "selectIcon", s.img("tab_" + r[1] + "_on"), "jsMethod", r[1]));
        }
        return out;
    }

    private JsonObject index(Accounts.User u) {
        JsonObject home = new JsonObject();
        JsonArray noticeList = new JsonArray();
        for (JsonObject n : noticesOf(u)) {
            noticeList.add(n);
        }
        home.add("notice", obj("noneed", false, "options", noticeList));

        List<JsonObject> mine = new ArrayList<>();
        for (Integer id : toolsOf(u)) {
            mine.add(tool(id));
        }
        List<JsonObject> show = new ArrayList<>(mine);
        show.add(obj("id", 0, "name", "全部", "icon", s.img("tool_all"), "urlType", "3", "url", MORE_ICON_LINK,
                "needLogin", false, "select", false));
        home.add("functionEntry", obj("noneed", false,
                "options", obj("showIcon", StubServer.array(show), "myIcon", StubServer.array(mine), "allIcon", StubServer.array(tools)),
                "tools", obj("homePage", obj("name", "首页应用", "logo", s.img("home_tools")),
                        "appKind", obj("name", "全部应用", "logo", s.img("all_tools")))));

        JsonArray banners = new JsonArray();
        banners.add(obj("url", s.img("banner1"), "link", "/invitefriends", "urlType", "2", "needLogin", true));
        banners.add(obj("url", s.img("banner2"), "link", "gomiyixiaindex", "urlType", "3", "needLogin", true));
        home.add("advertising", obj("noneed", false, "options", banners));

        JsonArray rec = new JsonArray();
        JsonArray act = new JsonArray();
        for (JsonObject a : articles) {
            rec.add(obj("url", s.img("rec" + text(a.get("id"))), "link", text(a.get("URL")), "urlType", "2", "needLogin", false));
        }
        act.add(obj("title", "新人开单礼;首单立享奖励", "url", s.img("act1"), "link", "/activity?id=1", "urlType", "2", "needLogin", true));
        home.add("recommend", obj("noneed", false, "name", "精彩推荐", "logo", s.img("rec_logo"), "options", rec));
        home.add("activity", obj("noneed", false, "name", "精彩活动", "logo", s.img("act_logo"), "options", act));

        JsonArray hot = new JsonArray();
        for (JsonObject p : products) {
            hot.add(obj("title", text(p.get("shortName")), "desc", text(p.get("desc")), "price", text(p.get("price")),
                    "unit", text(p.get("unit")), "hotImage", s.img("hot" + text(p.get("productId"))),
                    "imgurl", s.img("hot" + text(p.get("productId"))), "linkType", "W",
                    "link", s.baseUrl() + "/index.html#" + text(p.get("link"))));
        }
        home.add("product", obj("noneed", false, "name", "热门产品", "logo", s.img("hot_logo"), "options", hot));
        home.add("product_more", obj("noneed", false, "name", "查看更多产品", "color", "#2ca3fd", "nextlogo", s.img("next"),
                "urlType", "2", "url", "/productlist"));
        home.add("propaganda", obj("noneed", false, "options", obj("logo", s.img("propaganda"))));
        return home;
    }

    private JsonObject mine(Accounts.User u) {
        JsonArray entries = new JsonArray();
        entries.add(obj("name", "我的订单", "icon", s.img("mine_order"), "urlType", "2", "link", "/orderlist", "noneed", false));
        entries.add(obj("name", "我的收入", "icon", s.img("mine_income"), "urlType", "2", "link", "/myincome", "noneed", false));
        JsonArray list = new JsonArray();
        list.add(obj("name", "我的秘密", "icon", s.img("mine_secret"), "urlType", "3", "link", "goMineSecretListController", "noneed", false));
        list.add(obj("name", "意见反馈", "icon", s.img("mine_feedback"), "urlType", "3", "link", "feedback", "noneed", false));
        list.add(obj("name", "常见问题", "icon", s.img("mine_faq"), "urlType", "3", "link", "goCommonQuestion", "noneed", false));
        list.add(obj("name", "联系我们", "icon", s.img("mine_contact"), "urlType", "3", "link", "goContactUs", "noneed", false));
        list.add(obj("name", "关于我们", "icon", s.img("mine_about"), "urlType", "3", "link", "goAboutBaoa", "noneed", false));
        JsonArray banner = new JsonArray();
        banner.add(obj("url", s.img("mine_banner"), "link", "/invitefriends", "urlType", "2"));
        JsonObject data = obj("theme", "blue", "noNeedSign", false,
                "functionEntry", obj("noneed", false, "options", entries),
                "subjectList", obj("noneed", false, "options", obj("list", list)),
                "mineBanner", obj("noneed", false, "options", banner));
        return obj("saas", obj("data", data));
    }

    private List<JsonObject> faq() {
        List<JsonObject> out = new ArrayList<>();
        out.add(obj("title", "如何添加客户？", "content", "在“我的客户”点击右上角“+”，可手动添加或导入通讯录。"));
        out.add(obj("title", "忘记密码怎么办？", "content", "在登录页点击“忘记密码”，通过短信验证后重新设置。"));
        out.add(obj("title", "如何修改首页工具？", "content", "点击首页“全部”，进入编辑后拖动或增删工具。"));
        return out;
    }

    // ---- handlers ----

    private Object editIcons(StubServer.Call c) {
        List<Integer> ids = new ArrayList<>();
        for (String id : StubServer.texts(c.body().get("iconIds"))) {
            int n;
            try {
                n = (int) Double.parseDouble(id);
            } catch (NumberFormatException e) {
                return s.fail(StubServer.FAILURE, "工具不存在");
            }
            if (tool(n) == null) {
                return s.fail(StubServer.FAILURE, "工具不存在");
            }
            if (!ids.contains(n)) {
                ids.add(n);
            }
        }
        if (ids.size() > MAX_TOOLS) {
            return s.fail(StubServer.FAILURE, "最多添加" + MAX_TOOLS + "个应用");
        }
        myTools.put(c.user.id(), ids);
        return s.ok(null);
    }

    private Object receipt(StubServer.Call c) {
        for (JsonObject o : orders) {
            if (text(o.get("id")).equals(c.str("id")) && text(o.get("userId")).equals(c.user.id())) {
                JsonArray lines = new JsonArray();
                lines.add("保单号：" + text(o.get("policyOrderNo")));
                lines.add("产品名称：" + text(o.get("productDescription")));
                lines.add("投保人：" + text(o.get("insuredName")));
                lines.add("被保人：" + text(o.get("beinsuredName1")));
                lines.add("保费：" + text(o.get("totalPremium")) + "元");
                return s.ok(obj("receiptShow", lines));
            }
        }
        return s.fail(StubServer.FAILURE, "回执不存在");
    }

    private Object saveOpinion(StubServer.Call c) {
        if (c.str("opinionContent").trim().isEmpty()) {
            return s.fail(StubServer.FAILURE, "请描述您的问题或建议");
        }
        if (c.str("userTel").isEmpty() && c.str("userEmail").isEmpty()) {
            return s.fail(StubServer.FAILURE, "请留下手机号或邮箱");
        }
        JsonObject o = c.body().deepCopy();
        o.addProperty("id", s.nextId());
        opinions.add(o);
        return s.ok(null);
    }

    // ---- state helpers ----

    List<JsonObject> noticesOf(Accounts.User u) {
        List<JsonObject> list = notices.get(u.id());
        if (list == null) {
            list = new ArrayList<>();
            list.add(obj("id", s.nextId(), "businessType", "1", "needLogin", true, "isRead", "0",
                    "title", "欢迎使用，点击查看新手指南"));
            list.add(obj("id", s.nextId(), "businessType", "2", "needLogin", true, "isRead", "0",
                    "title", "系统将于本周日凌晨进行维护"));
            notices.put(u.id(), list);
        }
        return list;
    }

    private JsonObject notice(Accounts.User u, String id) {
        for (JsonObject n : noticesOf(u)) {
            if (text(n.get("id")).equals(id)) {
                return n;
            }
        }
        return null;
    }

    private List<Integer> toolsOf(Accounts.User u) {
        List<Integer> ids = myTools.get(u.id());
        if (ids == null) {
            ids = new ArrayList<>();
            for (int i = 1; i <= MAX_TOOLS; i++) {
                ids.add(i);
            }
        }
        return ids;
    }

    private JsonObject tool(int id) {
        for (JsonObject t : tools) {
            if (t.get("id").getAsInt() == id) {
                return t;
            }
        }
        return null;
    }

    private JsonObject card(String userId) {
        JsonObject card = cards.get(userId);
        if (card == null) {
            card = new JsonObject();
            cards.put(userId, card);
        }
        return card;
    }

    /** Keeps every part of a multipart body (the app sends its files as "files") and returns their URLs. */
    private List<String> multipart(StubServer.Call c) {
        List<String> urls = new ArrayList<>();
        byte[] b = c.raw;
        int eol = indexOf(b, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (eol <= 2) {
            return urls;
        }
        byte[] delimiter = ("\r\n" + new String(b, 0, eol, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = eol + 2;
        while (true) {
            int headersEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(b, pos, headersEnd - pos, StandardCharsets.UTF_8);
            int start = headersEnd + 4;
            int end = indexOf(b, delimiter, start);
            if (end < 0) {
                break;
            }
            byte[] data = new byte[end - start];
            System.arraycopy(b, start, data, 0, data.length);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (m.find()) {
                String name = m.group(1);
                urls.add(s.storeFile(name.contains(".") ? name.substring(name.lastIndexOf('.')) : "", "application/octet-stream", data));
            }
            pos = end + delimiter.length;
            if (pos + 2 <= b.length && b[pos] == '-' && b[pos + 1] == '-') {
                break;
            }
            pos += 2;
        }
        return urls;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A PDF document of blank A4 pages (documents such as policy clauses opened from H5 pages). */
    static byte[] pdf(int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(3 + i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] decode(String base64) {
        String data = base64.contains(",") && base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
        return Base64.getMimeDecoder().decode(data);
    }
}
