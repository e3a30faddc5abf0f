// Part of the stand-in for the app's HTTP backend (test code only): cart, orders, payment (always unpaid until a test marks it paid), recharge, Meilibao and refunds.
package com.tordero.stub.backend;

import static com.tordero.stub.backend.Account.money;
import static com.tordero.stub.backend.Account.time;
import static com.tordero.stub.backend.BackendServer.obj;
import static com.tordero.stub.backend.BackendServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordero.stub.backend.BackendServer.Fail;
import com.tordero.stub.backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class Trade {

    static final int WAIT_PAY = 21, WAIT_DELIVER = 22, DELIVERING = 23, DONE = 20, REFUNDING = 24, REFUND_CLOSED = 25;

    static void routes(final BackendServer s) {
        s.on("trade/addCartSku", r -> addToCart(s, r.user(), r.need("skuId"), r.i("quantity", 1), null));
        s.on("api/userrecord/add_shopping_car", r -> addToCart(s, r.user(), r.need("skuId"), 1, r.get("postId")));
        s.on("trade/updateCartSku", r -> {
            JSONObject line = line(r.user(), r.need("skuId"));
            if (line == null) throw new Fail("购物车中没有该商品");
            int q = r.i("quantity", 1);
            if (q < 1) throw new Fail("数量至少为1");
            checkStock(s, line.getString("skuId"), q);
            line.put("quantity", q);
            return null;
        });
        s.on("trade/deleteCartSku", r -> {
            List<String> ids = Arrays.asList(r.need("skuId").split(","));
            r.user().getJSONArray("cart").removeIf(l -> ids.contains(((JSONObject) l).getString("skuId")));
            return null;
        });
        s.on("trade/refreshCart", r -> {
            JSONObject u = r.user();
            String checked = r.get("itemIdStr");
            JSONArray items = new JSONArray();
            double price = 0, save = 0;
            for (Object o : u.getJSONArray("cart")) {
                JSONObject l = (JSONObject) o;
                JSONObject k = Catalog.sku(s, l.getString("skuId"));
                if (checked.startsWith("[")) {
                    l.put("checked", Arrays.asList(checked.replaceAll("[\\[\\] ]", "").split(",")).contains(k.getString("id")));
                }
                double p = Catalog.price(s, k);
                int q = l.getIntValue("quantity");
                if (l.getBooleanValue("checked")) {
                    price += p * q;
                    save += (k.getDoubleValue("price") - p) * q;
                }
                items.add(obj("id", k.get("id"), "activityId", "", "activityIcon", "", "isHaitao", k.getBooleanValue("isHaitao"),
                        "checked", l.getBooleanValue("checked"), "quantity", q, "subTotal", p * q,
                        "cartSku", obj("id", k.get("id"), "itemZhName", k.get("name"), "image", k.get("image"),
                                "specification", k.getString("volume") + k.getString("unit"), "color", k.get("color"), "price", p,
                                "originalPrice", k.getDoubleValue("originalPrice"), "inventory", k.getIntValue("inventory"),
                                "canBuyNum", Math.min(k.getIntValue("inventory"), k.getIntValue("buyLimit")), "isTrial", false,
                                "isNumLimited", Catalog.seckill(s, k.getString("id")) != null, "isAppSpecialPrice", false)));
            }
            return obj("item", items, "activity", new JSONArray(), "global", obj("price", price, "save", save, "point", 0),
                    "currentCommission", (float) u.getJSONObject("commission").getDoubleValue("alive"));
        });
        s.on("trade/checkCartSku", r -> {
            JSONArray late = new JSONArray();
            int min = 0, max = 0;
            for (String id : r.need("skuIds").split(",")) {
                JSONObject k = Catalog.sku(s, id.trim());
                int delay = k.getIntValue("delayDeliveryDate");
                if (k.getIntValue("inventory") <= 0) throw new Fail(k.getString("name") + "库存不足");
                if (delay > 0) {
                    late.add(obj("image", k.get("image"), "name", k.get("name"), "volume", k.getIntValue("volume"), "unit", k.get("unit")));
                    min = min == 0 ? delay : Math.min(min, delay);
                    max = Math.max(max, delay);
                }
            }
            return obj("productVOs", late, "mindelayDeliveryDate", min, "maxdelayDeliveryDate", max);
        });
        s.on("trade/getOverdueTimeMillis", r -> s.seed.getLongValue("payTimeoutMinutes") * 60000);
        s.on("trade/checkOrder", r -> {
            JSONObject u = r.user();
            String[] ids = r.need("skuIdsStr").split(","), counts = r.need("quantitysStr").split(",");
            if (r.get("addressId").isEmpty()) throw new Fail("请先选择收货地址");
            JSONObject address = Account.address(u, r.get("addressId"));
            JSONArray items = new JSONArray();
            double total = 0;
            for (int i = 0; i < ids.length; i++) {
                JSONObject k = Catalog.sku(s, ids[i].trim());
                int q = Integer.parseInt(counts[i].trim());
                checkStock(s, k.getString("id"), q);
                JSONObject l = line(u, k.getString("id"));
                items.add(obj("skuId", k.get("id"), "name", k.get("name"), "image", k.get("image"), "price", Catalog.price(s, k),
                        "originalPrice", k.getDoubleValue("originalPrice"), "quantity", q, "isHaitao", k.getBooleanValue("isHaitao"),
                        "delay", k.getIntValue("delayDeliveryDate"), "postId", l == null ? null : l.get("postId")));
                total += Catalog.price(s, k) * q;
            }
            JSONObject coupon = pick(u, "coupons", r.get("cardId"), total), packet = pick(u, "redPackets", r.get("redPacketId"), total);
            JSONObject order = newOrder(s, u, "normal");
            double fee = total >= s.seed.getDoubleValue("freePostLimit") ? 0 : s.seed.getDoubleValue("postFee");
            double due = total + fee;
            for (JSONObject c : new JSONObject[]{coupon, packet}) {
                if (c == null) continue;
                c.put("usedBy", order.get("orderNumber"));
                order.put(c == coupon ? "coupon" : "redPacket", c);
                due -= c.getDoubleValue("discountPrice");
            }
            int points = Math.min(r.i("point", 0), u.getIntValue("point"));
            double pointValue = Math.min(Math.max(due, 0), points / s.seed.getDoubleValue("pointsPerYuan"));
            points = (int) Math.ceil(pointValue * s.seed.getDoubleValue("pointsPerYuan"));
            u.put("point", u.getIntValue("point") - points);
            due -= pointValue;
            JSONObject c = u.getJSONObject("commission");
            double commission = "1".equals(r.get("commissionAll")) ? Math.min(Math.max(due, 0), c.getDoubleValue("alive")) : 0;
            c.put("alive", c.getDoubleValue("alive") - commission);
            due -= commission;
            for (Object o : items) {
                JSONObject k = s.skus.get(((JSONObject) o).getString("skuId"));
                k.put("inventory", k.getIntValue("inventory") - ((JSONObject) o).getIntValue("quantity"));
                u.getJSONArray("cart").removeIf(l -> ((JSONObject) l).getString("skuId").equals(k.getString("id")));
            }
            order.putAll(obj("items", items, "address", address.clone(), "total", total, "postFee", fee, "points", points, "pointValue", pointValue,
                    "commissionUsed", commission, "actualPrice", Math.max(0, Math.round(due * 100) / 100.0), "remark", r.get("remark")));
            return obj("orderNumber", Long.parseLong(order.getString("orderNumber")), "actualPrice", order.get("actualPrice"), "redirectStr", alipay(order));
        });
        s.on("trade/getOrderByIdType", r -> {
            JSONObject u = r.user();
            String type = r.get("type");
            List<Object> list = new ArrayList<>();
            for (JSONObject o : userOrders(s, u)) {
                boolean cancelled = o.getBooleanValue("isCancel");
                if (type.isEmpty() || type.equals("0") || (!cancelled && type.equals(o.getString("status")))) list.add(brief(o));
            }
            return obj("eightTotalIncome", "0.00", "tradeOrders", page(list, r.i("page", 1), r.i("pageNum", 20)));
        });
        s.on("trade/orderDetail", r -> {
            JSONObject o = order(s, r.need("orderNumber"));
            JSONObject a = o.getJSONObject("address");
            int delay = 0;
            for (Object i : o.getJSONArray("items")) delay = Math.max(delay, ((JSONObject) i).getIntValue("delay"));
            JSONArray express = new JSONArray();
            if (o.getLongValue("shipped") != 0) {
                express.add(obj("context", "您的订单已发货", "time", time(o.getLongValue("shipped")), "ftime", time(o.getLongValue("shipped"))));
            }
            JSONObject trade = obj("orderNumber", o.get("orderNumber"), "actualPrice", o.get("actualPrice"), "totalPrice", o.get("total"),
                    "postFee", o.get("postFee"), "balance", o.getDoubleValue("balanceUsed"), "status", o.getString("status"), "payType", o.getString("payType"),
                    "isCancel", o.getBooleanValue("isCancel"), "isOverWeekTime", false, "gmtCreate", time(o.getLongValue("gmtCreate")),
                    "fullName", a.get("fullName"), "mobilePhone", a.get("mobilePhone"), "prov", a.get("prov"), "city", a.get("city"),
                    "area", a.get("area"), "address", a.get("address"), "expressCompany", express.isEmpty() ? "" : "顺丰速运",
                    "expressNumber", express.isEmpty() ? "" : "SF" + o.get("orderNumber"), "totalPoint", String.valueOf(o.getIntValue("points")),
                    "memberPoint", obj("discountPrice", money(o.getDoubleValue("pointValue"))),
                    "commission", obj("discountPrice", money(o.getDoubleValue("commissionUsed"))));
            if (o.containsKey("coupon")) trade.put("coupon", Account.view(Collections.singletonList(o.getJSONObject("coupon")), "已使用").get(0));
            if (o.containsKey("redPacket")) trade.put("redPacket", Account.view(Collections.singletonList(o.getJSONObject("redPacket")), "已使用").get(0));
            return obj("tradeOrder", trade, "orderItems", skus(o), "expressArray", express, "preferentialInfo", "",
                    "PredictDeliveryDate", time(o.getLongValue("gmtCreate") + (delay + 3) * Account.DAY), "isOverTimePayBackOrder", delay > 0 ? 1 : 0,
                    "maxdelayDeliveryDate", delay, "mindelayDeliveryDate", String.valueOf(delay), "balance", money(o.getDoubleValue("balanceUsed")),
                    "totalBalance", money(s.users.get(o.getString("userId")).getDoubleValue("balance")));
        });
        s.on("trade/overTimePayBackOrderDetail", r -> {
            JSONObject o = order(s, r.need("orderNumber"));
            JSONArray late = new JSONArray();
            int delay = 0;
            for (Object i : skus(o)) {
                JSONObject item = (JSONObject) i;
                if (s.skus.get(item.getString("id")).getIntValue("delayDeliveryDate") > 0) late.add(item);
                delay = Math.max(delay, s.skus.get(item.getString("id")).getIntValue("delayDeliveryDate"));
            }
            long predicted = o.getLongValue("gmtCreate") + (delay + 3) * Account.DAY;
            long real = o.getLongValue("shipped");
            long over = (real == 0 ? System.currentTimeMillis() : real) - predicted;
            int days = over > 0 ? (int) (over / Account.DAY) : 0;
            // The app's states: 1 unpaid (a cash-on-delivery order is not: it waits for delivery), 2 waiting, 3 late and not shipped,
            // 4 shipped in time, 5 shipped late, 6 cancelled.
            int status = o.getBooleanValue("isCancel") ? 6 : o.getIntValue("status") == WAIT_PAY ? 1 : real == 0 ? (days > 0 ? 3 : 2) : (days > 0 ? 5 : 4);
            return obj("Msg", days > 0 ? "超时发货，将按超时天数补偿" : "暂未超时", "overTimePayBackStatus", status,
                    "PredictDeliveryDate", time(predicted), "RealDeliveryDate", real == 0 ? "" : time(real), "BetweentDay", days,
                    "payPrice", days * 0.01 * o.getDoubleValue("actualPrice"), "overTimePayBackProducts", late);
        });
        s.on("trade/cancelOrder", r -> {
            JSONObject o = own(s, r);
            if (o.getIntValue("status") != WAIT_PAY || o.getBooleanValue("isCancel")) throw new Fail("该订单不能取消");
            JSONObject u = s.users.get(o.getString("userId"));
            o.put("isCancel", true);
            for (String kind : new String[]{"coupon", "redPacket"}) {
                if (o.containsKey(kind)) o.getJSONObject(kind).remove("usedBy");
            }
            u.put("point", u.getIntValue("point") + o.getIntValue("points"));
            JSONObject c = u.getJSONObject("commission");
            c.put("alive", c.getDoubleValue("alive") + o.getDoubleValue("commissionUsed"));
            for (Object i : o.getJSONArray("items")) {
                JSONObject k = s.skus.get(((JSONObject) i).getString("skuId"));
                k.put("inventory", k.getIntValue("inventory") + ((JSONObject) i).getIntValue("quantity"));
            }
            return null;
        });
        s.on("trade/confirmOrder", r -> {
            JSONObject o = own(s, r);
            if (o.getIntValue("status") != WAIT_DELIVER && o.getIntValue("status") != DELIVERING) throw new Fail("该订单不能确认收货");
            o.put("status", DONE);
            JSONObject u = s.users.get(o.getString("userId"));
            u.put("point", u.getIntValue("point") + (int) o.getDoubleValue("actualPrice"));
            return null;
        });
        s.on("trade/countOrderById", r -> {
            int[] n = new int[3];
            for (JSONObject o : userOrders(s, r.user())) {
                if (o.getBooleanValue("isCancel")) continue;
                int st = o.getIntValue("status");
                n[0] += st == DELIVERING ? 1 : 0;
                n[1] += st == WAIT_DELIVER ? 1 : 0;
                n[2] += st == WAIT_PAY ? 1 : 0;
            }
            return obj("tradeWaitForConfirmCount", String.valueOf(n[0]), "tradeWaitForDeliverCount", String.valueOf(n[1]),
                    "tradeWaitForPaymentCount", String.valueOf(n[2]));
        });
        s.on("trade/success/gift", r -> {
            JSONObject o = order(s, r.need("orderNumber"));
            JSONObject gift = s.seed.getJSONObject("successGift");
            if (!o.getBooleanValue("paid") || o.getDoubleValue("actualPrice") < gift.getDoubleValue("minPrice")) throw new Fail("本单未获得赠品", "2");
            return obj("name", gift.get("name"), "Image", Catalog.sku(s, gift.getString("skuId")).get("image"), "skuId", gift.get("skuId"));
        });

        s.on("pay_Mode", r -> {
            JSONObject o = order(s, r.need("orderNumber"));
            if (o.getIntValue("status") != WAIT_PAY || o.getBooleanValue("isCancel")) throw new Fail("订单状态已改变，无法支付");
            JSONObject u = s.users.get(o.getString("userId"));
            int mode = r.i("payMode", 3);
            double useBalance = "1".equals(r.get("payBalanceMethod")) ? Math.min(r.d("balancePrice"), o.getDoubleValue("actualPrice")) : 0;
            if (useBalance > u.getDoubleValue("balance") + 0.001) throw new Fail("余额已变化，请重新选择支付方式");
            o.put("payType", mode);
            o.put("balanceUsed", useBalance);
            if (mode == 0) {
                if (useBalance + 0.001 < o.getDoubleValue("actualPrice")) throw new Fail("余额不足");
                paid(s, o);
                return null;
            }
            if (mode == 3) {
                o.put("status", WAIT_DELIVER);
                return null;
            }
            return mode == 11 ? wechat(o) : obj("redirectStr", alipay(o));
        });
        s.on("pay_return", r -> payState(s, r));
        s.on("app/pay_notify", r -> payState(s, r));
        s.on("app/recharge", r -> {
            JSONObject u = r.user();
            double price = r.d("actualPrice");
            if (price <= 0) throw new Fail("请选择充值金额");
            JSONObject tiers = s.seed.getJSONObject("recharge");
            int tier = tiers.getJSONArray("rechargePrices").indexOf((int) price);
            JSONObject o = newOrder(s, u, "recharge");
            o.putAll(obj("actualPrice", price, "total", price, "given", tier < 0 ? 0 : tiers.getJSONArray("givenPrices").getDoubleValue(tier), "payType", r.i("payType", 4)));
            return r.i("payType", 4) == 5 ? wechat(o) : obj("redirectStr", alipay(o));
        });

        s.on("assets/getUserMeiLiBao", r -> {
            JSONObject u = r.user();
            double capital = u.getDoubleValue("meilibao");
            return obj("meilibaoSum", money(capital), "meilibaoCapital", money(capital), "meilibaoIncome", "0.00", "meilibaoCommission", "0.00",
                    "meilibaoRate", 0.0, "registerTime", time(u.getLongValue("created")), "meilibaoRecentIncome", new JSONArray(),
                    "alipay", u.getString("aliAccount"));
        });
        s.on("meilibao/get", r -> obj("capital", r.user().getFloatValue("meilibao"), "commisson", r.user().getJSONObject("commission").getFloatValue("alive")));
        s.on("purchase/check", r -> {
            eightBankCheck(s, r.user(), r.need("skuId"), 1);
            return null;
        });
        s.on("eightBank/submit", r -> {
            JSONObject u = r.user();
            int q = r.i("quantity", 1);
            JSONObject k = eightBankCheck(s, u, r.need("skuId"), q);
            checkStock(s, k.getString("id"), q);
            JSONObject o = newOrder(s, u, "eightBank");
            double total = k.getDoubleValue("price") * q;
            o.putAll(obj("address", Account.address(u, r.need("addressId")).clone(), "total", total, "postFee", 0, "actualPrice", total,
                    "remark", r.get("buyerRemark"), "payType", 5));
            o.getJSONArray("items").add(obj("skuId", k.get("id"), "name", k.get("name"), "image", k.get("image"), "price", k.getDoubleValue("price"),
                    "originalPrice", k.getDoubleValue("originalPrice"), "quantity", q, "isHaitao", k.getBooleanValue("isHaitao")));
            k.put("inventory", k.getIntValue("inventory") - q);
            u.put("meilibao", u.getDoubleValue("meilibao") - total);
            o.put("status", WAIT_DELIVER);
            return null;
        });

        s.on("app/refund/page", r -> {
            JSONObject o = own(s, r);
            JSONObject refund = o.getJSONObject("refund");
            JSONObject at = s.seed.getJSONObject("refundAddress");
            JSONArray products = new JSONArray();
            for (Object i : refund == null ? o.getJSONArray("items") : refund.getJSONArray("items")) {
                JSONObject item = (JSONObject) i;
                products.add(obj("skuId", item.getIntValue("skuId"), "name", item.get("name"), "image", item.get("image"),
                        "price", item.getDoubleValue("price"), "quantity", item.getIntValue("quantity")));
            }
            JSONObject data = obj("appRefundProducts", products, "payType", o.getIntValue("payType"), "tradeStatus", o.getIntValue("status"),
                    "postFee", o.getDoubleValue("postFee"), "isShow", refund != null, "refundStatus", refund == null ? 0 : refund.getIntValue("status"),
                    "refundReason", "", "refundTotalPrice", 0.0, "time", 0L, "comment", "", "account", "", "accountBank", "", "accountName", "",
                    "accountType", 0, "contactName", at.get("contactName"), "contactPhone", at.get("phone"), "tradeOrderRefundPictures", new JSONArray(),
                    "refundAddress", obj("id", at.get("id"), "address", at.get("address"), "phone", at.get("phone"), "postCode", at.get("postCode")));
            if (refund != null) data.putAll(refund.getJSONObject("view"));
            return data;
        });
        s.on("app/refund/apply", r -> {
            JSONObject o = own(s, r);
            int st = o.getIntValue("status");
            if (o.containsKey("refund") || (st != WAIT_DELIVER && st != DELIVERING && st != DONE) || !o.getBooleanValue("paid")) {
                throw new Fail("该订单不能申请售后");
            }
            String[] ids = r.need("itemIds").split(","), counts = r.need("quantitys").split(",");
            JSONArray items = new JSONArray();
            double max = 0;
            for (int i = 0; i < ids.length; i++) {
                JSONObject item = null;
                for (Object x : o.getJSONArray("items")) {
                    if (((JSONObject) x).getString("skuId").equals(ids[i].trim())) item = (JSONObject) ((JSONObject) x).clone();
                }
                int q = Integer.parseInt(counts[i].trim());
                if (item == null || q < 1 || q > item.getIntValue("quantity")) throw new Fail("退货商品有误");
                item.put("quantity", q);
                items.add(item);
                max += item.getDoubleValue("price") * q;
            }
            double amount = r.d("refundAmount");
            if (amount <= 0 || amount > Math.min(max, o.getDoubleValue("actualPrice")) + 0.001) throw new Fail("退款金额有误");
            JSONArray pictures = new JSONArray();
            for (int i = 0; i < r.files.size(); i++) pictures.add(obj("picUrl", BackendServer.img("refund", o.get("orderNumber") + "-" + i)));
            o.put("refund", obj("status", 0, "items", items, "view", obj("refundReason", r.need("refundReason"), "refundTotalPrice", amount,
                    "time", System.currentTimeMillis(), "account", r.get("account"), "accountBank", r.get("accountBank"),
                    "accountName", r.get("accountName"), "accountType", r.i("accountType", 0), "tradeOrderRefundPictures", pictures)));
            o.put("statusBeforeRefund", st);
            o.put("status", REFUNDING);
            Account.notice(s, s.users.get(o.getString("userId")), "您的售后申请已提交，订单号" + o.get("orderNumber"));
            return null;
        });
        s.on("app/refund/cancel", r -> {
            JSONObject o = order(s, r.need("orderNumber"));
            if (o.getIntValue("status") != REFUNDING) throw new Fail("该售后申请不能取消");
            o.getJSONObject("refund").put("status", -1);
            o.put("status", REFUND_CLOSED);
            return null;
        });
        s.on("app/refund/reopen", r -> {
            JSONObject o = order(s, r.need("orderNumber"));
            if (o.getIntValue("status") != REFUND_CLOSED) throw new Fail("该订单不能重新申请");
            o.remove("refund");
            o.put("status", o.getIntValue("statusBeforeRefund"));
            return null;
        });
        s.on("app/refund/OrderList", r -> {
            List<Object> list = new ArrayList<>();
            for (JSONObject o : userOrders(s, r.user())) {
                int st = o.getIntValue("status");
                if (!o.getBooleanValue("paid") || o.getBooleanValue("isCancel")) continue;
                JSONObject b = brief(o);
                b.put("canReturn", st == WAIT_DELIVER || st == DELIVERING || st == DONE);
                b.put("postFee", o.getIntValue("postFee"));
                list.add(b);
            }
            int size = r.i("pageSize", 10);
            return obj("totalPage", (list.size() + size - 1) / size, "tradeOrders", page(list, r.i("page", 1), size));
        });
    }

    /** The payment provider's notice: the order (or recharge) becomes paid. */
    static void paid(BackendServer s, JSONObject o) {
        if (o == null || o.getBooleanValue("paid") || o.getBooleanValue("isCancel")) return;
        JSONObject u = s.users.get(o.getString("userId"));
        o.put("paid", true);
        if ("recharge".equals(o.getString("type"))) {
            double add = o.getDoubleValue("actualPrice") + o.getDoubleValue("given");
            u.put("balance", u.getDoubleValue("balance") + add);
            u.getJSONArray("balanceRecords").add(obj("source", "充值", "type", 1, "value", add, "gmtCreate", System.currentTimeMillis()));
            o.put("status", DONE);
            return;
        }
        double balance = Math.min(o.getDoubleValue("balanceUsed"), u.getDoubleValue("balance"));
        if (balance > 0) {
            u.put("balance", u.getDoubleValue("balance") - balance);
            u.getJSONArray("balanceRecords").add(obj("source", "订单" + o.get("orderNumber"), "type", 2, "value", balance, "gmtCreate", System.currentTimeMillis()));
        }
        o.put("status", WAIT_DELIVER);
        u.put("spent", u.getDoubleValue("spent") + o.getDoubleValue("actualPrice"));
        for (Object i : o.getJSONArray("items")) {
            JSONObject item = (JSONObject) i;
            JSONObject post = item.get("postId") == null ? null : s.posts.get(item.getIntValue("postId"));
            JSONObject author = post == null ? null : s.users.get(post.getString("userId"));
            if (author != null && author != u) {
                double cash = Math.round(item.getDoubleValue("price") * item.getIntValue("quantity") * s.seed.getDoubleValue("postCommissionRate") * 100) / 100.0;
                JSONObject c = author.getJSONObject("commission");
                c.put("alive", c.getDoubleValue("alive") + cash);
                c.put("accumulated", c.getDoubleValue("accumulated") + cash);
                author.getJSONArray("commissionLog").add(obj("cash", cash, "time", System.currentTimeMillis(), "orderNumber", o.get("orderNumber")));
            }
        }
        Account.notice(s, u, "订单" + o.get("orderNumber") + "已支付，我们将尽快为您发货。");
    }

    static boolean bought(BackendServer s, JSONObject u, String skuId) {
        for (JSONObject o : userOrders(s, u)) {
            for (Object i : o.getJSONArray("items")) {
                if (o.getBooleanValue("paid") && ((JSONObject) i).getString("skuId").equals(skuId)) return true;
            }
        }
        return false;
    }

    private static Object addToCart(BackendServer s, JSONObject u, String skuId, int quantity, String postId) {
        if (quantity < 1) throw new Fail("数量至少为1");
        JSONObject l = line(u, Catalog.sku(s, skuId).getString("id"));
        int total = quantity + (l == null ? 0 : l.getIntValue("quantity"));
        checkStock(s, skuId, total);
        if (l == null) u.getJSONArray("cart").add(obj("skuId", skuId, "quantity", total, "checked", true, "postId", postId == null || postId.isEmpty() ? null : postId));
        else l.put("quantity", total);
        return null;
    }

    private static JSONObject line(JSONObject u, String skuId) {
        for (Object o : u.getJSONArray("cart")) {
            if (((JSONObject) o).getString("skuId").equals(skuId)) return (JSONObject) o;
        }
        return null;
    }

    private static void checkStock(BackendServer s, String skuId, int quantity) {
        JSONObject k = Catalog.sku(s, skuId);
        if (quantity > k.getIntValue("inventory")) throw new Fail(k.getString("name") + "库存不足");
        if (quantity > k.getIntValue("buyLimit")) throw new Fail(k.getString("name") + "每人限购" + k.getIntValue("buyLimit") + "件");
    }

    /** The user's coupon / red packet with this id if the order total may use it; null without an id. */
    private static JSONObject pick(JSONObject u, String kind, String id, double total) {
        if (id.isEmpty()) return null;
        for (JSONObject c : Account.usable(u, kind, total)) {
            if (c.getString("id").equals(id)) return c;
        }
        throw new Fail("所选" + ("coupons".equals(kind) ? "优惠券" : "红包") + "不可用");
    }

    private static JSONObject newOrder(BackendServer s, JSONObject u, String type) {
        String number = String.valueOf(16000000000L + s.nextId());
        JSONObject o = obj("orderNumber", number, "userId", u.get("userId"), "type", type, "status", WAIT_PAY, "isCancel", false, "paid", false,
                "payType", 0, "gmtCreate", System.currentTimeMillis(), "items", new JSONArray());
        s.orders.put(number, o);
        return o;
    }

    private static JSONObject order(BackendServer s, String number) {
        JSONObject o = s.orders.get(number);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    /** The order, which must be the caller's when the call names a user (the refund form names none). */
    private static JSONObject own(BackendServer s, Req r) {
        JSONObject o = order(s, r.need("orderNumber"));
        if (!r.get("userId").isEmpty() && !o.getString("userId").equals(r.user().getString("userId"))) throw new Fail("订单不存在");
        return o;
    }

    private static List<JSONObject> userOrders(BackendServer s, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.orders.values()) {
            if (o.getString("userId").equals(u.getString("userId")) && !"recharge".equals(o.getString("type"))) out.add(0, o);
        }
        return out;
    }

    private static JSONArray skus(JSONObject o) {
        JSONArray out = new JSONArray();
        for (Object i : o.getJSONArray("items")) {
            JSONObject item = (JSONObject) i;
            out.add(obj("id", item.get("skuId"), "skuZhName", item.get("name"), "image", item.get("image"), "price", item.getDoubleValue("price"),
                    "originalPrice", item.getDoubleValue("originalPrice"), "quantity", item.getIntValue("quantity"), "type", 0,
                    "isHaitao", item.getBooleanValue("isHaitao"), "isTrial", false, "isAppPrice", false, "isGroupon", false, "payType", o.getIntValue("payType")));
        }
        return out;
    }

    private static JSONObject brief(JSONObject o) {
        return obj("orderNumber", o.get("orderNumber"), "gmtCreate", o.getLongValue("gmtCreate"), "actualPrice", o.getDoubleValue("actualPrice"),
                "postFee", o.getDoubleValue("postFee"), "status", o.getIntValue("status"), "payType", o.getIntValue("payType"),
                "isCancel", o.getBooleanValue("isCancel"), "isOverWeekTime", false, "balance", o.getDoubleValue("balanceUsed"), "skus", skus(o));
    }

    private static Object payState(BackendServer s, Req r) {
        String number = "";
        for (String key : new String[]{"out_trade_no", "orderNumber", "orderId"}) {
            if (!r.get(key).isEmpty()) number = r.get(key).replace("\"", "");
        }
        JSONObject o = number.isEmpty() ? null : s.orders.get(number);
        if (o == null) throw new Fail("订单不存在");
        if (!o.getBooleanValue("paid")) throw new Fail("订单尚未支付");
        return null;
    }

    private static JSONObject eightBankCheck(BackendServer s, JSONObject u, String skuId, int quantity) {
        JSONObject k = Catalog.sku(s, skuId);
        if (!s.seed.getJSONArray("eightBank").contains(k.getString("id"))) throw new Fail("该商品不支持美丽宝购买");
        if (u.getDoubleValue("meilibao") < k.getDoubleValue("price") * quantity) throw new Fail("美丽宝本金不足");
        return k;
    }

    /** The order string the Alipay SDK is handed; paying it is up to the (stand-in) provider. */
    private static String alipay(JSONObject o) {
        // A real Alipay order string also carries service, sign and sign_type fields, and the
        // payment is refused without a valid sign; this one has none, so the Alipay SDK could not
        // pay it.
        return "partner=\"2088000000000000\"&out_trade_no=\"" + o.get("orderNumber") + "\"&subject=\"订单" + o.get("orderNumber")
                + "\"&total_fee=\"" + money(o.getDoubleValue("actualPrice") - o.getDoubleValue("balanceUsed")) + "\"&notify_url=\"http://balance.m.store.example/app/pay_notify\"";
    }

    private static JSONObject wechat(JSONObject o) {
        // In WeChat Pay the sign is computed over all of these fields with the merchant key. Here
        // it is only the hex hash code of the order number, so nothing that checks WeChat
        // signatures would accept it.
        return obj("appid", "wx0000000000000000", "partnerid", "1200000000", "prepayid", "wx" + o.get("orderNumber"), "package", "Sign=WXPay",
                "noncestr", Long.toHexString(o.getLongValue("gmtCreate")), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", Integer.toHexString(o.getString("orderNumber").hashCode()));
    }
}
