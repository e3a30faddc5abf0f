/*
 * Builds comment and item host URLs by adding the inherited domainSuffix to fixed prefixes.
 */
package com.tordero.module.detail;

import com.tordero.base.TorderoUrls;

public class MobileUrls extends TorderoUrls {

    public static String getCommentUrl() {
        return "http://comment.m.example" + domainSuffix;
    }

    public static String getItemUrl() {
        return "http://item.m.example" + domainSuffix;
    }
}
