// Stand-in for the app's backend: customers, labels, birthdays, ID-card reading, work logs and the customer theme.
package com.galravel.insurance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.galravel.insurance.stubserver.StubServer.obj;
import static com.galravel.insurance.stubserver.StubServer.text;

/** Customers and labels per broker; visit diaries per broker. */
class Customers {

    static final int DUPLICATE_CUSTOMER = 1000013;
    static final String DAY = "yyyy-MM-dd";
    /** Birthdays within this many days are reminded. */
    static final int BIRTHDAY_DAYS = 30;

    private final StubServer s;
    final List<JsonObject> customers = new ArrayList<>();
    final List<JsonObject> labels = new ArrayList<>();
    final List<JsonObject> visits = new ArrayList<>();

    Customers(StubServer s) {
        this.s = s;
        Accounts.User seed = s.accounts.byName.get(Accounts.SEED_PHONE);
        JsonObject c = obj("id", s.nextId(), "brokerId", seed.id(), "customerName", "王小明", "customerPhone", "13900000001",
                "gender", "1", "birthday", birthdayIn(3, 1985), "isFocus", "N", "wordRemarks", "");
        c.add("tags", new JsonArray());
        c.add("soundRemarkList", new JsonArray());
        customers.add(c);
        s.home.orders.add(obj("id", s.nextId(), "userId", seed.id(), "customerId", text(c.get("id")), "status", "0",
                "policyOrderNo", "T20190001", "productName", "安心少儿重疾险", "productDescription", "安心少儿重疾险",
                "insuredName", "王小明", "beinsuredName1", "王小宝", "beinsuredName", "王小宝", "benefitName", "法定",
                "benefitIdNo", "", "totalPremium", "128.00", "payPeriod", "10年", "guaranteePeriod", "终身",
                "insuranceCompanyName", "示例人寿", "gmtCreate", "2019-01-05 10:00:00"));
        s.home.orders.add(obj("id", s.nextId(), "userId", seed.id(), "customerId", text(c.get("id")), "status", "7",
                "policyOrderNo", "P20180001", "productName", "百万医疗保险", "productDescription", "百万医疗保险",
                "insuredName", "王小明", "beinsuredName1", "王小明", "beinsuredName", "王小明", "benefitName", "法定",
                "benefitIdNo", "", "totalPremium", "216.00", "payPeriod", "1年", "guaranteePeriod", "1年",
                "insuranceCompanyName", "示例财险", "gmtCreate", "2018-12-20 09:30:00"));

        s.post("/pluto/cust/tag/count/{brokerId}", true, this::labelCount);
        s.get("/pluto/cust/tag/list/{brokerId}", true, c2 -> s.ok(StubServer.array(labelsOf(c2.var("brokerId")))));
        s.post("/pluto/cust/manage/new/add/customer", true, this::saveCustomer);
        s.get("/pluto/cust/manage/addressList/{brokerId}", true, c2 -> s.ok(contacts(customersOf(c2.var("brokerId")))));
        s.get("/pluto/cust/manage/get/focusList/{brokerId}", true, c2 -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cu : customersOf(c2.var("brokerId"))) {
                if ("Y".equals(text(cu.get("isFocus")))) {
                    out.add(cu);
                }
            }
            return s.ok(contacts(out));
        });
        s.get("/pluto/cust/tag/custListByTag/{tagId}", true, c2 -> s.ok(contacts(withLabel(c2.var("tagId")))));
        s.post("/pluto/cust/tag/save/custByTag", true, this::saveLabelGroup);
        s.post("/pluto/cust/tag/deleteBatch", true, c2 -> {
            for (String id : StubServer.texts(c2.body().get("tagIds"))) {
                JsonObject label = label(id);
                if (label == null || !text(label.get("brokerId")).equals(c2.user.id())) {
                    return s.fail(StubServer.FAILURE, "标签不存在");
                }
                labels.remove(label);
                for (JsonObject cu : customers) {
                    cu.add("tags", StubServer.array(without(StubServer.texts(cu.get("tags")), id)));
                }
            }
            return s.ok(null);
        });
        s.post("/pluto/cust/manage/addFocus/customer", true, c2 -> focus(c2, "Y"));
        s.post("/pluto/cust/manage/deleteFocus/customer", true, c2 -> focus(c2, "N"));
        s.post("/pluto/cust/manage/update/remark", true, c2 -> {
            JsonObject cu = customer(c2.str("custId"), c2.user.id());
            if (cu == null) {
                return s.fail(StubServer.FAILURE, "客户不存在");
            }
            cu.add("tags", StubServer.array(resolveLabels(c2.body().get("tagIds"), c2.user.id())));
            cu.add("soundRemarkList", c2.body().has("soundRemarkList") ? c2.body().get("soundRemarkList") : new JsonArray());
            cu.addProperty("wordRemarks", c2.str("wordRemarks"));
            return s.ok(null);
        });
        s.post("/pluto/cust/manage/customer/detail", true, c2 -> {
            JsonObject cu = customer(c2.str("customerId"), c2.user.id());
            return cu == null ? s.fail(StubServer.FAILURE, "客户不存在") : s.ok(detail(cu));
        });
        s.post("/pluto/cust/manage/customer/baisc/info/{pageNum}/{pageSize}", true, this::basicInfo);
        s.post("/pluto/cust/manage/cust/import/address", true, this::importContacts);
        s.post("/pluto/orc/orc", true, this::readIdCard);
        s.get("/pluto/cust/manage/cust/birthRemind/{brokerId}", true, c2 -> s.ok(birthdays(c2.var("brokerId"))));
        s.post("/pluto/workDairy/saveVisitDiary", true, this::saveVisit);
        s.post("/pluto/workDairy/list/format/{showRecords}", true, c2 ->
                workLogs(c2, java.util.Collections.singletonList(c2.user.id())));
        s.post("/pluto/workDairy/subordinateList/format/{showRecords}", true, c2 -> {
            List<String> ids = StubServer.texts(c2.body().get("subordinateIdList"));
            if (ids.isEmpty()) {
                // No selection means all of the caller's subordinates (the app shows "全部下属").
                for (Accounts.User u : s.accounts.subordinatesOf(c2.user.id())) {
                    ids.add(u.id());
                }
            }
            for (String id : ids) {
                Accounts.User u = s.accounts.byId(id);
                if (u == null || !c2.user.id().equals(u.inviterId)) {
                    return s.fail(StubServer.FAILURE, "只能查看下属的工作日志");
                }
            }
            return workLogs(c2, ids);
        });
        s.get("/pluto/workDairy/getInviterRecords/{inviterId}", true, c2 -> {
            JsonArray out = new JsonArray();
            for (Accounts.User u : s.accounts.subordinatesOf(c2.var("inviterId"))) {
                out.add(obj("userId", u.id(), "suborName", text(u.profile.get("userName"))));
            }
            return s.ok(out);
        });
        s.get("/pluto/workDairy/getWorkDiaryById/{id}", true, c2 -> {
            for (JsonObject v : visits) {
                if (text(v.get("id")).equals(c2.var("id")) && mayRead(c2.user, text(v.get("brokerId")))) {
                    return s.ok(v);
                }
            }
            return s.fail(StubServer.FAILURE, "日志不存在");
        });
        s.get("/pluto/saas/page/module/theme/config/{userId}", true, c2 -> s.ok(theme()));
    }

    // ---- customers ----

    private Object saveCustomer(StubServer.Call c) {
        JsonObject req = c.body();
        String broker = c.user.id();
        if (c.str("customerName").trim().isEmpty() || c.str("customerPhone").trim().isEmpty()) {
            return s.fail(StubServer.FAILURE, "请填写客户姓名和手机号");
        }
        JsonObject cu;
        if (!c.str("id").isEmpty()) {
            cu = customer(c.str("id"), broker);
            if (cu == null) {
                return s.fail(StubServer.FAILURE, "客户不存在");
            }
        } else {
            for (JsonObject other : customersOf(broker)) {
                if (text(other.get("customerPhone")).equals(c.str("customerPhone"))) {
                    return s.wrap(DUPLICATE_CUSTOMER, "该手机号的客户已存在，是否替代旧信息？", text(other.get("id")));
                }
            }
            cu = obj("id", s.nextId(), "isFocus", "N");
            cu.add("tags", new JsonArray());
            cu.add("soundRemarkList", new JsonArray());
            customers.add(cu);
        }
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("tags") && !e.getKey().equals("isFocus") && !e.getValue().isJsonNull()) {
                cu.add(e.getKey(), e.getValue());
            }
        }
        cu.addProperty("brokerId", broker);
        if (req.has("tags")) {
            cu.add("tags", StubServer.array(resolveLabels(req.get("tags"), broker)));
        }
        return s.ok(text(cu.get("id")));
    }

    private Object focus(StubServer.Call c, String flag) {
        JsonObject cu = customer(c.str("customerId"), c.user.id());
        if (cu == null) {
            return s.fail(StubServer.FAILURE, "客户不存在");
        }
        cu.addProperty("isFocus", flag);
        return s.ok(null);
    }

    private Object importContacts(StubServer.Call c) {
        int added = 0;
        JsonArray list = c.body().getAsJsonArray("custList");
        for (JsonElement e : list == null ? new JsonArray() : list) {
            JsonObject in = e.getAsJsonObject();
            String phone = text(in.get("customerPhone"));
            String name = text(in.get("customerName"));
            boolean exists = phone.isEmpty() || name.isEmpty();
            for (JsonObject other : customersOf(c.user.id())) {
                exists |= text(other.get("customerPhone")).equals(phone);
            }
            if (!exists) {
                JsonObject cu = obj("id", s.nextId(), "brokerId", c.user.id(), "customerName", name, "customerPhone", phone,
                        "isFocus", "N");
                cu.add("tags", new JsonArray());
                cu.add("soundRemarkList", new JsonArray());
                customers.add(cu);
                added++;
            }
        }
        return s.ok(String.valueOf(added));
    }

    private Object basicInfo(StubServer.Call c) {
        JsonObject cu = customer(c.str("customerId"), c.user.id());
        if (cu == null) {
            return s.fail(StubServer.FAILURE, "客户不存在");
        }
        int pageNum = Integer.parseInt(c.var("pageNum"));
        int pageSize = Integer.parseInt(c.var("pageSize"));
        String type = c.str("type");
        List<JsonObject> rows = new ArrayList<>();
        if ("3".equals(type)) {
            for (JsonObject v : visits) {
                if (text(v.get("customerId")).equals(text(cu.get("id")))) {
                    rows.add(v);
                }
            }
            rows.sort((a, b) -> Long.compare(b.get("visitTime").getAsLong(), a.get("visitTime").getAsLong()));
            return s.ok(obj("visitList", obj("datas", StubServer.array(StubServer.page(rows, pageNum, pageSize)))));
        }
        // 1: proposals not yet in force; 2: policies.
        for (JsonObject o : s.home.orders) {
            boolean policy = "2".equals(text(o.get("status"))) || "4".equals(text(o.get("status"))) || "7".equals(text(o.get("status")));
            if (text(o.get("customerId")).equals(text(cu.get("id"))) && policy == "2".equals(type)) {
                rows.add(obj("id", text(o.get("policyOrderNo")), "productName", text(o.get("productName")),
                        "status", text(o.get("status")), "gmtCreate", text(o.get("gmtCreate"))));
            }
        }
        return s.ok(obj("insuredList", obj("datas", StubServer.array(StubServer.page(rows, pageNum, pageSize)))));
    }

    private Object readIdCard(StubServer.Call c) {
        String image = c.str("image");
        String content;
        try {
            content = new String(Base64.getMimeDecoder().decode(image), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s.fail(StubServer.FAILURE, "图片格式错误");
        }
        Matcher m = Pattern.compile("([\\u4e00-\\u9fa5]{2,6})?\\s*(\\d{17}[\\dXx])").matcher(content);
        if (image.isEmpty() || !m.find()) {
            return s.fail(StubServer.FAILURE, "未识别到身份证信息");
        }
        String no = m.group(2).toUpperCase();
        String birthday = no.substring(6, 10) + "-" + no.substring(10, 12) + "-" + no.substring(12, 14);
        String gender = (no.charAt(16) - '0') % 2 == 1 ? "男" : "女";
        return s.ok(obj("certiName", m.group(1) == null ? "" : m.group(1), "certiNo", no, "birthday", birthday, "gender", gender));
    }

    /** Customers whose birthday is within BIRTHDAY_DAYS, grouped by days to go ("0" = today), soonest first. */
    private Map<String, List<JsonObject>> birthdays(String brokerId) {
        Map<Long, List<JsonObject>> byDays = new java.util.TreeMap<>();
        Calendar today = startOfDay(System.currentTimeMillis());
        for (JsonObject cu : customersOf(brokerId)) {
            // 0 is what the app sends when no birthday was entered.
            if (text(cu.get("birthday")).isEmpty() || text(cu.get("birthday")).matches("0(\\.0*)?")) {
                continue;
            }
            Calendar birth = Calendar.getInstance();
            birth.setTimeInMillis(Long.parseLong(text(cu.get("birthday")).replaceAll("\\.\\d*$", "")));
            Calendar next = startOfDay(birth.getTimeInMillis());
            next.set(Calendar.YEAR, today.get(Calendar.YEAR));
            if (next.before(today)) {
                next.add(Calendar.YEAR, 1);
            }
            long days = Math.round((next.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
            if (days > BIRTHDAY_DAYS) {
                continue;
            }
            if (!byDays.containsKey(days)) {
                byDays.put(days, new ArrayList<JsonObject>());
            }
            byDays.get(days).add(obj("id", text(cu.get("id")), "customerName", text(cu.get("customerName")),
                    "customerPhone", text(cu.get("customerPhone")), "sex", text(cu.get("gender")),
                    "customerBirth", new SimpleDateFormat(DAY).format(birth.getTime()),
                    "age", (next.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) + "岁"));
        }
        Map<String, List<JsonObject>> out = new LinkedHashMap<>();
        for (Map.Entry<Long, List<JsonObject>> e : byDays.entrySet()) {
            out.put(String.valueOf(e.getKey()), e.getValue());
        }
        return out;
    }

    // ---- labels ----

    private Object labelCount(StubServer.Call c) {
        String broker = c.var("brokerId");
        List<JsonObject> mine = customersOf(broker);
        int focus = 0;
        for (JsonObject cu : mine) {
            focus += "Y".equals(text(cu.get("isFocus"))) ? 1 : 0;
        }
        List<JsonObject> out = new ArrayList<>();
        out.add(obj("id", "", "tagName", "GZKH", "tagCount", String.valueOf(focus), "brokerId", broker));
        int birthdays = 0;
        for (List<JsonObject> group : birthdays(broker).values()) {
            birthdays += group.size();
        }
        out.add(obj("id", "", "tagName", "SRTX", "tagCount", String.valueOf(birthdays), "brokerId", broker));
        out.add(obj("id", "", "tagName", "QBKH", "tagCount", String.valueOf(mine.size()), "brokerId", broker));
        out.addAll(labelsOf(broker));
        return s.ok(StubServer.array(out));
    }

    private Object saveLabelGroup(StubServer.Call c) {
        String broker = c.user.id();
        JsonObject original = c.str("originalTagId").isEmpty() ? null : label(c.str("originalTagId"));
        if (!c.str("originalTagId").isEmpty() && original == null) {
            return s.fail(StubServer.FAILURE, "标签不存在");
        }
        JsonArray wanted = c.body().has("tagIds") && c.body().get("tagIds").isJsonArray() ? c.body().getAsJsonArray("tagIds") : new JsonArray();
        if (wanted.size() == 0) {
            return s.fail(StubServer.FAILURE, "请输入标签名称");
        }
        // Editing a group whose name was retyped renames the group instead of adding a new label.
        JsonObject first = wanted.get(0).getAsJsonObject();
        if (original != null && text(first.get("id")).isEmpty()) {
            String name = text(first.get("tagName"));
            JsonObject same = labelByName(broker, name);
            if (same != null && same != original) {
                return s.fail(StubServer.FAILURE, "标签不能重复");
            }
            original.addProperty("tagName", name);
            first = obj("id", text(original.get("id")), "tagName", name);
            wanted.set(0, first);
        }
        List<String> targets = resolveLabels(wanted, broker);
        for (String id : StubServer.texts(c.body().get("custIds"))) {
            JsonObject cu = customer(id, broker);
            if (cu == null) {
                return s.fail(StubServer.FAILURE, "客户不存在");
            }
            List<String> tags = StubServer.texts(cu.get("tags"));
            for (String t : targets) {
                if (!tags.contains(t)) {
                    tags.add(t);
                }
            }
            cu.add("tags", StubServer.array(tags));
        }
        for (String id : StubServer.texts(c.body().get("deleteCustIds"))) {
            JsonObject cu = customer(id, broker);
            if (cu != null) {
                List<String> tags = StubServer.texts(cu.get("tags"));
                tags.removeAll(targets);
                cu.add("tags", StubServer.array(tags));
            }
        }
        return s.ok(null);
    }

    /** Label ids for a list of LabelData (by id, else by name; unknown names become new labels). */
    private List<String> resolveLabels(JsonElement list, String broker) {
        List<String> ids = new ArrayList<>();
        if (list == null || !list.isJsonArray()) {
            return ids;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            String id = e.isJsonObject() ? text(e.getAsJsonObject().get("id")) : text(e);
            String name = e.isJsonObject() ? text(e.getAsJsonObject().get("tagName")).trim() : "";
            JsonObject label = id.isEmpty() ? null : label(id);
            if (label == null && !name.isEmpty()) {
                label = labelByName(broker, name);
                if (label == null) {
                    label = obj("id", s.nextId(), "tagName", name, "brokerId", broker);
                    labels.add(label);
                }
            }
            if (label != null && !ids.contains(text(label.get("id")))) {
                ids.add(text(label.get("id")));
            }
        }
        return ids;
    }

    List<JsonObject> labelsOf(String broker) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : labels) {
            if (text(l.get("brokerId")).equals(broker)) {
                JsonObject copy = l.deepCopy();
                copy.addProperty("tagCount", String.valueOf(withLabel(text(l.get("id"))).size()));
                out.add(copy);
            }
        }
        return out;
    }

    private JsonObject label(String id) {
        for (JsonObject l : labels) {
            if (text(l.get("id")).equals(id)) {
                return l;
            }
        }
        return null;
    }

    private JsonObject labelByName(String broker, String name) {
        for (JsonObject l : labels) {
            if (text(l.get("brokerId")).equals(broker) && text(l.get("tagName")).equals(name)) {
                return l;
            }
        }
        return null;
    }

    private List<JsonObject> withLabel(String tagId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cu : customers) {
            if (StubServer.texts(cu.get("tags")).contains(tagId)) {
                out.add(cu);
            }
        }
        return out;
    }

    // ---- work logs ----

    private Object saveVisit(StubServer.Call c) {
        JsonObject req = c.body();
        if (c.str("customerName").isEmpty() || c.str("visitTime").isEmpty()) {
            return s.fail(StubServer.FAILURE, "请选择客户和拜访时间");
        }
        JsonObject v = null;
        if (!c.str("id").isEmpty()) {
            for (JsonObject old : visits) {
                if (text(old.get("id")).equals(c.str("id")) && text(old.get("brokerId")).equals(c.user.id())) {
                    v = old;
                }
            }
            if (v == null) {
                return s.fail(StubServer.FAILURE, "日志不存在");
            }
        } else {
            v = obj("id", s.nextId());
            visits.add(v);
        }
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) {
                v.add(e.getKey(), e.getValue());
            }
        }
        v.addProperty("brokerId", c.user.id());
        return s.ok(v);
    }

    /** One entry per day from startTime to endTime; showRecords "0" leaves the day lists out. */
    private Object workLogs(StubServer.Call c, List<String> brokers) throws ParseException {
        boolean records = !"0".equals(c.var("showRecords"));
        Calendar day = startOfDay(parseDay(c.str("startTime")));
        Calendar end = startOfDay(parseDay(c.str("endTime")));
        if (day.after(end) || (end.getTimeInMillis() - day.getTimeInMillis()) / 86400000L > 366) {
            return s.fail(StubServer.FAILURE, "时间范围错误");
        }
        JsonArray out = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat(DAY);
        while (!day.after(end)) {
            String key = f.format(day.getTime());
            List<JsonObject> list = new ArrayList<>();
            int phone = 0;
            for (JsonObject v : visits) {
                if (brokers.contains(text(v.get("brokerId"))) && key.equals(f.format(new Date(v.get("visitTime").getAsLong())))) {
                    list.add(v);
                    phone += "1".equals(text(v.get("type"))) ? 1 : 0;
                }
            }
            list.sort((a, b) -> Long.compare(a.get("visitTime").getAsLong(), b.get("visitTime").getAsLong()));
            out.add(obj("visitDate", key, "hasRecords", !list.isEmpty(), "phoneVisCount", phone,
                    "accVisCount", list.size() - phone, "visitList", StubServer.array(records ? list : new ArrayList<JsonObject>())));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return s.ok(out);
    }

    private boolean mayRead(Accounts.User u, String brokerId) {
        Accounts.User owner = s.accounts.byId(brokerId);
        return u.id().equals(brokerId) || (owner != null && u.id().equals(owner.inviterId));
    }

    private JsonObject theme() {
        JsonObject icons = new JsonObject();
        for (String name : new String[]{"icon_label_add", "icon_full_select", "icon_add_labelgroup", "icon_addworklog",
                "icon_baifang", "icon_dianhua", "icon_phonetics", "icon_saomiao", "icon_tianjia"}) {
            icons.addProperty(name, s.img(name));
        }
        return obj("worklogStone", icons, "backgroundColor", obj("textColor", "#2ca3fd", "startColor", "#2ca3fd",
                "endColor", "#3fb8ff", "statusBgColor", "#e8f4ff"));
    }

    // ---- helpers ----

    List<JsonObject> customersOf(String broker) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cu : customers) {
            if (text(cu.get("brokerId")).equals(broker)) {
                out.add(cu);
            }
        }
        return out;
    }

    private JsonObject customer(String id, String broker) {
        for (JsonObject cu : customers) {
            if (text(cu.get("id")).equals(id) && text(cu.get("brokerId")).equals(broker)) {
                return cu;
            }
        }
        return null;
    }

    /** A customer as the detail screen reads it: labels as LabelData objects. */
    private JsonObject detail(JsonObject cu) {
        JsonObject out = cu.deepCopy();
        JsonArray tags = new JsonArray();
        for (String id : StubServer.texts(cu.get("tags"))) {
            JsonObject l = label(id);
            if (l != null) {
                tags.add(l.deepCopy());
            }
        }
        out.add("tags", tags);
        return out;
    }

    private JsonArray contacts(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject cu : list) {
            out.add(obj("id", text(cu.get("id")), "brokerId", text(cu.get("brokerId")),
                    "customerName", text(cu.get("customerName")), "customerPhone", text(cu.get("customerPhone"))));
        }
        return out;
    }

    private static List<String> without(List<String> list, String item) {
        list.remove(item);
        return list;
    }

    private static Calendar startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static long parseDay(String value) throws ParseException {
        if (value.matches("\\d{9,}")) {
            return Long.parseLong(value);
        }
        return new SimpleDateFormat(DAY).parse(value.replace('/', '-')).getTime();
    }

    /** Millis of a birthday falling days from now, in the given year. */
    private static long birthdayIn(int days, int year) {
        Calendar c = startOfDay(System.currentTimeMillis());
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.YEAR, year);
        return c.getTimeInMillis();
    }
}
