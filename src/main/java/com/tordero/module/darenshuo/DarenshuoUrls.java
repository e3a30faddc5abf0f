/*
 * Declares no members; DarenshuoUrls.getAppServerUrl2() resolves to the static method it inherits
 * from ExpertUrls.
 */
package com.tordero.module.darenshuo;

public class DarenshuoUrls extends ExpertUrls {
}
