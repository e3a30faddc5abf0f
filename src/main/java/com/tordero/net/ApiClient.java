/*
 * Builds HttpRequest objects for the app's server endpoints, one method per call, and returns them
 * without sending anything. Each method joins a base from TorderoUrls.getAppServerUrl(),
 * getBalanceUrl() or ExpertUrls.getAppServerUrl2() to a hand-built query. It then passes the URL
 * to BaseApiClient.request with an empty table, or to postRequest with a form list, tagged with an
 * integer request code. Query values are concatenated as given, with no URL encoding except where
 * a method encodes them itself, so callers must pass URL-safe values. Codes are not unique: 117,
 * for example, is reused by three order calls, so a handler keyed on the code treats those calls
 * alike.
 */
package com.tordero.net;

import android.content.Context;
import android.text.TextUtils;

import com.tordero.base.TorderoUrls;
import com.tordero.module.darenshuo.ExpertUrls;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求，用法：ApiClient.getInstance(context).选择的接口()
 */
public class ApiClient extends BaseApiClient {

    public static ApiClient instance;

    /**
     * Creates the shared client lazily on the first call and returns that same object afterwards;
     * any context passed on later calls is not used.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            init(context);
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * Runs once, just before the first instance is built; its body is empty, so the context has no
     * effect.
     */
    private static void init(Context context) {

    }

    /**
     * Wraps an already complete URL under request code 93; the empty table adds no query, so the
     * URL is used exactly as passed.
     */
    public HttpRequest getByUrl(String url) {
        return super.request(url, 93, new Hashtable<String, Object>());
    }

    /**
     * The user, SKU, address and quantity values are always appended. redPacketId, cardId, point,
     * remark and commissionAll are appended only when non-empty, so a null or "" value drops its
     * key entirely rather than sending it empty.
     */
    public HttpRequest checkOrder(String userId, String skuIdsStr, String addressId,
                                  String redPacketId, String cardId, String point, String quantitysStr, String commissionAll, String remark) {
        StringBuilder sb = new StringBuilder(TorderoUrls.getAppServerUrl() + "trade/checkOrder?comeFrom=android");
        sb.append("&userId=").append(userId).append("&skuIdsStr=").append(skuIdsStr);
        sb.append("&addressId=").append(addressId).append("&quantitysStr=").append(quantitysStr);
        if (!TextUtils.isEmpty(redPacketId)) {
            sb.append("&redPacketId=").append(redPacketId);
        }
        if (!TextUtils.isEmpty(cardId)) {
            sb.append("&cardId=").append(cardId);
        }
        if (!TextUtils.isEmpty(point)) {
            sb.append("&point=").append(point);
        }
        if (!TextUtils.isEmpty(remark)) {
            sb.append("&remark=").append(remark);
        }
        if (!TextUtils.isEmpty(commissionAll)) {
            sb.append("&commissionAll=").append(commissionAll);
        }
        Hashtable<String, Object> params = new Hashtable<>();
        String url = sb.toString();
        // After assembly every '#' becomes %23, and all spaces are stripped, including those
        // inside remark; for example, remark "no 1#" ends up as "no1%23".
        url = url.replaceAll("#", "%23");
        url = url.replaceAll(" ", "");
        System.out.println(url);
        return super.request(url, 117, params);
    }

    /**
     * Takes no parameters; the endpoint path alone selects the data, under code 5.
     */
    public HttpRequest getOverdueTime() {
        Hashtable<String, Object> params = new Hashtable<>();
        return super.request(TorderoUrls.getAppServerUrl() + "trade/getOverdueTimeMillis", 5, params);
    }

    /**
     * 领取好物
     *
     * @param skuId
     * @return
     */
    public HttpRequest joinGift(String skuId) {
        // As in most methods here, the table stays empty, so request() appends no second query
        // string; every parameter is already in the URL.
        Hashtable<String, Object> params = new Hashtable<>();

        return super.request(TorderoUrls.getAppServerUrl() + "api/sku/gift/join?skuId=" + skuId, 8, params);
    }


    /**
     * 获取消息列表
     *
     * @param userId
     * @param page
     * @return
     */
    public HttpRequest getMessages(String userId, int page) {
        // comeFrom=android is fixed in the query; page is passed through as given, so the caller
        // decides where numbering starts.
        Hashtable<String, Object> params = new Hashtable<String, Object>();


        return super.request(TorderoUrls.getAppServerUrl() + "msg/android/list.html?userId=" + userId + "&page=" + page + "&comeFrom=android", 21, params);
    }


    /**
     * orderNumber is a long here and is formatted in decimal by concatenation, whereas
     * getOrderDetail takes it as a String.
     */
    public HttpRequest getSuccessGift(long orderNumber) {
        Hashtable<String, Object> params = new Hashtable<>();


        return super.request(TorderoUrls.getAppServerUrl() + "trade/success/gift?orderNumber=" + orderNumber, 9, params);
    }

    /**
     * userId goes into the query unencoded; a null userId becomes the literal text "null" through
     * string concatenation.
     */
    public HttpRequest getUserGifts(String userId) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(TorderoUrls.getAppServerUrl() + "assets/getUserGifts?userId=" + userId, 22, params);
    }

    /**
     * The page size is fixed at 20 through pageNum=20; the caller chooses only type and page.
     */
    public HttpRequest getOrdersByType(String userId, String type, int page) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(TorderoUrls.getAppServerUrl() + "trade/getOrderByIdType?userId=" + userId + "&type=" + type + "&page=" + page + "&pageNum=20", 117, params);
    }

    public HttpRequest getOrderDetail(String orderNumber) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        // Uses code 117, the same code as checkOrder and getOrdersByType.
        return super.request(TorderoUrls.getAppServerUrl() + "trade/orderDetail?orderNumber=" + orderNumber, 117, params);
    }

    public HttpRequest checkTryOut(String userId, String skuId) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // Both ids are sent raw in the query under code 23.
        return super.request(TorderoUrls.getAppServerUrl() + "try/check?userId=" + userId + "&skuId=" + skuId, 23, params);
    }

    /**
     * quantity is appended as a decimal int without any range check, so -1 is sent as "-1".
     */
    public HttpRequest addCartSku(String userId, String skuId, int quantity) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        StringBuilder url = new StringBuilder(TorderoUrls.getAppServerUrl() + "trade/addCartSku?userId=" + userId + "&skuId=" + skuId + "&quantity=" + quantity);

        return super.request(url.toString(), 99, params);
    }

    public HttpRequest getAddress(String userId) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        StringBuilder url = new StringBuilder(TorderoUrls.getAppServerUrl() + "address/get?userId=" + userId);
        return super.request(url.toString(), 94, params);
    }

    /**
     * The three passwords travel in the POST form body rather than the URL. Each has its spaces
     * removed, and a null argument is sent as the text "null" because of String.valueOf.
     */
    public HttpRequest changePassword(String userId, String newPassword, String oldPassword, String repeatPassword) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String url = TorderoUrls.getAppServerUrl() + "user/changePassword?userId=" + userId;
        url = url.replaceAll("#", "%23");
        url = url.replaceAll(" ", "");
        nameValuePairs.add(new BasicNameValuePair("newPassword", String.valueOf(newPassword).replace(" ", "")));
        nameValuePairs.add(new BasicNameValuePair("oldPassword", String.valueOf(oldPassword).replace(" ", "")));
        nameValuePairs.add(new BasicNameValuePair("repeatPassword", String.valueOf(repeatPassword).replace(" ", "")));
        return super.postRequest(url, 25, nameValuePairs);
    }

    /**
     * appId is a fixed literal appended after the caller's client version string.
     */
    public HttpRequest getCurrentVersion(String clientVersion) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(TorderoUrls.getAppServerUrl() + "update/getCurrentVersion?clientVersion=" + clientVersion + "&appId=" + 134, 26, params);
    }

    /**
     * params must be a ready-made query string; it is appended after '?' on the balance host, not
     * the app host.
     */
    public HttpRequest payNotify(String params) {
        Hashtable<String, Object> params1 = new Hashtable<String, Object>();

        return super.request(TorderoUrls.getBalanceUrl() + "app/pay_notify?" + params, 102, params1);

    }

    /**
     * Only double quotes in params are percent-encoded, to %22; every other character passes
     * through unchanged.
     */
    public HttpRequest payReturn(String params) {
        Hashtable<String, Object> params1 = new Hashtable<String, Object>();
        return super.request(TorderoUrls.getAppServerUrl() + "pay_return?" + params.replace("\"", "%22"), 102, params1);

    }

    /**
     * 删除消息
     *
     * @param userId
     * @param notifyId
     * @return
     */
    public HttpRequest deleteMessage(String userId, String notifyId) {
        // notifyId and userId are both sent raw in the query under code 27.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(TorderoUrls.getAppServerUrl() + "/msg/delete?userId=" + userId + "&notifyId=" + notifyId, 27, params);
    }

    /**
     * 注册绑定手机
     *
     * @param userId
     * @param phone
     * @param ecode
     * @param encryptEcode
     * @return
     */
    public HttpRequest bindPhoneReward(String userId, String phone, String ecode, String encryptEcode) {
        // Posts an empty form: phone, ecode and encryptEcode all travel in the URL query, and
        // spaces are stripped after the URL is assembled.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        String url = TorderoUrls.getAppServerUrl() + "api/reward/phone/binding?userId=" + userId + "&phone=" + phone + "&ecode=" + ecode + "&encryptEcode=" + encryptEcode;
        url = url.replace("#", "%30");
        url = url.replace(" ", "");
        return (HttpRequest) super.postRequest(url, 110, nameValuePairs);
    }

    /**
     * 新的注册绑定手机
     *
     * @param tel
     * @param userId
     * @param checkCode
     * @return
     */
    public HttpRequest bindMobile(String tel, String userId, String checkCode) {
        // Same shape as bindPhoneReward: an empty POST body, with every value in the query and
        // spaces removed, under code 28.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        String url = TorderoUrls.getAppServerUrl() + "user/bindMobile?userId=" + userId + "&tel=" + tel + "&checkCode=" + checkCode;
        url = url.replace("#", "%30");
        url = url.replace(" ", "");
        return (HttpRequest) super.postRequest(url, 28, nameValuePairs);
    }


    /**
     * 新的注册绑定手机号
     * 
     * @param tel
     * @param userId
     * @param encryptCheckCode
     * @param checkCode
     * @return
     */
    public HttpRequest bindNewMobile(String tel,String userId,String encryptCheckCode,String checkCode){
        // Shares code 28 with bindMobile and adds encryptCheckCode to the same query fields.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        String url = TorderoUrls.getAppServerUrl() + "user/bindNewMobile?userId=" + userId + "&tel=" + tel+ "&checkCode="+ checkCode+"&encryptCheckCode="+encryptCheckCode;
        url= url.replace("#", "%30");
        url= url.replace(" ", "");
        return (HttpRequest) super.postRequest(url, 28, nameValuePairs);
    }

    /**
     * Spaces are stripped from tel before use, so "555 0100" becomes "5550100"; a null tel throws
     * NullPointerException at this point.
     */
    public HttpRequest getSmsCode(String tel) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        tel = tel.replaceAll(" ", "");

        String url = TorderoUrls.getAppServerUrl() + "api/getSMSCheckCode?tel=" + tel;

        return super.request(url, 33, params);
    }

    /**
     * Strips spaces from phone the same way as getSmsCode; type is passed through unchanged as an
     * int.
     */
    public HttpRequest sendPhoneCode(String userId, String phone, int type) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        phone = phone.replaceAll(" ", "");

        String url = TorderoUrls.getAppServerUrl() + "api/reward/send_phone_code?userId=" + userId + "&phone=" + phone + "&type=" + type;

        return super.request(url, 78, params);
    }

    /**
     * 获取所有问题
     *
     * @return
     */
    public HttpRequest getAllQuestions() {
        // No parameters; code 47.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        String url = TorderoUrls.getAppServerUrl() + "individuation/allQuestions";
        return super.request(url, 47, params);
    }

    /**
     * Single userId parameter; code 52.
     */
    public HttpRequest countOrders(String userId) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(TorderoUrls.getAppServerUrl() + "trade/countOrderById?userId=" + userId, 52, params);
    }

    /**
     * 获取充值活动
     */
    public HttpRequest getRechargeActivity() {
        // Balance-host call with no parameters.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(TorderoUrls.getBalanceUrl() + "getRechargeActivity", 53, params);

    }

    /**
     * 验证手机
     */
    public HttpRequest checkTelephone(String userId) {
        // Goes to the balance host, not the app host, even though the path is under user/.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(TorderoUrls.getBalanceUrl() + "user/checkTelephone?userId=" + userId, 54, params);

    }

    /**
     * 充值
     */
    public HttpRequest recharge(String userId, double actualPrice, int payType, String ip) {
        // actualPrice is a double, so concatenation uses Double.toString: 10 becomes "10.0", and
        // values of 10^7 or more switch to exponent form, such as "1.0E7".
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(TorderoUrls.getBalanceUrl() + "app/recharge?" + "userId=" + userId + "&actualPrice=" + actualPrice + "&payType=" + payType + "&ip=" + ip, 55, params);

    }

    /**
     * 查询余额列表
     *
     * @return
     */
    public HttpRequest getAllBalance(String userId, int page) {
        // Balance host, paged by the caller's page value; code 57.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(TorderoUrls.getBalanceUrl() + "assets/getAllBalance?userId=" + userId + "&page=" + page, 57, params);

    }

    /**
     * Fixed trace host, independent of TorderoUrls; in this class only traceApp uses it.
     */
    private static final String AWTHOST = "http://trace.example/";

    /**
     * 上报页面访问轨迹
     */
    public HttpRequest traceApp(String url1, String params) {
        // url1 and params are concatenated with nothing between them, and the whole URL is posted
        // with an empty form; only spaces are encoded, as %20.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        StringBuilder url = new StringBuilder(AWTHOST + "apptrace?url=" + url1 + params);
        return super.postRequest((url.toString()).replaceAll(" ", "%20"), 58, nameValuePairs);
    }

    /**
     * Identical to getByUrl except that it uses request code 61.
     */
    public HttpRequest requestByUrl(String url) {
        return super.request(url, 61, new Hashtable<String, Object>());
    }

    /**
     * 查询是否有新消息
     */
    public HttpRequest checkMessage(String userId) {
        // Uses the expert host (getAppServerUrl2) rather than the app host; code 80.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        return super.request(ExpertUrls.getAppServerUrl2() + "message/check_message?userId=" + userId, 80, params);
    }

    /**
     * 消息页 更新消息为已读
     */
    public HttpRequest markRead(String userId) {
        // Shares code 81 with addShoppingCar.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        return super.request(ExpertUrls.getAppServerUrl2() + "message/mark_read?userId=" + userId, 81, params);
    }


    /**
     * 获取达人home首页列表
     */
    public HttpRequest getExpertHome(String userId, int page, boolean isNew) {
        // userId is optional: when it is empty, the query starts with page. isNew maps to 1 or 0.
        // For example, userId "", page 2 and isNew true give "home_page.html?page=2&isNew=1".
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        String path = ExpertUrls.getAppServerUrl2() + "expert/home_page.html?";
        if (!TextUtils.isEmpty(userId)) {
            path += ("userId=" + userId + "&page=" + page);
        } else {
            path += "page=" + page;
        }
        if (isNew) {
            path += "&isNew=1";
        } else {
            path += "&isNew=0";
        }
        return super.request(path, 62, params);

    }

    /**
     * 获取专家信息
     */
    public HttpRequest getUserInfo(String userId) {
        // With an empty userId the path ends in a bare '?', and no other parameter is added.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        String path = ExpertUrls.getAppServerUrl2() + "expert/userhome/get_user_info?";
        if (!TextUtils.isEmpty(userId)) {
            path += ("userId=" + userId);
        }
        return super.request(path, 71, params);

    }

    /**
     * 拉好友列表
     */
    public HttpRequest getGrouponList(String userId, int page, int pageSize) {
        // All three values are appended unconditionally on the expert host; code 124.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        StringBuilder url = new StringBuilder(ExpertUrls.getAppServerUrl2() + "epxert/post/groupon/list?userId=" + userId + "&page=" + page + "&pageSize=" + pageSize);

        return super.request(url.toString(), 124, params);
    }

    /**
     * 获取达人home发布的帖子
     */
    public HttpRequest getUserPosts(String userId, String postUserId, int page) {
        // Same optional-userId pattern as getExpertHome: postUserId and page are always sent,
        // userId only when it is non-empty.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        String path = ExpertUrls.getAppServerUrl2() + "expert/userhome/get_user_posts?";

        if (!TextUtils.isEmpty(userId)) {
            path += ("userId=" + userId + "&postUserId=" + postUserId + "&page=" + page);
        } else {
            path += "postUserId=" + postUserId + "&page=" + page;
        }
        return super.request(path, 72, params);

    }

    /**
     * 获取达人home收藏的帖子
     */
    public HttpRequest getUserCollections(String userId, String postUserId, int page) {
        // Mirrors getUserPosts with a different endpoint and code 73.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        String path = ExpertUrls.getAppServerUrl2() + "expert/userhome/get_user_collections?";
        if (!TextUtils.isEmpty(userId)) {
            path += "userId=" + userId + "&postUserId=" + postUserId + "&page=" + page;
        } else {
            path += "postUserId=" + postUserId + "&page=" + page;
        }
        return super.request(path, 73, params);

    }

    /**
     * 获取佣金统计
     */
    public HttpRequest getCommissionCount(String userId) {
        // userId is optional; when it is empty, the URL ends with '?' and carries no parameters.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        String path = TorderoUrls.getAppServerUrl() + "api/commission/count?";
        if (!TextUtils.isEmpty(userId)) {
            path += "userId=" + userId;
        }
        return super.request(path, 74, params);
    }

    /**
     * 获取达人当日提现记录
     *
     * @param userId
     * @return
     */
    public HttpRequest getNowdayWithdrawRecord(String userId) {
        // Single raw userId parameter on the app host; code 112.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(TorderoUrls.getAppServerUrl() + "api/reward/get_nowday_withdraw_record?userId=" + userId, 112, params);
    }

    /**
     * 获取账户信息
     *
     * @return
     */
    public HttpRequest getAccount(String userId) {
        // Single raw userId parameter; code 109.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        return super.request(TorderoUrls.getAppServerUrl() + "api/reward/getAccount?userId=" + userId, 109, params);
    }

    /**
     * 绑定支付宝
     *
     * @param userId
     * @param aliAccount
     * @param aliAccountName
     * @return
     */
    public HttpRequest bindAliAccount(String userId, String aliAccount, String aliAccountName) {
        // Both account fields go in the URL, and the form body stays empty. Spaces are stripped,
        // so an account name containing a space arrives joined together.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        String url = TorderoUrls.getAppServerUrl() + "api/reward/account/binding?userId=" + userId
                + "&aliAccount=" + aliAccount + "&aliAccountName=" + aliAccountName;

        url= url.replace("#", "%30");
        url= url.replace(" ", "");

        return super.postRequest(url, 111, params);
    }

    /**
     * 验证是否设置支付宝
     *
     * @param userId
     * @return
     */
    public HttpRequest getAlipay(String userId) {
        // Single raw userId parameter; code 77.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        StringBuilder url = new StringBuilder(TorderoUrls.getAppServerUrl() + "api/reward/get_alipay?userId=" + userId);
        return super.request(url.toString(), 77, params);
    }

    /**
     * 添加提现记录
     *
     * @param userId
     * @param aliAccount
     * @param aliAccountName
     * @return
     */
    public HttpRequest addWithdrawRecord(String userId, String aliAccount, String aliAccountName, String cash, String phone, String ecode, String encryptEcode) {
        // Seven values, including cash and the verification codes, are concatenated into the query
        // without encoding; code 79.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        StringBuilder url = new StringBuilder(TorderoUrls.getAppServerUrl() + "api/reward/add_widthdraw_record?userId=" + userId
                + "&aliAccount=" + aliAccount + "&aliAccountName=" + aliAccountName + "&cash=" + cash + "&phone=" + phone + "&ecode=" + ecode + "&encryptEcode=" + encryptEcode);

        return super.request(url.toString(), 79, params);
    }

    /**
     * 获取首页banner图
     *
     * @return
     */
    public HttpRequest getBannerInfo() {
        // No parameters, expert host; code 64.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        StringBuilder url = new StringBuilder(ExpertUrls.getAppServerUrl2() + "expert/get_home_banner_info");
        return super.request(url.toString(), 64, params);
    }

    /**
     * 获取用户消息列表
     *
     * @return
     */
    public HttpRequest getUserMessages(String userId, int page, int pageSize) {
        // page and pageSize are both chosen by the caller; code 67.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        StringBuilder url = new StringBuilder(ExpertUrls.getAppServerUrl2() + "message/get_user_messages?userId=" + userId + "&page=" + page + "&pageSize=" + pageSize);
        return super.request(url.toString(), 67, params);
    }

    /**
     * 帖子评论
     *
     * @param userId          userId
     * @param postId          帖子id
     * @param commentedUserId 被回复的评论id
     * @param content         评论内容
     * @return
     * @throws UnsupportedEncodingException
     */
    public HttpRequest postComment(String userId, int postId, String commentedUserId, String content) throws UnsupportedEncodingException {
        // Only content is URL-encoded (UTF-8, with spaces as '+', so "a b" becomes "a+b"); the
        // other values are inserted raw. UTF-8 support is required on every Java platform, so the
        // declared UnsupportedEncodingException does not occur.
        String newcontent = URLEncoder.encode(content, "UTF-8");
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        StringBuilder url = null;
        // commentedUserId is sent as toCommentId only when it is non-empty; otherwise the URL
        // carries no toCommentId at all.
        if (!TextUtils.isEmpty(commentedUserId)) {
            url = new StringBuilder(ExpertUrls.getAppServerUrl2() + "api/expert/comment?userId=" + userId + "&postId=" + postId + "&toCommentId=" + commentedUserId + "&content=" + newcontent);
        } else {
            url = new StringBuilder(ExpertUrls.getAppServerUrl2() + "api/expert/comment?userId=" + userId + "&postId=" + postId + "&content=" + newcontent);
        }

        return super.request(url.toString(), 68, params);
    }

    /**
     * 获取帖子详细信息
     *
     * @param userId
     * @param postId 帖子id
     * @return
     */
    public HttpRequest getPostDetail(String userId, int postId) {
        // userId is optional and is prepended only when non-empty; postId is always sent.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        String path = ExpertUrls.getAppServerUrl2() + "expert/post_detail.html?";
        if (!TextUtils.isEmpty(userId)) {
            path += ("userId=" + userId + "&postId=" + postId);
        } else {
            path += ("postId=" + postId);
        }

        return super.request(path, 69, params);
    }

    /**
     * 获取帖子全部评论列表
     *
     * @param postId
     * @param page
     * @return
     */
    public HttpRequest getCommentList(int postId, int page) {
        // Uses the app host even though the path is under expert/.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        String path = TorderoUrls.getAppServerUrl() + "expert/post/comment_list?postId=" + postId + "&page=" + page;

        return super.request(path, 70, params);
    }

    /**
     * 将sku添加到购物车
     *
     * @param userId
     * @param postId
     * @param skuId
     * @return
     */
    public HttpRequest addShoppingCar(String userId, int postId, int skuId) {
        // Shares code 81 with markRead.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(ExpertUrls.getAppServerUrl2() + "api/userrecord/add_shopping_car?userId=" + userId + "&postId=" + postId + "&skuId=" + skuId, 81, params);
    }

    /**
     * 根据tag的type获取tag
     */
    public HttpRequest getTagsByType(int type) {
        // type is sent as an int on the expert host; code 87.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(ExpertUrls.getAppServerUrl2() + "/get_tags_by_type?type=" + type, 87, params);
    }

    /**
     * 获取tag下的帖子
     */
    public HttpRequest getPostsByTag(int tagId, int page, int pageSize) {
        // tagId, page and pageSize are always sent; code 89.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(ExpertUrls.getAppServerUrl2() + "/expert/post/get_all_posts_by_tagid?tagId=" + tagId + "&page=" + page + "&pageSize=" + pageSize, 89, params);
    }

    /**
     * 获取tag下的帖子，根据点赞数排序
     *
     * @param tagId
     * @param page
     * @param pageSize
     * @return
     */
    public HttpRequest getPostsByTagOrderByHearts(int tagId, int page, int pageSize) {
        // Same parameters as getPostsByTag, with a different endpoint and code 90, a code that
        // judgeThird also uses.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        return super.request(ExpertUrls.getAppServerUrl2() + "/expert/post/get_all_posts_by_tagid_order_by_hearts?tagId=" + tagId + "&page=" + page + "&pageSize=" + pageSize, 90, params);
    }


    /**
     * 查看退单页面
     *
     * @return
     */
    public HttpRequest getRefundPage(String userId, String orderNumber) {
        // Refund calls use codes in the 300s: 300 here, 302 for the list, 303 for cancel and 304
        // for reopen.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        String path = TorderoUrls.getAppServerUrl() + "/app/refund/page?userId=" + userId + "&orderNumber=" + orderNumber;
        return super.request(path, 300, params);
    }

    /**
     * 取消申请退单
     *
     * @return
     */
    public HttpRequest cancelRefund(String orderNumber) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        int flag = 5000;
        for (int i = 0; i < flag; i++) {
            System.out.println("----------->" + TorderoUrls.getAppServerUrl() + "app/refund/cacel?orderNumber=" + orderNumber);
        }

        String path = TorderoUrls.getAppServerUrl() + "/app/refund/cancel?orderNumber=" + orderNumber;
        return super.request(path, 303, params);
    }

    /**
     * 申请退单列表
     *
     * @return
     */
    public HttpRequest getRefundOrderList(String userId, String page, String pageSize) {
        // page and pageSize are Strings here and are passed through unchanged, so the caller
        // formats them.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        String path = TorderoUrls.getAppServerUrl() + "/app/refund/OrderList?userId=" + userId + "&page=" + page + "&pageSize=" + pageSize;
        return super.request(path, 302, params);
    }

    /**
     * 再次申请退单
     *
     * @return
     */
    public HttpRequest reopenRefund(String orderNumber) {
        // Single orderNumber parameter; code 304.
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        String path = TorderoUrls.getAppServerUrl() + "app/refund/reopen?orderNumber=" + orderNumber;
        return super.request(path, 304, params);
    }

    /**
     * Code 90 is also used by getPostsByTagOrderByHearts.
     */
    public HttpRequest judgeThird(String userId) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        String path = TorderoUrls.getAppServerUrl() + "api/judgeThird?userId=" + userId;
        return super.request(path, 90, params);
    }

    /**
     * unionid is appended exactly as received; code 91.
     */
    public HttpRequest bindWeChat(String userId, String unionid) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        String path = TorderoUrls.getAppServerUrl() + "thirdBindWeChat?userId=" + userId + "&unionid=" + unionid;
        return super.request(path, 91, params);
    }


    /**
     * 达人home,删除帖子
     *
     * @param userId
     * @param postId
     * @return
     */
    public HttpRequest deletePost(String userId, int postId) {
        // The delete goes through request(), with both ids in the query, on the expert host; code
        // 82.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        String url = ExpertUrls.getAppServerUrl2() + "expert/post/delete?userId=" + userId + "&postId=" + postId;
        return super.request(url, 82, params);
    }


    /**
     * 跨时退款--订单详情
     *
     * @return
     */
    public HttpRequest getOverTimePayBackDetail(String orderNumber) {
        // orderNumber is passed as a String; code 84.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        String path = TorderoUrls.getAppServerUrl() + "trade/overTimePayBackOrderDetail?orderNumber=" + orderNumber;
        return super.request(path, 84, params);
    }


}
