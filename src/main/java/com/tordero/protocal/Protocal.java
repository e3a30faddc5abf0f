/*
 * Builds HttpRequest objects for the endpoints of a shopping server and returns them to the
 * caller, which is expected to run them. Each public method either concatenates its arguments
 * straight into a full GET URL or puts them into a form list for a POST, then hands the URL and an
 * integer request id to createGetHttpRequest or createPostHttpRequest from ProtocalBase. Every GET
 * call passes an empty Hashtable, so the whole query string comes from the concatenated URL. The
 * methods keep no state of their own, so each result depends only on its arguments, and the shared
 * instance comes from getInstance.
 */
package com.tordero.protocal;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;
import com.valvifen.lib.http.methods.HttpRequest;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request ids are the integer tags passed with each request, and they repeat across methods: 4 is
 * used by getBanner, getBrands, redPackets and deleteAddress, and 13 by CouponEntry and
 * changPassWord. An id alone therefore does not identify the endpoint.
 */
public class Protocal extends ProtocalBase {

    /**
     * Set lazily by getInstance and then reused. Because it is public, other code can also read or
     * replace it directly.
     */
    public static Protocal mInstance;


    /**
     * Lazily creates the shared instance. ctx is only used on the first call, when initUrls runs
     * before construction, and later calls ignore it and return the stored object.
     */
    public static Protocal getInstance(Context ctx) {
        if (mInstance == null) {
            initUrls(ctx);
            mInstance = new Protocal();
        }
        return mInstance;
    }

    private static void initUrls(Context ctx) {

    }

    /**
     * 获得首页数据
     */
    public HttpRequest indexData(String url) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // The caller supplies the complete URL, so this method adds nothing to it except request
        // id 100.
        return createGetHttpRequest(url, 100, param);
    }

    /**
     * 获取分类数据
     */
    public HttpRequest getCate() {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Fixed URL with no parameters, sent with request id 1.
        return createGetHttpRequest("http://appserver.shop.example/search/getAllCates", 1, param);
    }

    /***
     * 获取游戏分数
     */
    public HttpRequest getGame(String userid) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // userid is appended without URL encoding, and string concatenation turns a null userid
        // into the literal text "null".
        return createGetHttpRequest("http://appserver.shop.example/game/getRabbitScore?userId=" + userid, 9, param);
    }

    /***
     * 游戏结束之后传数据
     */
    public HttpRequest getGameReward(String userid, double score, boolean ishare) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // score is formatted by Java's double-to-string conversion, so a score of 12 is sent as
        // "12.0". ishare is sent as "true" or "false".
        return createGetHttpRequest("http://appserver.shop.example/game/sharedBack?userId=" + userid + "&score=" + score
                + "&isShared=" + ishare, 10, param);
    }

    /**
     * 获取功效分类
     */
    public HttpRequest getEffect() {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        return createGetHttpRequest("http://appserver.shop.example/search/getAllEffects", 2, param);
    }

    /**
     * 获得banner数据
     */
    public HttpRequest getBanner() {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        return createGetHttpRequest("http://appserver.shop.example/search/getPageBanner", 4, param);
    }

    /**
     * 获取品牌数据
     */
    public HttpRequest getBrands() {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        return createGetHttpRequest("http://appserver.shop.example/search/getAllBrands", 4, param);
    }

    /**
     * 获取热门品牌
     */
    public HttpRequest getHotBrand() {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        return createGetHttpRequest("http://appserver.shop.example/search/getHotBrand", 3, param);
    }

    /**
     * 购买接口 (选购物品--确认订单界面)
     */
    public HttpRequest getBuy(String userId, String skuIdsStr, String addressId,
                              int expressId, String redPacketId, String cardId,
                              String point,  String quantitysStr,
                              String commissionAll, String remark) {
        // userId, skuIdsStr, addressId and quantitysStr are always present, even when null. The
        // optional fields below are added only when set, in a fixed order.
        String url = "http://appserver.shop.example/trade/checkOrder?comeFrom=android&userId=" + userId + "&skuIdsStr="
                + skuIdsStr + "&addressId=" + addressId + "&quantitysStr="
                + quantitysStr;

        // A negative expressId leaves the parameter out. For example, -1 omits it while 0 is sent
        // as "&expressId=0".
        if (expressId >= 0) {
            url += "&expressId=" + expressId;
        }
        // StringUtils.isEmpty is true for both null and "", so either one omits the parameter.
        if (!StringUtils.isEmpty(redPacketId)) {
            url += "&redPacketId=" + redPacketId;
        }
        if (!StringUtils.isEmpty(cardId)) {
            url += "&cardId=" + cardId;
        }
        if (!StringUtils.isEmpty(point))
            url += "&point=" + point;
        if (!StringUtils.isEmpty(remark)) {
            url += "&remark=" + remark;
        }

        // commissionAll is appended last, after remark.
        if (!StringUtils.isEmpty(commissionAll)) {
            url += "&commissionAll=" + commissionAll;
        }

        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Every '#' becomes "%23" so that a '#' in any value, such as a remark, is not read as the
        // start of a URL fragment. The "#" pattern has no special meaning as a regex, so it
        // matches literally. Other characters, such as spaces, are left unencoded.
        url = url.replaceAll("#", "%23");
        // Prints the full URL, including user and order values, to standard output.
        System.out.println(url);
        return createGetHttpRequest(url, 5, param);
    }

    /**
     * 获取过期时间
     */
    public HttpRequest GetOverdueTimeMillis() {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        return createGetHttpRequest("http://appserver.shop.example/trade/getOverdueTimeMillis", 7, param);
    }

    /**
     * 获取所有支付方式
     */
    public HttpRequest GetPaymentmethod(int payMode, long orderNumber, String Id) {
        // The Id argument is sent under the query name "ip". orderNumber is a long, so it is
        // written as plain digits.
        String url = "http://appserver.shop.example/pay_Mode?payMode=" + payMode + "&orderNumber=" + orderNumber + "&ip=" + Id;

        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Same '#' to "%23" escaping as in getBuy.
        url = url.replaceAll("#", "%23");
        System.out.println(url);
        return createGetHttpRequest(url, 2, param);
    }

    /**
     * 登录
     */
    public HttpRequest postorder(String userid, String ordernum) {
        // Sends a form-encoded POST body to the login endpoint. userid fills accountName and
        // ordernum fills password, and request id 0 is used.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String url = "http://appserver.shop.example/user/android/login";
        list.add(new BasicNameValuePair("accountName", userid));
        list.add(new BasicNameValuePair("password", ordernum));
        return createPostHttpRequest(url, 0, list);
    }

    /**
     * Same two form fields as postorder, but sent to the register endpoint with request id 6.
     */
    public HttpRequest register(String userid, String ordernum) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String url = "http://appserver.shop.example/user/register";
        list.add(new BasicNameValuePair("accountName", userid));
        list.add(new BasicNameValuePair("password", ordernum));
        return createPostHttpRequest(url, 6, list);
    }

    /**
     * 获取用户数据
     */
    public HttpRequest getUserData(String userId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // userId is concatenated as is. A null becomes "null" rather than leaving the parameter
        // out.
        return createGetHttpRequest("http://appserver.shop.example/user/getById?userId="
                + userId, 7, param);
    }

    /**
     * 获取用户VIP专享数据
     */
    public HttpRequest getVipData(String userId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Request id 8, with userId appended raw.
        return createGetHttpRequest("http://appserver.shop.example/user/getVipDetail?userId=" + userId, 8, param);
    }

    /**
     * 获取用户红包
     */
    public HttpRequest redPackets(String userId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Request id 4, which is shared with getBanner, getBrands and deleteAddress.
        return createGetHttpRequest("http://appserver.shop.example/assets/getUserRedPackets?userId=" + userId, 4, param);
    }

    /**
     * 获取每日活动图片 （积分赠礼banner数据）
     */
    public HttpRequest integralActivity(String userId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Request id 2, which is also used by getEffect, GetPaymentmethod and setDefaultAddress.
        return createGetHttpRequest("http://appserver.shop.example/gift/daily/getBanner?userId=" + userId, 2, param);
    }

    /**
     * 获取积分（每日赠礼数据）
     */
    public HttpRequest getPoints(String userId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Request id 9, with userId appended raw.
        return createGetHttpRequest("http://appserver.shop.example/gift/daily?userId="
                + userId, 9, param);
    }

    /**
     * 进入每日礼券接口
     */
    public HttpRequest CouponEntry(String skuId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Request id 13, which is also used by changPassWord.
        return createGetHttpRequest("http://appserver.shop.example/api/sku/gift/join?skuId="
                + skuId, 13, param);
    }

    /**
     * 获取优惠券
     */
    public HttpRequest coupons(String userid) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Request id 5, with userid appended raw.
        return createGetHttpRequest("http://appserver.shop.example/assets/getUserCoupons?userId=" + userid, 5, param);
    }

    /**
     * 确认订单
     */
    public HttpRequest UseCoupone(String userId, String tradeJson,
                                  double totalPrice) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // tradeJson is placed directly into the query string, and totalPrice is formatted as a
        // double (for example "99.0").
        String url = "http://appserver.shop.example/trade/confirm?userId=" + userId
                + "&tradeJson=" + tradeJson + "&totalPrice=" + totalPrice;
        // Braces are percent-escaped and double quotes become single quotes. For example, {"a":1}
        // becomes %7B'a':1%7D. Spaces and other characters in the JSON are left unchanged.
        url = url.replace("{", "%7B").replace("}", "%7D").replace("\"", "'");
        return createGetHttpRequest(url, 12, param);
    }

    /**
     * 摇一摇
     */
    public HttpRequest GetCoupone(String userId, int giftId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // giftId is an int, so it is always sent as a number. Request id 3.
        return createGetHttpRequest("http://appserver.shop.example/gift/coupon/get?userId=" + userId + "&giftId=" + giftId, 3,
                param);
    }

    /**
     * 摇一摇 收收的优惠券存到我的优惠券
     */
    public HttpRequest ReceiveCoupons(String userId, int giftId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Same query shape as GetCoupone but a different path, with request id 5.
        return createGetHttpRequest("http://appserver.shop.example/gift/coupon/income?userId=" + userId + "&giftId=" + giftId, 5,
                param);
    }

    /**
     * 获取消息
     */
    public HttpRequest message(String userid) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Adds comeFrom=android after userid. Request id 9.
        return createGetHttpRequest("http://appserver.shop.example/msg/android/list.html?userId=" + userid + "&comeFrom=android",
                9, param);

    }

    /**
     * 赠礼
     */
    public HttpRequest gifts(String userid) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        return createGetHttpRequest("http://appserver.shop.example/assets/getUserGifts?userId=" + userid, 10, param);
    }

    /**
     * 订单列表
     */
    public HttpRequest getUserOrders(String userId, String type, int page) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Page size is fixed at 20 through pageNum, and page is sent as given with no check on its
        // range.
        return createGetHttpRequest("http://appserver.shop.example/trade/getOrderByIdType?userId=" + userId + "&type=" + type
                + "&page=" + page + "&pageNum=" + 20, 5, param);
    }

    /**
     * 订单详情
     */
    public HttpRequest getOrderDetail(String orderNo) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Only the order number is sent, and no user id.
        return createGetHttpRequest("http://appserver.shop.example/trade/orderDetail?orderNumber=" + orderNo, 5, param);
    }

    /**
     * 申请试用
     */
    public HttpRequest tryCheck(String userid, String skuId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Request id 11, which updateCartSku also uses.
        return createGetHttpRequest("http://appserver.shop.example/try/check?userId="
                + userid + "&skuId=" + skuId, 11, param);
    }

    /**
     * 购物车
     */
    public HttpRequest shopCar(int userId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // userId is an int here, while most other methods take it as a String.
        return createGetHttpRequest("http://appserver.shop.example/trade/getCartSku?userId=" + userId, 12, param);
    }

    /***
     * 刷新购物车，ids 含 "[" 时附带 itemIdStr
     */
    public HttpRequest refreshCart(String userId, String ids) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        String url;
        // ids must not be null, because indexOf would throw. itemIdStr is added only when ids
        // contains "[". For example, "[3,5]" is appended, while "3,5" or "" produce the URL
        // without it.
        if (ids.indexOf("[") == -1) {
            url = "http://appserver.shop.example/trade/refreshCart?userId=" + userId
                    + "&comeFrom=android";
        } else {
            url = "http://appserver.shop.example/trade/refreshCart?userId=" + userId
                    + "&comeFrom=android" + "&itemIdStr=" + ids;
        }
        // Both branches use request id 12, the same id as shopCar.
        return createGetHttpRequest(url, 12, param);
    }

    /**
     * 加入购物车
     */
    public HttpRequest addCartSku(String userId, String skuId, int quantity) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // quantity is an int and is sent unchecked, so zero or negative values pass through.
        return createGetHttpRequest("http://appserver.shop.example/trade/addCartSku?userId=" + userId + "&skuId=" + skuId
                + "&quantity=" + quantity, 6, param);
    }

    /**
     * 更新购物车商品数量
     */
    public HttpRequest updateCartSku(String userId, String skuId, int quantity) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Prints the same URL that the next statement builds.
        System.out.println("http://appserver.shop.example/trade/updateCartSku?userId="
                + userId + "&skuId=" + skuId + "&quantity=" + quantity);
        return createGetHttpRequest("http://appserver.shop.example/trade/updateCartSku?userId=" + userId + "&skuId=" + skuId
                + "&quantity=" + quantity, 11, param);
    }

    /**
     * 删除
     */
    public HttpRequest deleteCartSku(String userId, String skuId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Request id 9, with userId and skuId appended raw.
        return createGetHttpRequest("http://appserver.shop.example/trade/deleteCartSku?userId=" + userId + "&skuId=" + skuId, 9,
                param);
    }

    /**
     * 显示所有品牌
     */
    public HttpRequest getAllBrand() {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Same URL as getBrands; the only difference is request id 6 instead of 4.
        return createGetHttpRequest("http://appserver.shop.example/search/getAllBrands", 6, param);
    }

    /**
     * 获取地址信息
     */
    public HttpRequest getAddress(String userid) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Same URL as getAddress1; only the request id (1 here, 23 there) differs.
        return createGetHttpRequest("http://appserver.shop.example/address/get?userId="
                + userid, 1, param);
    }

    /**
     * 获取地址信息  用于更新
     */
    public HttpRequest getAddress1(String userid) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Request id 23.
        return createGetHttpRequest("http://appserver.shop.example/address/get?userId="
                + userid, 23, param);
    }

    /**
     * 地址设置为默认
     */
    public HttpRequest setDefaultAddress(int userid, int addressId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Both ids are ints, so they are always numeric in the URL.
        return createGetHttpRequest("http://appserver.shop.example/address/setDefault?userId=" + userid
                + "&addressId=" + addressId, 2, param);
    }

    /**
     * 新增地址
     */
    public HttpRequest saveAddress(int userid,String name, String tel,
                                   String province, String city ,String dist , String detailAddress,Boolean isSetDefault) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Every field is appended raw. isSetDefault is a Boolean object, so null is sent as "null"
        // and the other values as "true" or "false".
        String url = "http://appserver.shop.example/address/add?userId="+ userid
                + "&name=" + name
                + "&tel=" + tel
                + "&province=" + province
                + "&city=" + city
                + "&dist=" + dist
                + "&detailAddress=" + detailAddress
                + "&isSetDefault=" + isSetDefault;
        // Only '#' is escaped. For example, "Unit#5" becomes "Unit%235", while spaces and '&'
        // inside values stay as they are.
        url = url.replaceAll("#", "%23");
        return createGetHttpRequest(url, 5, param);
    }

    /**
     * 更新地址
     */
    public HttpRequest updateAddress(int userid, int addressId, String name, String tel,
                                     String province, String city, String dist, String detailAddress, Boolean isSetDefault) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Same fields as saveAddress plus addressId, sent to the update path with request id 3.
        String url = "http://appserver.shop.example/address/update?userId=" + userid
                + "&addressId=" + addressId + "&name=" + name
                + "&tel=" + tel + "&province=" + province + "&city=" + city + "&" +
                "dist=" + dist + "&detailAddress=" + detailAddress +
                "&isSetDefault=" + isSetDefault;
        // Same '#' escaping as saveAddress.
        url = url.replaceAll("#", "%23");
        return createGetHttpRequest(url, 3, param);
    }

    /**
     * 删除地址
     */
    public HttpRequest deleteAddress(int userid, int addressId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();

        // Request id 4, which is shared with three other methods.
        return createGetHttpRequest("http://appserver.shop.example/address/delete?userId=" + userid
                + "&addressId=" + addressId, 4, param);
    }

    /**
     * 修改密码
     */
    public HttpRequest changPassWord(String userid, String newPassword,
                                     String oldPassword, String repeatPassword) {
        // All four fields go in the form-encoded POST body, not in the URL.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String url = "http://appserver.shop.example/user/changePassword";
        list.add(new BasicNameValuePair("userId", userid));
        list.add(new BasicNameValuePair("newPassword", newPassword));
        list.add(new BasicNameValuePair("oldPassword", oldPassword));
        list.add(new BasicNameValuePair("repeatPassword", repeatPassword));
        return createPostHttpRequest(url, 13, list);

    }

    /**
     * 分类,功效,品牌,排序 搜索功能
     */
    public HttpRequest allSearch(String keyword, String catename,
                                 String brandZhName, String effect, String sort, int page) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // The query string is built step by step. Later filters check whether the URL already ends
        // in "?" or "&" before adding a separator.
        String url = "http://appserver.shop.example/search/?";
        if (keyword != null && !keyword.equals("")) {
            // Double quotes, angle brackets, spaces, '+', '-' and '|' are all removed from the
            // keyword, and a trailing "&" is left for the next parameter.
            String q = keyword.replaceAll("\"", "").replaceAll(">", "")
                    .replaceAll("<", "").replace(" ", "").replace("+", "")
                    .replace("-", "").replace("|", "");
            url += "keyword=" + q + "&";
        }
        if (catename != null && !catename.equals("")) {
            // No separator check is made here. It relies on the URL ending in "?" or, after a
            // keyword, in "&".
            url += "q=cateName%3A" + catename;
        }
        if (brandZhName != null && !brandZhName.equals("")) {
            // Same stripping as the keyword, except that '|' is kept as "%7C".
            String bra = brandZhName.replaceAll("\"", "").replaceAll(">", "")
                    .replaceAll("<", "").replace(" ", "").replace("+", "")
                    .replace("-", "").replace("|", "%7C");
            url += (url.endsWith("?") || url.endsWith("&") ? "" : "&") + "q=brandZhName%3A" + bra;
        }
        // Example: keyword "a b", effect "moist", no category, no brand, sort null and page 2
        // gives ".../search/?keyword=ab&q=effect%3Amoist&page=2&stock=1".
        if (effect != null && !effect.equals("")) {
            url += (url.endsWith("?") || url.endsWith("&") ? "" : "&") + "q=effect%3A" + effect;
        }

        // Any non-null sort is added, including "", which gives "&sort=". With no filters, this
        // produces "?&sort=...".
        if (sort != null) {

            url += "&sort=" + sort;

        }
        // page and stock=1 are always added, whatever filters are set.
        url = url + "&page=" + page + "&stock=1";
        // Removes spaces left in the category, effect or sort values, which were not stripped
        // earlier.
        url = url.replace(" ", "");
        url = url.replaceAll("#", "%23");

        return createGetHttpRequest(url, 8, param);
    }

    /**
     * 更新APP
     */
    public HttpRequest UpdateApp(String version) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // version is sent raw, and appId is a fixed value. Request id 14.
        return createGetHttpRequest("http://appserver.shop.example/update/getCurrentVersion?clientVersion=" + version
                + "&appId=134", 14, param);
    }

    /**
     * 支付回调
     */
    public HttpRequest payReturn(String result) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // result is appended directly after "?", so the caller must pass an already-formed query
        // string such as "a=1&b=2".
        return createGetHttpRequest("http://appserver.shop.example/pay_return?" + result,
                21, param);

    }

    /**
     * 获得支付参数
     */
    public HttpRequest pay(String orderNum) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Request id 22, with orderNum appended raw.
        return createGetHttpRequest("http://appserver.shop.example//trade/pay?orderNumber=" + orderNum, 22, param);
    }

    /***
     * 删除消息
     */
    public HttpRequest delet(String userid, String msgId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // msgId is sent under the query name notifyId. Request id 15.
        return createGetHttpRequest("http://appserver.shop.example//msg/delete?userId="
                + userid + "&notifyId=" + msgId, 15, param);

    }

    /***
     * 绑定手机号码
     */
    public HttpRequest bindMobile(String tel, String userId, String checknum) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The values travel in the URL, while the POST form list stays empty.
        String url = "http://appserver.shop.example/user/bindMobile?userId=" + userId
                + "&tel=" + tel + "&checkCode=" + checknum;
        // Removes all spaces, so "138 0000" becomes "1380000", and also replaces '#' with a fixed
        // escape.
        url = url.replace("#", "%30").replace(" ", "");
        return createPostHttpRequest(url, 17, list);
    }

    /***
     * 查询美丽豆
     */
    public HttpRequest getMeiLiBao(String userId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Adds comeFrom=android after userId. Request id 18.
        return createGetHttpRequest("http://appserver.shop.example//assets/getUserMeiLiBao?userId=" + userId
                + "&comeFrom=android", 18, param);

    }

    /**
     * 按用户名、邮箱或手机号查询用户
     */
    public HttpRequest getByStr(String userName) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // The single argument is sent as userNameOrEmailOrMobile without encoding, so characters
        // such as '+' or '@' are passed as typed.
        return createGetHttpRequest("http://appserver.shop.example/user/getByStr?userNameOrEmailOrMobile=" + userName, 24,
                param);

    }

    /***
     * 获取短信验证码
     */
    public HttpRequest getSMSCheckCode(String tel) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // tel is sent raw, with request id 25.
        return createGetHttpRequest("http://appserver.shop.example/api/getSMSCheckCode?tel=" + tel, 25, param);

    }
    
    /**
     * 取消订单
     */
    public HttpRequest cancelOrder(String userId, String orderNo) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Takes userId before orderNo, which is the reverse of confirmOrder's parameter order.
        return createGetHttpRequest("http://appserver.shop.example/trade/cancelOrder?orderNumber=" + orderNo + "&userId="
                + userId, 26, param);
    }
    
    /**
     * 确认收货
     */
    public HttpRequest confirmOrder(String orderNo, String userId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Takes orderNo first, then userId.
        return createGetHttpRequest("http://appserver.shop.example/trade/confirmOrder?orderNumber=" + orderNo + "&userId="
                + userId, 27, param);
    }
    
    /***
     * 个性化推荐的品牌
     */
    public HttpRequest getBrand(String userId, String answers) {
        String url = "http://appserver.shop.example/individuation/brands";
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // The query comes from checkLogin, so it carries userId, answers, or nothing. Request id
        // 28.
        return createGetHttpRequest(
                checkLogin(url, userId, answers), 28,
                param);

    }

    /**
     * 为用户推荐楼层
     */
    public HttpRequest getFloor(String userId, String answers, String cateName) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        String url = "http://appserver.shop.example/individuation/floor?";
        // A non-empty userId wins over answers. cateName is always appended, even when null.
        if (userId != null && !StringUtils.isEmpty(userId)) {
            url += "userId=" + userId + "&cateName=" + cateName;
        } else if (answers != null && !StringUtils.isEmpty(answers)) {
            url += "answers=" + answers + "&cateName=" + cateName;
        } else {
            url += "cateName=" + cateName;
        }

        // Maps cateName to request ids 29 to 38 in the order listed; for example, "ruye" gives 31.
        // Any other value, including null, returns null and builds no request.
        return "jiemian".equals(cateName) ? createGetHttpRequest(url, 29,
                param) : "huazhuang".equals(cateName) ? createGetHttpRequest(
                url, 30, param) : "ruye".equals(cateName)? createGetHttpRequest(
                url, 31, param) : "yechun".equals(cateName) ? createGetHttpRequest(
                url, 32, param) : "shenji".equals(cateName)? createGetHttpRequest(
                url, 33, param) : "dizhuang".equals(cateName)? createGetHttpRequest(
                url, 34, param) : "yemei".equals(cateName) ? createGetHttpRequest(
                url, 35, param) : "xiuyan".equals(cateName)? createGetHttpRequest(
                url, 36, param) : "cunbu".equals(cateName)? createGetHttpRequest(
                url, 37, param) : "xiezhuang".equals(cateName)? createGetHttpRequest(
                url, 38, param) : null;
    }
    
    /***
     * 个性化问卷问题
     */
    public HttpRequest getQuestions() {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Fixed URL, request id 39.
        return createGetHttpRequest("http://appserver.shop.example/individuation/allQuestions", 39, param);
    }
    
    /***
     * 统计用户会员积分
     */
    public HttpRequest getUserAssets(String userId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Request id 40, with userId appended raw.
        return createGetHttpRequest("http://appserver.shop.example/assets/countMemberPoint?userId=" + userId, 40, param);
    }
    
    /**
     * 个性化活动推荐
     */
    public HttpRequest getActivity(String userId, String answers) {
        String url = "http://appserver.shop.example/individuation/activity";
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Same checkLogin query as getBrand, but with request id 41.
        return createGetHttpRequest(
                checkLogin(url, userId, answers), 41,
                param);
    }
    
    /**
     * Adds "?userId=" when userId is non-empty, otherwise "?answers=" when answers is non-empty,
     * otherwise returns url unchanged. For example, ("…/brands", "", "1,2") gives
     * "…/brands?answers=1,2". url must not already contain a query.
     */
    private String checkLogin(String url, String userId, String answers) {
        if (userId != null && !StringUtils.isEmpty(userId)) {
            url += "?userId=" + userId;
        } else if (answers != null && !StringUtils.isEmpty(answers)) {
            url += "?answers=" + answers;
        }
        return url;
    }
    
    /**
     * 提交问卷
     */
    public HttpRequest submitSurvey(String userId, String answers) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Both parameters are always sent, and null values become "null".
        return createGetHttpRequest("http://appserver.shop.example/individuation/submitSurvey?userId=" + userId + "&answers="
                + answers, 42, param);
    }
    
    /***
     * 获取以前答案
     */
    public HttpRequest getSurvey(String userId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        return createGetHttpRequest("http://appserver.shop.example/individuation/userResponse?userId=" + userId, 44, param);
    }
    
    /***
     * 上传设备token到服务器
     */
    public HttpRequest updateDevice(String userId, String deviceToken) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // deviceName is always 1. The values go in the URL and the POST form is empty. Request id
        // 19.
        String url = "http://appserver.shop.example/pushmsg/updatedevice?userId=" + userId
                + "&deviceToken=" + deviceToken + "&deviceName=" + 1;
        return createPostHttpRequest(url, 19, list);
    }
    
    public HttpRequest deleteDevice(String userId, String deviceToken) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Mirrors updateDevice on the delete path, with request id 20.
        String url = "http://appserver.shop.example//pushmsg/deletedevice?userId=" + userId
                + "&deviceToken=" + deviceToken + "&deviceName=" + 1;
        return createPostHttpRequest(url, 20, list);
    }
    
    /**
     * 订单数量
     */
    public HttpRequest getOrderNums(String userId) {
        final Hashtable<String, Object> param = new Hashtable<String, Object>();
        // Request id 46, with userId appended raw.
        return createGetHttpRequest("http://appserver.shop.example/trade/countOrderById?userId=" + userId, 46, param);
    }
}
