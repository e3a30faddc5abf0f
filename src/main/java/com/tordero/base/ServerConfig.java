/*
 * Adds nothing to BaseUrls; it shares the static domainSuffix.
 */
package com.tordero.base;

public class ServerConfig extends BaseUrls {
}
