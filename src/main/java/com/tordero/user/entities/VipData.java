package com.tordero.user.entities;

import java.io.Serializable;

/**
 * 会员信息: read by fastjson from the VIP endpoint and kept by UserManager.
 */
public class VipData implements Serializable {
    public String level;
    public String annualExp;
    public String totalExp;
    public String discount;
    /**
     * Start and end stay the strings the endpoint sends.
     */
    public String gmtStart;
    public String gmtEnd;
}
