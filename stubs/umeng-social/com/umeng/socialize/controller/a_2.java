// Stand-in for Umeng social's UMServiceFactory under its obfuscated name a_2, written from the callers; the same factory.
package com.umeng.socialize.controller;

public class a_2 extends UMServiceFactory {
}
