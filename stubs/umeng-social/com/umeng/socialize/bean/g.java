// Stand-in for Umeng social's share entity (obfuscated name g), written from the callers; only a parameter type.
package com.umeng.socialize.bean;

public class g {
}
