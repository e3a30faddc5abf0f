package com.tordero.module.splash.entities;

/**
 * Atmosphere Image
 */
public class AtmosphereImg {

    /**
     * Home page middle image
     */
    public String homeMiddleImage;

    /**
     * Home navigation
     */
    public String androidHomeNavigation;

    /**
     * Others navigation
     */
    public String androidOthersNavigation;

    /**
     * My expert
     */
    public String androidMyExpert;

    /**
     * My page
     */
    public String androidMyPage;

    /**
     * Bottom panels assortment unchecked
     */
    public String bottomPanelsAssortmentUnChecked;

    /**
     * Bottom panels assortment checked
     */
    public String bottomPanelsAssortmentChecked;

    /**
     * Bottom panels expert checked
     */
    public String bottomPanelsExpertChecked;

    /**
     * Bottom panels expert unchecked
     */
    public String bottomPanelsExpertUnChecked;

    /**
     * Bottom panels cart checked
     */
    public String bottomPanelsCartChecked;

    /**
     * Bottom panels cart unchecked
     */
    public String bottomPanelsCartUnChecked;

    /**
     * Bottom panels home checked
     */
    public String bottomPanelsHomeChecked;

    /**
     * Bottom panels home unchecked
     */
    public String bottomPanelsHomeUnChecked;

    /**
     * Bottom panels my checked
     */
    public String bottomPanelsMyChecked;

    /**
     * Bottom panels my unchecked
     */
    public String bottomPanelsMyUnChecked;

    /**
     * Home page middle image url
     */
    public String homeMiddleImageUrl;
}
