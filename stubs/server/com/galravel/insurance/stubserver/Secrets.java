// Stand-in for the app's backend: the anonymous post board (posts, likes, comments, nicknames, follows, notices).
package com.galravel.insurance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static com.galravel.insurance.stubserver.StubServer.obj;
import static com.galravel.insurance.stubserver.StubServer.text;

/** Posts with likes and comments; per-user follows and notices. */
class Secrets {

    /** JSON key of the caller's own "liked" flag (the like count goes under "praise"). */
    static final String LIKED_KEY = "isPraise";
    static final int NOTICE_COMMENT = 1;
    static final int NOTICE_REPLY = 2;
    static final int NOTICE_LIKE = 3;

    private static final String[] FLOWERS = {"茉莉", "海棠", "玉兰", "山茶", "木槿", "丁香", "紫薇", "芍药", "牡丹", "杜鹃",
            "蔷薇", "百合", "桂花", "水仙", "芙蓉", "腊梅"};

    private final StubServer s;
    private final Random random = new Random();
    final List<JsonObject> topics = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    /** "topicId|userId" pairs. */
    final Set<String> likes = new LinkedHashSet<>();
    final Set<String> follows = new LinkedHashSet<>();
    final Set<String> reports = new LinkedHashSet<>();
    final List<JsonObject> notices = new ArrayList<>();

    Secrets(StubServer s) {
        this.s = s;
        s.post("/pluto/topic/listComment", true, this::list);
        s.post("/pluto/topic/detail", true, this::detail);
        s.post("/pluto/topic/anonymous", true, c -> {
            String name = FLOWERS[random.nextInt(FLOWERS.length)];
            return s.ok(obj("flowerName", name, "avatarImg", s.img("flower_" + name.hashCode())));
        });
        s.post("/pluto/topic/save", true, this::publish);
        s.post("/pluto/topic/delete", true, c -> {
            JsonObject t = topic(c.str("id"));
            if (t == null) {
                return s.fail(StubServer.FAILURE, "帖子不存在");
            }
            if (!text(t.get("userId")).equals(c.user.id())) {
                return s.fail(StubServer.FAILURE, "只能删除自己的帖子");
            }
            topics.remove(t);
            for (JsonObject n : notices) {
                if (text(n.get("orderNo")).equals(text(t.get("id")))) {
                    n.addProperty("deleted", "1");
                }
            }
            return s.ok(null);
        });
        s.post("/pluto/topic/praise", true, this::praise);
        s.post("/pluto/topic/comment/insert", true, this::comment);
        s.post("/pluto/topic/comment/delete", true, c -> {
            for (JsonObject cm : comments) {
                if (text(cm.get("id")).equals(c.str("commentId")) && text(cm.get("topicId")).equals(c.str("topicId"))) {
                    if (!text(cm.get("userId")).equals(c.user.id())) {
                        return s.fail(StubServer.FAILURE, "只能删除自己的评论");
                    }
                    comments.remove(cm);
                    return s.ok(null);
                }
            }
            return s.fail(StubServer.FAILURE, "评论不存在");
        });
        s.post("/pluto/topic/attention/check", true, c -> s.ok(follows.contains(c.str("topicId") + "|" + c.user.id())));
        s.post("/pluto/topic/attention/insert", true, c -> {
            if (topic(c.str("topicId")) == null) {
                return s.fail(StubServer.FAILURE, "帖子不存在");
            }
            follows.add(c.str("topicId") + "|" + c.user.id());
            return s.ok(null);
        });
        s.post("/pluto/topic/attention/delete", true, c -> {
            follows.remove(c.str("topicId") + "|" + c.user.id());
            return s.ok(null);
        });
        // "0": this user already reported the post; "1": not yet (reports are filed from the H5 page).
        s.post("/pluto/topic/report/check", true, c -> s.ok(reports.contains(c.str("topicId") + "|" + c.user.id()) ? "0" : "1"));
        s.post("/pluto/topic/message/count", true, c -> {
            int count = 0;
            for (JsonObject n : noticesOf(c.user.id())) {
                count += text(n.get("isRead")).equals(c.str("isRead").isEmpty() ? "0" : c.str("isRead")) ? 1 : 0;
            }
            return s.ok(obj("countMessage", count));
        });
        s.post("/pluto/topic/message/list", true, c -> {
            List<JsonObject> mine = noticesOf(c.user.id());
            JsonArray page = new JsonArray();
            for (JsonObject n : StubServer.page(mine, c.num("pageNum", 1), c.num("pageSize", 10))) {
                page.add(n.deepCopy());
                n.addProperty("isRead", "1");
            }
            return s.ok(obj("historyNoticeBean", page, "total", mine.size()));
        });
        s.post("/pluto/topic/message/delete", true, c -> {
            notices.removeAll(noticesOf(c.user.id()));
            return s.ok(null);
        });
    }

    // ---- handlers ----

    private Object list(StubServer.Call c) {
        boolean mine = "2".equals(c.str("type"));
        List<JsonObject> rows = new ArrayList<>();
        for (int i = topics.size() - 1; i >= 0; i--) {
            JsonObject t = topics.get(i);
            if (!mine || text(t.get("userId")).equals(c.user.id())) {
                rows.add(t);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : StubServer.page(rows, c.num("topicPageNum", 1), c.num("topicPageSize", 10))) {
            JsonObject view = view(t, c.user);
            view.add("commentList", StubServer.array(StubServer.page(commentsOf(text(t.get("id"))),
                    c.num("commentPageNum", 1), c.num("commentPageSize", 10))));
            out.add(view);
        }
        return s.ok(obj("secretList", out, "total", rows.size()));
    }

    private Object detail(StubServer.Call c) {
        JsonObject t = topic(c.str("topicId"));
        if (t == null) {
            return s.fail(StubServer.FAILURE, "帖子已删除");
        }
        JsonObject view = view(t, c.user);
        view.addProperty("createdTime", Long.parseLong(text(t.get("createdTime"))));
        List<JsonObject> all = commentsOf(text(t.get("id")));
        view.add("pageInfo", obj("list", StubServer.array(StubServer.page(all, c.num("pageNum", 1), c.num("pageSize", 10))),
                "total", all.size(), "pageNum", c.num("pageNum", 1), "pageSize", c.num("pageSize", 10)));
        return s.ok(view);
    }

    private Object publish(StubServer.Call c) {
        if (c.str("content").trim().isEmpty() && c.str("img").isEmpty()) {
            return s.fail(StubServer.FAILURE, "内容不能为空");
        }
        if (c.str("flowerName").isEmpty()) {
            return s.fail(StubServer.FAILURE, "请先获取昵称");
        }
        JsonObject t = obj("id", s.nextId(), "userId", c.user.id(), "content", c.str("content"), "img", c.str("img"),
                "contentSummary", c.str("contentSummary"), "flowerName", c.str("flowerName"), "headImage", c.str("headImage"),
                "createdTime", String.valueOf(System.currentTimeMillis()));
        topics.add(t);
        return s.ok(text(t.get("id")));
    }

    private Object praise(StubServer.Call c) {
        JsonObject t = topic(c.str("topicId"));
        if (t == null) {
            return s.fail(StubServer.FAILURE, "帖子已删除");
        }
        String key = text(t.get("id")) + "|" + c.user.id();
        // The caller flips its own flag on success, so each call toggles this user's like.
        if (!likes.remove(key)) {
            likes.add(key);
            tell(text(t.get("userId")), c.user, "有人", NOTICE_LIKE, "", t);
        }
        return s.ok(null);
    }

    private Object comment(StubServer.Call c) {
        JsonObject t = topic(c.str("topicId"));
        if (t == null) {
            return s.fail(StubServer.FAILURE, "帖子已删除");
        }
        if (c.str("content").trim().isEmpty()) {
            return s.fail(StubServer.FAILURE, "评论内容不能为空");
        }
        JsonObject cm = obj("id", s.nextId(), "topicId", text(t.get("id")), "userId", c.user.id(),
                "flowerName", c.str("flowerName"), "headImage", c.str("headImage"), "content", c.str("content"),
                "commentUserId", c.str("commentUserId"), "commentFlowerName", c.str("commentFlowerName"),
                "createdTime", String.valueOf(System.currentTimeMillis()));
        comments.add(cm);
        if (!c.str("commentUserId").isEmpty()) {
            tell(c.str("commentUserId"), c.user, c.str("flowerName"), NOTICE_REPLY, c.str("content"), t);
        } else {
            tell(text(t.get("userId")), c.user, c.str("flowerName"), NOTICE_COMMENT, c.str("content"), t);
        }
        return s.ok(cm);
    }

    // ---- helpers ----

    /** A post as the caller sees it: counts plus the caller's own like state. */
    private JsonObject view(JsonObject t, Accounts.User u) {
        JsonObject v = t.deepCopy();
        String id = text(t.get("id"));
        int count = 0;
        for (String like : likes) {
            count += like.startsWith(id + "|") ? 1 : 0;
        }
        boolean liked = likes.contains(id + "|" + u.id());
        v.addProperty("praise", count);
        v.addProperty(LIKED_KEY, liked);
        v.addProperty("praiseType", liked ? "1" : "0");
        v.addProperty("comment", commentsOf(id).size());
        return v;
    }

    private void tell(String toUserId, Accounts.User from, String fromName, int type, String content, JsonObject t) {
        if (toUserId.isEmpty() || toUserId.equals(from.id())) {
            return;
        }
        String first = text(t.get("img")).split(",")[0];
        notices.add(obj("id", s.nextId(), "userId", toUserId, "type", String.valueOf(type), "content", content,
                "userName", fromName, "isRead", "0", "deleted", "0", "orderNo", text(t.get("id")),
                "thumbnails", first.isEmpty() ? text(t.get("contentSummary")) : first,
                "gmtCreate", String.valueOf(System.currentTimeMillis())));
    }

    private List<JsonObject> noticesOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            if (text(notices.get(i).get("userId")).equals(userId)) {
                out.add(notices.get(i));
            }
        }
        return out;
    }

    private List<JsonObject> commentsOf(String topicId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cm : comments) {
            if (text(cm.get("topicId")).equals(topicId)) {
                out.add(cm);
            }
        }
        return out;
    }

    private JsonObject topic(String id) {
        for (JsonObject t : topics) {
            if (text(t.get("id")).equals(id)) {
                return t;
            }
        }
        return null;
    }
}
