/*
 * Shared constants with no state or behavior. The int codes name requests and their outcomes for
 * addresses, cart, coupons, red bags, points, payment, orders, verification and the baby-profile
 * steps, and callers compare against them. The String constants cover order-status filter codes
 * ("0", "20" to "23"), screen keys and tab tags. The int codes run from 1 to 0x2e (46), plus 100,
 * and 100 is used by both GET_MAIN_DATA and MSG_SENDCODE.
 */
package com.tordero.protocal;

public  class YangXiao{

    /**
     * Boxed Boolean constants. Autoboxing goes through Boolean.valueOf, so these are the cached
     * Boolean.FALSE and Boolean.TRUE instances, and == against other autoboxed Booleans works.
     */
    public static final Boolean FALSE=false;
    public static final Boolean TRUE=true;
    /**
     * 获得收货人地址列表
     */
    public static final int GET_ADDRESS = 1;

    /**
     * 添加一个默认的收货人地址
     */
    public static final int DEFAULT_ADDRESS = 2;

    /**
     * 修改（编辑）收货人地址
     */
    public static final int UPDATE_ADDRESS = 3;

    /**
     * 删除收货人地址
     */
    public static final int DELETE_ADDRESS = 4;

    /**
     * 添加一个新的收货人地址
     */
    public static final int SAVE_ADDRESS = 5;



    /**
     * 添加商品到购物车
     */
    public static final int ADD_SHOPCAR = 6;

    /**
     * 添加购物车成功
     */
    public static final int ADD_SHOPCAR_SUCCESS = 7;

    /**
     * 获取默认的收货人地址
     */
    public static final int DEFAULT_ADDRESS_COUNT = 8;

    /**
     * Cart delete and update take 9 and 11, each followed by its success code. This continues the
     * run that starts at GET_ADDRESS = 1 and ends at 12.
     */
    public static final int DELETE_SHOPCAR = 9;
    public static final int DELETE_SHOPCAR_SUCCESS = 10;
    public static final int UPDATE_SHOPCAR = 11;
    public static final int UPDATE_SHOPCAR_SUCCESS = 12;

    /**
     * 获得收货人地址列表成功
     */
    public static final int GET_ADDRESS_SUCCESS = 0x000d;
    /**
     * 选择优惠券
     */
    public static final int SELECT_VOUCHER = 0x000e;

    /**
     * 0x0018 is 24, the same value as CHECK_USER_NAME below. A handler that gets 24 can't tell the
     * two apart, and one switch can't list both as cases.
     */
    public static final int ADD_TRIL_SHOPCAR_SUCCESS = 0x0018;
    /**
     * 取消使用优惠券
     */
    public static final int CANCEL_USE_VOUCHER = 0x000f;

    /**
     * 选择红包
     */
    public static final int SELECT_RED_BAG = 0x0010;

    /**
     * 取消使用红包
     */
    public static final int CANCEL_USE_RED_BAG = 0x0011;

    /**
     * 选择积分
     */
    public static final int SELECT_POINTS = 0x0012;



    /**
     * 获取选择支付方式
     */

    public static final int SELECT_PAY_METHOD = 0x0013;

    /**
     * 取消订单
     */

    public static final int CANCEL_ORDER = 0x001a;

    /**
     * 验证验证码是否正确
     */

    public static final int CHECK_SUCCESS = 0x0014;

    /**
     * 验证用户名
     */

    public static final int CHECK_USER_NAME = 0x0018;

    /**
     * 失败
     */
    public static final int FAILD= 0x000017;


    /**
     * 验证码
     */
    public static final int GET_TEL_CODE = 0x000019;

    /**
     * 在途
     */
    public static final String ON_THE_WAY="23";
    /**
     * 待配送
     */
    public static final String WAIT_DISPATCH="22";


    /**
     * 全部订单
     */
    public static final String ORDER_ALL="0";
    /**
     * 等待付款
     */
    public static final String ORDER_NO_PAY="21";
    /**
     * 已经完成
     */
    public static final String ORDER_FINISHED="20";
    /**
     * 已经去支付
     */
    public static final int ORDER_PAY=0x000016;

    /**
     * 退货中
     */
    public static final String PAY_RETURN="PAY_RETURN";
    /**
     * 退货中成功
     */
    public static final int PAY_RETURN_SUCCESS=0x000015;

    /**
     * 确认收货
     */
    public static final int  CONFIRM_ORDER= 0x00001b;
    /**
     * 主页界面
     */
    public static final int GET_MAIN_DATA= 100;


    /**
     * 发验证码
     */
    public static final int MSG_SENDCODE=100;

    /**
     * 收藏品牌和心愿
     */
    public static final int INDIVID_BRAND=0x00001c;



    /*************sterp*****************/

    //宝宝档案1步
    public static final int STEP_ONE=0x00001d;
    /**
     * The steps take consecutive values from STEP_ONE = 0x1d (29) up to 0x26 (38), so step n is 28
     * + n. For example, STEP_FIVE = 28 + 5 = 33 = 0x21.
     */
    public static final int STEP_TWO=0x00001e;
    public static final int STEP_THREE=0x00001f;
    public static final int STEP_FOUR=0x000020;
    public static final int STEP_FIVE=0x000021;
    public static final int STEP_SIX=0x000022;
    public static final int STEP_SEVEN=0x000023;
    public static final int STEP_EIGHT=0x000024;
    public static final int STEP_NINE=0x000025;
    public static final int STEP_TEN=0x000026;



    //获取档案问题
    public static final int GET_QUESTIONS=0x000027;

    //获取答案
    public static final int GET_ASSETS=0x000028;

    //获取赠品活动
    public static final int GET_ACTIVITY=0x000029;

    //提交答案
    public static final int SUBMIT_ANSWERS=0x00002a;

    //提交失败
    public static final int SUBMIT_FAILED=0x00002b;

    //获取档案答案
    public static final int GET_ANSWERS=0x00002c;

    //获取档案答案失败
    public static final int GET_FAILED=0x00002d;

    //获取订单数量
    public static final int GET_ORDER_NUM=0x00002e;




       /**
        * These are String keys whose values equal their own names. Being Strings, they never
        * compare equal to the int codes above.
        */
       public  static  final  String SELECT_PROV_CITY_DIST="SELECT_PROV_CITY_DIST";
       public  static  final  String ADD_SELECT_ADDRESS="ADD_SELECT_ADDRESS";
       public  static  final  String EDIT_SELECT_ADDRESS="EDIT_SELECT_ADDRESS";
         /**
          * 页面标签
          */
                  public static final String TAB_MAIN = "MAIN_ACTIVITY";
                  /**
                   * Each tab tag ends in _ACTIVITY and has a distinct value, so a tag maps back to
                   * exactly one tab.
                   */
                  public static final String TAB_MLB = "MLB_ACTIVITY";
                  public static final String TAB_CART = "CART_ACTIVITY";
                  public static final String TAB_SEARCH = "SEARCH_ACTIVITY";
                  public static final String TAB_PERSONAL = "PERSONAL_ACTIVITY";

                }
