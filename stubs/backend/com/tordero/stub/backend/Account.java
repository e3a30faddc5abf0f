// Part of the stand-in for the app's HTTP backend (test code only): users, login, codes, addresses, messages, assets (points, coupons, red packets, balance, commission) and withdrawals.
package com.tordero.stub.backend;

import static com.tordero.stub.backend.BackendServer.img;
import static com.tordero.stub.backend.BackendServer.obj;
import static com.tordero.stub.backend.BackendServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordero.stub.backend.BackendServer.Fail;
import com.tordero.stub.backend.BackendServer.Req;
import com.tordero.stub.backend.BackendServer.Said;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class Account {

    static final long DAY = 86400000L;

    static void routes(final BackendServer s) {
        s.on("user/register", r -> {
            String name = r.need("accountName"), password = r.need("password");
            if (find(s, name) != null) throw new Fail("该账号已注册");
            if (password.length() < 6) throw new Fail("密码至少6位");
            JSONObject u = create(s, name);
            u.put("password", password);
            return obj("userId", u.get("userId"), "userEds", u.get("userEds"));
        });
        s.on("user/android/login", r -> {
            JSONObject u = find(s, r.need("accountName"));
            if (u == null || !r.get("password").equals(u.getString("password"))) throw new Fail("用户名或密码错误");
            return obj("userId", u.get("userId"), "userEds", u.get("userEds"));
        });
        s.on("third/WeChatLogin", r -> {
            String union = r.need("unionid");
            for (JSONObject u : s.users.values()) {
                if (union.equals(u.getString("unionid"))) return obj("userId", u.get("userId"), "userEds", u.get("userEds"));
            }
            JSONObject u = create(s, "wx_" + union);
            u.put("unionid", union);
            return obj("userId", u.get("userId"), "userEds", u.get("userEds"));
        });
        s.on("user/getByStr", r -> {
            JSONObject u = find(s, r.need("userNameOrEmailOrMobile"));
            if (u == null) throw new Fail("用户不存在");
            return userData(u);
        });
        s.on("user/getById", r -> userData(r.user()));
        s.on("user/getVipDetail", r -> {
            JSONObject u = r.user();
            JSONObject level = null;
            for (Object o : s.seed.getJSONArray("vipLevels")) {
                if (u.getDoubleValue("spent") >= ((JSONObject) o).getDoubleValue("exp")) level = (JSONObject) o;
            }
            return obj("level", level.get("level"), "discount", level.get("discount"), "annualExp", String.valueOf(u.getIntValue("spent")),
                    "totalExp", String.valueOf(u.getIntValue("spent")), "gmtStart", time(u.getLongValue("created")), "gmtEnd", time(u.getLongValue("created") + 365 * DAY));
        });
        s.on("user/modifyNickName", r -> {
            String nick = r.need("nickName");
            if (nick.length() > 20) throw new Fail("昵称不能超过20个字");
            r.user().put("nick", nick);
            return null;
        });
        s.on("api/getSMSCheckCode", r -> sms(s, r));
        s.on("api/sendCheckCode", r -> sms(s, r));
        s.on("user/bindMobile", r -> bindTel(s, r.user(), r.need("tel"), r.get("checkCode"), null));
        s.on("user/bindNewMobile", r -> bindTel(s, r.user(), r.need("tel"), r.get("checkCode"), r.get("encryptCheckCode")));
        s.on("user/changePassword", r -> {
            JSONObject u = r.user();
            if (!r.get("oldPassword").equals(u.getString("password"))) throw new Fail("原密码错误");
            if (!r.get("newPassword").equals(r.get("repeatPassword"))) throw new Fail("两次输入的密码不一致");
            if (r.get("newPassword").length() < 6) throw new Fail("密码至少6位");
            u.put("password", r.get("newPassword"));
            return null;
        });
        s.on("api/amendPassWord", r -> {
            if (r.get("newPsw").length() < 6) throw new Fail("密码至少6位");
            r.user().put("password", r.get("newPsw"));
            return obj();
        });
        s.on("retrievepsw/getbindinfo", r -> {
            JSONObject u = find(s, r.need("accountName"));
            if (u == null) throw new Fail("用户不存在");
            if (u.getString("tel").isEmpty()) throw new Fail("该账号未绑定手机，无法找回密码");
            String tel = u.getString("tel");
            return obj("userId", u.get("userId"), "email", u.get("email"), "encrytel", u.get("userEds"),
                    "tel", tel.length() > 7 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel);
        });
        s.on("retrievepsw/sendsmscode", r -> {
            JSONObject u = r.user("u");
            if (!r.get("encrytel").equals(u.getString("userEds"))) throw new Fail("手机信息有误");
            return obj("encrycode", s.issueCode(u.getString("tel")));
        });
        s.on("retrievepsw/resetpwd", r -> {
            JSONObject u = r.user("u");
            s.checkCode(u.getString("tel"), r.get("checkCode"), r.get("encryStr"));
            if (r.get("password").length() < 6) throw new Fail("密码至少6位");
            u.put("password", r.get("password"));
            return null;
        });
        s.on("api/judgeThird", r -> {
            JSONObject u = r.user();
            return obj("phone", u.get("tel"), "type", u.containsKey("unionid") && !u.containsKey("password") ? "1" : "0",
                    "password", u.containsKey("password") ? "1" : "0");
        });
        s.on("thirdBindWeChat", r -> {
            JSONObject u = r.user();
            for (JSONObject o : s.users.values()) {
                if (o != u && r.need("unionid").equals(o.getString("unionid"))) throw new Fail("该微信已绑定其他账号");
            }
            u.put("unionid", r.get("unionid"));
            return null;
        });
        s.on("pushmsg/updatedevice", r -> device(s, r, true));
        s.on("pushmsg/deletedevice", r -> device(s, r, false));
        s.on("user/feedback/insert", r -> {
            JSONObject u = r.user();
            if (r.get("content").isEmpty()) throw new Fail("请填写反馈内容");
            u.getJSONArray("feedbacks").add(obj("content", r.get("content"), "contact", r.get("contact"), "time", System.currentTimeMillis()));
            notice(s, u, "感谢您的反馈，我们会尽快处理：" + r.get("content"));
            return null;
        });
        s.on("individuation/submitSurvey", r -> {
            r.user().put("answers", r.get("answers"));
            return null;
        });
        s.on("individuation/userResponse", r -> r.user().getString("answers"));

        s.on("address/get", r -> obj("addressList", r.user().getJSONArray("addresses")));
        s.on("address/add", r -> {
            JSONObject u = r.user();
            JSONObject a = obj("id", String.valueOf(s.nextId()));
            fillAddress(r, a);
            u.getJSONArray("addresses").add(a);
            if ("true".equals(r.get("isSetDefault")) || u.getJSONArray("addresses").size() == 1) setDefault(u, a.getString("id"));
            return a;
        });
        s.on("address/update", r -> {
            JSONObject u = r.user();
            JSONObject a = address(u, r.need("addressId"));
            fillAddress(r, a);
            if ("true".equals(r.get("isSetDefault"))) setDefault(u, a.getString("id"));
            return a;
        });
        s.on("address/delete", r -> {
            JSONObject u = r.user();
            JSONObject a = address(u, r.need("addressId"));
            u.getJSONArray("addresses").remove(a);
            JSONArray left = u.getJSONArray("addresses");
            if (a.getBooleanValue("isDefault") && !left.isEmpty()) setDefault(u, left.getJSONObject(0).getString("id"));
            return null;
        });
        s.on("address/setDefault", r -> {
            JSONObject u = r.user();
            setDefault(u, address(u, r.need("addressId")).getString("id"));
            return null;
        });

        s.on("msg/android/list.html", r -> {
            List<Object> all = new ArrayList<>(r.user().getJSONArray("notices"));
            Collections.reverse(all);
            return obj("notifyJsonList", page(all, r.i("page", 1), 10));
        });
        s.on("msg/delete", r -> {
            if (!r.user().getJSONArray("notices").removeIf(n -> ((JSONObject) n).getString("id").equals(r.get("notifyId")))) {
                throw new Fail("消息不存在");
            }
            return null;
        });

        s.on("assets/countMemberPoint", r -> {
            JSONObject u = r.user();
            return obj("balanceCount", u.getDoubleValue("balance"), "commissionCount", u.getJSONObject("commission").getDoubleValue("alive"),
                    "couponCount", String.valueOf(usable(u, "coupons", Double.MAX_VALUE).size()),
                    "redpacketCount", String.valueOf(usable(u, "redPackets", Double.MAX_VALUE).size()), "memberCount", u.getString("point"));
        });
        s.on("assets/countBalance", r -> obj("balanceCount", r.user().getDoubleValue("balance")));
        s.on("assets/getUserRedPackets", r -> {
            JSONObject u = r.user();
            return obj("redPacketEnable", view(usable(u, "redPackets", Double.MAX_VALUE), "可使用"), "redPacketOverdue", view(expired(u, "redPackets"), "已过期"),
                    "redPacketDisable", view(used(u, "redPackets"), "已使用"));
        });
        s.on("assets/getCouponsByUser", r -> {
            JSONObject u = r.user();
            return obj("couponEnable", view(usable(u, "coupons", Double.MAX_VALUE), "未使用"), "couponOverdue", view(expired(u, "coupons"), "已过期"),
                    "couponDisable", view(used(u, "coupons"), "已使用"));
        });
        s.on("trade/confirm", r -> {
            JSONObject u = r.user();
            double total = r.d("totalPrice");
            List<JSONObject> enable = usable(u, "coupons", total);
            List<JSONObject> disable = usable(u, "coupons", Double.MAX_VALUE);
            disable.removeAll(enable);
            return obj("couponEnable", view(enable, "可用"), "couponDisable", view(disable, "不可用"), "couponOverdue", view(expired(u, "coupons"), "已过期"));
        });
        s.on("assets/getUsable", r -> {
            JSONObject u = r.user();
            double total = r.d("totalPrice");
            List<JSONObject> coupons = usable(u, "coupons", total), packets = usable(u, "redPackets", total);
            return obj("coupon", coupons.isEmpty() ? null : view(coupons, "可用").get(0), "redPacket", packets.isEmpty() ? null : view(packets, "可用").get(0),
                    "commission", u.getJSONObject("commission").getDoubleValue("alive"), "memberPoint", u.getIntValue("point"));
        });
        s.on("assets/getUserGifts", r -> obj("giftVOList", r.user().getJSONArray("gifts")));
        s.on("gift/coupon/get", r -> {
            JSONObject g = couponGift(s, r.i("giftId", 0));
            JSONObject u = s.findUser(r.get("userId"));
            return obj("code", couponState(g, u), "assetsValue", g.getIntValue("assetsValue"), "consumptionLimit", g.getIntValue("consumptionLimit"),
                    "utend", "有效期" + g.getIntValue("validDays") + "天", "url", "http://m.store.example/coupon/" + g.get("giftId"));
        });
        s.on("gift/coupon/income", r -> {
            JSONObject u = r.user();
            JSONObject g = couponGift(s, r.i("giftId", 0));
            int code = couponState(g, u);
            if (code == 0) {
                g.put("stock", g.getIntValue("stock") - 1);
                grant(s, u, "coupons", g.getIntValue("assetsValue") + "元优惠券", g.getDoubleValue("assetsValue"), g.getDoubleValue("consumptionLimit"),
                        g.getIntValue("validDays"), "gift" + g.get("giftId"));
            }
            return obj("code", code);
        });
        s.on("gift/daily", r -> {
            JSONObject u = r.user();
            JSONObject draw = s.seed.getJSONObject("dailyDraw");
            if (drawsToday(u) >= draw.getIntValue("allowedTimes")) throw new Fail("今天的抽奖机会已用完");
            JSONArray prizes = draw.getJSONArray("prizes");
            JSONObject prize = prizes.getJSONObject(u.getJSONArray("draws").size() % prizes.size());
            u.getJSONArray("draws").add(System.currentTimeMillis());
            double value = prize.getDoubleValue("assetsValue");
            String type = prize.getString("typeId");
            if (type.equals("1") || type.equals("8")) u.put("point", u.getIntValue("point") + (int) value);
            if (type.equals("3")) grant(s, u, "coupons", (int) value + "元优惠券", value, prize.getDoubleValue("consumptionLimit"), 7, "每日抽奖");
            if (type.equals("4")) grant(s, u, "redPackets", (int) value + "元红包", value, 0, 7, "每日抽奖");
            return obj("typeId", type, "assetsValue", prize.getString("assetsValue"), "consumptionLimit", prize.getString("consumptionLimit"));
        });
        s.on("try/check", r -> {
            JSONObject u = r.user();
            JSONObject k = Catalog.sku(s, r.need("skuId"));
            JSONObject trial = Catalog.trial(s, k.getString("id"));
            if (trial == null) throw new Fail("该商品不参加试用");
            if (gift(u, k.getString("id")) != null) throw new Fail("您已申请过该试用");
            if (u.getIntValue("point") < trial.getIntValue("needPoint")) throw new Fail("积分不足");
            if (k.getIntValue("inventory") <= 0) throw new Fail("试用装已领完");
            JSONObject a = defaultAddress(u);
            if (a == null) throw new Fail("请先添加收货地址");
            u.put("point", u.getIntValue("point") - trial.getIntValue("needPoint"));
            k.put("inventory", k.getIntValue("inventory") - 1);
            u.getJSONArray("gifts").add(obj("skuId", k.get("id"), "skuName", k.get("name"), "imageUrl", k.get("image"), "exchangeTime", time(System.currentTimeMillis()),
                    "isDeliverd", "0", "address", a.getString("prov") + a.getString("city") + a.getString("area") + a.getString("address")));
            return null;
        });

        s.on("assets/getAllBalance", r -> {
            List<Object> all = new ArrayList<>(r.user().getJSONArray("balanceRecords"));
            Collections.reverse(all);
            return page(all, r.i("page", 1), 20);
        });
        s.on("getRechargeActivity", r -> s.seed.getJSONObject("recharge"));
        s.on("user/checkTelephone", r -> {
            if (r.user().getString("tel").isEmpty()) throw new Fail("请先绑定手机号");
            return null;
        });

        s.on("api/reward/send_phone_code", r -> {
            r.user();
            return obj("ecode", s.issueCode(r.need("phone")));
        });
        s.on("api/reward/phone/binding", r -> {
            JSONObject u = r.user();
            s.checkCode(r.need("phone"), r.get("ecode"), r.get("encryptEcode"));
            u.put("rewardPhone", r.get("phone"));
            return null;
        });
        s.on("api/reward/getAccount", r -> {
            JSONObject u = r.user();
            return obj("userPhone", u.get("rewardPhone"), "aliAccount", u.get("aliAccount"), "aliAccountName", u.get("aliAccountName"));
        });
        s.on("api/reward/get_alipay", r -> {
            JSONObject u = r.user();
            if (u.getString("aliAccount") == null) throw new Fail("未绑定支付宝");
            return obj("aliAccount", u.get("aliAccount"), "aliAccountName", u.get("aliAccountName"));
        });
        s.on("api/reward/account/binding", r -> {
            JSONObject u = r.user();
            u.put("aliAccount", r.need("aliAccount"));
            u.put("aliAccountName", r.need("aliAccountName"));
            return null;
        });
        s.on("api/reward/get_nowday_withdraw_record", r -> obj("widthdraw", withdrawnToday(r.user()) ? "今天已提现，每天只能提现一次" : ""));
        s.on("api/reward/add_widthdraw_record", r -> {
            JSONObject u = r.user();
            JSONObject c = u.getJSONObject("commission");
            double cash = r.d("cash");
            if (withdrawnToday(u)) throw new Fail("每天只能提现一次");
            if (cash <= 0 || cash > c.getDoubleValue("alive")) throw new Fail("可提现金额不足");
            s.checkCode(r.need("phone"), r.get("ecode"), r.get("encryptEcode"));
            u.put("aliAccount", r.need("aliAccount"));
            u.put("aliAccountName", r.need("aliAccountName"));
            c.put("alive", c.getDoubleValue("alive") - cash);
            c.put("frozen", c.getDoubleValue("frozen") + cash);
            long now = System.currentTimeMillis();
            u.getJSONArray("withdraws").add(obj("amount", String.valueOf(cash), "status", 0, "gmtCreate", now, "gmtModified", now));
            return null;
        });
        s.on("api/reward/get_withdraw_record", r -> {
            List<Object> all = new ArrayList<>(r.user().getJSONArray("withdraws"));
            Collections.reverse(all);
            return obj("widthdrawList", page(all, r.i("page", 1), 20));
        });
        s.on("api/commission/count", r -> {
            JSONObject u = r.user();
            JSONObject c = u.getJSONObject("commission");
            double yesterday = 0;
            long today = System.currentTimeMillis() / DAY * DAY;
            for (Object o : u.getJSONArray("commissionLog")) {
                long t = ((JSONObject) o).getLongValue("time");
                if (t >= today - DAY && t < today) yesterday += ((JSONObject) o).getDoubleValue("cash");
            }
            return obj("commissionCountVO", obj("userId", u.getIntValue("userId"), "aliveCommission", money(c.getDoubleValue("alive")),
                    "frozenCommission", money(c.getDoubleValue("frozen")), "accumulatedCommission", money(c.getDoubleValue("accumulated")),
                    "yesterdayCommission", money(yesterday)));
        });
        s.on("api/commission/record", r -> {
            JSONObject u = r.user();
            JSONObject days = new JSONObject(true);
            for (Object o : u.getJSONArray("commissionLog")) {
                JSONObject e = (JSONObject) o;
                String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(e.getLongValue("time")));
                JSONObject d = days.containsKey(day) ? days.getJSONObject(day) : obj("time", day, "produceOrderCash", 0f, "produceOrderCount", 0);
                d.put("produceOrderCash", d.getFloatValue("produceOrderCash") + e.getFloatValue("cash"));
                d.put("produceOrderCount", d.getIntValue("produceOrderCount") + 1);
                days.put(day, d);
            }
            List<Object> all = new ArrayList<>(days.values());
            Collections.reverse(all);
            return obj("pageMapObj", obj("page", r.i("page", 1), "totalPage", (all.size() + 19) / 20,
                    "commissionDetailPage", Collections.singletonList(obj("display", "0", "copyWriter", ""))), "commissionDetailVOs", page(all, r.i("page", 1), 20));
        });
    }

    static JSONObject find(BackendServer s, String name) {
        for (JSONObject u : s.users.values()) {
            if (name.equals(u.getString("loginName")) || name.equals(u.getString("tel")) || name.equals(u.getString("email"))) return u;
        }
        return null;
    }

    private static JSONObject create(BackendServer s, String name) {
        String id = String.valueOf(10000 + s.nextId());
        boolean tel = name.matches("1\\d{10}");
        JSONObject u = obj("userId", id, "userEds", "eds" + Long.toHexString(id.hashCode() * 31L + System.nanoTime()), "loginName", name,
                "tel", tel ? name : "", "email", name.contains("@") ? name : "", "nick", tel ? name.substring(0, 3) + "****" + name.substring(7) : name,
                "avatar", img("avatar", id), "point", 0, "balance", 0.0, "spent", 0.0, "answers", "", "created", System.currentTimeMillis(),
                "commission", obj("alive", 0.0, "frozen", 0.0, "accumulated", 0.0));
        for (String list : new String[]{"coupons", "redPackets", "addresses", "cart", "notices", "messages", "gifts", "draws", "collections",
                "praised", "withdraws", "balanceRecords", "devices", "feedbacks", "commissionLog"}) {
            u.put(list, new JSONArray());
        }
        s.users.put(id, u);
        JSONObject gift = s.seed.getJSONObject("newUserRedPacket");
        grant(s, u, "redPackets", gift.getString("name"), gift.getDoubleValue("discountPrice"), 0, gift.getIntValue("validDays"), "新人礼");
        notice(s, u, "欢迎加入，新人红包已放入您的账户。");
        return u;
    }

    private static JSONObject userData(JSONObject u) {
        return obj("userId", u.get("userId"), "userEds", u.get("userEds"), "username", u.get("loginName"), "loginName", u.get("loginName"),
                "nick", u.get("nick"), "avatar", u.get("avatar"), "tel", u.get("tel"), "point", u.getString("point"), "userSkin", u.get("answers"),
                "notShow", "0", "isQuestionClick", u.getString("answers").isEmpty() ? "0" : "1", "isFirstIn", "0");
    }

    private static Object sms(BackendServer s, Req r) {
        String tel = r.need("tel");
        if (!tel.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        String token = s.issueCode(tel);
        return new Said("验证码已发送", obj("SMSCode", s.lastCode(tel), "SMSCheckCode", token));
    }

    private static Object bindTel(BackendServer s, JSONObject u, String tel, String code, String token) {
        JSONObject other = find(s, tel);
        if (other != null && other != u) throw new Fail("该手机号已被其他账号绑定");
        s.checkCode(tel, code, token);
        u.put("tel", tel);
        return null;
    }

    private static Object device(BackendServer s, Req r, boolean add) {
        JSONObject u = s.findUser(r.get("userId"));
        if (u != null) {
            u.getJSONArray("devices").remove(r.get("deviceToken"));
            if (add) u.getJSONArray("devices").add(r.get("deviceToken"));
        }
        return null;
    }

    static void notice(BackendServer s, JSONObject u, String text) {
        u.getJSONArray("notices").add(obj("id", String.valueOf(s.nextId()), "previewText", text, "sender", obj("nick", "系统消息"),
                "sendTime", time(System.currentTimeMillis())));
    }

    private static void fillAddress(Req r, JSONObject a) {
        a.putAll(obj("fullName", r.need("name"), "mobilePhone", r.need("tel"), "prov", r.need("province"), "city", r.get("city"),
                "area", r.get("dist"), "address", r.need("detailAddress"), "identityCardId", r.get("cardId")));
        a.putIfAbsent("isDefault", false);
    }

    static JSONObject address(JSONObject u, String id) {
        for (Object o : u.getJSONArray("addresses")) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        throw new Fail("收货地址不存在");
    }

    static JSONObject defaultAddress(JSONObject u) {
        for (Object o : u.getJSONArray("addresses")) {
            if (((JSONObject) o).getBooleanValue("isDefault")) return (JSONObject) o;
        }
        return null;
    }

    private static void setDefault(JSONObject u, String id) {
        for (Object o : u.getJSONArray("addresses")) ((JSONObject) o).put("isDefault", ((JSONObject) o).getString("id").equals(id));
    }

    static JSONObject gift(JSONObject u, String skuId) {
        for (Object o : u.getJSONArray("gifts")) {
            if (((JSONObject) o).getString("skuId").equals(skuId)) return (JSONObject) o;
        }
        return null;
    }

    static int drawsToday(JSONObject u) {
        int n = 0;
        for (Object t : u.getJSONArray("draws")) n += ((Number) t).longValue() / DAY == System.currentTimeMillis() / DAY ? 1 : 0;
        return n;
    }

    private static boolean withdrawnToday(JSONObject u) {
        for (Object o : u.getJSONArray("withdraws")) {
            if (((JSONObject) o).getLongValue("gmtCreate") / DAY == System.currentTimeMillis() / DAY) return true;
        }
        return false;
    }

    static JSONObject couponGift(BackendServer s, int giftId) {
        for (Object o : s.seed.getJSONArray("couponGifts")) {
            if (((JSONObject) o).getIntValue("giftId") == giftId) return (JSONObject) o;
        }
        throw new Fail("优惠券不存在");
    }

    /** 0 can be taken, 2 already taken by this user, 3 none left. */
    private static int couponState(JSONObject gift, JSONObject u) {
        if (u != null) {
            for (Object o : u.getJSONArray("coupons")) {
                if (("gift" + gift.get("giftId")).equals(((JSONObject) o).getString("source"))) return 2;
            }
        }
        return gift.getIntValue("stock") <= 0 ? 3 : 0;
    }

    /** Gives the user a coupon or red packet (kind "coupons" / "redPackets"). */
    static void grant(BackendServer s, JSONObject u, String kind, String name, double value, double limit, int days, String source) {
        long now = System.currentTimeMillis();
        u.getJSONArray(kind).add(obj("id", String.valueOf(s.nextId()), "name", name, "discountPrice", value, "consumptionLimit", limit,
                "start", now, "end", now + days * DAY, "source", source));
    }

    /** The user's unused, unexpired coupons or red packets whose spending limit total reaches. */
    static List<JSONObject> usable(JSONObject u, String kind, double total) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : u.getJSONArray(kind)) {
            JSONObject c = (JSONObject) o;
            if (c.get("usedBy") == null && c.getLongValue("end") > System.currentTimeMillis() && c.getDoubleValue("consumptionLimit") <= total) out.add(c);
        }
        return out;
    }

    private static List<JSONObject> expired(JSONObject u, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : u.getJSONArray(kind)) {
            JSONObject c = (JSONObject) o;
            if (c.get("usedBy") == null && c.getLongValue("end") <= System.currentTimeMillis()) out.add(c);
        }
        return out;
    }

    private static List<JSONObject> used(JSONObject u, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : u.getJSONArray(kind)) {
            if (((JSONObject) o).get("usedBy") != null) out.add((JSONObject) o);
        }
        return out;
    }

    /** Coupons / red packets as the app's RedBagVo reads them, with the status text the screen listing them shows. */
    static JSONArray view(List<JSONObject> list, String status) {
        boolean valid = status.matches("可用|可使用|未使用");
        JSONArray out = new JSONArray();
        for (JSONObject c : list) {
            out.add(obj("id", c.get("id"), "name", c.get("name"), "discountPrice", money(c.getDoubleValue("discountPrice")),
                    "consumptionLimit", money(c.getDoubleValue("consumptionLimit")), "startTime", time(c.getLongValue("start")),
                    "endTime", time(c.getLongValue("end")), "isValidNow", valid, "isValidContent", status,
                    "limits", c.getDoubleValue("consumptionLimit") > 0 ? "满" + money(c.getDoubleValue("consumptionLimit")) + "可用" : "无门槛",
                    "limitsType", "0", "exchangeRate", "1", "source", c.get("source"), "isApp", false, "isAppPlatform", false, "isSelect", false));
        }
        return out;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }
}
