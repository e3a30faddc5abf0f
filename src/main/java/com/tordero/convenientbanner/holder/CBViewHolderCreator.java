package com.tordero.convenientbanner.holder;

/**
 * Gives ConvenientBanner a holder for each page it builds.
 */
public interface CBViewHolderCreator<T> {
    /**
     * Called once for every page the banner builds; holders are never reused.
     */
    T createHolder();
}
