package com.tordero.base;

/**
 * Every host is a name plus this suffix, so one value switches the environment.
 */
public class BaseUrls {

    /**
     * Static and not final, so any code can reassign it. A name such as "api" gives
     * "api.example/".
     */
    public static String domainSuffix = ".example/";
}
