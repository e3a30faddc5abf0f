// Part of the stand-in for the app's HTTP backend (test code only): the expert community — posts, tags, comments, praise, collections, groupons and their messages.
package com.tordero.stub.backend;

import static com.tordero.stub.backend.BackendServer.img;
import static com.tordero.stub.backend.BackendServer.obj;
import static com.tordero.stub.backend.BackendServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordero.stub.backend.BackendServer.Fail;
import com.tordero.stub.backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class Expert {

    static void routes(final BackendServer s) {
        for (Object o : s.seed.getJSONArray("posts")) {
            JSONObject p = (JSONObject) ((JSONObject) o).clone();
            JSONArray pictures = new JSONArray();
            for (int i = 0; i < p.getIntValue("pictures"); i++) pictures.add(img("post", p.get("id") + "-" + i));
            p.putAll(obj("pictures", pictures, "gmtCreate", s.started - p.getLongValue("minutesAgo") * 60000, "type", "post", "readCount", 0,
                    "praisedBy", new JSONArray(), "collectedBy", new JSONArray(), "comments", new JSONArray()));
            s.posts.put(p.getIntValue("id"), p);
        }

        s.on("expert/home_page.html", r -> {
            List<JSONObject> all = posts(s, p -> "post".equals(p.getString("type")));
            if (!"1".equals(r.get("isNew"))) all.sort(Comparator.comparingInt((JSONObject p) -> -p.getJSONArray("praisedBy").size()));
            JSONArray out = new JSONArray();
            for (JSONObject p : all) {
                out.add(obj("postId", p.get("id"), "image", picture(p), "imageSize", p.getJSONArray("pictures").size(), "content", p.get("content"),
                        "hearts", p.getJSONArray("praisedBy").size(), "commentNum", String.valueOf(p.getJSONArray("comments").size()),
                        "isPraised", p.getJSONArray("praisedBy").contains(r.get("userId")), "isCollected", p.getJSONArray("collectedBy").contains(r.get("userId")),
                        "postUserVO", profile(s, p.getString("userId")), "tags", tags(s, p)));
            }
            return obj("notifyJsonList", page(out, r.i("page", 1), 10));
        });
        s.on("expert/post_detail.html", r -> {
            JSONObject p = post(s, r.need("postId"));
            p.put("readCount", p.getIntValue("readCount") + 1);
            JSONArray pictures = new JSONArray(), praise = new JSONArray(), similar = new JSONArray();
            for (Object pic : p.getJSONArray("pictures")) pictures.add(obj("picUrl", pic));
            for (Object id : p.getJSONArray("praisedBy")) {
                JSONObject who = profile(s, (String) id);
                praise.add(obj("praiseUserId", id, "praiseUserImage", who.get("userImage"), "nick", who.get("userNick")));
            }
            for (JSONObject o : posts(s, o -> o != p && "post".equals(o.getString("type")))) {
                similar.add(obj("id", o.get("id"), "image", picture(o), "praiseNum", o.getJSONArray("praisedBy").size(), "commentNum", o.getJSONArray("comments").size()));
            }
            JSONObject d = obj("post", obj("gmtCreate", p.get("gmtCreate"), "content", p.get("content"), "skuId", p.getIntValue("skuId")),
                    "postUserVO", profile(s, p.getString("userId")), "postPictures", pictures, "comments", p.get("comments"), "similarPosts", similar,
                    "tags", tags(s, p), "praiseUser", praise, "commentNum", p.getJSONArray("comments").size(), "praiseNum", praise.size(),
                    "readCount", p.getIntValue("readCount"), "isCollected", p.getJSONArray("collectedBy").contains(r.get("userId")),
                    "isPraised", p.getJSONArray("praisedBy").contains(r.get("userId")), "campus", "", "userName", profile(s, p.getString("userId")).get("userNick"));
            JSONObject k = s.skus.get(p.getString("skuId"));
            if (k != null) {
                d.putAll(obj("skuImage", k.get("image"), "skuName", k.get("zhName"), "skuPrice", Catalog.price(s, k), "skuUnit", k.get("unit"),
                        "skuVolume", k.get("volume"), "isSpecialSale", Catalog.special(s, k.getString("id")) != null));
            }
            return obj("postDetail", d);
        });
        s.on("expert/post/comment_list", r -> obj("comments", page(post(s, r.need("postId")).getJSONArray("comments"), r.i("page", 1), 20)));
        s.on("api/expert/comment", r -> {
            JSONObject u = r.user();
            JSONObject p = post(s, r.need("postId"));
            String text = r.need("content");
            JSONObject to = null;
            for (Object c : p.getJSONArray("comments")) {
                if (((JSONObject) c).getString("id").equals(r.get("toCommentId"))) to = (JSONObject) c;
            }
            if (!r.get("toCommentId").isEmpty() && to == null) throw new Fail("回复的评论不存在");
            JSONObject c = obj("id", String.valueOf(s.nextId()), "userId", u.get("userId"), "userNick", u.get("nick"), "userImage", u.get("avatar"),
                    "toUserNick", to == null ? "" : to.get("userNick"), "content", text, "gmtCreate", System.currentTimeMillis());
            p.getJSONArray("comments").add(c);
            message(s, p.getString("userId"), u, "comment", text, c.getString("id"), to == null ? "" : to.getString("id"), p);
            if (to != null && !to.getString("userId").equals(p.getString("userId"))) {
                message(s, to.getString("userId"), u, "reply", text, c.getString("id"), to.getString("id"), p);
            }
            return null;
        });
        s.on("expert/post/praise", r -> {
            JSONObject u = r.user();
            JSONObject p = post(s, r.need("postId"));
            if (p.getJSONArray("praisedBy").contains(u.getString("userId"))) throw new Fail("您已经赞过了");
            p.getJSONArray("praisedBy").add(u.getString("userId"));
            message(s, p.getString("userId"), u, "praise", "赞了你的帖子", "", "", p);
            return null;
        });
        s.on("expert/post/collect", r -> {
            JSONObject u = r.user();
            JSONArray by = post(s, r.need("postId")).getJSONArray("collectedBy");
            if (!by.contains(u.getString("userId"))) by.add(u.getString("userId"));
            return null;
        });
        s.on("expert/post/uncollect", r -> {
            post(s, r.need("postId")).getJSONArray("collectedBy").remove(r.user().getString("userId"));
            return null;
        });
        s.on("expert/post/delete", r -> {
            JSONObject p = post(s, r.need("postId"));
            if (!p.getString("userId").equals(r.user().getString("userId"))) throw new Fail("只能删除自己的帖子");
            s.posts.remove(p.getIntValue("id"));
            return null;
        });
        s.on("expert/post/publish", r -> {
            JSONObject u = r.user();
            if (r.get("content").isEmpty()) throw new Fail("请填写帖子内容");
            if (r.files.isEmpty()) throw new Fail("请至少上传一张图片");
            JSONObject p = newPost(s, u, "post", r.get("content"), "");
            for (int i = 0; i < r.files.size(); i++) p.getJSONArray("pictures").add(img("post", p.get("id") + "-" + i));
            for (String name : r.get("tags").split(",")) {
                for (Object t : s.seed.getJSONArray("tags")) {
                    if (((JSONObject) t).getString("name").equals(name.trim())) p.getJSONArray("tags").add(((JSONObject) t).get("id"));
                }
            }
            return obj("postId", p.get("id"));
        });
        s.on("expert/groupon/open", r -> {
            JSONObject u = r.user();
            JSONObject k = Catalog.sku(s, r.need("skuId"));
            JSONObject p = newPost(s, u, "groupon", r.get("content").isEmpty() ? "一起来拼团：" + k.getString("name") : r.get("content"), k.getString("id"));
            p.getJSONArray("pictures").add(k.get("image"));
            p.put("endTime", System.currentTimeMillis() + Account.DAY);
            String link = "http://expert.m.example.example/expert/groupon/detail?id=" + p.get("id");
            return obj("status", "1", "postId", p.getString("id"), "skuId", k.get("id"), "url", link, "link", link, "title", k.get("name"),
                    "desc", p.get("content"), "imgUrl", k.get("image"));
        });
        s.on("expert/behavior/share", r -> {
            JSONObject p = post(s, r.need("postId"));
            p.put("shares", p.getIntValue("shares") + 1);
            return obj("behaviorId", p.get("id") + "-" + (r.get("shareUserId").isEmpty() ? "0" : r.get("shareUserId")) + "-" + p.getIntValue("shares"));
        });
        s.on("expert/userhome/get_user_info", r -> profile(s, r.need("userId")));
        s.on("expert/userhome/get_user_posts", r -> tagPosts(s, r, posts(s, p -> "post".equals(p.getString("type")) && p.getString("userId").equals(r.get("postUserId")))));
        s.on("expert/userhome/get_user_collections", r -> tagPosts(s, r, posts(s, p -> p.getJSONArray("collectedBy").contains(r.get("postUserId")))));
        s.on("expert/post/get_all_posts_by_tagid", r -> tagPosts(s, r, posts(s, p -> p.getJSONArray("tags").contains(r.i("tagId", 0)))));
        s.on("expert/post/get_all_posts_by_tagid_order_by_hearts", r -> {
            List<JSONObject> all = posts(s, p -> p.getJSONArray("tags").contains(r.i("tagId", 0)));
            all.sort(Comparator.comparingInt((JSONObject p) -> -p.getJSONArray("praisedBy").size()));
            return tagPosts(s, r, all);
        });
        s.on("epxert/post/groupon/list", r -> {
            JSONArray out = new JSONArray();
            long now = System.currentTimeMillis();
            for (JSONObject p : posts(s, p -> "groupon".equals(p.getString("type")) && p.getString("userId").equals(r.get("userId")))) {
                JSONObject k = Catalog.sku(s, p.getString("skuId"));
                double price = Catalog.price(s, k);
                out.add(obj("id", p.get("id"), "skuId", k.get("id"), "productName", k.get("name"), "content", p.get("content"), "images", p.get("pictures"),
                        "isFinished", now > p.getLongValue("endTime"), "endTime", p.getLongValue("endTime"), "current", now, "grouponPrice", price,
                        "marketPrice", k.getDoubleValue("originalPrice"), "orderCommission", price * s.seed.getDoubleValue("postCommissionRate")));
            }
            return obj("posts", page(out, r.i("page", 1), r.i("pageSize", 10)));
        });
        s.on("message/check_message", r -> {
            int unread = 0;
            for (Object m : r.user().getJSONArray("messages")) unread += ((JSONObject) m).getBooleanValue("read") ? 0 : 1;
            return obj("num", unread);
        });
        s.on("message/mark_read", r -> {
            for (Object m : r.user().getJSONArray("messages")) ((JSONObject) m).put("read", true);
            return null;
        });
        s.on("message/get_user_messages", r -> {
            List<Object> all = new ArrayList<>(r.user().getJSONArray("messages"));
            java.util.Collections.reverse(all);
            return obj("messages", page(all, r.i("page", 1), r.i("pageSize", 10)));
        });
    }

    private static JSONObject post(BackendServer s, String id) {
        JSONObject p = null;
        try {
            p = s.posts.get(Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
        }
        if (p == null) throw new Fail("帖子不存在");
        return p;
    }

    private static JSONObject newPost(BackendServer s, JSONObject u, String type, String content, String skuId) {
        int id = (int) s.nextId();
        JSONObject p = obj("id", id, "userId", u.get("userId"), "content", content, "skuId", skuId, "tags", new JSONArray(), "pictures", new JSONArray(),
                "gmtCreate", System.currentTimeMillis(), "type", type, "readCount", 0, "praisedBy", new JSONArray(), "collectedBy", new JSONArray(),
                "comments", new JSONArray());
        s.posts.put(id, p);
        return p;
    }

    /** Posts matching the filter, newest first. */
    private static List<JSONObject> posts(BackendServer s, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : s.posts.values()) {
            if (filter.test(p)) out.add(p);
        }
        out.sort(Comparator.comparingLong((JSONObject p) -> -p.getLongValue("gmtCreate")));
        return out;
    }

    private static Object tagPosts(BackendServer s, Req r, List<JSONObject> list) {
        JSONArray out = new JSONArray();
        String viewer = r.get("userId");
        for (JSONObject p : list) {
            out.add(obj("id", p.get("id"), "picUrl", picture(p), "content", p.get("content"), "hearts", p.getJSONArray("praisedBy").size(),
                    "commentNum", p.getJSONArray("comments").size(), "isPrize", p.getJSONArray("praisedBy").contains(viewer),
                    "isCollected", p.getJSONArray("collectedBy").contains(viewer)));
        }
        return obj("posts", page(out, r.i("page", 1), r.i("pageSize", 10)));
    }

    private static String picture(JSONObject p) {
        JSONArray pictures = p.getJSONArray("pictures");
        return pictures.isEmpty() ? "" : pictures.getString(0);
    }

    private static JSONArray tags(BackendServer s, JSONObject p) {
        JSONArray out = new JSONArray();
        for (Object t : s.seed.getJSONArray("tags")) {
            if (p.getJSONArray("tags").contains(((JSONObject) t).get("id"))) out.add(t);
        }
        return out;
    }

    /** An expert's or a user's public profile, as PostUserVo / UserInfoEvent read it. */
    static JSONObject profile(BackendServer s, String userId) {
        for (Object o : s.seed.getJSONArray("experts")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("userId").equals(userId)) {
                return obj("userId", userId, "userNick", e.get("nick"), "userImage", img("avatar", userId), "isVip", e.get("isVip"),
                        "rankTitle", e.get("rankTitle"), "level", e.get("level"), "levelPoint", e.get("levelPoint"), "levelTitle", e.get("levelTitle"),
                        "totalCommission", "0.00", "yestodayCommission", "0.00");
            }
        }
        JSONObject u = s.findUser(userId);
        if (u == null) throw new Fail("用户不存在");
        int count = posts(s, p -> p.getString("userId").equals(u.getString("userId"))).size();
        JSONObject c = u.getJSONObject("commission");
        return obj("userId", u.get("userId"), "userNick", u.get("nick"), "userImage", u.get("avatar"), "isVip", 0, "rankTitle", "",
                "level", 1 + count / 5, "levelPoint", count * 10, "levelTitle", count >= 5 ? "达人" : "新人",
                "totalCommission", Account.money(c.getDoubleValue("accumulated")), "yestodayCommission", "0.00");
    }

    private static void message(BackendServer s, String toUserId, JSONObject from, String type, String text, String commentId, String replyId, JSONObject p) {
        JSONObject to = s.users.get(toUserId);
        if (to == null || to == from) return;
        to.getJSONArray("messages").add(obj("type", type, "senderId", from.get("userId"), "senderNick", from.get("nick"), "senderImage", from.get("avatar"),
                "gmtCreate", System.currentTimeMillis(), "read", false, "content", obj("content", text, "commentId", commentId, "replyCommentId", replyId,
                        "postId", p.getIntValue("id"), "postType", "groupon".equals(p.getString("type")) ? 1 : 0,
                        "skuId", p.getString("skuId").isEmpty() ? 0 : p.getIntValue("skuId"), "picUrl", picture(p))));
    }
}
