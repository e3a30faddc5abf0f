/*
 * Builds the prize rules page URL by appending prize/rule.html to the mobile base URL.
 */
package com.tordero.module.prize;

import com.tordero.base.TorderoUrls;

public class PrizeLinks {

    public static String getPrizeUrl() {
        return TorderoUrls.getMobileUrl() + "prize/rule.html";
    }
}
