/*
 * Builds two host URLs by appending the domainSuffix inherited from BaseUrls to fixed host
 * prefixes.
 */
package com.tordero.module.darenshuo;

import com.tordero.base.BaseUrls;

public class ExpertUrls extends BaseUrls {
    public static String getAppServerUrl2() {
        String url = "http://appserver-expert.example" + domainSuffix;
        return url;
    }

    public static String getExpertUrl() {
        return "http://expert.m.example" + domainSuffix;
    }
}
