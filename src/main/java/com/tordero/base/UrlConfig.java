/*
 * Adds nothing; it offers the members of ServerUrls under another name.
 */
package com.tordero.base;

public class UrlConfig extends ServerUrls {
}
