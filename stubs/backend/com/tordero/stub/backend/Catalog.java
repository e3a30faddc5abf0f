// Part of the stand-in for the app's HTTP backend (test code only): catalogue, search, home page, product detail, trials and banners.
package com.tordero.stub.backend;

import static com.tordero.stub.backend.BackendServer.img;
import static com.tordero.stub.backend.BackendServer.num;
import static com.tordero.stub.backend.BackendServer.obj;
import static com.tordero.stub.backend.BackendServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordero.stub.backend.BackendServer.Fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Catalog {

    static void routes(final BackendServer s) {
        for (Object p : s.seed.getJSONArray("products")) {
            JSONObject spu = (JSONObject) p;
            for (Object k : spu.getJSONArray("skus")) {
                JSONObject sku = (JSONObject) k;
                for (String f : new String[]{"spuId", "zhName", "enName", "brand", "cate", "effects", "isHaitao", "delayDeliveryDate", "salesVolume", "description"}) {
                    sku.put(f, spu.get(f));
                }
                sku.put("name", spu.getString("zhName") + " " + sku.getString("volume") + sku.getString("unit")
                        + (sku.containsKey("color") ? " " + sku.getString("color") : ""));
                sku.put("image", img("sku", sku.getString("id")));
                s.skus.put(sku.getString("id"), sku);
            }
        }
        final JSONObject banners = s.seed.getJSONObject("banners");

        s.on("search/getAllCates", r -> s.seed.getJSONArray("categories"));
        s.on("search/getAllEffects", r -> s.seed.getJSONArray("effects"));
        s.on("search/getAllBrands", r -> obj("brandVOList", brands(s, false)));
        s.on("search/getHotBrand", r -> brands(s, true));
        s.on("individuation/brands", r -> brands(s, false));
        s.on("search/getPageBanner", r -> banners.getJSONArray("category"));
        s.on("home/getFlashImages", r -> banners.getJSONArray("flash"));
        s.on("get/atmosphereImage", r -> banners.getJSONObject("atmosphere"));
        s.on("get/HotFileVersion", r -> obj("hotfileUrl", s.seed.getString("hotfileUrl")));
        s.on("individuation/activity", r -> banners.getJSONObject("activity"));
        s.on("trade/success/hint", r -> banners.getJSONObject("cartHint"));
        s.on("update/getCurrentVersion", r -> {
            JSONObject v = s.seed.getJSONObject("version");
            return obj("linkPath", v.get("linkPath"), "isAvailable", String.valueOf(!olderThan(r.get("clientVersion"), v.getString("latest"))));
        });
        s.on("expert/get_home_banner_info", r -> obj("headBanner", banners.get("expert"), "homeTags", s.seed.get("tags")));
        s.on("get_tags_by_type", r -> {
            JSONArray tags = new JSONArray();
            for (Object t : s.seed.getJSONArray("tags")) {
                if (((JSONObject) t).getIntValue("type") == r.i("type", 0)) tags.add(t);
            }
            return obj("tags", tags);
        });
        s.on("individuation/allQuestions", r -> {
            JSONArray out = new JSONArray();
            for (Object q : s.seed.getJSONArray("questions")) {
                JSONObject v = (JSONObject) ((JSONObject) q).clone();
                JSONArray answers = new JSONArray();
                for (Object a : v.getJSONArray("answers")) answers.add(obj("id", ((JSONObject) a).get("id"), "questionId", v.get("id"), "content", ((JSONObject) a).get("content")));
                v.remove("answers");
                v.put("answerModules", answers);
                v.put("baseSkinAttributeVos", answers);
                out.add(v);
            }
            return out;
        });
        s.on("", r -> {
            JSONArray flash = new JSONArray();
            for (Object o : s.seed.getJSONArray("seckill")) flash.add(flash(s, (JSONObject) o));
            JSONArray haitao = new JSONArray();
            for (JSONObject k : s.skus.values()) {
                if (k.getBooleanValue("isHaitao")) haitao.add(obj("id", k.get("id"), "zhName", k.get("name"), "image", k.get("image"), "price", num(price(s, k)), "flagIcon", ""));
            }
            return obj("activityBannerList", banners.get("home"), "fixedBannerList", banners.get("fixed"),
                    "haitaoInfoMap", obj("haitaoProducts", haitao, "haitaoChannelURL", "http://m.store.example/haitao.html"),
                    "flashBuyMap", obj("differMills", saleLeft(s), "flashBuyList", flash),
                    "selectedActivityList", banners.get("selected"), "bestSellerBannerList", banners.get("bestSeller"));
        });
        s.on("groupon/list", r -> {
            JSONArray flash = new JSONArray();
            for (Object o : s.seed.getJSONArray("seckill")) flash.add(flash(s, (JSONObject) o));
            return obj("topBannerList", banners.get("home"), "grouponList", page(specials(s), r.i("page", 1), 10),
                    "flashGrouponMap", obj("differMills", saleLeft(s), "flashGroupons", flash));
        });
        s.on("feedBack/groupon/list", r -> page(specials(s), 1, r.i("showNum", 10)));
        s.on("home/bestsellerlist", r -> {
            List<JSONObject> all = new ArrayList<>(s.skus.values());
            all.sort(Comparator.comparingInt((JSONObject k) -> -k.getIntValue("salesVolume")));
            JSONArray out = new JSONArray();
            for (JSONObject k : all) {
                out.add(obj("imgPath", k.get("image"), "itemName", k.get("name"), "soldNum", k.getString("salesVolume"),
                        "price", num(price(s, k)), "linkUrl", "/sku/" + k.get("id") + ".html"));
            }
            return page(out, r.i("pageNo", 1), 10);
        });
        s.on("individuation/floor", r -> {
            JSONArray out = new JSONArray();
            JSONObject u = s.findUser(r.get("userId"));
            JSONArray floor = s.seed.getJSONObject("floors").getJSONArray(r.get("cateName"));
            for (JSONObject k : s.skus.values()) {
                if (floor == null || !floor.contains(k.getString("id"))) continue;
                out.add(obj("isHot", k.getIntValue("salesVolume") >= 200, "isNew", false,
                        "isUserBuyed", u != null && Trade.bought(s, u, k.getString("id")),
                        "propMap", obj("effect", String.join(",", k.getJSONArray("effects").toJavaList(String.class))),
                        "skuVo", obj("id", k.get("id"), "name", k.get("name"), "brandEnName", brand(s, k).get("enName"),
                                "image", k.get("image"), "price", num(price(s, k)))));
            }
            return out;
        });
        s.on("search/sug", r -> {
            String kw = r.get("keyword");
            JSONArray out = new JSONArray();
            List<String> words = new ArrayList<>();
            for (JSONObject k : s.skus.values()) {
                for (String w : new String[]{k.getString("zhName"), k.getString("brand"), k.getString("cate")}) {
                    if (!kw.isEmpty() && w.contains(kw) && !words.contains(w)) words.add(w);
                }
            }
            for (String w : words) out.add(obj("word", w, "amount", (long) search(s, w, "", "").size()));
            return out;
        });
        s.on("search", r -> {
            String q = r.get("q");
            List<JSONObject> found = search(s, r.get("keyword"), q.contains(":") ? q.substring(0, q.indexOf(':')) : "",
                    q.contains(":") ? q.substring(q.indexOf(':') + 1) : "");
            if ("1".equals(r.get("stock"))) found.removeIf(k -> k.getIntValue("inventory") <= 0);
            String sort = r.get("sort");
            if (sort.startsWith("price")) found.sort(Comparator.comparingDouble((JSONObject k) -> price(s, k)));
            if (sort.startsWith("salesVolume")) found.sort(Comparator.comparingInt((JSONObject k) -> k.getIntValue("salesVolume")));
            if (sort.endsWith("desc")) java.util.Collections.reverse(found);
            JSONArray items = new JSONArray();
            for (JSONObject k : found) {
                JSONObject b = brand(s, k);
                items.add(obj("spuId", k.get("spuId"), "id", k.get("id"), "name", k.get("name"), "brandZhName", b.get("zhName"),
                        "brandEnName", b.get("enName"), "brandImage", img("brand", b.get("pathName")), "brandPathName", b.get("pathName"),
                        "salesVolume", k.getString("salesVolume"), "price", num(price(s, k)),
                        "originalPrice", k.getString("originalPrice"), "image", k.get("image"), "isHaitao", k.getBooleanValue("isHaitao"),
                        "discount", discount(s, k), "trialPack", trial(s, k.getString("id")) != null, "triable", trial(s, k.getString("id")) != null,
                        "searchable", true, "inventory", k.getString("inventory"), "isGroupon", special(s, k.getString("id")) != null, "isApp", false));
            }
            return obj("keyword", r.get("keyword"), "totalNum", items.size(), "totalPages", (items.size() + 19) / 20,
                    "resultingSkus", page(items, r.i("page", 1), 20));
        });
        s.on("<sku>.html", r -> {
            JSONObject k = sku(s, r.path.replaceAll(".*?(\\d+)\\.html$", "$1"));
            String id = k.getString("id");
            JSONObject u = s.findUser(r.get("userId"));
            long now = System.currentTimeMillis();
            JSONObject result = obj("detailedSkuMap", detail(s, k), "commentList", comments(s, k), "commentNum", String.valueOf(comments(s, k).size()),
                    "recommendSkuList", recommend(s, k), "detailInfoMap", obj("spuId", k.get("spuId")), "currentTimeMillis", now,
                    "tryStatus", u != null && Account.gift(u, id) != null ? "1" : "",
                    "currentCommission", u == null ? 0 : u.getJSONObject("commission").getDoubleValue("alive"));
            result.getJSONObject("detailedSkuMap").put("tryStatus", result.get("tryStatus"));
            if (special(s, id) != null) result.put("grouponSkuMap", detail(s, k));
            JSONObject kill = seckill(s, id);
            if (kill != null) {
                long start = s.started + kill.getLongValue("startOffsetMinutes") * 60000;
                long end = start + kill.getLongValue("durationMinutes") * 60000;
                result.putAll(obj("isSeckill", true, "startDateMillis", start, "endDateMillis", end, "differMills", now < start ? start - now : end - now));
            }
            if (s.seed.getJSONArray("eightBank").contains(id)) {
                result.putAll(obj("isEightBank", true, "eightSkuMap", detail(s, k), "eightBankStartDate", s.started,
                        "eightBankEndDate", s.started + 30L * 86400000, "eightBankCurrentTime", now, "eightBankDiffer", s.started + 30L * 86400000 - now));
            }
            return result;
        });
        s.on("sku/descDetail", r -> {
            JSONObject k = sku(s, r.get("").isEmpty() ? r.get("skuId") : r.get(""));
            JSONObject spu = null;
            for (Object p : s.seed.getJSONArray("products")) {
                if (((JSONObject) p).getString("spuId").equals(k.getString("spuId"))) spu = (JSONObject) p;
            }
            JSONObject info = new JSONObject(true);
            info.put("品牌", k.get("brand"));
            info.put("规格", k.getString("volume") + k.getString("unit"));
            info.putAll(spu.getJSONObject("specs"));
            return obj("introduction", spu.get("introduction"), "detailInfoMap", info,
                    "packageImages", JSONArray.parseArray("[\"" + img("package", k.get("id")) + "\"]"));
        });
        s.on("try/list", r -> {
            JSONArray list = new JSONArray();
            for (Object o : s.seed.getJSONArray("trials")) {
                JSONObject k = sku(s, ((JSONObject) o).getString("skuId"));
                list.add(obj("skuName", k.get("name"), "needPoint", ((JSONObject) o).getString("needPoint"), "picUrl", k.get("image"),
                        "linkUrl", "/sku/" + k.get("id") + ".html"));
            }
            return obj("skuList", list, "topBannerPicUrl", banners.get("trialTop"));
        });
        s.on("api/sku/gift/join", r -> {
            JSONObject gift = gift(s, sku(s, r.need("skuId")).getString("id"));
            if (gift == null) throw new Fail("该商品暂无赠品");
            return gift;
        });
        s.on("gift/daily/getBanner", r -> {
            JSONArray list = new JSONArray();
            for (Object o : s.seed.getJSONArray("trials")) {
                JSONObject k = sku(s, ((JSONObject) o).getString("skuId"));
                list.add(obj("id", k.get("id"), "name", k.get("name"), "image", k.get("image"),
                        "price", ((JSONObject) o).getString("needPoint"), "originalPrice", k.getString("originalPrice")));
            }
            JSONObject u = s.findUser(r.get("userId"));
            return obj("skuIdList", list, "activityBannerList", banners.get("integral"),
                    "allowedTimes", s.seed.getJSONObject("dailyDraw").getIntValue("allowedTimes"),
                    "userJoinedTimes", u == null ? 0 : Account.drawsToday(u));
        });
    }

    static JSONObject sku(BackendServer s, String id) {
        JSONObject k = s.skus.get(id);
        if (k == null) throw new Fail("商品不存在");
        return k;
    }

    static JSONObject brand(BackendServer s, JSONObject sku) {
        for (Object b : s.seed.getJSONArray("brands")) {
            if (((JSONObject) b).getString("zhName").equals(sku.getString("brand"))) return (JSONObject) b;
        }
        return new JSONObject();
    }

    static JSONObject special(BackendServer s, String skuId) {
        for (Object o : s.seed.getJSONArray("specials")) {
            if (((JSONObject) o).getString("skuId").equals(skuId)) return (JSONObject) o;
        }
        return null;
    }

    static JSONObject trial(BackendServer s, String skuId) {
        for (Object o : s.seed.getJSONArray("trials")) {
            if (((JSONObject) o).getString("skuId").equals(skuId)) return (JSONObject) o;
        }
        return null;
    }

    /** The seckill entry of the sku while its sale is on, else null. */
    static JSONObject seckill(BackendServer s, String skuId) {
        for (Object o : s.seed.getJSONArray("seckill")) {
            JSONObject kill = (JSONObject) o;
            long start = s.started + kill.getLongValue("startOffsetMinutes") * 60000;
            long now = System.currentTimeMillis();
            if (kill.getString("skuId").equals(skuId) && now < start + kill.getLongValue("durationMinutes") * 60000) return kill;
        }
        return null;
    }

    /** The price a buyer pays now: the running seckill price, else the special price, else the sku price. */
    static double price(BackendServer s, JSONObject sku) {
        JSONObject kill = seckill(s, sku.getString("id"));
        if (kill != null && System.currentTimeMillis() >= s.started + kill.getLongValue("startOffsetMinutes") * 60000) {
            return kill.getDoubleValue("price");
        }
        JSONObject special = special(s, sku.getString("id"));
        return special != null ? special.getDoubleValue("price") : sku.getDoubleValue("price");
    }

    /** The coupon gift the product hands out, as the detail page reads it (its id serves gift/coupon/get and income), else null. */
    private static JSONObject gift(BackendServer s, String skuId) {
        Integer id = s.seed.getJSONObject("skuGifts").getInteger(skuId);
        if (id == null) return null;
        JSONObject g = Account.couponGift(s, id);
        return obj("giftId", id, "giftContent", "领" + g.getIntValue("assetsValue") + "元优惠券，满" + g.getIntValue("consumptionLimit") + "可用");
    }

    /** Milliseconds until the last running flash sale ends, as the home page's countdown reads them. */
    private static String saleLeft(BackendServer s) {
        long end = System.currentTimeMillis();
        for (Object o : s.seed.getJSONArray("seckill")) {
            JSONObject kill = (JSONObject) o;
            end = Math.max(end, s.started + (kill.getLongValue("startOffsetMinutes") + kill.getLongValue("durationMinutes")) * 60000);
        }
        return String.valueOf(end - System.currentTimeMillis());
    }

    /** Whether a dotted version ("2.9.2") is older than another; a missing part counts as 0. */
    private static boolean olderThan(String version, String latest) {
        String[] a = version.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D", "")) : 0;
            int y = i < b.length ? Integer.parseInt("0" + b[i].replaceAll("\\D", "")) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    static String discount(BackendServer s, JSONObject sku) {
        return String.format("%.1f", price(s, sku) * 10 / sku.getDoubleValue("originalPrice"));
    }

    private static JSONArray brands(BackendServer s, boolean hotOnly) {
        JSONArray out = new JSONArray();
        for (Object o : s.seed.getJSONArray("brands")) {
            JSONObject b = (JSONObject) o;
            if (hotOnly && !b.getBooleanValue("hot")) continue;
            out.add(obj("zhName", b.get("zhName"), "enName", b.get("enName"), "index", b.get("index"), "zhIndex", b.get("zhIndex"),
                    "image", img("brand", b.get("pathName")), "pathName", b.get("pathName")));
        }
        return out;
    }

    private static List<JSONObject> specials(BackendServer s) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.seed.getJSONArray("specials")) {
            JSONObject sp = (JSONObject) o;
            JSONObject k = sku(s, sp.getString("skuId"));
            out.add(obj("skuId", k.get("id"), "grouponName", sp.get("grouponName"), "description", sp.get("description"),
                    "buyNum", sp.getString("buyNum"), "price", sp.getString("price"), "discount", sp.getString("discount"), "originalImage", k.get("image")));
        }
        return out;
    }

    private static JSONObject flash(BackendServer s, JSONObject kill) {
        JSONObject k = sku(s, kill.getString("skuId"));
        long start = s.started + kill.getLongValue("startOffsetMinutes") * 60000;
        long end = start + kill.getLongValue("durationMinutes") * 60000;
        long now = System.currentTimeMillis();
        String p = kill.getString("price");
        return obj("skuId", k.get("id"), "grouponName", k.get("name"), "description", k.get("description"), "originalImage", k.get("image"),
                "intPrice", p.replaceAll("\\..*", ""), "decimalPrice", p.contains(".") ? p.replaceAll(".*\\.", "") : "00",
                "originalPrice", k.getString("originalPrice"), "discount", discount(s, k), "inventory", k.getString("inventory"),
                "volume", k.get("volume"), "unit", k.get("unit"), "isSuit", "0", "isHaitao", k.getBooleanValue("isHaitao"),
                "startTime", String.valueOf(start), "endTime", String.valueOf(end), "restTime", String.valueOf(Math.max(0, end - now)),
                "buyNum", "0", "isStarted", now >= start, "isEnded", now >= end);
    }

    private static List<JSONObject> search(BackendServer s, String keyword, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject k : s.skus.values()) {
            String all = k.getString("name") + k.getString("enName") + k.getString("brand") + brand(s, k).getString("enName") + k.getString("cate") + k.getString("effects");
            boolean match = keyword.isEmpty() || all.toLowerCase().contains(keyword.toLowerCase());
            if ("cateName".equals(field)) match &= value.equals(k.getString("cate"));
            // The brand lists send "zhName|enName", the bar written as %7C.
            if ("brandZhName".equals(field)) match &= value.replace("%7C", "|").split("\\|")[0].equals(k.getString("brand"));
            if ("effect".equals(field)) match &= k.getJSONArray("effects").contains(value);
            if (match) out.add(k);
        }
        return out;
    }

    private static JSONObject detail(BackendServer s, JSONObject k) {
        String id = k.getString("id");
        JSONObject b = brand(s, k);
        JSONArray specs = new JSONArray();
        for (JSONObject o : s.skus.values()) {
            if (o.getString("spuId").equals(k.getString("spuId"))) {
                specs.add(obj("id", o.get("id"), "volume", o.get("volume"), "unit", o.get("unit"), "color", o.get("color"), "inventory", o.getString("inventory")));
            }
        }
        JSONObject trial = trial(s, id);
        JSONObject gift = gift(s, id);
        int inventory = k.getIntValue("inventory");
        JSONObject d = obj("skuId", id, "spuId", k.get("spuId"), "name", k.get("name"), "spuZhName", k.get("zhName"), "spuEnName", k.get("enName"),
                "description", k.get("description"), "image", k.get("image"), "images", JSONArray.parseArray("[\"" + k.get("image") + "\",\"" + img("sku", id + "-2") + "\"]"),
                "price", num(price(s, k)), "originalPrice", k.getString("originalPrice"), "vipPrice", k.getString("vipPrice"),
                "appPrice", num(price(s, k)), "isAppPrice", false, "discount", discount(s, k), "volume", k.get("volume"), "unit", k.get("unit"),
                "inventory", String.valueOf(inventory), "isNoInventoryProduct", k.getIntValue("delayDeliveryDate") > 0 ? 1 : 0, "buyLimit", k.getIntValue("buyLimit"),
                "buyLimited", k.getString("buyLimit"), "canBuyNum", Math.min(inventory, k.getIntValue("buyLimit")),
                "isHaitao", k.getBooleanValue("isHaitao"), "isGroupon", special(s, id) != null, "isSuit", "0",
                "tagSkuMapList", specs, "commentsNum", String.valueOf(comments(s, k).size()), "delayDeliveryDate", k.getIntValue("delayDeliveryDate"),
                "brandZhName", b.get("zhName"), "brandEnName", b.get("enName"), "brandImage", img("brand", b.get("pathName")),
                "brandIntroduction", b.get("introduction"), "isCosmeticsCate", "1");
        if (trial != null) {
            d.putAll(obj("trialSkuId", id, "trialSkuPointValue", trial.getString("needPoint"), "trialSkuInventory", String.valueOf(inventory)));
        }
        if (gift != null) d.putAll(gift);
        return d;
    }

    private static JSONArray comments(BackendServer s, JSONObject k) {
        JSONArray out = new JSONArray();
        for (Object p : s.seed.getJSONArray("products")) {
            if (((JSONObject) p).getString("spuId").equals(k.getString("spuId"))) {
                for (Object c : ((JSONObject) p).getJSONArray("comments")) {
                    JSONObject v = (JSONObject) ((JSONObject) c).clone();
                    v.put("creatorImage", img("avatar", Math.abs(v.getString("creatorName").hashCode())));
                    JSONArray images = new JSONArray();
                    for (int i = 0; i < v.getIntValue("pictures"); i++) images.add(img("comment", k.getString("spuId") + "-" + out.size() + "-" + i));
                    v.put("images", images);
                    out.add(v);
                }
            }
        }
        return out;
    }

    private static JSONArray recommend(BackendServer s, JSONObject k) {
        JSONArray out = new JSONArray();
        for (JSONObject o : s.skus.values()) {
            if (o != k && o.getString("cate").equals(k.getString("cate"))) {
                out.add(obj("id", o.get("id"), "name", o.get("name"), "image", o.get("image"), "price", num(price(s, o)), "discount", discount(s, o)));
            }
        }
        return out;
    }
}
