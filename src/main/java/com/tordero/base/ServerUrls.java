/*
 * Builds base HTTP URLs for the server hosts by appending the inherited domainSuffix to fixed host
 * prefixes; the suffix is read on each call.
 */
package com.tordero.base;

public class ServerUrls extends BaseUrls {

    public static String getAppServerUrl(){
        return "http://appserver.store" + domainSuffix;
    }

    public static String getMobileUrl(){
        return "http://m.store" + domainSuffix;
    }

    public static String getBalanceUrl(){
        return "http://balance.m.store" + domainSuffix;
    }

    public static String getUserUrl() {
        return "http://user.m.store" + domainSuffix;
    }

}
