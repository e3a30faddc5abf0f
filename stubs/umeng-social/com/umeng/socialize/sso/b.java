// Stand-in for Umeng social's Sina handler (obfuscated name b), written from the callers; see f.
package com.umeng.socialize.sso;

public class b extends f {
}
