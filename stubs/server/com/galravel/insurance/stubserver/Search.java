// Stand-in for the app's backend: global search over customers, products, policies and articles, with search history.
package com.galravel.insurance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.galravel.insurance.stubserver.StubServer.obj;
import static com.galravel.insurance.stubserver.StubServer.text;

/** Matches are marked as <font color='COLOR'>keyword</font>, COLOR being the request's "color". */
class Search {

    static final int HISTORY_SIZE = 10;
    static final String DEFAULT_COLOR = "#00bd96";

    private final StubServer s;
    final Map<String, List<String>> history = new LinkedHashMap<>();

    Search(StubServer s) {
        this.s = s;
        s.post("/pluto/baoa/globalSearch/search", true, c -> {
            Query q = query(c);
            if (q == null) {
                return s.fail(StubServer.FAILURE, "请输入搜索内容");
            }
            return s.ok(obj("product", products(q), "customer", customers(q),
                    "policy", orders(q), "learn", articles(q)));
        });
        s.post("/pluto/baoa/globalSearch/customer/search", true, c -> answer(c, "customer"));
        s.post("/pluto/baoa/globalSearch/product/search", true, c -> answer(c, "product"));
        s.post("/pluto/baoa/globalSearch/order/search", true, c -> answer(c, "order"));
        s.post("/pluto/baoa/globalSearch/learn/search", true, c -> answer(c, "learn"));
        s.get("/pluto/baoa/globalSearch/content/history/{userId}", true, c -> s.ok(StubServer.array(historyOf(c.var("userId")))));
        s.get("/pluto/baoa/globalSearch/history/delete/{userId}", true, c -> {
            history.remove(c.var("userId"));
            return s.ok(null);
        });
    }

    private static final class Query {
        String keyword;
        String color;
        String userId;
        int from;
        int size;
    }

    private Query query(StubServer.Call c) {
        Query q = new Query();
        q.keyword = c.str("content").trim();
        if (q.keyword.isEmpty()) {
            return null;
        }
        q.color = c.str("color").isEmpty() ? DEFAULT_COLOR : c.str("color");
        q.userId = c.user.id();
        q.from = c.num("from", 0);
        q.size = c.num("size", 10);
        List<String> h = historyOf(q.userId);
        h.remove(q.keyword);
        h.add(0, q.keyword);
        while (h.size() > HISTORY_SIZE) {
            h.remove(h.size() - 1);
        }
        return q;
    }

    private Object answer(StubServer.Call c, String kind) {
        Query q = query(c);
        if (q == null) {
            return s.fail(StubServer.FAILURE, "请输入搜索内容");
        }
        JsonArray all = kind.equals("customer") ? customers(q) : kind.equals("product") ? products(q)
                : kind.equals("order") ? orders(q) : articles(q);
        JsonArray page = new JsonArray();
        for (int i = q.from; i < all.size() && i < q.from + q.size; i++) {
            page.add(all.get(i));
        }
        return s.ok(page);
    }

    private JsonArray customers(Query q) {
        JsonArray out = new JsonArray();
        for (JsonObject cu : s.customers.customersOf(q.userId)) {
            String name = text(cu.get("customerName"));
            String phone = text(cu.get("customerPhone"));
            if (StubServer.contains(name, q.keyword) || StubServer.contains(phone, q.keyword)) {
                out.add(obj("id", text(cu.get("id")), "customerName", mark(name, q), "customerPhone", mark(phone, q)));
            }
        }
        return out;
    }

    private JsonArray products(Query q) {
        JsonArray out = new JsonArray();
        for (JsonObject p : s.home.products) {
            String name = text(p.get("productName"));
            if (StubServer.contains(name, q.keyword)) {
                out.add(obj("productName", mark(name, q), "link", text(p.get("link")) + q.userId, "urlType", text(p.get("urlType")),
                        "tenantId", text(p.get("tenantId")), "agencyId", text(p.get("agencyId")), "_score", "1.0"));
            }
        }
        return out;
    }

    /** Policies by holder, insured or product (text match), or by the exact policy number. */
    private JsonArray orders(Query q) {
        JsonArray out = new JsonArray();
        for (JsonObject o : s.home.orders) {
            if (!text(o.get("userId")).equals(q.userId)) {
                continue;
            }
            boolean byNo = text(o.get("policyOrderNo")).equalsIgnoreCase(q.keyword);
            if (byNo || StubServer.contains(text(o.get("insuredName")), q.keyword) || StubServer.contains(text(o.get("beinsuredName")), q.keyword)
                    || StubServer.contains(text(o.get("productDescription")), q.keyword)) {
                JsonObject r = o.deepCopy();
                for (String key : new String[]{"insuredName", "beinsuredName", "beinsuredName1", "productDescription"}) {
                    r.addProperty(key, mark(text(o.get(key)), q));
                }
                if (byNo) {
                    r.addProperty("policyOrderNo", "<font color='" + q.color + "'>" + text(o.get("policyOrderNo")) + "</font>");
                }
                out.add(r);
            }
        }
        return out;
    }

    private JsonArray articles(Query q) {
        JsonArray out = new JsonArray();
        for (JsonObject a : s.home.articles) {
            if (StubServer.contains(text(a.get("title")), q.keyword) || StubServer.contains(text(a.get("content")), q.keyword)) {
                JsonObject r = a.deepCopy();
                r.addProperty("title", mark(text(a.get("title")), q));
                r.addProperty("content", mark(text(a.get("content")), q));
                out.add(r);
            }
        }
        return out;
    }

    private static String mark(String value, Query q) {
        Matcher m = Pattern.compile(Pattern.quote(q.keyword), Pattern.CASE_INSENSITIVE).matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement("<font color='" + q.color + "'>" + m.group() + "</font>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private List<String> historyOf(String userId) {
        List<String> h = history.get(userId);
        if (h == null) {
            h = new ArrayList<>();
            history.put(userId, h);
        }
        return h;
    }
}
