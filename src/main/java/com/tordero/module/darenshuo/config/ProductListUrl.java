/*
 * Builds the product list URL by appending expert/product/list to the expert base URL.
 */
package com.tordero.module.darenshuo.config;

import com.tordero.module.darenshuo.ExpertUrls;

public class ProductListUrl {

    public static String getProductListUrl() {
        return ExpertUrls.getExpertUrl() + "expert/product/list";
    }
}
