/*
 * Builds the rewards link by appending commission/about to the expert base URL.
 */
package com.tordero.module.config;

import com.tordero.module.darenshuo.ExpertUrls;

public class LinkConfig {

    public static String getRewardsAboutLink() {
        return ExpertUrls.getExpertUrl() + "commission/about";
    }
}
