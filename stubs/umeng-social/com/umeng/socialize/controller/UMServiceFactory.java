// Stand-in for Umeng social's UMServiceFactory, written from the callers; hands out a service.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService a(String descriptor) {
        return new UMSocialService();
    }
}
