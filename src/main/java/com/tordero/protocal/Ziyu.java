/*
 * Int codes for request kinds, screen moves, user, VIP, coupon and cart data, app update and
 * push-device registration, plus a platform marker string. Each value from 0 through 18 is used
 * exactly once, and UPDATE_DEVICE, DELETE_DEVICE and TEST carry on at 19, 20 and 44, so all int
 * codes in this class differ.
 */
package com.tordero.protocal;

public class Ziyu{

       /**
        * 0 is also the default value of an int field, so an unset int compares equal to
        * SUBIMTORDER.
        */
       public static final int SUBIMTORDER = 0;

       /*从登入界面到注册，或者是登入界面到忘记密码*/
       public static final int LOGIN_LEND = 2;

       public static final int CHANGWORD = 13;

       /**  Get post */
       public static final int GET=1;
       public static final int POST=3;
       public static final int REDPACKETS=4;
       public static final int COUPONS=5;
       public static final int REGISTER=6;
       public static final int GETUSERDATA=7;
       public static final int GETVIPDATA=8;
       public static final int GUFTS=10;
       public static final int TRYCHECK=11;
       public static final int SHOPCAR=12;


       /**  应用更新 */
       public static final int UpdateApp=14;

       /**  极光推送消息Tag标记 */
       private static final String TAG = Protocal.class.getName();

       public static final int GETCHECK=16;
       //退出之后跳到的界面
       public static final int TOCHECK=17;
       public static final int GETMLB=18;
       //返回极光的使用
       public static final int MESSAGE=9;
       public static final int MSG_DEL=15;

       /**手机客户端平台标记*/
       public static final String FROM_ANDROID = "1";
       /**上传给后台 */
       public static final int UPDATE_DEVICE = 0x000013;
       /**退出删除后台*/
       public static final int DELETE_DEVICE = 0x000014;
       //http test
       public static final int TEST = 0x00002c;
}
